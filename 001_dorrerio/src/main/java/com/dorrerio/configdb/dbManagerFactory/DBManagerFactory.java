package com.dorrerio.configdb.dbManagerFactory;

import com.dorrerio.configdb.crudFactory.CrudRepository;

/** Gives the config-DB manager and its repository (collections kept as JSON files, see CrudRepository). */
public class DBManagerFactory {
  private static final DBManagerFactory instance = new DBManagerFactory();
  private final CrudRepository repository = new CrudRepository();

  public static DBManagerFactory getDBManagerInstance() {
    return instance;
  }

  public CrudRepository getRepository() {
    return repository;
  }
}
