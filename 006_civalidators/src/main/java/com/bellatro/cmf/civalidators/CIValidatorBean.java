package com.bellatro.cmf.civalidators;

import java.util.regex.Pattern;

import javax.ejb.Stateless;

@Stateless
public class CIValidatorBean implements CIValidator {
	/**
	 * matches() must cover the whole string. The domain needs a dot and a final part of at least
	 * two letters, so "alice@example" fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	/**
	 * True for a well-formed address, false for null, empty or malformed input.
	 */
	@Override
	public Boolean email(String email){
		return email != null && EMAIL.matcher(email).matches();
	}
}
