/*
 * Tests the mailer bean in an embedded container whose mail session points at a per-test GreenMail
 * server. A message is built over several calls on one reference and sent by sendMessage, and
 * mailer and other are two separately injected references. The counts show the running totals: one
 * address after each add, 5 for "Dear " and then 9 once "User" is appended.
 */
package com.bellatro.cmf.cimailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.Properties;

import javax.ejb.EJB;
import javax.ejb.embeddable.EJBContainer;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class CIMailerBeanTest {
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	private static EJBContainer container;

	@EJB
	CIMailer mailer;
	@EJB
	CIMailer other;

	@BeforeClass
	public static void start(){
		Properties p = new Properties();
		p.put("mail/CIMailer", "new://Resource?type=javax.mail.Session");
		p.put("mail/CIMailer.mail.smtp.host", "127.0.0.1");
		p.put("mail/CIMailer.mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
		container = EJBContainer.createEJBContainer(p);
	}

	@AfterClass
	public static void stop(){
		container.close();
	}

	@Before
	public void inject() throws Exception {
		container.getContext().bind("inject", this);
	}

	@Test
	public void sendsOneMessageToToCcAndBcc() throws Exception {
		assertEquals(1, mailer.addRecipient("to@example.com"));
		assertEquals(1, mailer.addCC("cc@example.com"));
		assertEquals(1, mailer.addBCC("bcc@example.com"));
		mailer.setSubject("Greetings");
		mailer.setSender("sender@example.com", "The Sender");
		assertEquals(5, mailer.setMessage("Dear "));
		assertEquals(9, mailer.appendMessage("User"));
		mailer.sendMessage();

		MimeMessage[] received = greenMail.getReceivedMessages();
		// GreenMail keeps one copy per delivered recipient, so one message sent to to, cc and bcc
		// shows up three times.
		assertEquals(3, received.length);
		assertEquals("Greetings", received[0].getSubject());
		// The sender's display name is placed before the address.
		assertEquals("The Sender <sender@example.com>", received[0].getFrom()[0].toString());
		assertTrue(GreenMailUtil.getBody(received[0]).contains("Dear User"));
	}

	@Test
	public void refusesMalformedAddressesAndIncompleteMessages() throws Exception {
		try{
			mailer.addRecipient("not an address");
			fail();
		}catch(CIMailerException e){
			// A malformed address is refused when it is added, not when the message is sent.
			assertEquals("Invalid E-mail Address Format", e.getMessage());
		}
		assertEquals(1, mailer.addRecipient("to@example.com"));
		try{
			mailer.sendMessage();
			fail();
		}catch(CIMailerException e){
			// With a recipient present but no subject, the subject check is the one that fails.
			assertEquals("Subject is Null", e.getMessage());
		}
		// a send, sent or refused, ends the message: the next one starts with no recipient
		mailer.setSubject("Greetings");
		try{
			mailer.sendMessage();
			fail();
		}catch(CIMailerException e){
			assertEquals("No Recipients", e.getMessage());
		}
	}

	@Test
	public void eachClientBuildsItsOwnMessage() throws Exception {
		other.addRecipient("other@example.com");
		mailer.addRecipient("to@example.com");
		mailer.setSubject("Greetings");
		mailer.sendMessage();

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("to@example.com", received[0].getAllRecipients()[0].toString());
	}
}
