/*
 * Gives each table access class a shared DatabaseHelper for reaching its OrmLite DAOs.
 */
package io.inspace.lappsy.database.access;

public class BaseDatabaseAccess {

    protected DatabaseHelper databaseHelper;

    public BaseDatabaseAccess(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }
}
