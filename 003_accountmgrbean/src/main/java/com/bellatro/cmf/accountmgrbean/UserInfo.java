/*
 * Local contract combining bean-style properties of one user record (profile fields, group, last
 * successful login date, failed-login count and disabled flag) with lookups that return UserInfo
 * objects for all users or for one username. It also has a toggleDisabled that returns a String.
 * AccountMgrBean.setInfo reads the seven profile getters.
 */
package com.bellatro.cmf.accountmgrbean;

import java.util.ArrayList;
import java.util.Date;

import javax.ejb.Local;

@Local
public interface UserInfo {


	String getUsername();

	void setUsername(String value);

	String getGroupname();

	void setGroupname(String value);

	String getFirstname();

	void setFirstname(String value);

	String getLastname();

	void setLastname(String value);

	String getTitle();

	void setTitle(String value);

	String getPhone();

	void setPhone(String value);

	String getExtension();

	void setExtension(String value);

	String getEmail();

	void setEmail(String value);

	ArrayList<UserInfo> allUsers() throws AccountMgrException;
	
	UserInfo getInfo(String username) throws AccountMgrException;

	Date getLastsuccess();

	void setLastsuccess(Date lastsuccess); 

	Integer getNumfails();

	void setNumfails(Integer numfails);

	Integer getDisabled();

	void setDisabled(Integer disabled);
	
	String toggleDisabled();

}
