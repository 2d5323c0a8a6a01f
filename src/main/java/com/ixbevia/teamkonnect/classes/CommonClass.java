/*
 * Holds an id and a name that can be passed between Android components as a Parcelable, with
 * equality and hashing going by the id alone.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonClass implements Parcelable {

    String ObjectId = "";
    String ObjName = "";
    String Count = "";

    public CommonClass() {

    }

    /**
     * Reads ObjectId then ObjName, the order writeToParcel writes them; the two methods must stay
     * aligned or the values arrive swapped.
     */
    public CommonClass(Parcel in) {
        this.ObjectId = in.readString();
        this.ObjName = in.readString();

    }

    public CommonClass(String ObjectId, String ObjName) {
        this.ObjectId = ObjectId;
        this.ObjName = ObjName;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getObjName() {
        return ObjName;
    }

    public void setObjName(String objName) {
        ObjName = objName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ObjectId);
        dest.writeString(ObjName);
    }

    public static final Creator<CommonClass> CREATOR = new Creator<CommonClass>() {
        @Override
        public CommonClass createFromParcel(Parcel in) {
            return new CommonClass(in);
        }

        @Override
        public CommonClass[] newArray(int size) {
            return new CommonClass[size];
        }
    };

    /**
     * Only ObjectId is compared, so ("7","A") equals ("7","B") and a HashSet keeps just one of
     * them; hashCode uses the same id, so equal objects land in the same bucket.
     */
    @Override
    public boolean equals(Object o) {
        return ((o instanceof CommonClass) && (getObjectId().equals(((CommonClass) o).getObjectId())));
    }

    @Override
    public int hashCode() {
        return getObjectId().hashCode();
    }
}
