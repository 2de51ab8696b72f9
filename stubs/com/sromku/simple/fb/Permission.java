/*
 * Stand-in for Simple Facebook 2.x (com.sromku.simple.fb, over the Facebook SDK 3.x), which no
 * registry serves here: a local sign-in service. Login hands over the access token read from a small
 * local data file, and profile / friends requests are answered from the same file. Only the members
 * the app calls; not the library's code.
 *
 * The data file is the file named by the system property "simplefacebook.data" or, without it, the
 * asset "facebook.properties":
 *   access_token=<token handed over on login>
 *   user_id=<id of the signed-in profile>
 *   friends=<friend id>,<friend id>,...
 */
package com.sromku.simple.fb;

/**
 * The permissions the app asks for at login.
 */
public enum Permission {
    PUBLIC_PROFILE,
    USER_FRIENDS;

    /**
     * The kind of permission a login was refused.
     */
    public enum Type {
        READ
    }
}
