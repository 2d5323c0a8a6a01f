/*
 * Lets the user tick products of a call's interests and edit each one's value and quantity.
 * onCreate takes the list from the arguments. onCreateView inflates one row per item into a
 * LinearLayout and records the rows in the same order. On Save, the click listener rebuilds every
 * item from its row by index and passes the result to the target fragment before dismissing.
 */
package com.ixbevia.teamkonnect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.pojo.ItemInterest;

import java.util.ArrayList;

/**
 * Dialog in which the products of a call's interests are ticked, each with its value and
 * quantity. The list comes in the "ListData" argument; Save hands the whole list back, with the
 * ticks and the values as entered, to the target fragment's onSelectionCompleted.
 */
public class DialogFragInterestSelect extends DialogFragment {

    public static final String MODULE = "DlogFragInterestSelect";
    public static String TAG = "";
    Context mContext;
    /**
     * Stays empty when the argument is missing, so the dialog shows only the empty label.
     */
    ArrayList<ItemInterest> Lst_Interests = new ArrayList<ItemInterest>();
    /**
     * Index i here is the row for index i of Lst_Interests. The save loop depends on this pairing,
     * so both lists must grow together.
     */
    ArrayList<View> Lst_Rows = new ArrayList<View>();
    LinearLayout layout_Interests;
    TextView lbl_empty;
    ImageView imgViewSave, imgViewClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mContext = getActivity();
        if (getArguments() != null && getArguments().getParcelableArrayList("ListData") != null) {
            Lst_Interests = getArguments().getParcelableArrayList("ListData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_frag_interest_select, container, false);
        try {
            layout_Interests = (LinearLayout) view.findViewById(R.id.layout_Interests);
            lbl_empty = (TextView) view.findViewById(R.id.lbl_empty);
            imgViewSave = (ImageView) view.findViewById(R.id.imgView_Save);
            imgViewClose = (ImageView) view.findViewById(R.id.imgView_Close);
            // One row per product: its tick, value and quantity.
            for (ItemInterest interest : Lst_Interests) {
                View row = inflater.inflate(R.layout.item_interest, layout_Interests, false);
                CheckBox chk = (CheckBox) row.findViewById(R.id.chk_Interest);
                chk.setText(interest.getProductName());
                chk.setChecked(interest.isSelect());
                ((EditText) row.findViewById(R.id.txt_Value)).setText(interest.getValue());
                ((EditText) row.findViewById(R.id.txt_Qty)).setText(interest.getQtyValue());
                layout_Interests.addView(row);
                Lst_Rows.add(row);
            }
            // The empty label shows only when there are no items at all.
            lbl_empty.setVisibility(Lst_Interests.size() > 0 ? View.GONE : View.VISIBLE);
            imgViewSave.setOnClickListener(_OnClickListener);
            imgViewClose.setOnClickListener(_OnClickListener);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Done in onStart, when the dialog's window exists, to stretch the dialog to full
            // width while its height follows the rows.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "onClick";
            Log.d(MODULE, TAG);
            try {
                // Save with no target fragment hands nothing back and only dismisses.
                if (v.getId() == R.id.imgView_Save && getTargetFragment() != null) {
                    ArrayList<ItemInterest> list = new ArrayList<ItemInterest>();
                    for (int i = 0; i < Lst_Interests.size(); i++) {
                        View row = Lst_Rows.get(i);
                        // New objects are built rather than changing the argument's items.
                        // Unticked rows are included too, with their current value, quantity and
                        // tick.
                        list.add(new ItemInterest(Lst_Interests.get(i).getProductID(), Lst_Interests.get(i).getProductName(),
                                ((EditText) row.findViewById(R.id.txt_Value)).getText().toString().trim(),
                                ((EditText) row.findViewById(R.id.txt_Qty)).getText().toString().trim(),
                                ((CheckBox) row.findViewById(R.id.chk_Interest)).isChecked()));
                    }
                    ((onSelection) getTargetFragment()).onSelectionCompleted(list);
                }
                // Close and Save both end here. If the target does not implement onSelection, the
                // cast above throws, the error is reported and this dismiss is skipped.
                dismiss();
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(getActivity(), mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * The screens that open this dialog implement it to get the edited interest list.
     */
    public interface onSelection {
        void onSelectionCompleted(ArrayList<ItemInterest> lst_interests);
    }
}
