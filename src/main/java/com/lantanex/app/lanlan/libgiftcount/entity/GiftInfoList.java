/*
 * List of GiftInfo that converts to and from JSON array text, each element wrapping one object of
 * the array.
 */
package com.lantanex.app.lanlan.libgiftcount.entity;

import com.lantanex.app.lanlan.libgiftcount.base.BusinessObjectList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftInfoList extends BusinessObjectList<GiftInfo>
{

	public GiftInfoList()
	{
	}

	public String toJsonString()
	{

		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < this.size(); i++)
		{
			jsonArray.put((this.get(i)).getJson());
		}

		try
		{
			// Wraps the array under a key so getString can render it as array text; an empty list
			// gives "[]".
			jsonObject.put("json", jsonArray);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		try
		{
			return jsonObject.getString("json");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return "[]";
	}

	public GiftInfoList(String jsonText)
	{
		JSONArray jsonArray = super.parseJsonArray(jsonText);
		for (int i = 0; i < jsonArray.length(); ++i)
			try {
				// Elements that are not JSON objects throw and are skipped, so the list may be
				// shorter than the array.
				this.add(new GiftInfo(jsonArray.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
