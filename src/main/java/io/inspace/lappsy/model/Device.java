package io.inspace.lappsy.model;

import com.google.gson.annotations.SerializedName;

/**
 * A registered device of the user, as returned by the devices endpoint.
 */
public class Device extends BaseModel {

    @SerializedName("id")
    private int id;

    @SerializedName("platform")
    private String platform;

    @SerializedName("os_version")
    private String osVersion;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("locale")
    private String locale;

    @SerializedName("token")
    private String token;
}
