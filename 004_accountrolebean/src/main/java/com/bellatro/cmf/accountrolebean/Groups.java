package com.bellatro.cmf.accountrolebean;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The groups row of one account: keyed by its username, it names the account's group.
 */
@Entity
@Table(name="groups")
public class Groups {
	@Id
	private String username;
	/**
	 * The join column is read-only, so the username column is written only through the id field.
	 */
	@OneToOne
	@JoinColumn(name="username", insertable=false, updatable=false)
	private Users users;
	private String groupname;

	/**
	 * JPA needs a no-argument constructor.
	 */
	public Groups(){
	}

	public Groups(String username, Users users, String groupname){
		this.username = username;
		this.users = users;
		this.groupname = groupname;
	}

	public String getGroupname(){
		return groupname;
	}
}
