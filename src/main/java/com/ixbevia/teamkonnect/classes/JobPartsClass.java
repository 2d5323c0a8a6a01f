/*
 * Represents one part line on a job, with twelve strings and an int usage counter that cross
 * Parcel boundaries plus a selection flag held only in memory. writeToParcel and the Parcel
 * constructor move the twelve strings and then usedCount in matching order. UsedCountComparator
 * orders parts by usedCount.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class JobPartsClass implements Parcelable {
    String JobId = "";
    String serialNo = "";
    String ItemDescription = "";
    String JobPartId = "";
    String ProductCode = "";
    String ProductDescription = "";
    String ProductName = "";
    String Quantity = "";
    String RowID = "";
    String SellingPrice = "";
    String WorkCompleted = "";
    /**
     * The only numeric value: UsedCountComparator reads it, and it is parcelled with writeInt
     * rather than writeString.
     */
    int usedCount = 0;
    String ProductId = "";

    /**
     * Not written to the Parcel, so an object recreated through CREATOR always starts with
     * isSelect false, whatever the sender held.
     */
    private boolean isSelect;


    /**
     * Leaves the strings at "" and usedCount at 0.
     */
    public JobPartsClass() {

    }

    /**
     * Reads twelve strings and then one int, matching writeToParcel exactly. usedCount must stay
     * last on both sides. Reading it with readInt at the position of a string, or the reverse,
     * would misread every value after it.
     */
    public JobPartsClass(Parcel in) {
        this.setJobId(in.readString());
        this.setSerialNo(in.readString());
        this.setItemDescription(in.readString());
        this.setJobPartId(in.readString());
        this.setProductCode(in.readString());
        this.setProductDescription(in.readString());
        this.setProductName(in.readString());
        this.setQuantity(in.readString());
        this.setRowID(in.readString());
        this.setSellingPrice(in.readString());
        this.setWorkCompleted(in.readString());
        this.setProductId(in.readString());
        this.setUsedCount(in.readInt());

    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        JobId = jobId;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        ItemDescription = itemDescription;
    }

    public String getJobPartId() {
        return JobPartId;
    }

    public void setJobPartId(String jobPartId) {
        JobPartId = jobPartId;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getRowID() {
        return RowID;
    }

    public void setRowID(String rowID) {
        RowID = rowID;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getWorkCompleted() {
        return WorkCompleted;
    }

    public void setWorkCompleted(String workCompleted) {
        WorkCompleted = workCompleted;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    /**
     * Returns the CREATOR field for callers that use a method rather than the field.
     */
    public static Parcelable.Creator<JobPartsClass> getCreator() {
        return CREATOR;
    }

    /**
     * Returns 0 because only strings and one int are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ProductId is the twelfth string, written after WorkCompleted rather than next to the other
     * product fields; the Parcel constructor reads it at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getJobId());
        dest.writeString(getSerialNo());
        dest.writeString(getItemDescription());
        dest.writeString(getJobPartId());
        dest.writeString(getProductCode());
        dest.writeString(getProductDescription());
        dest.writeString(getProductName());
        dest.writeString(getQuantity());
        dest.writeString(getRowID());
        dest.writeString(getSellingPrice());
        dest.writeString(getWorkCompleted());
        dest.writeString(getProductId());
        dest.writeInt(getUsedCount());

    }

    /**
     * Used by the framework to rebuild parts from a Parcel; newArray gives an array of nulls of
     * the requested size.
     */
    public static final Creator<JobPartsClass> CREATOR = new Creator<JobPartsClass>() {
        @Override
        public JobPartsClass createFromParcel(Parcel in) {
            return new JobPartsClass(in);
        }

        @Override
        public JobPartsClass[] newArray(int size) {
            return new JobPartsClass[size];
        }
    };

    // Sorts by used count, highest first
    public static Comparator<JobPartsClass> UsedCountComparator = new Comparator<JobPartsClass>() {

        // Returns the second count minus the first, so a larger usedCount gives a negative result
        // and sorts earlier. For counts 5 and 2 it returns 2 - 5 = -3, which puts the part with 5
        // first. Equal counts give 0 and keep their relative order under a stable sort such as
        // Collections.sort.
        public int compare(JobPartsClass jpc, JobPartsClass jpc1) {
            int UsedCount1 = jpc.getUsedCount();
            int UsedCount2 = jpc1.getUsedCount();
            return UsedCount2 - UsedCount1;
        }
    };
}
