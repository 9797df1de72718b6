/*
 * Checked exception for mailer errors, carrying just a message or also an underlying cause.
 */
package com.bellatro.cmf.cimailer;

public class CIMailerException extends Exception {
	
	private static final long serialVersionUID = -7354478331825441588L;
	
	public CIMailerException(String msg){super(msg);}
	public CIMailerException(String msg, Throwable t) { super(msg, t); }

}
