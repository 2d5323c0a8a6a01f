/*
 * Seeds the checklist tables with raw SQL, then runs the App*Checklist* helpers as a task's
 * checklist screen would. It checks completion, question grouping and signer replacement. The test
 * also checks which rows stay in the table after a removal and are marked IsUpdated.
 */
package com.ixbevia.teamkonnect.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevia.teamkonnect.pojo.ChecklistEntry;
import com.ixbevia.teamkonnect.pojo.ChecklistEntryQues;
import com.ixbevia.teamkonnect.pojo.ChecklistSignatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A task's checklist offline: completing the entry, the questions under their sections, and who
 * still has to sign.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the statements in order on one open database so that each test can seed several tables.
     */
    private void exec(String... statements) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            for (String sql : statements)
                db.execSQL(sql);
        }
    }

    /**
     * Returns the first column of the first row, or null when the query finds nothing.
     */
    private String text(String sql) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase(); Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Completing a task completes its checklist entry once, for upload. */
    @Test
    public void completingTheEntryMarksItCompletedForUpload() {
        // The entry starts incomplete, so isChecklistCompleted must turn from false to true only
        // because of the update below.
        exec("INSERT INTO ChecklistEntry (CheckListEntryID, TaskID, IsCompleted, IsDeleted) VALUES ('e1', 't1', '0', '0')");
        AppChecklistEntryHelper entries = new AppChecklistEntryHelper(context);
        assertFalse(entries.isChecklistCompleted("t1"));
        ChecklistEntry entry = new ChecklistEntry();
        entry.setListStatus("1");
        entry.setIsCompleted("1");
        entry.setCompletedBy("u1");
        entry.setCompletedOn("Date(5)");
        entries.updateChecklistEntryDetailsCompleted("e1", entry);
        assertTrue(entries.isChecklistCompleted("t1"));
        assertEquals("1", text("SELECT IsUpdated FROM ChecklistEntry WHERE CheckListEntryID = 'e1'"));
    }

    /** Each question carries the id of its entry section, which the screen groups by. */
    @Test
    public void questionsCarryTheirEntrySection() {
        // ehX belongs to entry e2 and must not appear. q3 is deleted, and q1 is inserted after q2.
        exec("INSERT INTO ChecklistEntryHeader (CheckListEntryHeaderID, CheckListEntryID, CheckListHeaderID, IsDeleted) VALUES"
                        + " ('eh1', 'e1', 'h1', '0'), ('eh2', 'e1', 'h2', '0'), ('ehX', 'e2', 'h1', '0')",
                "INSERT INTO ChecklistEntryQuestions (CLEntryQuestionID, CheckListEntryID, CheckListHeaderID, RowNo, Answer, IsHidden,"
                        + " IsDeleted) VALUES ('q2', 'e1', 'h2', 2, 'yes', '0', '0'), ('q1', 'e1', 'h1', 1, '', '0', '0'),"
                        + " ('q3', 'e1', 'h1', 3, '', '0', '1')");
        // q1 comes first although it was inserted second, which matches ordering by RowNo. Each
        // question's section id is found through its entry and header ids: h1 gives eh1 and h2
        // gives eh2.
        ArrayList<ChecklistEntryQues> questions = new AppChecklistEntryQuesHelper(context).getChecklistEntryQuesList("e1");
        assertEquals(2, questions.size());
        assertEquals("q1 eh1", questions.get(0).getCLEntryQuestionID() + " " + questions.get(0).getChecklistEntryHeaderID());
        assertEquals("q2 eh2 yes", questions.get(1).getCLEntryQuestionID() + " " + questions.get(1).getChecklistEntryHeaderID()
                + " " + questions.get(1).getAnswer());
        // Only e1's two sections are returned, not e2's ehX.
        assertEquals(2, new AppChecklistEntryHeaderHelper(context).getChecklistEntryHeaderListbyEntryid("e1").size());
    }

    /** Rewriting the chosen signers drops those who have not signed, and keeps signatures. */
    @Test
    public void rewritingSignersKeepsThoseWhoSigned() {
        // g1 has sign type 1, g2 sign type 3 with no image, and g3 sign type 3 with an image URL.
        exec("INSERT INTO CheckListSignatures (CheckListSignID, CheckListID, TaskID, UserID, SignTypeId, SignatureImageURL, IsDeleted)"
                + " VALUES ('g1', 'cl', 't1', 'u1', '1', '', '0'), ('g2', 'cl', 't1', 'u2', '3', '', '0'),"
                + " ('g3', 'cl', 't1', 'u3', '3', 'http://x/u3.png', '0')");
        AppChecklistSignaturesHelper signatures = new AppChecklistSignaturesHelper(context);
        signatures.deleteChecklistSignaturesContact("t1");
        // Only g2, the type 3 signer with an empty image URL, stops being found after the delete.
        // The signed g3 and the type 1 g1 are kept.
        assertEquals("", signatures.getSignatureAvailableId("t1", "u2"));
        assertEquals("g3", signatures.getSignatureAvailableId("t1", "u3"));
        assertEquals("g1", signatures.getSignatureAvailableId("t1", "u1"));

        ChecklistSignatures signer = new ChecklistSignatures();
        signer.setCheckListSignID("g4");
        signer.setCheckListID("cl");
        signer.setTaskID("t1");
        signer.setUserID("u4");
        signer.setSignTypeId("3");
        signer.setSignatureImageURL("");
        signer.setIsDeleted("0");
        signatures.addChecklistSignature(signer);
        ArrayList<ChecklistSignatures> list = signatures.getChecklistSignaturesListByTaskId("t1", "cl");
        // The three signers are g1, g3 and the new g4; g2 is gone.
        assertEquals(3, list.size());
        // g2's row stays in the table, marked IsUpdated 1.
        assertEquals("1", text("SELECT IsUpdated FROM CheckListSignatures WHERE CheckListSignID = 'g2'"));
    }
}
