/*
 * Stateless JPA access to Groups rows in the accountrolebean unit; findByProperty builds an
 * untyped query, so its results come back as a raw List.
 */
package com.bellatro.cmf.accountrolebean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class GroupsFacade implements GroupsFacadeLocal {
	@PersistenceContext(unitName="accountrolebean")
	EntityManager em;

	@Override
	public void save(Groups entity){
		em.persist(entity);
	}

	@Override
	public void delete(Groups entity){
		// Merging first lets a detached entity be removed.
		em.remove(em.merge(entity));
	}

	@Override
	public Groups update(Groups entity){
		return em.merge(entity);
	}

	@Override
	public Groups findById(String id){
		return em.find(Groups.class, id);
	}

	@Override
	public List findByProperty(String propertyName, final Object value){
		// propertyName is spliced into the query text, so it must be a Groups attribute.
		return em.createQuery("select model from Groups model where model." + propertyName + " = :propertyValue")
				.setParameter("propertyValue", value)
				.getResultList();
	}

	@Override
	public List findByGroupname(Object groupname){
		return findByProperty("groupname", groupname);
	}
}
