/*
 * Picks one record of an entity from the local tables. onCreate reads EntityId and loads that
 * entity's rows once into Lst_Records, sorted by name. onCreateView shows them all, and each
 * change to the search text rebuilds Lst_Shown and the list adapter from that full list. A tap
 * looks up Lst_Shown by position, passes its id and name to the target's onFinishSelect, and pops
 * the back stack. Lst_Shown and the adapter's name list are built in one loop, so their positions
 * match.
 */
package com.ixbevia.teamkonnect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Picker of one record of an entity (argument "EntityId": 1 business, 2 contact, 5 job, 16
 * project) from the local tables, opened in the content frame in place of the form that wants it.
 * The search box narrows the names; a tap hands the record's id and name to the target fragment's
 * onFinishSelect and returns to that form.
 */
public class DialogFragmentRecordList extends DialogFragment {

    public static final String MODULE = "DialogFragmentRecordList";
    public static String TAG = "";

    /** Entity id, its table, key column, deleted-flag column and the columns that make the name. */
    static final String[][] RECORDS = {
            {"1", ConsDB.TABLE_COMPANY, ConsDB.FLD_COMPANY_ID, ConsDB.FLD_COMPANY_DLTDFLG, ConsDB.FLD_COMPANY_COMPNM},
            {"2", ConsDB.TABLE_CONTACT, ConsDB.FLD_CONTACT_ID, ConsDB.FLD_CONTACT_DLTDFLG, ConsDB.FLD_CONTACT_FRSTNM, ConsDB.FLD_CONTACT_SURNAME},
            {"5", ConsDB.TABLE_JOB, ConsDB.FLD_JOB_JOBID, ConsDB.FLD_JOB_DELETEDFLAG, ConsDB.FLD_JOB_JOBTITLE},
            {"16", ConsDB.TABLE_ProjectDetails, ConsDB.FLD_ProjectDetails_ProjectID, ConsDB.FLD_ProjectDetails_IsDeleted, ConsDB.FLD_ProjectDetails_ProjectName},
    };

    AppCompatActivity mActivity;
    Context mContext;
    /**
     * The default "" matches no RECORDS row, so the picker then lists nothing.
     */
    String Str_EntityId = "";
    /**
     * Read once and never changed afterwards. Lst_Shown holds the filtered subset in display
     * order.
     */
    ArrayList<CommonClass> Lst_Records = new ArrayList<CommonClass>();
    ArrayList<CommonClass> Lst_Shown = new ArrayList<CommonClass>();
    EditText txt_Search;
    ListView lv_Records;
    TextView lbl_Empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mActivity = (AppCompatActivity) getActivity();
            mContext = getActivity();
            if (getArguments() != null && getArguments().containsKey("EntityId")) {
                Str_EntityId = getArguments().getString("EntityId");
            }
            // Loaded in onCreate so the tables are read once per fragment, not each time the view
            // is recreated. If loading throws, the list stays empty.
            Lst_Records = getRecords(Str_EntityId);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * The entity's records that are not deleted, by name; none for an entity without a local table.
     */
    private ArrayList<CommonClass> getRecords(String entityId) throws Exception {
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        for (String[] record : RECORDS) {
            // Entity ids are matched as exact strings: "16" matches, while "016" matches nothing.
            if (!record[0].equals(entityId)) {
                continue;
            }
            // The deleted-flag column must equal "0", passed as a bound argument.
            JSONArray rows = new DatabaseHelper(mContext).getTableRows(record[1], record[3] + " = ?", new String[]{"0"});
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String name = row.optString(record[4]);
                // Columns from index 5 on are appended after a space. A contact whose first name
                // is "A" and surname "B" becomes "A B". An empty surname gives "A ", which trim
                // turns into "A".
                for (int k = 5; k < record.length; k++) {
                    name += " " + row.optString(record[k]);
                }
                // getString throws if the key column is missing. The exception reaches onCreate,
                // and the picker then stays empty.
                list.add(new CommonClass(row.getString(record[2]), name.trim()));
            }
        }
        Collections.sort(list, new Comparator<CommonClass>() {
            @Override
            public int compare(CommonClass a, CommonClass b) {
                // The order ignores case, so "a" and "B" sort before "c".
                return a.getObjName().compareToIgnoreCase(b.getObjName());
            }
        });
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View view = inflater.inflate(R.layout.dialog_fragment_record_list, container, false);
        try {
            txt_Search = (EditText) view.findViewById(R.id.txt_Search);
            lv_Records = (ListView) view.findViewById(R.id.lv_Records);
            lbl_Empty = (TextView) view.findViewById(R.id.lbl_Empty);
            // An empty term matches every name, so all records show at first.
            showRecords("");
            txt_Search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit filters the full list again, so deleting characters widens the
                    // result.
                    showRecords(s.toString().trim());
                }
            });
            lv_Records.setOnItemClickListener(_OnItemClickListener);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return view;
    }

    /**
     * Shows the records whose name contains the term, ignoring case.
     */
    private void showRecords(String term) {
        // A fresh list on each call keeps tap positions tied to the current filter.
        Lst_Shown = new ArrayList<CommonClass>();
        ArrayList<String> names = new ArrayList<String>();
        for (CommonClass record : Lst_Records) {
            if (record.getObjName().toLowerCase().contains(term.toLowerCase())) {
                Lst_Shown.add(record);
                names.add(record.getObjName());
            }
        }
        lv_Records.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, names));
        lbl_Empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "onItemClick";
            Log.d(MODULE, TAG);
            try {
                // The position indexes Lst_Shown because the adapter's names were added in the
                // same loop and order.
                CommonClass record = Lst_Shown.get(position);
                // With no target fragment the tap only goes back.
                if (getTargetFragment() != null) {
                    ((SelectRecordDialogListener) getTargetFragment()).onFinishSelect(record.getObjectId(), record.getObjName());
                }
                // Returns to the form below the picker on the back stack, whether or not a target
                // received the record.
                mActivity.getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * The forms that open this picker implement it to get the chosen record.
     */
    public interface SelectRecordDialogListener {
        void onFinishSelect(String selectedID, String selectedName);
    }
}
