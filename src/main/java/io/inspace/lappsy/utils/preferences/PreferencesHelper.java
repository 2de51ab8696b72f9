package io.inspace.lappsy.utils.preferences;

import android.content.Context;

import org.a.a.a.b_2;
import org.a.a.a.c_2;
import org.a.a.a.e;
import org.a.a.a.f;

/**
 * PreferencesHelper class implements methods for storing and retrieving app settings.
 */
public final class PreferencesHelper extends e { 
	private Context context;

	/**
	 * PreferencesHelper constructor for PreferencesHelper class.
	 * 
	 * @param context
	 *            is the context used to open the preferences.
	 */
	public PreferencesHelper(Context context) {
		// The file is named after this class's simple name and opened in mode 0, which is private.
		// Renaming the class points to a new, empty file.
		super(context.getSharedPreferences(PreferencesHelper.class.getSimpleName(), 0)); 
		this.context = context;
	}

	public f getAuthToken() {
		// Each getter passes a key and its default. The default's type, string, int or boolean,
		// decides which wrapper is returned.
		return a("authToken", "");
	}

	public c_2 getId() {
		return a("id", 0);
	}

	public f getGcmRegistrationId() {
		return a("gcmRegistrationId", "");
	}

	public c_2 getAppVersion() {
		return a("appVersion", 0);
	}

	public f getSystemVersion() {
		return a("systemVersion", "");
	}

	public f getLocale() {
		return a("locale", "");
	}

	public f getTimezone() {
		return a("timezone", "");
	}

	public c_2 getDeviceId() {
		return a("deviceId", 0);
	}

	/**
	 * Both first-time flags read as false until something stores them.
	 */
	public b_2 isFirstTime() {
		return a("firstTime", false);
	}
	
	public b_2 isFirstTimeInCamera() {
		return a("firstTimeInCamera", false);
	}
}
