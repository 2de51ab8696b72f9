/*
 * Stores activity entries together with the stories and users they point at, and reads them back
 * newest first. save writes each referenced object that is present before the activity row. All of
 * these writes share one try, so a failure stops the writes that remain, including the activity
 * itself.
 */
package io.inspace.lappsy.database.access;

import com.j256.ormlite.stmt.QueryBuilder;

import io.inspace.lappsy.model.ParsedActivity;

import java.sql.SQLException;
import java.util.List;

public class ParsedActivityDao extends BaseDatabaseAccess {

    public ParsedActivityDao(DatabaseHelper helper) {
        super(helper);
    }

    public void save(ParsedActivity activity) {
        try {
            if (activity.getStoryToPass() != null) {
                // A story to pass brings its author with it, so both the story and its user row
                // are saved.
                databaseHelper.getStoryDao().createOrUpdate(activity.getStoryToPass());
                databaseHelper.getUserDao().createOrUpdate(activity.getStoryToPass().getUser());
            }
            if (activity.getUserToPass() != null) {
                databaseHelper.getUserDao().createOrUpdate(activity.getUserToPass());
            }
            if (activity.getInitiator() != null) {
                databaseHelper.getUserDao().createOrUpdate(activity.getInitiator());
            }
            if (activity.getOwner() != null) {
                databaseHelper.getUserDao().createOrUpdate(activity.getOwner());
            }
            // Written last, after the rows it refers to.
            databaseHelper.getActivityDao().createOrUpdate(activity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ParsedActivity> getActivities() {
        // Null on a SQLException; otherwise every activity sorted by created_at descending, with
        // no paging.
        List<ParsedActivity> activities = null;
        try {
            QueryBuilder<ParsedActivity, Integer> activityQuery = databaseHelper.getActivityDao().queryBuilder();
            activityQuery.orderBy("created_at", false);
            activities = databaseHelper.getActivityDao().query(activityQuery.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return activities;
    }

}
