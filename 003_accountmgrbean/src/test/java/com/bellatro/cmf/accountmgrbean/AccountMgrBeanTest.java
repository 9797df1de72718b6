/*
 * Tests the account beans in an embedded EJB container whose mail session points at GreenMail. The
 * container and its database live for the whole class, so each test uses its own usernames, and
 * rows from earlier tests stay visible. Before each test the test object is bound under "inject"
 * so the container fills its @EJB fields. The mail rule is per test, so received messages count
 * only the current test's mail.
 */
package com.bellatro.cmf.accountmgrbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJB;
import javax.ejb.embeddable.EJBContainer;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class AccountMgrBeanTest {
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	private static EJBContainer container;

	@EJB
	AccountMgr accountmgr;
	@EJB
	UserInfo userinfo;
	@EJB
	UsersFacadeLocal userfacade;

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
		// JUnit makes a new test object per method, so the binding must run before every test for
		// the @EJB fields to be set.
		container.getContext().bind("inject", this);
	}

	private void addUser(String username) throws AccountMgrException {
		// Only the username varies; the address is derived from it, and the phone has ten digits.
		accountmgr.addUser(username, "Ann", "Lee", "Dr", "5550100199", "12", username + "@example.com");
	}

	private static String md5(String password) throws Exception {
		// BigInteger(1, digest) reads the bytes as a positive number and %032x pads with leading
		// zeros, so the result is always 32 hex digits, even when the digest starts with zero
		// bytes.
		byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes());
		return String.format("%032x", new BigInteger(1, digest));
	}

	@Test
	public void addUserSavesTheRowAndMailsThePassword() throws Exception {
		// A new account must land in the users group, enabled, with no failed logins.
		addUser("alice");
		Users user = userfacade.findById("alice");
		assertEquals("users", user.getGroupname());
		assertEquals("Lee", user.getLastname());
		assertEquals(Integer.valueOf(0), user.getDisabled());
		assertEquals(Integer.valueOf(0), user.getNumfails());

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("alice@example.com", received[0].getAllRecipients()[0].toString());
		String body = GreenMailUtil.getBody(received[0]);
		assertTrue(body.contains("Username: alice"));
		// The mailed password is ten word characters, and the stored value must equal its MD5, so
		// only the hash is saved.
		Matcher password = Pattern.compile("Password: (\\w{10})").matcher(body);
		assertTrue(password.find());
		assertEquals(md5(password.group(1)), user.getPassword());
	}

	@Test
	public void addUserRefusesTakenNamesMissingDataAndUnmailableAddresses() throws Exception {
		addUser("bob");
		try{
			// A second add under a taken name must fail with "already exists".
			addUser("bob");
			fail();
		}catch(AccountMgrException e){
			assertTrue(e.getMessage().contains("already exists"));
		}
		try{
			// A null last name is refused, and no row for carl may remain.
			accountmgr.addUser("carl", "Carl", null, "", "5550100199", "", "carl@example.com");
			fail();
		}catch(AccountMgrException e){
			assertNull(userfacade.findById("carl"));
		}
		try{
			accountmgr.addUser("dora", "Dora", "Diaz", "", "5550100199", "", "not an address");
			fail();
		}catch(AccountMgrException e){
			assertEquals("Unable to mail password.", e.getMessage());
			// the refusal rolls the save back, so a retry doesn't find the name taken
			assertNull(userfacade.findById("dora"));
		}
		// a phone too short for the mail is refused before the account is saved or addressed
		try{
			// 5550100 has seven digits, where the accepted calls use ten.
			accountmgr.addUser("eve", "Eve", "Ely", "", "5550100", "", "eve@example.com");
			fail();
		}catch(AccountMgrException e){
			assertNull(userfacade.findById("eve"));
		}
		// Every message received must have exactly one recipient, so addresses from the refused
		// calls were not carried into fred's mail.
		addUser("fred");
		for(MimeMessage received : greenMail.getReceivedMessages()){
			assertEquals(1, received.getAllRecipients().length);
		}
	}

	@Test
	public void setGroupAndPasswords() throws Exception {
		addUser("erin");
		accountmgr.setGroup("erin", "admin");
		assertEquals("admin", userfacade.findById("erin").getGroupname());

		// setPassword stores the hash, and this value is the one that pw443 gives, the same one
		// CmfIT seeds.
		accountmgr.setPassword("erin", "pw443");
		assertEquals("0082f9c275c90e65622e0462f827f735", userfacade.findById("erin").getPassword());

		// newPassword replaces the hash with another 32-character one that differs from the pw443
		// hash.
		accountmgr.newPassword("erin");
		String hashed = userfacade.findById("erin").getPassword();
		assertEquals(32, hashed.length());
		assertNotEquals("0082f9c275c90e65622e0462f827f735", hashed);
	}

	@Test
	public void setInfoInBothForms() throws Exception {
		addUser("fay");
		// The positional form overwrites every personal field, here the email as well.
		accountmgr.setInfo("fay", "Fay", "Fox", "Ms", "5550100100", "7", "fay@example.org");
		UserInfo info = userinfo.getInfo("fay");
		assertEquals("Fox", info.getLastname());
		assertEquals("fay@example.org", info.getEmail());

		info.setTitle("Prof");
		// The UserInfo form writes back the edited copy, and the group must come through
		// unchanged.
		accountmgr.setInfo(info);
		assertEquals("Prof", userfacade.findById("fay").getTitle());
		assertEquals("users", userfacade.findById("fay").getGroupname());
	}

	@Test
	public void userExistsAndToggleDisabled() throws Exception {
		addUser("gus");
		assertTrue(accountmgr.userExists("gus"));
		assertFalse(accountmgr.userExists("nobody"));
		// Each toggle flips the flag, 0 to 1 and then back to 0.
		accountmgr.toggleDisabled("gus");
		assertEquals(Integer.valueOf(1), userfacade.findById("gus").getDisabled());
		accountmgr.toggleDisabled("gus");
		assertEquals(Integer.valueOf(0), userfacade.findById("gus").getDisabled());
	}

	@Test
	public void anUnknownUserIsRefused() throws Exception {
		try{
			accountmgr.setGroup("nobody", "admin");
			fail();
		}catch(AccountMgrException e){
			assertEquals("User nobody Does Not Exist.", e.getMessage());
		}
		try{
			accountmgr.setPassword("nobody", "pw");
			fail();
		}catch(AccountMgrException e){
			assertEquals("User nobody Does Not Exist.", e.getMessage());
		}
		try{
			// setInfo words its error with a lowercase "does not exist", unlike the others, hence
			// the contains check.
			accountmgr.setInfo("nobody", "N", "O", "", "5550100100", "", "n@example.com");
			fail();
		}catch(AccountMgrException e){
			assertTrue(e.getMessage().contains("does not exist"));
		}
		try{
			userinfo.getInfo("nobody");
			fail();
		}catch(AccountMgrException e){
			assertEquals("User nobody Does Not Exist.", e.getMessage());
		}
	}

	@Test
	public void userInfoListsUsersAndTogglesARow() throws Exception {
		addUser("hal");
		UserInfo row = null;
		// The list also holds users from other tests, so the row is found by name.
		for(UserInfo info : userinfo.allUsers()){
			if(info.getUsername().equals("hal")){
				row = info;
			}
		}
		assertEquals("Ann", row.getFirstname());
		assertEquals(Integer.valueOf(0), row.getDisabled());
		// The item returns the null JSF outcome, and its own disabled stays 0, so the change is
		// checked through a fresh getInfo.
		assertNull(row.toggleDisabled());
		assertEquals(Integer.valueOf(1), userinfo.getInfo("hal").getDisabled());
	}
}
