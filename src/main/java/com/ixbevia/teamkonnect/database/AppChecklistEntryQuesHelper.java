/*
 * Lists a checklist entry's live questions with their answers, joining each to its live entry
 * section so questions can be grouped under sections. Each row becomes a ChecklistEntryQues,
 * filled through getText by column name; errors are logged and leave the questions read so far.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.ChecklistEntryQues;

import java.util.ArrayList;

/**
 * Reads the ChecklistEntryQuestions table: the questions of a task's filled-in checklist with
 * their answers.
 */
public class AppChecklistEntryQuesHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistEntryQuesHelper";
    public static String TAG = "";

    public AppChecklistEntryQuesHelper(Context context) {
        super(context);
    }

    /**
     * The entry's questions that are not deleted, in row order, each with the id of the entry
     * section (ChecklistEntryHeader) its header belongs to.
     */
    public ArrayList<ChecklistEntryQues> getChecklistEntryQuesList(String checklistEntryId) {
        TAG = "getChecklistEntryQuesList";
        Log.d(MODULE, TAG);
        ArrayList<ChecklistEntryQues> list = new ArrayList<ChecklistEntryQues>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The join matches on both the entry and the header, so each question gets its own
            // entry's section for its header. The LEFT JOIN keeps questions with no live section;
            // they carry a null section id. If more than one live section of the entry shares a
            // header, the question is returned once for each. The alias gives the section id the
            // name read below.
            String selectQuery = "SELECT Q.*, EH.CheckListEntryHeaderID AS ChecklistEntryHeaderID FROM ChecklistEntryQuestions Q"
                    + " LEFT JOIN ChecklistEntryHeader EH ON EH.CheckListEntryID = Q.CheckListEntryID"
                    + " AND EH.CheckListHeaderID = Q.CheckListHeaderID AND EH.IsDeleted = 0"
                    + " WHERE Q.CheckListEntryID = ? AND Q.IsDeleted = 0 ORDER BY Q.RowNo";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(checklistEntryId)});
            if (c.moveToFirst()) {
                do {
                    ChecklistEntryQues question = new ChecklistEntryQues();
                    // Columns are read by name, so their order in Q.* does not matter; only these
                    // twelve fields are set.
                    question.setCLEntryQuestionID(getText(c, "CLEntryQuestionID"));
                    question.setCheckListFieldID(getText(c, "CheckListFieldID"));
                    question.setChecklistEntryHeaderID(getText(c, "ChecklistEntryHeaderID"));
                    question.setQuestionControlTypeID(getText(c, "QuestionControlTypeID"));
                    question.setAnswer(getText(c, "Answer"));
                    question.setPhotoLocation(getText(c, "PhotoLocation"));
                    question.setAnswerIsMandatory(getText(c, "AnswerIsMandatory"));
                    question.setPhotoIsMandatory(getText(c, "PhotoIsMandatory"));
                    question.setCommentIsMandatory(getText(c, "CommentIsMandatory"));
                    question.setRowNo(getText(c, "RowNo"));
                    question.setEntryComments(getText(c, "EntryComments"));
                    question.setIsHidden(getText(c, "IsHidden"));
                    list.add(question);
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
        // Empty when the entry has no live questions or the query failed before the first row.
        return list;
    }
}
