/*
 * Carries one selectable product, with its value and quantity, between Android components. The
 * public constructor builds it, writeToParcel flattens its five fields in a fixed order, and
 * CREATOR rebuilds it through the protected Parcel constructor, which must read the fields back in
 * that same order. Once built, its fields have no setters.
 */
package com.ixbevia.teamkonnect.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product offered for a company call's interests, with the value and quantity picked and whether
 * it is selected. Travels as a parcelable list.
 */
public class ItemInterest implements Parcelable {

    private String ProductID;
    private String ProductName;
    private String Value;
    private String QtyValue;
    private boolean select;

    public ItemInterest(String productID, String productName, String value, String qtyValue, boolean select) {
        this.ProductID = productID;
        this.ProductName = productName;
        this.Value = value;
        this.QtyValue = qtyValue;
        this.select = select;
    }

    protected ItemInterest(Parcel in) {
        ProductID = in.readString();
        ProductName = in.readString();
        Value = in.readString();
        QtyValue = in.readString();
        // select travels as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        select = in.readByte() != 0;
    }

    public String getProductID() {
        return ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getValue() {
        return Value;
    }

    public String getQtyValue() {
        return QtyValue;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProductID);
        dest.writeString(ProductName);
        dest.writeString(Value);
        dest.writeString(QtyValue);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field to unmarshal the type, so renaming it or making
     * it non-public breaks reading from a parcel.
     */
    public static final Parcelable.Creator<ItemInterest> CREATOR = new Parcelable.Creator<ItemInterest>() {
        @Override
        public ItemInterest createFromParcel(Parcel in) {
            return new ItemInterest(in);
        }

        @Override
        public ItemInterest[] newArray(int size) {
            return new ItemInterest[size];
        }
    };
}
