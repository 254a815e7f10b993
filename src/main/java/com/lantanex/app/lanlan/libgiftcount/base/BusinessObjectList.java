/*
 * ArrayList of BusinessObject subclasses with a helper that turns JSON array text into a JSONArray
 * for subclass constructors to walk.
 */
package com.lantanex.app.lanlan.libgiftcount.base;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class BusinessObjectList<E extends BusinessObject> extends ArrayList<E> {
    protected JSONArray parseJsonArray(String jsonText)
    {
        if (jsonText != null && !jsonText.equals(""))
            try
            {
                return (JSONArray)new JSONTokener(jsonText).nextValue();
            }
            catch (JSONException localJSONException)
            {
                localJSONException.getStackTrace();
            }
        // Null, empty or unparsable text all yield an empty array, so callers can loop without
        // checks.
        return new JSONArray();
    }
}
