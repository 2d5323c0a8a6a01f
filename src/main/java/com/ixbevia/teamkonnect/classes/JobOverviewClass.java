/*
 * Holds an overview record of one job as fourteen string fields so it can be passed between
 * Android components as a Parcelable. writeToParcel emits every field through its getter, and the
 * Parcel constructor restores them through the setters in the same order. CREATOR and getCreator
 * expose that constructor to the framework.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class JobOverviewClass implements Parcelable {
    /**
     * Each field defaults to "", so a default-constructed object returns empty strings, not null,
     * from its getters until a setter stores something else.
     */
    String JobId = "";
    String CustomerName = "";
    String PONumber = "";
    String JobRefNo = "";
    String Address = "";
    String RequestedBy = "";
    String RequestedContactNo = "";
    String JobDescription = "";
    String Latitude = "";
    String Longitude = "";
    String AccountNo = "";
    String Country = "";
    String Email = "";
    String  PostCode = "";

    public JobOverviewClass() {

    }

    /**
     * Reads the fourteen strings in the order writeToParcel writes them, PostCode last. Because
     * the Parcel is positional, skipping AccountNo here would put the account number into Country,
     * the country into Email and the email into PostCode, and would leave the real post code
     * unread.
     */
    public JobOverviewClass(Parcel in) {
        this.setJobId(in.readString());
        this.setCustomerName(in.readString());
        this.setPONumber(in.readString());
        this.setJobRefNo(in.readString());
        this.setAddress(in.readString());
        this.setRequestedBy(in.readString());
        this.setRequestedContactNo(in.readString());
        this.setJobDescription(in.readString());
        this.setLatitude(in.readString());
        this.setLongitude(in.readString());
        this.setAccountNo(in.readString());
        this.setCountry(in.readString());
        this.setEmail(in.readString());
        this.setPostCode(in.readString());

    }

    /**
     * Sets eleven of the fourteen fields; AccountNo, Country and Email are not parameters and stay
     * "" until their setters are called, while a null argument is stored as null.
     */
    public JobOverviewClass(String JobId, String CustomerName, String PONumber,
                            String JobRefNo, String Address, String RequestedBy,
                            String RequestedContactNo, String JobDescription,
                            String Latitude, String Longitude,String PostCode) {
        this.JobId = JobId;
        this.CustomerName = CustomerName;
        this.PONumber = PONumber;
        this.JobRefNo = JobRefNo;
        this.Address = Address;
        this.RequestedBy = RequestedBy;
        this.RequestedContactNo = RequestedContactNo;
        this.JobDescription = JobDescription;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.PostCode=PostCode;
    }


    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        JobId = jobId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getPONumber() {
        return PONumber;
    }

    /**
     * The parameter has the same name as the field, so this.PONumber is needed to assign the field
     * instead of the parameter itself.
     */
    public void setPONumber(String PONumber) {
        this.PONumber = PONumber;
    }

    public String getJobRefNo() {
        return JobRefNo;
    }

    public void setJobRefNo(String jobRefNo) {
        JobRefNo = jobRefNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRequestedBy() {
        return RequestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        RequestedBy = requestedBy;
    }

    public String getRequestedContactNo() {
        return RequestedContactNo;
    }

    public void setRequestedContactNo(String requestedContactNo) {
        RequestedContactNo = requestedContactNo;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    /**
     * Returns the same CREATOR object as the static field.
     */
    public static Parcelable.Creator<JobOverviewClass> getCreator() {
        return CREATOR;
    }

    /**
     * Returns 0 because the parcel carries only strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes through the getters, so a field set to null is written as a null string and read back
     * as null, not as the "" default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getJobId());
        dest.writeString(getCustomerName());
        dest.writeString(getPONumber());
        dest.writeString(getJobRefNo());
        dest.writeString(getAddress());
        dest.writeString(getRequestedBy());
        dest.writeString(getRequestedContactNo());
        dest.writeString(getJobDescription());
        dest.writeString(getLatitude());
        dest.writeString(getLongitude());
        dest.writeString(getAccountNo());
        dest.writeString(getCountry());
        dest.writeString(getEmail());
        dest.writeString(getPostCode());
    }

    /**
     * The framework finds this public static field by name; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<JobOverviewClass> CREATOR = new Parcelable.Creator<JobOverviewClass>() {
        @Override
        public JobOverviewClass createFromParcel(Parcel in) {
            return new JobOverviewClass(in);
        }

        @Override
        public JobOverviewClass[] newArray(int size) {
            return new JobOverviewClass[size];
        }
    };
}
