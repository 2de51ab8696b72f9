package io.inspace.lappsy.database.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.inspace.lappsy.model.Story;

/**
 * One row per story shown in the explore list; the row takes its story's id, so saving a story again
 * updates its row.
 */
@DatabaseTable(tableName = "exploreStory")
public class ExploreStory {

    @DatabaseField(id = true)
    private int id;

    /**
     * Saving also creates the Story row if it is missing. Reading refreshes nested foreign objects
     * up to three levels deep.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true,
            foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    public Story story;

    public ExploreStory() {
        // ORMLite needs a no-arg constructor
    }

    public ExploreStory(Story story) {
        this.id = story.getId();
        this.story = story;
    }

    public Story getStory() {
        return story;
    }

}
