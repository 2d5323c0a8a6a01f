/*
 * Holds one site visit's arrival and departure positions as four latitude and longitude Strings,
 * set once in the constructor and read only through getters. writeToParcel and the Parcel
 * constructor carry the four values in the same order, arrival first, so the map screen receives
 * the visit unchanged.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One site visit of a job: where the engineer arrived and where he left, as latitude and longitude
 * Strings. Travels as the "SV_SiteVisitsObject" Parcelable to the job direction map.
 */
public class JobSiteVisitsClass implements Parcelable {

    /**
     * Coordinates are kept as text exactly as given; nothing here parses them or checks their
     * range.
     */
    String ArrivalLatitude = "";
    String ArrivalLongitude = "";
    String LeftLatitude = "";
    String LeftLongitude = "";

    public JobSiteVisitsClass(String arrivalLatitude, String arrivalLongitude, String leftLatitude, String leftLongitude) {
        this.ArrivalLatitude = arrivalLatitude;
        this.ArrivalLongitude = arrivalLongitude;
        this.LeftLatitude = leftLatitude;
        this.LeftLongitude = leftLongitude;
    }

    /**
     * Reads arrival latitude, arrival longitude, left latitude, then left longitude. Swapping two
     * reads would silently mix up a coordinate pair, since all four are strings.
     */
    public JobSiteVisitsClass(Parcel in) {
        ArrivalLatitude = in.readString();
        ArrivalLongitude = in.readString();
        LeftLatitude = in.readString();
        LeftLongitude = in.readString();
    }

    public String getArrivalLatitude() {
        return ArrivalLatitude;
    }

    public String getArrivalLongitude() {
        return ArrivalLongitude;
    }

    public String getLeftLatitude() {
        return LeftLatitude;
    }

    public String getLeftLongitude() {
        return LeftLongitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ArrivalLatitude);
        dest.writeString(ArrivalLongitude);
        dest.writeString(LeftLatitude);
        dest.writeString(LeftLongitude);
    }

    public static final Creator<JobSiteVisitsClass> CREATOR = new Creator<JobSiteVisitsClass>() {
        @Override
        public JobSiteVisitsClass createFromParcel(Parcel in) {
            return new JobSiteVisitsClass(in);
        }

        @Override
        public JobSiteVisitsClass[] newArray(int size) {
            return new JobSiteVisitsClass[size];
        }
    };
}
