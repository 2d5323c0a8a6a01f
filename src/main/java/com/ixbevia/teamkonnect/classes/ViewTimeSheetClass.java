/*
 * Holds one time-sheet entry so Android can pass it between components as a Parcel. It carries
 * sixteen text fields, two integer delay fields, one further date string and an in-memory check
 * flag. The Parcel constructor and writeToParcel handle the same fields in the same order, and the
 * CREATOR relies on that order to rebuild entries. The check flag is not parcelled, so it comes
 * back false.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewTimeSheetClass implements Parcelable
{
    /**
     * Kept only in memory. writeToParcel never writes it, so any copy rebuilt from a Parcel starts
     * false whatever the source held.
     */
    boolean isChecked = false;

    /**
     * Every String field starts as "", so an entry built with the no-argument constructor returns
     * empty text rather than null. The Parcel constructor passes readString results straight to
     * the setters, so a null that was written comes back as null.
     */
    String Comments="";
    String CreatedUserName="";
    String CreatedUserType="";
    String EndTime="";
    String StartTime="";
    String HoursApplicable="";
    String TSDate="";
    String TSIID="";
    String TaskID="";
    String TimeSpent="";
    String TotalHoursApplicable="";
    String SignatureNotRequired="";
    String AuthorisedByName="";
    String SignOffImageURL="";
    String WorkSignOffStatus="";
    String CategoryID="";
    /**
     * Both ints default to 0 and travel through writeInt and readInt rather than as strings.
     */
    int IsDelayedTaskEvent=0;
    int NoOfDelayedDays=0;
    String DelayedDate="";

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCreatedUserName() {
        return CreatedUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        CreatedUserName = createdUserName;
    }

    public String getCreatedUserType() {
        return CreatedUserType;
    }

    public void setCreatedUserType(String createdUserType) {
        CreatedUserType = createdUserType;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getHoursApplicable() {
        return HoursApplicable;
    }

    public void setHoursApplicable(String hoursApplicable) {
        HoursApplicable = hoursApplicable;
    }

    public String getTSDate() {
        return TSDate;
    }

    public void setTSDate(String TSDate) {
        this.TSDate = TSDate;
    }

    public String getTSIID() {
        return TSIID;
    }

    public void setTSIID(String TSIID) {
        this.TSIID = TSIID;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public String getTimeSpent() {
        return TimeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        TimeSpent = timeSpent;
    }

    public String getTotalHoursApplicable() {
        return TotalHoursApplicable;
    }

    public void setTotalHoursApplicable(String totalHoursApplicable) {
        TotalHoursApplicable = totalHoursApplicable;
    }

    public String getSignatureNotRequired() {
        return SignatureNotRequired;
    }

    public void setSignatureNotRequired(String signatureNotRequired) {
        SignatureNotRequired = signatureNotRequired;
    }

    public String getAuthorisedByName() {
        return AuthorisedByName;
    }

    public void setAuthorisedByName(String authorisedByName) {
        AuthorisedByName = authorisedByName;
    }

    public String getSignOffImageURL() {
        return SignOffImageURL;
    }

    public void setSignOffImageURL(String signOffImageURL) {
        SignOffImageURL = signOffImageURL;
    }

    public String getWorkSignOffStatus() {
        return WorkSignOffStatus;
    }

    public void setWorkSignOffStatus(String workSignOffStatus) {
        WorkSignOffStatus = workSignOffStatus;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public int getIsDelayedTaskEvent() {
        return IsDelayedTaskEvent;
    }

    public void setIsDelayedTaskEvent(int isDelayedTaskEvent) {
        IsDelayedTaskEvent = isDelayedTaskEvent;
    }

    public int getNoOfDelayedDays() {
        return NoOfDelayedDays;
    }

    public void setNoOfDelayedDays(int noOfDelayedDays) {
        NoOfDelayedDays = noOfDelayedDays;
    }

    public String getDelayedDate() {
        return DelayedDate;
    }

    public void setDelayedDate(String delayedDate) {
        DelayedDate = delayedDate;
    }

    /**
     * Leaves every field at its declared default ("" for text, 0 for the ints, false for the
     * flag), for callers that fill the entry through the setters.
     */
    public ViewTimeSheetClass()
    {
        super();
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them: 16 strings, then two ints,
     * then DelayedDate. A Parcel carries no field names, so swapping two lines here without the
     * matching swap in writeToParcel would, for example, put the start time into HoursApplicable.
     * HoursApplicable comes before StartTime in both methods.
     */
    public ViewTimeSheetClass(Parcel source) {
        this.setComments(source.readString());
        this.setCreatedUserName(source.readString());
        this.setCreatedUserType(source.readString());
        this.setEndTime(source.readString());
        this.setHoursApplicable(source.readString());
        this.setStartTime(source.readString());
        this.setTSDate(source.readString());
        this.setTSIID(source.readString());
        this.setTaskID(source.readString());
        this.setTimeSpent(source.readString());
        this.setTotalHoursApplicable(source.readString());
        this.setSignatureNotRequired(source.readString());
        this.setAuthorisedByName(source.readString());
        this.setSignOffImageURL(source.readString());
        this.setWorkSignOffStatus(source.readString());
        this.setCategoryID(source.readString());
        // Read with readInt to match writeInt; reading these as strings would shift every later
        // field, ending with DelayedDate.
        this.setIsDelayedTaskEvent(source.readInt());
        this.setNoOfDelayedDays(source.readInt());
        this.setDelayedDate(source.readString());
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.getComments());
        dest.writeString(this.getCreatedUserName());
        dest.writeString(this.getCreatedUserType());
        dest.writeString(this.getEndTime());
        dest.writeString(this.getHoursApplicable());
        dest.writeString(this.getStartTime());
        dest.writeString(this.getTSDate());
        dest.writeString(this.getTSIID());
        dest.writeString(this.getTaskID());
        dest.writeString(this.getTimeSpent());
        dest.writeString(this.getTotalHoursApplicable());
        dest.writeString(this.getSignatureNotRequired());
        dest.writeString(this.getAuthorisedByName());
        dest.writeString(this.getSignOffImageURL());
        dest.writeString(this.getWorkSignOffStatus());
        dest.writeString(this.getCategoryID());
        dest.writeInt(this.getIsDelayedTaskEvent());
        dest.writeInt(this.getNoOfDelayedDays());
        dest.writeString(this.getDelayedDate());

    }

    /**
     * The framework calls createFromParcel to rebuild an entry through the Parcel constructor. It
     * calls newArray to size arrays of entries, and their slots start out null.
     */
    public static final Parcelable.Creator<ViewTimeSheetClass> CREATOR = new Creator<ViewTimeSheetClass>() {
        @Override
        public ViewTimeSheetClass createFromParcel(Parcel source)
        {
            return new ViewTimeSheetClass(source);
        }

        @Override
        public ViewTimeSheetClass[] newArray(int size)
        {
            return new ViewTimeSheetClass[size];
        }
    };

}
