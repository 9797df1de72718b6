/*
 * Stateless JPA access to this module's Users entity in the accountrolebean unit, with
 * findByPassword delegating to the untyped findByProperty.
 */
package com.bellatro.cmf.accountrolebean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class UsersFacade implements UsersFacadeLocal {
	@PersistenceContext(unitName="accountrolebean")
	EntityManager em;

	@Override
	public void save(Users entity){
		em.persist(entity);
	}

	@Override
	public void delete(Users entity){
		// remove needs a managed entity, hence the merge.
		em.remove(em.merge(entity));
	}

	@Override
	public Users update(Users entity){
		return em.merge(entity);
	}

	@Override
	public Users findById(String id){
		return em.find(Users.class, id);
	}

	@Override
	public List findByProperty(String propertyName, final Object value){
		// The property name joins the query text; the value stays a bound parameter.
		return em.createQuery("select model from Users model where model." + propertyName + " = :propertyValue")
				.setParameter("propertyValue", value)
				.getResultList();
	}

	@Override
	public List findByPassword(Object password){
		return findByProperty("password", password);
	}
}
