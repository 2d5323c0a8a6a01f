/*
 * Shows a dialog that creates a new project category or renames an existing one, depending on
 * whether a "ProjectCategoryID" argument was passed. onCreate loads the host activity, fonts and
 * arguments, onCreateView inflates the layout and binds the widgets through initUI, and onStart
 * sizes the window and then fills the fields and attaches the click listener, so the widgets must
 * already be bound when onStart runs. Save validates the name, then adds or updates the record
 * through AppProjectCategory, hides the keyboard and dismisses. It then notifies the target
 * fragment through onTaskAddedToCat and dismisses any DialogFragAddTask found under the tag
 * "Sample Fragment".
 */
package com.ixbevia.teamkonnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.database.AppProjectCategory;
import com.ixbevia.teamkonnect.pojo.ProjectCategory;

@SuppressLint("LongLogTag")
public class DialogFragAddEditCategory extends DialogFragment {

    public static String FRAGMENT_TITLE = "";
    public static String ALERT_TITLE = "";
    /**
     * Static, so every instance shares it; most methods overwrite it on entry, so log lines carry
     * the name of the step last entered.
     */
    public static String TAG = "";
    public static final String MODULE = "com.ixbevia.teamkonnect.DialogFragAddEditCategory";
    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;
    /* Variable declaration */
    Bundle Args = new Bundle();
    EditText txtCategory;
    ImageView imgViewSave, imgViewClose;
    TextView txtTitle;
    TextView label_task_title;

    /**
     * An empty ProjectCategoryID means create mode and any other value means edit mode; FillData
     * and the Save branch of the click listener both test this.
     */
    String ProjectCategoryID = "", ProjectCategoryName = "";

    public DialogFragAddEditCategory() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            // The cast requires the host to be an AppCompatActivity; if the cast or a font load
            // throws, the catch below only logs it and the later fields stay unset.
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
                // Only the ID key is checked; the name is read alongside it, and Bundle.getString
                // gives null when that key is absent.
                if (Args.containsKey("ProjectCategoryID")) {
                    ProjectCategoryID = Args.getString("ProjectCategoryID");
                    ProjectCategoryName = Args.getString("ProjectCategoryName");
                    Log.e(MODULE, TAG + " " + ProjectCategoryID + " " + ProjectCategoryName);

                }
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
        View view = inflater.inflate(R.layout.fragment_project_categoryaddedit,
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
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            label_task_title = (TextView) view.findViewById(R.id.label_task_title);
            txtCategory = (EditText) view.findViewById(R.id.txtCategory);
            imgViewSave = (ImageView) view.findViewById(R.id.imgView_Save);
            imgViewClose = (ImageView) view.findViewById(R.id.imgView_Close);
            txtCategory.setTypeface(tf_dosis_book);
            txtTitle.setTypeface(tf_dosis_book);
            label_task_title.setTypeface(tf_dosis_book);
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
            // The dialog window gets the full screen width and a height that wraps its content; it
            // is set here because the dialog's window exists by onStart.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            d.getWindow().setLayout(width, height);
        }
        // Runs on every onStart, so returning to the dialog resets the text field to the category
        // name passed in.
        FillData();
        SetListeners();
    }

    private void FillData() {
        // Example: no "ProjectCategoryID" argument leaves the ID at "", giving the "Create" title
        // and an empty field; an ID of "abc" with name "Design" gives the "Edit" title with
        // "Design" prefilled.
        if (ProjectCategoryID.equals("")) {
            txtTitle.setText("Create Project Category");
            txtCategory.setText("");
        } else {
            txtTitle.setText("Edit Project Category");
            txtCategory.setText(ProjectCategoryName);
        }
    }

    private void SetListeners() {
        // Both icons share one listener, which branches on the clicked view's id.
        imgViewSave.setOnClickListener(_OnClickListener);
        imgViewClose.setOnClickListener(_OnClickListener);

    }

    /**
     * Save project Category  details
     */
    private void saveProjectCategoryDetails() {
        TAG = "saveProjectCategoryDetails: ";
        Log.d(MODULE, TAG);
        try {
            AppProjectCategory appProjectCategorysDatabase = new AppProjectCategory(mContext);
            ProjectCategory _project_category = new ProjectCategory();
            // A new record gets a fresh id; creator and modifier are both the current user, both
            // timestamps are now, and the deleted and updated flags are stored as the strings "0"
            // and "1".
            _project_category.setProjectCategoryId(AppUtils.createUniqueId());
            _project_category.setProjectCategoryName(txtCategory.getText().toString().trim());
            _project_category.setCreatedBy(AppUtils.G_USERID);
            _project_category.setCreatedDate(AppUtils.GetDateTime_Sqlite());
            _project_category.setModifiedBy(AppUtils.G_USERID);
            _project_category.setModifiedDate(AppUtils.GetDateTime_Sqlite());
            _project_category.setIsDeleted("0");
            _project_category.setIsUpdated("1");
            appProjectCategorysDatabase.addProjectCategory(_project_category);
            // The keyboard is hidden before dismiss, while getView() still supplies a window
            // token.
            HideKeyBoard();
            dismiss();

            try {
                // Notify the target fragment and close the add task dialog
                if (getTargetFragment() != null)
                    _onTaskAddedToCat = (onTaskAddedToCat) getTargetFragment();
                if (_onTaskAddedToCat != null) {
                    _onTaskAddedToCat.onTaskAddedToCat();
                }

                // Looks up the fragment registered under "Sample Fragment" in the activity's
                // manager and casts it to DialogFragAddTask to close it as well.
                Fragment frag = mManager.findFragmentByTag("Sample Fragment");
                if (frag != null) ((DialogFragAddTask) frag).dismiss();
                dismiss();
            }catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }catch (OutOfMemoryError e){

            }


        } catch (Exception e) {
            e.printStackTrace();
            // If building or writing the record throws, the dismiss calls above are not reached,
            // so the dialog stays open behind the "Error" message.
            AppUtils.showDialog(mContext, "Error");
        }


    }

    /**
     * Edit project Category  details
     */
    private void editProjectCategoryDetails() {
        TAG = "editProjectCategoryDetails: ";
        Log.d(MODULE, TAG);
        try {
            {
                AppProjectCategory appProjectCategorysDatabase = new AppProjectCategory(mContext);
                ProjectCategory _project_category = new ProjectCategory();
                // Edit keeps the existing id and keys the update by it; the created-by and
                // created-date fields are also set to the current user and time here.
                _project_category.setProjectCategoryId(ProjectCategoryID);
                _project_category.setProjectCategoryName(txtCategory.getText().toString().trim());
                _project_category.setCreatedBy(AppUtils.G_USERID);
                _project_category.setCreatedDate(AppUtils.GetDateTime_Sqlite());
                _project_category.setModifiedBy(AppUtils.G_USERID);
                _project_category.setModifiedDate(AppUtils.GetDateTime_Sqlite());
                _project_category.setIsDeleted("0");
                _project_category.setIsUpdated("1");
                appProjectCategorysDatabase.updateProjectCategory(ProjectCategoryID, _project_category);
                HideKeyBoard();
                dismiss();

                try {
                    // Notify the target fragment and close the add task dialog
                    if (getTargetFragment() != null)
                        _onTaskAddedToCat = (onTaskAddedToCat) getTargetFragment();
                    if (_onTaskAddedToCat != null) {
                        _onTaskAddedToCat.onTaskAddedToCat();
                    }

                    Fragment frag = mManager.findFragmentByTag("Sample Fragment");
                    if (frag != null) ((DialogFragAddTask) frag).dismiss();
                    dismiss();
                }catch (Exception e) {
                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
                }catch (OutOfMemoryError e){

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showDialog(mContext, "Error");
        }

    }

    /**
     * onClick methods
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgView_Save:
                    // Nothing is written unless the name passes isValid; the empty-ID test then
                    // picks insert or update.
                    if (isValid()) {
                        if (ProjectCategoryID.equals("")) {
                            saveProjectCategoryDetails();
                        } else {

                            editProjectCategoryDetails();
                        }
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

    //Validations
    private boolean isValid() {
        // A name of only spaces, e.g. "   ", trims to "" and is rejected; focus returns to the
        // field and the dialog stays open.
        if (txtCategory.getText().toString().trim().isEmpty()) {
            AppUtils.showDialog(mContext, "Please enter project category name");
            txtCategory.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Implemented by the target fragment and called after a category is written.
     */
    public interface onTaskAddedToCat {
        public void onTaskAddedToCat();
    }

    /**
     * Stays null until a save finds a target fragment.
     */
    onTaskAddedToCat _onTaskAddedToCat;


    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a non-null getView(), so it is called only while the dialog's view exists.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
