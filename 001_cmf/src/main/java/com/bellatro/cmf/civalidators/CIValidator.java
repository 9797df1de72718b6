package com.bellatro.cmf.civalidators;

import javax.ejb.Local;

/**
 * Checks that e-mail addresses and passwords meet CI requirements.
 * Each method returns true if the data meets the specifications.
 */
@Local
public interface CIValidator {
    
    /**
     * Both checks return a wrapper Boolean rather than a primitive.
     */
    Boolean email(String emailAddress);
    Boolean password(String password);
    
}
