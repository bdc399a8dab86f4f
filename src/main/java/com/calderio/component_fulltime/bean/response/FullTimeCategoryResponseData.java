/*
 * Holds one job category with a selection flag and makes it Parcelable so it can be passed between
 * Android components. The fields are written and read back in one fixed order: id, then name, then
 * the flag as a single byte.
 */
package com.calderio.component_fulltime.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc   : 全职岗位分类
 */
public class FullTimeCategoryResponseData implements Parcelable {

    public String id;
    public String name;
    /**
     * This is client-side selection state, and it travels through the parcel, so a selected item
     * stays selected after being passed.
     */
    public boolean isSelected;

    public FullTimeCategoryResponseData() {
    }

    @Override
    public String toString() {
        return "FullTimeCategoryResponseData{" +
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
     * Must read fields in exactly the order writeToParcel writes them; reordering either side
     * would swap id and name or misread the flag byte.
     */
    public FullTimeCategoryResponseData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<FullTimeCategoryResponseData> CREATOR = new Creator<FullTimeCategoryResponseData>() {
        @Override
        public FullTimeCategoryResponseData createFromParcel(Parcel source) {
            return new FullTimeCategoryResponseData(source);
        }

        @Override
        public FullTimeCategoryResponseData[] newArray(int size) {
            return new FullTimeCategoryResponseData[size];
        }
    };
}
