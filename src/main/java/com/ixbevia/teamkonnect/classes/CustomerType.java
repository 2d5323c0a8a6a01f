/*
 * Keeps one customer type row's nine columns as Strings, either passed all at once to the full
 * constructor or read back from a Parcel. Callers read only the id and name through getters. The
 * created, modified and deleted columns ride along so that writeToParcel and the Parcel
 * constructor, which share one field order, hand back the complete row. CREATOR is the entry point
 * Android uses to restore instances and arrays from saved state.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer type of the customertype table (or the ListCustomerType reply), every column kept as
 * a String in the table's order. Travels as a Parcelable in the business screens' saved state.
 */
public class CustomerType implements Parcelable {

    String CustomerTypeId = "";
    String CustomerTypeName = "";
    String CreatedBy = "";
    String CreatedDate = "";
    String ModifiedBy = "";
    String ModifiedDate = "";
    String DeletedBy = "";
    String DeletedDate = "";
    String DeletedFlag = "";

    /**
     * Assigns each argument in place of its "" default, so a null argument remains null both in
     * the field and after a parcel round trip.
     */
    public CustomerType(String customerTypeId, String customerTypeName, String createdBy, String createdDate, String modifiedBy, String modifiedDate, String deletedBy, String deletedDate, String deletedFlag) {
        this.CustomerTypeId = customerTypeId;
        this.CustomerTypeName = customerTypeName;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.ModifiedBy = modifiedBy;
        this.ModifiedDate = modifiedDate;
        this.DeletedBy = deletedBy;
        this.DeletedDate = deletedDate;
        this.DeletedFlag = deletedFlag;
    }

    /**
     * Reads the nine strings in the order writeToParcel writes them. Changing one side alone
     * would, for example, put CreatedBy into CustomerTypeName.
     */
    public CustomerType(Parcel in) {
        CustomerTypeId = in.readString();
        CustomerTypeName = in.readString();
        CreatedBy = in.readString();
        CreatedDate = in.readString();
        ModifiedBy = in.readString();
        ModifiedDate = in.readString();
        DeletedBy = in.readString();
        DeletedDate = in.readString();
        DeletedFlag = in.readString();
    }

    public String getCustomerTypeId() {
        return CustomerTypeId;
    }

    public String getCustomerTypeName() {
        return CustomerTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags: every field is written the same way whatever the caller asks, and strings are
     * the only values written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CustomerTypeId);
        dest.writeString(CustomerTypeName);
        dest.writeString(CreatedBy);
        dest.writeString(CreatedDate);
        dest.writeString(ModifiedBy);
        dest.writeString(ModifiedDate);
        dest.writeString(DeletedBy);
        dest.writeString(DeletedDate);
        dest.writeString(DeletedFlag);
    }

    public static final Creator<CustomerType> CREATOR = new Creator<CustomerType>() {
        @Override
        public CustomerType createFromParcel(Parcel in) {
            return new CustomerType(in);
        }

        @Override
        public CustomerType[] newArray(int size) {
            return new CustomerType[size];
        }
    };
}
