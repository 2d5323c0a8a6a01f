/*
 * Takes a search term from the text field. When the trimmed term is not empty, it swaps the
 * activity's content_frame for FragmentSearchBusinessList, passing the term, the advanced-search
 * flag and a tab index, and puts that swap on the back stack. onCreateView wires the search button
 * to Search and retitles the custom action bar. Search reads the field that onCreateView looks up,
 * so it only works once the view exists.
 */
package com.ixbevia.teamkonnect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.bugreport.BugUtils;

/**
 * The global search, opened by the category list's search icon: a term looked for in every
 * business (not only the user's), in its name, address, post code, phone, email and contacts.
 * The results show in FragmentSearchBusinessList as an advanced search.
 */
public class FragmentGlobalSearch extends Fragment {

    public static final String MODULE = "FragmentGlobalSearch";
    /**
     * Static, so every instance shares it; Search sets it before using it as both the fragment tag
     * and the back-stack name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static log prefix that each method overwrites with its own name before logging.
     */
    public static String TAG = "";

    Context mContext;
    AppCompatActivity mActivity;
    EditText Txt_Search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View view = inflater.inflate(R.layout.fragment_global_search, container, false);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            Txt_Search = (EditText) view.findViewById(R.id.txtSearchInGS);
            view.findViewById(R.id.btnSearchInGS).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Search();
                }
            });
            // A failure in the action bar only is logged but not reported, and the inflated view
            // is still returned.
            try {
                mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
                ((TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle)).setText("Global Search");
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    public void Search() {
        TAG = "Search";
        Log.d(MODULE, TAG);
        // Trimming makes a term of only spaces count as empty, so it gets the toast and no
        // navigation.
        String Str_Search = Txt_Search.getText().toString().trim();
        if (Str_Search.length() == 0) {
            Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
            return;
        }
        FRAGMENT_TITLE = "SearchBusinessList";
        Bundle mBundle = new Bundle();
        mBundle.putString("B_SearchTerm", Str_Search);
        mBundle.putBoolean("B_IsAdvancedSearch", true);
        // The tab index is passed through as it stands for FragmentSearchBusinessList to read.
        mBundle.putInt("Tab_SelectIndex", 2);
        FragmentSearchBusinessList myFrag = new FragmentSearchBusinessList();
        myFrag.setArguments(mBundle);
        FragmentTransaction mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        // Replacing under the same tag and back-stack name means Back pops the results and shows
        // this search screen again.
        mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
        mTransaction.addToBackStack(FRAGMENT_TITLE);
        mTransaction.commit();
    }
}
