/*
 * Manages user accounts kept through UsersFacadeLocal: creating them, changing group, password and
 * contact details, checking existence and flipping the disabled flag. Most operations look the
 * account up by username with findById, change the Users entity, then persist it with save or
 * update. Passwords are stored only in hashed form: hash turns them into a 32-character lowercase
 * hex MD5 digest, and randomPassword makes the ten-character values used for new accounts and
 * resets. addUser is the only method that mails, sending the plain generated password to the new
 * user through the injected CIMailer. Where caught, persistence, hashing and mailing failures are
 * rewrapped as AccountMgrException.
 */
package com.bellatro.cmf.accountmgrbean;

import com.bellatro.cmf.cimailer.CIMailer;
import com.bellatro.cmf.cimailer.CIMailerException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
/**
 * Stateless session bean used to manage the accounts.
 * 
 * @exception No Account Exists
 * @exception No hashing algorithm exists AKA "Broken Java"
 */
public class AccountMgrBean implements AccountMgr
{
    /**
     * Persistent entity facade for User entity
     */
    @EJB UsersFacadeLocal userfacade;
    /**
     * addUser adds the new address as a recipient, then sets subject, sender and body before
     * calling sendMessage.
     */
    @EJB CIMailer mailer;
    UserInfo info;

    @Override
    public void addUser(String username, String firstname, String lastname, String title, 
            String phone, String extension, String email) 
            throws AccountMgrException
    {
        String password = randomPassword();
        Users user = userfacade.findById(username);
        if (user != null)
        {
            throw new AccountMgrException("The Account "+ user.getUsername() + "already exists.");
        }
        // Phone needs at least 10 characters because the mail body slices positions 0-3, 3-6 and
        // 6-10, e.g. 5550100123 becomes (555) 010-0123; title and extension are not checked.
        if (lastname == null || firstname == null || phone == null || phone.length() < 10 || email == null)
            throw new AccountMgrException("Unable to create user, Missing Critical Data.");
        user = new Users();
        user.setUsername(username);
        // New accounts start in group "users", with disabled 0 and a failure count of 0.
        user.setGroupname("users");
        user.setFirstname(firstname);
        user.setLastname(lastname);
        user.setTitle(title);
        user.setPhone(phone);
        user.setExtension(extension);
        user.setEmail(email);
        user.setDisabled(0);
        user.setNumfails(0);
        try {
            // Hashing runs before save and before the mail is composed, so a
            // NoSuchAlgorithmException stops creation before anything is saved.
            user.setPassword(this.hash(password));
            this.userfacade.save(user);
            String subject = "Example Implants Login Information";
            mailer.addRecipient(email);
            mailer.setSubject(subject);
            mailer.setSender("CIAdministrators@implants.example", "Example Implants");
            mailer.setMessage(
                            "Dear User,\n\n"
                            + "Welcome to the Example Implants custom implant site. " + 
                            		"This e-mail contains your registration information along " +
                            		"with a temporary username and password. \n\n"
                            +"Username: " + username + "\n"
                            + "Password: " + password + "\n\nYou will be asked to change this password " +
                            		"on first login, however please note that you will not be allowed " + 
                            		"to log in until your registration request is " +
                            		"processed by a Example Implants representative. " +
                            		"You will receive a second e-mail when this process is completed.\n\n" +
                            		"The above username and password is for the following person:\n\n" 
                            		+ user.getFirstname() + " " + user.getLastname() + "\n"
                            		+ "(" + user.getPhone().substring(0,3) + ") "
                            		+ user.getPhone().substring(3,6) + "-" + user.getPhone().substring(6, 10)
                            		+ " " + user.getExtension() + "\n"
                            		+ user.getEmail() + "\n\n" +
                            		" If this is not you please delete this e-mail and immediately " +
                            		"contact 1+ (555) 010-0100."
                    );
            mailer.sendMessage();
        } catch (NoSuchAlgorithmException e1) {
            throw new AccountMgrException("MD5 Algorithm Does Not Exist.", e1);
        } catch (RuntimeException e) {
            throw new AccountMgrException("Unable to Commit Data.", e);
        } catch (CIMailerException e) {
            
            throw new AccountMgrException("Unable to mail password.", e);
        }
    }

    /**
     * Hashes the password with MD5 and returns it as a hex string.
     */
    private String hash(String password) throws NoSuchAlgorithmException
    {
     // Create MD5 Hash
        String hashed = null;
            try { 
                MessageDigest md5 = MessageDigest.getInstance("MD5"); 
                // getBytes uses the platform default charset, so the hash of a non-ASCII password
                // depends on that setting.
                md5.update(password.getBytes()); 
                // Signum 1 reads the digest as non-negative, so toString(16) has no minus sign;
                // leading zero digits are dropped, e.g. a digest starting 0x0a gives 31 digits.
                BigInteger hash = new BigInteger(1,md5.digest()); 
                hashed = hash.toString(16); 
                // Left-pads with '0' up to the 32 hex digits of a 16-byte MD5 digest.
                while (hashed.length() < 32) {
                    hashed = 0 + hashed;
                }
                return hashed;
            } catch (NoSuchAlgorithmException e)
            {
                throw e;
            }
    }

    /**
     * @return a random ten-character password
     */
    private String randomPassword()
    {
        // 62 letters and digits; nextInt picks an index from 0 to 61 for each of the 10 characters
        // independently.
        char[] allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".toCharArray();
        SecureRandom randNumberGen = new SecureRandom();
        StringBuffer password = new StringBuffer();
        int randNumber;
        for (int i = 0; i < 10; i++)
        {
            randNumber = randNumberGen.nextInt(allowedChars.length);
            password.append(allowedChars[randNumber]);
        }
        return password.toString();
    }
    
    @Override
    public void setGroup(String user, String group) throws AccountMgrException {
        Users username = new Users();
        username = userfacade.findById(user);
        if (username == null)
            throw new AccountMgrException("User "+user+" Does Not Exist.");
        if (group == null)
            throw new AccountMgrException("Can't set null group.");
        username.setGroupname(group);
        try {
            this.userfacade.update(username);
        } catch (RuntimeException e) {
            throw new AccountMgrException("Unable to Commit Data.", e);
        }
    }

    @Override
    public void setPassword(String username, String password) throws AccountMgrException{
        Users user = new Users();
        user = userfacade.findById(username);
        if (user == null)
            throw new AccountMgrException("User "+username+" Does Not Exist.");
        if (password == null)
            throw new AccountMgrException("Can't set null password");
        try {
            // Only the hash is stored; the plain password is not kept.
            user.setPassword(this.hash(password));
            userfacade.update(user);
        } catch (RuntimeException e) {
            throw new AccountMgrException("Unable to Commit Data.", e);
        } catch (NoSuchAlgorithmException e) {
            throw new AccountMgrException("MD5 Algorithm Does Not Exist.", e);
        }
    }

    @Override
    public void newPassword(String username) throws AccountMgrException 
    {
        // The generated password is hashed and stored through setPassword, but it is neither
        // returned nor sent from here.
        this.setPassword(username, this.randomPassword());
    }

    @Override
    public void setInfo(String username, String firstname, String lastname,
            String title, String phone, String extension, String email) 
    throws AccountMgrException
    {
        Users user = userfacade.findById(username);
        if (user == null)
        {
            throw new AccountMgrException("The Account "+ username + "does not exist.");
        }
        // Unlike addUser, the phone length is not checked; a missing group becomes "users", and an
        // existing group is kept.
        if (lastname == null || firstname == null || phone == null || email == null)
            throw new AccountMgrException("Unable to Commit Data, Missing Critical Data.");
        user.setUsername(username);
        if (user.getGroupname() == null)
            user.setGroupname("users");
        user.setFirstname(firstname);
        user.setLastname(lastname);
        user.setTitle(title);
        user.setPhone(phone);
        user.setExtension(extension);
        user.setEmail(email);
        this.userfacade.save(user);
    }

    @Override
    public void setInfo(UserInfo user) throws AccountMgrException 
    {
        // Unpacks the fields and delegates, so the same checks apply; a null argument throws
        // NullPointerException before any lookup.
        this.setInfo(user.getUsername(), user.getFirstname(), user.getLastname()
                , user.getTitle(), user.getPhone(), user.getExtension(), user.getEmail());
    }

    @Override
    public Boolean userExists(String username) throws AccountMgrException 
    {
        // An account exists exactly when findById returns non-null.
        if (userfacade.findById(username) == null)
            return false;
        return true;
    }

    @Override
    public void toggleDisabled(String username)
    {
        //if the disabled field of the user is 0, set 1, otherwise set 0.
    	System.out.println("***1***");
        Users user = userfacade.findById(username);
        System.out.println("***2***");
        if (user.getDisabled() == 0)
        {
            user.setDisabled(1);
            System.out.println("***3***");
        } else
            user.setDisabled(0);
        System.out.println("***4***");
        // The flipped value is stored with save; lookup or save failures are not wrapped and
        // propagate as they are.
        userfacade.save(user);
    }


}
