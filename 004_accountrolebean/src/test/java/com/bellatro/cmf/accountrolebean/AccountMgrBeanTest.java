/*
 * Runs the role module's beans in an embedded container with no mail setup, shared by both tests,
 * so each test uses its own username. adduser must store the hash and refuse a taken name, and
 * editgroup must first create a groups row and then replace it.
 */
package com.bellatro.cmf.accountrolebean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;
import javax.persistence.EntityExistsException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AccountMgrBeanTest {
	private static EJBContainer container;

	@EJB
	AccountMgr accountmgr;
	@EJB
	UsersFacadeLocal userfacade;
	@EJB
	GroupsFacadeLocal groupsfacade;

	@BeforeClass
	public static void start(){
		container = EJBContainer.createEJBContainer();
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
	public void adduserStoresTheHashAndRefusesATakenName(){
		accountmgr.adduser("ivy", "pw443");
		assertEquals("0082f9c275c90e65622e0462f827f735", userfacade.findById("ivy").getPassword());
		try{
			accountmgr.adduser("ivy", "other");
			fail();
		}catch(EJBException e){
			// The container wraps the persistence failure in EJBException, and the stored hash
			// from the first add must survive.
			assertTrue(e.getCause() instanceof EntityExistsException);
			assertEquals("0082f9c275c90e65622e0462f827f735", userfacade.findById("ivy").getPassword());
		}
	}

	@Test
	public void editgroupCreatesThenReplacesTheGroupsRow(){
		accountmgr.adduser("jon", "secret");
		accountmgr.editgroup("jon", "users");
		assertEquals("users", groupsfacade.findById("jon").getGroupname());
		accountmgr.editgroup("jon", "admin");
		assertEquals("admin", groupsfacade.findById("jon").getGroupname());
		// Only jon is in a group in this class, so one admin row proves the group was replaced,
		// not added.
		assertEquals(1, groupsfacade.findByGroupname("admin").size());
	}
}
