/*
 * Lets a JSON-backed object travel through a Parcel as one string. Writing asks the subclass to
 * serialize and writes that text. Reading takes the string back and passes it through setData, so
 * the superclass rebuilds its state.
 */
package com.tormevex.app.client.libgiftcount.base;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableObject extends BaseJsonObject implements Parcelable {
    private String data;

    // Re-applies the string read from the parcel
    private void restore() {
        setData(data);
    }

    protected abstract String serialize();

    @Override
    protected void setData(String data) {
        super.setData(data);
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field is updated here so it holds the latest serialized form, not the text first
        // given to setData.
        data = serialize();
        parcel.writeString(data);
    }

    protected void readFromParcel(Parcel parcel) {
        this.data = parcel.readString();
        restore();
    }

}
