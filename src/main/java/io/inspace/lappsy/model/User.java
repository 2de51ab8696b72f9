/*
 * Maps one user from the API's JSON through Gson and to the local User table through OrmLite. The
 * six-argument constructor fills only the fields a sign-up form supplies.
 */
package io.inspace.lappsy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user: profile fields, counts and the follow state relative to the requesting user. The token
 * comes only with sign-in, sign-up and edit of oneself. Password fields only carry form input.
 */
@DatabaseTable(tableName = "User")
public class User extends BaseModel {

    /**
     * allowGeneratedIdInsert lets a stored row keep the server's id. A User built by the form
     * constructor keeps 0 here.
     */
    @SerializedName("id")
    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private int id;

    @SerializedName("login")
    @DatabaseField
    private String login;

    @SerializedName("email")
    @DatabaseField
    private String email;

    @SerializedName("first_name")
    @DatabaseField
    private String firstName;

    @SerializedName("last_name")
    @DatabaseField
    private String lastName;

    @SerializedName("avatar_url")
    @DatabaseField
    private String avatarUrl;

    /**
     * Has no DatabaseField, so the token is parsed from responses but never written to the User
     * table.
     */
    @SerializedName("token")
    private String token;

    /**
     * setFollowing and setFollowersCount change these values in memory only; nothing in this class
     * writes them back to the server or the table.
     */
    @SerializedName("following")
    @DatabaseField
    private boolean following;

    @SerializedName("followers_count")
    @DatabaseField
    private int followersCount;

    @SerializedName("followings_count")
    @DatabaseField
    private int followingsCount;

    @SerializedName("stories_count")
    @DatabaseField
    private int storiesCount;

    /**
     * Neither password field has SerializedName or DatabaseField. Gson still maps them under their
     * own field names, and OrmLite does not store them.
     */
    private String password;

    private String passwordConfirmation;

    public User() {
    }

    /**
     * Leaves id at 0, token null and every count at 0; only the form fields given here are set.
     */
    public User(String email, String login, String firstName, String lastName,
                String password, String passwordConfirmation) {
        this.email = email;
        this.login = login;
        this.firstName = firstName;
        this.lastName = lastName;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getFollowingsCount() {
        return followingsCount;
    }

    public int getStoriesCount() {
        return storiesCount;
    }
}
