/*
 * A promotion category entry (URL path, category label, int icon resource id, category id) that
 * implements Parcelable so it can be written to and rebuilt from an Android Parcel.
 */
package com.calderio.promotionscomponent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionCategoryBean implements Parcelable {

    public String urlPath;
    public String promotionCategory;
    public int iconResource;
    public String categoryId;

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays;
     * it delegates to the Parcel constructor.
     */
    public static final Creator<PromotionCategoryBean> CREATOR = new Creator<PromotionCategoryBean>() {
        @Override
        public PromotionCategoryBean createFromParcel(Parcel parcel) {
            return new PromotionCategoryBean(parcel);
        }

        @Override
        public PromotionCategoryBean[] newArray(int i) {
            return new PromotionCategoryBean[i];
        }
    };

    public PromotionCategoryBean() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(urlPath);
        parcel.writeString(promotionCategory);
        parcel.writeInt(iconResource);
        parcel.writeString(categoryId);
    }

    public PromotionCategoryBean(Parcel parcel) {
        urlPath = parcel.readString();
        promotionCategory = parcel.readString();
        iconResource = parcel.readInt();
        categoryId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
