/*
 * Keeps one country row's nine columns as Strings, built either from all nine values at once or
 * from a Parcel. Only the id and name have getters. The audit and deletion columns are carried
 * along so that writeToParcel and the Parcel constructor, which move all nine in the same order,
 * rebuild an identical object. CREATOR lets Android recreate single instances and arrays when the
 * saved state is restored.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the country table (or the ListAllCountry reply), every column kept as a String in
 * the table's order. Travels as a Parcelable in the business screens' saved state.
 */
public class Country implements Parcelable {

    String CountryID = "";
    String CountryName = "";
    String CreatedBy = "";
    String CreatedDate = "";
    String ModifiedBy = "";
    String ModifiedDate = "";
    String DeletedBy = "";
    String DeletedDate = "";
    String DeletedFlag = "";

    /**
     * Replaces every "" default with its argument, so a null passed here stays null in the object
     * and comes back as null from its parcel.
     */
    public Country(String countryID, String countryName, String createdBy, String createdDate, String modifiedBy, String modifiedDate, String deletedBy, String deletedDate, String deletedFlag) {
        this.CountryID = countryID;
        this.CountryName = countryName;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.ModifiedBy = modifiedBy;
        this.ModifiedDate = modifiedDate;
        this.DeletedBy = deletedBy;
        this.DeletedDate = deletedDate;
        this.DeletedFlag = deletedFlag;
    }

    /**
     * Field order here must match writeToParcel one for one: nine reads for nine writes, CountryID
     * first and DeletedFlag last.
     */
    public Country(Parcel in) {
        CountryID = in.readString();
        CountryName = in.readString();
        CreatedBy = in.readString();
        CreatedDate = in.readString();
        ModifiedBy = in.readString();
        ModifiedDate = in.readString();
        DeletedBy = in.readString();
        DeletedDate = in.readString();
        DeletedFlag = in.readString();
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CountryID);
        dest.writeString(CountryName);
        dest.writeString(CreatedBy);
        dest.writeString(CreatedDate);
        dest.writeString(ModifiedBy);
        dest.writeString(ModifiedDate);
        dest.writeString(DeletedBy);
        dest.writeString(DeletedDate);
        dest.writeString(DeletedFlag);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
