/*
 * Updates a user's profile by POSTing a multipart body that holds only the fields the caller
 * filled in, plus an optional avatar image, and returns the User from the response. Text fields go
 * out as UTF-8 plain-text parts named "user[...]". The reply is narrowed to its "user" part when
 * extractArray succeeds and is otherwise parsed whole.
 */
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

public class UserUpdateApi extends BaseApiClient {

	public UserUpdateApi(HttpClient client) {
		super(client);
	}
	
	public User updateUser(String authToken, String userId, String first_name, String last_name, String email, String login, String password, String password_confirmation, byte[] avatar) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		ContentType contentType = ContentType.create("text/plain", Consts.UTF_8);

		// null and "" are both skipped, so passing either leaves that part out of the request; an
		// empty value cannot be sent.
		if (first_name != null && !"".equals(first_name)) {
			builder.addPart("user[first_name]", new StringBody(first_name, contentType));
		}
		
		if (last_name != null && !"".equals(last_name)) {
			builder.addPart("user[last_name]", new StringBody(last_name, contentType));
		}

		if (email != null && !"".equals(email)) {
			builder.addPart("user[email]", new StringBody(email, contentType));
		}
		
		if (login != null && !"".equals(login)) {
			builder.addPart("user[login]", new StringBody(login, contentType));
		}

		if (password != null && !"".equals(password)) {
            builder.addPart("user[password]", new StringBody(password, contentType));
        }
		
		if (password_confirmation != null && !"".equals(password_confirmation)) {
            builder.addPart("user[password_confirmation]", new StringBody(password_confirmation, contentType));
        }
		
		// avatar must not be null. Arrays of length 0 or 1 send no avatar part, and anything
		// longer is sent with the file name "avatar.png".
		if (avatar.length > 1) {
			builder.addPart("user[avatar]", new ByteArrayBody(avatar, "avatar.png"));
		}
		
		// userId is a String and goes into the path as is, so "12" gives "/mobile/v1/users/12".
		// This call uses the MultipartEntityBuilder overload of post.
		String json = post(String.format("/mobile/v1/users/%s", userId), builder, authToken);
		
		// Any failure in extracting "user" leaves json as the full body, which is then parsed as
		// the User.
		try {
            json = extractArray(json, "user");
        } catch (JSONException e) {
            return jsonParser.fromJson(json, User.class);
        } catch (Throwable e) {
            return jsonParser.fromJson(json, User.class);
        }
        
        return jsonParser.fromJson(json, User.class);
	}
}
