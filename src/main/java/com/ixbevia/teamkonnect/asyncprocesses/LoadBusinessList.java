/*
 * Fetches a list from a caller-supplied URL on a background thread and delivers it, in one of two
 * shapes, to a fragment that implements BusLstListener. In contact mode, each JSON element becomes
 * a MyContactClass in Lst_MyContact, returned through onContListLoaded. Otherwise each element
 * becomes a BusinessListClass in Lst_Business, returned through onBusListLoaded. The listener
 * creates the progress dialog in onPreExecute and receives it back at the end. Result codes: 1
 * loaded, 2 empty array, 3 null reply, 4 UH or INA reply, 5 malformed JSON, 6 other failure.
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
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBusinessList extends AsyncTask<Void,Void,Integer> 
{
	//========================Constant Variables=============================//
			
		public static final String MODULE = "BusinessListAsynClass";
					
		//=========================Class Level Variables=========================//
		
	   String Str_Status = "",Str_Code = "",Str_ErrorMsg = "",
			   Str_Msg = "",Str_Response = "",Str_Url = "";
		public static String TAG = "";
					
		ProgressDialog dialog = null;
		
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
		ArrayList<BusinessListClass> Lst_Business = new ArrayList<BusinessListClass>();
		ArrayList<MyContactClass> Lst_MyContact = new ArrayList<MyContactClass>();
		ArrayList<CategoryClass> Lst_Category = new ArrayList<CategoryClass>();
		
		Activity mActivity;
		Fragment mFragment;
		BusLstListener mCallBack;
		
		ProgressDialog mProgressDialog;
		/**
		 * IsMyContact is tested before IsAllAccounts, both when parsing and when calling back, so
		 * contact mode wins when both are set.
		 */
		boolean showDialog = true, progress_flag = true,IsMyContact = false, 
				IsMyAccounts = true,IsAllAccounts = false;
		
		//=========================Constructor================================//
			
		public void setShowDialog(boolean showDialog) {
			// Read in onPreExecute, so it only takes effect when called before execute.
			this.showDialog = showDialog;
		}
		
		/**
		 * Leaves IsMyAccounts true and IsAllAccounts false, so a non-contact load here takes the
		 * final else branch.
		 */
		public LoadBusinessList(Activity activity, Fragment fragment, boolean isMyContact,
				List<Pair<String, String>> params,String url,boolean progress_flag) 
		{
			this.mActivity = activity;
			this.mFragment = fragment;
			this.params = params;
			this.IsMyContact = isMyContact;
			this.Str_Url = url;
			this.progress_flag = progress_flag;
			// The fragment must implement BusLstListener, or this cast throws ClassCastException.
			mCallBack = (BusLstListener)fragment;
		}
		
		/**
		 * Sets all three mode flags explicitly.
		 */
		public LoadBusinessList(Activity activity, Fragment fragment, 
				boolean isMyContact,boolean isMyAccounts,boolean isAllAccounts,
				List<Pair<String, String>> params,String url,boolean progress_flag) 
		{
			this.mActivity = activity;
			this.mFragment = fragment;
			this.params = params;
			this.IsMyContact = isMyContact;
			this.IsMyAccounts = isMyAccounts;
			this.IsAllAccounts = isAllAccounts;
			this.Str_Url = url;
			this.progress_flag = progress_flag;
			mCallBack = (BusLstListener)fragment;
		}
		
		//==============================AsyncTask Methods========================//
		
		@Override
		protected void onPreExecute() 
		{
			// A dialog is requested from the listener only when showDialog and progress_flag are
			// both true.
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
				
				System.out.println("Str_BusinessList Url - "+Str_Url);
				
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
								// The mode flags do not change during the loop, so every element
								// of one response takes the same branch.
								if (IsMyContact) 
								{
									JSONObject json_result = jarry_data.getJSONObject(index);
									
									MyContactClass objMyContactCls = new MyContactClass();
									// CompanyID and CompanyName are required. A missing one throws
									// JSONException, giving code 5 with the list holding only the
									// elements parsed before it.
									objMyContactCls.setCompanyID(json_result.getString("CompanyID"));
									objMyContactCls.setCompanyName(json_result.getString("CompanyName"));
									
									// ContactName is optional; without it the setter is simply not
									// called.
									if (json_result.has("ContactName"))
										objMyContactCls.setContactName(json_result.getString("ContactName"));
									
									Lst_MyContact.add(objMyContactCls);
								}
								else if (IsAllAccounts)
								{
									// Parses exactly the same fields as the final branch below.
									JSONObject json_result = jarry_data.getJSONObject(index);
									
									BusinessListClass objBusListCls = new BusinessListClass();
									objBusListCls.setCompanyID(json_result.getString("CompanyID"));
									objBusListCls.setCompanyName(json_result.getString("CompanyName"));
									
									if (json_result.has("ContactName"))
										objBusListCls.setAddress1(json_result.getString("ContactName"));
									
									Lst_Business.add(objBusListCls);
								}
								else
								{
									JSONObject json_result = jarry_data.getJSONObject(index);
									
									BusinessListClass objBusListCls = new BusinessListClass();
									objBusListCls.setCompanyID(json_result.getString("CompanyID"));
									objBusListCls.setCompanyName(json_result.getString("CompanyName"));
									
									if (json_result.has("ContactName"))
										objBusListCls.setAddress1(json_result.getString("ContactName"));
									
									Lst_Business.add(objBusListCls);
								}
							}
						}
						else
						{
							// An empty array gives code 2 and leaves both lists empty.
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
			
			// Contact mode returns Lst_MyContact through onContListLoaded. Both account modes
			// return Lst_Business through onBusListLoaded. Each call also passes the result code
			// and the listener's dialog, which may be null.
			if (IsMyContact)
			{
				if (result == 1)		
					mCallBack.onContListLoaded(true,Lst_MyContact,result,mProgressDialog);
				else			
					mCallBack.onContListLoaded(true,Lst_MyContact,result,mProgressDialog);
			}
			else if (IsAllAccounts)
			{
				if (result == 1)		
					mCallBack.onBusListLoaded(true,Lst_Business,result,mProgressDialog);
				else			
					mCallBack.onBusListLoaded(true,Lst_Business,result,mProgressDialog);
			}
			else
			{
				if (result == 1)		
					mCallBack.onBusListLoaded(true,Lst_Business,result,mProgressDialog);
				else			
					mCallBack.onBusListLoaded(true,Lst_Business,result,mProgressDialog);
			}
		}
}
