/*
 * Fetches one business record from a caller-supplied URL and parameters on a background thread and
 * hands it to a fragment that implements BusLstListener. The listener creates the progress dialog
 * in onPreExecute and gets it back in onPostExecute, so closing it is left to the listener.
 * doInBackground posts the request, turns null and sentinel replies into error codes, and copies
 * each field of the returned JSON array into objBusListCls. Codes: 1 loaded, 2 empty array, 3 null
 * reply, 4 UH or INA reply, 5 malformed JSON, 6 other failure.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBusinessDetail extends AsyncTask<Void,Void,Integer> 
{
	//========================Constant Variables=============================//
		
	public static final String MODULE = "BusinessDetailAsynClass";
				
	//=========================Class Level Variables=========================//
	
   String Str_Status = "",Str_Code = "",Str_ErrorMsg = "",
		   Str_Msg = "",Str_Response = "",Str_Url = "";
	public static String TAG = "";
				
	ProgressDialog dialog = null;
	
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
	/**
	 * Created up front so the callback gets a non-null object even when loading fails.
	 */
	BusinessListClass objBusListCls = new BusinessListClass();
	
	Activity mActivity;
	Fragment mFragment;
	BusLstListener mCallBack;
	
	ProgressDialog mProgressDialog;
	/**
	 * A dialog is requested only when showDialog and progress_flag are both true.
	 */
	boolean showDialog = true, progress_flag = true;
	
	//=========================Constructor================================//
		
	public void setShowDialog(boolean showDialog) {
		// Read in onPreExecute, so it only takes effect when called before execute.
		this.showDialog = showDialog;
	}
	
	public LoadBusinessDetail(Activity activity, Fragment fragment,
			List<Pair<String, String>> params,String url,boolean progress_flag) 
	{
		this.mActivity = activity;
		this.mFragment = fragment;
		// Replaces the default empty list; the caller's list is sent as given.
		this.params = params;
		this.Str_Url = url;
		this.progress_flag = progress_flag;
		// The fragment must implement BusLstListener, or this cast throws ClassCastException.
		mCallBack = (BusLstListener)fragment;
	}
	
	//==============================AsyncTask Methods========================//
	
	@Override
	protected void onPreExecute() 
	{
		// The listener builds the dialog; this task only keeps it so it can pass it back.
		if (showDialog && progress_flag)
			mProgressDialog = mCallBack.showProgressDialog();
	}
	
	@SuppressWarnings("unused")
	@Override
	protected Integer doInBackground(Void... params) 
	{
		TAG = "doInBackground";
		// Starts at 1 and only error paths change it, so a non-empty array that parses fully
		// leaves 1.
		int result = 1;
		
		try 
		{
			ConnectionUtil service_call = new ConnectionUtil();
			
			System.out.println("Str_BusinessDetail Url - "+Str_Url);
			
			Str_Response = service_call.makeServiceCall(Str_Url, 1, this.params, mActivity);
			
			System.out.println("Login Response is - "+Str_Response);
			
			if (Str_Response == null 
					|| Str_Response.equals("UH") 
					|| Str_Response.equals("INA")) 
			{
				// A null reply becomes code 3; the UH and INA replies become code 4 with the
				// connectivity message.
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
					TAG = "BusinessList Response";
					
					JSONArray jarry_data = new JSONArray(Str_Response);
					
					if (jarry_data.length()>0) 
					{
						for(int index=0;index<jarry_data.length();index++)
						{							
							JSONObject json_result = jarry_data.getJSONObject(index);
							
							// Each element replaces objBusListCls with a fresh object. With a
							// 3-element array, the callback receives the object built from index
							// 2.
							objBusListCls = new BusinessListClass();
							// Every key read with getString must be present. A missing key throws
							// JSONException, giving code 5 with objBusListCls only partly filled.
							objBusListCls.setAddress1(json_result.getString("Address1"));
							objBusListCls.setCategoryId(json_result.getString("CategoryID"));
							objBusListCls.setCompanyID(json_result.getString("CompanyID"));
							objBusListCls.setCompanyName(json_result.getString("CompanyName"));
							objBusListCls.setCountryName(json_result.getString("CountryName"));
							objBusListCls.setEmailID(json_result.getString("EmailID"));
							objBusListCls.setFaceBook(json_result.getString("FaceBook"));
							objBusListCls.setFaxNo(json_result.getString("FaxNo"));
							objBusListCls.setGooglePlus(json_result.getString("GooglePlus"));
							objBusListCls.setLinkedIN(json_result.getString("LinkedIN"));
							objBusListCls.setPhoneNo(json_result.getString("PhoneNo"));
							objBusListCls.setPostCode(json_result.getString("PostCode"));
							objBusListCls.setRecordNumber(json_result.getString("RecordNumber"));
							objBusListCls.setTwitter(json_result.getString("Twitter"));
							objBusListCls.setUserID(json_result.getString("UserID"));
							objBusListCls.setWebsite(json_result.getString("Website"));
							objBusListCls.setMCategoryId(json_result.getString("MCategoryId"));
							objBusListCls.setCountyID(json_result.getString("CountyID"));
							objBusListCls.setCountyName(json_result.getString("CountyName"));
							objBusListCls.setParentCompany(json_result.getString("ParentCompany"));
							objBusListCls.setParentCompanyID(json_result.getString("ParentCompanyID"));
							objBusListCls.setCustomerTypeID(json_result.getString("CustomerTypeID"));
							objBusListCls.setCustomerTypeName(json_result.getString("CustomerTypeName"));
							// Here the JSON names differ from the setters. MCategoryName fills the
							// category names, PrimaryContactName the contact's first name, and
							// JobRole the contact role.
							objBusListCls.setCategoryNames(json_result.getString("MCategoryName"));
							objBusListCls.setPrimaryContactFirstName(json_result.getString("PrimaryContactName"));
							objBusListCls.setPrimaryContactRole(json_result.getString("JobRole"));
							objBusListCls.setLatitude(json_result.getString("Latitude"));
							objBusListCls.setLongitude(json_result.getString("Longitude"));
							objBusListCls.setPrimaryContactId(json_result.getString("PrimaryContactID"));
							objBusListCls.setCountryID(json_result.getString("CountryID"));
							objBusListCls.setPostCodeID(json_result.getString("PostCodeID"));
							objBusListCls.setStatus(json_result.getString("Status"));
						}
					}
					else
					{
						// An empty array gives code 2, and objBusListCls stays the empty object
						// made at construction.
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
			// Exceptions from the service call land here as code 6.
			Log.e(MODULE, TAG+" Exception Occurs - "+e);
			Str_Msg = "Internet is unavailable.";
			result = 6;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) 
	{
		super.onPostExecute(result);
		
		System.out.println("result : " +result);
		
		// The flag is true only for code 1; the object and the listener's dialog, which may be
		// null, go back in both cases.
		if (result == 1)		
			mCallBack.onBusDetailLoaded(true,objBusListCls,result,mProgressDialog);
		else			
			mCallBack.onBusDetailLoaded(false,objBusListCls,result,mProgressDialog);
	}
}
