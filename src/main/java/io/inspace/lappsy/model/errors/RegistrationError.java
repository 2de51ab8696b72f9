/*
 * Gson fills four optional lists of field messages from the email, password, login and avatar
 * keys; each getter labels the first message, and toString stacks the present ones into lines.
 */
package io.inspace.lappsy.model.errors;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegistrationError extends Error{

    @SerializedName("email")
    private List<String> email;

    @SerializedName("password")
    private List<String> password;

    @SerializedName("login")
    private List<String> login;

    @SerializedName("avatar")
    private List<String> avatar;

    /**
     * Only element 0 is read: a null list gives null, and an empty list throws on get(0).
     */
    public String getEmail(){
        return email != null ? "email " + email.get(0) : null;
    }

    public String getPassword(){
        return password != null ? "password " + password.get(0) : null;
    }

    public String getLogin(){
        return login != null ? "login " + login.get(0) : null;
    }

    public String getAvatar(){ return avatar != null ? "avatar: " + avatar.get(0) : null; }

    @Override
    public String toString() {
        String email = this.getEmail();
        String login = this.getLogin();
        String password = this.getPassword();
        String avatar = this.getAvatar();
        String result = (email != null ? email + "\n" : "");
        result += password != null ? password + "\n" : "";
        result += login != null ? login + "\n" : "";
        result += avatar != null ? avatar + "\n" : "";
        return result;
    }
}
