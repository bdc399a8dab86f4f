/*
 * Carries six strings (redeem_at, title, cover image, time, price and original price) and
 * implements Parcelable so instances can be written to and rebuilt from an Android Parcel.
 */
package com.calderio.promotionscomponent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {

    public String redeem_at;
    public String title;
    public String cover_image;
    public String time;
    public String price;
    public String original_price;
    /**
     * Android calls this creator to rebuild a ScanResult from a Parcel or to allocate an array of
     * them.
     */
    public static final Parcelable.Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel parcel) {
            return new ScanResult(parcel);
        }

        @Override
        public ScanResult[] newArray(int i) {
            return new ScanResult[i];
        }
    };

    /**
     * Leaves every field null, for callers that fill the fields one by one.
     */
    public ScanResult() {

    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * shifts every later field into the wrong slot.
     */
    public ScanResult(Parcel parcel) {
        this.redeem_at =  parcel.readString();
        this.title =  parcel.readString();
        this.cover_image =  parcel.readString();
        this.time =  parcel.readString();
        this.price =  parcel.readString();
        this.original_price =  parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redeem_at);
        dest.writeString(title);
        dest.writeString(cover_image);
        dest.writeString(time);
        dest.writeString(price);
        dest.writeString(original_price);
    }
}
