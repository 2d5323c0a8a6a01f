/*
 * Stores the product interests of an opportunity (a company call) and builds the product picker
 * that shows them. Saving an edit goes through deleteCompanyCallInterests, which soft-deletes the
 * current set, and then addCompanyCallInterest_bulk, which writes the new set inside one
 * transaction. Both getProductsList overloads delegate to getProducts, which lists every live
 * product and, through a join, marks the ones the opportunity already holds.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.CompanyCallInterest;
import com.ixbevia.teamkonnect.pojo.ItemInterest;

import java.util.ArrayList;

/**
 * The CompanyCallInterest table: the products an opportunity is interested in, with value and
 * quantity. Rows saved here carry IsUpdated "1" until the sync uploads them.
 */
public class AppCompanyCallInterest extends DatabaseHelper {

    public static final String MODULE = "AppCompanyCallInterest";
    public static String TAG = "";

    public AppCompanyCallInterest(Context context) {
        super(context);
    }

    /**
     * Inserts every interest in one transaction; nothing is written when one fails.
     */
    public void addCompanyCallInterest_bulk(ArrayList<CompanyCallInterest> interests) {
        TAG = "addCompanyCallInterest_bulk";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // All the inserts share one transaction. setTransactionSuccessful is reached only
            // after the whole loop, so endTransaction commits every row or rolls every row back.
            db.beginTransaction();
            try {
                for (CompanyCallInterest interest : interests) {
                    ContentValues values = new ContentValues();
                    values.put(ConsDB.FLD_CompanyCallInterest_ID, interest.getInterestID());
                    values.put(ConsDB.FLD_CompanyCallInterest_CompanyCallID, interest.getCompanyCallID());
                    values.put(ConsDB.FLD_CompanyCallInterest_ProductID, interest.getProductID());
                    values.put(ConsDB.FLD_CompanyCallInterest_InterestValue, interest.getInterestValue());
                    values.put(ConsDB.FLD_CompanyCallInterest_Qty, interest.getQty());
                    values.put(ConsDB.FLD_CompanyCallInterest_IsDeleted, interest.getIsDeleted());
                    values.put(ConsDB.FLD_CompanyCallInterest_CreatedBy, interest.getCreatedBy());
                    values.put(ConsDB.FLD_CompanyCallInterest_CreatedOn, interest.getCreatedOn());
                    values.put(ConsDB.FLD_CompanyCallInterest_ModifiedBy, interest.getModifiedBy());
                    values.put(ConsDB.FLD_CompanyCallInterest_ModifiedOn, interest.getModifiedOn());
                    values.put(ConsDB.FLD_CompanyCallInterest_IsUpdated, interest.getIsUpdated());
                    // insert returns -1 instead of throwing on a rejected row, so this turns it
                    // into an exception that skips setTransactionSuccessful and rolls back the
                    // earlier rows. Example: with three interests, a failure on the second also
                    // undoes the first.
                    if (db.insert(ConsDB.TABLE_CompanyCallInterest, null, values) == -1)
                        throw new Exception("insert failed");
                }
                db.setTransactionSuccessful();
            } finally {
                // endTransaction runs in its own finally so the transaction is ended, by commit or
                // by rollback, before the connection is closed.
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
     * Marks the opportunity's interests deleted and updated, so the edit's new set replaces them
     * and the sync reports the removal; returns the rows marked.
     */
    public int deleteCompanyCallInterests(String companyCallId) {
        TAG = "deleteCompanyCallInterests";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_CompanyCallInterest_IsDeleted, "1");
            values.put(ConsDB.FLD_CompanyCallInterest_IsUpdated, "1");
            // IsDeleted = 0 keeps rows already removed from being counted or flagged again, so the
            // count is only rows that were live.
            count = db.update(ConsDB.TABLE_CompanyCallInterest, values,
                    ConsDB.FLD_CompanyCallInterest_CompanyCallID + " = ? AND IsDeleted = 0",
                    new String[]{String.valueOf(companyCallId)});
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
     * Every product that is not deleted, by name, none selected, each offered at its selling
     * price.
     */
    public ArrayList<ItemInterest> getProductsList() {
        TAG = "getProductsList";
        Log.d(MODULE, TAG);
        return getProducts(null);
    }

    /**
     * Every product as in getProductsList, with the opportunity's interests selected and carrying
     * their stored value and quantity.
     */
    public ArrayList<ItemInterest> getProductsList(String companyCallId) {
        TAG = "getProductsList";
        Log.d(MODULE, TAG);
        return getProducts(companyCallId);
    }

    /**
     * The shared body of both getProductsList overloads; a null id gives the plain list.
     */
    private ArrayList<ItemInterest> getProducts(String companyCallId) {
        ArrayList<ItemInterest> list = new ArrayList<ItemInterest>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The opportunity filter is in the ON clause, so every live product is kept, and a
            // product with no live interest for it gets NULL interest columns.
            String selectQuery = "SELECT P.ProductID, P.ProductName, P.SellingPrice, I.InterestValue, I.Qty, I.InterestID"
                    + " FROM Products P LEFT JOIN CompanyCallInterest I ON I.ProductID = P.ProductID"
                    + " AND I.CompanyCallID = ? AND I.IsDeleted = 0"
                    + " WHERE P.DeletedFlag = 0 ORDER BY P.ProductName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // A null id is bound as "" because rawQuery cannot bind a null argument. The join then
            // matches only interests stored with that CompanyCallID.
            c = db.rawQuery(selectQuery, new String[]{companyCallId == null ? "" : companyCallId});
            if (c.moveToFirst()) {
                do {
                    // A product counts as selected when the join found an interest, seen as a
                    // non-NULL InterestID at index 5. A selected row takes the stored value and
                    // quantity; an unselected row shows the selling price and an empty quantity.
                    // Example: SellingPrice 10 with a stored interest of 8 and quantity 2 gives
                    // value 8, quantity 2, selected.
                    boolean isSelected = !c.isNull(5);
                    list.add(new ItemInterest(c.getString(0), c.getString(1),
                            isSelected ? c.getString(3) : c.getString(2), isSelected ? c.getString(4) : "", isSelected));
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
