/*
 * Runs the packaged web application end to end in one JVM: the built war is deployed into embedded
 * TomEE on a random HTTP port, with its datasource on an in-memory HSQLDB database and its mail
 * session on a local GreenMail SMTP server. The test opens its own connection to that same named
 * in-memory database, creates the schema from the project's SQL script and seeds two accounts. It
 * does this after the deploy and before any page is requested. The single test then drives an
 * HtmlUnit browser through an anonymous visit, a failed and a good login, toggling a user on the
 * admin list, logout, and a non-admin refused that list.
 */
package com.bellatro.cmf.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;
import org.htmlunit.FailingHttpStatusCodeException;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTableRow;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * cmf.war in TomEE embedded, with in-memory HSQLDB and GreenMail in place of the host file's servers.
 */
public class CmfIT {
	/**
	 * A class rule starts one SMTP server before the deploy and keeps it for every test, and the
	 * mail session below points at its port.
	 */
	@ClassRule
	public static final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	private static Container container;
	private static String url;

	@BeforeClass
	public static void deploy() throws Exception {
		Properties p = new Properties();
		p.put("jdbc/cmf", "new://Resource?type=DataSource");
		p.put("jdbc/cmf.JdbcUrl", "jdbc:hsqldb:mem:cmf");
		p.put("mail/CIMailer", "new://Resource?type=javax.mail.Session");
		p.put("mail/CIMailer.mail.smtp.host", "127.0.0.1");
		p.put("mail/CIMailer.mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
		// A random port keeps parallel runs from clashing, so the page URL can only be built after
		// the port is chosen.
		Configuration configuration = new Configuration().randomHttpPort();
		configuration.setProperties(p);
		container = new Container(configuration);
		// The war must already be built under target, relative to the working directory, so this
		// test runs after packaging.
		container.deploy("cmf", new File("target/cmf.war"));
		url = "http://localhost:" + configuration.getHttpPort() + "/cmf/";

		// An HSQLDB mem: database is shared by name inside one JVM, so this connection sees the
		// same database as the container's jdbc/cmf datasource.
		try(Connection db = DriverManager.getConnection("jdbc:hsqldb:mem:cmf", "sa", "")){
			// The whole script is read as UTF-8 and run in one call, so the tables exist before
			// the first login.
			db.createStatement().execute(new String(Files.readAllBytes(Paths.get("src/main/sql/cmf.sql")), "UTF-8"));
			// The disabled column is fixed at 0 here, so both seeded accounts start enabled.
			PreparedStatement insert = db.prepareStatement("INSERT INTO users (username, password, groupname, firstname, lastname, disabled) VALUES (?, ?, ?, ?, ?, 0)");
			// Both rows get the same stored password, which the logins below match with pw443, and
			// the group column makes ada the admin and bob a plain user.
			for(String[] user : new String[][]{{"ada", "00000fe1006c8ce47a15e096f1e3de66", "admin", "Ada", "Lovelace"}, {"bob", "00000fe1006c8ce47a15e096f1e3de66", "users", "Bob", "Baker"}}){
				// JDBC parameters are 1-based, hence i + 1, and each array's order must match the
				// column list of the insert.
				for(int i = 0; i < user.length; i++){
					insert.setString(i + 1, user[i]);
				}
				insert.executeUpdate();
			}
		}
	}

	@AfterClass
	public static void undeploy(){
		// Closing the container stops the server and its deployment after the last test.
		container.close();
	}

	/**
	 * Fetches the login page fresh each time, fills the form-login fields and clicks the "Log in"
	 * button, returning whichever page comes back: the error page or the requested page.
	 */
	private static HtmlPage logIn(WebClient browser, String username, String password) throws Exception {
		HtmlForm form = browser.<HtmlPage>getPage(url + "login.xhtml").getForms().get(0);
		form.getInputByName("j_username").setValue(username);
		form.getInputByName("j_password").setValue(password);
		return form.getInputByValue("Log in").click();
	}

	@Test
	public void logInListAndDisableUsersThenLogOut() throws Exception {
		try(WebClient browser = new WebClient()){
			// Before any login the home page shows the anonymous state.
			String text = browser.<HtmlPage>getPage(url).asNormalizedText();
			assertTrue(text.contains("Unknown User"));
			assertTrue(text.contains("Logged in: false"));

			// A wrong password keeps the browser on the error text and does not log in.
			assertTrue(logIn(browser, "ada", "wrong").asNormalizedText().contains("Wrong username or password."));

			text = logIn(browser, "ada", "pw443").asNormalizedText();
			assertTrue(text.contains("Ada Lovelace"));
			assertTrue(text.contains("Logged in: true"));
			assertTrue(text.contains("Doctor: false, admin: true, user: false"));

			// ada reaches the admin page because she is in the admin group.
			HtmlPage users = browser.getPage(url + "admin/users.xhtml");
			// Selects the table row that has a cell reading bob, whose cells hold the full name at
			// index 1, the disabled flag at index 3 and the toggle control at index 4.
			HtmlTableRow bob = users.getFirstByXPath("//tr[td='bob']");
			assertEquals("Bob Baker", bob.getCell(1).asNormalizedText());
			assertEquals("0", bob.getCell(3).asNormalizedText());
			// Clicking the control returns the re-rendered list, so the row must be looked up
			// again on the new page to see the flag go from 0 to 1.
			users = bob.getCell(4).getFirstElementChild().click();
			bob = users.getFirstByXPath("//tr[td='bob']");
			assertEquals("1", bob.getCell(3).asNormalizedText());

			// The logout control's id carries its JSF form prefix, logout:.
			text = browser.<HtmlPage>getPage(url).getHtmlElementById("logout:logOut").<HtmlPage>click().asNormalizedText();
			assertTrue(text.contains("Unknown User"));
			// After logout, the protected page answers with the login form instead of the user
			// list.
			assertTrue(browser.<HtmlPage>getPage(url + "admin/users.xhtml").getForms().get(0).getInputByName("j_username") != null);

			assertTrue(logIn(browser, "bob", "pw443").asNormalizedText().contains("admin: false, user: true"));
			try{
				// HtmlUnit throws on an error status by default, so reaching fail() would mean bob
				// was let in; the caught exception carries the 403.
				browser.getPage(url + "admin/users.xhtml");
				fail();
			}catch(FailingHttpStatusCodeException e){
				assertEquals(403, e.getStatusCode());
			}
		}
	}
}
