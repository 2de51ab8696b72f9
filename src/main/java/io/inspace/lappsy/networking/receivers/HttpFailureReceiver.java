package io.inspace.lappsy.networking.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns failure broadcasts into ErrorListener calls. Nothing is reported when no listener is set.
 */
public class HttpFailureReceiver extends BroadcastReceiver {
    private ErrorListener errorListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        if(errorListener != null) {
            try {
                // The message extra must be JSON with a "result" string. With no message, a fixed
                // connectivity text is sent with code 400, as a failure.
                errorListener.onFailure(intent.getAction(), message != null ? 0 : 400, message != null ? new JSONObject(message).getString("result") : "Something went wrong, please check your internet connection :(");
            } catch (JSONException e) {
                // Unparseable JSON, or JSON without "result", is reported with code 400.
                errorListener.onFailure(intent.getAction(), 400, "Something went wrong :(");
            }
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
