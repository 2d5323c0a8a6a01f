/*
 * Carries one repair record as twenty String fields, each read and written through its own getter
 * and setter and printed by toString. Nothing is parsed, validated or defaulted: every field
 * starts as null and each setter stores the reference it is given. Any caller that needs a number,
 * date or flag from these values must convert it itself.
 */
package com.ixbevia.teamkonnect.pojo;

public class JobRepair 
{
	private String JobRepairID;
	private String JobID;
	private String TaskID;
	private String DealerID;
	private String DealerContactID;
	private String EntityID;
	private String RecordID;
	private String FaultCategoryID;
	private String HoursTypeID;
	private String TestTypeID;
	/**
	 * The cost is text, so it is never checked as a number here; comparing costs as Strings orders
	 * them by character, putting "9" after "10".
	 */
	private String RepairCost;
	/**
	 * Kept as raw text; no date format is enforced, so whatever string the source supplied is
	 * returned unchanged.
	 */
	private String FaultDate;
	private String ActionsTaken;
	private String CreatedOn;
	private String CreatedBy;
	private String ModifiedOn;
	private String ModifiedBy;
	/**
	 * This flag and IsUpdated are Strings rather than booleans, so their encoding is whatever the
	 * writer stored, and null means never set.
	 */
	private String IsDeleted;
	private String InvoiceNo;
	private String IsUpdated;
	
	/**
	 * Leaves all twenty fields null, so every getter returns null until its setter is called.
	 */
	public JobRepair()
	{
	}
	
	public String getJobRepairID(){
		return JobRepairID;
	}
	/**
	 * Each setter accepts null or any string; a later call overwrites the earlier value, with no
	 * change tracking.
	 */
	public void setJobRepairID(String _value){
		this.JobRepairID = _value;
	}
	
	public String getJobID(){
		return JobID;
	}
	public void setJobID(String _value){
		this.JobID = _value;
	}
	
	public String getTaskID(){
		return TaskID;
	}
	public void setTaskID(String _value){
		this.TaskID = _value;
	}
	
	public String getDealerID(){
		return DealerID;
	}
	public void setDealerID(String _value){
		this.DealerID = _value;
	}
	
	public String getDealerContactID(){
		return DealerContactID;
	}
	public void setDealerContactID(String _value){
		this.DealerContactID = _value;
	}
	
	public String getEntityID(){
		return EntityID;
	}
	public void setEntityID(String _value){
		this.EntityID = _value;
	}
	
	public String getRecordID(){
		return RecordID;
	}
	public void setRecordID(String _value){
		this.RecordID = _value;
	}
	
	public String getFaultCategoryID(){
		return FaultCategoryID;
	}
	public void setFaultCategoryID(String _value){
		this.FaultCategoryID = _value;
	}
	
	public String getHoursTypeID(){
		return HoursTypeID;
	}
	public void setHoursTypeID(String _value){
		this.HoursTypeID = _value;
	}
	
	public String getTestTypeID(){
		return TestTypeID;
	}
	public void setTestTypeID(String _value){
		this.TestTypeID = _value;
	}
	
	public String getRepairCost(){
		return RepairCost;
	}
	public void setRepairCost(String _value){
		this.RepairCost = _value;
	}
	
	public String getFaultDate(){
		return FaultDate;
	}
	public void setFaultDate(String _value){
		this.FaultDate = _value;
	}
	
	public String getActionsTaken(){
		return ActionsTaken;
	}
	public void setActionsTaken(String _value){
		this.ActionsTaken = _value;
	}
	
	public String getCreatedOn(){
		return CreatedOn;
	}
	public void setCreatedOn(String _value){
		this.CreatedOn = _value;
	}
	
	public String getCreatedBy(){
		return CreatedBy;
	}
	public void setCreatedBy(String _value){
		this.CreatedBy = _value;
	}
	
	public String getModifiedOn(){
		return ModifiedOn;
	}
	public void setModifiedOn(String _value){
		this.ModifiedOn = _value;
	}
	
	public String getModifiedBy(){
		return ModifiedBy;
	}
	public void setModifiedBy(String _value){
		this.ModifiedBy = _value;
	}
	
	public String getIsDeleted(){
		return IsDeleted;
	}
	public void setIsDeleted(String _value){
		this.IsDeleted = _value;
	}
	
	public String getInvoiceNo(){
		return InvoiceNo;
	}
	public void setInvoiceNo(String _value){
		this.InvoiceNo = _value;
	}
	
	public String getIsUpdated(){
		return IsUpdated;
	}
	public void setIsUpdated(String _value){
		this.IsUpdated = _value;
	}
	@Override
	public String toString() {
		// Lists every field in declaration order, each wrapped in single quotes; a null field
		// prints as 'null', so RepairCost=null and RepairCost="null" both produce
		// RepairCost='null'.
		return "JobRepair{" +
				"JobRepairID='" + JobRepairID + '\'' +
				", JobID='" + JobID + '\'' +
				", TaskID='" + TaskID + '\'' +
				", DealerID='" + DealerID + '\'' +
				", DealerContactID='" + DealerContactID + '\'' +
				", EntityID='" + EntityID + '\'' +
				", RecordID='" + RecordID + '\'' +
				", FaultCategoryID='" + FaultCategoryID + '\'' +
				", HoursTypeID='" + HoursTypeID + '\'' +
				", TestTypeID='" + TestTypeID + '\'' +
				", RepairCost='" + RepairCost + '\'' +
				", FaultDate='" + FaultDate + '\'' +
				", ActionsTaken='" + ActionsTaken + '\'' +
				", CreatedOn='" + CreatedOn + '\'' +
				", CreatedBy='" + CreatedBy + '\'' +
				", ModifiedOn='" + ModifiedOn + '\'' +
				", ModifiedBy='" + ModifiedBy + '\'' +
				", IsDeleted='" + IsDeleted + '\'' +
				", InvoiceNo='" + InvoiceNo + '\'' +
				", IsUpdated='" + IsUpdated + '\'' +
				'}';
	}
}
