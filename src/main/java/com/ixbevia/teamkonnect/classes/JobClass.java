/*
 * Carries a job's summary as nine string fields so it can be placed in an Intent or Bundle as a
 * Parcelable. writeToParcel writes every field through its getter. The Parcel constructor reads
 * them back through the setters in the same order. CREATOR hands that constructor to the framework
 * when the object is rebuilt.
 */
package com.ixbevia.teamkonnect.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class JobClass implements Parcelable {

    /**
     * Every field defaults to the empty string, so an object made with the no-argument constructor
     * returns "" rather than null from each getter until a setter runs.
     */
    String JobId = "";
    String JobTitle = "";
    String ScheduledDate = "";
    String JobScheduledStatus = "";
    String JobScheduledIcon = "";
    String JobTasksCount = "";
    String TickIcon = "";
    String JobStatusDescription = "";
    String IsRepair = "";

    public JobClass() {

    }

    /**
     * The reads must match writeToParcel one for one, because a Parcel holds values by position
     * and not by name; adding a field on one side only would shift every later value, e.g. the
     * title would land in ScheduledDate.
     */
    public JobClass(Parcel in) {

        this.setJobId(in.readString());
        this.setJobTitle(in.readString());
        this.setScheduledDate(in.readString());
        this.setJobScheduledStatus(in.readString());
        this.setJobScheduledIcon(in.readString());
        this.setJobTasksCount(in.readString());
        this.setTickIcon(in.readString());
        this.setJobStatusDescription(in.readString());
        this.setIsRepair(in.readString());

    }


    /**
     * Assigns every field directly, so an argument passed as null is stored as null and does not
     * fall back to the "" default.
     */
    public JobClass(String JobId, String JobTitle, String ScheduledDate, String JobScheduledStatus,
                    String JobScheduledIcon, String JobTasksCount,
                    String TickIcon, String JobStatusDescription, String IsRepair) {
        this.JobId = JobId;
        this.JobTitle = JobTitle;
        this.ScheduledDate = ScheduledDate;
        this.JobScheduledStatus = JobScheduledStatus;
        this.JobScheduledIcon = JobScheduledIcon;
        this.JobTasksCount = JobTasksCount;
        this.TickIcon = TickIcon;
        this.JobStatusDescription = JobStatusDescription;
        this.IsRepair = IsRepair;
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

    public String getScheduledDate() {
        return ScheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        ScheduledDate = scheduledDate;
    }

    public String getJobScheduledStatus() {
        return JobScheduledStatus;
    }

    public void setJobScheduledStatus(String jobScheduledStatus) {
        JobScheduledStatus = jobScheduledStatus;
    }

    public String getJobScheduledIcon() {
        return JobScheduledIcon;
    }

    public void setJobScheduledIcon(String jobScheduledIcon) {
        JobScheduledIcon = jobScheduledIcon;
    }

    public String getJobTasksCount() {
        return JobTasksCount;
    }

    public void setJobTasksCount(String jobTasksCount) {
        JobTasksCount = jobTasksCount;
    }

    public String getTickIcon() {
        return TickIcon;
    }

    public void setTickIcon(String tickIcon) {
        TickIcon = tickIcon;
    }

    public String getJobStatusDescription() {
        return JobStatusDescription;
    }

    public void setJobStatusDescription(String jobStatusDescription) {
        JobStatusDescription = jobStatusDescription;
    }

    public String getIsRepair() {
        return IsRepair;
    }

    public void setIsRepair(String isRepair) {
        IsRepair = isRepair;
    }

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getJobId());
        dest.writeString(getJobTitle());
        dest.writeString(getScheduledDate());
        dest.writeString(getJobScheduledStatus());
        dest.writeString(getJobScheduledIcon());
        dest.writeString(getJobTasksCount());
        dest.writeString(getTickIcon());
        dest.writeString(getJobStatusDescription());
        dest.writeString(getIsRepair());
    }

    /**
     * The framework finds this public static field by name to rebuild objects; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<JobClass> CREATOR = new Creator<JobClass>() {
        @Override
        public JobClass createFromParcel(Parcel in) {
            return new JobClass(in);
        }

        @Override
        public JobClass[] newArray(int size) {
            return new JobClass[size];
        }
    };
}
