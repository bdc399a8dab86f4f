/*
 * Merchant detail: name, logo, address, coordinates, industry, distance, about text, a list of
 * image strings, a list of outlets and a list of promotion images. It is Parcelable end to end:
 * the outer constructor reads both nested lists through the nested types' CREATORs, so
 * OutletsListData and PromotionImageData must stay Parcelable and keep matching read and write
 * orders. Gson binds by field name, and the annotations map the JSON keys long and lat onto string
 * fields, since long is a Java keyword.
 */
package com.calderio.promotionscomponent.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionMerchantDetailResponseData implements Parcelable{

    public String employer_admin_id;
    public String merchant_name;
    public String merchant_logo;
    public String merchant_address;
    public String point_name;
    @SerializedName("long")
    public String longStr;
    @SerializedName("lat")
    public String latStr;
    public String industry;
    public String distance;
    public String about;
    public String outlets_count;
    public List<String> merchant_image;
    public List<OutletsListData> outlets_list;
    public List<PromotionImageData> promotion;

    /**
     * Read order must mirror writeToParcel: three strings, the image string list, eight strings,
     * then the outlet list and the promotion list. A list written as null reads back as null
     * through createStringArrayList and createTypedArrayList.
     */
    public PromotionMerchantDetailResponseData(Parcel in) {
        employer_admin_id = in.readString();
        merchant_name = in.readString();
        merchant_logo = in.readString();
        // merchant_image sits fourth in the parcel even though it is declared later; writeToParcel
        // puts it in the same position.
        merchant_image = in.createStringArrayList();
        merchant_address = in.readString();
        point_name = in.readString();
        longStr = in.readString();
        latStr = in.readString();
        industry = in.readString();
        distance = in.readString();
        about = in.readString();
        outlets_count = in.readString();
        outlets_list = in.createTypedArrayList(OutletsListData.CREATOR);
        promotion = in.createTypedArrayList(PromotionImageData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employer_admin_id);
        dest.writeString(merchant_name);
        dest.writeString(merchant_logo);
        dest.writeStringList(merchant_image);
        dest.writeString(merchant_address);
        dest.writeString(point_name);
        dest.writeString(longStr);
        dest.writeString(latStr);
        dest.writeString(industry);
        dest.writeString(distance);
        dest.writeString(about);
        dest.writeString(outlets_count);
        // writeTypedList writes each element through its own writeToParcel without class names, so
        // the reader must supply the element type, which the CREATOR passed on read provides.
        dest.writeTypedList(outlets_list);
        dest.writeTypedList(promotion);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild the object from a Parcel, for example when it is read back
     * from an Intent extra.
     */
    public static final Creator<PromotionMerchantDetailResponseData> CREATOR = new Creator<PromotionMerchantDetailResponseData>() {
        @Override
        public PromotionMerchantDetailResponseData createFromParcel(Parcel in) {
            return new PromotionMerchantDetailResponseData(in);
        }

        @Override
        public PromotionMerchantDetailResponseData[] newArray(int size) {
            return new PromotionMerchantDetailResponseData[size];
        }
    };

    /**
     * One outlet: merchant identity, address, distance, logo, coordinates, point name and
     * industry, parcelled as nine strings in declaration order.
     */
    public static class OutletsListData implements Parcelable {

        public String employer_admin_id;
        public String merchant_name;
        public String merchant_address;
        public String distance;
        public String merchant_logo;
        /**
         * The key long cannot be a Java field name, so the annotation binds it to longStr.
         */
        @SerializedName("long")
        public String longStr;
        @SerializedName("lat")
        public String latStr;
        public String point_name;
        public String industry;


        /**
         * Must read the nine strings in the same order writeToParcel writes them.
         */
        public OutletsListData(Parcel in) {
            employer_admin_id = in.readString();
            merchant_name = in.readString();
            merchant_address = in.readString();
            distance = in.readString();
            merchant_logo = in.readString();
            longStr = in.readString();
            latStr = in.readString();
            point_name = in.readString();
            industry = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(employer_admin_id);
            dest.writeString(merchant_name);
            dest.writeString(merchant_address);
            dest.writeString(distance);
            dest.writeString(merchant_logo);
            dest.writeString(longStr);
            dest.writeString(latStr);
            dest.writeString(point_name);
            dest.writeString(industry);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OutletsListData> CREATOR = new Creator<OutletsListData>() {
            @Override
            public OutletsListData createFromParcel(Parcel in) {
                return new OutletsListData(in);
            }

            @Override
            public OutletsListData[] newArray(int size) {
                return new OutletsListData[size];
            }
        };
    }

    /**
     * A promotion shown for the merchant: its id, cover image and owning employer_admin_id,
     * parcelled as three strings.
     */
    public static class PromotionImageData implements Parcelable{

        public String employer_admin_id;
        public String id;
        public String cover_image;

        /**
         * Mirrors the write order: employer_admin_id, then id, then cover_image.
         */
        public PromotionImageData(Parcel in) {
            employer_admin_id = in.readString();
            id = in.readString();
            cover_image = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(employer_admin_id);
            dest.writeString(id);
            dest.writeString(cover_image);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PromotionImageData> CREATOR = new Creator<PromotionImageData>() {
            @Override
            public PromotionImageData createFromParcel(Parcel in) {
                return new PromotionImageData(in);
            }

            @Override
            public PromotionImageData[] newArray(int size) {
                return new PromotionImageData[size];
            }
        };
    }
}
