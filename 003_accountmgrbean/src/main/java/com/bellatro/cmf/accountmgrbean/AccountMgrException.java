/*
 * Checked exception for account operations. rollback=true makes the container roll back the
 * current transaction when it escapes a bean method.
 */
package com.bellatro.cmf.accountmgrbean;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class AccountMgrException extends Exception {
	private static final long serialVersionUID = -7859980740032950050L;

	public AccountMgrException (String msg){
		super(msg);
	}
	
	public AccountMgrException (String msg, Throwable t){
		super(msg, t);
	}
}
