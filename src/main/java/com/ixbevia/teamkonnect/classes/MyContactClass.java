/*
 * Holds a contact's company id, company name and contact name as Strings, filled through setters
 * after the empty constructor or rebuilt from a Parcel. writeToParcel and the Parcel constructor
 * move the three values in one fixed order. CREATOR lets Android restore the object from an Intent
 * extra.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the user's contacts list: the contact's name and the company it belongs to. Filled
 * through its setters and passed to the contact screens as the "B_BusinessObject" Parcelable.
 */
public class MyContactClass implements Parcelable {

    String CompanyID = "";
    String CompanyName = "";
    String ContactName = "";

    public MyContactClass() {
    }

    /**
     * Reads company id, company name, then contact name, mirroring writeToParcel. A different
     * order would swap the company name and the contact name without any error.
     */
    public MyContactClass(Parcel in) {
        CompanyID = in.readString();
        CompanyName = in.readString();
        ContactName = in.readString();
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        this.ContactName = contactName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CompanyID);
        dest.writeString(CompanyName);
        dest.writeString(ContactName);
    }

    public static final Creator<MyContactClass> CREATOR = new Creator<MyContactClass>() {
        @Override
        public MyContactClass createFromParcel(Parcel in) {
            return new MyContactClass(in);
        }

        @Override
        public MyContactClass[] newArray(int size) {
            return new MyContactClass[size];
        }
    };
}
