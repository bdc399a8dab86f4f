/*
 * Parcelable holder for one cover entry (id, title, cover, opened) plus a selection flag, so it
 * can pass through Android Parcels.
 */
package com.sollerex.component_yypay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedpackConverBean implements Parcelable {

    public String id;
    public String title;
    public String cover;
    public String opened;

    public boolean isSelected = false;

    public RedpackConverBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields in exactly this order, so both must change together.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.opened);
        // The boolean travels as one byte, 1 or 0. On reading, any nonzero byte becomes true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public RedpackConverBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.opened = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RedpackConverBean> CREATOR = new Parcelable.Creator<RedpackConverBean>() {
        @Override
        public RedpackConverBean createFromParcel(Parcel source) {
            return new RedpackConverBean(source);
        }

        @Override
        public RedpackConverBean[] newArray(int size) {
            return new RedpackConverBean[size];
        }
    };
}
