/*
 * Holds one contact's id, first name, surname, company id and company name as Strings. It is
 * filled through the no-argument constructor and the setters, or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor move the five fields in one fixed order, and CREATOR is
 * the hook Android uses to rebuild the object on the receiving side.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact as the task screens receive it: its id, names and company. Travels as the
 * "B_ContactObject" Parcelable.
 */
public class ContactClass implements Parcelable {

    /**
     * Each field starts as "", so a contact built with the no-argument constructor and never set
     * returns empty strings rather than null.
     */
    String ContactID = "";
    String FirstName = "";
    String SurName = "";
    String CompanyID = "";
    String CompanyName = "";

    public ContactClass() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Reordering either
     * side would put, say, the surname into FirstName without any error, since every field is a
     * String.
     */
    public ContactClass(Parcel in) {
        ContactID = in.readString();
        FirstName = in.readString();
        SurName = in.readString();
        CompanyID = in.readString();
        CompanyName = in.readString();
    }

    public String getContactID() {
        return ContactID;
    }

    public void setContactID(String contactID) {
        this.ContactID = contactID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getSurName() {
        return SurName;
    }

    public void setSurName(String surName) {
        this.SurName = surName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ContactID);
        dest.writeString(FirstName);
        dest.writeString(SurName);
        dest.writeString(CompanyID);
        dest.writeString(CompanyName);
    }

    public static final Creator<ContactClass> CREATOR = new Creator<ContactClass>() {
        @Override
        public ContactClass createFromParcel(Parcel in) {
            return new ContactClass(in);
        }

        @Override
        public ContactClass[] newArray(int size) {
            return new ContactClass[size];
        }
    };
}
