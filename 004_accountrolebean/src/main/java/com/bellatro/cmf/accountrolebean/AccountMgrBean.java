/*
 * Stateless bean that creates user accounts and assigns each user a group through the injected
 * users and groups facades. adduser refuses a username the users facade already finds, stores a
 * hex MD5 digest of the password and saves the new user. editgroup requires an existing user, then
 * updates or saves the group row keyed by that username.
 */
package com.bellatro.cmf.accountrolebean;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;

@Stateless
public class AccountMgrBean implements AccountMgr {
	
	@EJB
	UsersFacadeLocal userfacade;

	@EJB
	GroupsFacadeLocal groupsfacade;
	
	
	@Override
	public void adduser(String username, String password) throws EntityExistsException {
		Users account = userfacade.findById(username);
		
		if( account != null ) {
			throw new EntityExistsException();
		}
		
		account = new Users();
		
		account.setUsername(username);
		
		try {
			account.setPassword(hash(password));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException();
		}
		
		try {
			userfacade.save(account);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	private String hash(String password) throws NoSuchAlgorithmException {
		String hashed = null;
		
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			
			md5.update(password.getBytes());
			// Signum 1 reads the 16 digest bytes as a non-negative number, so toString(16) yields
			// hex without a minus sign.
			BigInteger hash = new BigInteger(1, md5.digest());
			hashed = hash.toString(16);
			// pad the hex digest with leading zeros to 32 characters
			while (hashed.length() < 32) {
					hashed = 0 + hashed;
			}

			return hashed;
		} catch (NoSuchAlgorithmException e) {
			throw e;
		}
		
	}

	@Override
	public void editgroup(String user, String group) throws RuntimeException {
		Users account = userfacade.findById(user);
		if( account == null ) {
			throw new EntityNotFoundException("User " + user + " Does Not Exist.");
		}
		
		// The group row is keyed by username, the same value passed first to the Groups
		// constructor in both branches.
		Groups groupEntity =  groupsfacade.findById(account.getUsername());
		
		if( groupEntity != null ) {
			groupEntity = new Groups( account.getUsername(), account, group);
			try {
				groupsfacade.update(groupEntity);
			} catch (RuntimeException e) {
				throw e;
			}
		} else {
			groupEntity = new Groups(account.getUsername(), account, group);
		
			try {
				groupsfacade.save(groupEntity);
			} catch (RuntimeException e) {
				throw e;
			}
		}
		
	}

}
