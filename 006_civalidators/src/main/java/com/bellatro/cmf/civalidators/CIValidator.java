/*
 * Defines a local EJB view for validating one email string.
 */
package com.bellatro.cmf.civalidators;

import javax.ejb.Local;

@Local
public interface CIValidator {

	public Boolean email(String email);
}
