/*
 * Queries the local project tables and writes a user's invitation answer. Name and existence
 * checks read ProjectDetails, while the member and file lists join allusers for display names.
 * getProjectChat and getUserChat each build a query with the same nine-column layout and pass it
 * to getChat, which maps every row to an ItemMessage. Each method opens and closes its own
 * database and logs errors, returning "", false, 0, or an empty or partial list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.pojo.ChatFileProjects;
import com.ixbevia.teamkonnect.pojo.ItemInviteMember;
import com.ixbevia.teamkonnect.pojo.ItemMessage;

import java.util.ArrayList;

/**
 * Reads the ProjectDetails table: a project's name and whether it is still there; a project's
 * members, files and wall (ProjectMembers, ChatFileProjects, ChatHistoryProjects) and a direct chat
 * (ChatHistoryIndividuals); records the user's answer to a project invitation.
 */
public class AppProjectHelper extends DatabaseHelper {

    public static final String MODULE = "AppProjectHelper";
    public static String TAG = "";

    public AppProjectHelper(Context context) {
        super(context);
    }

    /**
     * The ProjectName of the project, or "" when there is no such project.
     */
    public String getProjectName(String projectId) {
        TAG = "getProjectName";
        Log.d(MODULE, TAG);
        String projectName = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT ProjectName FROM ProjectDetails WHERE ProjectID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(projectId)});
            // A row whose ProjectName is NULL also gives "", the same as a missing project.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                projectName = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return projectName;
    }

    /**
     * True when the project is stored and its IsDeleted flag is not set.
     */
    public boolean isProjectAvailableNotDeleted(String projectId) {
        TAG = "isProjectAvailableNotDeleted";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT ProjectID FROM ProjectDetails WHERE ProjectID = ? AND IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(projectId)});
            // Only the row count is used; any matching row makes the project available.
            isAvailable = cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return isAvailable;
    }

    /**
     * The project's members (not removed or declined) by name, as users (TypeofMember "1").
     */
    public ArrayList<ItemInviteMember> getProjectMembers(String projectId) {
        TAG = "getProjectMembers";
        Log.d(MODULE, TAG);
        ArrayList<ItemInviteMember> list = new ArrayList<ItemInviteMember>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            // The inner join drops members with no allusers row. Names are sorted before trimming,
            // so a member with no first name, " Smith", sorts ahead of "Adam Jones" because the
            // leading space compares lower than a letter.
            cursor = db.rawQuery("SELECT IFNULL(u.FirstName, '') || ' ' || IFNULL(u.Surname, '') AS Name, IFNULL(u.ProfileImageURL, '')"
                    + " FROM ProjectMembers m JOIN allusers u ON u.UserID = m.UserID"
                    + " WHERE m.ProjectID = ? AND m.IsDeleted = '0' AND m.IsDeclined <> '1' ORDER BY Name", new String[]{projectId});
            while (cursor.moveToNext()) {
                // Trim removes the joining space when a name part is missing; "1" is passed as the
                // member type for every row.
                list.add(new ItemInviteMember(cursor.getString(0).trim(), cursor.getString(1), "1"));
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return list;
    }

    /**
     * The files shared in the project's chat, oldest first, with the name of who uploaded each.
     */
    public ArrayList<ChatFileProjects> getProjectFiles(String projectId) {
        TAG = "getProjectFiles";
        Log.d(MODULE, TAG);
        ArrayList<ChatFileProjects> list = new ArrayList<ChatFileProjects>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            // LEFT JOIN keeps files whose uploader is not in allusers; their uploader name trims
            // to "".
            cursor = db.rawQuery("SELECT f.FileName, IFNULL(u.FirstName, '') || ' ' || IFNULL(u.Surname, ''), f.CreatedDate"
                    + " FROM ChatFileProjects f LEFT JOIN allusers u ON u.UserID = f.UploadedBy"
                    + " WHERE f.ProjectID = ? AND f.IsDeleted = '0' ORDER BY f.CreatedDate", new String[]{projectId});
            while (cursor.moveToNext()) {
                list.add(new ChatFileProjects(cursor.getString(0), cursor.getString(1).trim(), cursor.getString(2)));
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return list;
    }

    /**
     * The project's wall: its messages that are not deleted, oldest first, a file message with the
     * file's address.
     */
    public ArrayList<ItemMessage> getProjectChat(String projectId) {
        TAG = "getProjectChat";
        Log.d(MODULE, TAG);
        // Column layout shared with getUserChat and read by position in getChat: 0 message id, 1
        // sender id, 2 sender name, 3 text, 4 created date, 5 file URL or '', 6 IsFlagged, 7
        // LastEditedBy or '', 8 LastEditedDate or ''. A message with no file gets '' through the
        // left join on ChatFileProjects.
        return getChat("SELECT h.ProjectChatHistoryID, h.FromUserID, IFNULL(u.FirstName, '') || ' ' || IFNULL(u.Surname, ''),"
                + " h.ChatContentDescription, h.CreatedDate, IFNULL(f.FileURL, ''), h.IsFlagged, IFNULL(h.LastEditedBy, ''), IFNULL(h.LastEditedDate, '')"
                + " FROM ChatHistoryProjects h LEFT JOIN allusers u ON u.UserID = h.FromUserID"
                + " LEFT JOIN ChatFileProjects f ON f.ProjectChatFileID = h.ProjectChatFileID"
                + " WHERE h.ProjectID = ? AND h.IsDeleted = '0' ORDER BY h.CreatedDate", new String[]{projectId});
    }

    /**
     * The direct chat between the two users: its messages that are not deleted, oldest first.
     */
    public ArrayList<ItemMessage> getUserChat(String userId, String otherUserId) {
        TAG = "getUserChat";
        Log.d(MODULE, TAG);
        // There is no file table for direct chats, so slot 5 is the constant ''. The four
        // arguments bind in pairs, userId to otherUserId and then otherUserId to userId, so
        // messages in both directions come back in one date-ordered list.
        return getChat("SELECT h.IndividualChatHistoryID, h.SentBy, IFNULL(u.FirstName, '') || ' ' || IFNULL(u.Surname, ''),"
                + " h.ChatContentDescription, h.CreatedDate, '', h.IsFlagged, IFNULL(h.LastEditedBy, ''), IFNULL(h.LastEditedDate, '')"
                + " FROM ChatHistoryIndividuals h LEFT JOIN allusers u ON u.UserID = h.SentBy"
                + " WHERE ((h.SentBy = ? AND h.SentTo = ?) OR (h.SentBy = ? AND h.SentTo = ?)) AND h.IsDeleted = '0'"
                + " ORDER BY h.CreatedDate", new String[]{userId, otherUserId, otherUserId, userId});
    }

    /**
     * Runs any query whose columns follow the nine-slot layout above. It does not set TAG, so its
     * log lines carry the calling method's name.
     */
    private ArrayList<ItemMessage> getChat(String selectQuery, String[] args) {
        ArrayList<ItemMessage> list = new ArrayList<ItemMessage>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, args);
            while (cursor.moveToNext()) {
                // Column 2 is trimmed because the concatenated name keeps its space even when a
                // part is missing.
                list.add(new ItemMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2).trim(), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)));
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return list;
    }

    /**
     * Records the user's answer to the project's invitation (accepted or declined, with its date);
     * the row carries IsUpdated "1".
     */
    public int updateMemberStatus(String projectId, String userId, boolean accepted) {
        TAG = "updateMemberStatus";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only the flag and date of the chosen answer are written; the opposite flag is left
            // as it was.
            values.put(accepted ? ConsDB.FLD_ProjectMembers_IsAccepted : ConsDB.FLD_ProjectMembers_IsDeclined, "1");
            values.put(accepted ? ConsDB.FLD_ProjectMembers_AcceptedDate : ConsDB.FLD_ProjectMembers_DeclinedDate, AppUtils.GetDateTime());
            values.put(ConsDB.FLD_ProjectMembers_IsUpdated, "1");
            values.put(ConsDB.FLD_ProjectMembers_ModifiedBy, userId);
            values.put(ConsDB.FLD_ProjectMembers_ModifiedDate, AppUtils.GetDateTime());
            // Matches on project and user only, so every membership row for the pair is updated,
            // deleted ones included; the result is 0 when the user has no row or the update fails.
            count = db.update(ConsDB.TABLE_ProjectMembers, values, "ProjectID = ? AND UserID = ?", new String[]{projectId, userId});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (db != null)
                db.close();
        }
        return count;
    }
}
