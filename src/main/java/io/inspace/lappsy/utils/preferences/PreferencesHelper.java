package io.inspace.lappsy.utils.preferences;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * PreferencesHelper class implements methods for storing and retrieving app settings.
 */
public final class PreferencesHelper extends SharedPreferencesHelper { 
	private Context context;

	/**
	 * PreferencesHelper constructor for PreferencesHelper class.
	 * 
	 * @param context
	 *            is the context used to open the preferences.
	 */
	public PreferencesHelper(Context context) {
		// The file is named after this class's simple name and opened private.
		// Renaming the class points to a new, empty file.
		super(context.getSharedPreferences(PreferencesHelper.class.getSimpleName(), Context.MODE_PRIVATE)); 
		this.context = context;
	}

	public StringPrefField getAuthToken() {
		// Each getter passes a key and its default. The default's type, string, int or boolean,
		// decides which wrapper is returned.
		return stringField("authToken", "");
	}

	public IntPrefField getId() {
		return intField("id", 0);
	}

	public StringPrefField getGcmRegistrationId() {
		return stringField("gcmRegistrationId", "");
	}

	public IntPrefField getAppVersion() {
		return intField("appVersion", 0);
	}

	public StringPrefField getSystemVersion() {
		return stringField("systemVersion", "");
	}

	public StringPrefField getLocale() {
		return stringField("locale", "");
	}

	public StringPrefField getTimezone() {
		return stringField("timezone", "");
	}

	public IntPrefField getDeviceId() {
		return intField("deviceId", 0);
	}

	/**
	 * Both first-time flags read as false until something stores them.
	 */
	public BooleanPrefField isFirstTime() {
		return booleanField("firstTime", false);
	}
	
	public BooleanPrefField isFirstTimeInCamera() {
		return booleanField("firstTimeInCamera", false);
	}
}
