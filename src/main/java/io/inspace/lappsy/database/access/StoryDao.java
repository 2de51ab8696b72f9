/*
 * Saves stories together with their authors and reads one user's stories newest first, using the
 * story and user DAOs from DatabaseHelper.
 */
package io.inspace.lappsy.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import io.inspace.lappsy.model.Story;

import java.sql.SQLException;
import java.util.List;

public class StoryDao extends BaseDatabaseAccess {

    public StoryDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    public void saveStory(Story story){
        try {
            // The story is written before its user; a SQLException in either ends this call
            // without reaching the caller.
            databaseHelper.getStoryDao().createOrUpdate(story);
            databaseHelper.getUserDao().createOrUpdate(story.getUser());
        } catch (SQLException e) {

        }
    }
    public void saveStories(List<Story> stories) {
        for (Story story : stories) {
            // Each story is saved in its own call, so one failure does not stop the rest.
            saveStory(story);
        }
    }

    public List<Story> getStoriesByUser(int userId) {
        List<Story> stories = null;
        try {

            Dao<Story, Integer> storyDao = databaseHelper.getStoryDao();
            QueryBuilder<Story, Integer> storyQueryBuilder = storyDao.queryBuilder();
            storyQueryBuilder.orderBy("created_at", false);
            // Matches the user column against the id, so only stories whose user reference holds
            // userId are returned.
            storyQueryBuilder.where().eq("user", userId);
            stories = storyDao.query(storyQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return stories;
    }
}
