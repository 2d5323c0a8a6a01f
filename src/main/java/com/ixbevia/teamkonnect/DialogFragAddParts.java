/*
 * Shows a dialog with two lists of job parts, "most common" and "other", taken from the
 * "common_products" and "other_products" parcelable list arguments, each in its own RecyclerView
 * through a PartsAdapter. A radio group switches which list is shown, and the search box filters
 * the adapter of the checked tab; one empty-state label serves both lists. onCreate reads the
 * arguments, onCreateView binds the widgets, and onStart builds the adapters, shows the common tab
 * and attaches listeners, in that order. Save gathers every item marked selected in both adapters,
 * passes them to the target fragment through onSelection and dismisses.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.PartsAdapter;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.JobPartsClass;

import java.util.ArrayList;

public class DialogFragAddParts extends DialogFragment {

    public static String FRAGMENT_TITLE = "";
    public static String ALERT_TITLE = "";
    public static String TAG = "";
    /**
     * Log tag used by every Log call in this class.
     */
    public static final String MODULE = "DlogFragInterestSelect";
    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    private Typeface tf_dosis_bold, tf_dosis_book, tf_dosis_light;
    /**
     * Each adapter is created only when its list is non-empty, so either can be null; searchData
     * and Save check for that.
     */
    private PartsAdapter myOtherAdapter, myCommonAdapter;
    /* Variable declaration */
    Bundle Args = new Bundle();
    ImageView imgViewSave, imgViewClose;
    TextView lbl_empty;
    RecyclerView recyclerView_other_parts, recyclerView_common_parts;
    /**
     * Both arguments must be supplied, since onStart and the tab listener call size() on these
     * lists; Bundle.getParcelableArrayList gives null for a missing key.
     */
    ArrayList<JobPartsClass> Lst_Other_Products, Lst_Common_Products;
    private RadioGroup rg_tab;
    private EditText tv_search;

    public DialogFragAddParts() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
            mManager = mActivity.getSupportFragmentManager();
            FRAGMENT_TITLE = "Edit Category";
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Book.ttf");
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Bold.ttf");
            Args = getArguments();
            if (Args != null) {
                Lst_Other_Products = Args.getParcelableArrayList("other_products");
                Lst_Common_Products = Args.getParcelableArrayList("common_products");
                Log.e(MODULE, TAG + " " + Lst_Other_Products);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_add_parts,
                container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Initialize ui
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            lbl_empty = (TextView) view.findViewById(R.id.lbl_empty);
            // The "other parts" list is bound to the view id recyclerView_Interest.
            recyclerView_other_parts = (RecyclerView) view
                    .findViewById(R.id.recyclerView_Interest);
            recyclerView_common_parts = (RecyclerView) view
                    .findViewById(R.id.recyclerView_common_parts);
            imgViewSave = (ImageView) view.findViewById(R.id.imgView_Save);
            imgViewClose = (ImageView) view.findViewById(R.id.imgView_Close);
            rg_tab = (RadioGroup) view.findViewById(R.id.rg_tab);
            lbl_empty.setTypeface(tf_dosis_book);
            tv_search = (EditText) view.findViewById(R.id.tv_search);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        mManager = mActivity.getSupportFragmentManager();
        Dialog d = getDialog();
        if (d != null) {
            // Full screen width and content height, applied once the dialog window exists in
            // onStart.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            d.getWindow().setLayout(width, height);
        }

        // lbl_empty is shared by both lists, so after these two calls its visibility is whatever
        // FillDataOthers set; it is set again below for the list shown.
        FillDataCommon(Lst_Common_Products);
        FillDataOthers(Lst_Other_Products);

        // The common tab is always shown first; the label is reset from the common list's size.
        // Example: common empty and other holding 3 parts, FillDataOthers hides the label, then
        // this line shows it again because the common size is 0.
        recyclerView_common_parts.setVisibility(View.VISIBLE);
        recyclerView_other_parts.setVisibility(View.GONE);
        lbl_empty.setVisibility(Lst_Common_Products.size() > 0 ? View.GONE : View.VISIBLE);

        SetListeners();
    }

    /**
     * Runs on every onStart and builds a new layout manager and a new adapter over the same list
     * each time; for an empty list no adapter is made, the list is hidden and the label is shown.
     */
    private void FillDataOthers(ArrayList<JobPartsClass> Lst) {
        if (Lst.size() > 0) {
            recyclerView_other_parts.setVisibility(View.VISIBLE);
            lbl_empty.setVisibility(View.GONE);
            recyclerView_other_parts.setLayoutManager(new LinearLayoutManager(mContext));
            myOtherAdapter = new PartsAdapter(Lst);
            recyclerView_other_parts.setAdapter(myOtherAdapter);
            // Tells RecyclerView that adapter content changes do not change its own size.
            recyclerView_other_parts.setHasFixedSize(true);
        } else {
            recyclerView_other_parts.setVisibility(View.GONE);
            lbl_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as FillDataOthers but for the common list and its adapter.
     */
    private void FillDataCommon(ArrayList<JobPartsClass> Lst) {
        if (Lst.size() > 0) {
            recyclerView_common_parts.setVisibility(View.VISIBLE);
            lbl_empty.setVisibility(View.GONE);
            recyclerView_common_parts.setLayoutManager(new LinearLayoutManager(mContext));
            myCommonAdapter = new PartsAdapter(Lst);
            recyclerView_common_parts.setAdapter(myCommonAdapter);
            recyclerView_common_parts.setHasFixedSize(true);
        } else {
            recyclerView_common_parts.setVisibility(View.GONE);
            lbl_empty.setVisibility(View.VISIBLE);
        }
    }

    private void SetListeners() {
        imgViewSave.setOnClickListener(_OnClickListener);
        imgViewClose.setOnClickListener(_OnClickListener);
        rg_tab.setOnCheckedChangeListener(_OnCheckedChangeListener);

        // Only afterTextChanged is used; each edit refilters the checked tab's list.
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchData(s);
            }
        });
    }

    /**
     * Only the checked tab's adapter is filtered; the count of matches given to onFilterComplete
     * then toggles that list against the empty label. Example: text with no matches on the "other"
     * tab hides the other list and shows the label.
     */
    private void searchData(Editable s) {
        if (rg_tab.getCheckedRadioButtonId() == R.id.rb_most_common) {
            // With no adapter (the tab's list was empty) typing changes nothing and the label
            // stays as set.
            if (myCommonAdapter != null)
                myCommonAdapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        if (count > 0) {
                            recyclerView_common_parts.setVisibility(View.VISIBLE);
                            lbl_empty.setVisibility(View.GONE);
                        } else {
                            recyclerView_common_parts.setVisibility(View.GONE);
                            lbl_empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
        } else {
            if (myOtherAdapter != null)
                myOtherAdapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        if (count > 0) {
                            recyclerView_other_parts.setVisibility(View.VISIBLE);
                            lbl_empty.setVisibility(View.GONE);
                        } else {
                            recyclerView_other_parts.setVisibility(View.GONE);
                            lbl_empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
        }
    }

    /**
     * Switching tabs hides the keyboard, shows the chosen list, and sets the label from the full
     * list size rather than a filtered count.
     */
    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            TAG = "_OnCheckedChangeListener";
            Log.d(MODULE, TAG);
            HideKeyBoard();
            try {
                switch (checkedId) {
                    case R.id.rb_most_common:
                        recyclerView_common_parts.setVisibility(View.VISIBLE);
                        lbl_empty.setVisibility(Lst_Common_Products.size() > 0 ? View.GONE : View.VISIBLE);
                        // Clearing the search box runs the text watcher, so searchData filters the
                        // newly checked tab's adapter with empty text.
                        tv_search.setText("");
                        recyclerView_other_parts.setVisibility(View.GONE);
                        break;

                    case R.id.rb_other_parts:
                        recyclerView_common_parts.setVisibility(View.GONE);
                        lbl_empty.setVisibility(Lst_Other_Products.size() > 0 ? View.GONE : View.VISIBLE);
                        tv_search.setText("");
                        recyclerView_other_parts.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + ",Exception Occurs " + e);
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);

                // Besides logging, the exception is reported through BugUtils with the app's
                // visibility state.
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            } catch (OutOfMemoryError oo) {

            }
        }
    };
    /**
     * onClick methods
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgView_Save:
                    // A target fragment must implement onSelection for this cast to succeed;
                    // without a target, a listener kept from an earlier Save is reused.
                    if (getTargetFragment() != null) {
                        _onSelect = (onSelection) getTargetFragment();
                    }
                    // If no listener is found, Save does nothing and the dialog stays open.
                    if (_onSelect != null) {
                        ArrayList<JobPartsClass> _item_array = new ArrayList<>();


                        // Common-tab selections come first, then other-tab ones. Example: common
                        // part A and other parts B and C marked selected give the list [A, B, C].
                        if (myCommonAdapter != null) {
                            for (JobPartsClass _item : myCommonAdapter.getData()) {
                                if (_item.isSelect()) {
                                    _item_array.add(_item);
                                }
                            }
                        }

                        if (myOtherAdapter != null) {
                            for (JobPartsClass _item : myOtherAdapter.getData()) {
                                if (_item.isSelect()) {
                                    _item_array.add(_item);
                                }
                            }
                        }


                        _onSelect.onSelectionCompleted(_item_array);
                        dismiss();
                    }
                    break;
                case R.id.imgView_Close:
                    HideKeyBoard();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Implemented by the target fragment to receive the parts marked selected when Save is
     * pressed.
     */
    public interface onSelection {
        public void onSelectionCompleted(ArrayList<JobPartsClass> array);
    }

    onSelection _onSelect;

    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any failure, such as getView() returning null, is caught and its stack trace
            // printed, so closing still goes ahead.
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
