/*
 * Builds one e-mail across calls from a client, then sends it. The add and set methods check their
 * input and store recipients, subject, sender and body in bean fields. sendMessage turns these
 * fields into a MIME message and sends it through Transport. It needs a subject and at least one
 * recipient in some list, and it clears all fields afterwards whether or not sending worked. Mail
 * API exceptions come back wrapped in CIMailerException.
 */
package com.bellatro.cmf.cimailer;

import com.bellatro.cmf.civalidators.CIValidator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Stateful, so one client's builder calls share one instance's fields; a timeout of -1 means the
 * instance is never removed for being idle.
 */
@Stateful
@StatefulTimeout(-1)
public class CIMailerBean implements CIMailer {
	
	/**
	 * Mail session used to create the message and to supply the default sender when none was set.
	 */
	@Resource(name="comp/env/mail/CIMailer")
	private Session session;
	
	/**
	 * Its email check decides which address formats the add methods and setSender accept.
	 */
	@EJB
	CIValidator validator;
	
	private String subject;
	private StringBuffer message;
	private ArrayList<String> recipient;
	private ArrayList<String> cc;	
	private ArrayList<String> bcc;
	private String senderaddress;
	private String sendername;

/**
 * Starts an empty message: no subject or sender, empty lists and an empty body, so appendMessage
 * and the size checks work before any setter is called. Runs again after each send, so the
 * client's next message starts empty.
 */
@PostConstruct
    private void init() {
		subject = senderaddress = sendername = null;
		message = new StringBuffer();
		recipient = new ArrayList<String>();
		cc = new ArrayList<String>();	
		bcc = new ArrayList<String>();
    }
	
	/**
	 * Duplicates are kept; the return is the TO list size after adding, e.g. the third valid call
	 * returns 3.
	 */
	public int addRecipient(String address) throws CIMailerException {
		if(!validator.email(address)) throw new CIMailerException("Invalid E-mail Address Format");
		recipient.add(address);
		return recipient.size();
	}

	public int addCC(String address) throws CIMailerException {
		if(!validator.email(address)) throw new CIMailerException("Invalid E-mail Address Format");
		cc.add(address);
		return cc.size();
	}

	public int addBCC(String address) throws CIMailerException {
		if(!validator.email(address)) throw new CIMailerException("Invalid E-mail Address Format");
		bcc.add(address);
		return bcc.size();
	}

	public void setSubject(String subject) throws CIMailerException {
		if(subject == null) throw new CIMailerException("Subject is Null");
		this.subject = subject;
	}

	/**
	 * Only the address is checked; a null name makes sendMessage ignore both values and use the
	 * session default.
	 */
	public void setSender(String senderaddress, String sendername) throws CIMailerException {
		if(!validator.email(senderaddress)) throw new CIMailerException("Invalid E-mail Address Format");
		this.sendername = sendername;
		this.senderaddress = senderaddress;
	}

	/**
	 * Replaces the whole body and, like appendMessage, returns its length in chars.
	 */
	public int setMessage(String message) {
			this.message = new StringBuffer(message);
			return this.message.length();
	}

	public int appendMessage(String message) {
		this.message.append(message);
		return this.message.length();
	}

	public void sendMessage() throws CIMailerException {
		try {
		Message msg = new MimeMessage(session);
		// The two-argument InternetAddress constructor can throw UnsupportedEncodingException,
		// which is caught below.
		if(sendername != null && senderaddress != null) msg.setFrom(new InternetAddress(senderaddress, sendername)); 
		// Matches none of the catch clauses, so it reaches the caller unwrapped.
		if(subject == null) throw new CIMailerException("Subject is Null");
		msg.setSubject(subject);
		msg.setSentDate(new Date());
		// fall back to the session's default sender only when none was set
		if(sendername == null || senderaddress == null) msg.setFrom();
		// Any one non-empty list is enough, e.g. a single BCC address alone passes.
		if(recipient.size() < 1 && cc.size() < 1 && bcc.size() < 1) throw new CIMailerException("No Recipients");
		// parse returns an array, and addRecipients adds every address it yields.
		for(String address : recipient) msg.addRecipients(Message.RecipientType.TO, InternetAddress.parse(address, false));
		for(String address : cc) msg.addRecipients(Message.RecipientType.CC, InternetAddress.parse(address, false));
		for(String address : bcc) msg.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(address, false));
		 // The body goes out as a multipart with one text part.
		 MimeBodyPart mbp = new MimeBodyPart();	
		 if(message.toString() != null) mbp.setText(message.toString());
		 Multipart mp = new MimeMultipart();
		 mp.addBodyPart(mbp);
		 msg.setContent(mp);
		Transport.send(msg);
		} catch (AddressException e) {
			throw new CIMailerException("Internal Address Exception", e);
		} catch (MessagingException e) {	
			throw new CIMailerException("Internal Messaging Exception", e);
		} catch (UnsupportedEncodingException e) {
			throw new CIMailerException("Unsupported encoding type", e);
		} finally {
			// Runs on failure too, so after any exception the client must add recipients, subject
			// and body again.
			init();
		}
	}
	
	

}
