/*
 * A plain holder of 33 String fields, each with a getter and setter except four that only have
 * setters. It moves between components as a Parcelable: writeToParcel writes the fields in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the field list, the writes and the reads must stay aligned. No method validates
 * or converts a value; whatever a setter receives, null included, is what gets stored and
 * parcelled.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One business (company): a row of the business lists, or the full detail from GetBusinessDetails or
 * the local Company table. Every value is a String; MCategoryId and CategoryNames hold the business's
 * categories as parallel comma lists. Passed between screens as the "B_BusinessObject" Parcelable.
 */
public class BusinessListClass implements Parcelable {

    /**
     * Every field starts as an empty string, so an object built with the no-argument constructor
     * returns "" rather than null from any getter until a setter runs.
     */
    String CompanyID = "";
    String CompanyName = "";
    String Address1 = "";
    String CategoryId = "";
    String MCategoryId = "";
    String CategoryNames = "";
    String CountryID = "";
    String CountryName = "";
    String CountyID = "";
    String CountyName = "";
    String PostCode = "";
    String PostCodeID = "";
    String CustomerTypeID = "";
    String CustomerTypeName = "";
    String ParentCompany = "";
    String ParentCompanyID = "";
    String EmailID = "";
    String PhoneNo = "";
    String FaxNo = "";
    String Website = "";
    String FaceBook = "";
    String Twitter = "";
    String GooglePlus = "";
    String LinkedIN = "";
    String PrimaryContactId = "";
    String PrimaryContactFirstName = "";
    String PrimaryContactRole = "";
    String Latitude = "";
    String Longitude = "";
    String RecordNumber = "";
    String UserID = "";
    String Status = "";
    String CreatedDt = "";

    /**
     * Leaves every field at its empty default; callers fill it through the setters.
     */
    public BusinessListClass() {
    }

    /**
     * Reads the 33 strings in exactly the order writeToParcel wrote them. Parcel keeps no field
     * names, so one read out of place shifts every later value; for example, swapping the first
     * two reads would put the company name into CompanyID.
     */
    public BusinessListClass(Parcel in) {
        CompanyID = in.readString();
        CompanyName = in.readString();
        Address1 = in.readString();
        CategoryId = in.readString();
        MCategoryId = in.readString();
        CategoryNames = in.readString();
        CountryID = in.readString();
        CountryName = in.readString();
        CountyID = in.readString();
        CountyName = in.readString();
        PostCode = in.readString();
        PostCodeID = in.readString();
        CustomerTypeID = in.readString();
        CustomerTypeName = in.readString();
        ParentCompany = in.readString();
        ParentCompanyID = in.readString();
        EmailID = in.readString();
        PhoneNo = in.readString();
        FaxNo = in.readString();
        Website = in.readString();
        FaceBook = in.readString();
        Twitter = in.readString();
        GooglePlus = in.readString();
        LinkedIN = in.readString();
        PrimaryContactId = in.readString();
        PrimaryContactFirstName = in.readString();
        PrimaryContactRole = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        RecordNumber = in.readString();
        UserID = in.readString();
        Status = in.readString();
        CreatedDt = in.readString();
    }

    public String getCompanyID() {
        return CompanyID;
    }

    /**
     * Setters store the value as given, with no trimming or null check, so setCompanyID(null)
     * makes getCompanyID return null.
     */
    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        this.Address1 = address1;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.CategoryId = categoryId;
    }

    public String getMCategoryId() {
        return MCategoryId;
    }

    /**
     * Holds a comma list parallel to CategoryNames: with "3,7" here and "Retail,Trade" there,
     * index 1 pairs category 7 with Trade. Nothing here checks that the two lists have the same
     * length.
     */
    public void setMCategoryId(String mCategoryId) {
        this.MCategoryId = mCategoryId;
    }

    public String getCategoryNames() {
        return CategoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.CategoryNames = categoryNames;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String countryID) {
        this.CountryID = countryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        this.CountryName = countryName;
    }

    public String getCountyID() {
        return CountyID;
    }

    public void setCountyID(String countyID) {
        this.CountyID = countyID;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        this.CountyName = countyName;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        this.PostCode = postCode;
    }

    public String getPostCodeID() {
        return PostCodeID;
    }

    public void setPostCodeID(String postCodeID) {
        this.PostCodeID = postCodeID;
    }

    public String getCustomerTypeID() {
        return CustomerTypeID;
    }

    public void setCustomerTypeID(String customerTypeID) {
        this.CustomerTypeID = customerTypeID;
    }

    public String getCustomerTypeName() {
        return CustomerTypeName;
    }

    public void setCustomerTypeName(String customerTypeName) {
        this.CustomerTypeName = customerTypeName;
    }

    public String getParentCompany() {
        return ParentCompany;
    }

    public void setParentCompany(String parentCompany) {
        this.ParentCompany = parentCompany;
    }

    public String getParentCompanyID() {
        return ParentCompanyID;
    }

    public void setParentCompanyID(String parentCompanyID) {
        this.ParentCompanyID = parentCompanyID;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.PhoneNo = phoneNo;
    }

    public String getFaxNo() {
        return FaxNo;
    }

    public void setFaxNo(String faxNo) {
        this.FaxNo = faxNo;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        this.Website = website;
    }

    public String getFaceBook() {
        return FaceBook;
    }

    public void setFaceBook(String faceBook) {
        this.FaceBook = faceBook;
    }

    public String getTwitter() {
        return Twitter;
    }

    public void setTwitter(String twitter) {
        this.Twitter = twitter;
    }

    public String getGooglePlus() {
        return GooglePlus;
    }

    public void setGooglePlus(String googlePlus) {
        this.GooglePlus = googlePlus;
    }

    public String getLinkedIN() {
        return LinkedIN;
    }

    public void setLinkedIN(String linkedIN) {
        this.LinkedIN = linkedIN;
    }

    /**
     * PrimaryContactId, RecordNumber, UserID and Status can only be set from outside; their values
     * leave this class only through writeToParcel.
     */
    public void setPrimaryContactId(String primaryContactId) {
        this.PrimaryContactId = primaryContactId;
    }

    public String getPrimaryContactFirstName() {
        return PrimaryContactFirstName;
    }

    public void setPrimaryContactFirstName(String primaryContactFirstName) {
        this.PrimaryContactFirstName = primaryContactFirstName;
    }

    public String getPrimaryContactRole() {
        return PrimaryContactRole;
    }

    public void setPrimaryContactRole(String primaryContactRole) {
        this.PrimaryContactRole = primaryContactRole;
    }

    /**
     * Coordinates are kept as text, so code that needs numbers must parse them; the default empty
     * string makes Double.parseDouble throw NumberFormatException.
     */
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public void setRecordNumber(String recordNumber) {
        this.RecordNumber = recordNumber;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getCreatedDt() {
        return CreatedDt;
    }

    public void setCreatedDt(String createdDt) {
        this.CreatedDt = createdDt;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors, which holds because
        // only strings are written.
        return 0;
    }

    /**
     * Writes all 33 fields as strings in declaration order. writeString accepts null and
     * readString returns null for it, so a field set to null arrives as null on the other side,
     * not as the empty default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CompanyID);
        dest.writeString(CompanyName);
        dest.writeString(Address1);
        dest.writeString(CategoryId);
        dest.writeString(MCategoryId);
        dest.writeString(CategoryNames);
        dest.writeString(CountryID);
        dest.writeString(CountryName);
        dest.writeString(CountyID);
        dest.writeString(CountyName);
        dest.writeString(PostCode);
        dest.writeString(PostCodeID);
        dest.writeString(CustomerTypeID);
        dest.writeString(CustomerTypeName);
        dest.writeString(ParentCompany);
        dest.writeString(ParentCompanyID);
        dest.writeString(EmailID);
        dest.writeString(PhoneNo);
        dest.writeString(FaxNo);
        dest.writeString(Website);
        dest.writeString(FaceBook);
        dest.writeString(Twitter);
        dest.writeString(GooglePlus);
        dest.writeString(LinkedIN);
        dest.writeString(PrimaryContactId);
        dest.writeString(PrimaryContactFirstName);
        dest.writeString(PrimaryContactRole);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
        dest.writeString(RecordNumber);
        dest.writeString(UserID);
        dest.writeString(Status);
        dest.writeString(CreatedDt);
    }

    /**
     * Android looks up this public static field by name to rebuild the object on the receiving
     * side; createFromParcel hands the parcel to the Parcel constructor.
     */
    public static final Creator<BusinessListClass> CREATOR = new Creator<BusinessListClass>() {
        @Override
        public BusinessListClass createFromParcel(Parcel in) {
            return new BusinessListClass(in);
        }

        @Override
        public BusinessListClass[] newArray(int size) {
            // Only allocates an array of nulls of the requested size for the framework to fill.
            return new BusinessListClass[size];
        }
    };
}
