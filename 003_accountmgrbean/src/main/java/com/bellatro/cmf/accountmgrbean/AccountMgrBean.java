/*
 * Stateless implementation of AccountMgr that uses the users facade to store records and the
 * CIMailer bean for notification. Account creation generates a random password, stores only its
 * hex MD5 digest, saves the record and then mails the plaintext password to the new address. The
 * update methods look the record up by username, reject unknown users or bad input with
 * AccountMgrException, change fields and write the record back. AccountMgrException is marked
 * rollback=true, so the container rolls back the current transaction when one escapes, including
 * after a save that already succeeded.
 */
package com.bellatro.cmf.accountmgrbean;

import com.bellatro.cmf.cimailer.CIMailer;
import com.bellatro.cmf.cimailer.CIMailerException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class AccountMgrBean implements AccountMgr {
	@EJB UsersFacadeLocal userfacade;
	@EJB CIMailer mailer;
	Users user;
	
	@PostConstruct
	public void postConstruct(){
		System.out.println("MAYDAY MAYDAY MAYDAY MAYDAY");
	}
	
	@Override
	public void addUser(
			String username,
			String firstname,
			String lastname,
			String title,
			String phone,
			String extension,
			String email) throws AccountMgrException {
		
		// The plaintext password is kept in a local only so it can go into the welcome mail; the
		// stored record gets its hash.
		String password = randomPassword();

		Users user = userfacade.findById(username);
		
		
		// A username that is already taken is rejected before any input checks run.
		if(user != null){
			throw new AccountMgrException("The Account " + user.getUsername() + "already exists.");
		}
		
		// The phone must have at least 10 characters because the mail body slices positions 0-3,
		// 3-6 and 6-10; for example "1234567890" becomes "(123) 456-7890", and any characters past
		// the tenth are dropped.
		if(lastname == null || firstname == null || phone == null || phone.length() < 10 || email == null){
			throw new AccountMgrException("Unable to create user, Missing Critical Data.");
		}
		
		user = new Users();
		user.setUsername(username);
		// New accounts start in the "users" group, enabled (disabled = 0) and with no failed
		// logins.
		user.setGroupname("users");
		user.setFirstname(firstname);
		user.setLastname(lastname);
		user.setTitle(title);
		user.setPhone(phone);
		user.setExtension(extension);
		user.setEmail(email);
		user.setDisabled(0);
		user.setNumfails(0);
		
		try{
			user.setPassword(hash(password));
		}catch(NoSuchAlgorithmException e){
			throw new AccountMgrException("MD5 Algorithm Does Not Exist.", e);
		}
		
		try{
			// The record is saved before the mail is sent. A RuntimeException from either step is
			// reported as a commit failure, and a mail failure as CIMailerException; both throw
			// the rollback-marked exception.
			userfacade.save(user);
				
			mailer.addRecipient(email);
			mailer.setSubject("Example Medical Login Information");
			mailer.setSender("administrators@company.example", "Example Medical");
			mailer.setMessage("Dear User,\n\n" +
					"Welcome to the Example Medical custom implant site. This e-mail contains your " +
					"registration information along with a temporary username and password. " +
					"\n\nUsername: " + username + "\n" +
					"Password: " + password + "\n\n" +
					"You will be asked to change this password on first login, however please note that " +
					"you will not be allowed to log in until your registration request is processed by a " +
					"Example Medical representative. You will receive a second e-mail when this " +
					"process is completed.\n\n" +
					"The above username and password is for the following person:\n\n" +
					user.getFirstname() + " " + user.getLastname() + "\n" +
					"(" + user.getPhone().substring(0, 3) + ") " + user.getPhone().substring(3, 6) + "-" + user.getPhone().substring(6, 10) + " " + user.getExtension() + "\n" +
					user.getEmail() + "\n\n"+
					" If this is not you please delete this e-mail and immediately contact 1+ (555) 010-0199." 
			);
			
			mailer.sendMessage();
			
		}catch(RuntimeException e){
			throw new AccountMgrException("Unable to Commit Data.", e);
		}catch(CIMailerException e){
			throw new AccountMgrException("Unable to mail password.", e);
		}
		
	}
	/**
	 * Returns the MD5 digest of the password's bytes in the platform default charset, as 32
	 * lowercase hex characters.
	 */
	private String hash(String password) throws NoSuchAlgorithmException{
		MessageDigest md5;
		BigInteger hash;
		String hashed = null;
		
		try{
			md5 = MessageDigest.getInstance("MD5");
			md5.update(password.getBytes());
			// The signum of 1 makes the digest a positive number. toString(16) then drops leading
			// zero digits, so a digest starting with byte 0x0a gives only 31 characters, and the
			// loop pads it back to 32.
			hash = new BigInteger(1, md5.digest());
			hashed = hash.toString(16);
			
			while(hashed.length() < 32){
				// The int 0 is concatenated as the character "0".
				hashed = 0 + hashed;
			}
			return hashed;
		}catch(NoSuchAlgorithmException e){
			throw e;
		}
		
	}
	/**
	 * Builds 10 characters, each picked with SecureRandom from the 62 letters and digits;
	 * nextInt(62) gives an index from 0 to 61.
	 */
	private String randomPassword(){
		char[] allowedChars = 
			("abcdefghijklmnopqrstuv" +
			"wxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
			"1234567890").toCharArray();
		
		SecureRandom randNumberGen = new SecureRandom();
		StringBuffer password = new StringBuffer();
		
		for(int i = 0; i < 10; i++){
			int randNumber = randNumberGen.nextInt(allowedChars.length);
			password.append(allowedChars[randNumber]);
		}
		return password.toString();
	}

	@Override
	public void setGroup(String username, String groupname)
	throws AccountMgrException {
		
		Users user = userfacade.findById(username);
		
		// The user must exist before the group is checked; the value update returns is not used.
		if(user == null){
			throw new AccountMgrException("User " + username + " Does Not Exist.");
		}
		if(groupname == null){
			throw new AccountMgrException("Can't set null group.");
		}
		user.setGroupname(groupname);
		try{
			userfacade.update(user);
		}catch(RuntimeException e){
			throw new AccountMgrException("Unable to Commit Data.", e);
		}
	}

	@Override
	public void setPassword(String username, String password)
	throws AccountMgrException {
		
		Users user = userfacade.findById(username);
		if(user == null){
			throw new AccountMgrException("User " + username + " Does Not Exist.");
		}
		if(password == null){
			throw new AccountMgrException("Can't set null password");
		}
		// Hashing sits inside the try so that both the store failure and the missing-algorithm
		// failure become AccountMgrException.
		try{
			user.setPassword(hash(password));
			userfacade.update(user);
		}catch(RuntimeException e){
			throw new AccountMgrException("Unable to Commit Data.", e);
		}catch(NoSuchAlgorithmException e){
			throw new AccountMgrException("MD5 Algorithm Does Not Exist.", e);
		}

	}
	@Override
	public void newPassword(String username) throws AccountMgrException {
		// The new password is hashed and stored through setPassword; it is neither returned nor
		// mailed here.
		String password = randomPassword();
		setPassword(username, password);
		
	}
	@Override
	public void setInfo(
			String username,
			String firstname,
			String lastname,
			String title, String phone,
			String extension,
			String email) throws AccountMgrException {
		
		Users user = userfacade.findById(username);

		if(user == null){
			throw new AccountMgrException("The Account " + username + "does not exist.");
		}
		
		// Uses the same required-field and 10-character phone rules as addUser. Password, disabled
		// flag and fail count are left as they were.
		if(lastname == null || firstname == null || phone == null || phone.length() < 10 || email == null){
			throw new AccountMgrException("Unable to Commit Data, Missing Critical Data.");
		}
		
		user.setUsername(username);
		// The group falls back to "users" only when none is set, so an existing group is kept.
		if(user.getGroupname() == null){
			user.setGroupname("users");
		}
		user.setFirstname(firstname);
		user.setLastname(lastname);
		user.setTitle(title);
		user.setPhone(phone);
		user.setExtension(extension);
		user.setEmail(email);

		// save is used here rather than update, and a RuntimeException from it is not wrapped.
		userfacade.save(user);
		
	}
	@Override
	public void setInfo(UserInfo info) throws AccountMgrException {
		// Passes the seven profile fields from info to the string overload, so its lookup and
		// validation rules apply.
		setInfo(info.getUsername(),
				info.getFirstname(),
				info.getLastname(),
				info.getTitle(),
				info.getPhone(),
				info.getExtension(),
				info.getEmail()
				);
		
	}
	@Override
	public Boolean userExists(String username)
			throws AccountMgrException {
		// Existence means findById returned a non-null record.
		if(userfacade.findById(username) == null){
			return false;
		}else{
			return true;
		}
	}
	@Override
	public void toggleDisabled(String username) {
		user = userfacade.findById(username);
		// Only 0 becomes 1; any other value, such as 1 or 2, becomes 0.
		if(user.getDisabled() == 0){
			user.setDisabled(1);
		}else{
			user.setDisabled(0);
		}
		userfacade.save(user);
	}
	
}
