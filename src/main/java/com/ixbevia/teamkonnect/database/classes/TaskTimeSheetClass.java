/*
 * Holds one timesheet entry for a task, with its dates, times, audit fields, sign-off details and
 * delay information, as Gson-mapped fields that can also be copied through an Android Parcel or
 * Java serialization. JSON keys come from the @SerializedName annotations. Parcel transfer is a
 * matched pair: writeToParcel writes twenty values in a fixed order, and the Parcel constructor
 * reads them back in that same order through the setters. Two value constructors fill the fields
 * directly. The shorter one leaves the four sign-off fields unset.
 */
package com.ixbevia.teamkonnect.database.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable for Java object streams and Parcelable for Bundles and Intents. The two
 * mechanisms are independent, so a field added here must be handled in the Parcel methods
 * separately.
 */
public class TaskTimeSheetClass implements Serializable, Parcelable {


    @SerializedName("TSIID")
    private String TSIID;

    @SerializedName("TaskID")
    private String TaskID;

    @SerializedName("TSDate")
    private String TSDate;

    @SerializedName("StartTime")
    private String StartTime;

    @SerializedName("EndTime")
    private String EndTime;

    @SerializedName("TimeSpent")
    private String TimeSpent;

    @SerializedName("CreatedOn")
    private String CreatedOn;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    @SerializedName("ModifiedOn")
    private String ModifiedOn;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("IsDeleted")
    private String IsDeleted;

    @SerializedName("Comments")
    private String Comments;

    @SerializedName("CategoryID")
    private String CategoryID;

    @SerializedName("AuthorisedByName")
    private String AuthorisedByName;

    @SerializedName("SignOffImageURL")
    private String SignOffImageURL;

    @SerializedName("SignatureNotRequired")
    private String SignatureNotRequired;

    @SerializedName("WorkSignOffStatus")
    private String WorkSignOffStatus;

    /**
     * Gson with a no-argument constructor applies these initializers first. An int field that is
     * missing from the JSON therefore stays 0 instead of failing.
     */
    @SerializedName("IsDelayedTaskEvent")
    private int IsDelayedTaskEvent=0;


    @SerializedName("NoOfDelayedDays")
    private int NoOfDelayedDays=0;


    /**
     * Starts as an empty string only when the no-argument constructor is used. The Parcel
     * constructor replaces it with whatever readString returns, which can be null if null was
     * written.
     */
    @SerializedName("DelayedDate")
    private String DelayedDate="";


    /**
     * Gson uses this constructor, so the field initializers above take effect for keys absent from
     * the JSON.
     */
    public TaskTimeSheetClass() {
    }

    /**
     * Values must be read in exactly the order writeToParcel writes them, because a Parcel carries
     * no field names. Inserting or reordering a read without the matching write shifts every later
     * value into the wrong field, and readInt would consume a string slot.
     */
    public TaskTimeSheetClass(Parcel in) {
        setTSIID(in.readString());
        setTaskID(in.readString());
        setTSDate(in.readString());
        setStartTime(in.readString());
        setEndTime(in.readString());
        setTimeSpent(in.readString());
        setCreatedOn(in.readString());
        setCreatedBy(in.readString());
        setModifiedOn(in.readString());
        setModifiedBy(in.readString());
        setIsDeleted(in.readString());
        setComments(in.readString());
        setAuthorisedByName(in.readString());
        setSignOffImageURL(in.readString());
        setSignatureNotRequired(in.readString());
        setWorkSignOffStatus(in.readString());
        // CategoryID is read here, after the sign-off fields, not in declaration order, because
        // writeToParcel writes it at this position too.
        setCategoryID(in.readString());
        // The two delay fields are read with readInt to match the writeInt calls. Mixing
        // readString and readInt would misalign the rest of the Parcel.
        setIsDelayedTaskEvent(in.readInt());
        setNoOfDelayedDays(in.readInt());
        setDelayedDate(in.readString());
    }

    /**
     * Sets every field except AuthorisedByName, SignOffImageURL, SignatureNotRequired and
     * WorkSignOffStatus, which stay null. Use the longer constructor when sign-off data must be
     * kept.
     */
    public TaskTimeSheetClass(String TSIID, String taskID, String TSDate, String startTime, String endTime, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String comments, String categoryID,int _IsDelayedTaskEvent,int _NoOfDelayedDays,String _DelayedDate) {
        this.TSIID = TSIID;
        TaskID = taskID;
        this.TSDate = TSDate;
        StartTime = startTime;
        EndTime = endTime;
        TimeSpent = timeSpent;
        CreatedOn = createdOn;
        CreatedBy = createdBy;
        ModifiedOn = modifiedOn;
        ModifiedBy = modifiedBy;
        IsDeleted = isDeleted;
        Comments = comments;
        CategoryID = categoryID;
        IsDelayedTaskEvent=_IsDelayedTaskEvent;
        NoOfDelayedDays=_NoOfDelayedDays;
        DelayedDate=_DelayedDate;
    }

    /**
     * The parameter order places categoryID after the four sign-off values, which matches the
     * Parcel order rather than the field declaration order.
     */
    public TaskTimeSheetClass(String TSIID, String taskID, String TSDate, String startTime, String endTime, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String comments, String authorisedByName, String signOffImageURL, String signatureNotRequired, String workSignOffStatus, String categoryID,int _IsDelayedTaskEvent,int _NoOfDelayedDays,String _DelayedDate) {
        this.TSIID = TSIID;
        TaskID = taskID;
        this.TSDate = TSDate;
        StartTime = startTime;
        EndTime = endTime;
        TimeSpent = timeSpent;
        CreatedOn = createdOn;
        CreatedBy = createdBy;
        ModifiedOn = modifiedOn;
        ModifiedBy = modifiedBy;
        IsDeleted = isDeleted;
        Comments = comments;
        AuthorisedByName = authorisedByName;
        SignOffImageURL = signOffImageURL;
        SignatureNotRequired = signatureNotRequired;
        WorkSignOffStatus = workSignOffStatus;
        CategoryID = categoryID;
        IsDelayedTaskEvent=_IsDelayedTaskEvent;
        NoOfDelayedDays=_NoOfDelayedDays;
        DelayedDate=_DelayedDate;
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

    public String getTSDate() {
        return TSDate;
    }

    public void setTSDate(String TSDate) {
        this.TSDate = TSDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getTimeSpent() {
        return TimeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        TimeSpent = timeSpent;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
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

    public String getSignatureNotRequired() {
        return SignatureNotRequired;
    }

    public void setSignatureNotRequired(String signatureNotRequired) {
        SignatureNotRequired = signatureNotRequired;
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
     * Returns the same static CREATOR instance each time, for callers that take the creator
     * through a method.
     */
    public static Parcelable.Creator<TaskTimeSheetClass> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors, which holds because only strings and
        // ints are written.
        return 0;
    }

    /**
     * Android finds this through reflection by the exact name CREATOR, so it has to stay public,
     * static and final under that name.
     */
    public static final Creator<TaskTimeSheetClass> CREATOR = new Creator<TaskTimeSheetClass>() {
        @Override
        public TaskTimeSheetClass createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which performs the ordered reads.
            return new TaskTimeSheetClass(in);
        }

        @Override
        public TaskTimeSheetClass[] newArray(int size) {
            // The array's slots are all null. The framework fills them afterwards.
            return new TaskTimeSheetClass[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads back,
        // as in TSIID first, then TaskID, and so on down to DelayedDate.
        dest.writeString(getTSIID());
        dest.writeString(getTaskID());
        dest.writeString(getTSDate());
        dest.writeString(getStartTime());
        dest.writeString(getEndTime());
        dest.writeString(getTimeSpent());
        dest.writeString(getCreatedOn());
        dest.writeString(getCreatedBy());
        dest.writeString(getModifiedOn());
        dest.writeString(getModifiedBy());
        dest.writeString(getIsDeleted());
        dest.writeString(getComments());
        dest.writeString(getAuthorisedByName());
        dest.writeString(getSignOffImageURL());
        dest.writeString(getSignatureNotRequired());
        dest.writeString(getWorkSignOffStatus());
        dest.writeString(getCategoryID());
        // Both delay counters are written as raw ints. A default of 0 round-trips as 0, and is not
        // turned into null.
        dest.writeInt(getIsDelayedTaskEvent());
        dest.writeInt(getNoOfDelayedDays());
        dest.writeString(getDelayedDate());
    }
}
