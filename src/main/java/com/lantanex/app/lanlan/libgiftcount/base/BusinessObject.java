/*
 * Base for objects built from JSON text: parse turns the text into a JSONObject and passes it to
 * the subclass's setJson, which decides what state to keep. The top-level value must be a JSON
 * object for the cast to succeed.
 */
package com.lantanex.app.lanlan.libgiftcount.base;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BusinessObject {

    protected abstract void setJson(JSONObject jsonObject);

    protected void parse(String jsonText)
    {
        // Null or empty text skips setJson entirely, leaving subclass state as it was.
        if (jsonText != null && !jsonText.equals(""))
            try
            {
                setJson((JSONObject)new JSONTokener(jsonText).nextValue());
            }
            catch (JSONException localJSONException)
            {
                Log.v("BusinessObject", localJSONException.getMessage());
                localJSONException.getStackTrace();
            }
    }
}
