package com.bellatro.cmf.accountrolebean;

import java.util.List;

import javax.ejb.Local;

@Local
public interface GroupsFacadeLocal {

	/**
	 * Perform an initial save of a previously unsaved Groups entity.
	 * 
	 * @param entity
	 *            Groups entity to persist
	 */
	public void save(Groups entity);

	/**
	 * Delete a persistent Groups entity.
	 * 
	 * @param entity
	 *            Groups entity to delete
	 */
	public void delete(Groups entity);

	/**
	 * Persist a previously saved Groups entity and return the persisted instance.
	 * 
	 * @param entity
	 *            Groups entity to update
	 * @return Groups the persisted Groups entity instance, may not be the same
	 */
	public Groups update(Groups entity);

	/**
	 * Callers pass a username and treat a null result as meaning the user has no group row yet.
	 */
	public Groups findById(String id);

	/**
	 * Find all Groups entities with a specific property value.  
	 * 
	 * @param propertyName the name of the Groups property to query
	 * @param value the property value to match
	 * @return List<Groups> found by query	 
	 */
	public List findByProperty(String propertyName, final Object value);

	public List findByGroupname(Object groupname);

}
