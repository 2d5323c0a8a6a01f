/*
 * Loads the business-list sort options on a background thread, either from the web service
 * (network_flag true) or from the BLSortByHelper store. Online, doInBackground parses the JSON
 * array into TMSortByClass objects and replaces the stored "blsortby" rows with them. Offline, it
 * reads the stored rows. The outcome is an integer code: 1 loaded, 2 empty, 3 null reply, 4 UH or
 * INA reply, 5 malformed JSON, 6 other failure. onPostExecute closes its own dialog and passes the
 * list and code to the fragment.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.database.BLSortByHelper;
import com.ixbevia.teamkonnect.database.classes.TMSortByClass;
import com.ixbevia.teamkonnect.listeners.BLSortByListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBLSortByList extends AsyncTask<Void,Void,Integer>
{
	
	//========================Constant Variables=============================//
	
	//Type -> 1 = Buiness List Sort By List , 
	
	public static final String MODULE = "LoadBLSortByList";
	
	//=========================Class Level Variables=========================//
	
	int Type;
	String Str_Status = "",Str_Code = "",Str_ErrorMsg = "",
		   Str_Msg = "",Str_Response = "",Str_Url = "";
	/**
	 * Static, so every instance shares one TAG; doInBackground overwrites it as a log prefix at
	 * each stage.
	 */
	public static String TAG = "";
	BLSortByHelper blsort_helper;
	ProgressDialog dialog = null;
	
	/**
	 * Nothing is added to this list here, so it is sent to makeServiceCall empty.
	 */
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);  
	/**
	 * Filled by parsing online, or replaced by the stored list offline. It goes to the callback
	 * whatever the outcome, so on failure it may be empty or partly filled.
	 */
	ArrayList<TMSortByClass> Lst_TMSort = new ArrayList<TMSortByClass>();
	
	Activity mActivity;
	Fragment mFragment;
	BLSortByListener mCallBack;
	
	ProgressDialog mProgressDialog;
	boolean progress_flag = true,network_flag;

	//=========================Constructor================================//

	public LoadBLSortByList(Activity activity, Fragment fragment, int type, boolean network_flag, boolean progress_flag)
	{
		this.mActivity = activity;
		this.mFragment = fragment;
		this.Type = type;
		this.network_flag = network_flag;
		this.progress_flag = progress_flag;
		this.blsort_helper = new BLSortByHelper(activity);
		// The fragment must implement BLSortByListener, or this cast throws ClassCastException
		// when the task is built.
		mCallBack = (BLSortByListener) fragment;
	}

	//==============================AsyncTask Methods========================//
	@Override
	protected void onPreExecute() 
	{
		if (progress_flag) 
		{
			// This task owns the dialog it shows here; onPostExecute dismisses it.
			dialog = ProgressDialog.show(mActivity, "", "Loading...", true);
		}
	}
	
	@Override
	protected Integer doInBackground(Void... params) 
	{
		TAG = "doInBackground";
		
		int result = 2;
		
		if (network_flag) 
		{
			try 
			{
				// Only type 1 sets an endpoint.
				if (Type == 1)
					Str_Url = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListSortByTypes";
				
				ConnectionUtil service_call = new ConnectionUtil();
				
				Log.d(TAG, "Url - "+Str_Url);
				
				Str_Response = service_call.makeServiceCall(Str_Url, 1, this.params, mActivity);
				
				Log.d(TAG, "Service Response is - "+Str_Response);
				
				// A null reply becomes code 3; the UH and INA replies become code 4 with the
				// connectivity message.
				if (Str_Response == null 
						|| Str_Response.equals("UH") 
						|| Str_Response.equals("INA")) 
				{
					if (Str_Response != null 
							&& (Str_Response.equals("UH") 
							|| Str_Response.equals("INA"))) 
					{
						Str_Msg = "Internet is unavailable.Check your settings.";
						
						Log.e(MODULE, TAG+Str_Status);
						
						result = 4;
					}
					else
					{
						Log.e(MODULE, TAG+" UnknownResponse");
						Str_Msg = "Unknown Response";
						
						result = 3;
					}
				}
				else
				{
					try
					{
						TAG = "LoadBLSortByList Response";
						
						JSONArray jarry_data = new JSONArray(Str_Response);
						
						if (jarry_data.length()>0) 
						{
							for(int index=0;index<jarry_data.length();index++)
							{
								JSONObject json_result = jarry_data.getJSONObject(index);
								
								TMSortByClass objtm_sort = new TMSortByClass();
								// getString throws JSONException when a key is absent, so one
								// incomplete element sends the whole load to code 5.
								objtm_sort.setSortById(json_result.getString("SortById"));
								objtm_sort.setSortByName(json_result.getString("SortByName"));
								objtm_sort.setSortOrder(json_result.getString("SortOrder"));
								
								Lst_TMSort.add(objtm_sort);
							}
							
							// Old rows are cleared before the new ones are added, and only after
							// every element parsed. A parse failure or an empty array therefore
							// keeps the previously stored list.
							blsort_helper.removeTableRecords("blsortby");
							blsort_helper.addSortByList(Lst_TMSort);
							
							result = 1;
						}
						else 
						{
							if (jarry_data.length() == 0) 
							{
								result = 2;
								
								Str_Msg = Str_Status;
							}
							else
								result = 0;
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
						Str_Msg = "Unknown Response";
						
						result = 5;
						Log.e(MODULE, TAG+" Exception Occurs : "+e);
					}
				}
			} 
			catch (Exception e) 
			{
				// Exceptions from the service call or the database helper land here as code 6.
				Log.e(MODULE, TAG+" Exception Occurs - "+e);
				Str_Msg = "Internet is unavailable.";
				result = 6;
			}
		}
		else
		{
			// Offline, the stored rows are the result: an empty table gives code 2, any rows give
			// code 1.
			Lst_TMSort = blsort_helper.getSortByList();
			
			if (Lst_TMSort.size() == 0) 
			{
				result = 2;
				
				Str_Msg = Str_Status;
			}
			else
				result = 1;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) 
	{
		super.onPostExecute(result);
		
		 System.out.println("result : " +result);
		 
		 // dialog is null when progress_flag was false, so the null check is needed.
		 if (dialog!=null && dialog.isShowing())
				dialog.dismiss();
			
			// The flag is true only for code 1; the list and raw code are passed in both cases.
			if (result==1) 
				mCallBack.onBLSortByLoaded(true,Lst_TMSort,result);
			else
				mCallBack.onBLSortByLoaded(false,Lst_TMSort,result);
	}
}
