package com.ixbevia.teamkonnect;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.ViewTimeSheetClass;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.ixbevia.teamkonnect.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.TaskArrivedLeftOnSiteListener;
import com.ixbevia.teamkonnect.listeners.TimeSheetListListener;
import com.ixbevia.teamkonnect.offline.asyncprocesses.LoadOfflineHistoryWallList;
import com.ixbevia.teamkonnect.offline.listeners.DownloadHistoryWallListListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;
import java.util.ArrayList;

public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener,
		AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
		OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener,
		LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {

	Context mContext;

	AppCompatActivity mActivity;

	/**
	 * TAG is static and overwritten at the start of each method, so it holds whichever method ran
	 * last, across all instances.
	 */
	public static String TAG = "";

	/**
	 * Each array is parallel to its list: slot i belongs to entry i of Lst_UpdatedSharedWith,
	 * Lst_NotifyTo or Lst_SignUsers.
	 */
	boolean[] checkedSharedWithItems, checkedNotifyToItems, checkedSignedUserItems;

	ImageView Img_ToggleArrow;

	TextView Txt_SharedWithSelect, Label_Shared_With, Txt_NotifyToSelect, Txt_SignUsers;

	LinearLayout Lyt_TimeSheetToggle;

	private String OnSiteDetailsMode = "";

	private String strTime = "";

	ArrayList<CommonClass> Lst_UpdatedSharedWith, Lst_NotifyTo, Lst_SignUsers;

	ArrayList<ViewTimeSheetClass> Lst_TimeSheet;

	public static String SHEET_OPEN = "OPEN";

	String Str_URLId, Str_ParentTaskId = "00000000-0000-0000-0000-000000000000",
			Str_SharedWithId = "00000000-0000-0000-0000-000000000000", Str_NotifyToId = "00000000-0000-0000-0000-000000000000",
			Str_SignUsersId = "00000000-0000-0000-0000-000000000000", Str_SignedUsersSignId = "00000000-0000-0000-0000-000000000000",
			Str_Flagged = "", Str_ChkAssignedTo = "", Str_ChkSharedWith = "";

	ArrayList<String> mSelectedSharedWithItems = new ArrayList<String>();

	ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<Integer>(), mSelectedSignedUserItems = new ArrayList<Integer>(),
			mSelectedSignedSignUserItems = new ArrayList<Integer>();

	public void CheckAndSetSharedWiths() {
		TAG = "CheckAndSetSharedWiths";

		Log.d("FragmentEditJobTask", TAG + " Str_SharedWithId Are >>> " + Str_SharedWithId);

		ArrayList<String> AlSharedWithIds = new ArrayList<String>();
		// The initial value of Str_SharedWithId is non-empty, so this branch also runs when no ids
		// were set. In that case only entries whose id equals that initial value get marked.
		if (this.Str_SharedWithId != null && this.Str_SharedWithId.length() > 0 && !this.Str_SharedWithId.equals("")) {
			String SharedWithS[] = this.Str_SharedWithId.split(",");
			if (SharedWithS != null && SharedWithS.length > 0) {
				for (int i = 0; i < SharedWithS.length; i++) {
					AlSharedWithIds.add(SharedWithS[i].trim());
				}

				if (AlSharedWithIds.size() > 0) {
					// checkedSharedWithItems is indexed in step with Lst_UpdatedSharedWith, so it
					// needs at least as many slots as the list has entries.
					for (int i = 0; i < this.Lst_UpdatedSharedWith.size(); i++) {

						// This match is exact and case-sensitive, unlike the equalsIgnoreCase
						// matching used for notify-to and sign users. It also stores object ids,
						// where the other selection lists store list indices.
						if (AlSharedWithIds.contains(this.Lst_UpdatedSharedWith.get(i).getObjectId())) {
							this.mSelectedSharedWithItems.add(this.Lst_UpdatedSharedWith.get(i).getObjectId());
							this.checkedSharedWithItems[i] = true;
						}

					}
				}

			}
			this.Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
		}
		// The Shared With controls are made visible only while Str_ParentTaskId is null, empty or
		// still its initial value. Nothing here hides them otherwise.
		if (this.Str_ParentTaskId == null || this.Str_ParentTaskId.equals("") || this.Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")) {
			this.Label_Shared_With.setVisibility(View.VISIBLE);
			this.Txt_SharedWithSelect.setVisibility(View.VISIBLE);
		}
	}

	public void CheckAndSetNotifyTos() {
		TAG = "CheckAndSetNotifyTos";

		Log.d("FragmentEditJobTask", TAG + " Str_NotifyToId Are >>> " + Str_NotifyToId);

		// Each list entry is checked against every id in the string. A duplicated id, as in "a,a",
		// adds the same index twice to mSelectedNotifyToItems.
		if (this.Str_NotifyToId != null && this.Str_NotifyToId.length() > 0 && !this.Str_NotifyToId.equals("")) {
			String NotifyToS[] = this.Str_NotifyToId.split(",");
			if (NotifyToS.length > 0) {
				for (int i = 0; i < this.Lst_NotifyTo.size(); i++) {
					String currentId = this.Lst_NotifyTo.get(i).getObjectId().trim();

					for (int j = 0; j < NotifyToS.length; j++) {

						if (currentId.equalsIgnoreCase(NotifyToS[j].trim())) {
							this.mSelectedNotifyToItems.add(i);
							this.checkedNotifyToItems[i] = true;
							Log.d("FragmentEditJobTask", TAG + " Str_SharedWith Are >>> " + this.Lst_NotifyTo.get(i).getObjName());
						}
					}
				}
			}
			this.Txt_NotifyToSelect.setText(getSelectedNotifyToNames());
		}
	}

	public void CheckAndSetSignUsers() {
		TAG = "CheckAndSetSignUsers";

		Log.d("FragmentEditJobTask", TAG + " Str_SignUsersId Are >>> " + Str_SignUsersId);

		if (this.Str_SignUsersId != null && this.Str_SignUsersId.length() > 0 && !this.Str_SignUsersId.equals("")) {
			String SignUsersS[] = this.Str_SignUsersId.split(",");
			if (SignUsersS.length > 0) {
				for (int i = 0; i < this.Lst_SignUsers.size(); i++) {
					String currentId = this.Lst_SignUsers.get(i).getObjectId().trim();

					for (int j = 0; j < SignUsersS.length; j++) {
						if (currentId.equalsIgnoreCase(SignUsersS[j].trim())) {
							this.mSelectedSignedUserItems.add(i);
							this.checkedSignedUserItems[i] = true;
							Log.d("FragmentEditJobTask", TAG + " Str_SharedWith Are >>> " + this.Lst_SignUsers.get(i).getObjName());

							// Also remember the users among these who have already signed
							if (this.Str_SignedUsersSignId != null && this.Str_SignedUsersSignId.length() > 0 && !this.Str_SignedUsersSignId.equals("")) {
								String SignedSignUsersS[] = this.Str_SignedUsersSignId.split(",");
								if (SignedSignUsersS.length > 0) {
									for (int k = 0; k < SignedSignUsersS.length; k++) {
										if (currentId.equalsIgnoreCase(SignedSignUsersS[k].trim())) {
											this.mSelectedSignedSignUserItems.add(i);
										}
									}
								}
							}
						}

					}

				}
			}
			this.Txt_SignUsers.setText(getSelectedSignUserNames());
		}
	}

	/**
	 * Each flag holds "1" or "0" once its box is toggled and stays "" before that.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.chk_AssignedTo:
				if (isChecked)
					this.Str_ChkAssignedTo = "1";
				else
					this.Str_ChkAssignedTo = "0";

				break;
			case R.id.chk_SharedWith:
				if (isChecked)
					this.Str_ChkSharedWith = "1";
				else
					this.Str_ChkSharedWith = "0";

				break;
			case R.id.chk_flagged:
				if (isChecked)
					this.Str_Flagged = "1";
				else
					this.Str_Flagged = "0";

				break;
		}
	}

	@Override
	public void onDownloadHistoryWallListLoaded(boolean status) {

		TAG = "onDownloadHistoryWallListLoaded";

		Log.d("FragmentEditJobTask", TAG);

	}

	@Override
	public void onOfflienHistoryWallListLoaded(boolean status, final ArrayList<HistoryWallClass> Lst_HistoryWall, int RequestType) {
		TAG = "onOfflienHistoryWallListLoaded";

		Log.d("FragmentEditJobTask", TAG);

		// Only request type 1 is handled. Any other request type, or a failed load, is ignored.
		if (status && (RequestType == 1)) {

			Log.d("FragmentEditJobTask", TAG + " Successfully loaded the HistoryWall list size is - " + Lst_HistoryWall.size());

			// Store entries not yet in the local database
			new Thread(new Runnable() {
				public void run() {
					AppHistoryWallHelper db = new AppHistoryWallHelper(FragmentEditJobTask.this.mActivity);
					for (int i = 0; i < Lst_HistoryWall.size(); i++) {
						// Entries whose HistoryWallId is already stored are skipped, so a repeated
						// load adds no duplicate rows.
						if (!db.isHistoryWallAvailable(((HistoryWallClass) Lst_HistoryWall.get(i)).getHistoryWallId())) {
							db.addHistoryWall((HistoryWallClass) Lst_HistoryWall.get(i));
						}
					}
				}
			}).start();

			LoadOfflineHistoryWallListForJobId();
		}
	}

	public void LoadOfflineHistoryWallListForJobId() {
		TAG = "LoadOfflineHistoryWallListForJobId";
		Log.d("FragmentEditJobTask", TAG);


		new LoadOfflineHistoryWallList(mActivity, (OfflienHistoryWallListListener) FragmentEditJobTask.this,
				FormUrlWithRecordId(Str_URLId), "", 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new Void[0]);
	}

	@Override
	public void onTaskArrivedLeftOnSiteDetailsLoaded(boolean status, String errorCode, int resultCode) {
		// Code 01 confirms the recorded time from strTime, and codes 02 to 04 show nothing. Codes
		// 05 and 06 both report missing GPS coordinates, and codes not listed here are ignored.
		if (errorCode.equals("01")) {
			if (this.OnSiteDetailsMode.equals("Arrival")) {
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Arrived On Site details recorded at " + this.strTime, 0);

			} else if (this.OnSiteDetailsMode.equals("Left")) {

				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Left Site details recorded at " + this.strTime, 0);
			}

		} else if (errorCode.equals("02") || errorCode.equals("03") || errorCode.equals("04")) {
			// No alert for these codes
		} else if (errorCode.equals("05")) {
			AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.", 0);

		} else if (errorCode.equals("06")) {

			AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.", 0);
		} else if (errorCode.equals("07")) {
			// Code 07 means different things by mode. In Left mode it reports that no arrival
			// exists; in any other mode it offers to overwrite the open arrival.
			if (this.OnSiteDetailsMode.equals("Left")) {
				AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "There is no arrived on site detail found for this task", 0);

			} else {
				// The dialog cannot be cancelled, so the user must choose. Only "Yes" overwrites,
				// and "No" just closes it.
				new AlertDialog.Builder(this.mContext).setTitle(this.mContext.getString(R.string.app_name)).setMessage("There is already an Arrived On Site details without Left Site information. Do you want to overwrite this?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						FragmentEditJobTask.this.OverwriteExistingArrivalSiteDetails(true);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).show();
			}
		} else if (errorCode.equals("08")) {

			// Code 08 shows an alert only in Left mode; in Arrival mode it is silent.
			if (this.OnSiteDetailsMode.equals("Left")) {
				AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "Details submission failed for unknown reasons. Please contact TK administrator", 0);

			}
		} else if (errorCode.equals("09")) {
			AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "You have already entered the Site Visit details.", 0);
		} else if (errorCode.equals("10")) {
			AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "Left site details has to be entered on the same date.", 0);
		}
	}

	@Override
	public void onLeftOnSiteDetailsAvailableDetailsLoaded(boolean status, boolean result, int resultCode) {


		// true lets the arrival update go ahead. false means an arrival without a matching Left
		// Site entry exists, so the user is asked before it is overwritten.
		if (result) {
			UpdateArrivedLocationData();
		} else {
			new AlertDialog.Builder(this.mContext).setTitle(this.mContext.getString(R.string.app_name)).setMessage("There is already an Arrived On Site details without Left Site information. Do you want to overwrite this?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					FragmentEditJobTask.this.OverwriteExistingArrivalSiteDetails(true);
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(false).show();
		}

	}

	@Override
	public void onTimeSheetListLoaded(boolean status, ArrayList<ViewTimeSheetClass> Lst_TimeSheet, int requestType, int resultCode) {
		TAG = "onTimeSheetListLoaded";

		Log.d("FragmentEditJobTask", TAG);

		try {
			// A successful load replaces the stored time sheet list even when the new list is
			// empty.
			if (status) {
				this.Lst_TimeSheet = Lst_TimeSheet;
				addTimeSheetLst();
			} else if (requestType == 2) {
				Toast.makeText(this.mContext, "Currently No TimeSheet Available.", Toast.LENGTH_SHORT).show();
				this.Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
				this.Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
			} else if (requestType == 3 || requestType == 4) {
				Toast.makeText(this.mContext, "Currently No TimeSheet Available.", Toast.LENGTH_SHORT).show();
				this.Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
				this.Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
			} else if (requestType == 5 || requestType == 6) {
				Toast.makeText(this.mContext, "Currently No TimeSheet Available.", Toast.LENGTH_SHORT).show();
				this.Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
				this.Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
			}
		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {

		}
	}

}
