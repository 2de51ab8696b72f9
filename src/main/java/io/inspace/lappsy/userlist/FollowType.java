/*
 * Lists the four kinds of user list, each with an int code used as a fragment argument.
 */
package io.inspace.lappsy.userlist;

public enum FollowType {
    FOLLOWERS(0),
    FOLLOWINGS(1),
    LIKES(2),
    FRIENDS(3);

    private final int value;

    FollowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static FollowType fromValue(int value){
        // Each code equals the constant's position, so fromValue(2) gives values()[2], LIKES; a
        // negative code throws instead of returning null.
        return value > 3 ? null : values()[value];
    }

}
