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
package com.sromku.simple.fb.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Facebook user profile (the id is all this stand-in knows).
 */
public class Profile {

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The profile fields a request asks for.
     */
    public static class Properties {
        private final List<String> fields;

        private Properties(List<String> fields) {
            this.fields = fields;
        }

        public static class Builder {
            private final List<String> fields = new ArrayList<String>();

            public Builder add(String field) {
                fields.add(field);
                return this;
            }

            public Properties build() {
                return new Properties(Collections.unmodifiableList(new ArrayList<String>(fields)));
            }
        }
    }
}
