/*
 * Stores the users offered for assignment in the local assignto table. addAssignTo_bulk maps each
 * AssignToClass to a ContentValues row, lowercasing the type id, and passes the array to
 * bulkInsert. bulkInsert upserts the rows by UserID inside one transaction.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.AssignToClass;

import java.util.ArrayList;

public class AppAssignToHelper extends DatabaseHelper {
    public static final String MODULE = "appAssignToHelper";
    public static String TAG = "";

    public AppAssignToHelper(Context context) {
        super(context);
    }

    /**
     * Opens no database handle itself; bulkInsert gets one and does not close it. Failures are
     * only logged, and the inserted count is discarded. An empty list leads to an empty committed
     * transaction.
     */
    public void addAssignTo_bulk(ArrayList<AssignToClass> assignToList) {
        TAG = "addAssignTo_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();

        ContentValues[] assignToArray = new ContentValues[assignToList.size()];

        try {
            int i = 0;
            while (i < assignToList.size()) {
                ContentValues assignTo = new ContentValues();
                assignTo.put("UserID", assignToList.get(i).getId());
                assignTo.put("Title", assignToList.get(i).getTtl());
                assignTo.put("FirstName", assignToList.get(i).getfName());
                assignTo.put("Surname", assignToList.get(i).getSurName());
                // Stored lowercased; a missing type id is stored as null.
                assignTo.put("UserTypeID", assignToList.get(i).getuTypeId() == null ? null : assignToList.get(i).getuTypeId().toLowerCase());
                assignTo.put("UserName", assignToList.get(i).getuName());
                assignTo.put("EmailID", assignToList.get(i).getEmail());
                assignTo.put("JobTitleID", assignToList.get(i).getJobTtlId());
                assignTo.put("DepartmentID", assignToList.get(i).getDeptId());
                assignTo.put("PhoneNo", assignToList.get(i).getPhoneno());
                assignTo.put("CreatedDate", assignToList.get(i).getCrtdDate());
                assignTo.put("CreatedBy", assignToList.get(i).getCrtBy());
                assignTo.put("ModifiedDate", assignToList.get(i).getModiDate());
                assignTo.put("ModifiedBy", assignToList.get(i).getModiBy());
                assignTo.put("DeletedFlag", assignToList.get(i).getDelFlag());
                assignTo.put("DeletedDate", assignToList.get(i).getDelDate());
                assignTo.put("DeletedBy", assignToList.get(i).getDelBy());
                assignToArray[i] = assignTo;
                i++;
            }
            bulkInsert(assignToArray);
            long finish = System.currentTimeMillis();
            long timeElapsed = finish - start;
            Log.d(MODULE, TAG + timeElapsed);

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    //bulk insert
    public int bulkInsert(ContentValues[] values) {

        // Upserts each row by UserID: update first, insert only when no row matched. It returns
        // inserted rows only, so 6 users of whom 2 already exist return 4. An SQLException rolls
        // the batch back and returns 0; any other exception propagates after endTransaction runs.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        int returnCount = 0;
        String Table = "assignto";
        try {
            try {
                int valCount = values.length;
                for (int i = 0; i < valCount; i++) {
                    ContentValues cv = values[i];
                    long rowID;
                    rowID = db.update(Table, cv, "UserID=?", new String[]{cv.getAsString("UserID")});

                    if (rowID == 0) {
                        // insert returns -1 on failure, so only a positive id is counted.
                        rowID = db.insert(Table, null, cv);
                        if (rowID > 0)
                            returnCount++;
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                returnCount = 0;
                Log.w(TAG, e);
            }
        } finally {
            db.endTransaction();

        }
        return returnCount;
    }
}
