/*
 * Local EJB contract for adding a user account and setting which group a user belongs to.
 */
package com.bellatro.cmf.accountrolebean;

import javax.ejb.Local;
import javax.persistence.EntityExistsException;

@Local
public interface AccountMgr {
	public void adduser(String username, String password) throws EntityExistsException;

	public void editgroup(String user, String group) throws EntityExistsException;
}
