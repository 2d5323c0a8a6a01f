/*
 * Converts between CompanyClass and rows of the company table, and reads one business record for
 * the detail screen. getCompanyValues is the single mapping from object to columns. addCompany and
 * updateCompanyDetail use it, and being static with package access, other helpers in this package
 * can use it too. getCompany maps a row back through CompanyClass's long constructor, and
 * getCompanyDetail runs a query built by the caller and copies named columns into a
 * BusinessListClass. Each method opens and closes its own connection and logs failures, returning
 * -1, 0 or null instead of throwing.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.database.classes.CompanyClass;

/**
 * Reads and writes the company table. An offline save also writes the UpdateCompany twin through
 * AppUpdateCompanyHelper, which the sync uploads.
 */
public class AppCompanyHelper extends DatabaseHelper {

    public static final String MODULE = "AppCompanyHelper";
    /**
     * TAG is static and shared by every instance; each public method sets it so that log lines
     * name the method.
     */
    public static String TAG = "";

    public AppCompanyHelper(Context context) {
        super(context);
    }

    /**
     * One company as column values; the same columns serve company and UpdateCompany.
     */
    static ContentValues getCompanyValues(CompanyClass company) {
        // Every column is put, including any the object holds as null. An update with these values
        // therefore writes NULL over the stored data for each null field.
        ContentValues values = new ContentValues();
        // The id is among the values, so updateCompanyDetail writes the object's id into the row
        // and can change its CompanyID when the two differ.
        values.put(ConsDB.FLD_COMPANY_ID, company.getCompId());
        values.put(ConsDB.FLD_COMPANY_PARENTCOMPID, company.getParentCompId());
        values.put(ConsDB.FLD_COMPANY_USRID, company.getUsrId());
        values.put(ConsDB.FLD_COMPANY_COMPNM, company.getCompName());
        values.put(ConsDB.FLD_COMPANY_ACNTMNGRID, company.getActMngrId());
        values.put(ConsDB.FLD_COMPANY_CUSTTYPEID, company.getCustTypeId());
        values.put(ConsDB.FLD_COMPANY_ADD1, company.getAdd1());
        values.put(ConsDB.FLD_COMPANY_ADD2, company.getAdd2());
        values.put(ConsDB.FLD_COMPANY_COUNTRYID, company.getCountryId());
        values.put(ConsDB.FLD_COMPANY_COUNTYID, company.getCountyId());
        values.put(ConsDB.FLD_COMPANY_POSTCODE, company.getPostCode());
        values.put(ConsDB.FLD_COMPANY_POSTCODENO, company.getPostCodeNo());
        values.put(ConsDB.FLD_COMPANY_BRANCH, company.getBranch());
        values.put(ConsDB.FLD_COMPANY_PHONENO, company.getPhone());
        values.put(ConsDB.FLD_COMPANY_FAXNO, company.getFaxNo());
        values.put(ConsDB.FLD_COMPANY_EMAILID, company.getEmail());
        values.put(ConsDB.FLD_COMPANY_WEBSITE, company.getWebSite());
        values.put(ConsDB.FLD_COMPANY_FACEBOOK, company.getFb());
        values.put(ConsDB.FLD_COMPANY_TWITTER, company.getTwitter());
        values.put(ConsDB.FLD_COMPANY_LINKEDIN, company.getLinkdIn());
        values.put(ConsDB.FLD_COMPANY_GOOGLEPLUS, company.getGglPlus());
        values.put(ConsDB.FLD_COMPANY_SUPPLIER, company.getSuppliers());
        values.put(ConsDB.FLD_COMPANY_CRTDBY, company.getCrtdBy());
        values.put(ConsDB.FLD_COMPANY_CRTDDT, company.getCrtdDt());
        values.put(ConsDB.FLD_COMPANY_MODIBY, company.getModiBy());
        values.put(ConsDB.FLD_COMPANY_MODIDT, company.getModiDate());
        values.put(ConsDB.FLD_COMPANY_DLTDBY, company.getDletedBy());
        values.put(ConsDB.FLD_COMPANY_DLTDDT, company.getDletedDate());
        values.put(ConsDB.FLD_COMPANY_DLTDFLG, company.getDletedFlag());
        values.put(ConsDB.FLD_COMPANY_OLDREFCOMPID, company.getOldRefCompId());
        values.put(ConsDB.FLD_COMPANY_OLDREFUSRID, company.getOldRefUsrId());
        values.put(ConsDB.FLD_COMPANY_OLDREFACNTMNGR, company.getOldRefActMngr());
        values.put(ConsDB.FLD_COMPANY_LATI, company.getLati());
        values.put(ConsDB.FLD_COMPANY_LONGI, company.getLongi());
        values.put(ConsDB.FLD_COMPANY_AccountNo, company.getAccountNo());
        return values;
    }

    /**
     * Inserts the company; returns the row id, or -1 when it is not written.
     */
    public long addCompany(CompanyClass company) {
        TAG = "addCompany";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // insert returns -1 when it rejects the row, and the catch leaves -1 when it throws,
            // so the caller cannot tell the two apart.
            rowId = db.insert(ConsDB.TABLE_COMPANY, null, getCompanyValues(company));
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
     * Overwrites the company with this id; returns the number of rows changed.
     */
    public int updateCompanyDetail(String companyId, CompanyClass company) {
        TAG = "updateCompanyDetail";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The row is matched on the companyId argument, not on the object's id. The result is
            // 0 when no row has that id or the update fails.
            count = db.update(ConsDB.TABLE_COMPANY, getCompanyValues(company),
                    ConsDB.FLD_COMPANY_ID + " = ?", new String[]{String.valueOf(companyId)});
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

    /**
     * The stored company, or null when there is none with this id.
     */
    public CompanyClass getCompany(String companyId) {
        TAG = "getCompany";
        Log.d(MODULE, TAG);
        CompanyClass company = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Only the first matching row is mapped. With no match the result stays null.
            String selectQuery = "SELECT * FROM company WHERE CompanyID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(companyId)});
            if (c.moveToFirst()) {
                // The arguments are positional and all strings, so a swapped pair still compiles
                // and lands in the wrong field. Keep them in the order of CompanyClass's
                // constructor parameters.
                company = new CompanyClass(c.getString(c.getColumnIndex("CompanyID")),
                        c.getString(c.getColumnIndex("AccountManagerID")), c.getString(c.getColumnIndex("Address1")),
                        c.getString(c.getColumnIndex("Address2")), c.getString(c.getColumnIndex("Branch")),
                        c.getString(c.getColumnIndex("CompanyName")), c.getString(c.getColumnIndex("CountryID")),
                        c.getString(c.getColumnIndex("CountyID")), c.getString(c.getColumnIndex("CustomerTypeID")),
                        c.getString(c.getColumnIndex("EmailID")), c.getString(c.getColumnIndex("FaceBook")),
                        c.getString(c.getColumnIndex("FaxNo")), c.getString(c.getColumnIndex("GooglePlus")),
                        c.getString(c.getColumnIndex("Latitude")), c.getString(c.getColumnIndex("Longitude")),
                        c.getString(c.getColumnIndex("LinkedIN")), c.getString(c.getColumnIndex("OLDRefUserID")),
                        c.getString(c.getColumnIndex("OldRefAccountManager")), c.getString(c.getColumnIndex("OldRefCompanyID")),
                        c.getString(c.getColumnIndex("ParentCompanyID")), c.getString(c.getColumnIndex("PhoneNo")),
                        c.getString(c.getColumnIndex("PostCode")), c.getString(c.getColumnIndex("PostCodeNo")),
                        c.getString(c.getColumnIndex("Suppliers")), c.getString(c.getColumnIndex("Twitter")),
                        c.getString(c.getColumnIndex("UserID")), c.getString(c.getColumnIndex("Website")),
                        c.getString(c.getColumnIndex("CreatedBy")), c.getString(c.getColumnIndex("CreatedDate")),
                        c.getString(c.getColumnIndex("ModifiedBy")), c.getString(c.getColumnIndex("ModifiedDate")),
                        c.getString(c.getColumnIndex("DeletedBy")), c.getString(c.getColumnIndex("DeletedDate")),
                        c.getString(c.getColumnIndex("DeletedFlag")), c.getString(c.getColumnIndex("AccountNo")));
            }
        } catch (Exception e) {
            // A failure while reading leaves company null, the same result as a missing row.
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
        return company;
    }

    /**
     * Runs the business detail screen's query and fills a BusinessListClass from the columns it
     * returns; null when no row matches.
     */
    public BusinessListClass getCompanyDetail(String selectQuery) {
        TAG = "getCompanyDetail";
        Log.d(MODULE, TAG);
        BusinessListClass business = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller supplies the whole query and no arguments are bound, so any values must
            // already be in the text.
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                business = new BusinessListClass();
                // Values are read by column name through getText, inherited from DatabaseHelper,
                // so what is filled depends on the query returning columns with these names. With
                // no row, business stays null.
                business.setCompanyID(getText(c, "CompanyID"));
                business.setCompanyName(getText(c, "CompanyName"));
                // The query's PrimaryContactName column fills the first-name field, and JobRole
                // fills the contact's role.
                business.setPrimaryContactFirstName(getText(c, "PrimaryContactName"));
                business.setPrimaryContactId(getText(c, "PrimaryContactID"));
                business.setPrimaryContactRole(getText(c, "JobRole"));
                business.setPostCode(getText(c, "PostCode"));
                business.setPostCodeID(getText(c, "PostCodeID"));
                business.setCountryName(getText(c, "CountryName"));
                business.setParentCompany(getText(c, "ParentCompany"));
                business.setCountyID(getText(c, "CountyID"));
                business.setCountyName(getText(c, "CountyName"));
                business.setCustomerTypeID(getText(c, "CustomerTypeID"));
                business.setCustomerTypeName(getText(c, "CustomerTypeName"));
                business.setEmailID(getText(c, "EmailID"));
                business.setFaceBook(getText(c, "FaceBook"));
                business.setFaxNo(getText(c, "FaxNo"));
                business.setGooglePlus(getText(c, "GooglePlus"));
                business.setLatitude(getText(c, "Latitude"));
                business.setLinkedIN(getText(c, "LinkedIN"));
                business.setLongitude(getText(c, "Longitude"));
                business.setPhoneNo(getText(c, "PhoneNo"));
                business.setTwitter(getText(c, "Twitter"));
                business.setWebsite(getText(c, "Website"));
                business.setAddress1(getText(c, "Address1"));
                // Only the columns named here are copied; any other column the query returns is
                // ignored.
                business.setCreatedDt(getText(c, "CreatedDate"));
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
        return business;
    }
}
