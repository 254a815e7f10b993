/*
 * Gift event record kept as one JSONObject. Each getter reads a fixed key through the base class's
 * typed getters, so a missing key gives 0, false or an empty string instead of an error, and the
 * setters write the gift count, time and total diamond back into the same object. It can be built
 * empty, from JSON text or object, or from a Parcel, and its own CREATOR makes unparceling yield a
 * GiftInfo.
 */
package com.lantanex.app.lanlan.libgiftcount.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lantanex.app.lanlan.libgiftcount.base.SampleParcelableObject;

import org.json.JSONObject;

/**
 * 礼物信息实体类
 * 包含送礼用户、收礼用户及礼物本身的信息
 */
public class GiftInfo extends SampleParcelableObject {

	public GiftInfo()
	{
		// Starts from an empty object so the setters have a JSONObject to write into before any
		// data arrives.
		super("{}");
	}

	public String getUsername()
	{
		return this.getString("username");
	}

	public int getVipLevel()
	{
		return this.getInt("vipLv");
	}

	public void setGiftCount(int giftCount) {
		this.put("giftCount", giftCount);
	}

	public void setCurrentTime(long currentTime)
	{
		this.put("currentTime", currentTime);
	}

    public double getCurrentGiftDiamond() {
        return this.getDouble("currentGiftDiamond");
    }

	public long getCurrentTime() {
		return this.getLong("currentTime");
	}

	public String getFromUserUrl() {
		return this.getString("fromUserUrl");
	}

	public int getGiftCount() {
		return this.getInt("giftCount");
	}

	public String getGiftId() {
		return this.getString("giftId");
	}

	public String getGiftName() {
		return this.getString("giftName");
	}

	public String getGiftUrl() {
		return this.getString("giftUrl");
	}

	public int getGroupNum() {
		return this.getInt("groupNum");
	}

	public boolean isFans() {
		return this.getBoolean("isFans");
	}

	public int getStartCount() {
		return this.getInt("startCount");
	}

	public String getToUserId() {
		return this.getString("toUserId");
	}

	public String getToUsername() {
		// The key is spelled tousername, all lowercase, unlike toUserId and toUserUrl.
		return this.getString("tousername");
	}

	public String getToUserUrl() {
		return this.getString("toUserUrl");
	}

	public int getToVipLevel() {
		return this.getInt("toVipLv");
	}

    public double getTotalGiftDiamond() {
        return this.getDouble("totalGiftDiamond");
    }

	public int getType() {
		return this.getInt("type");
	}

	public String getUserId() {
		return this.getString("userId");
	}

    public void setTotalGiftDiamond(double d) {

    	this.put("totalGiftDiamond", d);
    }

	public GiftInfo(JSONObject json) {
		super(json);
	}

	public GiftInfo(String jsonText) {
		super(jsonText);
	}

	public static final Parcelable.Creator<GiftInfo> CREATOR = new GiftInfoCreator();

	public GiftInfo(Parcel parcel) {
		super(parcel);
	}

}
