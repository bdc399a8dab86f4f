package com.calderio.router.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A skill (work type) a member can pick, with its names per language and the selection flags the
 * skill pages keep. Handed between the skill pages in bundles (Parcelable) and kept in the cached
 * profile (Serializable).
 */
public class EmployeeSkillsBean implements Serializable, Parcelable {
    public String id;
    public String name;
    public String en_name;
    public String german_name;
    public boolean isSelected;
    public boolean checked_skill;
    public boolean checked_desire_skill;

    public EmployeeSkillsBean() {
    }

    protected EmployeeSkillsBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        en_name = in.readString();
        german_name = in.readString();
        isSelected = in.readByte() != 0;
        checked_skill = in.readByte() != 0;
        checked_desire_skill = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(en_name);
        dest.writeString(german_name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (checked_skill ? 1 : 0));
        dest.writeByte((byte) (checked_desire_skill ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmployeeSkillsBean> CREATOR = new Creator<EmployeeSkillsBean>() {
        @Override
        public EmployeeSkillsBean createFromParcel(Parcel in) {
            return new EmployeeSkillsBean(in);
        }

        @Override
        public EmployeeSkillsBean[] newArray(int size) {
            return new EmployeeSkillsBean[size];
        }
    };
}
