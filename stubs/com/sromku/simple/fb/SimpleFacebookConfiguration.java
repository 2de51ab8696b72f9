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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Facebook app the login is for and the permissions it asks for.
 */
public class SimpleFacebookConfiguration {

    private final String appId;
    private final String namespace;
    private final List<Permission> permissions;

    private SimpleFacebookConfiguration(Builder builder) {
        this.appId = builder.appId;
        this.namespace = builder.namespace;
        this.permissions = builder.permissions;
    }

    public static class Builder {
        private String appId;
        private String namespace;
        private List<Permission> permissions = Collections.emptyList();

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
