/*
 * Reads and writes one job's offline data: parts joined to products, sign-off fields, repair
 * details with status, category, share and notify names, customer and dealer overviews, documents,
 * shares and notify users. Every read opens the database, runs one query bound to a single job,
 * part or user id, copies each column into a model object and closes the database. Every write
 * goes through update, insert or a transaction and sets ModifiedBy to AppUtils.G_USERID. Failures
 * are logged and never thrown, so callers get empty lists, empty objects, null, 0 or -1. Shares
 * and notify users are replaced by marking the current rows deleted and then adding the new
 * selection.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.classes.JobOverviewClass;
import com.ixbevia.teamkonnect.classes.JobPartsClass;
import com.ixbevia.teamkonnect.database.classes.JobShares;
import com.ixbevia.teamkonnect.database.classes.Jobs;
import com.ixbevia.teamkonnect.pojo.Documents;
import com.ixbevia.teamkonnect.pojo.JobNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * The jobs manager offline: a job (Job table) with its parts (JobParts over Products), repair
 * details (JobRepair), shares (JobShares), notify users (JobNotify) and documents. Rows changed
 * here carry IsUpdated "1" until the sync uploads them; status "01" means the change came from
 * the server and needs no upload. A removed share, notify user or part stays as a deleted row so
 * the sync can report it.
 */
public class AppJobsHelper extends DatabaseHelper {

    /**
     * Tag for every log line of this class.
     */
    public static final String MODULE = "AppJobsHelper";
    /**
     * Static and shared by all instances; each public method sets it to its own name, so the
     * private helpers log with the name of whichever public method set it last.
     */
    public static String TAG = "";

    /**
     * Kept so that getSpinnerListByQuery can build an AppStringMap.
     */
    private Context context;

    public AppJobsHelper(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the text stored in the ModifiedDate and CreatedDate columns of parts and jobs: the
     * current epoch milliseconds wrapped in "Date(...)", so a clock reading of 123 is stored as
     * "Date(123)".
     */
    private static String now() {
        return "Date(" + System.currentTimeMillis() + ")";
    }

    /**
     * The job's parts that are not deleted, with their product's name, code, description and
     * price.
     */
    public ArrayList<JobPartsClass> getJobParts(String jobId) {
        // The constant 0 AS UsedCount gives this query the same columns as the product query, so
        // one row reader, getParts, serves both. The LEFT JOIN keeps a part whose product row is
        // missing.
        TAG = "getJobParts";
        Log.d(MODULE, TAG);
        return getParts("SELECT JP.JobPartId, JP.JobId, JP.Quantity, P.ProductID, P.ProductName, P.ProductCode,"
                + " P.ProductDescription, P.SellingPrice, 0 AS UsedCount"
                + " FROM JobParts JP LEFT JOIN Products P ON P.ProductID = JP.ProductID"
                + " WHERE JP.JobId = ? AND JP.DeletedFlag = 0 ORDER BY JP.rowid", jobId);
    }

    /**
     * Products already used as parts on jobs, most used first, without those the job already has,
     * for the part picker.
     */
    public ArrayList<JobPartsClass> getCommonProducts(String jobId, ArrayList<JobPartsClass> jobParts) {
        TAG = "getCommonProducts";
        Log.d(MODULE, TAG);
        // The filter keeps only products that at least one non-deleted part on any job refers to.
        ArrayList<JobPartsClass> products = getProducts(jobId, jobParts, "UsedCount > 0");
        // The SQL already orders by name, and Collections.sort is stable, so products the
        // comparator ranks as equal keep their name order.
        Collections.sort(products, JobPartsClass.UsedCountComparator);
        return products;
    }

    /**
     * Products never used as parts, by name, without those the job already has, for the part
     * picker.
     */
    public ArrayList<JobPartsClass> getOtherProducts(String jobId, ArrayList<JobPartsClass> jobParts) {
        TAG = "getOtherProducts";
        Log.d(MODULE, TAG);
        // Only products that no non-deleted part refers to; these stay in the name order of the
        // query.
        return getProducts(jobId, jobParts, "UsedCount = 0");
    }

    /**
     * usedFilter is pasted into the SQL text rather than bound, so it must be a fixed condition on
     * UsedCount like the two that getCommonProducts and getOtherProducts pass. The job id is bound
     * only to fill the JobId column of each row.
     */
    private ArrayList<JobPartsClass> getProducts(String jobId, ArrayList<JobPartsClass> jobParts, String usedFilter) {
        // The inner select builds one row per non-deleted product and counts its non-deleted
        // JobParts rows across all jobs. The outer select exists so the WHERE can test that
        // computed UsedCount.
        ArrayList<JobPartsClass> products = getParts("SELECT * FROM (SELECT '' AS JobPartId, ? AS JobId, '' AS Quantity,"
                + " P.ProductID, P.ProductName, P.ProductCode, P.ProductDescription, P.SellingPrice,"
                + " (SELECT COUNT(*) FROM JobParts WHERE ProductID = P.ProductID AND DeletedFlag = 0) AS UsedCount"
                + " FROM Products P WHERE P.DeletedFlag = 0) WHERE " + usedFilter + " ORDER BY ProductName ASC", jobId);
        // Each product whose id equals the product id of any entry in jobParts is dropped; a
        // product with a null id is never matched and so always stays.
        ArrayList<JobPartsClass> notOnJob = new ArrayList<JobPartsClass>();
        for (JobPartsClass product : products) {
            boolean isOnJob = false;
            // A null jobParts counts as a job with no parts, so no product is dropped.
            if (jobParts != null) {
                for (JobPartsClass part : jobParts) {
                    if (product.getProductId() != null && product.getProductId().equals(part.getProductId()))
                        isOnJob = true;
                }
            }
            // Every product row gets a new random part id. When it is picked and passed to
            // updateAndSaveJobParts, that id matches no stored row, so the part is inserted rather
            // than updated.
            product.setJobPartId(UUID.randomUUID().toString());
            if (!isOnJob)
                notOnJob.add(product);
        }
        return notOnJob;
    }

    /**
     * Shared row reader for the part and product queries; it expects the nine columns named below
     * and binds jobId to the query's single placeholder.
     */
    private ArrayList<JobPartsClass> getParts(String selectQuery, String jobId) {
        ArrayList<JobPartsClass> list = new ArrayList<JobPartsClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null id into the text "null", so the bind never gets a null
            // argument.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (c.moveToFirst()) {
                do {
                    JobPartsClass part = new JobPartsClass();
                    part.setJobPartId(getText(c, "JobPartId"));
                    part.setJobId(getText(c, "JobId"));
                    part.setQuantity(getText(c, "Quantity"));
                    part.setProductId(getText(c, "ProductID"));
                    part.setProductName(getText(c, "ProductName"));
                    part.setProductCode(getText(c, "ProductCode"));
                    part.setProductDescription(getText(c, "ProductDescription"));
                    // The product description also fills the item description.
                    part.setItemDescription(getText(c, "ProductDescription"));
                    part.setSellingPrice(getText(c, "SellingPrice"));
                    // UsedCount is read as an int, so the constant 0 of the part query and the
                    // subquery count of the product query both fit.
                    part.setUsedCount(c.getInt(c.getColumnIndex("UsedCount")));
                    list.add(part);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Rows read before a failure stay in the returned list.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            // The close has its own try so that a failure there, including a database that was
            // never opened, is logged instead of escaping.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }

    /**
     * Saves the job's part list: a stored part gets its quantity, a picked one (its id new from
     * the picker) is added. All of it for upload.
     */
    public void updateAndSaveJobParts(ArrayList<JobPartsClass> jobParts, String jobId) {
        // Quantity is written even for parts whose quantity did not change, and IsUpdated is
        // always "1" here, since no update status is taken.
        TAG = "updateAndSaveJobParts";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // All parts are saved together: if any update or insert throws, the transaction ends
            // without being marked successful and every change of this call is rolled back.
            db.beginTransaction();
            try {
                // A null list throws here; the outer catch only logs it.
                for (JobPartsClass part : jobParts) {
                    ContentValues values = new ContentValues();
                    values.put("Quantity", part.getQuantity());
                    values.put("ModifiedBy", AppUtils.G_USERID);
                    values.put("ModifiedDate", now());
                    values.put("IsUpdated", "1");
                    // The update runs first; 0 rows changed means the id is new, as the random ids
                    // from getProducts are, and the row is inserted instead.
                    if (db.update(ConsDB.TABLE_JOBPARTS, values, "JobPartId = ?", new String[]{part.getJobPartId()}) == 0) {
                        // The insert reuses the same values, so the new row also gets the
                        // quantity, modifier, date and IsUpdated "1" put above.
                        values.put("JobPartId", part.getJobPartId());
                        values.put("JobId", jobId);
                        values.put("ProductID", part.getProductId());
                        values.put("QuotationItemId", "");
                        values.put("DeletedFlag", "0");
                        values.put("CreatedBy", AppUtils.G_USERID);
                        values.put("CreatedDate", now());
                        db.insert(ConsDB.TABLE_JOBPARTS, null, values);
                    }
                }
                // Only reached when every part was saved; without it endTransaction rolls back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Marks a part deleted; returns the rows changed.
     */
    public int updateJobParts(String jobPartId, String updateStatus) {
        // The row is kept with DeletedFlag "1", so getJobParts and the UsedCount subquery no
        // longer see it, while the sync can still report it.
        TAG = "updateJobParts";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        values.put("DeletedFlag", "1");
        values.put("ModifiedBy", AppUtils.G_USERID);
        values.put("ModifiedDate", now());
        // "01" stores IsUpdated "0"; any other status, null included, stores "1", so the change is
        // uploaded.
        values.put("IsUpdated", "01".equals(updateStatus) ? "0" : "1");
        return update(ConsDB.TABLE_JOBPARTS, values, "JobPartId = ?", jobPartId);
    }

    /**
     * Saves the sign-off part of a job: work completed, labour and travel, the customer's and the
     * engineer's names and signature images, and further work required.
     */
    public int updateJobDetails(String jobId, String updateStatus, String workCompleted, String labour, String travel,
                                String customerSignName, String customerSignURL, String nameOfPerson, String signature,
                                String furtherWorkReq) {
        // Returns the number of Job rows changed: 0 when the job is not stored or the update
        // failed.
        TAG = "updateJobDetails";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        values.put("WorkCompleted", workCompleted);
        values.put("Labour", labour);
        values.put("Travel", travel);
        values.put("CustomerSignName", customerSignName);
        values.put("CustomerSignURL", customerSignURL);
        values.put("NameOfPerson", nameOfPerson);
        values.put("Signature", signature);
        values.put("FurtherWorkReq", furtherWorkReq);
        values.put("ModifiedBy", AppUtils.G_USERID);
        values.put("ModifiedDate", now());
        // Same rule as updateJobParts: "01" stores IsUpdated "0", anything else "1".
        values.put("IsUpdated", "01".equals(updateStatus) ? "0" : "1");
        return update(ConsDB.TABLE_JOB, values, "JobId = ?", jobId);
    }

    /**
     * The sign-off part of a job (an empty Jobs when the job is not stored); every value is ""
     * rather than null.
     */
    public Jobs getJobPartsDetails(String jobId) {
        // Besides the sign-off fields, the contact and engineer ids are also filled.
        TAG = "getJobPartsDetails";
        Log.d(MODULE, TAG);
        Jobs jobs = new Jobs();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT * FROM Job WHERE JobId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            // When no row matches, each setter gets "", so callers can use the fields without null
            // checks.
            boolean found = c.moveToFirst();
            jobs.setJobId(found ? getText(c, "JobId") : "");
            jobs.setFurtherWorkReq(found ? getText(c, "FurtherWorkReq") : "");
            jobs.setLabour(found ? getText(c, "Labour") : "");
            jobs.setTravel(found ? getText(c, "Travel") : "");
            jobs.setCustomerSignName(found ? getText(c, "CustomerSignName") : "");
            jobs.setCustomerSignURL(found ? getText(c, "CustomerSignURL") : "");
            jobs.setNameOfPerson(found ? getText(c, "NameOfPerson") : "");
            jobs.setSignature(found ? getText(c, "Signature") : "");
            jobs.setWorkCompleted(found ? getText(c, "WorkCompleted") : "");
            jobs.setContactID(found ? getText(c, "ContactId") : "");
            jobs.setEngineer(found ? getText(c, "Engineer") : "");
        } catch (Exception e) {
            // When a column read throws, the fields already set keep their values and the rest are
            // left unset.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return jobs;
    }

    /**
     * "FirstName Surname" of the user, or "".
     */
    public String getUserName(String userId) {
        // A user with neither name gives a single space, and a user with only a surname gives "
        // Surname", since the space is always concatenated.
        TAG = "getUserName";
        Log.d(MODULE, TAG);
        return getText("SELECT IFNULL(FirstName, '') || ' ' || IFNULL(Surname, '') FROM allusers WHERE UserID = ?", userId);
    }

    /**
     * "FirstName Surname" of the contact, or "".
     */
    public String getUserNameFromContact(String contactId) {
        // Same expression as getUserName, over the contact table.
        TAG = "getUserNameFromContact";
        Log.d(MODULE, TAG);
        return getText("SELECT IFNULL(FirstName, '') || ' ' || IFNULL(Surname, '') FROM contact WHERE ContactID = ?", contactId);
    }

    /**
     * The job's documents (entity 5) that are not deleted, newest first.
     */
    public ArrayList<Documents> getDocuments(String jobId) {
        // EntityID is compared as the text '5'. Rows are ordered by descending rowid, so the row
        // with the highest rowid comes first.
        TAG = "getDocuments";
        Log.d(MODULE, TAG);
        ArrayList<Documents> list = new ArrayList<Documents>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT * FROM Documents WHERE RecordID = ? AND EntityID = '5' AND IsDeleted = 0 ORDER BY rowid DESC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (c.moveToFirst()) {
                do {
                    Documents document = new Documents();
                    document.setFileID(getText(c, "FileID"));
                    document.setEntityID(getText(c, "EntityID"));
                    document.setRecordID(getText(c, "RecordID"));
                    document.setFileName(getText(c, "FileName"));
                    document.setFileDownloadURL(getText(c, "FileDownloadURL"));
                    document.setFileRelationType(getText(c, "FileRelationType"));
                    document.setUploadedBy(getText(c, "UploadedBy"));
                    document.setUploadedByName(getText(c, "UploadedByName"));
                    document.setCreatedOn(getText(c, "CreatedOn"));
                    document.setCreatedBy(getText(c, "CreatedBy"));
                    document.setModifiedOn(getText(c, "ModifiedOn"));
                    document.setModifiedBy(getText(c, "ModifiedBy"));
                    // IsDeleted is copied as text; the query only returns rows where it is 0.
                    document.setIsDeleted(getText(c, "IsDeleted"));
                    list.add(document);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }

    /**
     * The StringMap entries of an entity's field, after a "Select" row (see AppStringMap).
     */
    public ArrayList<CommonClass> getSpinnerListByQuery(String entityId, String fieldId) {
        // Builds a new AppStringMap from the stored context on each call.
        TAG = "getSpinnerListByQuery";
        Log.d(MODULE, TAG);
        return new AppStringMap(context).getSpinnerListByQuery(entityId, fieldId);
    }

    /**
     * The repair job's details: the job, its repair row, status, category names, the users it is
     * shared with and those notified (ids and names comma-separated) and its engineer. Null when
     * the job is not stored.
     */
    public JobDetailsClass getRepairJobDetails(String jobId) {
        // Reads one joined row; the related values come from scalar subqueries, so they never
        // multiply the job row.
        TAG = "getRepairJobDetails";
        Log.d(MODULE, TAG);
        JobDetailsClass job = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The name expression used for shared users, notified users and the engineer; a user
            // with neither name gives " ".
            String userName = "IFNULL(U.FirstName, '') || ' ' || IFNULL(U.Surname, '')";
            // Opens a subquery that the id column after it and the ") AS ..." text close. An id
            // with no StringMap row gives a null name.
            String stringMap = "(SELECT StringMapDescription FROM StringMap WHERE StringMapID = ";
            // The LEFT JOIN keeps a job without a JobRepair row, with all its repair columns null.
            String selectQuery = "SELECT J.*, R.ActionsTaken, R.InvoiceNo, R.FaultDate, R.FaultCategoryID, R.TestTypeID,"
                    + " R.HoursTypeID, R.RepairCost,"
                    + " (SELECT JobStatus FROM JobStatus WHERE ID = J.Status) AS JobStatusName,"
                    + " " + stringMap + "J.CategoryID) AS JobCategory,"
                    + " " + stringMap + "R.FaultCategoryID) AS FaultCategory,"
                    + " " + stringMap + "R.TestTypeID) AS TestType,"
                    + " " + stringMap + "R.HoursTypeID) AS HoursType,"
                    + " (SELECT GROUP_CONCAT(S.UserID) FROM JobShares S WHERE S.JobId = J.JobId AND S.IsDeleted = 0) AS SharedUserIds,"
                    + " (SELECT GROUP_CONCAT(" + userName + ", ', ') FROM JobShares S JOIN allusers U ON U.UserID = S.UserID"
                    + " WHERE S.JobId = J.JobId AND S.IsDeleted = 0) AS SharedUserNames,"
                    + " (SELECT GROUP_CONCAT(N.UserID) FROM JobNotify N WHERE N.JobID = J.JobId AND N.IsDeleted = 0) AS NotifyTo,"
                    + " (SELECT GROUP_CONCAT(" + userName + ", ', ') FROM JobNotify N JOIN allusers U ON U.UserID = N.UserID"
                    + " WHERE N.JobID = J.JobId AND N.IsDeleted = 0) AS NotifyToName,"
                    + " (SELECT " + userName + " FROM allusers U WHERE U.UserID = J.Engineer) AS EngineerName,"
                    + " (SELECT Latitude FROM company WHERE CompanyID = J.CompanyId) AS Latitude,"
                    + " (SELECT Longitude FROM company WHERE CompanyID = J.CompanyId) AS Longitude"
                    + " FROM Job J LEFT JOIN JobRepair R ON R.JobID = J.JobId WHERE J.JobId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            // Only the first row is read; job stays null when the job is not stored or the query
            // fails.
            if (c.moveToFirst()) {
                job = new JobDetailsClass();
                job.setJobId(getText(c, "JobId"));
                job.setJobTitle(getText(c, "JobTitle"));
                job.setJobRefNo(getText(c, "JobRefNo"));
                job.setJobDescription(getText(c, "JobDescription"));
                // Column names and model names differ in places: ScheduledDate fills the schedule
                // date time, TimeSpent fills the work performed to date, and Status fills the
                // status id while the JobStatus text fills the status.
                job.setScheduleDateTime(getText(c, "ScheduledDate"));
                job.setWorkPerformedToDate(getText(c, "TimeSpent"));
                job.setJobStatus(getText(c, "JobStatusName"));
                job.setJobStatusId(getText(c, "Status"));
                job.setEstimatedTimeHours(getText(c, "EstimatedTime"));
                job.setJobSharedUserId(getText(c, "SharedUserIds"));
                job.setJobSharedUserName(getText(c, "SharedUserNames"));
                job.setLatitude(getText(c, "Latitude"));
                job.setLongitude(getText(c, "Longitude"));
                job.setModel(getText(c, "Model"));
                job.setSerialNo(getText(c, "SerialNo"));
                job.setMachineHour(getText(c, "MachineHours"));
                job.setCompletedOn(getText(c, "CompletedOn"));
                job.setCategoryID(getText(c, "CategoryID"));
                job.setJobCategory(getText(c, "JobCategory"));
                job.setActionsTaken(getText(c, "ActionsTaken"));
                job.setInvoiceNo(getText(c, "InvoiceNo"));
                job.setFaultDate(getText(c, "FaultDate"));
                job.setFaultCategoryID(getText(c, "FaultCategoryID"));
                job.setFaultCategory(getText(c, "FaultCategory"));
                job.setTestTypeID(getText(c, "TestTypeID"));
                job.setTestType(getText(c, "TestType"));
                job.setHoursTypeID(getText(c, "HoursTypeID"));
                job.setHoursType(getText(c, "HoursType"));
                job.setRepairCost(getText(c, "RepairCost"));
                job.setNotifyTo(getText(c, "NotifyTo"));
                job.setNotifyToName(getText(c, "NotifyToName"));
                job.setEngineer(getText(c, "Engineer"));
                job.setEngineerName(getText(c, "EngineerName"));
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return job;
    }

    /**
     * Writes the job fields the repair screen edits and marks the job for upload; the repair
     * fields go to JobRepair through AppJobRepair.
     */
    public int updateRepairJobDetails(JobDetailsClass job) {
        // No update status is taken, so the job is always marked for upload.
        TAG = "updateRepairJobDetails";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        values.put("JobTitle", job.getJobTitle());
        values.put("JobDescription", job.getJobDescription());
        values.put("CategoryID", job.getCategoryID());
        values.put("Model", job.getModel());
        values.put("SerialNo", job.getSerialNo());
        values.put("MachineHours", job.getMachineHour());
        values.put("Engineer", job.getEngineer());
        values.put("ScheduledDate", job.getScheduleDateTime());
        values.put("Status", job.getJobStatusId());
        values.put("CompletedOn", job.getCompletedOn());
        values.put("ModifiedBy", AppUtils.G_USERID);
        // The modified date here comes from AppUtils.GetDateTime_Sqlite, not from now() as in the
        // sign-off and part writes.
        values.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
        values.put("IsUpdated", "1");
        // Returns the Job rows changed: 0 when the job is not stored or the update failed.
        return update(ConsDB.TABLE_JOB, values, "JobId = ?", job.getJobId());
    }

    /**
     * The job's customer: its business and contact.
     */
    public JobOverviewClass getRepairJobOverView_Customer(String jobId) {
        TAG = "getRepairJobOverView_Customer";
        Log.d(MODULE, TAG);
        // C.* brings every company column, among them CompanyName, Address1, Address2, Latitude,
        // Longitude, AccountNo, EmailID and PostCodeNo, which getOverview reads by name. The
        // contact phone gets an alias so it can be told apart from company columns.
        return getOverview("SELECT J.JobId, J.PONumber, J.JobRefNo, J.JobDescription, C.*, T.FirstName, T.Surname, T.PhoneNo AS ContactPhone,"
                + " (SELECT CountryName FROM country WHERE CountryID = C.CountryID) AS CountryName"
                + " FROM Job J LEFT JOIN company C ON C.CompanyID = J.CompanyId LEFT JOIN contact T ON T.ContactID = J.ContactId"
                + " WHERE J.JobId = ?", jobId);
    }

    /**
     * The job's dealer: the business and contact of its repair row.
     */
    public JobOverviewClass getRepairJobOverView_Dealer(String jobId) {
        TAG = "getRepairJobOverView_Dealer";
        Log.d(MODULE, TAG);
        // The inner JOIN with JobRepair means a job without a repair row yields no row, so the
        // overview comes back empty. The business and contact come from the repair row's DealerID
        // and DealerContactID.
        return getOverview("SELECT J.JobId, J.PONumber, J.JobRefNo, J.JobDescription, C.*, T.FirstName, T.Surname, T.PhoneNo AS ContactPhone,"
                + " (SELECT CountryName FROM country WHERE CountryID = C.CountryID) AS CountryName"
                + " FROM Job J JOIN JobRepair R ON R.JobID = J.JobId LEFT JOIN company C ON C.CompanyID = R.DealerID"
                + " LEFT JOIN contact T ON T.ContactID = R.DealerContactID WHERE J.JobId = ?", jobId);
    }

    /**
     * An overview from a row of job, business and contact columns; an empty one when there is no
     * row.
     */
    private JobOverviewClass getOverview(String selectQuery, String jobId) {
        // Returned as constructed when no row matches or the query fails, so callers always get an
        // object.
        JobOverviewClass overview = new JobOverviewClass();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (c.moveToFirst()) {
                overview.setJobId(getText(c, "JobId"));
                overview.setCustomerName(getText(c, "CompanyName"));
                overview.setPONumber(getText(c, "PONumber"));
                overview.setJobRefNo(getText(c, "JobRefNo"));
                overview.setJobDescription(getText(c, "JobDescription"));
                // Joins the two address lines and trims, so "12 Road" with an empty second line
                // gives "12 Road" rather than "12 Road ".
                overview.setAddress((getText(c, "Address1") + " " + getText(c, "Address2")).trim());
                // Same joining for the contact's names; a contact with only a first name gives
                // just that name.
                overview.setRequestedBy((getText(c, "FirstName") + " " + getText(c, "Surname")).trim());
                overview.setRequestedContactNo(getText(c, "ContactPhone"));
                overview.setLatitude(getText(c, "Latitude"));
                overview.setLongitude(getText(c, "Longitude"));
                overview.setAccountNo(getText(c, "AccountNo"));
                overview.setCountry(getText(c, "CountryName"));
                overview.setEmail(getText(c, "EmailID"));
                overview.setPostCode(getText(c, "PostCodeNo"));
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return overview;
    }

    /**
     * Adds a user the job is shared with.
     */
    public long addJobShare(JobShares jobShare) {
        // Every field is copied as the caller set it, IsUpdated and IsDeleted included, so whether
        // the share is uploaded is decided by the caller. Returns the new rowid, or -1 when the
        // insert failed.
        TAG = "addJobShare";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        values.put("JShare", jobShare.getJShare());
        values.put("JobId", jobShare.getJobId());
        values.put("UserID", jobShare.getUserID());
        values.put("CreatedBy", jobShare.getCreatedBy());
        values.put("CreatedOn", jobShare.getCreatedOn());
        values.put("ModifiedBy", jobShare.getModifiedBy());
        values.put("ModifiedOn", jobShare.getModifiedOn());
        values.put("IsUpdated", jobShare.getIsUpdated());
        values.put("IsDeleted", jobShare.getIsDeleted());
        return insert(ConsDB.TABLE_JOBSHARES, values);
    }

    /**
     * Marks the job's shares deleted, for upload, before the current selection is added.
     */
    public int deleteExisitingJobShares(String jobId) {
        // Rows already deleted are skipped, so their modifier and time stay as they were. Unlike
        // the hard delete in AppJobSharesHelper, the rows stay and are marked for upload; returns
        // how many were marked.
        TAG = "deleteExisitingJobShares";
        Log.d(MODULE, TAG);
        return update(ConsDB.TABLE_JOBSHARES, getDeletedValues(), "JobId = ? AND IsDeleted = 0", jobId);
    }

    /**
     * Adds a user notified about the job.
     */
    public long addJobNotify(JobNotify jobNotify) {
        // As with addJobShare, IsUpdated and IsDeleted come from the caller; returns the rowid or
        // -1.
        TAG = "addJobNotify";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        values.put("JobNotifyID", jobNotify.getJobNotifyID());
        values.put("JobID", jobNotify.getJobID());
        values.put("UserID", jobNotify.getUserID());
        values.put("CreatedBy", jobNotify.getCreatedBy());
        values.put("CreatedOn", jobNotify.getCreatedOn());
        values.put("ModifiedBy", jobNotify.getModifiedBy());
        values.put("ModifiedOn", jobNotify.getModifiedOn());
        values.put("IsUpdated", jobNotify.getIsUpdated());
        values.put("IsDeleted", jobNotify.getIsDeleted());
        return insert(ConsDB.TABLE_JobNotify, values);
    }

    /**
     * Marks the job's notify users deleted, for upload, before the current selection is added.
     */
    public int deleteExisitingJobNotify(String jobId) {
        TAG = "deleteExisitingJobNotify";
        Log.d(MODULE, TAG);
        // The notify table's job column is JobID; the same skip of rows already deleted applies.
        return update(ConsDB.TABLE_JobNotify, getDeletedValues(), "JobID = ? AND IsDeleted = 0", jobId);
    }

    /**
     * A new set of values on each call; IsUpdated "1" makes the sync report each deleted row, and
     * the time goes to ModifiedOn, the column name the share and notify tables use.
     */
    private ContentValues getDeletedValues() {
        ContentValues values = new ContentValues();
        values.put("IsDeleted", "1");
        values.put("IsUpdated", "1");
        values.put("ModifiedBy", AppUtils.G_USERID);
        values.put("ModifiedOn", AppUtils.GetDateTime_Sqlite());
        return values;
    }

    /**
     * Opens and closes the database on each call, so a delete followed by several adds runs as
     * separate writes, not one transaction. -1 stays when the insert throws, matching what
     * SQLiteDatabase.insert itself returns on failure.
     */
    private long insert(String table, ContentValues values) {
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rowId = db.insert(table, null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return rowId;
    }

    /**
     * Binds the single id to the one placeholder of whereClause; a null id becomes the text
     * "null". 0 means no row matched or the update failed, and callers cannot tell the two apart.
     */
    private int update(String table, ContentValues values, String whereClause, String arg) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.update(table, values, whereClause, new String[]{String.valueOf(arg)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return count;
    }
}
