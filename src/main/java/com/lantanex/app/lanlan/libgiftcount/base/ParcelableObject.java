/*
 * Makes JSON-backed objects Parcelable by sending their JSON as a single string. writeToParcel
 * serializes the current JSON through the subclass's serializeJson, and readFromParcel reads that
 * string back and runs it through parse, which calls setJson.
 */
package com.lantanex.app.lanlan.libgiftcount.base;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableObject extends BusinessObject implements Parcelable {

    // cache à la fin de parse
    private String jsonText;

    protected abstract String serializeJson();

    // 用 readFromParcel 读到的 jsonText 重新解析出 JSON 数据
    private void reparse()
    {
        this.parse(this.jsonText);
    }

    @Override
    protected void parse(String jsonText)
    {
        super.parse(jsonText);
        this.jsonText = jsonText;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1)
    {
        // Serializing here instead of reusing the cached text carries any changes made after
        // parsing.
        this.jsonText = this.serializeJson();
        arg0.writeString(this.jsonText);

    }

    protected void readFromParcel(Parcel arg0)
    {
        this.jsonText = arg0.readString();
        this.reparse();
    }
}
