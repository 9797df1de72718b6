/*
 * Local EJB contract for user account management: creating accounts, changing a user's group,
 * password and profile details, issuing a new random password, checking that a username exists and
 * flipping an account's disabled state. Every operation except toggleDisabled declares
 * AccountMgrException for failures.
 */
package com.bellatro.cmf.accountmgrbean;

import javax.ejb.Local;

@Local
public interface AccountMgr {
	public void addUser(
			String username,
			String firstname,
			String lastname,
			String title,
			String phone,
			String extension,
			String email
	)
	throws AccountMgrException;
	
	public void setGroup(String username, String groupname)
	throws AccountMgrException;
	
	public void setPassword(String username, String password)
	throws AccountMgrException;
	
	public void setInfo(
			String username,
			String firstname,
			String lastname,
			String title,
			String phone,
			String extension,
			String email
	)
	throws AccountMgrException;
	
	public void setInfo(UserInfo info)
	throws AccountMgrException;
	
	public void newPassword(String username)
	throws AccountMgrException;
	
	public Boolean userExists(String username)
	throws AccountMgrException;
	
	public void toggleDisabled(String username);
	
}
