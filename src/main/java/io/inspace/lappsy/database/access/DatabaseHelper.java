/*
 * Creates and upgrades the SQLite schema for six OrmLite entity classes and hands out typed DAOs
 * for five of them. Android calls onCreate on first open and onUpgrade when DATABASE_VERSION is
 * higher than the stored version. The upgrade drops every table and rebuilds them through
 * onCreate, so all stored rows are lost. The access classes in this package reach the tables
 * through the getters, which return DAOs from OrmLite's getDao.
 */
package io.inspace.lappsy.database.access;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import io.inspace.lappsy.database.dao.ExploreStory;
import io.inspace.lappsy.database.dao.FeedStory;
import io.inspace.lappsy.model.ParsedActivity;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.model.database.orm.BitmapPathDao;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    
    public static final String DATABASE_NAME = "lappsy.db";

    /**
     * Raising this number makes the next open run onUpgrade, which deletes all stored data.
     */
    private static final int DATABASE_VERSION = 10;


    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A SQLException on any table stops the tables after it and is rethrown unchecked, so
            // the database open fails rather than continuing with part of the schema.
            TableUtils.createTable(connectionSource, BitmapPathDao.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Story.class);
            TableUtils.createTable(connectionSource, FeedStory.class);
            TableUtils.createTable(connectionSource, ParsedActivity.class);
            TableUtils.createTable(connectionSource, ExploreStory.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Drops every table and recreates the schema from scratch
        try {
            // The true flag ignores errors, so a table that does not exist yet does not stop the
            // drops of the others.
            TableUtils.dropTable(connectionSource, BitmapPathDao.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, Story.class, true);
            TableUtils.dropTable(connectionSource, FeedStory.class, true);
            TableUtils.dropTable(connectionSource, ParsedActivity.class, true);
            TableUtils.dropTable(connectionSource, ExploreStory.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each getter returns the DAO that OrmLite caches for the class, so calling it again for each
     * query does not build a new one.
     */
    public Dao<FeedStory, Integer> getFeedStoryDao() throws SQLException {
        return getDao(FeedStory.class);
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        return getDao(User.class);
    }

    public Dao<ParsedActivity, Integer> getActivityDao() throws SQLException {
        return getDao(ParsedActivity.class);
    }

    public Dao<Story, Integer> getStoryDao() throws SQLException {
        return getDao(Story.class);
    }

    public Dao<ExploreStory, Integer> getExploreStoryDao() throws SQLException {
        return getDao(ExploreStory.class);
    }
}
