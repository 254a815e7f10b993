/*
 * Parcelable factory that rebuilds GiftInfo from its parceled JSON string and makes typed GiftInfo
 * arrays.
 */
package com.lantanex.app.lanlan.libgiftcount.entity;

import android.os.Parcel;
import android.os.Parcelable;

class GiftInfoCreator implements Parcelable.Creator<GiftInfo> {

	public GiftInfo createFromParcel(Parcel source) {
		return new GiftInfo(source);
	}

	public GiftInfo[] newArray(int size) {
		return new GiftInfo[size];
	}

}
