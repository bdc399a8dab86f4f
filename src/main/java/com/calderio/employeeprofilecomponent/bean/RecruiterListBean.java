/*
 * Holds one recruiter's id, name, email and avatar as strings and lets it move between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the four fields
 * in the same order.
 */
package com.calderio.employeeprofilecomponent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecruiterListBean implements Parcelable {

    public String id;
    public String name;
    public String email;
    public String avatar;

    public RecruiterListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, name, email, avatar. The Parcel constructor reads in exactly this
        // order, so a new field must go at the same position in both, or values shift into the
        // wrong fields. Parcel.writeString accepts null and readString gives it back, so null
        // fields survive the round trip.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.avatar);
    }

    public RecruiterListBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.avatar = in.readString();
    }

    /**
     * The framework uses this to rebuild instances from a Parcel. newArray only allocates, leaving
     * every slot null.
     */
    public static final Parcelable.Creator<RecruiterListBean> CREATOR = new Parcelable
            .Creator<RecruiterListBean>() {
        @Override
        public RecruiterListBean createFromParcel(Parcel source) {
            return new RecruiterListBean(source);
        }

        @Override
        public RecruiterListBean[] newArray(int size) {
            return new RecruiterListBean[size];
        }
    };
}
