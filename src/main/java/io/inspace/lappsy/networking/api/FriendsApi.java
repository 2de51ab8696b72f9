/*
 * Requests one page of friends by sending the friend uids and the caller's own uid as form pairs
 * on an authenticated GET. The overridden extractArray pulls the "friends" array out of the reply,
 * and that array is mapped to a User array wrapped in a Users object. If the array cannot be
 * extracted, the whole body is parsed as a User array instead.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.User;
import io.inspace.lappsy.model.Users;
import io.inspace.lappsy.networking.FormParams;

import java.util.Arrays;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class FriendsApi extends BaseApiClient {

    public FriendsApi(HttpClient client) {
        super(client);
    }

    public Users fetchFriends(String authToken, List<String> friendUids, String uid, int page) {
        FormParams formParams = FormParams.create();
        
        // friendUids must not be null. Each uid becomes its own "friends_uids[]" pair, so two uids
        // give two pairs with the same key, and an empty list sends only "uid".
        for (String friendUid : friendUids) {
            formParams.add("friends_uids[]", friendUid);
        }
        formParams.add("uid", uid);
        
        // The pairs go to the inherited three-argument get together with the page query parameter.
        String json = get("/mobile/v1/friends?page=" + page, formParams.getPairs(), authToken);

        List<User> userList;
        Users users;
        // On any failure json is still the full body, so that body must itself be a JSON array for
        // the User[] parse below to succeed.
        try {
            json = extractArray(json, "friends");
        } catch (JSONException e) {
            userList = Arrays.asList(jsonParser.fromJson(json, User[].class));
            users = new Users();
            users.setUsers(userList);
            return users;
        } catch (Throwable e) {
            userList = Arrays.asList(jsonParser.fromJson(json, User[].class));
            users = new Users();
            users.setUsers(userList);
            return users;
        }

        // Arrays.asList returns a fixed-size list backed by the parsed array, so callers cannot
        // add to or remove from it.
        userList = Arrays.asList(jsonParser.fromJson(json, User[].class));
        users = new Users();
        users.setUsers(userList);
        return users;
    }

    /**
     * Returns the array stored under key as a JSON string. JSONObject throws JSONException if json
     * is not an object, and getJSONArray throws it if the key is missing or not an array.
     */
    @Override
    protected String extractArray(String json, String key) throws JSONException {
    	JSONObject jsonObject = new JSONObject(json);
        JSONArray array = jsonObject.getJSONArray(key);

        return array.toString();
    }
}
