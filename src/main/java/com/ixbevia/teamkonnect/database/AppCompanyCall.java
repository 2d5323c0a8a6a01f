/*
 * Saves CompanyCall rows to the local SQLite database, reads them back, and builds OpportunityList
 * views from them. Bulk writes go through addCompanyCall_bulk, which turns each CompanyCall into
 * ContentValues and passes the array to bulkInsert for an update-or-insert pass inside one
 * transaction. addCompanyCall and the two update methods each touch a single row. The IsUpdated
 * column ties two methods together: getUpdatedCompanyCallList returns rows whose IsUpdated is '1',
 * and updateSynchedData sets it back to '0' for the rows passed in. The list queries join each
 * call to its latest non-deleted CallDetails row, that row's CallStages name, Company, Contact and
 * three StringMap descriptions, then narrow and sort by a typeOfOpportunity code.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.CompanyCall;
import com.ixbevia.teamkonnect.pojo.OpportunityList;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends DatabaseHelper, which takes the Context and supplies the handle through
 * getWritableDatabase. Every table and column name in the SQL below must match the CompanyCall,
 * CallDetails, CallStages, Company, Contact and StringMap tables in that database. Apart from
 * bulkInsert, every method gets its own handle and closes it in finally, so no handle stays open
 * between calls.
 */
public class AppCompanyCall extends DatabaseHelper {
	
	/**
	 * Used as the log tag for every Log call here except the warning in bulkInsert, which logs
	 * under TAG.
	 */
	public static final String MODULE = "AppCompanyCall";
	/**
	 * Static and not final, so it is one value shared by every instance and thread. Most methods
	 * overwrite it first thing to label their log lines, so a log line shows whichever method set
	 * it last. updateSynchedData never sets it and logs under the previous caller's text.
	 */
	public static String TAG = "";
	
	/**
	 * Passes the context to DatabaseHelper unchanged. The class adds no state of its own apart
	 * from the static TAG.
	 */
	public AppCompanyCall(Context aContext) {
		super(aContext);
	}

	//START OF SAVING COMPANY CALL TO LOCAL DATABASE
	
	public void addCompanyCall_bulk(ArrayList<CompanyCall> aCompanyCallList) {
	 
	    // Builds one ContentValues per CompanyCall and hands the whole array to bulkInsert, so
	    // every row is saved in a single transaction. IsUpdated is not put here. An updated row
	    // therefore keeps its stored flag, and a newly inserted row gets the column's default. The
	    // count bulkInsert returns is dropped.
	    TAG = "addCompanyCall_bulk:";
	    
	    Log.d(MODULE, TAG);
	    
	    SQLiteDatabase db = null;
	    
	    // Start time for the elapsed-time log written after bulkInsert returns.
	    long tStartMS = System.currentTimeMillis();
	    
	    // Sized before the try block. A null list therefore throws NullPointerException straight
	    // to the caller, and no handle is opened. An empty list gives a zero-length array;
	    // bulkInsert then commits an empty transaction and nothing changes.
	    ContentValues[] contentValuesArr = new ContentValues[aCompanyCallList.size()];
	    
	    try {
	        
	    	// This handle is not passed on, because bulkInsert calls getWritableDatabase itself.
	    	// The finally block closes this handle only after bulkInsert has returned.
	    	db = this.getWritableDatabase();
	    	
	        for (int i = 0; i < (aCompanyCallList.size()); i++) {
	            
	            ContentValues values = new ContentValues();
	            // Same columns as addCompanyCall, except IsUpdated. A getter that returns null
	            // stores SQL NULL in that column. The key column CompanyCallID must be present,
	            // because bulkInsert matches existing rows on it.
	            values.put("CompanyCallID", aCompanyCallList.get(i).getCompanyCallID());
				values.put("CompanyID", aCompanyCallList.get(i).getCompanyID());
				values.put("UserID", aCompanyCallList.get(i).getUserID());
				values.put("ContactID", aCompanyCallList.get(i).getContactID());
				values.put("IsShared", aCompanyCallList.get(i).getIsShared());
				values.put("ManagerID", aCompanyCallList.get(i).getManagerID());
				values.put("IsActiveStatus", aCompanyCallList.get(i).getIsActiveStatus());
				values.put("InitialCallDateTime", aCompanyCallList.get(i).getInitialCallDateTime());
				values.put("OpportunityDateTime", aCompanyCallList.get(i).getOpportunityDateTime());
				values.put("Interest", aCompanyCallList.get(i).getInterest());
				values.put("RefCompanyCallID", aCompanyCallList.get(i).getRefCompanyCallID());
				values.put("Value", aCompanyCallList.get(i).getValue());
				values.put("InterestID", aCompanyCallList.get(i).getInterestID());
				values.put("SourceFieldID", aCompanyCallList.get(i).getSourceFieldID());
				values.put("CompetitorID", aCompanyCallList.get(i).getCompetitorID());
				values.put("ContractExpirydate", aCompanyCallList.get(i).getContractExpirydate());
				values.put("DeletedFlag", aCompanyCallList.get(i).getDeletedFlag());
				values.put("CreatedBy", aCompanyCallList.get(i).getCreatedBy());
				values.put("CreatedOn", aCompanyCallList.get(i).getCreatedOn());
				values.put("ModifiedBy", aCompanyCallList.get(i).getModifiedBy());
				values.put("ModifiedOn", aCompanyCallList.get(i).getModifiedOn());
				values.put("BusinessProjectID", aCompanyCallList.get(i).getBusinessProjectID());
	            
	            // The array index follows the list index, so rows are written in list order. Order
	            // matters when two entries share a CompanyCallID, as explained in bulkInsert.
	            contentValuesArr[i] = values;
	            
	        }
	        
	        // bulkInsert catches its own SQLException and rolls the batch back, so a failed batch
	        // still returns here normally with a count of 0.
	        bulkInsert(contentValuesArr);
	        
	        long tEndMS = System.currentTimeMillis();
	        
	        // Logs the elapsed milliseconds after TAG. For example, a start of 1000 and an end of
	        // 1250 logs 250.
	        Log.d(MODULE, TAG + (tEndMS - tStartMS));
	       
	    } catch (Exception e) {
	        // Any other exception from building values or from bulkInsert ends up here and is only
	        // logged. The caller cannot tell a failed save from a successful one.
	        Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    } finally {
	    	// close runs in its own try, so a failure while closing is logged instead of being
	    	// thrown out of the finally block.
	    	try
	    	{
	            // Closing database connection
	            db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	 
	}
	
	
	// Updates existing rows by CompanyCallID and inserts the rest; returns the number of inserted rows
	public int bulkInsert(ContentValues[] values)
	{
	    // Counts only rows that were inserted. A row that matched and was updated adds nothing.
	    // For example, three values where one ID already exists give one update and two inserts,
	    // so the method returns 2.
	    int added = 0;
	    // This handle is not closed here. addCompanyCall_bulk closes its handle after this method
	    // returns, and any other caller must close one itself.
	    SQLiteDatabase db = getWritableDatabase();
	    // The whole array runs in one transaction. An SQLException rolls back every row, and the
	    // catch resets added to 0. Any other exception also rolls back, then leaves the method.
	    db.beginTransaction();
	    
	    try {
	    	
	        // Each entry is tried as an update first and inserted only when no row matched. If two
	        // entries share a CompanyCallID, the first one inserts and the second updates that new
	        // row, so the later entry's values win.
	        for (ContentValues cv : values)
	        {
	            // The whole ContentValues, CompanyCallID included, is written over the matched
	            // row. COLLATE NOCASE lets an ID that differs only in letter case update the
	            // stored row instead of adding a second row.
	            int rows = db.update("CompanyCall", cv, "CompanyCallID=? COLLATE NOCASE", new String[] {cv.getAsString("CompanyCallID")});
	            
	            // An update count of 0 means no row matched the ID, so the entry is inserted.
	            if (rows == 0) {
	            	// insert returns -1 instead of throwing when the row is rejected. Such an
	            	// entry is not counted and does not roll back the others.
	            	long rowId = db.insert("CompanyCall", null, cv);
		            if (rowId > 0) {
		                added++;
		            }
	            }
	        }
	        // Marked successful only after every entry has been processed. Without this call,
	        // endTransaction would roll back the whole batch.
	        db.setTransactionSuccessful();
	    } catch (SQLException e) {
	        // The log tag here is TAG, not MODULE, so this warning appears under whichever method
	        // last set TAG.
	        Log.w(TAG, e);
	        added = 0;
	    } finally {
	        // Commits if the transaction was marked successful, otherwise rolls back. Because it
	        // sits in finally, the transaction is closed on every path.
	        db.endTransaction();
	    }
	    // After a rolled-back batch this is 0, even if some inserts had succeeded before the
	    // failure.
	    return added;
	}
	
	
	
	public void addCompanyCall(CompanyCall aCompanyCallObj) {
		
		// Inserts one row with every column, IsUpdated included. There is no update fallback: if
		// the table rejects the row, insert returns -1, which is not checked, so the existing row
		// stays and nothing is logged.
		TAG = "appCompanyCall";
		
		Log.d(MODULE, TAG);
		
		SQLiteDatabase db = null;
	   
	    try {
	    	
	        db = this.getWritableDatabase();
	        
	        ContentValues values = new ContentValues();
			values.put("CompanyCallID", aCompanyCallObj.getCompanyCallID());
			values.put("CompanyID", aCompanyCallObj.getCompanyID());
			values.put("UserID", aCompanyCallObj.getUserID());
			values.put("ContactID", aCompanyCallObj.getContactID());
			values.put("IsShared", aCompanyCallObj.getIsShared());
			values.put("ManagerID", aCompanyCallObj.getManagerID());
			values.put("IsActiveStatus", aCompanyCallObj.getIsActiveStatus());
			values.put("InitialCallDateTime", aCompanyCallObj.getInitialCallDateTime());
			values.put("OpportunityDateTime", aCompanyCallObj.getOpportunityDateTime());
			values.put("Interest", aCompanyCallObj.getInterest());
			values.put("RefCompanyCallID", aCompanyCallObj.getRefCompanyCallID());
			values.put("Value", aCompanyCallObj.getValue());
			values.put("InterestID", aCompanyCallObj.getInterestID());
			values.put("SourceFieldID", aCompanyCallObj.getSourceFieldID());
			values.put("CompetitorID", aCompanyCallObj.getCompetitorID());
			values.put("ContractExpirydate", aCompanyCallObj.getContractExpirydate());
			values.put("DeletedFlag", aCompanyCallObj.getDeletedFlag());
			values.put("CreatedBy", aCompanyCallObj.getCreatedBy());
			values.put("CreatedOn", aCompanyCallObj.getCreatedOn());
			values.put("ModifiedBy", aCompanyCallObj.getModifiedBy());
			values.put("ModifiedOn", aCompanyCallObj.getModifiedOn());
			// IsUpdated comes from the object, so the caller decides whether this row later
			// appears in getUpdatedCompanyCallList.
			values.put("IsUpdated", aCompanyCallObj.getIsUpdated());
			values.put("BusinessProjectID", aCompanyCallObj.getBusinessProjectID());
	        
	        // The returned row id is ignored, so the caller gets no sign of success or failure.
	        db.insert("CompanyCall", null, values);
	        
	    } catch (Exception e) {
	    	Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    } finally {
	    	try
	    	{
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	}
	
	public void updateCompanyCall(CompanyCall aCompanyCallObj) {

		// Overwrites only the listed columns of the row whose CompanyCallID matches. CompanyID,
		// ContactID, OpportunityDateTime, RefCompanyCallID, SourceFieldID, CompetitorID,
		// ContractExpirydate, CreatedBy and CreatedOn keep their stored values. An ID that matches
		// no row changes nothing and raises no error.
		TAG = "updateCompanyCall";
		
		Log.d(MODULE, TAG);
		
    	SQLiteDatabase db = null;
 
        try {
        	
            db = this.getWritableDatabase();
            
            ContentValues values = new ContentValues();
			values.put("UserID", aCompanyCallObj.getUserID());
			values.put("IsShared", aCompanyCallObj.getIsShared());
			values.put("ManagerID", aCompanyCallObj.getManagerID());
			values.put("IsActiveStatus", aCompanyCallObj.getIsActiveStatus());
			values.put("InitialCallDateTime", aCompanyCallObj.getInitialCallDateTime());
			values.put("Interest", aCompanyCallObj.getInterest());
			values.put("Value", aCompanyCallObj.getValue());
			values.put("InterestID", aCompanyCallObj.getInterestID());
			// The list queries keep only rows with DeletedFlag = 0, so writing any other value
			// here removes the call from every OpportunityList result.
			values.put("DeletedFlag", aCompanyCallObj.getDeletedFlag());
			values.put("ModifiedBy", aCompanyCallObj.getModifiedBy());
			values.put("ModifiedOn", aCompanyCallObj.getModifiedOn());
			// Writing '1' here puts the row in the set getUpdatedCompanyCallList returns. The flag
			// is cleared only by updateSynchedData.
			values.put("IsUpdated", aCompanyCallObj.getIsUpdated());
			// The business list queries match on this column, so changing it moves the call into
			// another project's list.
			values.put("BusinessProjectID", aCompanyCallObj.getBusinessProjectID());
 
            // Updating row
            db.update("CompanyCall", values, "CompanyCallID = ?", new String[] {aCompanyCallObj.getCompanyCallID()});
            
        } catch (Exception e) {
	    	Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    } finally {
	    	try
	    	{
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
    }
	
	
	public void updateCompanyCall_OpportunityDateTime(CompanyCall aCompanyCallObj) {

		// Uses the same TAG text as updateCompanyCall, so log lines from the two methods look
		// alike.
		TAG = "updateCompanyCall";
		
		Log.d(MODULE, TAG);
		
    	SQLiteDatabase db = null;
 
        try {
        	
            db = this.getWritableDatabase();
            
            ContentValues values = new ContentValues();
            
			// Changes only OpportunityDateTime, the two modification columns and IsUpdated. The
			// match uses plain CompanyCallID = ? without the COLLATE NOCASE that bulkInsert adds,
			// so it follows the column's own collation.
			values.put("OpportunityDateTime", aCompanyCallObj.getOpportunityDateTime());
			
			values.put("ModifiedBy", aCompanyCallObj.getModifiedBy());
			values.put("ModifiedOn", aCompanyCallObj.getModifiedOn());
			
			// Copied from the object as is, so the caller must set it if the change should be
			// picked up by getUpdatedCompanyCallList.
			values.put("IsUpdated", aCompanyCallObj.getIsUpdated());

            // Updating row
            db.update("CompanyCall", values, "CompanyCallID = ?", new String[] {aCompanyCallObj.getCompanyCallID()});
            
        } catch (Exception e) {
	    	Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    } finally {
	    	try
	    	{
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
    }
	//END OF SAVING COMPANY CALL TO LOCAL DATABASE
	
	
	//START OF FETCH COMPANY CALL FROM LOCAL DATABASE
	
	public CompanyCall getCompanyCall(String aCompanyCallID) {
		
		// Returns the first row whose CompanyCallID equals the argument. The result is null when
		// no row matches or the query throws. Date columns come back exactly as stored, unlike
		// getUpdatedCompanyCallList, which converts them.
		TAG = "getCompanyCall";
		
		Log.d(MODULE, TAG);
		
		CompanyCall tCompanyCallObj = null;
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
	   
	    // Select Query
	    String selectQuery = "SELECT * FROM CompanyCall " + " WHERE CompanyCallID=?";
	    
	    Log.v(MODULE, TAG + " selectQuery " + selectQuery);
	    
	    try {
	        
	        // A writable handle is used only for reading. It is closed in finally together with
	        // the cursor.
	        db = this.getWritableDatabase();
	        
	        // The ID is bound as a parameter instead of being pasted into the SQL, so quotes in it
	        // cannot change the query.
	        cursor = db.rawQuery(selectQuery, new String[] {aCompanyCallID});
	 
	        // read the first matching row
	        if (cursor.getCount() > 0) {
	        	
	            // Only the first row is read. If several rows shared this ID, the rest would be
	            // ignored.
	            if (cursor.moveToFirst()) {
	            	
	            	tCompanyCallObj = new CompanyCall();
	            	
	            	tCompanyCallObj.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
	            	tCompanyCallObj.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
	            	tCompanyCallObj.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
	            	tCompanyCallObj.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
	            	tCompanyCallObj.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
	            	tCompanyCallObj.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
	            	tCompanyCallObj.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
	            	tCompanyCallObj.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
	            	tCompanyCallObj.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
	            	tCompanyCallObj.setInterest(cursor.getString(cursor.getColumnIndex("Interest")));
	            	tCompanyCallObj.setRefCompanyCallID(cursor.getString(cursor.getColumnIndex("RefCompanyCallID")));
	            	tCompanyCallObj.setValue(cursor.getString(cursor.getColumnIndex("Value")));
	            	tCompanyCallObj.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
	            	tCompanyCallObj.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
	            	tCompanyCallObj.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
	            	tCompanyCallObj.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
	            	tCompanyCallObj.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
	            	tCompanyCallObj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
	            	tCompanyCallObj.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
	            	tCompanyCallObj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
	            	tCompanyCallObj.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
	            	// IsUpdated is returned as stored, so a caller can tell whether the row is
	            	// still waiting for updateSynchedData.
	            	tCompanyCallObj.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
	            	tCompanyCallObj.setBusinessProjectID(cursor.getString(cursor.getColumnIndex("BusinessProjectID")));
	            	
	            } 
	        }
	 
	    } catch (Exception e) {
	        Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    } finally {
	    	try
	    	{
	        // The cursor is closed before the database. The cursor stays null when rawQuery threw,
	        // hence the check.
	        if (cursor != null) {
	            cursor.close();
	        }
	       
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	    
	    // null means no match or a failure; the two cases are not told apart.
	    return tCompanyCallObj;
	}
	
	
	/**
	 * Builds one SQL string chosen by typeOfOpportunity and collects the bound values in
	 * selectionArgs in the same order as the ? marks, then maps every result row to an
	 * OpportunityList. Codes 0 to 5 each add a stage condition and a sort. Any other code returns
	 * every non-deleted call with no stage filter, no parameters and no ORDER BY. The result is
	 * empty when nothing matches or the query fails.
	 */
	public ArrayList<OpportunityList> getCompanyCallListByStage(String aStageID, int typeOfOpportunity, String aSelectedMonth, String aSelectedYear, String aUserIDOrRole, String aSelectedStage ,String filterbymonth) {
		
		// Values are bound by position, so each add must follow the order in which its ? appears
		// in selectQuery.
		ArrayList<String> selectionArgs = new ArrayList<String>();
		
		TAG = "getCompanyCallListByStage:\t";
		
		Log.d(MODULE, TAG);
		
		// Used only by the month filter in the typeOfOpportunity 0 branch.
		final Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. In May, get(MONTH) returns 4, which becomes
        // 5.
        int mMonth = c.get(Calendar.MONTH)+1;
        int mYear = c.get(Calendar.YEAR);

        // Zero-pads to two digits so it matches strftime('%m'). For example, 5 becomes "05", while
        // 12 stays "12".
        String monthCalculated = (mMonth < 10 ? "0" : "") + mMonth;
        String yearCalculated = String.valueOf(mYear);
		
		ArrayList<OpportunityList> OpportunityListList = new ArrayList<OpportunityList>();
		
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	   
	    String selectQuery = "";
	    
	    // Code 0 matches one stage, given by aStageID, optionally limited to calls made this
	    // month, and sorts by the next call date, earliest first.
	    if (typeOfOpportunity==0) {

	    	// Keeps only CallDetails rows that are not deleted and have IsLatestCall = 1. The
	    	// inner join drops a detail whose StageID has no CallStages row. If a call had two
	    	// detail rows both flagged as latest, the outer join would return that call twice.
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	// Company is inner-joined, so a call whose CompanyID has no Company row is left out.
	    	// Contact matches on both company and contact id. Each StringMap join uses its own
	    	// fixed entity and field ids and skips deleted entries; when nothing matches, that
	    	// description is NULL. AA is left-joined, but any AA.StageID condition appended later
	    	// removes calls that have no latest detail.
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
			" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 ";

	    	
	    	// This check runs before the try, so a null filterbymonth throws NullPointerException
	    	// out of the method. Any value other than "1" skips the month filter.
	    	if(filterbymonth.equals("1")) {
	    		
	    		// substr(…,6,13) takes thirteen characters starting at the sixth, and dividing by
	    		// 1000 turns milliseconds into seconds. For example, "1234567890123" gives
	    		// 1234567890. date(…,'unixepoch') then gives a UTC date, and strftime pulls out
	    		// the two-digit month and four-digit year. The month and year are pasted in as
	    		// literals; they come from integers, so they hold only digits.
	    		selectQuery += " AND AA.StageID = ?" + " AND " +
	    			" strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = " + "'" + monthCalculated + "'" +
	    			" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = " + "'" + yearCalculated + "'"
	    			+ "  ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		// String.valueOf turns a null aStageID into the text "null", so the stage is
	    		// compared with that text rather than with SQL NULL.
	    		selectionArgs.add(String.valueOf(aStageID));
	    	}
	    	else {
	    		// With the month filter off, code 0 builds the same SQL and arguments as code 1.
	    		selectQuery += " AND AA.StageID = ? ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(String.valueOf(aStageID));
			}
	    		
	    } else if (typeOfOpportunity==1) {
	    	
	    	// Code 1 is one stage sorted by next call date, earliest first, with no month, manager
	    	// or selected-stage filter.
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
					" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + " AND AA.StageID = ? ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	// The only bound value in this branch, for AA.StageID.
	    	selectionArgs.add(String.valueOf(aStageID));
	    
	    } else if (typeOfOpportunity==2) {
	    	
	    	// Code 2 is one stage, optionally limited to one ManagerId.
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
					" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + " AND AA.StageID = ?";
	    	selectionArgs.add(String.valueOf(aStageID));
	    	
	    	// TextUtils.isEmpty is true for null and for "", so either one skips the manager
	    	// filter and adds no second argument.
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	}
    		
	    	
	    } else if (typeOfOpportunity==3) {
	    	
	    	// Code 3 limits results to stages '7' to '10', with one ManagerId placeholder and an
	    	// optional single stage.
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    			" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    				" AND t1.ManagerId = ?" + " AND AA.StageID IN ('7','8','9','10')";
	    	// The value added here is aStageID. Because it is the first value added, it fills the
	    	// first ? in this branch, which is the t1.ManagerId placeholder.
	    	selectionArgs.add(String.valueOf(aStageID));
	    	
	    	// The chosen stage must also be in the IN list. For example, aSelectedStage "8" keeps
	    	// stage-8 rows, while "12" returns nothing because both conditions must hold.
	    	if (!TextUtils.isEmpty(aSelectedStage)) {
	    		selectQuery += " AND AA.StageID = ?" + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(aSelectedStage);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	}
    		
	    	
	    } 
	    else if (typeOfOpportunity == 4) 
	    {
	    	// Code 4 is stage '11' with a CallDateTime in the given month and year, sorted by call
	    	// date, newest first.
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
				        				"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
				        				"FROM  CallDetails A1 " +
				        				"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
				        				"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
					" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    				" AND AA.StageID = '11'" + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?" + 
	    				" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
	    	// Compared with strftime('%m'), which always has two digits. "03" matches March calls,
	    	// but "3" matches none.
	    	selectionArgs.add(String.valueOf(aSelectedMonth));
	    	selectionArgs.add(String.valueOf(aSelectedYear));
	    	
	    	// The manager placeholder comes after the month and year values, so it is added last.
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	}
    		
	    	
	    }
	    else if (typeOfOpportunity == 5) 
	    {

	    	// Code 5 is the same as code 4 but for stage '14'.
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
	    				        			"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
	    				        			"FROM  CallDetails A1 " +
	    				        			"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
	    				        			"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    			" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    				" AND AA.StageID = '14'" + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?" + 
	    				" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
	    	// The month needs the same two-digit form as in code 4, and the year needs four
	    	// digits.
	    	selectionArgs.add(String.valueOf(aSelectedMonth));
	    	selectionArgs.add(String.valueOf(aSelectedYear));
	    	
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	}

	    }
	    else
	    {
	    	// Any other type: all opportunities without stage filter
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	// Nothing is added to selectionArgs here, and no AA condition is applied. Calls
	    	// without a latest detail therefore stay in the result, with NULL stage, call and
	    	// comment fields.
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    			" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 ";
	    }
	    
	    // Logs the finished SQL, without the bound values, at verbose level.
	    Log.v(MODULE, TAG + " selectQuery " + selectQuery);

	    try {
	        
	        db = this.getWritableDatabase();
	        
	        // toArray with a presized array keeps the argument order. An empty list passes a
	        // zero-length array.
	        cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[selectionArgs.size()]));
	 
	        // looping through all rows of table and add to list
	        if (cursor.getCount() > 0) {
	        	
	            if (cursor.moveToFirst()) {
	                 
	                // A do-while loop after moveToFirst reads every row, including the first,
	                // exactly once.
	                do {
	                	
	                	OpportunityList OpportunityListObj = new OpportunityList();
	                	
	                	// Columns are looked up by name on each row. The SQL aliases and the names
	                	// here must stay identical, or the read fails and ends up in the catch
	                	// block.
	                	OpportunityListObj.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
	                	OpportunityListObj.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
	                	OpportunityListObj.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
	                	OpportunityListObj.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
	                	OpportunityListObj.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
	                	OpportunityListObj.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
	                	OpportunityListObj.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
	                	OpportunityListObj.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
	                	OpportunityListObj.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
	                	OpportunityListObj.setValue(cursor.getString(cursor.getColumnIndex("Value")));
	                	OpportunityListObj.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
	                	OpportunityListObj.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
	                	OpportunityListObj.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
	                	OpportunityListObj.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
	                	
	                	OpportunityListObj.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
	                	
	                	// Built in SQL from FirstName, a space and SurName, with missing parts
	                	// replaced by ''. A call with no matching contact gets a single space
	                	// instead of NULL.
	                	OpportunityListObj.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
	                	OpportunityListObj.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
	                	OpportunityListObj.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
	                	OpportunityListObj.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
	                	
	                	OpportunityListObj.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
	                	OpportunityListObj.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
	                	OpportunityListObj.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
	                	OpportunityListObj.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
	                	OpportunityListObj.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
	                	// '1' when NextCallDateTime is set and its UTC date is today or earlier,
	                	// by SQLite's date('now'); '0' otherwise. For example, a next call dated
	                	// yesterday gives '1', tomorrow gives '0', and an empty value gives '0'.
	                	OpportunityListObj.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));
	                	
	                	// Adding opportunity to list
	                	OpportunityListList.add(OpportunityListObj);
	                    
	                } while (cursor.moveToNext());
	               
	            }
	        }
	 
	    } catch (Exception e) {
	        // A failure part way through the rows leaves the rows already added in the list, and
	        // that partial list is returned.
	        Log.e(MODULE, TAG + ", Exception Occurs " + e);
	        e.printStackTrace();
	    } finally {
	    	try
	    	{
	    	// The cursor is closed before the database handle. If rawQuery threw, the cursor is
	    	// still null, hence the check.
	    	if (cursor != null) {
	            cursor.close();
	        }
	        
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	    
	    // Never null; an empty list covers no matches, an unknown failure and a failed query
	    // alike.
	    return OpportunityListList;
	}
	
	
	/**
	 * Same branches as getCompanyCallListByStage, but every coded branch also requires
	 * t1.BusinessProjectID to equal aBusinessProjectID. Codes outside 0 to 5 apply no project
	 * filter and return every non-deleted call. TAG is set to the same text as in
	 * getCompanyCallListByStage, so the logs of the two look alike.
	 */
	public ArrayList<OpportunityList> getCompanyCallBusinessListByStage(String aStageID, int typeOfOpportunity, String aSelectedMonth, String aSelectedYear, String aUserIDOrRole, String aSelectedStage, String aBusinessProjectID,String filterbymonth) {
		
		ArrayList<String> selectionArgs = new ArrayList<String>();
		
		TAG = "getCompanyCallListByStage:\t";
		
		Log.d(MODULE, TAG);
		
		// Current month and year for the code-0 month filter, in the same padded form as in
		// getCompanyCallListByStage.
		final Calendar c = Calendar.getInstance();
        int mMonth = c.get(Calendar.MONTH)+1;
        int mYear = c.get(Calendar.YEAR);
        
        String monthCalculated = (mMonth < 10 ? "0" : "") + mMonth;
        String yearCalculated = String.valueOf(mYear);
		
		ArrayList<OpportunityList> OpportunityListList = new ArrayList<OpportunityList>();
		
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	   
	    String selectQuery = "";
	    
	    // Code 0 is one stage within one project, optionally limited to this month's calls.
	    if (typeOfOpportunity == 0) {

	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
	    	                                 "A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
	    	                                 "FROM  CallDetails A1 " +
	    	                                 "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
	    	                                 "WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    			 " AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 ";
	    	
	    	// Runs before the try, so a null filterbymonth throws NullPointerException to the
	    	// caller.
	    	if(filterbymonth.equals("1")) {
	    		selectQuery += " AND AA.StageID = ?" + " AND t1.BusinessProjectID = ?"
	    				 + " AND " +
	    				 " strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = " + "'" + monthCalculated + "'" +
	    			     " AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = " + "'" + yearCalculated + "'"
	    				 + "  ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		// The stage is added before the project, matching the order of the ? marks above.
	    		selectionArgs.add(String.valueOf(aStageID));
	    		selectionArgs.add(String.valueOf(aBusinessProjectID));
	    	}
	    	else {
	    		selectQuery += " AND AA.StageID = ?" + " AND t1.BusinessProjectID = ? "
	    				+ "ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(String.valueOf(aStageID));
	    		selectionArgs.add(String.valueOf(aBusinessProjectID));
	    	}
	    	
	    	
	    } else if (typeOfOpportunity==1) {
	    	
	    	// Code 1 is one stage within one project, sorted by next call date, earliest first.
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
					" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + " AND AA.StageID = ? "
	    					+ "AND t1.BusinessProjectID = ? "
	    					+ "ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	// Two values: stage, then project.
	    	selectionArgs.add(String.valueOf(aStageID));
	    	selectionArgs.add(String.valueOf(aBusinessProjectID));
	    
	    } else if (typeOfOpportunity==2) {
	    	
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	// Code 2 is one stage and one project, optionally narrowed to one ManagerId.
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
					" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    				" AND AA.StageID = ?" + " AND t1.BusinessProjectID = ?";
	    	selectionArgs.add(String.valueOf(aStageID));
	    	selectionArgs.add(String.valueOf(aBusinessProjectID));
	    	
	    	// For null or empty aUserIDOrRole, only the sort is appended and no third value is
	    	// bound.
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	}
    		
	    	
	    } else if (typeOfOpportunity==3) {
	    	
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	// Code 3 has three placeholders in this order: t1.ManagerId, then BusinessProjectID,
	    	// then the optional single stage.
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
					" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    				" AND t1.ManagerId = ? AND AA.StageID IN ('7','8','9','10') AND t1.BusinessProjectID = ?";
	    	// aStageID is added first, so it fills the t1.ManagerId placeholder;
	    	// aBusinessProjectID fills the second.
	    	selectionArgs.add(String.valueOf(aStageID));
	    	selectionArgs.add(String.valueOf(aBusinessProjectID));
	    	
	    	// A selected stage outside '7' to '10' can never satisfy both conditions and yields an
	    	// empty list.
	    	if (!TextUtils.isEmpty(aSelectedStage)) {
	    		selectQuery += " AND AA.StageID = ?" + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(aSelectedStage);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	}
    		
	    	
	    } 
	    else if (typeOfOpportunity == 4) 
	    {
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
				        				 "A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
				        				 "FROM  CallDetails A1 " +
				        				 "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
				        				 "WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	
	    	// Code 4 is stage '11' in one project. The month, year and manager conditions are
	    	// appended afterwards in that order.
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
					" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    				" AND AA.StageID = '11' AND t1.BusinessProjectID = ?";
	    	// The project value goes first, because its ? comes before the month and year
	    	// placeholders appended next.
	    	selectionArgs.add(String.valueOf(aBusinessProjectID));
	    	
	    	// Needs a two-digit month and a four-digit year to match strftime's output; "7"
	    	// matches nothing, "07" does.
	    	selectQuery += " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?" + 
	    			" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
	    	selectionArgs.add(String.valueOf(aSelectedMonth));
	    	selectionArgs.add(String.valueOf(aSelectedYear));
	    	
	    	// The manager condition goes before ORDER BY, and its value is bound last.
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	}
    		
	    	
	    }
	    else if (typeOfOpportunity == 5) 
	    {

	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
	    	 				  		         "A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
	    	 				  		         "FROM  CallDetails A1 " +
	    	 				  		         "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
	    	 				  		         "WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	 	
	    	 	// Code 5 is built like code 4 but for stage '14': project, month, year, then the
	    	 	// optional manager, in that order.
	    	 	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    	 			      "t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    	 			      " S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    	 			      "S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    	 			      "AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    	 			      "CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    	 			      "AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    	 			      " AA.CallDateTime " +
	    	 			      "FROM  CompanyCall t1 " +
	    	 			      "LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    	 			      "AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    	 			      "INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    	 			      "Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    	 			      "StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    	 			      " StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    	 			      "StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    	 			      " AND AA.StageID = '14' AND t1.BusinessProjectID = ?";
	    	 	selectionArgs.add(String.valueOf(aBusinessProjectID));
	    	 	
	    	 	selectQuery += " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?" + 
	    	 			       " AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
	    	 	// Same format rule as code 4: aSelectedMonth must already be zero-padded.
	    	 	selectionArgs.add(String.valueOf(aSelectedMonth));
	    	 	selectionArgs.add(String.valueOf(aSelectedYear));
	    	 	
	    	 	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    	 		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	 		selectionArgs.add(aUserIDOrRole);
	    	 	} else {
	    	 		selectQuery += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	 	}

	    }
	    else
	    {
	    	// Any other type: all opportunities without stage filter
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	// No project, stage or date filter and no parameters. Calls without a latest detail
	    	// are kept, with NULL stage fields.
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    			" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 ";
	    }
	    
	    Log.v(MODULE, TAG + " selectQuery " + selectQuery);

	    try {
	        
	        db = this.getWritableDatabase();
	        
	        // The argument array size always equals the number of ? marks added in the chosen
	        // branch.
	        cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[selectionArgs.size()]));
	 
	        // looping through all rows of table and add to list
	        if (cursor.getCount() > 0) {
	        	
	            // Rows are mapped exactly as in getCompanyCallListByStage, so any column rename in
	            // the SQL must be made in both.
	            if (cursor.moveToFirst()) {
	                 
	                do {
	                	
	                	OpportunityList OpportunityListObj = new OpportunityList();
	                	
	                	OpportunityListObj.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
	                	OpportunityListObj.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
	                	OpportunityListObj.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
	                	OpportunityListObj.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
	                	OpportunityListObj.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
	                	OpportunityListObj.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
	                	OpportunityListObj.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
	                	OpportunityListObj.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
	                	OpportunityListObj.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
	                	OpportunityListObj.setValue(cursor.getString(cursor.getColumnIndex("Value")));
	                	OpportunityListObj.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
	                	OpportunityListObj.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
	                	OpportunityListObj.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
	                	OpportunityListObj.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
	                	
	                	OpportunityListObj.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
	                	
	                	OpportunityListObj.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
	                	OpportunityListObj.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
	                	OpportunityListObj.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
	                	OpportunityListObj.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
	                	
	                	OpportunityListObj.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
	                	OpportunityListObj.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
	                	OpportunityListObj.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
	                	OpportunityListObj.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
	                	OpportunityListObj.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
	                	// The same IsDueExpired rule as in the other list queries: '1' only for a
	                	// set next call date on or before today's UTC date.
	                	OpportunityListObj.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));
	                	
	                	// Adding opportunity to list
	                	OpportunityListList.add(OpportunityListObj);
	                    
	                } while (cursor.moveToNext());
	               
	            }
	        }
	 
	    } catch (Exception e) {
	        // A failure is only logged and printed; the caller gets whatever rows were read before
	        // it.
	        Log.e(MODULE, TAG + ", Exception Occurs " + e);
	        e.printStackTrace();
	    } finally {
	    	try
	    	{
	    	if (cursor != null) {
	            cursor.close();
	        }
	        
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	    
	    return OpportunityListList;
	}
	
	
	//START OF FETCH UPDATED COMPANY CALL FROM LOCAL DATABASE
	
	public ArrayList<CompanyCall> getUpdatedCompanyCallList() {
		
		// Returns every row whose IsUpdated is the text '1', with five date columns replaced by
		// readable datetimes. Rows stay in this result until updateSynchedData sets their flag to
		// '0'.
		TAG = "getUpdatedCompanyCallList";
		
		Log.d(MODULE, TAG);
		
		ArrayList<CompanyCall> CompanyCallList = new ArrayList<CompanyCall>();
		
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	   
	    // Select Query; date columns are also returned converted to datetime as *_FineDate
	    
	    String selectQuery = "SELECT  * , " +
	    					 "(CASE WHEN IFNULL(InitialCallDateTime, '')= '' THEN '' " +
	    					 "ELSE datetime(substr(InitialCallDateTime,6,13)/1000,'unixepoch') END) AS InitialCallDateTime_FineDate, " +
	    					 "(CASE WHEN IFNULL(OpportunityDateTime, '')= '' THEN '' " +
	    					 "ELSE datetime(substr(OpportunityDateTime,6,13)/1000,'unixepoch') END) AS OpportunityDateTime_FineDate, " +
	    					 "(CASE WHEN IFNULL(ContractExpirydate, '')= '' THEN '' " +
	    					 "ELSE datetime(substr(ContractExpirydate,6,13)/1000,'unixepoch') END) AS ContractExpirydate_FineDate, " +
	    					 "(CASE WHEN IFNULL(CreatedOn, '')= '' THEN '' " +
	    					 "ELSE datetime(substr(CreatedOn,6,13)/1000,'unixepoch') END) AS CreatedOn_FineDate, " +
	    					 "(CASE WHEN IFNULL(ModifiedOn, '')= '' THEN '' " +
	    					 "ELSE datetime(substr(ModifiedOn,6,13)/1000,'unixepoch') END) AS ModifiedOn_FineDate " +
	    					 "FROM CompanyCall WHERE IsUpdated = " + " '1'";
	    
	    // IsUpdated is compared with the quoted text '1'. A row flagged with any other text, or
	    // NULL, is not returned.
	    Log.v(MODULE, TAG + " selectQuery " + selectQuery);
	    
	    try {
	    	
	        db = this.getWritableDatabase();
	        
	        // The SQL has no ? marks, so null is passed for the arguments.
	        cursor = db.rawQuery(selectQuery, null);
	 
	        // looping through all rows of table and add to list
	        if (cursor.getCount() > 0) {
	        	
	            if (cursor.moveToFirst()) {
	                 
	                do {
	                	
	                	CompanyCall companyCall = new CompanyCall();
	                	
	                	companyCall.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
	                	companyCall.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
	                	companyCall.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
	                	companyCall.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
	                	companyCall.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
	                	companyCall.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
	                	companyCall.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
	                	// Reads the _FineDate alias instead of the stored column. For a stored
	                	// value whose thirteen characters from the sixth are digits,
	                	// datetime(…,'unixepoch') yields text in the form YYYY-MM-DD HH:MM:SS in
	                	// UTC. A NULL or empty stored value becomes ''.
	                	companyCall.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime_FineDate")));
	                	companyCall.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime_FineDate")));
	                	companyCall.setInterest(cursor.getString(cursor.getColumnIndex("Interest")));
	                	companyCall.setRefCompanyCallID(cursor.getString(cursor.getColumnIndex("RefCompanyCallID")));
	                	companyCall.setValue(cursor.getString(cursor.getColumnIndex("Value")));
	                	companyCall.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
	                	companyCall.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
	                	companyCall.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
	                	// The object now holds converted text, not the stored form. Passing it
	                	// back to updateCompanyCall or addCompanyCall would store that converted
	                	// text.
	                	companyCall.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate_FineDate")));
	                	companyCall.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
	                	companyCall.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
	                	companyCall.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn_FineDate")));
	                	companyCall.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
	                	companyCall.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn_FineDate")));
	                	// Will read '1' for every returned row, because that is the selection
	                	// condition.
	                	companyCall.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
	                	companyCall.setBusinessProjectID(cursor.getString(cursor.getColumnIndex("BusinessProjectID")));
	                	
	                	// Adding company call to list
	                	CompanyCallList.add(companyCall);

	                    
	                } while (cursor.moveToNext());
	               
	               
	            }
	        }
	 
	    } catch (Exception e) {
	        // A failure returns the rows read so far, so a caller may get only part of the pending
	        // set.
	        Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    } finally {
	    	try
	    	{
	        if (cursor != null) {
	            cursor.close();
	        }
	        
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	    
	    return CompanyCallList;
	}

	
	/**
	 * Sets IsUpdated to '0' for each call in the list, so getUpdatedCompanyCallList no longer
	 * returns those rows. Each row is updated on its own handle without a shared transaction, so a
	 * failure on one row is logged and the loop goes on. A null list throws NullPointerException;
	 * an empty one does nothing.
	 */
	public void updateSynchedData(ArrayList<CompanyCall> aCompanyCallList) {
		
		// Opens and closes a handle for every element. For n calls that means n open and close
		// pairs.
		for (CompanyCall companyCall : aCompanyCallList)
		{
			SQLiteDatabase db = null;

	        try {
	        	
	            db = this.getWritableDatabase();
	            
	            ContentValues values = new ContentValues();
	            // Stored as the text "0"; getUpdatedCompanyCallList selects on the text '1'.
	            values.put("IsUpdated", "0");
	 
	            // Updating row
	            db.update("CompanyCall", values, "CompanyCallID = ?", new String[] {companyCall.getCompanyCallID()});

	        } catch (Exception e) {
	        	// TAG is not set in this method, so this line carries whatever label the last
	        	// method left.
	        	Log.e(MODULE, TAG + ", Exception Occurs " + e);
	        } finally {
	        	try
	        	{
	                // Closing database connection
	                db.close();
	        	}
	        	catch(Exception e)
	        	{
	        		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	        		
	        	}
	        }
	    	
		}	
	}
	
	
	/**
	 * Same filters as getCompanyCallListByStage, limited to one company. The base SQL with the
	 * CompanyID condition is built once, and each code appends its own conditions. Codes outside 0
	 * to 5 keep only the company filter and get no ORDER BY.
	 */
	public ArrayList<OpportunityList> getCompanyCallEventListByStage(String aCompanyID, String aStageID, int typeOfOpportunity, String aSelectedMonth, String aSelectedYear, String aUserIDOrRole, String aSelectedStage,String filterbymonth) {
		
		ArrayList<String> selectionArgs = new ArrayList<String>();
		
		TAG = "getCompanyCallListByStage:\t";
		
		Log.d(MODULE, TAG);
		
		// Current month and year, used only when typeOfOpportunity is 0 and filterbymonth is "1".
		final Calendar c = Calendar.getInstance();
        int mMonth = c.get(Calendar.MONTH)+1;
        int mYear = c.get(Calendar.YEAR);
        
        String monthCalculated = (mMonth < 10 ? "0" : "") + mMonth;
        String yearCalculated = String.valueOf(mYear);
		
		ArrayList<OpportunityList> OpportunityListList = new ArrayList<OpportunityList>();
		
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	   
	    String selectQuery = "";
	    
	    // The latest-detail subquery shared by every branch: not deleted, IsLatestCall = 1, and a
	    // stage present in CallStages.
	    String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
	    								"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
	    								"FROM  CallDetails A1 " +
	    								"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
	    								"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    	// The company id is the first placeholder, so it is always the first value bound. The
	    	// branch values follow it.
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName,  " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    			" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    					" AND t1.CompanyID = ?";
	    	// String.valueOf turns a null company id into the text "null", which is compared as
	    	// text.
	    	selectionArgs.add(String.valueOf(aCompanyID));
	    	
	    if (typeOfOpportunity == 0) {
	    	// Evaluated before the try, so a null filterbymonth throws NullPointerException out of
	    	// the method.
	    	if(filterbymonth.equals("1")) {
	    		
	    		// Uses the same decoding as getCompanyCallListByStage: thirteen characters from
	    		// the sixth, divided by 1000, read as Unix seconds in UTC.
	    		selectQuery += " AND AA.StageID = ?" + " AND " +
	    			" strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = " + "'" + monthCalculated + "'" +
	    			" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = " + "'" + yearCalculated + "'"
	    			+ "  ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(String.valueOf(aStageID));
	    	}
	    	else {
	    		selectQuery += " AND AA.StageID = ? ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(String.valueOf(aStageID));
			}
	    } else if (typeOfOpportunity == 1) {
	    	// Code 1 is one stage within the company, sorted by next call date, earliest first.
	    	selectQuery += " AND AA.StageID = ? ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	selectionArgs.add(String.valueOf(aStageID));
	    } else if (typeOfOpportunity == 2) {
	    	// Code 2 may add a manager condition before the sort, depending on aUserIDOrRole.
	    	selectQuery += " AND AA.StageID = ?";
	    	selectionArgs.add(String.valueOf(aStageID));
	    	
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	}
	    } else if (typeOfOpportunity == 3) {
	    	// Code 3 adds a ManagerId placeholder and limits stages to '7' to '10'.
	    	selectQuery += " AND t1.ManagerId = ?" + " AND AA.StageID IN ('7','8','9','10')";
	    	// aStageID is bound second, after the company id, and fills the t1.ManagerId
	    	// placeholder.
	    	selectionArgs.add(String.valueOf(aStageID));
	    	
	    	if (!TextUtils.isEmpty(aSelectedStage)) {
	    		selectQuery += " AND AA.StageID = ?" + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(aSelectedStage);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	}
	    } else if (typeOfOpportunity == 4) {
	    	// Code 4 is stage '11' with the given call month and year, sorted by call date, newest
	    	// first.
	    	selectQuery += " AND AA.StageID = '11'" + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?" + 
	    			" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
	    	// Bound after the company id; the month must be two digits, such as "09".
	    	selectionArgs.add(String.valueOf(aSelectedMonth));
	    	selectionArgs.add(String.valueOf(aSelectedYear));
	    	
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	}
	    } else if (typeOfOpportunity == 5) {
	    	// Code 5 is stage '14' with the same month, year and optional manager rules as code 4.
	    	selectQuery += " AND AA.StageID = '14'" + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?" + 
	    			" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
	    	selectionArgs.add(String.valueOf(aSelectedMonth));
	    	selectionArgs.add(String.valueOf(aSelectedYear));
	    	
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	}
	    }
	    
	    // For a code outside 0 to 5 no condition was appended, so the query still ends at the
	    // company filter, and calls without a latest detail are included.
	    Log.v(MODULE, TAG + " selectQuery " + selectQuery);

	    try {
	        
	        db = this.getWritableDatabase();
	        
	        // With a code outside 0 to 5 the array holds only the company id.
	        cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[selectionArgs.size()]));
	 
	        // looping through all rows of table and add to list
	        if (cursor.getCount() > 0) {
	        	
	            if (cursor.moveToFirst()) {
	                 
	                do {
	                	
	                	OpportunityList OpportunityListObj = new OpportunityList();
	                	
	                	OpportunityListObj.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
	                	OpportunityListObj.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
	                	OpportunityListObj.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
	                	OpportunityListObj.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
	                	OpportunityListObj.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
	                	OpportunityListObj.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
	                	OpportunityListObj.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
	                	OpportunityListObj.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
	                	OpportunityListObj.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
	                	OpportunityListObj.setValue(cursor.getString(cursor.getColumnIndex("Value")));
	                	OpportunityListObj.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
	                	OpportunityListObj.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
	                	OpportunityListObj.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
	                	OpportunityListObj.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
	                	
	                	OpportunityListObj.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
	                	
	                	OpportunityListObj.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
	                	OpportunityListObj.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
	                	OpportunityListObj.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
	                	OpportunityListObj.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
	                	
	                	
	                	OpportunityListObj.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
	                	OpportunityListObj.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
	                	OpportunityListObj.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
	                	OpportunityListObj.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
	                	OpportunityListObj.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
	                	// Computed in SQL the same way as in the other list methods, comparing UTC
	                	// dates with today.
	                	OpportunityListObj.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));
	                	
	                	// Adding opportunity to list
	                	OpportunityListList.add(OpportunityListObj);
	                    
	                } while (cursor.moveToNext());
	               
	            }
	        }
	 
	    } catch (Exception e) {
	        // The same partial-result behaviour as the other list methods: the rows already added
	        // are returned.
	        Log.e(MODULE, TAG + ", Exception Occurs " + e);
	        e.printStackTrace();
	    } finally {
	    	try
	    	{
	    	if (cursor != null) {
	            cursor.close();
	        }
	        
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	    
	    return OpportunityListList;
	}
	
	
	/**
	 * Company-level opportunity list without a month toggle. Code 0 returns every call in the
	 * company whose latest stage is in a fixed set. Codes 1 to 5 match the other list methods, and
	 * any other code keeps only the company filter with no ORDER BY.
	 */
	public ArrayList<OpportunityList> getCompanyCallListForBusiness(String aCompanyID, String aStageID, int typeOfOpportunity, String aSelectedMonth, String aSelectedYear, String aUserIDOrRole, String aSelectedStage) {
		
		ArrayList<String> selectionArgs = new ArrayList<String>();
		
		TAG = "getCompanyCallListByStage:\t";
		
		Log.d(MODULE, TAG);
		
		ArrayList<OpportunityList> OpportunityListList = new ArrayList<OpportunityList>();
		
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	   
	    String selectQuery = "";
	    
	    // Same latest-detail subquery as the other list methods.
	    String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
	    	                         "A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
	    	                         "FROM  CallDetails A1 " +
	    	                         "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
	    	                         "WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";
	    	
	    // The company id is the only placeholder in the base SQL, so every branch binds its values
	    // after it.
	    selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    		"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    		" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    		"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    		"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    		"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    		"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    		" AA.CallDateTime " +
	    		"FROM  CompanyCall t1 " +
	    		"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    			"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    		"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    			"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    			"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    			" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    			"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    			" AND t1.CompanyID = ?";
	    selectionArgs.add(String.valueOf(aCompanyID));
	    
	    if (typeOfOpportunity == 0) {
	    	// Code 0 lists seven stages directly in the SQL and binds nothing more, so aStageID is
	    	// not used for this code.
	    	selectQuery += " AND AA.StageID IN ('6','7','8','9','10','11','14') ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    } 
	    else if (typeOfOpportunity == 1) 
	    {
	    	// Code 1 is one stage within the company, bound second.
	    	selectQuery += " AND AA.StageID = ? ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	selectionArgs.add(String.valueOf(aStageID));
	    }
	    else if (typeOfOpportunity == 2) 
	    {
	    	// Code 2 is one stage and, when aUserIDOrRole is neither null nor empty, one
	    	// ManagerId.
	    	selectQuery += " AND AA.StageID = ?";
	    	selectionArgs.add(String.valueOf(aStageID));
	    	
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	}
	    }
	    else if (typeOfOpportunity == 3) 
	    {
	    	// Code 3 has a ManagerId placeholder plus the fixed stages '7' to '10'.
	    	selectQuery += " AND t1.ManagerId = ?" + " AND AA.StageID IN ('7','8','9','10')";
	    	// Bound second, after the company id, so aStageID fills the t1.ManagerId placeholder.
	    	selectionArgs.add(String.valueOf(aStageID));
	    	
	    	if (!TextUtils.isEmpty(aSelectedStage)) {
	    		selectQuery += " AND AA.StageID = ?" + " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    		selectionArgs.add(aSelectedStage);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') ASC";
	    	}
	    }
	    else if (typeOfOpportunity == 4) 
	    {
	    	// Code 4 is stage '11' with the given call month and year, newest first; the month
	    	// must be two digits.
	    	selectQuery += " AND AA.StageID = '11'" + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?" + 
	    			" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
	    	selectionArgs.add(String.valueOf(aSelectedMonth));
	    	selectionArgs.add(String.valueOf(aSelectedYear));
	    	
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	}
	    }
	    else if (typeOfOpportunity == 5) 
	    {
	    	// Code 5 is stage '14', filtered and sorted like code 4.
	    	selectQuery += " AND AA.StageID = '14'" + " AND strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?" + 
	    			" AND strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) = ?";
	    	selectionArgs.add(String.valueOf(aSelectedMonth));
	    	selectionArgs.add(String.valueOf(aSelectedYear));
	    	
	    	if (!TextUtils.isEmpty(aUserIDOrRole)) {
	    		selectQuery += " AND t1.ManagerId = ?" + " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    		selectionArgs.add(aUserIDOrRole);
	    	} else {
	    		selectQuery += " ORDER BY datetime(substr(AA.CallDateTime,6,13)/1000,'unixepoch') DESC";
	    	}
	    }
	    
	    // Types outside 0 to 5 reach this point with only the company condition and no sort.
	    Log.v(MODULE, TAG + " selectQuery " + selectQuery);

	    try {
	        
	        db = this.getWritableDatabase();
	        
	        // Bound values run in this order: company, then the branch values in the order they
	        // were added.
	        cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[selectionArgs.size()]));
	 
	        // looping through all rows of table and add to list
	        if (cursor.getCount() > 0) {
	        	
	            if (cursor.moveToFirst()) {
	                 
	                do {
	                	
	                	OpportunityList OpportunityListObj = new OpportunityList();
	                	
	                	OpportunityListObj.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
	                	OpportunityListObj.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
	                	OpportunityListObj.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
	                	OpportunityListObj.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
	                	OpportunityListObj.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
	                	OpportunityListObj.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
	                	OpportunityListObj.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
	                	OpportunityListObj.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
	                	OpportunityListObj.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
	                	OpportunityListObj.setValue(cursor.getString(cursor.getColumnIndex("Value")));
	                	OpportunityListObj.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
	                	OpportunityListObj.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
	                	OpportunityListObj.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
	                	OpportunityListObj.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
	                	
	                	OpportunityListObj.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
	                	
	                	OpportunityListObj.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
	                	OpportunityListObj.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
	                	OpportunityListObj.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
	                	OpportunityListObj.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
	                	
	                	OpportunityListObj.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
	                	OpportunityListObj.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
	                	OpportunityListObj.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
	                	OpportunityListObj.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
	                	OpportunityListObj.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
	                	// Same due rule as the other list methods: '1' when the next call's UTC
	                	// date is not after today.
	                	OpportunityListObj.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));
	                	
	                	// Adding opportunity to list
	                	OpportunityListList.add(OpportunityListObj);
	                    
	                } while (cursor.moveToNext());
	               
	            }
	        }
	 
	    } catch (Exception e) {
	        // Errors are only logged and printed; the caller gets the rows read before the
	        // failure.
	        Log.e(MODULE, TAG + ", Exception Occurs " + e);
	        e.printStackTrace();
	    } finally {
	    	try
	    	{
	    	if (cursor != null) {
	            cursor.close();
	        }
	        
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	    
	    return OpportunityListList;
	}
	
	
	
	
	/**
	 * Lists one company's calls whose latest detail is in one stage. No typeOfOpportunity
	 * branching is done, and there is no ORDER BY, so rows come back in whatever order SQLite
	 * produces.
	 */
	public ArrayList<OpportunityList> getCompanyCallListstageForBusiness(String aCompanyID, String aStageID, int typeOfOpportunity, String aSelectedMonth, String aSelectedYear, String aUserIDOrRole, String aSelectedStage) {
		
		ArrayList<String> selectionArgs = new ArrayList<String>();
		
		TAG = "getCompanyCallListByStage:\t";
		
		Log.d(MODULE, TAG);
		
		ArrayList<OpportunityList> OpportunityListList = new ArrayList<OpportunityList>();
		
		SQLiteDatabase db = null;
	    Cursor cursor = null;
	   
	    String selectQuery = "";
	    
	    	String fullCallDetailsSubquery = "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName, " +
					"A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
					"FROM  CallDetails A1 " +
					"INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID " +
					"WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ";

	    	// Ends with two placeholders, company then stage. Calls without a latest detail never
	    	// pass the stage condition.
	    	selectQuery = "SELECT  t1.CompanyCallID, t1.CompanyID, t2.CompanyName, t1.ContactID, (IFNULL(t3.FirstName,'') || ' ' || IFNULL(t3.SurName,'')) AS ContactName, " + 
	    			"t1.UserID, t1.IsShared, t1.ManagerId, t1.IsActiveStatus,  t1.InitialCallDateTime, t1.OpportunityDateTime, t1.Value,  t1.InterestID," +
	    			" S1.StringMapDescription AS InterestDesc, t1.SourceFieldID, S2.StringMapDescription AS SourceFieldDesc, t1.CompetitorID, " +
	    			"S3.StringMapDescription AS CompetitorDesc, t1.ContractExpiryDate,  AA.CompanyCallId, AA.CallID, AA.StageID, AA.StageName,  " +
	    			"AA.NextCallDateTime, IFNULL(AA.Comments,'') AS Comments, " + 
	    			"CASE WHEN IFNULL(AA.NextCallDateTime, '') <> '' " + 
	    			"AND date(substr(AA.NextCallDateTime,6,13)/1000,'unixepoch') <= date('now') THEN '1' ELSE '0' END AS IsDueExpired," +
	    			" AA.CallDateTime " +
	    			"FROM  CompanyCall t1 " +
	    			"LEFT JOIN ( " + fullCallDetailsSubquery + ") " + 
	    				"AA ON t1.CompanyCallId = AA.CompanyCallId " +
	    			"INNER JOIN Company t2 ON t1.CompanyID = t2.CompanyID  LEFT JOIN  " +
	    				"Contact t3 ON t1.CompanyId = t3.CompanyID AND t1.ContactID = t3.ContactID LEFT JOIN  " +
	    				"StringMap S1 ON t1.InterestID = S1.StringMapID AND S1.IsDeleted = 0 AND S1.EntityId = 3 AND S1.FieldId = 31 LEFT JOIN "  +
	    				" StringMap S2 ON t1.SourceFieldID = S2.StringMapID AND S2.IsDeleted = 0 AND S2.EntityId = 3 AND S2.FieldId = 32 LEFT JOIN  " +
	    				"StringMap S3 ON t1.CompetitorID = S3.StringMapID AND S3.IsDeleted = 0 AND S3.EntityId = 3 AND S3.FieldId = 33 WHERE t1.DeletedFlag = 0 " + 
	    					" AND t1.CompanyID = ?  AND AA.StageID = ? ";
	    	// Added in the same order as the two ? marks: company first, then stage.
	    	selectionArgs.add(String.valueOf(aCompanyID));
	    	selectionArgs.add(String.valueOf(aStageID));
	    	Log.v(MODULE, TAG + " selectQuery " + selectQuery);

	    try {
	        
	        db = this.getWritableDatabase();
	        
	        // Always exactly two bound values.
	        cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[selectionArgs.size()]));
	 
	        // looping through all rows of table and add to list
	        if (cursor.getCount() > 0) {
	        	
	            if (cursor.moveToFirst()) {
	                 
	                do {
	                	
	                	OpportunityList OpportunityListObj = new OpportunityList();
	                	
	                	OpportunityListObj.setCompanyCallID(cursor.getString(cursor.getColumnIndex("CompanyCallID")));
	                	OpportunityListObj.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
	                	OpportunityListObj.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
	                	OpportunityListObj.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
	                	OpportunityListObj.setIsShared(cursor.getString(cursor.getColumnIndex("IsShared")));
	                	OpportunityListObj.setManagerID(cursor.getString(cursor.getColumnIndex("ManagerID")));
	                	OpportunityListObj.setIsActiveStatus(cursor.getString(cursor.getColumnIndex("IsActiveStatus")));
	                	OpportunityListObj.setInitialCallDateTime(cursor.getString(cursor.getColumnIndex("InitialCallDateTime")));
	                	OpportunityListObj.setOpportunityDateTime(cursor.getString(cursor.getColumnIndex("OpportunityDateTime")));
	                	OpportunityListObj.setValue(cursor.getString(cursor.getColumnIndex("Value")));
	                	OpportunityListObj.setInterestID(cursor.getString(cursor.getColumnIndex("InterestID")));
	                	OpportunityListObj.setSourceFieldID(cursor.getString(cursor.getColumnIndex("SourceFieldID")));
	                	OpportunityListObj.setCompetitorID(cursor.getString(cursor.getColumnIndex("CompetitorID")));
	                	OpportunityListObj.setContractExpirydate(cursor.getString(cursor.getColumnIndex("ContractExpirydate")));
	                	
	                	OpportunityListObj.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
	                	
	                	OpportunityListObj.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
	                	OpportunityListObj.setInterestDesc(cursor.getString(cursor.getColumnIndex("InterestDesc")));
	                	OpportunityListObj.setSourceFieldDesc(cursor.getString(cursor.getColumnIndex("SourceFieldDesc")));
	                	OpportunityListObj.setCompetitorDesc(cursor.getString(cursor.getColumnIndex("CompetitorDesc")));
	                	
	                	
	                	OpportunityListObj.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
	                	OpportunityListObj.setStageID(cursor.getString(cursor.getColumnIndex("StageID")));
	                	OpportunityListObj.setStageName(cursor.getString(cursor.getColumnIndex("StageName")));
	                	OpportunityListObj.setNextCallDateTime(cursor.getString(cursor.getColumnIndex("NextCallDateTime")));
	                	OpportunityListObj.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
	                	// Computed in SQL: '1' for a set next call date on or before today's UTC
	                	// date, otherwise '0'.
	                	OpportunityListObj.setIsDueExpired(cursor.getString(cursor.getColumnIndex("IsDueExpired")));
	                	
	                	// Adding opportunity to list
	                	OpportunityListList.add(OpportunityListObj);
	                    
	                } while (cursor.moveToNext());
	               
	            }
	        }
	 
	    } catch (Exception e) {
	        // Only logged, so an empty or partial list is the caller's only sign of a failure.
	        Log.e(MODULE, TAG + ", Exception Occurs " + e);
	        e.printStackTrace();
	    } finally {
	    	try
	    	{
	    	if (cursor != null) {
	            cursor.close();
	        }
	        
	        // Closing database connection
	        db.close();
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	    		
	    	}
	    }
	    
	    // Never null, even when the query fails.
	    return OpportunityListList;
	}

}
