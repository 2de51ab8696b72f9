package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.User;

import org.apache.http.Consts;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;

/**
 * Registers a new user with a multipart POST, sent without a user session. Returns the new User
 * with its token, or a User carrying the validation errors.
 */
public class SignUpApi extends BaseApiClient {

    public SignUpApi(HttpClient client) {
        super(client);
    }

    /**
     * Text fields are sent only when non-null and non-empty. An avatar of 0 or 1 bytes means no
     * avatar.
     */
    public User signUp(String email, String login, String firstName, String lastName, String password, String passwordConfirmation, byte[] avatar) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        ContentType contentType = ContentType.create("text/plain", Consts.UTF_8);

        addText(builder, "user[email]", email, contentType);
        addText(builder, "user[login]", login, contentType);
        addText(builder, "user[first_name]", firstName, contentType);
        addText(builder, "user[last_name]", lastName, contentType);
        addText(builder, "user[password]", password, contentType);
        addText(builder, "user[password_confirmation]", passwordConfirmation, contentType);

        if (avatar.length > 1) {
            builder.addPart("user[avatar]", new ByteArrayBody(avatar, "avatar.png"));
        }

        String json = post("/mobile/v1/users", builder, null);

        // If unwrapping "user" fails, the raw response is parsed as the User instead.
        try {
            json = extractArray(json, "user");
        } catch (JSONException e) {
            return jsonParser.fromJson(json, User.class);
        } catch (Throwable e) {
            return jsonParser.fromJson(json, User.class);
        }

        return jsonParser.fromJson(json, User.class);
    }

    private void addText(MultipartEntityBuilder builder, String name, String value, ContentType contentType) {
        if (value != null && !"".equals(value)) {
            builder.addPart(name, new StringBody(value, contentType));
        }
    }
}
