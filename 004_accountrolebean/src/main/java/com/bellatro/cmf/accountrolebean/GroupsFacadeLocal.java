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
	public void save(com.bellatro.cmf.accountrolebean.Groups entity);

	/**
	 * Delete a persistent Groups entity.
	 * 
	 * @param entity
	 *            Groups entity to delete
	 */
	public void delete(com.bellatro.cmf.accountrolebean.Groups entity);

	/**
	 * Persist a previously saved Groups entity and return the persisted instance.
	 * 
	 * @param entity
	 *            Groups entity to update
	 * @return Groups the persisted Groups entity instance, may not be the same
	 */
	public com.bellatro.cmf.accountrolebean.Groups update(com.bellatro.cmf.accountrolebean.Groups entity);

	public com.bellatro.cmf.accountrolebean.Groups findById(java.lang.String id);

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
