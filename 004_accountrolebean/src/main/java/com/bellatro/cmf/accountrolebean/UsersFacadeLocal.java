package com.bellatro.cmf.accountrolebean;

import java.util.List;

import javax.ejb.Local;

@Local
public interface UsersFacadeLocal {

	/**
	 * Perform an initial save of a previously unsaved Users entity.
	 * 
	 * @param entity
	 *            Users entity to persist
	 */
	public void save(Users entity);

	/**
	 * Delete a persistent Users entity.
	 * 
	 * @param entity
	 *            Users entity to delete
	 */
	public void delete(Users entity);

	/**
	 * Persist a previously saved Users entity and return the persisted instance.
	 * 
	 * @param entity
	 *            Users entity to update
	 * @return Users the persisted Users entity instance, may not be the same
	 */
	public Users update(Users entity);

	/**
	 * Callers treat a null result as meaning no user exists with this username.
	 */
	public Users findById(String id);

	/**
	 * Find all Users entities with a specific property value.  
	 * 
	 * @param propertyName the name of the Users property to query
	 * @param value the property value to match
	 * @return List<Users> found by query	 
	 */
	public List findByProperty(String propertyName, final Object value);

	public List findByPassword(Object password);

}
