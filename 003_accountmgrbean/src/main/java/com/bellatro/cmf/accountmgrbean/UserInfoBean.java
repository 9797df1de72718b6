/*
 * Serves two roles: the container-managed instance answers allUsers and getInfo by reading users
 * rows through userfacade, and info() makes plain UserInfoBean objects that each hold a copy of
 * one row. Because info() uses new, those items get no injection, so accountmgr is copied in by
 * hand, which lets an item's toggleDisabled call back into AccountMgr. An item's fields are a
 * snapshot: setters change only the copy, and a toggle does not refresh its disabled value.
 */
package com.bellatro.cmf.accountmgrbean;

import java.util.ArrayList;
import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * The users table as UserInfo: allUsers and getInfo give one item per row, and an item's
 * toggleDisabled is the action of that row on the user list.
 */
@Stateless
public class UserInfoBean implements UserInfo {
	/**
	 * Only the container instance has userfacade; items built by info() have only accountmgr, so
	 * they serve as row data and toggle actions, not as lookups.
	 */
	@EJB UsersFacadeLocal userfacade;
	@EJB AccountMgr accountmgr;

	/**
	 * These per-row fields stay null on the container instance and are filled only on items made
	 * by info().
	 */
	private String username;
	private String groupname;
	private String firstname;
	private String lastname;
	private String title;
	private String phone;
	private String extension;
	private String email;
	private Date lastsuccess;
	private Integer numfails;
	private Integer disabled;

	@Override
	public ArrayList<UserInfo> allUsers() throws AccountMgrException {
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		// The query has no ORDER BY, so the list order is whatever the database returns; an empty
		// table gives an empty list.
		for(Users user : userfacade.findAll()){
			users.add(info(user));
		}
		return users;
	}

	@Override
	public UserInfo getInfo(String username) throws AccountMgrException {
		Users user = userfacade.findById(username);
		// em.find yields null for a missing key, which becomes the "User name Does Not Exist."
		// error.
		if(user == null){
			throw new AccountMgrException("User " + username + " Does Not Exist.");
		}
		return info(user);
	}

	private UserInfo info(Users user){
		// A plain new instance, not a container lookup, so each row gets its own object with its
		// own field values.
		UserInfoBean info = new UserInfoBean();
		info.accountmgr = accountmgr;
		info.username = user.getUsername();
		info.groupname = user.getGroupname();
		info.firstname = user.getFirstname();
		info.lastname = user.getLastname();
		info.title = user.getTitle();
		info.phone = user.getPhone();
		info.extension = user.getExtension();
		info.email = user.getEmail();
		info.lastsuccess = user.getLastsuccess();
		info.numfails = user.getNumfails();
		info.disabled = user.getDisabled();
		return info;
	}

	/**
	 * Flips this item's user between disabled and enabled; the null outcome keeps JSF on the same page.
	 */
	@Override
	public String toggleDisabled(){
		// Changes the stored row by username only; this item's disabled field keeps the old value,
		// so callers must read the row again to see it.
		accountmgr.toggleDisabled(username);
		return null;
	}

	@Override
	public String getUsername(){
		return username;
	}

	@Override
	public void setUsername(String value){
		username = value;
	}

	@Override
	public String getGroupname(){
		return groupname;
	}

	@Override
	public void setGroupname(String value){
		groupname = value;
	}

	@Override
	public String getFirstname(){
		return firstname;
	}

	@Override
	public void setFirstname(String value){
		firstname = value;
	}

	@Override
	public String getLastname(){
		return lastname;
	}

	@Override
	public void setLastname(String value){
		lastname = value;
	}

	@Override
	public String getTitle(){
		return title;
	}

	@Override
	public void setTitle(String value){
		title = value;
	}

	@Override
	public String getPhone(){
		return phone;
	}

	@Override
	public void setPhone(String value){
		phone = value;
	}

	@Override
	public String getExtension(){
		return extension;
	}

	@Override
	public void setExtension(String value){
		extension = value;
	}

	@Override
	public String getEmail(){
		return email;
	}

	@Override
	public void setEmail(String value){
		email = value;
	}

	@Override
	public Date getLastsuccess(){
		return lastsuccess;
	}

	@Override
	public void setLastsuccess(Date value){
		lastsuccess = value;
	}

	@Override
	public Integer getNumfails(){
		return numfails;
	}

	@Override
	public void setNumfails(Integer value){
		numfails = value;
	}

	@Override
	public Integer getDisabled(){
		return disabled;
	}

	@Override
	public void setDisabled(Integer value){
		disabled = value;
	}
}
