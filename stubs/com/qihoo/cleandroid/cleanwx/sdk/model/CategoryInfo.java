// Stands in for the outside cleaning kit (com.qihoo.cleandroid): one group of files found by a
// WeChat/QQ or deep scan.
package com.qihoo.cleandroid.cleanwx.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryInfo implements Parcelable {
    public int id;
    public String desc;
    /** Files the user picks one by one on a details page, instead of cleaning the whole group. */
    public boolean detail;
    public long totalSize;
    public ArrayList<String> paths = new ArrayList<>();

    public CategoryInfo(int id, String desc, boolean detail) {
        this.id = id;
        this.desc = desc;
        this.detail = detail;
    }

    protected CategoryInfo(Parcel in) {
        id = in.readInt();
        desc = in.readString();
        detail = in.readInt() != 0;
        totalSize = in.readLong();
        in.readStringList(paths);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(desc);
        dest.writeInt(detail ? 1 : 0);
        dest.writeLong(totalSize);
        dest.writeStringList(paths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
