/*
 * Fetches every user from the injected UserInfo bean for admin pages.
 */
package com.bellatro.cmf.admin;

import com.bellatro.cmf.accountmgrbean.AccountMgrException;
import com.bellatro.cmf.accountmgrbean.UserInfo;

import java.util.ArrayList;

import javax.ejb.EJB;

public class UserMgr {
	@EJB
    UserInfo user;
    
	public UserMgr() {
		
	}
	
	public ArrayList<UserInfo> getAllUsers(){
		try {
			return user.allUsers();
		} catch (AccountMgrException e) {
			e.printStackTrace();
			// A failed lookup yields an empty list, never null, after printing the trace.
			return new ArrayList<UserInfo>();
		}
	}
}
