/*
 * Local contract for building one e-mail in steps: add recipients, set subject, sender and body,
 * then sendMessage. The add and body methods return the new count or length.
 */
package com.bellatro.cmf.cimailer;

import javax.ejb.Local;

@Local
public interface CIMailer {

	 public int addRecipient(String recipient) throws CIMailerException;
	 public int addCC(String cc) throws CIMailerException;
	 public int addBCC(String bcc) throws CIMailerException;
	 public void setSubject(String subject) throws CIMailerException;
	 public void setSender(String senderaddress, String sendername) throws CIMailerException;
	 public int setMessage(String message);
	 public int appendMessage(String message);
	 public void sendMessage() throws CIMailerException;
}
