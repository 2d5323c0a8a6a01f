/*
 * Keeps the local SQLite CompanyCall table in step with the app and reads it back in several
 * shapes. Records are written one at a time or in bulk; the bulk path first updates the row with
 * the same CompanyCallID and inserts only when no row matched. Rows come back singly, as the set
 * flagged with IsUpdated = '1', or as joined OpportunityList rows that combine CompanyCall with
 * its latest undeleted CallDetails row, the stage name, Company, Contact and three StringMap
 * lookups, filtered by an integer mode. Most methods open a handle through the inherited
 * getWritableDatabase, close it in a finally block, and log exceptions instead of throwing them. A
 * list from getUpdatedCompanyCallList, once passed to updateSynchedData, has its IsUpdated flags
 * set back to '0'.
 */
package com.ixbevia.teamkonnect.database.classes.callManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixbevia.teamkonnect.database.DatabaseHelper;
import com.ixbevia.teamkonnect.pojo.CompanyCall;
import com.ixbevia.teamkonnect.pojo.OpportunityList;

import java.util.ArrayList;

/**
 * Extends DatabaseHelper so that getWritableDatabase can be called on this; apart from the two
 * static strings below it keeps no state between calls.
 */
public class AppCompanyCallManager extends DatabaseHelper {

    /**
     * Label of the method now running, written at the start of most methods and put in front of
     * log messages. Because it is static, every instance shares it, so a log line carries
     * whichever method set it last; bulkInsert and updateSynchedData never set it and log with the
     * label left behind by an earlier call.
     */
    public static String TAG = "";
    /**
     * Log tag for every Log call here except the warning in bulkInsert, which passes TAG as its
     * tag instead.
     */
    public static final String MODULE = "AppCompanyCallManager";

    /**
     * Passes the context up to DatabaseHelper and does nothing else.
     */
    public AppCompanyCallManager(Context context) {
        super(context);
    }

    /**
     * Copies each CompanyCall into a ContentValues at the same index, then hands the whole array
     * to bulkInsert so that all rows are written in one transaction, and logs the elapsed
     * milliseconds. IsUpdated is not among the columns put, so a row that already exists keeps its
     * IsUpdated value, while CreatedBy and CreatedOn are overwritten, unlike in updateCompanyCall.
     * The inserted-row count that bulkInsert returns is not used here.
     */
    public void addCompanyCall_bulk(ArrayList<CompanyCall> objCompanyCallList) {
        TAG = "addCompanyCall_bulk:";
        Log.d(MODULE, TAG);

        // Start of the timing window; because the handle is opened after this point, the logged
        // figure covers opening the database, building the values and the bulk write.
        long startTime = System.currentTimeMillis();
        long endTime = 0;

        // One slot per input record, so index catCount in the list maps to the same index in the
        // array. This line sits before the try, so a null list throws a NullPointerException to
        // the caller instead of being logged.
        ContentValues[] contentValuesList = new ContentValues[objCompanyCallList.size()];
        SQLiteDatabase db = null;
        try {
            // Opened here so that the finally block has a handle to close after bulkInsert, which
            // requests its own writable handle and does not close it.
            db = this.getWritableDatabase();

            // An empty list gives a zero-length array, and bulkInsert then runs an empty
            // transaction and returns 0.
            for (int catCount = 0; catCount < objCompanyCallList.size(); catCount++) {

                ContentValues values = new ContentValues();

                // CompanyCallID is the key bulkInsert matches on, so each entry must carry it; the
                // puts that follow copy the record's fields under the column names of the
                // CompanyCall table.
                values.put("CompanyCallID", objCompanyCallList.get(catCount).getCompanyCallID());
                values.put("CompanyID", objCompanyCallList.get(catCount).getCompanyID());
                values.put("UserID", objCompanyCallList.get(catCount).getUserID());
                values.put("ContactID", objCompanyCallList.get(catCount).getContactID());
                values.put("IsShared", objCompanyCallList.get(catCount).getIsShared());
                values.put("ManagerID", objCompanyCallList.get(catCount).getManagerID());
                values.put("IsActiveStatus", objCompanyCallList.get(catCount).getIsActiveStatus());
                values.put("InitialCallDateTime", objCompanyCallList.get(catCount).getInitialCallDateTime());
                values.put("OpportunityDateTime", objCompanyCallList.get(catCount).getOpportunityDateTime());
                values.put("Interest", objCompanyCallList.get(catCount).getInterest());
                values.put("RefCompanyCallID", objCompanyCallList.get(catCount).getRefCompanyCallID());
                values.put("Value", objCompanyCallList.get(catCount).getValue());
                values.put("InterestID", objCompanyCallList.get(catCount).getInterestID());
                values.put("SourceFieldID", objCompanyCallList.get(catCount).getSourceFieldID());
                values.put("CompetitorID", objCompanyCallList.get(catCount).getCompetitorID());
                values.put("ContractExpirydate", objCompanyCallList.get(catCount).getContractExpirydate());
                values.put("DeletedFlag", objCompanyCallList.get(catCount).getDeletedFlag());
                values.put("CreatedBy", objCompanyCallList.get(catCount).getCreatedBy());
                values.put("CreatedOn", objCompanyCallList.get(catCount).getCreatedOn());
                values.put("ModifiedBy", objCompanyCallList.get(catCount).getModifiedBy());
                values.put("ModifiedOn", objCompanyCallList.get(catCount).getModifiedOn());
                // BusinessProjectID is the last column put; IsUpdated is left out, unlike
                // addCompanyCall and the two update methods, which all write it.
                values.put("BusinessProjectID", objCompanyCallList.get(catCount).getBusinessProjectID());

                contentValuesList[catCount] = values;
            }

            // Upserts every entry inside one transaction. An SQLException inside rolls back all of
            // them and is handled in bulkInsert; any other exception ends that transaction and
            // reaches the catch below.
            bulkInsert(contentValuesList);

            endTime = System.currentTimeMillis();
            // Example: a start of 1000 and an end of 1250 logs 250, the milliseconds spent.
            long timeElapsed = endTime - startTime;
            Log.d(MODULE, TAG + timeElapsed);

        } catch (Exception e) {
            // Failures inside the try are logged and not rethrown, so the caller cannot tell a
            // failed batch from a successful one.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null here and close throws a
                // NullPointerException, which the inner catch logs.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Writes each ContentValues as an upsert inside a single transaction. It first updates any
     * CompanyCall row whose CompanyCallID equals the entry's ID ignoring letter case, and inserts
     * only when that update touched no row. The result counts inserted rows only: updating 3
     * existing rows and inserting 2 new ones returns 2. An SQLException rolls back the whole batch
     * and returns 0; other exception types leave through finally after the transaction has ended.
     * The handle is left open.
     */
    public int bulkInsert(ContentValues[] values) {

        // Requests its own writable handle; addCompanyCall_bulk closes its handle once this
        // returns.
        SQLiteDatabase db = this.getWritableDatabase();
        // Everything up to endTransaction is one unit. Unless setTransactionSuccessful is reached,
        // endTransaction rolls back every update and insert made in the loop.
        db.beginTransaction();
        int rowsInserted = 0;
        try {
            // Entries are handled in array order. If two entries share one ID, the first is
            // inserted and the second then updates that same row, so the count is 1.
            for (ContentValues value : values) {
                // COLLATE NOCASE lets an ID 'ab12' match a stored 'AB12', so an ID that differs
                // only in letter case updates the existing row instead of adding another. j is the
                // number of rows changed and can be more than 1 if several stored IDs match once
                // case is ignored.
                int j = db.update("CompanyCall", value, "CompanyCallID=? COLLATE NOCASE", new String[]{value.getAsString("CompanyCallID")});
                // Only a zero match count leads to an insert; when the update hit any row, nothing
                // is inserted for that entry.
                if (j == 0) {
                    long rowId = db.insert("CompanyCall", null, value);
                    // insert returns -1 when the row is rejected, so only positive row ids add to
                    // the count.
                    if (rowId > 0) {
                        rowsInserted++;
                    }
                }

            }
            // Reached only when every entry went through without an SQLException; it marks the
            // transaction to be committed by endTransaction.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            // Logs under TAG, which holds whatever label the last method set, then reports 0,
            // because the rollback also undoes inserts that were already counted.
            Log.w(TAG, ex);
            rowsInserted = 0;
        } finally {
            // Always runs, and commits or rolls back depending on whether setTransactionSuccessful
            // was reached.
            db.endTransaction();
        }
        // A result of 0 means either that no entry was new or that the batch was rolled back; the
        // two cases return the same value.
        return rowsInserted;
    }

    // Add new company call
    public void addCompanyCall(CompanyCall objCompanyCall) {

        // Inserts one CompanyCall as a new row, including its IsUpdated flag. There is no
        // update-first step as in bulkInsert, so an existing row with the same ID is never changed
        // here. If the table rejects the row, insert returns -1, and that result is not looked at.
        // Exceptions are logged, not thrown.
        TAG = "appCompanyCall";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            // Opened inside the try so that a failure to open is logged like any other; the
            // finally block then calls close on a null handle, and that NullPointerException is
            // logged as well.
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Every column of the record is put, including CompanyCallID, which the update methods
            // and getCompanyCall later use as their lookup key.
            values.put("CompanyCallID", objCompanyCall.getCompanyCallID());
            values.put("CompanyID", objCompanyCall.getCompanyID());
            values.put("UserID", objCompanyCall.getUserID());
            values.put("ContactID", objCompanyCall.getContactID());
            values.put("IsShared", objCompanyCall.getIsShared());
            values.put("ManagerID", objCompanyCall.getManagerID());
            values.put("IsActiveStatus", objCompanyCall.getIsActiveStatus());
            values.put("InitialCallDateTime", objCompanyCall.getInitialCallDateTime());
            values.put("OpportunityDateTime", objCompanyCall.getOpportunityDateTime());
            values.put("Interest", objCompanyCall.getInterest());
            values.put("RefCompanyCallID", objCompanyCall.getRefCompanyCallID());
            values.put("Value", objCompanyCall.getValue());
            values.put("InterestID", objCompanyCall.getInterestID());
            values.put("SourceFieldID", objCompanyCall.getSourceFieldID());
            values.put("CompetitorID", objCompanyCall.getCompetitorID());
            values.put("ContractExpirydate", objCompanyCall.getContractExpirydate());
            values.put("DeletedFlag", objCompanyCall.getDeletedFlag());
            values.put("CreatedBy", objCompanyCall.getCreatedBy());
            values.put("CreatedOn", objCompanyCall.getCreatedOn());
            values.put("ModifiedBy", objCompanyCall.getModifiedBy());
            values.put("ModifiedOn", objCompanyCall.getModifiedOn());
            // Carries the record's own sync flag into the row, so a record whose IsUpdated is '1'
            // will show up in getUpdatedCompanyCallList.
            values.put("IsUpdated", objCompanyCall.getIsUpdated());
            values.put("BusinessProjectID", objCompanyCall.getBusinessProjectID());

            // Inserting Row
            db.insert("CompanyCall", null, values);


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

    // Update company call
    public void updateCompanyCall(CompanyCall objCompanyCall) {

        // Rewrites the editable columns of the row whose CompanyCallID equals the record's ID
        // exactly; there is no COLLATE NOCASE here, unlike bulkInsert. CompanyID, ContactID,
        // OpportunityDateTime, RefCompanyCallID, SourceFieldID, CompetitorID, ContractExpirydate,
        // CreatedBy and CreatedOn are not put, so they keep their stored values.
        // OpportunityDateTime is changed by the next method instead. When no row matches, nothing
        // is written and nothing is reported.
        TAG = "updateCompanyCall";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            // UserID and ManagerID can change here; because the list queries filter on
            // t1.ManagerId, this can move the row from one manager's list to another's.
            values.put("UserID", objCompanyCall.getUserID());
            values.put("IsShared", objCompanyCall.getIsShared());
            values.put("ManagerID", objCompanyCall.getManagerID());
            values.put("IsActiveStatus", objCompanyCall.getIsActiveStatus());
            values.put("InitialCallDateTime", objCompanyCall.getInitialCallDateTime());
            values.put("Interest", objCompanyCall.getInterest());
            values.put("Value", objCompanyCall.getValue());
            values.put("InterestID", objCompanyCall.getInterestID());
            // Setting DeletedFlag to anything other than 0 removes the row from every
            // OpportunityList query here, since all of them require t1.DeletedFlag = 0.
            // getCompanyCall and getUpdatedCompanyCallList do not filter on it.
            values.put("DeletedFlag", objCompanyCall.getDeletedFlag());
            values.put("ModifiedBy", objCompanyCall.getModifiedBy());
            values.put("ModifiedOn", objCompanyCall.getModifiedOn());
            // Writing the record's IsUpdated lets the caller queue this edit for
            // getUpdatedCompanyCallList by setting it to '1'.
            values.put("IsUpdated", objCompanyCall.getIsUpdated());
            values.put("BusinessProjectID", objCompanyCall.getBusinessProjectID());


            // updating row
            db.update("CompanyCall", values, "CompanyCallID = ?", new String[]{String.valueOf(objCompanyCall.getCompanyCallID())});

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

    public void updateCompanyCall_OpportunityDateTime(CompanyCall objCompanyCall) {

        // Changes only OpportunityDateTime and the modification and sync columns of one row,
        // leaving the fields written by updateCompanyCall as they are. It sets the same TAG text
        // as updateCompanyCall, so log lines from the two methods carry the same label.
        TAG = "updateCompanyCall";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            // Same open, write and close pattern as updateCompanyCall; a missing row means zero
            // rows changed and no error.
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            // Stored exactly as given. getUpdatedCompanyCallList reads characters 6 to 18 of this
            // column as a millisecond count, so only a value in that layout converts there to a
            // readable datetime.
            values.put("OpportunityDateTime", objCompanyCall.getOpportunityDateTime());
            values.put("ModifiedBy", objCompanyCall.getModifiedBy());
            values.put("ModifiedOn", objCompanyCall.getModifiedOn());
            values.put("IsUpdated", objCompanyCall.getIsUpdated());

            // updating row
            db.update("CompanyCall", values, "CompanyCallID = ?", new String[]{String.valueOf(objCompanyCall.getCompanyCallID())});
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

    public CompanyCall getCompanyCall(String strCompanyCallID) {
        // Looks up one row by exact CompanyCallID and copies every column into a new CompanyCall.
        // It returns null when no row matches, or when an exception is thrown before the object is
        // created. Date columns come back in their stored form, not converted as in
        // getUpdatedCompanyCallList.
        TAG = "getCompanyCall";
        Log.d(MODULE, TAG);
        CompanyCall objCompanyCall = null;
        SQLiteDatabase db = null;
        try {
            // The ID goes in as a bound ? parameter, so its text is compared as a value and never
            // becomes part of the SQL.
            String selectQuery = "SELECT * FROM CompanyCall WHERE CompanyCallID=?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            // The writable handle serves this read too, as it does in every reader here.
            db = this.getWritableDatabase();

            // strCompanyCallID has type String, so String.valueOf turns a null argument into the
            // four-letter text null, which is then compared literally.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(strCompanyCallID)});

            // getCount is checked before moveToFirst. Only the first row is read, so if several
            // rows shared the ID, the others would be skipped.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                objCompanyCall = new CompanyCall();
                // Each column is copied as text through getString, so numeric columns reach the
                // object in their text form.
                objCompanyCall.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
                objCompanyCall.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                objCompanyCall.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                objCompanyCall.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
                objCompanyCall.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
                objCompanyCall.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
                objCompanyCall.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
                objCompanyCall.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
                objCompanyCall.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
                objCompanyCall.setInterest(cursor.getString(cursor.getColumnIndex("Interest")));
                objCompanyCall.setRefCompanyCallID(cursor.getString(cursor.getColumnIndex("RefCompanyCallID")));
                objCompanyCall.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                objCompanyCall.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
                objCompanyCall.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
                objCompanyCall.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
                objCompanyCall.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
                objCompanyCall.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
                objCompanyCall.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                objCompanyCall.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                objCompanyCall.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                objCompanyCall.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                // Unlike the list readers, IsUpdated is copied, so the returned object shows
                // whether the row is still flagged.
                objCompanyCall.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
                objCompanyCall.setBusinessProjectID(cursor.getString(cursor.getColumnIndex("BusinessProjectID")));

            }

            // Closing cursor connection
            if (cursor != null)
                cursor.close();


        } catch (Exception e) {
            // If the exception comes while the setters run, objCompanyCall is already assigned and
            // is returned with only part of its fields set.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return objCompanyCall;
    }

    /**
     * Builds one of six joined queries chosen by nTempID, binds the collected arguments in
     * placeholder order, and maps each result row to an OpportunityList. Modes 0 and 1 filter on
     * one stage ID, and mode 2 adds an optional manager filter to that. Mode 3 filters on
     * ManagerId and on stage IDs '7' to '10'. Modes 4 and 5 pick stage '11' or '14' calls in a
     * given month and year. Any other nTempID runs the base query below with no arguments and no
     * ORDER BY.
     */
    public ArrayList<OpportunityList> getCompanyCallListByStage(String strStageID, int nTempID, String strTempMonth, String strTempYear, String strLoggedInUserID, String strStageID_For_TeamOpportunity) {

        TAG = "getCompanyCallListByStage:\t";
        Log.d(MODULE, TAG);

        // Created before the try, so the method returns this list even when the query fails.
        ArrayList<OpportunityList> opportunityLists = new ArrayList<>();
        SQLiteDatabase db = null;

        try {
            // Every mode selects the same columns, so one row mapping serves them all. ContactName
            // joins first name, a space and surname with NULLs replaced by '', giving ' ' when no
            // contact matched and 'A ' for a first name A with no surname. InterestDesc,
            // SourceFieldDesc and CompetitorDesc are NULL when their StringMap lookup finds
            // nothing.
            String companyCallListByStage = null;
            // Values bound to the ? placeholders, in order
            ArrayList<String> selectionArgs = new ArrayList<>();

            // Base query shared by all modes. The derived table AA keeps only CallDetails rows
            // with IsLatestCall = 1 and DeletedFlag = 0, each with its stage name from CallStages;
            // the LEFT JOIN keeps calls without such a row and gives them NULLs in the AA columns.
            // Company is an INNER JOIN, so a call whose CompanyID has no Company row never
            // appears. Contact is matched on both company and contact ID, and each StringMap join
            // uses only undeleted entries with the given EntityId and FieldId.
            companyCallListByStage = "SELECT  "
                    + "t1.CompanyCallID, "
                    + "t1.CompanyID, "
                    + "t2.CompanyName, "
                    + "t1.ContactID, "
                    + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                    + "t1.UserID, "
                    + "t1.IsShared, "
                    + "t1.ManagerId, "
                    + "t1.IsActiveStatus, "
                    + " t1.InitialCallDateTime, "
                    + "t1.OpportunityDateTime, "
                    + "t1.Value, "
                    + " t1.InterestID, "
                    + "S1.StringMapDescription AS InterestDesc, "
                    + "t1.SourceFieldID, "
                    + "S2.StringMapDescription AS SourceFieldDesc, "
                    + "t1.CompetitorID, "
                    + "S3.StringMapDescription AS CompetitorDesc, "
                    + "t1.ContractExpiryDate, "
                    + " AA.CompanyCallId, "
                    + "AA.CallID, "
                    + "AA.StageID, "
                    + "AA.StageName, "
                    + " AA.NextCallDateTime, "
                    + "IFNULL(AA.Comments,'') AS Comments, "
                    + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                    + "AA.CallDateTime "
                    + "FROM  CompanyCall t1 "
                    + "LEFT JOIN ( "
                    + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                    + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                    + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                    + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                    + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                    + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                    + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                    + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                    + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                    + "WHERE t1.DeletedFlag = 0 ";

            // Modes 0 and 1 build the same text and bind the same single argument. The stage test
            // is on AA.StageID, a column of the left-joined table, so a call with no latest
            // undeleted CallDetails row has NULL there and drops out even though the join is LEFT.
            if (nTempID == 0) {
                // Date columns are decoded by taking 13 characters from character 6 as a
                // millisecond count and dividing by 1000 for SQLite's unixepoch modifier:
                // characters 1500000000123 give 1500000000 seconds, with the remainder dropped by
                // integer division. IsDueExpired is '1' when NextCallDateTime is not empty and its
                // UTC date is today or earlier, otherwise '0', which includes NULL and empty
                // values.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID = ?"
                                + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
                // One placeholder, one argument: the stage ID passed in, with a null stage
                // becoming the text null through String.valueOf.
                selectionArgs.add(String.valueOf(strStageID));
            } else if (nTempID == 1) {

                // Produces exactly the query of mode 0 and binds the same argument, so modes 0 and
                // 1 return the same rows.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID = ?"
                                + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
                selectionArgs.add(String.valueOf(strStageID));
            } else if (nTempID == 2) {
                // Mode 2 starts with the same stage filter as mode 0 but leaves ORDER BY off, so
                // that an optional manager condition can be appended in front of it.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID = ?";
                // The stage value is added before any manager value, because rawQuery binds the
                // values to the ? marks strictly in list order.
                selectionArgs.add(String.valueOf(strStageID));

                // A null or empty logged-in user ID skips the manager filter, and the list then
                // covers every manager for that stage; TextUtils.isEmpty treats both cases alike.
                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }

                // ORDER BY comes last because it must follow every WHERE condition. Ascending
                // order puts rows whose converted NextCallDateTime is NULL first, since SQLite
                // sorts NULL lowest, and an empty string converts to 0 seconds and sorts before
                // any real time.
                companyCallListByStage += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
            } else if (nTempID == 3) {

                // Mode 3 requires a ManagerId match and a stage among '7', '8', '9' and '10', with
                // one placeholder for ManagerId.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND t1.ManagerId = ?"
                                + " AND AA.StageID IN ('7','8','9','10')";
                selectionArgs.add(String.valueOf(strStageID));

                // A non-empty team stage narrows the IN list to that one stage; a value outside
                // '7' to '10' then yields no rows, because both conditions must hold.
                if (!TextUtils.isEmpty(strStageID_For_TeamOpportunity)) {
                    companyCallListByStage += " AND AA.StageID = ?";
                    selectionArgs.add(strStageID_For_TeamOpportunity);
                }

                // Ordered by next call time like modes 0 to 2.
                companyCallListByStage += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
            } else if (nTempID == 4) {
                // Mode 4 takes stage '11' calls whose latest CallDateTime falls in the given month
                // and year. Both parts are compared as text produced by strftime from the decoded
                // time, which is in UTC.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID = '11'"
                                + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?"
                                + " AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
                // strftime('%m') yields two digits with a leading zero, so the third month must be
                // passed as 03; passing 3 compares unequal and the list comes back empty. The year
                // is compared as four digits.
                selectionArgs.add(String.valueOf(strTempMonth));
                selectionArgs.add(String.valueOf(strTempYear));
                // The manager filter is optional here, as in mode 2, and its value is added after
                // month and year to match the order of the ? marks.
                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }
                // Newest call first, the reverse of the ascending next-call order used by modes 0
                // to 3; CallDateTime is decoded with the same substring rule.
                companyCallListByStage += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
            } else if (nTempID == 5) {

                // Mode 5 repeats mode 4 with stage '14' in place of '11', binding month, year and
                // the optional manager in the same order.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID = '14'"
                                + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?"
                                + " AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
                selectionArgs.add(String.valueOf(strTempMonth));
                selectionArgs.add(String.valueOf(strTempYear));

                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }

                // Newest CallDateTime first, as in mode 4.
                companyCallListByStage += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
            }

            // Logged at verbose level. Bound values are not part of this text, so the logged query
            // shows ? where they go.
            Log.v(MODULE, TAG + " selectQuery " + companyCallListByStage);

            // Opened only after the query text is complete; reads go through the writable handle
            // like every other method here.
            db = this.getWritableDatabase();

            // toArray(new String[0]) turns the argument list into the array rawQuery expects. Its
            // length matches the number of ? marks because each branch adds one value for each
            // placeholder it writes; for an nTempID outside 0 to 5 both are zero.
            Cursor cursor = db.rawQuery(companyCallListByStage, selectionArgs.toArray(new String[0]));

            // getCount must be positive before the do-while because the loop body reads the
            // current row before moveToNext is checked; an empty result goes straight on to
            // closing the cursor.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // A new object per row. Columns are found by name with getColumnIndex, so
                    // renaming an alias in the SELECT means renaming the matching lookup here as
                    // well.
                    OpportunityList objOpportunityList = new OpportunityList();
                    objOpportunityList.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
                    objOpportunityList.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    // IDs and date texts go across unchanged. Interest, RefCompanyCallID,
                    // DeletedFlag and the created and modified columns are not in the SELECT, so
                    // the object leaves them unset.
                    objOpportunityList.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    objOpportunityList.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
                    objOpportunityList.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
                    objOpportunityList.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
                    objOpportunityList.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
                    objOpportunityList.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
                    objOpportunityList.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
                    objOpportunityList.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                    objOpportunityList.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
                    objOpportunityList.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
                    objOpportunityList.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
                    objOpportunityList.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
                    // A returned row always has a matching Company row because of the INNER JOIN,
                    // so the name comes from that row.
                    objOpportunityList.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
                    objOpportunityList.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
                    objOpportunityList.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
                    objOpportunityList.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
                    objOpportunityList.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
                    // CallID, StageID, StageName and NextCallDateTime come from the latest call
                    // row and are NULL for a call that has none, which only the unfiltered default
                    // query returns; Comments is '' in that case because of IFNULL.
                    objOpportunityList.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
                    objOpportunityList.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
                    objOpportunityList.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
                    // NextCallDateTime is passed on as stored; only the ORDER BY and IsDueExpired
                    // use the decoded value.
                    objOpportunityList.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
                    objOpportunityList.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                    // IsDueExpired arrives as the text '1' or '0' computed in SQL, not as a
                    // boolean.
                    objOpportunityList.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));

                    opportunityLists.add(objOpportunityList);
                } while (cursor.moveToNext());
            }

            // Closing cursor connection
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            // Any exception ends the loop, and the list is returned holding the rows added before
            // it.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            // Prints the full stack trace as well, since the log line above holds only the
            // exception's toString.
            e.printStackTrace();
        } finally {
            try {
                // Runs even when the query failed; if no handle was opened, the
                // NullPointerException from close is logged by the inner catch.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // Never null: an empty list means that no rows matched or that a failure came before the
        // first row was added.
        return opportunityLists;
    }

    // Getting company calls flagged for sync (IsUpdated = 1)
    public ArrayList<CompanyCall> getUpdatedCompanyCallList() {

        // Collects every row with IsUpdated = '1', whatever its DeletedFlag, so rows marked
        // deleted are returned too. The five date columns are returned in a converted form, while
        // the raw columns selected by * are not read back.
        TAG = "getUpdatedCompanyCallList";
        Log.d(MODULE, TAG);


        // Always returned, empty when no row is flagged or when the query fails before the first
        // row.
        ArrayList<CompanyCall> callArrayList = new ArrayList<>();
        CompanyCall objCompanyCall = null;
        SQLiteDatabase db = null;
        try {
            // Each _FineDate column turns a stored date into 'YYYY-MM-DD HH:MM:SS' UTC text by
            // reading characters 6 to 18 as milliseconds, and gives '' when the stored value is
            // NULL or empty. Without the CASE, an empty value would become 0 seconds and come out
            // as the start of the epoch instead of ''.
            String getCompanyCallQuery =
                    "SELECT  " +
                    "* , " +
                    "(CASE WHEN IFNULL(InitialCallDateTime, '')= '' THEN '' ELSE datetime(substr(InitialCallDateTime,6,13)/1000,'unixepoch') END) AS InitialCallDateTime_FineDate, " +
                    "(CASE WHEN IFNULL(OpportunityDateTime, '')= '' THEN '' ELSE datetime(substr(OpportunityDateTime,6,13)/1000,'unixepoch') END) AS OpportunityDateTime_FineDate, " +
                    "(CASE WHEN IFNULL(ContractExpirydate, '')= '' THEN '' ELSE datetime(substr(ContractExpirydate,6,13)/1000,'unixepoch') END) AS ContractExpirydate_FineDate, " +
                    "(CASE WHEN IFNULL(CreatedOn, '')= '' THEN '' ELSE datetime(substr(CreatedOn,6,13)/1000,'unixepoch') END) AS CreatedOn_FineDate, " +
                    "(CASE WHEN IFNULL(ModifiedOn, '')= '' THEN '' ELSE datetime(substr(ModifiedOn,6,13)/1000,'unixepoch') END) AS ModifiedOn_FineDate " +
                    "FROM CompanyCall " +
                    "WHERE IsUpdated =  '1'";

            Log.v(MODULE, TAG + " selectQuery " + getCompanyCallQuery);
            db = this.getWritableDatabase();

            // No arguments are bound because this query has no placeholders.
            Cursor cursor = db.rawQuery(getCompanyCallQuery, null);

            // Same guard as the other readers: no rows means no objects and an empty list.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {


                    // objCompanyCall is reassigned for each row; the list keeps every earlier
                    // object.
                    objCompanyCall = new CompanyCall();
                    objCompanyCall.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
                    objCompanyCall.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    objCompanyCall.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    objCompanyCall.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
                    objCompanyCall.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
                    objCompanyCall.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
                    objCompanyCall.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
                    // The date setters get the converted _FineDate text, not the stored value, so
                    // these objects carry a different date layout from those built by
                    // getCompanyCall.
                    objCompanyCall.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime_FineDate")));
                    objCompanyCall.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime_FineDate")));
                    objCompanyCall.setInterest(cursor.getString(cursor.getColumnIndex("Interest")));
                    objCompanyCall.setRefCompanyCallID(cursor.getString(cursor.getColumnIndex("RefCompanyCallID")));
                    objCompanyCall.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                    objCompanyCall.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
                    objCompanyCall.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
                    objCompanyCall.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
                    objCompanyCall.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate_FineDate")));
                    objCompanyCall.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
                    objCompanyCall.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    objCompanyCall.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn_FineDate")));
                    objCompanyCall.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    objCompanyCall.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn_FineDate")));
                    // IsUpdated is copied from the row as text.
                    objCompanyCall.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
                    objCompanyCall.setBusinessProjectID(cursor.getString(cursor.getColumnIndex("BusinessProjectID")));

                    // Adding call to list
                    callArrayList.add(objCompanyCall);


                } while (cursor.moveToNext());
            }

            // Closing cursor connection
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            // A failure part-way leaves the list with the rows read so far, and that list is
            // returned.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return callArrayList;
    }

    /**
     * Clears the sync flag, setting IsUpdated to '0', on each row whose CompanyCallID equals an
     * element's ID exactly, for example the list returned by getUpdatedCompanyCallList. Each
     * element gets its own handle and its own update, so a failure on one element is logged and
     * the loop goes on with the next. An empty list does nothing, and a null list throws at the
     * for-each, which is outside any try.
     */
    public void updateSynchedData(ArrayList<CompanyCall> companyCallList) {
        for (CompanyCall companyCall_Curr : companyCallList) {
            SQLiteDatabase db;
            try {
                // Opened once per element; if opening fails, that element is skipped and the outer
                // catch logs the failure.
                db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Only IsUpdated is written; every other column keeps its stored value.
                values.put("IsUpdated", "0");
                //updating row
                db.update("CompanyCall", values, "CompanyCallID = ?", new String[]{String.valueOf(companyCall_Curr.getCompanyCallID())});
                //Closing DB
                try {
                    // Closed inside the try, so when update throws, this close is skipped for that
                    // element and the outer catch runs instead.
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

    }

    /**
     * Picks a list query by nTempID like getCompanyCallListByStage, with different modes. Mode 0
     * excludes stage IDs '6', '7', '8', '9', '10', '11' and '14' instead of matching one stage.
     * Modes 2 and 3 extend the base query with no stage restriction. Modes 1, 4 and 5 build the
     * same queries as the same modes of getCompanyCallListByStage. Any other nTempID runs the base
     * query without filters or ordering.
     */
    public ArrayList<OpportunityList> getCompanyCallManagerList(String strStageID, int nTempID, String strTempMonth, String strTempYear, String strLoggedInUserID, String strStageID_For_TeamOpportunity) {

        // Sets the same label as getCompanyCallListByStage, so its log lines carry that method's
        // name.
        TAG = "getCompanyCallListByStage:\t";
        Log.d(MODULE, TAG);

        ArrayList<OpportunityList> opportunityLists = new ArrayList<>();
        SQLiteDatabase db = null;

        try {
            String companyCallListByStage = null;
            // Values bound to the ? placeholders, in order
            ArrayList<String> selectionArgs = new ArrayList<>();

            // Same base text as in getCompanyCallListByStage; modes 2 and 3 append to it, while
            // modes 0, 1, 4 and 5 replace it entirely.
            companyCallListByStage = "SELECT  "
                    + "t1.CompanyCallID, "
                    + "t1.CompanyID, "
                    + "t2.CompanyName, "
                    + "t1.ContactID, "
                    + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                    + "t1.UserID, "
                    + "t1.IsShared, "
                    + "t1.ManagerId, "
                    + "t1.IsActiveStatus, "
                    + " t1.InitialCallDateTime, "
                    + "t1.OpportunityDateTime, "
                    + "t1.Value, "
                    + " t1.InterestID, "
                    + "S1.StringMapDescription AS InterestDesc, "
                    + "t1.SourceFieldID, "
                    + "S2.StringMapDescription AS SourceFieldDesc, "
                    + "t1.CompetitorID, "
                    + "S3.StringMapDescription AS CompetitorDesc, "
                    + "t1.ContractExpiryDate, "
                    + " AA.CompanyCallId, "
                    + "AA.CallID, "
                    + "AA.StageID, "
                    + "AA.StageName, "
                    + " AA.NextCallDateTime, "
                    + "IFNULL(AA.Comments,'') AS Comments, "
                    + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                    + "AA.CallDateTime "
                    + "FROM  CompanyCall t1 "
                    + "LEFT JOIN ( "
                    + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                    + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                    + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                    + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                    + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                    + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                    + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                    + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                    + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                    + "WHERE t1.DeletedFlag = 0 ";

            // Mode 0 binds no arguments. NOT IN also drops calls with no latest call row, because
            // a NULL StageID makes NOT IN unknown rather than true.
            if (nTempID == 0) {
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID NOT IN ('6','7','8','9','10','11','14') ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";

            } else if (nTempID == 1) {
                // Same query and single stage argument as mode 1 of getCompanyCallListByStage.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID = ?"
                                + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
                selectionArgs.add(String.valueOf(strStageID));
            } else if (nTempID == 2) {

                // Mode 2 starts from the base text, so without a logged-in user ID it returns
                // every undeleted call, including those with no latest call row; with one, it
                // keeps only rows whose ManagerId equals it.
                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }

                // Appended after the optional condition so that ORDER BY stays last; rows with a
                // NULL decoded next-call time come first.
                companyCallListByStage += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
            } else if (nTempID == 3) {

                // Mode 3 with an empty team stage returns the whole base set in next-call order;
                // with a stage given, it keeps only calls whose latest call is at that stage.
                if (!TextUtils.isEmpty(strStageID_For_TeamOpportunity)) {
                    companyCallListByStage += " AND AA.StageID = ?";
                    selectionArgs.add(strStageID_For_TeamOpportunity);
                }

                companyCallListByStage += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
            } else if (nTempID == 4) {
                // Modes 4 and 5 rebuild the full text with the stage, month and year filters,
                // exactly as in getCompanyCallListByStage.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID = '11'"
                                + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?"
                                + " AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
                // Month is bound before year to match the order of the two strftime comparisons;
                // the month needs its leading zero, as in 03.
                selectionArgs.add(String.valueOf(strTempMonth));
                selectionArgs.add(String.valueOf(strTempYear));
                // The optional manager value goes after month and year, matching the order in
                // which its ? is appended.
                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }
                companyCallListByStage += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
            } else if (nTempID == 5) {
                // Same as mode 4 with stage '14' in place of '11'.
                companyCallListByStage =
                        "SELECT  "
                                + "t1.CompanyCallID, "
                                + "t1.CompanyID, "
                                + "t2.CompanyName, "
                                + "t1.ContactID, "
                                + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                                + "t1.UserID, "
                                + "t1.IsShared, "
                                + "t1.ManagerId, "
                                + "t1.IsActiveStatus, "
                                + " t1.InitialCallDateTime, "
                                + "t1.OpportunityDateTime, "
                                + "t1.Value, "
                                + " t1.InterestID, "
                                + "S1.StringMapDescription AS InterestDesc, "
                                + "t1.SourceFieldID, "
                                + "S2.StringMapDescription AS SourceFieldDesc, "
                                + "t1.CompetitorID, "
                                + "S3.StringMapDescription AS CompetitorDesc, "
                                + "t1.ContractExpiryDate, "
                                + " AA.CompanyCallId, "
                                + "AA.CallID, "
                                + "AA.StageID, "
                                + "AA.StageName, "
                                + " AA.NextCallDateTime, "
                                + "IFNULL(AA.Comments,'') AS Comments, "
                                + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                                + "AA.CallDateTime "
                                + "FROM  CompanyCall t1 "
                                + "LEFT JOIN ( "
                                + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                                + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                                + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                                + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                                + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                                + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                                + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                                + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                                + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                                + "WHERE t1.DeletedFlag = 0 "
                                + " AND AA.StageID = '14'"
                                + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?"
                                + " AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
                selectionArgs.add(String.valueOf(strTempMonth));
                selectionArgs.add(String.valueOf(strTempYear));

                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }
                // Newest CallDateTime first, as in mode 4.
                companyCallListByStage += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
            }

            // As in the other list methods, the logged text shows the ? marks, not the bound
            // values.
            Log.v(MODULE, TAG + " selectQuery " + companyCallListByStage);


            db = this.getWritableDatabase();

            // For an nTempID outside 0 to 5 the argument list is empty, and rawQuery gets a
            // zero-length array for a query with no placeholders.
            Cursor cursor = db.rawQuery(companyCallListByStage, selectionArgs.toArray(new String[0]));

            // Each row is copied field by field exactly as in getCompanyCallListByStage, so the
            // same column names must stay in the SELECT.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    OpportunityList objOpportunityList = new OpportunityList();
                    objOpportunityList.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
                    objOpportunityList.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    objOpportunityList.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    objOpportunityList.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
                    objOpportunityList.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
                    objOpportunityList.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
                    objOpportunityList.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
                    objOpportunityList.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
                    objOpportunityList.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
                    objOpportunityList.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                    objOpportunityList.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
                    objOpportunityList.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
                    objOpportunityList.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
                    objOpportunityList.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
                    objOpportunityList.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
                    objOpportunityList.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
                    objOpportunityList.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
                    objOpportunityList.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
                    objOpportunityList.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
                    objOpportunityList.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
                    objOpportunityList.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
                    objOpportunityList.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
                    objOpportunityList.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
                    objOpportunityList.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                    objOpportunityList.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));

                    opportunityLists.add(objOpportunityList);
                } while (cursor.moveToNext());
            }

            // Closing cursor connection
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            // Any exception stops the copy; the rows added so far are returned.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // Never null, and empty when nothing matched or when a failure came first.
        return opportunityLists;
    }

    /**
     * Uses the same mode numbers, but every query is limited to one company: the base text ends
     * with t1.CompanyID = ?, that value is bound first, and each mode appends its conditions
     * instead of replacing the text. Mode 0 excludes the same seven stages as
     * getCompanyCallManagerList; modes 1, 2, 4 and 5 use the filters of the same modes in
     * getCompanyCallListByStage; mode 3 uses its ManagerId and '7' to '10' form. Any other nTempID
     * returns that company's undeleted calls without ordering.
     */
    public ArrayList<OpportunityList> getCompanyCallManagerListForBusiness(String strCompanyID, String strStageID, int nTempID, String strTempMonth, String strTempYear, String strLoggedInUserID, String strStageID_For_TeamOpportunity) {

        // Sets the same label as the two list methods above.
        TAG = "getCompanyCallListByStage:\t";
        Log.d(MODULE, TAG);

        ArrayList<OpportunityList> opportunityLists = new ArrayList<>();
        SQLiteDatabase db = null;

        try {
            String companyCallListByStage = null;
            // Values bound to the ? placeholders, in order
            ArrayList<String> selectionArgs = new ArrayList<>();

            // The company filter is part of the base text here, so its value must be the first
            // entry in selectionArgs.
            companyCallListByStage = "SELECT  "
                    + "t1.CompanyCallID, "
                    + "t1.CompanyID, "
                    + "t2.CompanyName, "
                    + "t1.ContactID, "
                    + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                    + "t1.UserID, "
                    + "t1.IsShared, "
                    + "t1.ManagerId, "
                    + "t1.IsActiveStatus, "
                    + " t1.InitialCallDateTime, "
                    + "t1.OpportunityDateTime, "
                    + "t1.Value, "
                    + " t1.InterestID, "
                    + "S1.StringMapDescription AS InterestDesc, "
                    + "t1.SourceFieldID, "
                    + "S2.StringMapDescription AS SourceFieldDesc, "
                    + "t1.CompetitorID, "
                    + "S3.StringMapDescription AS CompetitorDesc, "
                    + "t1.ContractExpiryDate, "
                    + " AA.CompanyCallId, "
                    + "AA.CallID, "
                    + "AA.StageID, "
                    + "AA.StageName, "
                    + " AA.NextCallDateTime, "
                    + "IFNULL(AA.Comments,'') AS Comments, "
                    + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                    + "AA.CallDateTime "
                    + "FROM  CompanyCall t1 "
                    + "LEFT JOIN ( "
                    + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                    + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                    + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                    + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                    + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                    + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                    + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                    + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                    + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                    + "WHERE t1.DeletedFlag = 0 "
                    + " AND t1.CompanyID = ?";
            // Added before any mode adds its own values, because it binds the first ? in the text.
            selectionArgs.add(String.valueOf(strCompanyID));


            // Mode 0 adds no argument, so only the company ID is bound.
            if (nTempID == 0) {
                companyCallListByStage = companyCallListByStage +
                        " AND AA.StageID NOT IN ('6','7','8','9','10','11','14') ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
            } else if (nTempID == 1) {

                // The stage test and the ORDER BY are appended together, leaving nothing after
                // them.
                companyCallListByStage = companyCallListByStage +
                        " AND AA.StageID = ? ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
                selectionArgs.add(String.valueOf(strStageID));
            } else if (nTempID == 2) {
                // ORDER BY is held back so that the optional manager condition can go between the
                // stage test and the ordering.
                companyCallListByStage = companyCallListByStage + " AND AA.StageID = ?";
                selectionArgs.add(String.valueOf(strStageID));

                // An empty user ID leaves all of that company's calls at the stage, whatever their
                // manager.
                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }

                companyCallListByStage += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
            } else if (nTempID == 3) {

                // Appends a ManagerId test and the stage list '7' to '10'; the value added next
                // keeps the argument count equal to the number of ? marks.
                companyCallListByStage =
                        companyCallListByStage +
                                " AND t1.ManagerId = ?"
                                + " AND AA.StageID IN ('7','8','9','10')";
                selectionArgs.add(String.valueOf(strStageID));

                // Optional narrowing to one team stage, as in getCompanyCallListByStage; a stage
                // outside '7' to '10' gives no rows.
                if (!TextUtils.isEmpty(strStageID_For_TeamOpportunity)) {
                    companyCallListByStage += " AND AA.StageID = ?";
                    selectionArgs.add(strStageID_For_TeamOpportunity);
                }

                companyCallListByStage += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
            } else if (nTempID == 4) {

                // Stage '11' calls of this company whose latest call falls in the given month and
                // year, newest first.
                companyCallListByStage =
                        companyCallListByStage + " AND AA.StageID = '11'"
                                + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?"
                                + " AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
                selectionArgs.add(String.valueOf(strTempMonth));
                selectionArgs.add(String.valueOf(strTempYear));
                // With a user ID, mode 4 binds company, month, year and user: four values for four
                // ? marks, in that order.
                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }
                companyCallListByStage += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
            } else if (nTempID == 5) {
                // Same as mode 4 with stage '14' in place of '11'.
                companyCallListByStage =
                        companyCallListByStage + " AND AA.StageID = '14'"
                                + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?"
                                + " AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
                selectionArgs.add(String.valueOf(strTempMonth));
                selectionArgs.add(String.valueOf(strTempYear));
                if (!TextUtils.isEmpty(strLoggedInUserID)) {
                    companyCallListByStage += " AND t1.ManagerId = ?";
                    selectionArgs.add(strLoggedInUserID);
                }
                companyCallListByStage += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";

            }

            Log.v(MODULE, TAG + " selectQuery " + companyCallListByStage);

            db = this.getWritableDatabase();



            // Bound values run company first, then the mode's own values in the order they were
            // appended.
            Cursor cursor = db.rawQuery(companyCallListByStage, selectionArgs.toArray(new String[0]));

            // Rows are copied exactly as in the other list methods.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    OpportunityList objOpportunityList = new OpportunityList();
                    objOpportunityList.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
                    objOpportunityList.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    objOpportunityList.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    objOpportunityList.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
                    objOpportunityList.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
                    objOpportunityList.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
                    objOpportunityList.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
                    objOpportunityList.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
                    objOpportunityList.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
                    objOpportunityList.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                    objOpportunityList.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
                    objOpportunityList.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
                    objOpportunityList.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
                    objOpportunityList.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
                    objOpportunityList.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
                    objOpportunityList.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
                    objOpportunityList.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
                    objOpportunityList.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
                    objOpportunityList.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
                    objOpportunityList.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
                    objOpportunityList.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
                    objOpportunityList.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
                    objOpportunityList.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
                    objOpportunityList.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                    objOpportunityList.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));

                    opportunityLists.add(objOpportunityList);
                } while (cursor.moveToNext());
            }

            // Closing cursor connection
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            // A failure ends the copy; the rows added so far are returned.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // Never null: an empty list when the company has no matching calls or when the query
        // failed early.
        return opportunityLists;
    }

    /**
     * Returns the undeleted calls of one company whose latest call is at one given stage, with the
     * same joined columns as the list methods above. Only strCompanyID and strStageID are bound
     * into the query. The text has no ORDER BY, so the row order is whatever SQLite produces.
     */
    public ArrayList<OpportunityList> getCompanyCallEventListForBusiness(String strCompanyID, String strStageID, int nTempID, String strTempMonth, String strTempYear, String strLoggedInUserID, String strStageID_For_TeamOpportunity) {

        // Same label as the list methods above, so log lines from all four look alike.
        TAG = "getCompanyCallListByStage:\t";
        Log.d(MODULE, TAG);

        ArrayList<OpportunityList> opportunityLists = new ArrayList<>();
        SQLiteDatabase db = null;

        try {
            // Fixed text with two placeholders, company first and stage second. Because the stage
            // test is on the left-joined AA, a call with no latest call row never appears.
            String companyCallListByStage = "SELECT  "
                    + "t1.CompanyCallID, "
                    + "t1.CompanyID, "
                    + "t2.CompanyName, "
                    + "t1.ContactID, "
                    + "(IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, "
                    + "t1.UserID, "
                    + "t1.IsShared, "
                    + "t1.ManagerId, "
                    + "t1.IsActiveStatus, "
                    + " t1.InitialCallDateTime, "
                    + "t1.OpportunityDateTime, "
                    + "t1.Value, "
                    + " t1.InterestID, "
                    + "S1.StringMapDescription AS InterestDesc, "
                    + "t1.SourceFieldID, "
                    + "S2.StringMapDescription AS SourceFieldDesc, "
                    + "t1.CompetitorID, "
                    + "S3.StringMapDescription AS CompetitorDesc, "
                    + "t1.ContractExpiryDate, "
                    + " AA.CompanyCallId, "
                    + "AA.CallID, "
                    + "AA.StageID, "
                    + "AA.StageName, "
                    + " AA.NextCallDateTime, "
                    + "IFNULL(AA.Comments,'') AS Comments, "
                    + "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired, "
                    + "AA.CallDateTime "
                    + "FROM  CompanyCall t1 "
                    + "LEFT JOIN ( "
                    + "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, "
                    + " A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime FROM  CallDetails A1 "
                    + "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) "
                    + "AA ON t1.CompanyCallId = AA.CompanyCallId "
                    + "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  "
                    + "LEFT JOIN  Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID "
                    + "LEFT JOIN  StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 "
                    + "LEFT JOIN  StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 "
                    + "LEFT JOIN  StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 "
                    + "WHERE t1.DeletedFlag = 0 "
                    + " AND t1.CompanyID = ? " +
                    "AND AA.StageID = ? ";

            Log.v(MODULE, TAG + " selectQuery " + companyCallListByStage);

            // A writable handle serves this read as elsewhere.
            db = this.getWritableDatabase();



            // Arguments are given in placeholder order; String.valueOf turns a null company or
            // stage ID into the text null.
            Cursor cursor = db.rawQuery(companyCallListByStage, new String[]{String.valueOf(strCompanyID), String.valueOf(strStageID)});

            // An empty result skips the loop and returns an empty list.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Each row is copied into a new OpportunityList field by field, as in the
                    // other list methods.
                    OpportunityList objOpportunityList = new OpportunityList();
                    objOpportunityList.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
                    objOpportunityList.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    objOpportunityList.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    objOpportunityList.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
                    objOpportunityList.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
                    objOpportunityList.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
                    objOpportunityList.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
                    objOpportunityList.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
                    objOpportunityList.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
                    objOpportunityList.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                    objOpportunityList.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
                    objOpportunityList.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
                    objOpportunityList.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
                    objOpportunityList.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
                    objOpportunityList.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
                    objOpportunityList.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
                    objOpportunityList.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
                    objOpportunityList.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
                    objOpportunityList.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
                    objOpportunityList.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
                    objOpportunityList.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
                    objOpportunityList.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
                    objOpportunityList.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
                    objOpportunityList.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                    objOpportunityList.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));

                    opportunityLists.add(objOpportunityList);
                } while (cursor.moveToNext());
            }

            // Closing cursor connection
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            // Any exception stops the copy; the rows already added are returned.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // Never null; empty when nothing matched or when the query failed before any row was
        // added.
        return opportunityLists;
    }
}
