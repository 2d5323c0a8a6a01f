package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A postcode of the postcode table: its id (PostCodeID) and its text (PostCodeName). Travels as a
 * Parcelable in the business screens' saved state.
 */
public class Postcode implements Parcelable {

    String ID = "";
    String PostCode = "";

    public Postcode(String id, String postCode) {
        this.ID = id;
        this.PostCode = postCode;
    }

    public Postcode(Parcel in) {
        ID = in.readString();
        PostCode = in.readString();
    }

    public String getID() {
        return ID;
    }

    public String getPostCode() {
        return PostCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(PostCode);
    }

    public static final Creator<Postcode> CREATOR = new Creator<Postcode>() {
        @Override
        public Postcode createFromParcel(Parcel in) {
            return new Postcode(in);
        }

        @Override
        public Postcode[] newArray(int size) {
            return new Postcode[size];
        }
    };
}
