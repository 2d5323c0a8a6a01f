package com.ixbevia.teamkonnect;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.CompoundButton;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.database.AppChecklistCommentsHelper;
import com.ixbevia.teamkonnect.database.AppChecklistCoreMultipleHelper;
import com.ixbevia.teamkonnect.database.AppChecklistEntryHeaderHelper;
import com.ixbevia.teamkonnect.database.AppChecklistEntryQuesHelper;
import com.ixbevia.teamkonnect.database.AppChecklistEntryQuesMultipleHelper;
import com.ixbevia.teamkonnect.database.AppChecklistFieldTypeValuesHelper;
import com.ixbevia.teamkonnect.database.AppChecklistFieldsHelper;
import com.ixbevia.teamkonnect.database.AppChecklistHelper;
import com.ixbevia.teamkonnect.database.AppChecklistNotesHelper;
import com.ixbevia.teamkonnect.database.AppChecklistQuestionTypeValuesHelper;
import com.ixbevia.teamkonnect.database.AppChecklistSignaturesHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskSharesHelper;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.ixbevia.teamkonnect.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.TaskArrivedLeftOnSiteListener;
import com.ixbevia.teamkonnect.listeners.TimeSheetListListener;
import com.ixbevia.teamkonnect.offline.listeners.DownloadHistoryWallListListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;
import com.ixbevia.teamkonnect.pojo.CheckListComments;
import com.ixbevia.teamkonnect.pojo.CheckListNotes;
import com.ixbevia.teamkonnect.pojo.Checklist;
import com.ixbevia.teamkonnect.pojo.ChecklistEntryHeader;
import com.ixbevia.teamkonnect.pojo.ChecklistEntryQues;
import com.ixbevia.teamkonnect.pojo.ChecklistFields;
import com.ixbevia.teamkonnect.pojo.ChecklistSignatures;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

// Gathers and prepares checklist data for a job task: loads headers, questions, fields,
// notes, comments and signatures, works out which sections are complete, and then reports
// whether all mandatory items are filled.
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
        OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {

    public static String TAG = "";

    AppCompatActivity mActivity;

    ArrayList<ChecklistSignatures> ChecklistShareList = new ArrayList<>();
    ArrayList<ChecklistSignatures> ChecklistSignList = new ArrayList<>();
    ArrayList<ChecklistSignatures> ChecklistAllSignList = new ArrayList<>();
    ArrayList<CheckListComments> ChecklistCommentsList = new ArrayList<>();
    ArrayList<CheckListNotes> ChecklistNotesList = new ArrayList<>();
    ArrayList<ChecklistFields> ChecklistCoreList = new ArrayList<>();

    ArrayList<ChecklistEntryHeader> listDataHeader = new ArrayList<>();
    HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild = new HashMap<>();

    ArrayList<ChecklistEntryQues> ListChecklistQues = new ArrayList<>();

    TaskDetailClass objTaskDetailCls;

    String Str_TaskId = "";


    /**
     * Loads the task's checklist entry, fields, notes, comments and signatures into this
     * fragment's lists, then returns the result of validateMandatoryChecklist. Needs mActivity,
     * objTaskDetailCls and Str_TaskId set beforehand. Any exception from the loading steps returns
     * false.
     */
    public Boolean isAllMandatoryFilledChecklist() {

        AppChecklistSignaturesHelper objAppChecklistSignaturesHelper = new AppChecklistSignaturesHelper(mActivity);
        AppChecklistCommentsHelper objAppChecklistCommentsHelper = new AppChecklistCommentsHelper(mActivity);
        AppChecklistNotesHelper objAppChecklistNotesHelper = new AppChecklistNotesHelper(mActivity);
        AppChecklistFieldsHelper objAppChecklistFieldsHelper = new AppChecklistFieldsHelper(mActivity);
        AppChecklistFieldTypeValuesHelper objAppChecklistFieldTypeValuesHelper = new AppChecklistFieldTypeValuesHelper(mActivity);
        AppChecklistCoreMultipleHelper objAppChecklistCoreMultipleHelper = new AppChecklistCoreMultipleHelper(mActivity);
        AppChecklistEntryQuesMultipleHelper objAppChecklistEntryQuesMultipleHelper = new AppChecklistEntryQuesMultipleHelper(mActivity);
        AppChecklistHelper objAppChecklistHelper = new AppChecklistHelper(mActivity);
        AppChecklistEntryHeaderHelper objAppChecklistEntryHeaderHelper = new AppChecklistEntryHeaderHelper(mActivity);
        AppChecklistEntryQuesHelper objAppChecklistEntryQuesHelper = new AppChecklistEntryQuesHelper(mActivity);
        AppTaskHelper objAppTaskHelper = new AppTaskHelper(mActivity);
        AppTaskSharesHelper objAppTaskSharesHelper = new AppTaskSharesHelper(mActivity);
        AppChecklistQuestionTypeValuesHelper objAppChecklistQuestionTypeValuesHelper = new AppChecklistQuestionTypeValuesHelper(mActivity);

        String Stroftaskid = Str_TaskId;
        String offchecklistId = objTaskDetailCls.getTaskChecklistId();
        String offchecklistEntryId = objTaskDetailCls.getChecklistEntryId();

        // Both formats use GMT, so the split date and time do not shift with the device zone. For
        // example, 0 ms gives "01/01/1970 00:00" here and "1970-01-01 00:00" below.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {

            listDataHeader = objAppChecklistEntryHeaderHelper.getChecklistEntryHeaderListbyEntryid(offchecklistEntryId);
            ListChecklistQues = objAppChecklistEntryQuesHelper.getChecklistEntryQuesList(offchecklistEntryId);

            // Each header scans the whole question list and keeps the questions whose header ID
            // matches. Cost grows with headers times questions.
            for (int dh = 0; dh < listDataHeader.size(); dh++) {
                List<ChecklistEntryQues> topQs = new ArrayList<>();
                // A section starts complete. The first visible required-type question found
                // unanswered sets this to false, and later questions cannot set it back.
                Boolean isColl = true;

                for (int qu = 0; qu < ListChecklistQues.size(); qu++) {

                    if (listDataHeader.get(dh).getCheckListEntryHeaderID().equals(ListChecklistQues.get(qu).getChecklistEntryHeaderID())) {

                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("3"))
                            ListChecklistQues.get(qu).setLstSingleSelection(objAppChecklistQuestionTypeValuesHelper.getChecklistQuestionTypeValuesListById("3"));

                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("7"))
                            ListChecklistQues.get(qu).setLstSingleSelection(objAppChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(ListChecklistQues.get(qu).getCheckListFieldID()));

                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("8")) {
                            ListChecklistQues.get(qu).setLstMultiSelection(objAppChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(ListChecklistQues.get(qu).getCheckListFieldID()));
                            ListChecklistQues.get(qu).setMultiSelectId(objAppChecklistEntryQuesMultipleHelper.getChecklistFieldTypeMultipleId(ListChecklistQues.get(qu).getCLEntryQuestionID()));
                            ListChecklistQues.get(qu).setAnswer(objAppChecklistEntryQuesMultipleHelper.getChecklistFieldTypeMultipleValues(ListChecklistQues.get(qu).getCLEntryQuestionID()));

                        }

                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("9") && ListChecklistQues.get(qu).getAnswer() != null && !ListChecklistQues.get(qu).getAnswer().equals("") && ListChecklistQues.get(qu).getAnswer().length() > 0) {
                            // The first five characters and the last one are dropped, and what is
                            // left must parse as a long of epoch milliseconds. If it does not, the
                            // exception ends the whole method and it returns false.
                            Long datemilis = Long.parseLong(ListChecklistQues.get(qu).getAnswer().substring(5, ListChecklistQues.get(qu).getAnswer().length() - 1));
                            String DateTime = sdf.format(new Date(datemilis));
                            String[] schedule_datetime = DateTime.split(" ");
                            String DateTime1 = sdf1.format(new Date(datemilis));
                            String[] schedule_datetime1 = DateTime1.split(" ");
                            // Datetype keeps the yyyy-MM-dd form, while FieldDate keeps the
                            // dd/MM/yyyy form of the same instant.
                            ListChecklistQues.get(qu).setDatetype(schedule_datetime1[0]);
                            ListChecklistQues.get(qu).setFieldDate(schedule_datetime[0]);
                        }

                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("10") && ListChecklistQues.get(qu).getAnswer() != null && !ListChecklistQues.get(qu).getAnswer().equals("") && ListChecklistQues.get(qu).getAnswer().length() > 0) {
                            Long datemilis = Long.parseLong(ListChecklistQues.get(qu).getAnswer().substring(5, ListChecklistQues.get(qu).getAnswer().length() - 1));
                            String DateTime = sdf.format(new Date(datemilis));
                            String[] schedule_datetime = DateTime.split(" ");
                            String DateTime1 = sdf1.format(new Date(datemilis));
                            String[] schedule_datetime1 = DateTime1.split(" ");
                            ListChecklistQues.get(qu).setDatetype(schedule_datetime1[0]);
                            ListChecklistQues.get(qu).setFieldDate(schedule_datetime[0]);
                            // Only the date-time type gets a time part. For 0 ms this is "00:00".
                            ListChecklistQues.get(qu).setFieldTime(schedule_datetime[1]);
                        }

                        // Only questions whose IsHidden is "false" or "0" (any case) are listed
                        // and checked. Any other value hides the question and leaves completeness
                        // unchanged. A null IsHidden throws and the method returns false.
                        if (ListChecklistQues.get(qu).getIsHidden().equalsIgnoreCase("false") || ListChecklistQues.get(qu).getIsHidden().equalsIgnoreCase("0")) {
                            topQs.add(ListChecklistQues.get(qu));

                            // For these control types, a blank answer after trimming marks the
                            // section incomplete.
                            if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("4") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("5") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("6") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("7") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("8")) {

                                if (isColl) {
                                    // Answer is trimmed without a null check. A visible question
                                    // of these types with a null answer therefore makes the method
                                    // return false rather than marking the section incomplete.
                                    if (ListChecklistQues.get(qu).getAnswer().trim().isEmpty()) {
                                        isColl = false;
                                    }
                                }

                            } else if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("9") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("10")) {

                                if (isColl) {
                                    // A date or date-time question only counts against
                                    // completeness when FieldDate is set. With FieldDate null, the
                                    // answer is not looked at.
                                    if (ListChecklistQues.get(qu).getFieldDate() != null) {

                                        if (ListChecklistQues.get(qu).getAnswer().trim().isEmpty()) {
                                            isColl = false;
                                        }

                                    }

                                }

                            } else if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("2")) {

                                if (isColl) {
                                    // A null checkbox answer leaves the section complete. Only
                                    // "false", "0" (any case) or an empty string mark it
                                    // incomplete.
                                    if (ListChecklistQues.get(qu).getAnswer() != null) {

                                        if (ListChecklistQues.get(qu).getAnswer().equalsIgnoreCase("false") || ListChecklistQues.get(qu).getAnswer().equalsIgnoreCase("0") || ListChecklistQues.get(qu).getAnswer().isEmpty()) {
                                            isColl = false;
                                        }

                                    }
                                }

                            } else if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("1")) {

                                if (isColl) {
                                    // A photo question counts as missing only when both photo
                                    // location and entry comments are non-null and empty. Either
                                    // one filled, or either one null, keeps the section complete.
                                    if (ListChecklistQues.get(qu).getPhotoLocation() != null && ListChecklistQues.get(qu).getEntryComments() != null) {
                                        if (ListChecklistQues.get(qu).getPhotoLocation().isEmpty() && ListChecklistQues.get(qu).getEntryComments().isEmpty()) {
                                            isColl = false;
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
                // Stored as the string "true" or "false". A header with no visible questions stays
                // "true" with a question count of 0.
                listDataHeader.get(dh).setIsCollapse(String.valueOf(isColl));

                listDataHeader.get(dh).setQuestionCount(topQs.size());

                listDataChild.put(listDataHeader.get(dh), topQs);

            }

            // Setup Checklist header, fields, notes, comments, signatures -----------------------

            //Checklist
            Checklist objChecklist = objAppChecklistHelper.getChecklist(offchecklistId);

            // Four fixed read-only fields with IDs "1" to "4" are built from the checklist record
            // and placed ahead of the stored fields. A null checklist throws and the method
            // returns false.
            ArrayList<ChecklistFields> defchecklistFieldsList = new ArrayList<>();

            //1 List Number
            ChecklistFields objChecklistFields1 = new ChecklistFields();
            objChecklistFields1.setCheckListFieldID("1");
            objChecklistFields1.setCheckListID(offchecklistId);
            objChecklistFields1.setFieldLabel("List Number");
            objChecklistFields1.setIsEditable("0");
            objChecklistFields1.setIsMandatory("0");
            objChecklistFields1.setDataTypeId("2");
            objChecklistFields1.setCoreValue(objChecklist.getListNumber());
            //2 List Name
            ChecklistFields objChecklistFields2 = new ChecklistFields();
            objChecklistFields2.setCheckListFieldID("2");
            objChecklistFields2.setCheckListID(offchecklistId);
            objChecklistFields2.setFieldLabel("List Name");
            objChecklistFields2.setIsEditable("0");
            objChecklistFields2.setIsMandatory("0");
            objChecklistFields2.setDataTypeId("2");
            objChecklistFields2.setCoreValue(objChecklist.getListName());
            //3 Version No
            ChecklistFields objChecklistFields3 = new ChecklistFields();
            objChecklistFields3.setCheckListFieldID("3");
            objChecklistFields3.setCheckListID(offchecklistId);
            objChecklistFields3.setFieldLabel("Version No");
            objChecklistFields3.setIsEditable("0");
            objChecklistFields3.setIsMandatory("0");
            objChecklistFields3.setDataTypeId("2");
            objChecklistFields3.setCoreValue(objChecklist.getVersion());
            //4 Description
            ChecklistFields objChecklistFields4 = new ChecklistFields();
            objChecklistFields4.setCheckListFieldID("4");
            objChecklistFields4.setCheckListID(offchecklistId);
            objChecklistFields4.setFieldLabel("Description");
            objChecklistFields4.setIsEditable("0");
            objChecklistFields4.setIsMandatory("0");
            objChecklistFields4.setDataTypeId("3");
            objChecklistFields4.setCoreValue(objChecklist.getListDescription());

            defchecklistFieldsList.add(objChecklistFields1);
            defchecklistFieldsList.add(objChecklistFields2);
            defchecklistFieldsList.add(objChecklistFields3);
            defchecklistFieldsList.add(objChecklistFields4);

            ArrayList<ChecklistFields> checklistFieldsList = new ArrayList<>();
            ArrayList<ChecklistFields> checklistCoreFieldsList = new ArrayList<>();

            List<ChecklistFields> lstOfflineChecklistFields = objAppChecklistFieldsHelper.getChecklistFieldsListForTask(offchecklistId, Stroftaskid);

            if (lstOfflineChecklistFields != null) {
                // A failure here stops converting the remaining fields but does not abort the
                // method.
                try {
                    for (int m = 0; m < lstOfflineChecklistFields.size(); m++) {
                        ChecklistFields objChecklistFields = lstOfflineChecklistFields.get(m);

                        // Field data type IDs are a separate numbering from the question control
                        // type IDs above, so the same digit means different handling here.
                        if (objChecklistFields.getDataTypeId().equals("4")) {
                            objChecklistFields.setLstSingleSelection(objAppChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(objChecklistFields.getCheckListFieldID()));
                        }
                        if (objChecklistFields.getDataTypeId().equals("5")) {
                            objChecklistFields.setLstMultiSelection(objAppChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(objChecklistFields.getCheckListFieldID()));
                            objChecklistFields.setMultiSelectId(objAppChecklistCoreMultipleHelper.getChecklistFieldTypeMultipleId(objChecklistFields.getCoreId()));
                            objChecklistFields.setCoreValue(objAppChecklistCoreMultipleHelper.getChecklistFieldTypeMultipleValues(objChecklistFields.getCoreId()));
                        }

                        if (objChecklistFields.getDataTypeId().equals("6") && objChecklistFields.getCoreValue() != null && !objChecklistFields.getCoreValue().equals("") && objChecklistFields.getCoreValue().length() > 0) {
                            // Same parsing as for question answers: the first five characters and
                            // the last one are dropped, and the rest is read as epoch
                            // milliseconds.
                            Long datemilis = Long.parseLong(objChecklistFields.getCoreValue().substring(5, objChecklistFields.getCoreValue().length() - 1));
                            String DateTime = sdf.format(new Date(datemilis));
                            String[] schedule_datetime = DateTime.split(" ");
                            String DateTime1 = sdf1.format(new Date(datemilis));
                            String[] schedule_datetime1 = DateTime1.split(" ");
                            objChecklistFields.setDatetype(schedule_datetime1[0]);
                            objChecklistFields.setFieldDate(schedule_datetime[0]);
                        }

                        if (objChecklistFields.getDataTypeId().equals("7") && objChecklistFields.getCoreValue() != null && !objChecklistFields.getCoreValue().equals("") && objChecklistFields.getCoreValue().length() > 0) {
                            Long datemilis = Long.parseLong(objChecklistFields.getCoreValue().substring(5, objChecklistFields.getCoreValue().length() - 1));
                            String DateTime = sdf.format(new Date(datemilis));
                            String[] schedule_datetime = DateTime.split(" ");
                            String DateTime1 = sdf1.format(new Date(datemilis));
                            String[] schedule_datetime1 = DateTime1.split(" ");
                            objChecklistFields.setDatetype(schedule_datetime1[0]);
                            objChecklistFields.setFieldDate(schedule_datetime[0]);
                            objChecklistFields.setFieldTime(schedule_datetime[1]);
                        }

                    }
                } catch (Exception e) {
                    // remaining fields are left as loaded
                }
            }

            if (defchecklistFieldsList != null) {
                checklistCoreFieldsList.addAll(defchecklistFieldsList);
            }
            if (lstOfflineChecklistFields != null) {
                checklistCoreFieldsList.addAll(lstOfflineChecklistFields);
            }

            // ChecklistCoreList, listDataChild, ChecklistShareList and ChecklistAllSignList are
            // only appended to in this method. Each call adds to whatever an earlier call left in
            // them.
            ChecklistCoreList.addAll(checklistCoreFieldsList);

            //Notes
            ChecklistNotesList = objAppChecklistNotesHelper.getCheckListNotesListChecklistId(offchecklistId);

            //Comments
            ChecklistCommentsList = objAppChecklistCommentsHelper.getCheckListCommentsListTaskId(Stroftaskid);

            //Signatures

            TaskDetailClass objTD = objAppTaskHelper.getTaskSignDetails(Stroftaskid);

            // The flag counts as set for "true" or "1" in any case. A null flag throws and the
            // method returns false.
            if (objTD.getIsAssignedUserSignRequired().equalsIgnoreCase("true") || objTD.getIsAssignedUserSignRequired().equalsIgnoreCase("1")) {
                String Key = objAppChecklistSignaturesHelper.getSignatureAvailableId(Stroftaskid, objTD.getAssignedTo());

                // A null or empty key means no stored signature exists for the assigned user, so a
                // placeholder with sign type "1" is queued for signing.
                if (Key == null || Key.equals("")) {
                    ChecklistSignatures objSig = new ChecklistSignatures();
                    objSig.setCheckListID(offchecklistId);
                    objSig.setTaskID(Stroftaskid);
                    objSig.setUserID(objTD.getAssignedTo());
                    objSig.setSignatureByName(objTD.getAssignToName());
                    objSig.setSignTypeId("1");
                    ChecklistShareList.add(objSig);
                }
            }

            if (objTD.getIsSharedUserSignRequired().equalsIgnoreCase("true") || objTD.getIsSharedUserSignRequired().equalsIgnoreCase("1")) {
                ArrayList<TaskSharesClass> TaskShareList = new ArrayList<>();
                TaskShareList = objAppTaskSharesHelper.getTaskSharesListSigns(Stroftaskid);

                // Each shared user without a stored signature gets a placeholder with sign type
                // "2".
                for (int s = 0; s < TaskShareList.size(); s++) {
                    TaskSharesClass objTS = TaskShareList.get(s);
                    String Key = objAppChecklistSignaturesHelper.getSignatureAvailableId(Stroftaskid, objTS.getUserID());

                    // the assigned user is never added again as a shared signer
                    if (Key == null || Key.equals("")) {
                        if (!objTD.getAssignedTo().equals(objTS.getUserID())) {
                            ChecklistSignatures objSig = new ChecklistSignatures();
                            objSig.setCheckListID(offchecklistId);
                            objSig.setTaskID(Stroftaskid);
                            objSig.setUserID(objTS.getUserID());
                            objSig.setSignatureByName(objTS.getTaskshareName());
                            objSig.setSignTypeId("2");
                            ChecklistShareList.add(objSig);
                        }
                    }
                }
            }

            // Stored signatures for this task and checklist, kept separate from the placeholders
            // of users still to sign.
            ChecklistSignList = objAppChecklistSignaturesHelper.getChecklistSignaturesListByTaskId(Stroftaskid, offchecklistId);

            for (int l = 0; l < ChecklistSignList.size(); l++) {
                ChecklistSignatures objSignatures = ChecklistSignList.get(l);

                if (objSignatures.getSignatureImageURL() != null && !objSignatures.getSignatureImageURL().equals("")) {

                    String fileName = AppUtils.getFileNameFromURL(objSignatures.getSignatureImageURL());

                    // Signature images are looked up by the file name taken from their URL, under
                    // TeamKonnect/ChecklistSignOff in external storage. A bitmap is attached only
                    // when that file exists.
                    File mediaStorage = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/", fileName);

                    if (mediaStorage.exists()) {
                        objSignatures.setSignBitmap(BitmapFactory.decodeFile(mediaStorage.getAbsolutePath()));
                    } else {
                        objSignatures.getSignatureImageURL();
                    }
                }
            }

            // Placeholders for users still to sign come first in the combined list, followed by
            // the stored signatures.
            if (ChecklistShareList.size() > 0) {
                ChecklistAllSignList.addAll(ChecklistShareList);
            }

            if (ChecklistSignList.size() > 0) {
                ChecklistAllSignList.addAll(ChecklistSignList);
            }

            // Runs only after headers, questions, fields and signature lists are filled, so it
            // sees this call's data.
            return validateMandatoryChecklist();

        } catch (Exception e) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
        }

        // Reached only when an exception was caught above.
        return false;
    }

}
