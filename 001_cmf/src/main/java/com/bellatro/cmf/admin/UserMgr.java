/*
 * Returns the list from allUsers on the injected UserInfo bean, or an empty list after printing
 * the stack trace when it throws AccountMgrException.
 */
package com.bellatro.cmf.admin;

import com.bellatro.cmf.accountmgrbean.AccountMgrException;
import com.bellatro.cmf.accountmgrbean.UserInfo;

import java.util.ArrayList;

import javax.ejb.EJB;

public class UserMgr {

    @EJB UserInfo user;
    ArrayList<UserInfo> userlist;
    
    public ArrayList<UserInfo> getAllUsers()
    {
    	try {
        return user.allUsers();
    	} catch ( AccountMgrException e)
    	{
    		e.printStackTrace();
    	}
    	return new ArrayList<UserInfo>();
    }
}
