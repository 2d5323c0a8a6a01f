/*
 * Keeps one county row's nine columns as Strings, set all at once by the full constructor or
 * restored from a Parcel. Only CountyId and CountyName have getters. The audit and deletion
 * columns exist so that a parcel round trip keeps the whole row. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR is what Android calls to restore the object from
 * saved state.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A county of the county table (or the ListCountyDetails reply), every column kept as a String in
 * the table's order. Travels as a Parcelable in the business screens' saved state.
 */
public class County implements Parcelable {

    String CountyId = "";
    String CountyName = "";
    String CreatedBy = "";
    String CreatedDate = "";
    String ModifiedBy = "";
    String ModifiedDate = "";
    String DeletedBy = "";
    String DeletedDate = "";
    String DeletedFlag = "";

    /**
     * Every argument overwrites its "" default, so a null argument leaves a null field, which the
     * parcel then carries as null.
     */
    public County(String countyId, String countyName, String createdBy, String createdDate, String modifiedBy, String modifiedDate, String deletedBy, String deletedDate, String deletedFlag) {
        this.CountyId = countyId;
        this.CountyName = countyName;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.ModifiedBy = modifiedBy;
        this.ModifiedDate = modifiedDate;
        this.DeletedBy = deletedBy;
        this.DeletedDate = deletedDate;
        this.DeletedFlag = deletedFlag;
    }

    /**
     * Nine reads in the same order as the nine writes in writeToParcel; a mismatch would shift
     * every later column.
     */
    public County(Parcel in) {
        CountyId = in.readString();
        CountyName = in.readString();
        CreatedBy = in.readString();
        CreatedDate = in.readString();
        ModifiedBy = in.readString();
        ModifiedDate = in.readString();
        DeletedBy = in.readString();
        DeletedDate = in.readString();
        DeletedFlag = in.readString();
    }

    public String getCountyId() {
        return CountyId;
    }

    public String getCountyName() {
        return CountyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CountyId);
        dest.writeString(CountyName);
        dest.writeString(CreatedBy);
        dest.writeString(CreatedDate);
        dest.writeString(ModifiedBy);
        dest.writeString(ModifiedDate);
        dest.writeString(DeletedBy);
        dest.writeString(DeletedDate);
        dest.writeString(DeletedFlag);
    }

    /**
     * Android calls createFromParcel to restore a County and newArray to size arrays of them. The
     * field name CREATOR is required by the Parcelable contract.
     */
    public static final Creator<County> CREATOR = new Creator<County>() {
        @Override
        public County createFromParcel(Parcel in) {
            return new County(in);
        }

        @Override
        public County[] newArray(int size) {
            return new County[size];
        }
    };
}
