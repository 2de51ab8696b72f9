/*
 * Creates backend data for the feed tests by calling the backend's HTTP API directly, without
 * going through the app. It makes accounts, follows and multipart story uploads. All of these go
 * through one send helper, which returns the reply parsed as JSON. signIn writes a created user's
 * session into the app's preferences, so it has to run before the screen under test is built.
 */
package io.inspace.lappsy;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.imageio.ImageIO;

import io.inspace.lappsy.utils.preferences.PreferencesHelper;

/** Users, follows and stories made straight on the stand-in backend over HTTP, for the feed tests. */
final class StoryFixtures {
    private StoryFixtures() {
    }

    /**
     * Reads the API base URL from the app's asset properties on every call, with the file path
     * relative to the working directory. It appends "/mobile/v1" and the path, and returns the
     * reply body parsed as a JSON object.
     */
    static JsonObject send(String method, String path, String token, String type, byte[] body) throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/api.properties")) {
            settings.load(in);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(settings.getProperty("apiBaseUrl") + "/mobile/v1" + path).openConnection();
        c.setRequestMethod(method);
        // A null token sends the request without authorization, as the sign-up call does.
        if (token != null) {
            c.setRequestProperty("Authorization", "Token " + token);
        }
        // The type is used only together with a body. A null body sends no payload and no
        // Content-Type.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // For status 400 and above the error stream is read, so a rejected request returns the
        // backend's JSON error instead of throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A new account; the JSON holds its "id", "login" and "token". */
    static JsonObject user(String prefix) throws Exception {
        String login = AppTestBase.unique(prefix);
        // The e-mail is built from the login, and the password and its confirmation are the same
        // fixed value.
        String form = "user[email]=" + login + "@example.com&user[login]=" + login
                + "&user[password]=secret1&user[password_confirmation]=secret1";
        return send("POST", "/users", null, "application/x-www-form-urlencoded", form.getBytes()).getAsJsonObject("user");
    }

    static void follow(JsonObject follower, JsonObject followed) throws Exception {
        // Posts to the followed user's follow endpoint with the follower's token, and ignores the
        // reply.
        send("POST", "/users/" + followed.get("id").getAsInt() + "/follow", token(follower), null, null);
    }

    /** A story of two small PNG frames (red, then blue), uploaded as the app does. */
    static JsonObject story(JsonObject author, String message) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Red, then blue. Each colour fills one 8x8 frame that is then encoded as PNG.
        int[] colors = {0xE53935, 0x1E88E5};
        for (int i = 0; i < colors.length; i++) {
            BufferedImage frame = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            Graphics g = frame.getGraphics();
            g.setColor(new Color(colors[i]));
            g.fillRect(0, 0, 8, 8);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(frame, "png", png);
            // Attribute indexes start at 0 while positions start at 1, so frame 0 gets position
            // "1" and frame 1 gets "2".
            part(body, "story[images_attributes][" + i + "][position]", null, String.valueOf(i + 1).getBytes());
            part(body, "story[images_attributes][" + i + "][image]", i + ".png", png.toByteArray());
        }
        // Only the message is encoded as UTF-8 explicitly, so non-Latin text survives. The other
        // values here are ASCII digits.
        part(body, "story[message]", null, message.getBytes(StandardCharsets.UTF_8));
        part(body, "story[delay_in_milliseconds]", null, "200".getBytes());
        // The closing delimiter is the boundary plus a trailing "--". It has to match the boundary
        // named in the Content-Type of the request below.
        body.write("--fixture--\r\n".getBytes());
        return send("POST", "/stories", token(author), "multipart/form-data; boundary=fixture", body.toByteArray())
                .getAsJsonObject("story");
    }

    /**
     * Appends one multipart part: the boundary line, then a Content-Disposition with the field
     * name. A file part also gets a filename and an image/png Content-Type. A blank line follows,
     * then the raw bytes and a closing CRLF.
     */
    private static void part(ByteArrayOutputStream body, String name, String file, byte[] bytes) throws Exception {
        body.write(("--fixture\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (file == null ? "" : "; filename=\"" + file + "\"\r\nContent-Type: image/png") + "\r\n\r\n").getBytes());
        body.write(bytes);
        body.write("\r\n".getBytes());
    }

    static String token(JsonObject user) {
        return user.get("token").getAsString();
    }

    /** Stores the user's session as sign-in does, so the app opens signed in. */
    static void signIn(JsonObject user) {
        // Writes the first-time flag, the auth token and the numeric user id into the app's
        // preferences.
        PreferencesHelper preferences = new PreferencesHelper(AppTestBase.app());
        preferences.isFirstTime().put(true);
        preferences.getAuthToken().put(token(user));
        preferences.getId().put(user.get("id").getAsInt());
    }
}
