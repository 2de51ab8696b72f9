/*
 * Keeps the explore list as ExploreStory rows that point at saved Story rows, beside the shared
 * story and user tables. saveStories writes the story, its explore row and its user. getStories
 * reads the explore rows back by joining them to stories. clear empties only the explore rows and
 * leaves stories and users in place.
 */
package io.inspace.lappsy.database.access;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import io.inspace.lappsy.database.dao.ExploreStory;
import io.inspace.lappsy.model.Story;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class ExploreStoryDao extends BaseDatabaseAccess {

    public ExploreStoryDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Deletes one row at a time; a SQLException stops partway, so some explore rows may remain.
     */
    public void clear() {
        try {
            List<ExploreStory> exploreStories = databaseHelper.getExploreStoryDao()
                    .queryForAll();
            for (ExploreStory exploreStory : exploreStories) {
                databaseHelper.getExploreStoryDao().delete(exploreStory);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds to the explore set. A story that fails is skipped, and the rest are still saved.
     */
    public void saveStories(List<Story> stories) {
        for (Story story : stories) {
            try {
                // If the story write fails, the catch skips both its explore row and its user.
                databaseHelper.getStoryDao().createOrUpdate(story);
                databaseHelper.getExploreStoryDao().createOrUpdate(new ExploreStory(story));
                databaseHelper.getUserDao().createOrUpdate(story.getUser());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public List<Story> getStories() {
        // Stays null when a SQLException occurs, so callers get null on failure but an empty list
        // when there are no explore rows.
        List<Story> stories = null;
        try {
            Dao<Story, Integer> storyDao = databaseHelper.getStoryDao();
            Dao<ExploreStory, Integer> exploreStoryDao = databaseHelper.getExploreStoryDao();

            QueryBuilder<Story, Integer> storyQueryBuilder = storyDao.queryBuilder();
            // Newest first: the order is set on the joined story query, descending by its
            // created_at column.
            storyQueryBuilder.orderBy("created_at", false);

            QueryBuilder<ExploreStory, Integer> exploreStoryQueryBuilder = exploreStoryDao.queryBuilder();
            exploreStoryQueryBuilder.join(storyQueryBuilder);
            List<ExploreStory> exploreStories = exploreStoryDao.query(exploreStoryQueryBuilder.prepare());

            stories = new LinkedList<>();
            for (ExploreStory exploreStory : exploreStories) {
                stories.add(exploreStory.getStory());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return stories;
    }

}
