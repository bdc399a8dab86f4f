/*
 * Holds one job location entry with a selection flag and makes it Parcelable for passing between
 * Android components. id and name are written as strings and the flag as one byte, 1 for true and
 * 0 for false. The Parcel constructor reads them back in that same order.
 */
package com.calderio.component_fulltime.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc   : 全职岗位地址列表
 */
public class FullTimeLocationListResponseData implements Parcelable {


    public String id;
    public String name;
    public boolean isSelected;

    public FullTimeLocationListResponseData() {
    }

    @Override
    public String toString() {
        return "FullTimeLocationListResponseData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Any nonzero byte reads as selected; the read order must mirror writeToParcel, or fields end
     * up in the wrong place.
     */
    public FullTimeLocationListResponseData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<FullTimeLocationListResponseData> CREATOR = new Creator<FullTimeLocationListResponseData>() {
        @Override
        public FullTimeLocationListResponseData createFromParcel(Parcel source) {
            return new FullTimeLocationListResponseData(source);
        }

        @Override
        public FullTimeLocationListResponseData[] newArray(int size) {
            return new FullTimeLocationListResponseData[size];
        }
    };
}
