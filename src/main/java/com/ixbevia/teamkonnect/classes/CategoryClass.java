package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business category: its id and name, and Count, the number of the user's businesses in it (the
 * Cnt column of the category list query; empty where the query has none). Travels as a Parcelable
 * in saved state.
 */
public class CategoryClass implements Parcelable {

    String CategoryId = "";
    String CategoryName = "";
    String Count = "";

    public CategoryClass(String categoryId, String categoryName, String count) {
        this.CategoryId = categoryId;
        this.CategoryName = categoryName;
        this.Count = count;
    }

    public CategoryClass(Parcel in) {
        CategoryId = in.readString();
        CategoryName = in.readString();
        Count = in.readString();
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getCount() {
        return Count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CategoryId);
        dest.writeString(CategoryName);
        dest.writeString(Count);
    }

    public static final Creator<CategoryClass> CREATOR = new Creator<CategoryClass>() {
        @Override
        public CategoryClass createFromParcel(Parcel in) {
            return new CategoryClass(in);
        }

        @Override
        public CategoryClass[] newArray(int size) {
            return new CategoryClass[size];
        }
    };
}
