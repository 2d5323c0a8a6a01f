package com.ixbevia.teamkonnect;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.database.AppChecklistHelper;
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
import com.ixbevia.teamkonnect.pojo.ChecklistEntryQues;
import com.ixbevia.teamkonnect.pojo.ChecklistFields;
import com.ixbevia.teamkonnect.pojo.ChecklistSignatures;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for editing a job task. It receives list, contact, business, timesheet, history wall,
 * notification and on-site callbacks, and keeps the name and checked arrays that back its
 * multi-choice dialogs.
 */
public class FragmentEditJobTask extends Fragment implements
		DialogFragmentBusinessList.SelectBusinessDialogListener,
		CommonListListener, AddEditContactsListener,
		AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
		OfflienHistoryWallListListener, DownloadHistoryWallListListener,
		TimeSheetListListener,LoadLeftOnSiteDetailsAvailableListener, 
		TaskArrivedLeftOnSiteListener, NotificationDetailListener,
		NotificationCountListener {

	/**
	 * This field is static and each method overwrites it, so it is shared by every instance and
	 * only holds the name of the last method that ran.
	 */
	public static String TAG = "";
	public static String ALERT_TITLE = "";
	public static String BTN_CAT_TEXT = "Select";
	String Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
	String Str_StatusId = "00000000-0000-0000-0000-000000000000";

	String Str_CompanyName = "Select";

	/**
	 * Index into Lst_ParentTask of the chosen parent task. It is -1 when the stored parent id
	 * matches no loaded entry.
	 */
	int selectedParentTaskPosition = 0;

	ArrayList<CommonClass> Lst_ParentTask;

	ArrayList<CommonClass> Lst_Category;
	ArrayList<CommonClass> Lst_SharedWithTo;
	ArrayList<CommonClass> Lst_NotifyTo;

	ArrayList<CommonClass> Lst_Status;
	ArrayList<CommonClass> Lst_Priority;
	ArrayList<CommonClass> Lst_AssignedTo;
	ArrayList<CommonClass> Lst_SignUsers;

	/**
	 * Each name array and its checked array below lines up index for index with the list it was
	 * built from. The dialogs depend on that match.
	 */
	String[] parentTasks;
	String[] CategoryItems;
	String[] SharedWithItems;
	String[] NotifyToItems;
	String[] SignedUserItems;

	TaskDetailClass objTaskDetailCls;

	boolean[] checkedCategoryItems;
	boolean[] checkedSharedWithItems;
	boolean[] checkedNotifyToItems;
	boolean[] checkedSignedUserItems;

	ArrayList<ChecklistSignatures> ChecklistSignList = new ArrayList<ChecklistSignatures>();
	ArrayList<ChecklistFields> ChecklistCoreList = new ArrayList<ChecklistFields>();
	ArrayList<ChecklistEntryQues> ListChecklistQues = new ArrayList<ChecklistEntryQues>();
	
	AppCompatActivity mActivity;
	Context mContext;

	TextView Txt_ParrentTaskSelect;
	TextView Txt_CategorySelect;
	TextView Txt_SharedWithSelect;

	String Str_ChecklistId;

	/**
	 * Returns false if any mandatory checklist input is empty. Empty lists pass. Every flag and id
	 * getter used here must return non-null, because equals is called on each one.
	 */
	public Boolean validateMandatoryChecklist() {
		Boolean bReturn = true;

		String mReqFields = "";

		for (int icl = 0; icl < ChecklistCoreList.size(); icl++) {
			ChecklistFields checkListItem = ChecklistCoreList.get(icl);
			// Core fields with ids "1" to "4" are never validated here.
			if (!checkListItem.getCheckListFieldID().equals("1")
					&& !checkListItem.getCheckListFieldID().equals("2")
					&& !checkListItem.getCheckListFieldID().equals("3")
					&& !checkListItem.getCheckListFieldID().equals("4")) {

				// Data type "6" needs only a date. Type "7" needs a date and then a time. Any
				// other type needs a core value. The first missing core field ends this loop.
				if (checkListItem.getIsMandatory().equals("1")
						&& checkListItem.getDataTypeId().equals("6")
						&& (checkListItem.getFieldDate() == null || checkListItem
								.getFieldDate().equals(""))) {
					bReturn = false;

					bReturn = false;
					break;
				} else if (checkListItem.getIsMandatory().equals("1")
						&& checkListItem.getDataTypeId().equals("7")
						&& (checkListItem.getFieldDate() == null || checkListItem
								.getFieldDate().equals(""))) {
					bReturn = false;
					bReturn = false;
					break;
				} else if (checkListItem.getIsMandatory().equals("1")
						&& checkListItem.getDataTypeId().equals("7")
						&& (checkListItem.getFieldTime() == null || checkListItem
								.getFieldTime().equals(""))) {
					bReturn = false;
					bReturn = false;
					break;
				} else if (checkListItem.getIsMandatory().equals("1")
						&& !checkListItem.getDataTypeId().equals("6")
						&& !checkListItem.getDataTypeId().equals("7")
						&& (checkListItem.getCoreValue() == null || checkListItem
								.getCoreValue().equals(""))) {
					bReturn = false;
					bReturn = false;
					break;
				}
			}

			TAG = "Validate ChecklistCoreFields:\t";
		}

		mReqFields = "";
		// Unlike the core loop, this loop does not stop early. Each missing answer, photo or
		// comment adds one entry, e.g. " 3-Answer, 3-Photo,".
		for (int idc = 0; idc < ListChecklistQues.size(); idc++) {
			ChecklistEntryQues objEntryQues = ListChecklistQues.get(idc);

			if (objEntryQues.getAnswerIsMandatory().equals("1")
					&& (objEntryQues.getQuestionControlTypeID().equals("3")
							|| objEntryQues.getQuestionControlTypeID().equals(
									"4")
							|| objEntryQues.getQuestionControlTypeID().equals(
									"5")
							|| objEntryQues.getQuestionControlTypeID().equals(
									"6")
							|| objEntryQues.getQuestionControlTypeID().equals(
									"7") || objEntryQues
							.getQuestionControlTypeID().equals("8"))
					&& (objEntryQues.getAnswer() == null || objEntryQues
							.getAnswer().equals(""))) {
				mReqFields = mReqFields + " " + objEntryQues.getRowNo()
						+ "-Answer,";

				bReturn = false;

			} else if (objEntryQues.getAnswerIsMandatory().equals("1")
					&& (objEntryQues.getQuestionControlTypeID().equals("9") || objEntryQues
							.getQuestionControlTypeID().equals("10"))
					&& (objEntryQues.getFieldDate() == null || objEntryQues
							.getFieldDate().equals(""))) {
				bReturn = false;
				mReqFields = mReqFields + " " + objEntryQues.getRowNo()
						+ "-Answer,";
			}

			// A mandatory photo is satisfied by either the temporary or the stored location.
			if (objEntryQues.getPhotoIsMandatory().equals("1")
					&& (objEntryQues.getTempPhotoLocation() == null || objEntryQues
							.getTempPhotoLocation().equals(""))
					&& (objEntryQues.getPhotoLocation() == null || objEntryQues
							.getPhotoLocation().equals(""))) {
				mReqFields = mReqFields + " " + objEntryQues.getRowNo()
						+ "-Photo,";
				bReturn = false;
			}

			if (objEntryQues.getCommentIsMandatory().equals("1")
					&& (objEntryQues.getEntryComments() == null || objEntryQues
							.getEntryComments().equals(""))) {
				mReqFields = mReqFields + " " + objEntryQues.getRowNo()
						+ "-Comment,";
				bReturn = false;
			}

			TAG = "Validate ChecklistDataClicked:\t";
		}

		// Signatures are checked only when the checklist flags them as required. Then every entry
		// in ChecklistSignList must have a bitmap.
		boolean bRetval = stringToBool(new AppChecklistHelper(mActivity)
				.getChecklist(Str_ChecklistId).getIsSignatureRequired());

		if (bRetval) {

			for (int i = 0; i < ChecklistSignList.size(); i++) {
				if (ChecklistSignList.get(i).getSignBitmap() == null) {
					bReturn = false;
					bReturn = false;
				}
			}

		}

		return bReturn;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
		return;
	}

	/**
	 * Returning true marks every menu item as handled by this fragment.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		default:
			break;
		}

		return true;
	}

	@Override
	public void onFinishSelectBusiness(BusinessListClass blc) {
		TAG = "onCompanySelected";
		Log.d("FragmentEditJobTask", TAG);
		// The selected company's id is kept in Str_StatusId and its name in Str_CompanyName.
		Str_StatusId = blc.getCompanyID();
		Log.d("FragmentEditJobTask", TAG + " Company Id Selected " + Str_StatusId);
		Str_CompanyName = blc.getCompanyName();

	}

	// listId: 4 parent task, 8 assigned to, 5 category, 6 priority, 7 status,
	// 9 shared with, 13 notify to, 14 sign users.
	// errorCode: 2 no data, 3/4 network, 5/6 other failures.
	@Override
	public void onCommontListLoaded(boolean success,
			ArrayList<CommonClass> listItems, int errorCode, int listId,
			ProgressDialog pDialog) {
		TAG = "onCommontListLoaded";
		// The progress dialog is dismissed before any branching, so it closes whatever the listId
		// or result.
		dismissProgressDialog(pDialog);
		Log.d("FragmentEditJobTask", TAG);
		if (listId == 4) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List"
						+ " size is - " + listItems.size());
				Lst_ParentTask = listItems;
				// When editing an existing task, its own parent id is used, so that the matching
				// entry is preselected in the loaded list.
				if (objTaskDetailCls != null) {
					Str_ParentTaskId = objTaskDetailCls.getParentTaskID();
				}
				if (Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
					parentTasks = new String[Lst_ParentTask.size()];
					// One is subtracted from the helper's result. A result of 0 becomes -1, which
					// is handled below as no selection.
					selectedParentTaskPosition = AppUtils.GetCommonClsSelectedPosition(
							Lst_ParentTask, Str_ParentTaskId) - 1;
					for (int idx = 0; idx < Lst_ParentTask.size(); idx++) {
						parentTasks[idx] = Lst_ParentTask.get(idx).getObjName();
					}
					if (selectedParentTaskPosition == -1) {
						Txt_ParrentTaskSelect.setText("Select");
						// With no match, the selection resets to the default id so no stale parent
						// id is kept.
						Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
					} else {
						Txt_ParrentTaskSelect
								.setText(Lst_ParentTask.get(
										selectedParentTaskPosition)
										.getObjName());
						Str_ParentTaskId = Lst_ParentTask.get(
								selectedParentTaskPosition).getObjectId();
					}
				}
			} else {
				// On this path listItems is read for its size, so a failed load with errorCode 2
				// must still pass a non-null list.
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		// The assigned-to, priority and status lists are only stored. No dialog arrays are built
		// for them.
		if (listId == 8) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the AssignedTo List"
						+ " size is - " + listItems.size());
				Lst_AssignedTo = listItems;

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the AssignedTo list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load AssignedTo list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 5) {
			if (success) {
				// Category, shared-with, notify-to and sign-user lists also rebuild their dialog
				// arrays whenever they load.
				Lst_Category = listItems;
				ConverToArray(Lst_Category, listId);
			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 6) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List"
						+ " size is - " + listItems.size());
				Lst_Priority = listItems;

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 7) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List"
						+ " size is - " + listItems.size());
				Lst_Status = listItems;

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 9) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List"
						+ " size is - " + listItems.size());
				Lst_SharedWithTo = listItems;
				ConverToArray(Lst_SharedWithTo, listId);

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 13) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Notify To List"
						+ " size is - " + listItems.size());
				Lst_NotifyTo = listItems;
				ConverToArray(Lst_NotifyTo, listId);

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the Notify To list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load Notify To list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 14) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Sign users List"
						+ " size is - " + listItems.size());
				Lst_SignUsers = listItems;
				ConverToArray(Lst_SignUsers, listId);

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the Sign userslist but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load Sign users list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	public void onAddEditContactsExecuted(boolean success, int resultCode,
			String msg, String lookupKey) {
		TAG = "onAddEditContactsExecuted";
		Log.d("FragmentEditJobTask", TAG);
		try {
			// The alert is shown for both success and failure. Exceptions are logged and not
			// rethrown.
			AppUtils.showAlert(mActivity, ALERT_TITLE, msg, 0);
			if (success) {
				if (resultCode == 1) {

					Str_StatusId.equals("");

				}
			}
		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);

		}
	}

	/**
	 * Rebuilds the dialog names and checked flags for listid 5, 9, 13 or 14. Other ids change
	 * nothing. dataitems must be non-null.
	 */
	public void ConverToArray(ArrayList<CommonClass> dataitems, int listid) {
		int CompanySize = dataitems.size();

		if (listid == 5) {
			CategoryItems = new String[CompanySize];
			checkedCategoryItems = new boolean[CompanySize];
			for (int idx = 0; idx < CompanySize; idx++) {
				CategoryItems[idx] = dataitems.get(idx).getObjName();
				checkedCategoryItems[idx] = false;
			}
		} else if (listid == 9) {
			// The shared-with dialog maps a clicked index through Lst_UpdatedSharedWith, so it
			// must be the same list SharedWithItems is built from.
			Lst_UpdatedSharedWith = dataitems;
			SharedWithItems = new String[CompanySize];
			for (int idx = 0; idx < CompanySize; idx++) {
				SharedWithItems[idx] = dataitems.get(idx).getObjName();
			}
			// On first load nothing is checked. On later loads the checked array exists already,
			// so the current selection is carried over.
			if (checkedSharedWithItems == null) {
				checkedSharedWithItems = new boolean[CompanySize];
				for (int idx = 0; idx < CompanySize; idx++) {
					checkedSharedWithItems[idx] = false;
				}
			} else {
				// Keep the previously selected users checked in the new list
				checkedSharedWithItems = new boolean[CompanySize];
				String strSharedUsers = getSelectedSharedWithIds();

				// The ids are split on commas and trimmed, e.g. "a1, b2" gives "a1" and "b2". An
				// entry is checked only when its object id matches exactly.
				String[] SelectedSharedUsers = strSharedUsers.split(",");

				List<String> ListSelectedSharedUsers = new ArrayList<String>();
				for (int choiceIdx = 0; choiceIdx < SelectedSharedUsers.length; choiceIdx++) {
					ListSelectedSharedUsers.add(SelectedSharedUsers[choiceIdx]
							.trim());
				}

				for (int idx = 0; idx < CompanySize; idx++) {
					if (ListSelectedSharedUsers.contains(dataitems.get(idx)
							.getObjectId())) {
						checkedSharedWithItems[idx] = true;
					} else {
						checkedSharedWithItems[idx] = false;
					}
				}
			}
		} else if (listid == 13) {
			NotifyToItems = new String[CompanySize];
			checkedNotifyToItems = new boolean[CompanySize];
			for (int idx = 0; idx < CompanySize; idx++) {
				NotifyToItems[idx] = dataitems.get(idx).getObjName();
				checkedNotifyToItems[idx] = false;
			}
		} else if (listid == 14) {
			SignedUserItems = new String[CompanySize];
			checkedSignedUserItems = new boolean[CompanySize];
			for (int idx = 0; idx < CompanySize; idx++) {
				SignedUserItems[idx] = dataitems.get(idx).getObjName();
				checkedSignedUserItems[idx] = false;
			}
		}

	}

	ArrayList<Integer> mSelectedCategoryItems = new ArrayList<Integer>();
	ArrayList<String> mSelectedSharedWithItems = new ArrayList<String>();
	ArrayList<CommonClass> Lst_UpdatedSharedWith;

	/**
	 * Changes are recorded as each box is clicked. Cancel does nothing, so selections made before
	 * cancelling are kept.
	 */
	public void ShowCategoryPopup() {
		TAG = "ShowCategoryPopup";
		Log.d("FragmentEditJobTask", TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Category")
				.setMultiChoiceItems(CategoryItems, checkedCategoryItems,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								if (isChecked) {
									// Stores positions in Lst_Category, not ids. Checking the same
									// row again adds it again.
									mSelectedCategoryItems.add(which);
								} else if (mSelectedCategoryItems
										.contains(which)) {

									// Integer.valueOf is needed so this removes the value "which".
									// remove(int) would instead remove the element at that
									// position.
									mSelectedCategoryItems
											.remove(Integer.valueOf(which));
								}

							}
						})
				// Set the action buttons
				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Positive Button";
								Log.d("FragmentEditJobTask", TAG + " Selected Items Are "
										+ mSelectedCategoryItems);
								Txt_CategorySelect
										.setText(getSelectedCategoryNames());

							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

		builder.show();
	}

	/**
	 * Builds ", A, B" and drops only the first character, so the text shown is " A, B" with a
	 * leading space. With nothing selected it shows BTN_CAT_TEXT.
	 */
	public String getSelectedCategoryNames() {
		TAG = "getSelectedCategoryNames";

		String names = "";

		int itemCount = mSelectedCategoryItems.size();

		if (itemCount > 0) {

			for (int i = 0; i < itemCount; i++) {
				names = names
						+ ", "
						+ Lst_Category.get(mSelectedCategoryItems.get(i))
								.getObjName();

			}

			names = names.substring(1, names.length());
		} else {
			names = BTN_CAT_TEXT;
		}

		return names;
	}

	/**
	 * Builds ",id1,id2" and then strips the leading comma to give "id1,id2". With nothing selected
	 * it returns the same default id the parent task and status fields start with.
	 */
	public String getSelectedCategoryIds() {
		String mSelectedCategoryIds = "";
		int itemCount = mSelectedCategoryItems.size();

		if (itemCount > 0) {

			for (int i = 0; i < itemCount; i++) {
				mSelectedCategoryIds = mSelectedCategoryIds
						+ ","
						+ Lst_Category.get(mSelectedCategoryItems.get(i))
								.getObjectId();

			}

			mSelectedCategoryIds = mSelectedCategoryIds.substring(1,
					mSelectedCategoryIds.length());
		} else {
			mSelectedCategoryIds = "00000000-0000-0000-0000-000000000000";
		}

		return mSelectedCategoryIds;

	}

	/**
	 * Unlike the category dialog, this one stores object ids and updates checkedSharedWithItems
	 * itself. That way the selection is still there when ConverToArray rebuilds the list.
	 */
	public void ShowSharedWithPopup() {
		TAG = "ShowSharedWithPopup";
		Log.d("FragmentEditJobTask", TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setMultiChoiceItems(SharedWithItems, checkedSharedWithItems,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								CommonClass lstitem = Lst_UpdatedSharedWith
										.get(which);
								if (isChecked) {
									mSelectedSharedWithItems.add(lstitem
											.getObjectId());
									checkedSharedWithItems[which] = true;
								} else if (mSelectedSharedWithItems
										.contains(lstitem.getObjectId())) {

									// This removes by String value, taking out the first matching
									// id.
									mSelectedSharedWithItems.remove(lstitem
											.getObjectId());
									checkedSharedWithItems[which] = false;
								}

							}
						})
				// Set the action buttons
				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Positive Button";
								Log.d("FragmentEditJobTask", TAG + " Selected Items Are "
										+ mSelectedSharedWithItems);
								Txt_SharedWithSelect
										.setText(getSelectedSharedWithNames());

							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-negative Button";

							}
						});

		builder.show();
	}

}
