/*
 * Carries a finished transfer's id, amount, remark, receiver names and source so it can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.calderio.componentservice.commBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a transfer payment.
 */
public class TransferPayReuslt implements Parcelable {
    public String id;
    public String amount;
    public String remark;
    public String receiver_member_name;
    public String receiver_nick_name;
    /**
     * 1 = paid from a chat.
     */
    public int source;

    public TransferPayReuslt() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field has to go at
     * the same place in both methods, or every value after it lands in the wrong field.
     */
    protected TransferPayReuslt(Parcel in) {
        id = in.readString();
        amount = in.readString();
        remark = in.readString();
        receiver_member_name = in.readString();
        receiver_nick_name = in.readString();
        source = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(amount);
        dest.writeString(remark);
        dest.writeString(receiver_member_name);
        dest.writeString(receiver_nick_name);
        dest.writeInt(source);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android uses this to rebuild the object from a Parcel, for example when it is read back from
     * an Intent extra.
     */
    public static final Creator<TransferPayReuslt> CREATOR = new Creator<TransferPayReuslt>() {
        @Override
        public TransferPayReuslt createFromParcel(Parcel in) {
            return new TransferPayReuslt(in);
        }

        @Override
        public TransferPayReuslt[] newArray(int size) {
            return new TransferPayReuslt[size];
        }
    };
}
