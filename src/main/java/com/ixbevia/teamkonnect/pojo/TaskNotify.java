/*
 * Holds ten String fields for a task notification and makes them Parcelable so instances can
 * travel inside Intents or Bundles. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order through the setters. CREATOR ties the two
 * together for Android's unparceling. The matching order of the two lists is the whole contract,
 * so a field added to one must be added to the other at the same position.
 */
package com.ixbevia.teamkonnect.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskNotify implements Parcelable{
	private String TaskNotifyID;
	private String TaskID;
	private String UserID;
	private String CreatedBy;
	private String CreatedOn;
	private String ModifiedBy;
	private String ModifiedOn;
	private String IsDeleted;
	private String IsUpdated;
	private String TempDeletion;
	
	/**
	 * Used when building instances by hand; all fields stay null until set.
	 */
	public TaskNotify()
	{
	}
	
	public String getTaskNotifyID(){
		return TaskNotifyID;
	}
	public void setTaskNotifyID(String _value){
		this.TaskNotifyID = _value;
	}
	
	public String getTempDeletion(){
		return TempDeletion;
	}
	public void setTempDeletion(String _value){
		this.TempDeletion = _value;
	}
	
	public String getIsUpdated(){
		return IsUpdated;
	}
	public void setIsUpdated(String _value){
		this.IsUpdated = _value;
	}
	
	public String getModifiedBy(){
		return ModifiedBy;
	}
	public void setModifiedBy(String _value){
		this.ModifiedBy = _value;
	}
	
	public String getCreatedBy(){
		return CreatedBy;
	}
	public void setCreatedBy(String _value){
		this.CreatedBy = _value;
	}
	
	public String getCreatedOn(){
		return CreatedOn;
	}
	public void setCreatedOn(String _value){
		this.CreatedOn = _value;
	}
	
	public String getModifiedOn(){
		return ModifiedOn;
	}
	public void setModifiedOn(String _value){
		this.ModifiedOn = _value;
	}
	
	public String getTaskID(){
		return TaskID;
	}
	public void setTaskID(String _value){
		this.TaskID = _value;
	}
	
	public String getUserID(){
		return UserID;
	}
	public void setUserID(String _value){
		this.UserID = _value;
	}
	
	public String getIsDeleted(){
		return IsDeleted;
	}
	public void setIsDeleted(String _value){
		this.IsDeleted = _value;
	}

	/**
	 * Returns the same static CREATOR instance that Android looks up by name, for callers that
	 * want it through a method.
	 */
	public static Creator<TaskNotify> getCreator() {
		return CREATOR;
	}

	public static final Creator<TaskNotify> CREATOR = new Creator<TaskNotify>() {
		//It returns a new instance of TaskNotify from the parcel.
		@Override
		public TaskNotify createFromParcel(Parcel source) {
			return new TaskNotify(source);
		}

		//It returns a new empty array of size.
		@Override
		public TaskNotify[] newArray(int size) {
			return new TaskNotify[size];
		}
	};

	/**
	 * Zero means the parcel carries no file descriptors; only strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	//It adds all the fields of the TaskNotify object to the specified Parcel.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are fine here: writeString records a null marker and readString returns null
		// for it.
		dest.writeString(getTaskNotifyID());
		dest.writeString(getTaskID());
		dest.writeString(getUserID());
		dest.writeString(getCreatedBy());
		dest.writeString(getCreatedOn());
		dest.writeString(getModifiedBy());
		dest.writeString(getModifiedOn());
		dest.writeString(getIsDeleted());
		dest.writeString(getIsUpdated());
		dest.writeString(getTempDeletion());
	}

	//It creates a new instance of TaskNotify using the passed Parcel by obtaining data from store.
	public TaskNotify(Parcel parcel) {
		// Reads must follow the write order exactly, because a Parcel has no field names; swapping
		// two lines would silently put TaskID into UserID and so on.
		setTaskNotifyID(parcel.readString());
		setTaskID(parcel.readString());
		setUserID(parcel.readString());
		setCreatedBy(parcel.readString());
		setCreatedOn(parcel.readString());
		setModifiedBy(parcel.readString());
		setModifiedOn(parcel.readString());
		setIsDeleted(parcel.readString());
		setIsUpdated(parcel.readString());
		setTempDeletion(parcel.readString());
	}
}
