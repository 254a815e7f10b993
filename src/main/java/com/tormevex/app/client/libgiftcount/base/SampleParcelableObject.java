/*
 * Wraps a JSONObject and offers typed getters that never throw JSONException. A missing or wrongly
 * typed key prints a stack trace and returns a default: 0, 0L, 0.0, false, "", a new empty array
 * or object, or BigDecimal 0.0. serialize and toJsonString both emit the current JSON text. The
 * Parcel constructor and CREATOR restore an instance from that text.
 */
package com.tormevex.app.client.libgiftcount.base;

import android.os.Parcel;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleParcelableObject extends ParcelableObject {
    /**
     * Getters, putValue and hasKey all dereference this field directly, so it must be set before
     * they are called.
     */
    protected JSONObject json;


    public SampleParcelableObject(String data) {
        setData(data);
    }

    public SampleParcelableObject(JSONObject json) {
        setJson(json);
    }


    @Override
    protected void setJson(JSONObject json) {
        this.json = json;
    }

    @Override
    protected String serialize() {
        return this.json.toString();
    }


    public String toJsonString() {
        // getJson only returns the field, so this assignment leaves it as it was.
        this.json = getJson();
        if (json != null)
            return this.json.toString();
        // When no JSON is held, the text falls back to Object.toString, not "{}".
        return toString();
    }

    /**
     * Changes the held object in place and returns that same instance, so callers see the update
     * on the object itself.
     */
    public JSONObject putValue(String key, Object value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.json;
    }

    public JSONObject getJson() {
        return this.json;
    }

    public BigDecimal getBigDecimal(String key) {
        try {
            // The value is read as text and then parsed, so a stored number 12.5 or the string
            // "12.50" both become exact decimals.
            BigDecimal b = new BigDecimal(json.getString(key));
            return b;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new BigDecimal("0.0");
    }

    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public Double getDouble(String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException de) {
            de.printStackTrace();
        }
        return 0;
    }

    public JSONArray getJSONArray(String key) {
        JSONArray array = new JSONArray();
        try {
            array = json.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public JSONObject getJSONObject(String key) {
        // This local shadows the field; the empty object is returned only when the key is absent
        // or not an object.
        JSONObject json = new JSONObject();
        try {
            json = this.json.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public long getLong(String key) {
        try {
            return json.getLong(key);
        } catch (JSONException de) {
            de.printStackTrace();
        }
        return 0L;
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty string here cannot be told apart from a key whose value really is "".
        return "";
    }


    public boolean hasKey(String key) {
        boolean has = json.has(key);
        return has;
    }


    public static final Creator<SampleParcelableObject> CREATOR = new Creator<SampleParcelableObject>() {
        @Override
        public SampleParcelableObject createFromParcel(Parcel parcel) {
            // Rebuilds through the Parcel constructor, which reads the single string written by
            // writeToParcel.
            return new SampleParcelableObject(parcel);
        }

        @Override
        public SampleParcelableObject[] newArray(int size) {
            return new SampleParcelableObject[size];
        }
    };

    public SampleParcelableObject(Parcel parcel) {
        super.readFromParcel(parcel);
    }
}
