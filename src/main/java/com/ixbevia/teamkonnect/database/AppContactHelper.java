/*
 * Maps contacts between ContactClass objects and rows of the contact table. getContactValues turns
 * an object into column values for insert, and the readers turn cursor rows back into a
 * ContactClass, MyContactClass items, or id and name pairs in CommonClass. Each method opens its
 * own database handle and closes its cursor and handle in finally. Exceptions are logged rather
 * than rethrown, so callers see a failure only as -1, null, or an empty or partial list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.classes.ContactClass;

import java.util.ArrayList;

/**
 * Reads and writes the contact table. An offline save also writes the updatecontact twin through
 * AppUpdateContactHelper. DeletedFlag 0 marks a contact that is still there.
 */
public class AppContactHelper extends DatabaseHelper {

    public static final String MODULE = "AppContactHelper";
    /**
     * Static and shared by all instances; each method overwrites it on entry, so it names the last
     * method entered and labels that method's log lines.
     */
    public static String TAG = "";

    public AppContactHelper(Context context) {
        super(context);
    }

    /**
     * One contact as column values; the same columns serve contact and updatecontact.
     */
    static ContentValues getContactValues(ContactClass contact) {
        // Every ContactClass field is written, the id included, so the stored ContactID comes from
        // the object and not from SQLite.
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_CONTACT_ID, contact.getContactId());
        values.put(ConsDB.FLD_CONTACT_USRID, contact.getUserId());
        values.put(ConsDB.FLD_CONTACT_COMPID, contact.getCompanyId());
        values.put(ConsDB.FLD_CONTACT_FRSTNM, contact.getFName());
        values.put(ConsDB.FLD_CONTACT_SURNAME, contact.getSurName());
        values.put(ConsDB.FLD_CONTACT_TTL, contact.getTitle());
        values.put(ConsDB.FLD_CONTACT_JOBTTLID, contact.getJobTitleId());
        values.put(ConsDB.FLD_CONTACT_DEPARTMTID, contact.getDeptId());
        values.put(ConsDB.FLD_CONTACT_PHONENO, contact.getPhone());
        values.put(ConsDB.FLD_CONTACT_FAXNO, contact.getFaxNo());
        values.put(ConsDB.FLD_CONTACT_MOBILENO, contact.getMblNo());
        values.put(ConsDB.FLD_CONTACT_EMAILID, contact.getEmail());
        values.put(ConsDB.FLD_CONTACT_ISPRIMARYCONTCT, contact.getIsPrimary());
        values.put(ConsDB.FLD_CONTACT_UNSUBSCRIBE, contact.getUnsubscribe());
        values.put(ConsDB.FLD_CONTACT_CRTDBY, contact.getCrtdBy());
        values.put(ConsDB.FLD_CONTACT_CRTDDT, contact.getCrtdDt());
        values.put(ConsDB.FLD_CONTACT_MODIBY, contact.getModiBy());
        values.put(ConsDB.FLD_CONTACT_MODIDT, contact.getModiDt());
        values.put(ConsDB.FLD_CONTACT_DLTDBY, contact.getDltdBy());
        values.put(ConsDB.FLD_CONTACT_DLTDDT, contact.getDltdDt());
        values.put(ConsDB.FLD_CONTACT_DLTDFLG, contact.getDltdFlag());
        return values;
    }

    /**
     * Inserts the contact; returns the row id, or -1 when it is not written.
     */
    public long addContact(ContactClass contact) {
        TAG = "addContact";
        Log.d(MODULE, TAG);
        // Starts at -1 so that an exception before or during the insert still returns -1;
        // SQLiteDatabase.insert itself also returns -1 when the row is rejected, without throwing.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rowId = db.insert(ConsDB.TABLE_CONTACT, null, getContactValues(contact));
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null here; that close attempt throws,
                // and it is caught and logged so rowId is still returned.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return rowId;
    }

    /**
     * The stored contact, or null when there is none with this id.
     */
    public ContactClass getContact(String contactId) {
        TAG = "getContact";
        Log.d(MODULE, TAG);
        ContactClass contact = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Selects every column so that each lookup by name below finds its column.
            String selectQuery = "SELECT * FROM contact WHERE ContactID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null id into the text "null", so the query still runs and
            // matches only a row whose ContactID is that text.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(contactId)});
            // moveToFirst is false on an empty result, which leaves contact null; when several
            // rows share the id, only the first is read.
            if (c.moveToFirst()) {
                // Columns are found by name, so their order in the table does not matter; every
                // value, DeletedFlag included, is read as a string.
                contact = new ContactClass(c.getString(c.getColumnIndex("ContactID")),
                        c.getString(c.getColumnIndex("UserID")), c.getString(c.getColumnIndex("CompanyID")),
                        c.getString(c.getColumnIndex("Title")), c.getString(c.getColumnIndex("FirstName")),
                        c.getString(c.getColumnIndex("Surname")), c.getString(c.getColumnIndex("DepartmentID")),
                        c.getString(c.getColumnIndex("PhoneNo")), c.getString(c.getColumnIndex("JobTitleID")),
                        c.getString(c.getColumnIndex("EmailID")), c.getString(c.getColumnIndex("FaxNo")),
                        c.getString(c.getColumnIndex("IsPrimaryContact")), c.getString(c.getColumnIndex("MobileNo")),
                        c.getString(c.getColumnIndex("Unsubscribe")), c.getString(c.getColumnIndex("CreatedBy")),
                        c.getString(c.getColumnIndex("CreatedDate")), c.getString(c.getColumnIndex("ModifiedBy")),
                        c.getString(c.getColumnIndex("ModifiedDate")), c.getString(c.getColumnIndex("DeletedBy")),
                        c.getString(c.getColumnIndex("DeletedDate")), c.getString(c.getColumnIndex("DeletedFlag")));
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // The cursor is closed before the database handle it reads from.
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return contact;
    }

    /**
     * Runs the contact list's query; its rows name CompanyID, CompanyName and ContactName.
     */
    public ArrayList<MyContactClass> getContactList(String selectQuery) {
        TAG = "getContactList";
        Log.d(MODULE, TAG);
        // Created before the query so the caller gets a list even when the query fails or returns
        // no rows.
        ArrayList<MyContactClass> list = new ArrayList<MyContactClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The query runs exactly as given, with no bound arguments, so any values must already
            // be written into the SQL.
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    MyContactClass contact = new MyContactClass();
                    // A column missing from the caller's query gives index -1 and the read throws;
                    // the catch then returns only the rows added before it.
                    contact.setCompanyID(c.getString(c.getColumnIndex("CompanyID")));
                    contact.setCompanyName(c.getString(c.getColumnIndex("CompanyName")));
                    contact.setContactName(c.getString(c.getColumnIndex("ContactName")));
                    list.add(contact);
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
     * Id and full name of the company's contacts that are not deleted, by name.
     */
    public ArrayList<CommonClass> getContactsByCompany4Spinner(String companyId) {
        TAG = "getContactsByCompany4Spinner";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // IFNULL keeps a missing name part from making the whole concatenation NULL: FirstName
            // "Ann" with a NULL Surname gives "Ann " and not NULL. A row whose DeletedFlag is NULL
            // fails "= 0" and is left out.
            String selectQuery = "SELECT ContactID, IFNULL(FirstName, '') || ' ' || IFNULL(Surname, '') AS ContactName"
                    + " FROM contact WHERE CompanyID = ? AND DeletedFlag = 0 ORDER BY ContactName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(companyId)});
            if (c.moveToFirst()) {
                do {
                    // Read by position, so index 0 is ContactID and index 1 the built ContactName,
                    // in the SELECT's order.
                    list.add(new CommonClass(c.getString(0), c.getString(1)));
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
}
