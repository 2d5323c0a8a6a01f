/*
 * Holds the full detail record of one job as thirty-three string fields so it can travel between
 * Android components as a Parcelable. writeToParcel writes every field through its getter, and the
 * Parcel constructor reads them back through the setters in the same sequence; CREATOR gives that
 * constructor to the framework. The two multi-argument constructors each fill only a subset of the
 * fields and leave the rest at their empty-string defaults. Callers must pick the constructor
 * whose subset matches their data or set the remainder afterwards.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class JobDetailsClass implements Parcelable {
    /**
     * Every field starts as "", so getters on a default-constructed object return empty strings
     * until set; a null passed to a constructor or setter is kept as null.
     */
    String JobId = "";
    String JobTitle = "";
    String JobRefNo = "";
    String JobDescription = "";
    String ScheduleDateTime = "";
    String WorkPerformedToDate = "";
    String JobStatus = "";
    String JobStatusId = "";
    String EstimatedTimeHours = "";
    String JobSharedUserId = "";
    String JobSharedUserName = "";
    String Latitude = "";
    String Longitude = "";
    String Model = "";
    String SerialNo = "";
    String MachineHour = "";
    String CompletedOn = "";
    /**
     * Several values come as an id and text pair: CategoryID with JobCategory here, and later
     * FaultCategoryID, TestTypeID, HoursTypeID, NotifyTo and Engineer with their text fields; each
     * half has its own setter and none updates the other.
     */
    String CategoryID = "";
    String JobCategory = "";
    String ActionsTaken = "";
    String InvoiceNo = "";
    String FaultDate = "";
    String FaultCategoryID = "";
    String FaultCategory = "";
    String TestTypeID = "";
    String TestType = "";
    String HoursTypeID = "";
    String HoursType = "";
    /**
     * RepairCost is a plain string with no format enforced here, like the dates and hours, so a
     * caller converting it to a number must handle the "" default.
     */
    String RepairCost = "";
    String NotifyTo = "";
    String NotifyToName = "";
    String Engineer = "";
    String EngineerName = "";

    /**
     * Leaves all thirty-three fields at "", which is what a caller sees before filling the object
     * through setters.
     */
    public JobDetailsClass() {

    }

    /**
     * Reads the thirty-three strings in the exact order writeToParcel writes them; the Parcel
     * keeps no field names, so adding, removing or reordering a field on one side only shifts
     * every later value, e.g. skipping JobRefNo would put the description into JobRefNo.
     */
    public JobDetailsClass(Parcel in) {
        this.setJobId(in.readString());
        this.setJobTitle(in.readString());
        this.setJobRefNo(in.readString());
        this.setJobDescription(in.readString());
        this.setScheduleDateTime(in.readString());
        this.setWorkPerformedToDate(in.readString());
        this.setJobStatus(in.readString());
        this.setJobStatusId(in.readString());
        this.setEstimatedTimeHours(in.readString());
        this.setJobSharedUserId(in.readString());
        this.setJobSharedUserName(in.readString());
        // Latitude and Longitude travel as strings, so a caller needing numbers has to parse them
        // and cope with the empty default.
        this.setLatitude(in.readString());
        this.setLongitude(in.readString());
        this.setModel(in.readString());
        this.setSerialNo(in.readString());
        this.setMachineHour(in.readString());
        this.setCompletedOn(in.readString());
        this.setCategoryID(in.readString());
        this.setJobCategory(in.readString());
        this.setActionsTaken(in.readString());
        this.setInvoiceNo(in.readString());
        this.setFaultDate(in.readString());
        this.setFaultCategoryID(in.readString());
        this.setFaultCategory(in.readString());
        this.setTestTypeID(in.readString());
        this.setTestType(in.readString());
        this.setHoursTypeID(in.readString());
        this.setHoursType(in.readString());
        this.setRepairCost(in.readString());
        this.setNotifyTo(in.readString());
        this.setNotifyToName(in.readString());
        this.setEngineer(in.readString());
        this.setEngineerName(in.readString());
    }

    /**
     * Fills eleven fields, among them Model, SerialNo, MachineHour and CompletedOn, and leaves the
     * other twenty-two, such as JobRefNo, JobStatus, JobSharedUserName and the coordinates, at "".
     * The argument order differs from the thirteen-argument constructor, so positional strings
     * must follow this signature.
     */
    public JobDetailsClass(String JobId, String JobTitle, String JobDescription,
                           String ScheduleDateTime, String JobStatusId,
                           String EstimatedTimeHours, String JobSharedUserId, String Model,
                           String SerialNo, String MachineHour, String CompletedOn) {
        this.JobId = JobId;
        this.JobTitle = JobTitle;
        this.JobDescription = JobDescription;
        this.ScheduleDateTime = ScheduleDateTime;
        this.JobStatusId = JobStatusId;
        this.EstimatedTimeHours = EstimatedTimeHours;
        this.JobSharedUserId = JobSharedUserId;
        this.Model = Model;
        this.SerialNo = SerialNo;
        this.MachineHour = MachineHour;
        this.CompletedOn = CompletedOn;
    }

    /**
     * Fills thirteen fields up to Latitude and Longitude and leaves the twenty fields from Model
     * onwards at "". Every parameter is a String, so swapping two arguments, e.g. JobStatus and
     * JobStatusId, still compiles and stores them in the wrong fields.
     */
    public JobDetailsClass(String JobId, String JobTitle, String JobRefNo, String JobDescription,
                           String ScheduleDateTime, String WorkPerformedToDate,
                           String JobStatus, String JobStatusId, String EstimatedTimeHours,
                           String JobSharedUserId, String JobSharedUserName, String Latitude, String Longitude) {
        this.JobId = JobId;
        this.JobTitle = JobTitle;
        this.JobRefNo = JobRefNo;
        this.JobDescription = JobDescription;
        this.ScheduleDateTime = ScheduleDateTime;
        this.WorkPerformedToDate = WorkPerformedToDate;
        this.JobStatus = JobStatus;
        this.JobStatusId = JobStatusId;
        this.EstimatedTimeHours = EstimatedTimeHours;
        this.JobSharedUserId = JobSharedUserId;
        this.JobSharedUserName = JobSharedUserName;
        this.Latitude = Latitude;
        this.Longitude = Longitude;

    }


    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        JobId = jobId;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getJobRefNo() {
        return JobRefNo;
    }

    public void setJobRefNo(String jobRefNo) {
        JobRefNo = jobRefNo;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    public String getScheduleDateTime() {
        return ScheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        ScheduleDateTime = scheduleDateTime;
    }

    public String getWorkPerformedToDate() {
        return WorkPerformedToDate;
    }

    public void setWorkPerformedToDate(String workPerformedToDate) {
        WorkPerformedToDate = workPerformedToDate;
    }

    public String getJobStatus() {
        return JobStatus;
    }

    public void setJobStatus(String jobStatus) {
        JobStatus = jobStatus;
    }

    public String getJobStatusId() {
        return JobStatusId;
    }

    public void setJobStatusId(String jobStatusId) {
        JobStatusId = jobStatusId;
    }

    public String getEstimatedTimeHours() {
        return EstimatedTimeHours;
    }

    public void setEstimatedTimeHours(String estimatedTimeHours) {
        EstimatedTimeHours = estimatedTimeHours;
    }

    public String getJobSharedUserId() {
        return JobSharedUserId;
    }

    public void setJobSharedUserId(String jobSharedUserId) {
        JobSharedUserId = jobSharedUserId;
    }

    public String getJobSharedUserName() {
        return JobSharedUserName;
    }

    public void setJobSharedUserName(String jobSharedUserName) {
        JobSharedUserName = jobSharedUserName;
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

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getMachineHour() {
        return MachineHour;
    }

    public void setMachineHour(String machineHour) {
        MachineHour = machineHour;
    }

    public String getCompletedOn() {
        return CompletedOn;
    }

    public void setCompletedOn(String completedOn) {
        CompletedOn = completedOn;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getJobCategory() {
        return JobCategory;
    }

    public void setJobCategory(String jobCategory) {
        JobCategory = jobCategory;
    }

    public String getActionsTaken() {
        return ActionsTaken;
    }

    public void setActionsTaken(String actionsTaken) {
        ActionsTaken = actionsTaken;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getFaultDate() {
        return FaultDate;
    }

    public void setFaultDate(String faultDate) {
        FaultDate = faultDate;
    }

    public String getFaultCategoryID() {
        return FaultCategoryID;
    }

    public void setFaultCategoryID(String faultCategoryID) {
        FaultCategoryID = faultCategoryID;
    }

    public String getFaultCategory() {
        return FaultCategory;
    }

    public void setFaultCategory(String faultCategory) {
        FaultCategory = faultCategory;
    }

    public String getTestTypeID() {
        return TestTypeID;
    }

    public void setTestTypeID(String testTypeID) {
        TestTypeID = testTypeID;
    }

    public String getTestType() {
        return TestType;
    }

    public void setTestType(String testType) {
        TestType = testType;
    }

    public String getHoursTypeID() {
        return HoursTypeID;
    }

    public void setHoursTypeID(String hoursTypeID) {
        HoursTypeID = hoursTypeID;
    }

    public String getHoursType() {
        return HoursType;
    }

    public void setHoursType(String hoursType) {
        HoursType = hoursType;
    }

    public String getRepairCost() {
        return RepairCost;
    }

    public void setRepairCost(String repairCost) {
        RepairCost = repairCost;
    }

    public String getNotifyTo() {
        return NotifyTo;
    }

    public void setNotifyTo(String notifyTo) {
        NotifyTo = notifyTo;
    }

    public String getNotifyToName() {
        return NotifyToName;
    }

    public void setNotifyToName(String notifyToName) {
        NotifyToName = notifyToName;
    }

    public String getEngineer() {
        return Engineer;
    }

    public void setEngineer(String engineer) {
        Engineer = engineer;
    }

    public String getEngineerName() {
        return EngineerName;
    }

    public void setEngineerName(String engineerName) {
        EngineerName = engineerName;
    }

    /**
     * Returns the same CREATOR object as the static field, for callers that reach the creator
     * through a method.
     */
    public static Parcelable.Creator<JobDetailsClass> getCreator() {
        return CREATOR;
    }

    /**
     * Returns 0 since only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields through their getters in declaration order; a null field is written as a
     * null string, which readString on the receiving side returns as null rather than "".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getJobId());
        dest.writeString(getJobTitle());
        dest.writeString(getJobRefNo());
        dest.writeString(getJobDescription());
        dest.writeString(getScheduleDateTime());
        dest.writeString(getWorkPerformedToDate());
        dest.writeString(getJobStatus());
        dest.writeString(getJobStatusId());
        dest.writeString(getEstimatedTimeHours());
        dest.writeString(getJobSharedUserId());
        dest.writeString(getJobSharedUserName());
        dest.writeString(getLatitude());
        dest.writeString(getLongitude());
        dest.writeString(getModel());
        dest.writeString(getSerialNo());
        dest.writeString(getMachineHour());
        dest.writeString(getCompletedOn());
        dest.writeString(getCategoryID());
        dest.writeString(getJobCategory());
        dest.writeString(getActionsTaken());
        dest.writeString(getInvoiceNo());
        dest.writeString(getFaultDate());
        dest.writeString(getFaultCategoryID());
        dest.writeString(getFaultCategory());
        dest.writeString(getTestTypeID());
        dest.writeString(getTestType());
        dest.writeString(getHoursTypeID());
        dest.writeString(getHoursType());
        dest.writeString(getRepairCost());
        dest.writeString(getNotifyTo());
        dest.writeString(getNotifyToName());
        dest.writeString(getEngineer());
        // EngineerName is written last; a new field appended here must also be read last in the
        // Parcel constructor to keep both sides aligned.
        dest.writeString(getEngineerName());
    }

    /**
     * Android locates this public static field by name when unparcelling; createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size. getCreator returns this instance once the class is initialised.
     */
    public static final Parcelable.Creator<com.ixbevia.teamkonnect.classes.JobDetailsClass> CREATOR = new Parcelable.Creator<com.ixbevia.teamkonnect.classes.JobDetailsClass>() {
        @Override
        public com.ixbevia.teamkonnect.classes.JobDetailsClass createFromParcel(Parcel in) {
            return new com.ixbevia.teamkonnect.classes.JobDetailsClass(in);
        }

        @Override
        public com.ixbevia.teamkonnect.classes.JobDetailsClass[] newArray(int size) {
            return new com.ixbevia.teamkonnect.classes.JobDetailsClass[size];
        }
    };


}
