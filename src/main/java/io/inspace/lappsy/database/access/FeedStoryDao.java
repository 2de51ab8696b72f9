/*
 * Keeps the current feed as FeedStory rows that point at stories, sharing the story and user
 * tables with the other access classes. For each story, writes go to the story, then the feed row,
 * then the user. Reads join feed rows to stories and return the stories newest first by
 * created_at. clear removes only feed rows.
 */
package io.inspace.lappsy.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import io.inspace.lappsy.database.dao.FeedStory;
import io.inspace.lappsy.model.Story;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class FeedStoryDao extends BaseDatabaseAccess {

    public FeedStoryDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Removes only feed join rows. saveStories does not clear first, so feeds add up until this
     * runs.
     */
    public void clear() {
        try {
            // Deletes every feed row in one delete call built from the full query result; on an
            // empty table the list passed to it is empty.
            databaseHelper.getFeedStoryDao().delete(databaseHelper.getFeedStoryDao().queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds to the current feed; saving a story again updates it instead of making a duplicate, as
     * a FeedStory takes its story's id.
     */
    public void saveStories(List<Story> stories) {
        for (Story story : stories) {
            // Each story has its own try, so a failing story leaves the earlier ones saved and the
            // loop goes on.
            try {
                databaseHelper.getStoryDao().createOrUpdate(story);
                databaseHelper.getFeedStoryDao().createOrUpdate(new FeedStory(story));
                databaseHelper.getUserDao().createOrUpdate(story.getUser());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public List<Story> getStories() {
        // Null is returned on a SQLException, and an empty list when the feed has no rows.
        List<Story> stories = null;
        try {
            Dao<Story, Integer> storyDao = databaseHelper.getStoryDao();
            Dao<FeedStory, Integer> feedStoryDao = databaseHelper.getFeedStoryDao();

            QueryBuilder<Story, Integer> storyQueryBuilder = storyDao.queryBuilder();
            storyQueryBuilder.orderBy("created_at", false);

            QueryBuilder<FeedStory, Integer> feedStoryQueryBuilder = feedStoryDao.queryBuilder();
            feedStoryQueryBuilder.join(storyQueryBuilder);
            List<FeedStory> feedStories = feedStoryDao.query(feedStoryQueryBuilder.prepare());

            stories = new LinkedList<>();
            // Collects the Story held by each feed row, in the order the joined query returned
            // them.
            for (FeedStory feedStory : feedStories) {
                stories.add(feedStory.getStory());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return stories;
    }
}
