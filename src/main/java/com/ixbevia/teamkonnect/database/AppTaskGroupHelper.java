package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.TaskCategory;

import java.util.ArrayList;

/**
 * The task groups screen offline: the TaskGroup rows with the number of open tasks in each, as
 * counted by the caller's query over TaskGroup and the task tables.
 */
public class AppTaskGroupHelper extends DatabaseHelper {

    public static final String MODULE = "AppTaskGroupHelper";
    public static String TAG = "";

    public AppTaskGroupHelper(Context context) {
        super(context);
    }

    /**
     * A group per row of the query, which returns EntityId, TaskType and TaskCount.
     */
    public ArrayList<TaskCategory> getOfflineTaskGroupListByQuery(String selectQuery) {
        TAG = "getOfflineTaskGroupListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<TaskCategory> list = new ArrayList<TaskCategory>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    TaskCategory group = new TaskCategory();
                    group.setEntityId(c.getString(c.getColumnIndex(ConsDB.FLD_TASKGROUP_ENTITYID)));
                    group.setTaskType(c.getString(c.getColumnIndex(ConsDB.FLD_TASKGROUP_TASKTYPE)));
                    group.setTaskCnt(c.getString(c.getColumnIndex(ConsDB.FLD_TASKGROUP_TASKCOUNT)));
                    list.add(group);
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
