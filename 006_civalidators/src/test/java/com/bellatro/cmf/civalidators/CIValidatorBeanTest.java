/*
 * Builds the validator with new, outside any container, since its check uses only a static
 * pattern; "alice@example" fails because the pattern needs a dot and a top-level part of two or
 * more letters.
 */
package com.bellatro.cmf.civalidators;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CIValidatorBeanTest {
	private final CIValidator validator = new CIValidatorBean();

	@Test
	public void acceptsWellFormedAddresses(){
		assertTrue(validator.email("alice@example.com"));
		assertTrue(validator.email("CIAdministrators@implants.example"));
	}

	@Test
	public void refusesNullEmptyAndMalformedInput(){
		assertFalse(validator.email(null));
		assertFalse(validator.email(""));
		assertFalse(validator.email("alice"));
		assertFalse(validator.email("alice@example"));
	}
}
