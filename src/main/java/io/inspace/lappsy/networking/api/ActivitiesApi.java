/*
 * Fetches one page of activities with an authenticated GET and maps the JSON body directly to an
 * Activities object.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.Activities;

import org.apache.http.client.HttpClient;

public class ActivitiesApi extends BaseApiClient {

    public ActivitiesApi(HttpClient client) {
        super(client);
    }

    public Activities fetchActivities(String authToken, int page) {
        // For example, page 3 requests "/mobile/v1/activities?page=3".
        String json = get("/mobile/v1/activities?page=" + page, authToken);
        // Creates a new Gson for each call instead of using the inherited jsonParser.
        return new com.google.gson.Gson().fromJson(json, Activities.class);
    }
}
