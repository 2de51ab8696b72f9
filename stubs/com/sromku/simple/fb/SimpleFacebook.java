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

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnFriendsListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Signs in to Facebook and answers profile and friends requests. Results are delivered at once,
 * on the calling thread.
 */
public class SimpleFacebook {

    /** System property naming the data file; without it the asset below is read. */
    public static final String DATA_FILE_PROPERTY = "simplefacebook.data";
    public static final String DATA_ASSET = "facebook.properties";
    /** Friends come in pages of this many profiles. */
    private static final int FRIENDS_PAGE_SIZE = 25;

    private static SimpleFacebook instance;
    private static SimpleFacebookConfiguration configuration;

    private Activity activity;
    private Session session;
    private Properties account;

    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        instance.activity = activity;
        return instance;
    }

    public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
        configuration = simpleFacebookConfiguration;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Opens a session with the access token of the local account.
     */
    public void login(OnLoginListener listener) {
        listener.onThinking();
        Properties data;
        try {
            data = loadAccount();
        } catch (IOException e) {
            listener.onException(e);
            return;
        }
        account = data;
        session = new Session(data.getProperty("access_token").trim());
        listener.onLogin();
    }

    /**
     * The login here opens no Facebook screen, so there is no result to take over.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void getProfile(Profile.Properties properties, OnProfileListener listener) {
        listener.onComplete(new Profile(account.getProperty("user_id", "").trim()));
    }

    public void getFriends(Profile.Properties properties, OnFriendsListener listener) {
        List<List<Profile>> pages = new ArrayList<List<Profile>>();
        List<Profile> page = new ArrayList<Profile>();
        for (String id : account.getProperty("friends", "").split(",")) {
            if (id.trim().length() == 0) {
                continue;
            }
            if (page.size() == FRIENDS_PAGE_SIZE) {
                pages.add(page);
                page = new ArrayList<Profile>();
            }
            page.add(new Profile(id.trim()));
        }
        pages.add(page);
        listener.setCursor(new Cursor<List<Profile>>(listener, pages));
        listener.onComplete(pages.get(0));
    }

    private Properties loadAccount() throws IOException {
        String path = System.getProperty(DATA_FILE_PROPERTY);
        InputStream in = path != null ? new FileInputStream(path) : activity.getAssets().open(DATA_ASSET);
        try {
            Properties data = new Properties();
            data.load(in);
            return data;
        } finally {
            in.close();
        }
    }
}
