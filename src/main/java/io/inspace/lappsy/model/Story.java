/*
 * Maps one story from the API's JSON through Gson names and to the local Story table through
 * OrmLite. The feed changes favorite and loaded in place on the same object.
 */
package io.inspace.lappsy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A story: animated gif, its preview, message and author. A new Story() has id -1 and serves as
 * a placeholder.
 */
@DatabaseTable(tableName = "Story")
public class Story extends BaseModel {

    /**
     * allowGeneratedIdInsert lets a row keep the id the server sent instead of a generated one; -1
     * stays only when nothing filled it.
     */
    @SerializedName("id")
    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private int id = -1;

    @SerializedName("message")
    @DatabaseField
    private String message;

    @SerializedName("preview")
    @DatabaseField
    private String preview;

    @SerializedName("gif")
    @DatabaseField
    private String gif;

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName("favorites_count")
    @DatabaseField
    private int favoritesCount;

    @SerializedName("favorite")
    @DatabaseField
    private boolean favorite;

    /**
     * Stored as a foreign key to the User table. foreignAutoCreate inserts the user with the
     * story, and auto refresh loads it back on read, down to three levels.
     */
    @SerializedName("user")
    @DatabaseField(columnName = "user", foreign = true, foreignAutoCreate = true,
            foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
    private User user;

    /**
     * transient keeps Gson from reading it, and with no DatabaseField it is not stored. Each
     * fetched story therefore starts unloaded until the feed marks its animation as shown.
     */
    private transient boolean loaded;

    public Story() {
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPreview() {
        return preview;
    }

    public String getGif() {
        return gif;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getFavoritesCount() {
        return favoritesCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public User getUser() {
        return user;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
