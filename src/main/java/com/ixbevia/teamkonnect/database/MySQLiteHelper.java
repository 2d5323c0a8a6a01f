/*
 * Creates and manages the app's local SQLite file through the platform open helper: the
 * constructor names the file and schema version, createTable issues CREATE TABLE IF NOT EXISTS for
 * six lookup tables, and the other methods count rows, clear a table, find a column's largest
 * value or close the connection. onCreate is empty, so tables exist only after createTable has
 * been called. Each method writes its own name into the shared static TAG before logging.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper   extends SQLiteOpenHelper
{
	public static final String MODULE = "MySQLiteHelper";
	/**
	 * Shared by all instances and threads; each method overwrites it with its own name and its log
	 * lines read it back, so it holds whichever method ran last.
	 */
	public  static String TAG = "";

	private static final String DATABASE_NAME = "TeamKonnect.sqlite";
	/**
	 * Raising this number makes the next get of a database on an existing file run onUpgrade
	 * before returning.
	 */
	private static final int DATABASE_VERSION = 4;

	public MySQLiteHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Create/Open Database or Table
	 */
	public void createTable()
	{
		TAG = "createTable";
		Log.d(MODULE,TAG);
		// Opening for writing creates the file on first use and runs onUpgrade first if the stored
		// version is older; IF NOT EXISTS lets repeated calls pass without error or data loss.
		SQLiteDatabase db = this.getWritableDatabase();
		/*tmmenuitems*/// Menu Items table
		String QueryCreateTableMenuItems 	= "CREATE TABLE IF NOT EXISTS tmmenuitems(TaskMenuId int,TaskMenuName text,TaskMenuSortOrder int)";
		db.execSQL(QueryCreateTableMenuItems);
		/*tmfiltertype*/
		String QueryCreateTableFilterType 	= "CREATE TABLE IF NOT EXISTS tmfiltertype(FilterId int,FilterName text,SortOrder int)";
		db.execSQL(QueryCreateTableFilterType);
		/*tmsortby*/
		String QueryCreateTableSortBy 		= "CREATE TABLE IF NOT EXISTS tmsortby(SortById int,SortByName text,SortOrder int)";
		db.execSQL(QueryCreateTableSortBy);
		/*tmorderby*/
		String QueryCreateTableOrderBy 		= "CREATE TABLE IF NOT EXISTS tmorderby(OrderById int,OrderByName text,SortOrder int)";
		db.execSQL(QueryCreateTableOrderBy);
		/*TaskFilters*/
		String QueryCreateTableTaskFilters 	= "CREATE TABLE IF NOT EXISTS TaskFilters(Id int,Name text,SortOrder int,Type int)";
		db.execSQL(QueryCreateTableTaskFilters);
		/*blsortby*/
		String QueryCreateTableSortByForBusiness 		= "CREATE TABLE IF NOT EXISTS blsortby(SortById int,SortByName text,SortOrder int)";
		db.execSQL(QueryCreateTableSortByForBusiness);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase){}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS tmmenuitems");
		db.execSQL("DROP TABLE IF EXISTS tmfiltertype");
		db.execSQL("DROP TABLE IF EXISTS tmsortby");
		db.execSQL("DROP TABLE IF EXISTS tmorderby");
		db.execSQL("DROP TABLE IF EXISTS TaskFilters");
		// onCreate does nothing, so the dropped tables stay absent until createTable runs again.
		onCreate(db);
	}
	public  SQLiteDatabase getSQLiteDatabase() {
		return this.getWritableDatabase();
	}

	/**
	 * Returns No. of Records in Table
	 *
	 * @return record Count
	 */
	public int getRecordCount(String tblName) {
		TAG = "getRecordCount";
		Log.d(MODULE, TAG);
		String selectQuery = "";
		Cursor cursor = null;
		int recordCount = 0;
		try {
			selectQuery = "SELECT  * FROM " + tblName;
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			// Every row is loaded just to be counted; any exception, such as a missing table, is
			// logged and the method returns 0.
			recordCount = cursor.getCount();
			if (null != cursor)
				cursor.close();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return recordCount;
	}
	public int removeTableRecords(String tblName)
	{
		TAG = "removeTableRecords";
		Log.d(MODULE,TAG);
		int count = 0;
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// A null where clause deletes all rows and delete reports how many went; a failure is
			// logged and gives 0.
			count = db.delete(tblName, null, null);
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+e);
		}
		return count;
	}

	/**
	 * for Max Id
	 *
	 * @param tbleName table to query
	 * @param maxIdcolumnName column whose largest value is returned
	 * @return the largest value, or 0 if there is none
	 */
	public int getLastCreatedId(String tbleName,String maxIdcolumnName) {
		TAG = "getLastCreatedId";
		Log.d(MODULE, TAG);
		String lastInsertedQuery = "";
		int lastCreatedId = 0;
		try {
			// Example: column values 3, 7, 7 give two rows of 7 and the first one is read; an
			// empty table, an all-NULL column or a failing query leaves the result at 0.
			lastInsertedQuery = "select "+maxIdcolumnName+" from " + tbleName
					+ " where "+maxIdcolumnName+" = " + "(select max("+maxIdcolumnName+") from " + tbleName + ")";
			SQLiteDatabase db = getReadableDatabase();
			Cursor maxId = db.rawQuery(lastInsertedQuery, null);
			if (maxId.moveToFirst()) {
				lastCreatedId = maxId.getInt(0);

			}
			if (null != maxId)
				maxId.close();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return lastCreatedId;
	}
	/**
	 * Close Database
	 * */
	public void closeDatabase()
	{
		TAG = "closeDatabase";
		Log.d(MODULE,TAG);
		try
		{
			// Getting the database opens it if it was closed, so this call may open a connection
			// only to close it.
			SQLiteDatabase db = this.getReadableDatabase();
			if(null!=db)
			{
				if(db.isOpen())
				{
					try{ db.close();}
					catch(Exception e) { Log.e(MODULE,TAG+", Exception Occurs "+e); }
				}
			}
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+e);
		}
	}

}
