/*
 * Generic JSON-backed Parcelable whose whole state is one JSONObject. The typed getters read a key
 * from it and fall back to a default (0, false, empty string, empty array or object) when the key
 * is missing or has the wrong type, printing the exception. put writes into the same object,
 * serializeJson turns it back into text for parceling, and the three constructors fill it from
 * text, from an existing JSONObject, or from a Parcel.
 */
package com.lantanex.app.lanlan.libgiftcount.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleParcelableObject extends ParcelableObject {

    /**
     * Set only through setJson; stays null when the text constructor receives null or empty text.
     */
    protected JSONObject json;

    public SampleParcelableObject(String jsonText) {
        this.parse(jsonText);
    }

    public JSONObject put(String nodeName, Object value) {

        try {
            // Returns the same object, so puts can be chained; if put throws, nothing is stored
            // and the unchanged object is returned.
            return this.json.put(nodeName, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this.json;
    }

    public BigDecimal getBigDecimal(String nodeName) {

        try {
            // Builds the BigDecimal from the value's string form; a missing key yields 0.0.
            return new BigDecimal(this.json.getString(nodeName));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new BigDecimal("0.0");
    }

    public boolean getBoolean(String nodeName) {

        try {
            return this.json.getBoolean(nodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public Double getDouble(String nodeName) {

        try {
            return this.json.getDouble(nodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0.0;
    }

    public int getInt(String nodeName) {

        try {
            return this.json.getInt(nodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public JSONArray getJsonArray(String nodeName) {

        try {
            return this.json.getJSONArray(nodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The fallback array is new and not attached to json, so adding to it does not change this
        // object.
        return new JSONArray();
    }

    public JSONObject getJsonObject(String nodeName) {

        try {
            return this.json.getJSONObject(nodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    public long getLong(String nodeName) {

        try {
            return this.json.getLong(nodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public String getString(String nodeName) {

        try {
            return this.json.getString(nodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public boolean has(String nodeName) {
        return this.json.has(nodeName);
    }

    @Override
    protected String serializeJson() {
        return this.json.toString();
    }

    /**
     * Android unparcels through this static field; it builds the object via the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SampleParcelableObject> CREATOR = new SampleParcelableObjectCreator();

    /**
     * Keeps the given JSONObject itself, not a copy, so later puts also change the caller's
     * object.
     */
    public SampleParcelableObject(JSONObject json)
    {
        this.setJson(json);
    }

    public String toJsonString() {

        this.json = getJson();
        if (this.json != null) {
            return this.json.toString();
        } else {
            // With no JSON, falls back to Object's default string form.
            return this.toString();
        }
    }

    @Override
    protected void setJson(JSONObject o) {
        this.json = o;
    }

    public JSONObject getJson() {
        return this.json;
    }

    public SampleParcelableObject(Parcel parcel) {
        // Restores json by reading the parceled string and reparsing it.
        super.readFromParcel(parcel);
    }
}
