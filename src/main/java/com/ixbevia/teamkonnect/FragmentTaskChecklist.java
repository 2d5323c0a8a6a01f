/*
 * Builds an editable form for one task's checklist from the local checklist tables, and writes the
 * answers and any new comment back to them. onCreate reads the task, checklist and title
 * arguments. onCreateView wires the Save and Add Comment buttons, then LoadQuestions adds a label
 * and an answer box for each question and LoadComments binds the comment list. Lst_Questions and
 * Lst_Answers are appended together, so entry i of one belongs with entry i of the other, and
 * SaveAnswers relies on that pairing to build one update row per question.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.ChecklistCommentsAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.database.AppChecklistCommentsHelper;
import com.ixbevia.teamkonnect.database.ConsDB;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A task's checklist (ChecklistId, ChecklistName, TaskId): the questions of the task's checklist
 * entry with their answers, a mandatory one marked with "*", and the checklist's comments. Save
 * keeps the answers in ChecklistEntryQuestions (the task screen checks them before the task can
 * be completed); Add Comment adds a comment to CheckListComments.
 */
public class FragmentTaskChecklist extends Fragment {

    public static final String MODULE = "FragmentTaskChecklist";
    /**
     * TAG is shared by every instance and is overwritten by each method just before it logs.
     * ALERT_TITLE is set from the app name in onCreate and titles every alert on this screen.
     */
    public static String TAG = "", ALERT_TITLE = "";

    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    /**
     * These default to "" so that a missing argument leaves an empty id rather than null in the
     * queries and rows built later.
     */
    String Str_TaskId = "", Str_ChecklistId = "", Str_ChecklistName = "", Str_TaskTitle = "";
    LinearLayout Layout_Questions;
    RecyclerView List_Comments;
    EditText Txt_NewComment;
    /**
     * Parallel lists: the source row of each shown question and the box holding its answer, both
     * in query order.
     */
    List<JSONObject> Lst_Questions = new ArrayList<>();
    List<EditText> Lst_Answers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            // The host must be an AppCompatActivity. If the cast fails, the exception is reported
            // and every id stays "".
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            ALERT_TITLE = getString(R.string.app_name);
            // With no arguments bundle the next line throws, the catch reports it, and the ids
            // keep their "" defaults.
            Bundle args = getArguments();
            Str_TaskId = args.getString("TaskId", "");
            Str_ChecklistId = args.getString("ChecklistId", "");
            Str_ChecklistName = args.getString("ChecklistName", "");
            Str_TaskTitle = args.getString("TaskTitle", "");
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_checklist, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            ((TextView) view.findViewById(R.id.lblHeadingInTCL)).setText(Str_ChecklistName + " - " + Str_TaskTitle);
            Layout_Questions = (LinearLayout) view.findViewById(R.id.layoutQuestionsInTCL);
            List_Comments = (RecyclerView) view.findViewById(R.id.rvCommentsInTCL);
            List_Comments.setLayoutManager(new LinearLayoutManager(mActivity));
            Txt_NewComment = (EditText) view.findViewById(R.id.txtNewCommentInTCL);
            // The More button lives in the activity's shared custom action bar, and
            // FragmentTaskGroups makes it visible, so it is hidden again here.
            mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
            view.findViewById(R.id.imgView_Save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveAnswers();
                }
            });
            view.findViewById(R.id.btnAddCommentInTCL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddComment();
                }
            });
            // LoadQuestions runs first, so if it throws, the catch below also skips LoadComments
            // and the comment list stays unbound.
            LoadQuestions(inflater);
            LoadComments();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    /** The visible questions of the task's checklist entry, each with its answer box. */
    private void LoadQuestions(LayoutInflater inflater) throws Exception {
        AppChecklistCommentsHelper helper = new AppChecklistCommentsHelper(mContext);
        // Only the first undeleted entry for the task is used. With none, the form stays empty and
        // Save writes no rows.
        JSONArray entries = helper.getTableRows(ConsDB.TABLE_CHECKLISTENTRY, "TaskID = ? AND IsDeleted = 0", new String[]{Str_TaskId});
        if (entries.length() == 0) {
            return;
        }
        // IFNULL makes a question with a null IsHidden count as visible; only the value '1' hides
        // it.
        JSONArray questions = helper.getTableRows(ConsDB.TABLE_CHECKLISTENTRYQUESTIONS, "CheckListEntryID = ? AND IsDeleted = 0"
                + " AND IFNULL(IsHidden, '0') <> '1'", new String[]{entries.getJSONObject(0).optString(ConsDB.FLD_CHECKLISTENTRY_CHECKLISTENTRYID)});
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            TextView label = new TextView(mContext);
            // A question flagged "1" as mandatory shows as, for example, "Site clean? *"; any
            // other value shows the bare text.
            label.setText(question.optString(ConsDB.FLD_CHECKLISTENTRYQUESTIONS_CHECKLISTQUESTION)
                    + ("1".equals(question.optString(ConsDB.FLD_CHECKLISTENTRYQUESTIONS_ANSWERISMANDATORY)) ? " *" : ""));
            EditText answer = new EditText(mContext);
            // The isNull check keeps a JSON null answer as an empty box instead of the text "null"
            // that optString would give.
            answer.setText(question.isNull(ConsDB.FLD_CHECKLISTENTRYQUESTIONS_ANSWER) ? "" : question.optString(ConsDB.FLD_CHECKLISTENTRYQUESTIONS_ANSWER));
            Layout_Questions.addView(label);
            Layout_Questions.addView(answer);
            // Both lists grow in the same step, keeping their indexes aligned for SaveAnswers.
            Lst_Questions.add(question);
            Lst_Answers.add(answer);
        }
    }

    private void LoadComments() {
        // A new adapter is built on each call so that a just-added comment appears. Comments are
        // selected by task id, not by checklist id.
        List_Comments.setAdapter(new ChecklistCommentsAdapter(mActivity, new AppChecklistCommentsHelper(mContext).getCheckListCommentsListTaskId(Str_TaskId)));
    }

    public void SaveAnswers() {
        TAG = "SaveAnswers";
        Log.d(MODULE, TAG);
        try {
            // The timestamp is milliseconds since the epoch wrapped as text; at 1234 ms it would
            // be "Date(1234)". AddComment uses the same form.
            String now = "Date(" + System.currentTimeMillis() + ")";
            JSONArray rows = new JSONArray();
            for (int i = 0; i < Lst_Questions.size(); i++) {
                // Each row carries only the question's key, the trimmed answer and the
                // modification fields, with IsUpdated set to "1" to mark it as changed.
                rows.put(new JSONObject().put(ConsDB.FLD_CHECKLISTENTRYQUESTIONS_CLENTRYQUESID, Lst_Questions.get(i).optString(ConsDB.FLD_CHECKLISTENTRYQUESTIONS_CLENTRYQUESID))
                        .put(ConsDB.FLD_CHECKLISTENTRYQUESTIONS_ANSWER, Lst_Answers.get(i).getText().toString().trim())
                        .put("ModifiedBy", AppUtils.G_USERID).put("ModifiedOn", now).put("IsUpdated", "1"));
            }
            // The key array names the column that identifies each row being written.
            new AppChecklistCommentsHelper(mContext).saveTableRows(ConsDB.TABLE_CHECKLISTENTRYQUESTIONS,
                    new String[]{ConsDB.FLD_CHECKLISTENTRYQUESTIONS_CLENTRYQUESID}, rows);
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Checklist saved successfully", 0);
            // After saving, the screen pops back to the previous one. This also happens when there
            // were no questions and nothing was written.
            mManager.popBackStack();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    public void AddComment() {
        TAG = "AddComment";
        Log.d(MODULE, TAG);
        try {
            String comment = Txt_NewComment.getText().toString().trim();
            // Input made only of spaces trims to empty, so it gets the alert and nothing is
            // written.
            if (comment.isEmpty()) {
                AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter Comment.", 0);
                return;
            }
            String now = "Date(" + System.currentTimeMillis() + ")";
            // Each comment gets a fresh id from createUniqueId. The created and modified fields
            // share one timestamp, and the row starts as not deleted and flagged as updated.
            JSONObject row = new JSONObject().put(ConsDB.FLD_CHECKLISTCOMMENTS_CHECKLISTCOMMENTSID, AppUtils.createUniqueId())
                    .put(ConsDB.FLD_CHECKLISTCOMMENTS_CHECKLISTID, Str_ChecklistId).put(ConsDB.FLD_CHECKLISTCOMMENTS_TASKID, Str_TaskId)
                    .put(ConsDB.FLD_CHECKLISTCOMMENTS_COMMENTS, comment).put(ConsDB.FLD_CHECKLISTCOMMENTS_CREATEDBY, AppUtils.G_USERID)
                    .put(ConsDB.FLD_CHECKLISTCOMMENTS_CREATEDON, now).put(ConsDB.FLD_CHECKLISTCOMMENTS_MODIFIEDBY, AppUtils.G_USERID)
                    .put(ConsDB.FLD_CHECKLISTCOMMENTS_MODIFIEDON, now).put(ConsDB.FLD_CHECKLISTCOMMENTS_ISUPDATED, "1")
                    .put(ConsDB.FLD_CHECKLISTCOMMENTS_ISDELETED, "0");
            new AppChecklistCommentsHelper(mContext).saveTableRows(ConsDB.TABLE_CHECKLISTCOMMENTS,
                    new String[]{ConsDB.FLD_CHECKLISTCOMMENTS_CHECKLISTCOMMENTSID}, new JSONArray().put(row));
            // The box is cleared and the list is rebuilt only after the save call returns without
            // throwing.
            Txt_NewComment.setText("");
            LoadComments();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }
}
