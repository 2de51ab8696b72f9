/*
 * Common base for the Gson models, holding the error, errors, status and meta members a response
 * may carry, plus a raw string set by the caller.
 */
package io.inspace.lappsy.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import io.inspace.lappsy.model.trackables.Trackable;

import java.io.Serializable;

public class BaseModel extends Trackable implements Serializable {

    @SerializedName("error")
    private String error;

    @SerializedName("errors")
    private JsonObject errors;

    @SerializedName("status")
    private int status;

    @SerializedName("meta")
    private JsonObject meta;

    private String raw;

    public String getError() {
        return error;
    }

    public JsonObject getErrors() {
        return errors;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Any failure falls back to 1: meta missing, no "total" member, or a value that is not a
     * number. For example, a response with no meta block gives 1.
     */
    public int getTotal() {

        int total;
        try {
            total = meta.get("total").getAsInt();
        } catch (Exception e) {
            total = 1;
        }

        return total;
    }

    /**
     * No fallback here: Gson's JsonObject.get returns null for an absent key, so a missing key or
     * a null meta makes this call throw.
     */
    public String getKeyFromMeta(String key) {
        return meta.get(key).getAsString();
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
