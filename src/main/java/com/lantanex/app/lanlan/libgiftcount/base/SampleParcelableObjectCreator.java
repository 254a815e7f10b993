/*
 * Parcelable factory for SampleParcelableObject: createFromParcel rebuilds one from the JSON
 * string in the Parcel, and newArray gives an empty typed array.
 */
package com.lantanex.app.lanlan.libgiftcount.base;

import android.os.Parcel;
import android.os.Parcelable;

class SampleParcelableObjectCreator implements Parcelable.Creator<SampleParcelableObject> {

    public SampleParcelableObject createFromParcel(Parcel source) {
        return new SampleParcelableObject(source);
    }

    public SampleParcelableObject[] newArray(int size) {
        return new SampleParcelableObject[size];
    }

}
