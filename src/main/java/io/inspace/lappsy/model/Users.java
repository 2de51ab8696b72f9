/*
 * Holds one page of users, parsed by Gson from the "users" key; setUsers lets callers replace the
 * list after parsing.
 */
package io.inspace.lappsy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of users.
 */
public class Users extends BaseModel {

    @SerializedName("users")
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
