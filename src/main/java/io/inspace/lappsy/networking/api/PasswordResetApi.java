/*
 * Requests a password reset by posting the email address without an auth token and wraps the reply
 * in a BaseModel.
 */
package io.inspace.lappsy.networking.api;

import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.networking.FormParams;

import org.apache.http.client.HttpClient;

@SuppressWarnings("unchecked")
public class PasswordResetApi extends BaseApiClient {

    public PasswordResetApi(HttpClient client) {
        super(client);
    }

    public BaseModel requestPasswordReset(String email) {
        BaseModel model = new BaseModel();

        String json = post("/mobile/v1/passwords", FormParams
                .create()
                .add("email", email)
                .getPairs(),
                null);

        // The response is not parsed into fields; the raw JSON string is kept on the model through
        // setRaw for the caller to inspect.
        model.setRaw(json);

        return model;
    }
}
