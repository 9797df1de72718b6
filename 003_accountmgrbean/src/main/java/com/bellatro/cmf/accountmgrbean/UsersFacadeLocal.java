/*
 * Local data-access contract for Users records keyed by a username string: save, update, delete,
 * findById and equality lookups on a single property. AccountMgrBean treats a null findById result
 * as no such user, uses save for new and edited records and uses update for group and password
 * changes.
 */
package com.bellatro.cmf.accountmgrbean;

import java.util.List;

import javax.ejb.Local;

@Local
public interface UsersFacadeLocal {

	void save(Users transientInstance);

	void delete(Users persistentInstance);

	Users update(Users detachedInstance);

	Users findById(String id);

	List<Users> findByProperty(String propertyName, Object value);

	List<Users> findByPassword(Object property);

	List<Users> findByGroupname(Object property);

	List<Users> findByFirstname(Object property);

	List<Users> findByLastname(Object property);

	List<Users> findByTitle(Object property);

	List<Users> findByPhone(Object property);

	List<Users> findByExtension(Object property);

	List<Users> findByEmail(Object property);

	List<Users> findByNumfails(Object property);

	List<Users> findByDisabled(Object property);

	List<Users> findAll();
}
