/*
 * Stateless data access for the Users entity in the accountmgrbean persistence unit, so each call
 * runs in the container's transaction. The single-column finders all pass their column name to
 * findByProperty, which builds one JPQL query per call.
 */
package com.bellatro.cmf.accountmgrbean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class UsersFacade implements UsersFacadeLocal {
	@PersistenceContext(unitName="accountmgrbean")
	EntityManager em;

	@Override
	public void save(Users transientInstance){
		// persist on a username that already exists fails with an entity-exists error, at the call
		// or when the transaction flushes.
		em.persist(transientInstance);
	}

	@Override
	public void delete(Users persistentInstance){
		// remove accepts only a managed entity, so the instance is merged first and a detached one
		// can be passed.
		em.remove(em.merge(persistentInstance));
	}

	@Override
	public Users update(Users detachedInstance){
		// The returned copy is the managed one; the argument stays detached.
		return em.merge(detachedInstance);
	}

	@Override
	public Users findById(String id){
		// Returns null, not an exception, when no row has this username.
		return em.find(Users.class, id);
	}

	@Override
	public List<Users> findByProperty(String propertyName, Object value){
		// propertyName becomes part of the JPQL text, so it must name a mapped attribute of Users,
		// while value is passed as a bound parameter; no match gives an empty list.
		return em.createQuery("select model from Users model where model." + propertyName + " = :propertyValue", Users.class)
				.setParameter("propertyValue", value)
				.getResultList();
	}

	@Override
	public List<Users> findByPassword(Object property){
		return findByProperty("password", property);
	}

	@Override
	public List<Users> findByGroupname(Object property){
		return findByProperty("groupname", property);
	}

	@Override
	public List<Users> findByFirstname(Object property){
		return findByProperty("firstname", property);
	}

	@Override
	public List<Users> findByLastname(Object property){
		return findByProperty("lastname", property);
	}

	@Override
	public List<Users> findByTitle(Object property){
		return findByProperty("title", property);
	}

	@Override
	public List<Users> findByPhone(Object property){
		return findByProperty("phone", property);
	}

	@Override
	public List<Users> findByExtension(Object property){
		return findByProperty("extension", property);
	}

	@Override
	public List<Users> findByEmail(Object property){
		return findByProperty("email", property);
	}

	@Override
	public List<Users> findByNumfails(Object property){
		return findByProperty("numfails", property);
	}

	@Override
	public List<Users> findByDisabled(Object property){
		return findByProperty("disabled", property);
	}

	@Override
	public List<Users> findAll(){
		// No ORDER BY, so the row order is not fixed.
		return em.createQuery("select model from Users model", Users.class).getResultList();
	}
}
