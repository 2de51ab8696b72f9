/*
 * Registers this device with the server, or updates an existing device record, by sending the same
 * five "device[...]" form fields with the auth token. registerDevice reads the OS version and time
 * zone from the running system, while updateDevice takes them as arguments. Both narrow the
 * response to its "device" part with the inherited extractArray and map the result to a Device.
 */
package io.inspace.lappsy.networking.api;

import android.os.Build;

import io.inspace.lappsy.model.Device;
import io.inspace.lappsy.networking.FormParams;

import java.util.TimeZone;

import org.apache.http.client.HttpClient;
import org.json.JSONException;

@SuppressWarnings("unchecked")
public class DeviceApi extends BaseApiClient {

    public DeviceApi(HttpClient client) {
        super(client);
    }

    public Device registerDevice(String token, String authToken, String locale) {
        // The time zone is the default zone's short display name with daylight time ignored, as
        // getDisplayName(false, TimeZone.SHORT) returns it.
        String json = post("/mobile/v1/devices", FormParams
                .create()
                .add("device[platform]", "Android")
                .add("device[os_version]", Build.VERSION.RELEASE)
                .add("device[timezone]", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                .add("device[locale]", locale)
                .add("device[token]", token)
                .getPairs(),
                authToken);
        
        // On a JSONException the stack trace is printed and the unmodified response is parsed
        // below. Any other throwable returns that same parse at once, so both failure paths yield
        // a Device built from the full body.
        try {
			json = extractArray(json, "device");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		    return jsonParser.fromJson(json, Device.class);
		}
        return jsonParser.fromJson(json, Device.class);
    }
    
    public Device updateDevice(int deviceId, String token, String osVersion, String timeZone, String locale, String authToken) {
        // deviceId is appended directly to the path, so 5 gives "/mobile/v1/devices/5".
        String json = put("/mobile/v1/devices/" + deviceId, FormParams
                .create()
                .add("device[platform]", "Android")
                .add("device[os_version]", osVersion)
                .add("device[timezone]", timeZone)
                .add("device[locale]", locale)
                .add("device[token]", token)
                .getPairs(),
                authToken);
        
        try {
			json = extractArray(json, "device");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		    return jsonParser.fromJson(json, Device.class);
		}
        return jsonParser.fromJson(json, Device.class);
    }
}
