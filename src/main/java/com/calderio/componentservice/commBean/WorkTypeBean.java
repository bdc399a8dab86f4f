/*
 * Holds a work type's id, name and chosen flag, and lets it travel between Android components as a
 * Parcelable.
 */
package com.calderio.componentservice.commBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work type (industry) the user can prefer.
 */
public class WorkTypeBean implements Parcelable {
    public String industryId;
    public String industry;
    public boolean isChoose;

    public WorkTypeBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, then name, then the flag.
     */
    protected WorkTypeBean(Parcel in) {
        industryId = in.readString();
        industry = in.readString();
        // A Parcel is given the boolean as a byte, so any non-zero byte reads back as chosen.
        isChoose = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(industryId);
        dest.writeString(industry);
        // Writes 1 for chosen and 0 otherwise, to match the read above.
        dest.writeByte((byte) (isChoose ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkTypeBean> CREATOR = new Creator<WorkTypeBean>() {
        @Override
        public WorkTypeBean createFromParcel(Parcel in) {
            return new WorkTypeBean(in);
        }

        @Override
        public WorkTypeBean[] newArray(int size) {
            return new WorkTypeBean[size];
        }
    };
}
