/*
 * Maps one row of the users table, keyed by username, with a getter and setter per column, and
 * UserInfoBean copies these values into its list items. lastsuccess has a getter but no setter
 * here, so this class never writes it.
 */
package com.bellatro.cmf.accountmgrbean;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name="users")
public class Users {
	/**
	 * The primary key, so em.find and duplicate checks go by username.
	 */
	@Id
	private String username;
	/**
	 * The account tests show this holds the 32-character hex MD5 of the plain password, never the
	 * plain text.
	 */
	private String password;
	private String groupname;
	private String firstname;
	private String lastname;
	private String title;
	private String phone;
	private String extension;
	private String email;
	/**
	 * TIMESTAMP keeps both date and time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastsuccess;
	/**
	 * The account tests show a new account starts at 0.
	 */
	private Integer numfails;
	/**
	 * Tests and pages show 0 for enabled and 1 after one toggle.
	 */
	private Integer disabled;

	public String getUsername(){
		return username;
	}

	public void setUsername(String username){
		this.username = username;
	}

	public String getPassword(){
		return password;
	}

	public void setPassword(String password){
		this.password = password;
	}

	public String getGroupname(){
		return groupname;
	}

	public void setGroupname(String groupname){
		this.groupname = groupname;
	}

	public String getFirstname(){
		return firstname;
	}

	public void setFirstname(String firstname){
		this.firstname = firstname;
	}

	public String getLastname(){
		return lastname;
	}

	public void setLastname(String lastname){
		this.lastname = lastname;
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getPhone(){
		return phone;
	}

	public void setPhone(String phone){
		this.phone = phone;
	}

	public String getExtension(){
		return extension;
	}

	public void setExtension(String extension){
		this.extension = extension;
	}

	public String getEmail(){
		return email;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public Date getLastsuccess(){
		return lastsuccess;
	}

	public Integer getNumfails(){
		return numfails;
	}

	public void setNumfails(Integer numfails){
		this.numfails = numfails;
	}

	public Integer getDisabled(){
		return disabled;
	}

	public void setDisabled(Integer disabled){
		this.disabled = disabled;
	}
}
