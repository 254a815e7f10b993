/*
 * Holds one gift event as JSON. Each getter reads one fixed key and falls back to the base class
 * defaults when the key is missing. The setters write back into the same JSON, so later
 * serialization or parceling carries the updated values. It can be built from JSON text, such as a
 * view command argument, from a JSONObject, or from a Parcel. The no-argument form starts from an
 * empty object.
 */
package com.tormevex.app.client.libgiftcount.entity;

import android.os.Parcel;

import com.tormevex.app.client.libgiftcount.base.SampleParcelableObject;

import org.json.JSONObject;

public class GiftInfo extends SampleParcelableObject {
    public long getCurrentTime() {
        // A missing "currentTime" yields 0L rather than an error, so 0 also means unset.
        return getLong("currentTime");
    }

    public double getCurrentGiftDiamond() {
        return getDouble("currentGiftDiamond");
    }

    public int getToVipLv(){
        return getInt("toVipLv");
    }

    public int getVipLv() {
        return getInt("vipLv");
    }

    public GiftInfo() {
        // Starts from the text of an empty JSON object, so every getter returns its default until
        // values are put.
        super("{}");
    }

    public GiftInfo(String data) {
        super(data);
    }

    public GiftInfo(JSONObject json) {
        super(json);
    }

    public void setCurrentTime(long currentTime) {
        // Overwrites any existing "currentTime" value in the held JSON.
        putValue("currentTime", currentTime);
    }

    public String getFromUserUrl() {
        return getString("fromUserUrl");
    }

    public int getGiftCount() {
        return getInt("giftCount");
    }

    public String getGiftId() {
        return getString("giftId");
    }

    public String getGiftName() {
        return getString("giftName");
    }

    public String getGiftUrl() {
        return getString("giftUrl");
    }

    public int getGroupNum() {
        return getInt("groupNum");
    }

    public int getStartCount() {
        return getInt("startCount");
    }

    public String getToUserId() {
        return getString("toUserId");
    }

    public String getTousername() {
        // The key is all lower case, "tousername", unlike "toUserId" and "toUserUrl"; senders must
        // use exactly this spelling.
        return getString("tousername");
    }

    public String getToUserUrl() {
        return getString("toUserUrl");
    }

    public double getTotalGiftDiamond() {
        return getDouble("totalGiftDiamond");
    }

    public int getType() {
        return getInt("type");
    }

    public String getUserId() {
        return getString("userId");
    }

    public String getUsername() {
        return getString("username");
    }

    public void setGiftCount(int giftCount) {
        // Together with setTotalGiftDiamond, this lets a running count and diamond total be
        // updated on the same record.
        putValue("giftCount", giftCount);
    }

    public void setTotalGiftDiamond(double totalGiftDiamond) {
        putValue("totalGiftDiamond", totalGiftDiamond);
    }

    /**
     * Its own CREATOR makes a Parcel yield a GiftInfo rather than the base type.
     */
    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel parcel) {
            return new GiftInfo(parcel);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

    public GiftInfo(Parcel parcel) {
        super(parcel);
    }
}
