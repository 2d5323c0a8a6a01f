/*
 * Shows one job's parts list with a sign-off footer (work completed, further work, labour and
 * travel hours, customer and engineer names and signatures), loads the parts and saves them back
 * with the sign-off details. onStart wires the listeners and starts the load, from the web service
 * when online or from the local job database when offline. The load ends in LoadItems, which binds
 * the adapter, fills the footer from the job row and asks for storage-account details; that
 * callback fills the container fields used to build signature URLs. The save button checks the
 * footer and then either writes to the database at once or starts a signature upload whose
 * callback does the write. Signatures are drawn in a dialog on the inner SignatureView, which
 * shares the fragment's bitmap, canvas, path and paint fields, and ChecklistImageDownloader
 * fetches stored signatures and caches them on external storage.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.ixbevia.teamkonnect.adapters.JobPartsListAdapter;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppMediaUtil;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadAzureStorageInfoProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadJobParts;
import com.ixbevia.teamkonnect.asyncprocesses.LoadJobPartsSaveAndSync;
import com.ixbevia.teamkonnect.asyncprocesses.UploadJobProcess;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.AccountContainer;
import com.ixbevia.teamkonnect.classes.JobPartsClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppJobsHelper;
import com.ixbevia.teamkonnect.database.classes.JobParts;
import com.ixbevia.teamkonnect.database.classes.Jobs;
import com.ixbevia.teamkonnect.database.classes.ProductsClass;
import com.ixbevia.teamkonnect.database.classes.QuotationItemsClass;
import com.ixbevia.teamkonnect.listeners.AzureStorageInfoListener;
import com.ixbevia.teamkonnect.listeners.JobPartsListener;
import com.ixbevia.teamkonnect.listeners.JobPartsSaveAndSyncListener;
import com.ixbevia.teamkonnect.listeners.SignatureUploadListener;
import com.ixbevia.teamkonnect.listeners.SyncListener;
import com.ixbevia.teamkonnect.offline.listeners.DownloadJobPartsListener;
import com.ixbevia.teamkonnect.offline.listeners.DownloadProductsListener;
import com.ixbevia.teamkonnect.offline.listeners.DownloadQuotationItemsListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienJobPartsListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienProductsListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienQuotationItemsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Implements many loader callbacks, but the offline and download ones have empty bodies, as does
 * onItemClick. State only changes through the job-parts load, the save/sync result, product
 * selection, signature upload, storage info and sync completion callbacks.
 */
public class FragmentJobParts extends Fragment implements JobPartsListener, JobPartsSaveAndSyncListener,
        ListView.OnItemClickListener, OfflienJobPartsListener, DownloadJobPartsListener,
        OfflienQuotationItemsListener, DownloadQuotationItemsListener, OfflienProductsListener,
        DownloadProductsListener, DialogFragAddParts.onSelection, SyncListener,
        SignatureUploadListener, AzureStorageInfoListener {
    public static final String MODULE = "FragmentJobParts";
    /**
     * Static, so it is shared by every instance. The navigation methods overwrite it and use it as
     * both the fragment tag and the back-stack entry name of the transaction they commit.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static and reassigned at the top of most methods before logging, so it holds whichever
     * method name was set last, possibly by another instance, when an exception message is built.
     */
    public static String TAG = "";
    private RelativeLayout lytJobParts;
    private TextView topic_serial_no;
    private TextView topic_items;
    private TextView tpoic_qty;
    private TextView topic_view;
    private TextView label_job_parts_title;
    private TextView txt_no_job_parts;
    private TextView work_completed;
    private TextView label_further_work;
    private TextView label_labour;
    private TextView label_travel;
    private TextView label_cust_sign;
    private TextView lable_eng_sign;
    private ListView listJobParts;
    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    private SharedPreferences mSharePreferences;
    Bundle mSavedInstanceState;
    /**
     * The job id and title keys are read in onCreate and passed unchanged to the add-task and
     * comments fragments, so those screens read the same keys.
     */
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";
    static final String ARG_LAST_LIST_SIZE = "lastListSize";
    static final String ARG_LAST_REC_NO = "lastRecordNo";
    String Str_JobId;
    String Str_Job_Title;
    Bundle Args;
    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
    /**
     * These storage fields start empty and are only filled by onAzureStorageInfoLoaded for request
     * type 1 with a non-null container. saveAndSync concatenates StorageURL, ContainerName and
     * baseURL into each signature URL and hands container to the upload.
     */
    String   Str_AccountName = "";
    String Str_AccountKey = "";

    String Str_ContainerName = "";
    String Str_StorageURL = "";
    CloudBlobContainer container = null;
    String baseURL = "";
    private ImageView ImgCustomerSign, ImgEngineerSign;
    private EditText tv_cust_name, tv_eng_name;
    private EditText txt_work_completed;
    /**
     * Non-null only after setImage decodes a signature drawn in this fragment instance. Either one
     * being non-null switches saveAndSync from the direct database write to the upload path.
     */
    private Bitmap mCustomerBitmap;
    private Bitmap mEngBitmap;
    private TextView label_cust_name;
    private TextView lable_eng_name;
    String Str_SearchTerm = "";
    private EditText tv_further_work;
    private EditText tv_labour;
    private EditText tv_travel;


    Button Btn_More, BtnLoadMore;
    int Tab_SelectIndex = 0;
    private int listviewPosition;
    private ImageView ImgAddParts;
    /**
     * The load callbacks, ReInitializeValues and the empty case in LoadItems replace this
     * reference rather than editing it, so an adapter built earlier can still point at an older
     * list. LoadItems and updatedData rebind the adapter for that reason.
     */
    ArrayList<JobPartsClass> Lst_Job_Parts;
    private List<JobPartsClass> jobPartsClasses;
    JobPartsListAdapter _AdapterPartsAdapter;
    PopupWindow popupWindow;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;
    /**
     * Screen width and height in pixels, taken in showSignatureDialog and used to size the
     * signature bitmap.
     */
    int w = 0;
    int h = 0;
    private ImageView imageView;
    private Dialog dialog;
    private RelativeLayout mSignatureLayout;
    /**
     * mBitmap, mCanvas, mPath and mPaint are shared with SignatureView. Its constructor replaces
     * the bitmap, canvas and path, and the dialog's buttons then read and clear the same objects.
     */
    private SignatureView mView;
    int mSelectedPosition;
    private DisplayMetrics metrics;
    private Bitmap mBitmap;
    private Paint mPaint, mBitmapPaint;
    private Canvas mCanvas;
    private Path mPath;
    private Button mSave, mClear, mCancel;
    private SharedPreferences.Editor mEditor;
    AppJobsHelper appJobsHelper;
    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId) {


            }
        }
    };
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Keeps the index of the first visible row as the list scrolls.
            mSelectedPosition = firstVisibleItem;

        }
    };
    /**
     * Dispatches on the menu item's title text, so each case string must match a title added in
     * LoadMoreMenu exactly; an unmatched title does nothing.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {

                MoreMenuModel _Model = (MoreMenuModel) l.getAdapter().getItem(position);
                // The popup is closed before any navigation so it does not remain over the next
                // screen.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                switch (_Model.getTitle()) {
                    case "Job Listing":
                        FragmentManager manager = mActivity.getSupportFragmentManager();
                        // popBackStack() only queues the pop, so the count read next still
                        // includes this screen's entry.
                        manager.popBackStack();
                        // Also pop the search listing entry when it sits below this screen
                        int backStackCount = mActivity.getSupportFragmentManager().getBackStackEntryCount();
                        // With entries such as [JobList, SearchJobListing, JobParts], the count is
                        // 3 and index 1 is the entry right under this screen. If fewer than two
                        // entries exist, getBackStackEntryAt throws and the catch below reports
                        // it.
                        String Last_StackName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 2).getName();
                        int BackStackId = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 2).getId();
                        if (Last_StackName.equals("SearchJobListing")) {
                            manager.popBackStack(BackStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        break;
                    case "Add Task":
                        GotoAddJobTaskView();
                        break;
                    case "Job Comments":
                        GotoJobCommentsView();
                        break;


                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }


        }
    };
    /**
     * Paging counters that ReInitializeValues resets to record 1 and size 0.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    /**
     * On the keyboard's search action it resets the list and paging state; returning false lets
     * the editor run its default action handling as well.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ReInitializeValues();
            }
            return false;
        }
    };
    private String Cust_Image_URL;
    private String Engi_Image_URL;
    private Button btnSaveAndSync;
    String signatureImageName;
    String aEnImageName;

    /**
     * Labour, travel and further-work text must all be non-empty, or a dialog names the missing
     * field and nothing is saved. With no signature drawn, parts and job details go straight to
     * the database using the current signature URL fields. With a signature, URLs are built from
     * the storage fields, and the write happens later in onUploadSignatureLoaded.
     */
    private void saveAndSync() {
        // The branch depends only on whether a signature was drawn in this session, not on
        // signatures already stored for the job.
        if (mCustomerBitmap == null && mEngBitmap == null) {

            if (tv_further_work.getText().toString().length() == 0) {
                AppUtils.showDialog(mContext, mContext.getResources().getString(R.string.error_enter_further_work_required));
                return;
            }
            if (tv_labour.getText().toString().length() == 0) {
                AppUtils.showDialog(mContext, mContext.getResources().getString(R.string.error_enter_labour_hours));
                return;
            }

            if (tv_travel.getText().toString().length() == 0) {
                AppUtils.showDialog(mContext, mContext.getResources().getString(R.string.error_enter_travel_hours));
                return;
            } else {
                appJobsHelper.updateAndSaveJobParts(Lst_Job_Parts, Str_JobId);
                // Hours are formatted with two decimals and Locale.US so the separator is always a
                // dot, e.g. "1.5" becomes "1.50". Text that is not a number makes parseDouble
                // throw, which reaches the click listener's catch before anything is saved.
                appJobsHelper.updateJobDetails(Str_JobId, "", txt_work_completed.getText().toString(),
                        String.format(Locale.US, "%.2f", Double.parseDouble(tv_labour.getText().toString())),
                        String.format(Locale.US, "%.2f", Double.parseDouble(tv_travel.getText().toString())),
                        tv_cust_name.getText().toString(), Cust_Image_URL,
                        tv_eng_name.getText().toString(), Engi_Image_URL, tv_further_work.getText().toString());
                AppUtils.showDialog(mContext, "Job details saved successfully.");
            }
        }
        else {
            if (tv_further_work.getText().toString().length() == 0) {
                AppUtils.showDialog(mContext, mContext.getResources().getString(R.string.error_enter_further_work_required));
                return;
            }
            if (tv_labour.getText().toString().length() == 0) {
                AppUtils.showDialog(mContext, mContext.getResources().getString(R.string.error_enter_labour_hours));
                return;
            }

            if (tv_travel.getText().toString().length() == 0) {
                AppUtils.showDialog(mContext, mContext.getResources().getString(R.string.error_enter_travel_hours));
                return;
            }

            // Each call adds a fresh random UUID, so the two names differ even within the same
            // second, and each signature gets its own blob.
            signatureImageName = generateSignatureName() + ".png";
            aEnImageName = generateSignatureName() + ".png";

            if (mCustomerBitmap != null) {
                // Example: StorageURL "S/", container "c" and baseURL "b" give
                // "S/c/b/<uuid>_<stamp>.png". Before the storage callback arrives, all three are
                // empty and the result is "//<uuid>_<stamp>.png".
                Cust_Image_URL = Str_StorageURL + Str_ContainerName + "/" + baseURL + "/" +signatureImageName;
            } else {
                Cust_Image_URL = "";
            }
            if (mEngBitmap != null) {
                Engi_Image_URL = Str_StorageURL + Str_ContainerName + "/" + baseURL + "/" + aEnImageName;
            } else {
                Engi_Image_URL = "";
            }
            // Runs on the thread-pool executor and is passed both bitmaps, their names, the blob
            // container, baseURL and the current network flag. Its result comes back through
            // onUploadSignatureLoaded, which performs the database write for this path.
            new UploadJobProcess(mActivity, this, mEngBitmap, mCustomerBitmap, aEnImageName,
                    signatureImageName, container, baseURL, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Validation returned early on empty fields, so both values are non-empty here. Both
        // fields are rewritten in their two-decimal form on either path; for the upload path this
        // happens before the upload callback reads them.
        tv_labour.setText(String.format(Locale.US, "%.2f", Double.parseDouble(tv_labour.getText().toString())));
        tv_travel.setText(String.format(Locale.US, "%.2f", Double.parseDouble(tv_travel.getText().toString())));

    }

    /**
     * aType "1" selects the customer signature; any other value selects the engineer. The dialog
     * hosts a new full-screen-sized SignatureView and is shown before its window is resized.
     */
    private void showSignatureDialog(ImageView image, final String aType) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.signature_dialog);
        dialog.show();
        metrics = mContext.getResources().getDisplayMetrics();
        w = metrics.widthPixels;
        h = metrics.heightPixels;
        // Building a new view replaces mBitmap, mCanvas and mPath through the constructor, so
        // strokes from an earlier dialog are not carried into this one.
        mView = new SignatureView(mContext, w, h);
        mView.setDrawingCacheEnabled(true);
        mView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // onDraw and touch_up read mPaint when they run, so configuring it after the view exists
        // still applies to every stroke.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);
        mPaint.setLinearText(true);
        mSignatureLayout = (RelativeLayout) dialog.findViewById(R.id.sign_pad);
        mSignatureLayout.addView(mView);
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts 300 dp to pixels with rounding; at density 2.0 it is 300*2+0.5 = 600.5,
        // truncated to 600.
        int pixels = (int) (300 * scale + 0.5f);
        // The dialog spans the full screen width and is 300 dp tall, while the drawing bitmap
        // stays the full screen size.
        dialog.getWindow().setLayout(w, pixels);
        mSave = (Button) dialog.findViewById(R.id.getsign);
        mClear = (Button) dialog.findViewById(R.id.clear);
        mCancel = (Button) dialog.findViewById(R.id.btnCancel);
        //Set Dosis book font type face
        mSave.setTypeface(tf_dosis_book);
        mClear.setTypeface(tf_dosis_book);
        mCancel.setTypeface(tf_dosis_book);
        // One listener serves all three buttons and switches on the clicked view's id.
        View.OnClickListener onButtonClick = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.getsign:
                        // The view is measured and its drawing cache built, and then a bitmap is
                        // created from that cache before the cache is disabled again.
                        mView.setDrawingCacheEnabled(true);
                        mView.measure(View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        mView.buildDrawingCache(true);
                        mBitmap = Bitmap.createBitmap(mView.getDrawingCache());
                        mView.setDrawingCacheEnabled(false); // clear drawing cache
                        ByteArrayOutputStream _baos = new ByteArrayOutputStream();
                        // The PNG quality argument is ignored because PNG is lossless. The bytes
                        // are Base64-encoded so the image can be stored as a preference string.
                        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, _baos);
                        String encodedImage = Base64.encodeToString(_baos.toByteArray(),
                                Base64.DEFAULT);
                        //Store customer sign
                        if (aType.equals("1")) {
                            mEditor.putString("customer_image", encodedImage);
                        }
                        //Store engineer sign
                        else {
                            mEditor.putString("engineer_image", encodedImage);
                        }
                        //Commit the edits!
                        mEditor.apply();
                        // apply() updates the in-memory preferences at once, so setImage can read
                        // the value just written under the same key even before the disk write
                        // finishes.
                        setImage();
                        dialog.dismiss();

                        break;

                    case R.id.clear:
                        // Clears both the committed strokes in mBitmap and the in-progress path,
                        // then redraws the empty pad.
                        mBitmap.eraseColor(Color.TRANSPARENT);
                        mPath.reset();
                        mView.invalidate();
                        break;

                    case R.id.btnCancel:
                        dialog.dismiss();

                        break;

                }
            }

            // Reads back the Base64 image saved under the key for aType and decodes it. The result
            // is stored as mCustomerBitmap or mEngBitmap, which later sends saveAndSync down the
            // upload path, and is shown in the footer's image view.
            private void setImage() {
                String encodedImage = null;
                //Load customer sign
                if (aType.equals("1")) {
                    encodedImage = mSharePreferences.getString("customer_image", null);
                }
                //Load engineer sign
                else {
                    encodedImage = mSharePreferences.getString("engineer_image", null);
                }

                if (!encodedImage.equals("") && encodedImage.length() > 0) {
                    try {
                        byte[] encodeByte = Base64.decode(encodedImage, Base64.DEFAULT);

                        // This local w is the decoded byte count and shadows the screen-width
                        // field.
                        int w = encodeByte.length;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, w);
                        mBitmap = bitmap;
                        if (aType.equals("1")) {
                            mCustomerBitmap = mBitmap;
                        } else {
                            mEngBitmap = bitmap;
                        }
                        image.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        //Set click event to buttons
        mSave.setOnClickListener(onButtonClick);
        mClear.setOnClickListener(onButtonClick);
        mCancel.setOnClickListener(onButtonClick);
    }

    /**
     * The pattern "yyyy-MM-dd HH-mm-ss" with dashes and the space removed leaves 14 digits in
     * yyyyMMddHHmmss order. The name is a random UUID, an underscore, then those digits; callers
     * add ".png".
     */
    public String generateSignatureName() {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String format = s.format(new Date());
        String fileName = format.replace("-", "");
        fileName = fileName.replace(" ", "");
        String filename = UUID.randomUUID().toString() + "_" + fileName;
        return filename;
    }

    /**
     * Shows a progress dialog, builds the product lists on a background thread, and then shows the
     * add-parts dialog back on the main thread. This fragment is set as the dialog's target with
     * request code 1.
     */
    private void GotoDialogAddParts() {
        TAG = "GotoDialogAddParts";
        Log.d(MODULE, TAG);
        try {
            new AsyncTask<Void, Void, Void>() {
                //Creating the instance of DialogFragment
                DialogFragAddParts dialogFragment = new DialogFragAddParts();
                ProgressDialog progressDialog = null;

                @Override
                protected void onPreExecute() {
                    progressDialog = ProgressDialog.show(mContext, "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    dismissLoadProject(progressDialog);
                    HideKeyBoard();
                    dialogFragment.show(mManager, "Sample Fragment");
                }

                @Override
                protected Void doInBackground(Void... params) {
                    Bundle bundle = new Bundle();
                    //Getting data(other products) from db
                    ArrayList<JobPartsClass> otherProducts = appJobsHelper.getOtherProducts(Str_JobId, Lst_Job_Parts);
                    //Getting data(common products) from db
                    ArrayList<JobPartsClass> commonProducts = appJobsHelper.getCommonProducts(Str_JobId, Lst_Job_Parts);
                    bundle.putParcelableArrayList("other_products", otherProducts);
                    bundle.putParcelableArrayList("common_products", commonProducts);
                    //Setting the data to the Fragment
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setTargetFragment(FragmentJobParts.this, 1);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a non-null dialog that is still showing; any exception from dismissing is
     * printed and ignored.
     */
    private void dismissLoadProject(ProgressDialog progressDialog) {
        try {

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every click handler here runs inside one try, so an exception in any of them, including a
     * number-parse failure in saveAndSync, is logged and sent through BugUtils.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            try {

                switch (v.getId()) {

                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                    case R.id.img_customer_signaturte:
                        // "1" is the customer type and "2" the engineer type; showSignatureDialog
                        // treats any value other than "1" as the engineer.
                        showSignatureDialog(ImgCustomerSign, "1");
                        break;
                    case R.id.img_eng_signaturte:
                        showSignatureDialog(ImgEngineerSign, "2");
                        break;
                    case R.id.imag_add_parts:
                        //Launching products dialog
                        GotoDialogAddParts();
                        break;
                    case R.id.btnSaveAndSync:
                        HideKeyBoard();
                        //Storing the data to the db
                        saveAndSync();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }

        }
    };

    /**
     * Both fonts are created in onCreateView; initUI and showSignatureDialog use tf_dosis_book, so
     * they rely on onCreateView having run first.
     */
    private Typeface tf_dosis_book, tf_dosis_bold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {


            mContext = getActivity();
            // The cast needs the host to be an AppCompatActivity; any other host throws here, and
            // the catch reports the error.
            mActivity = (AppCompatActivity) getActivity();
            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();
            mSharePreferences = AppUtils.getAppPreference();
            mEditor = mSharePreferences.edit();
            Lst_Job_Parts = new ArrayList<JobPartsClass>();
            _AdapterPartsAdapter = new JobPartsListAdapter(mActivity, Lst_Job_Parts);
            Args = getArguments();
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Str_Job_Title = Args.getString(ARG_JOB_TITLE);
                Log.d(MODULE, TAG + " JobId - " + Str_JobId);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        View rootView = inflater.inflate(R.layout.fragment_job_parts, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Fonts are created from assets each time the view is created.
        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/" + "Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/" + "Dosis-Bold.ttf");

        try {
            // With false, the framework does not call onCreateOptionsMenu for this fragment.
            setHasOptionsMenu(false);
            if (rootView != null) {
                initUI(rootView);
            }
            if (savedInstanceState == null) {
                TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");

            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

        return rootView;
    }

    /**
     * Posts the user id, job id and work-completed text to the update endpoint on the thread pool;
     * the outcome arrives in onJobPartsSaveAndSyncLoaded.
     */
    public void uploadJobPartsWorkComplete(String aWorkComplted) {
        String aFurl = "UpdateWorkCompletedFromJobPartsByJobId";
        String aUpdateStatusUrlAPI = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + aFurl;
        new LoadJobPartsSaveAndSync(mActivity, this, FormUploadPartsWorkCompletedUrl(aWorkComplted), aUpdateStatusUrlAPI).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Binds the header views, then attaches the footer so its fields exist before the typeface
     * block uses them. The More button comes from the action bar's custom view, so that view must
     * contain btnMore. An exception is only logged, leaving any later fields unassigned, and
     * setAppTitle runs either way.
     */
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {

            label_job_parts_title = (TextView) rootView.findViewById(R.id.label_job_parts_title);

            topic_serial_no = (TextView) rootView.findViewById(R.id.topic_serial_no);
            topic_items = (TextView) rootView.findViewById(R.id.topic_items);
            tpoic_qty = (TextView) rootView.findViewById(R.id.tpoic_qty);
            topic_view = (TextView) rootView.findViewById(R.id.topic_view);
            // addFooter reassigns work_completed to the footer's view with the same id, so later
            // code styles the footer's copy.
            work_completed = (TextView) rootView.findViewById(R.id.work_completed);
            ImgAddParts = (ImageView) rootView.findViewById(R.id.imag_add_parts);
            lytJobParts = (RelativeLayout) rootView.findViewById(R.id.lyt_job_parts);
            listJobParts = (ListView) rootView.findViewById(R.id.list_job_parts);
            // Must run before the typeface calls below, because txt_work_completed, the labels and
            // the edit fields are only assigned inside addFooter.
            addFooter(listJobParts);
            btnSaveAndSync = (Button) rootView.findViewById(R.id.btnSaveAndSync);
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            BtnLoadMore = new Button(mActivity);

            View ActionView = mActivity.getSupportActionBar().getCustomView();
            label_job_parts_title.setTypeface(tf_dosis_book);

            topic_serial_no.setTypeface(tf_dosis_book);
            topic_items.setTypeface(tf_dosis_book);
            tpoic_qty.setTypeface(tf_dosis_book);
            topic_view.setTypeface(tf_dosis_book);
            work_completed.setTypeface(tf_dosis_book);
            txt_work_completed.setTypeface(tf_dosis_book);
            txt_no_job_parts.setTypeface(tf_dosis_book);
            label_further_work.setTypeface(tf_dosis_book);
            label_labour.setTypeface(tf_dosis_book);
            label_travel.setTypeface(tf_dosis_book);
            label_cust_name.setTypeface(tf_dosis_book);
            lable_eng_name.setTypeface(tf_dosis_book);
            label_cust_sign.setTypeface(tf_dosis_book);
            lable_eng_sign.setTypeface(tf_dosis_book);
            tv_further_work.setTypeface(tf_dosis_book);
            tv_labour.setTypeface(tf_dosis_book);
            tv_travel.setTypeface(tf_dosis_book);
            tv_cust_name.setTypeface(tf_dosis_book);
            tv_eng_name.setTypeface(tf_dosis_book);
            btnSaveAndSync.setTypeface(tf_dosis_book);


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        setAppTitle();


    }

    /**
     * Inflates the sign-off footer with no parent and assigns every footer label, input and
     * signature image field. addFooterView makes the footer scroll after the part rows. It is
     * added before LoadItems calls setAdapter, the order older platform versions require.
     */
    private void addFooter(ListView listView) {
        // This local context shadows the field of the same name.
        Context mContext = getActivity();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View footer_view = inflater.inflate(R.layout.parts_footer_layout, null, false);
        label_further_work = (TextView) footer_view.findViewById(R.id.label_further_work_required);
        label_labour = (TextView) footer_view.findViewById(R.id.label_labour);
        label_travel = (TextView) footer_view.findViewById(R.id.label_travel);
        label_cust_name = (TextView) footer_view.findViewById(R.id.label_customer_name);
        lable_eng_name = (TextView) footer_view.findViewById(R.id.label_eng_name);
        label_cust_sign = (TextView) footer_view.findViewById(R.id.lbl_customer_signaturte);
        lable_eng_sign = (TextView) footer_view.findViewById(R.id.lbl_eng_signaturte);
        work_completed = (TextView) footer_view.findViewById(R.id.work_completed);
        txt_no_job_parts = (TextView) footer_view.findViewById(R.id.txt_no_job_parts);

        tv_further_work = (EditText) footer_view.findViewById(R.id.txt_further_work_required);
        tv_labour = (EditText) footer_view.findViewById(R.id.tv_labour);
        tv_travel = (EditText) footer_view.findViewById(R.id.tv_travel);
        tv_cust_name = (EditText) footer_view.findViewById(R.id.tv_customer_name);
        tv_eng_name = (EditText) footer_view.findViewById(R.id.tv_eng_name);
        txt_work_completed = (EditText) footer_view.findViewById(R.id.txt_work_completed);
        ImgCustomerSign = (ImageView) footer_view.findViewById(R.id.img_customer_signaturte);
        ImgEngineerSign = (ImageView) footer_view.findViewById(R.id.img_eng_signaturte);

        listView.addFooterView(footer_view);
    }


    /**
     * Sets the action bar's custom title to "Jobs Manager" in the Dosis-Light font; the local
     * variable's name does not change which font file is loaded.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            View CustomActionBar = mActivity.getSupportActionBar().getCustomView();
            TextView txtTitle = (TextView) CustomActionBar.findViewById(R.id.textViewAppTitle);
            Typeface tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/" + "Dosis-Light.ttf");
            txtTitle.setTypeface(tf_dosis_bold);
            txtTitle.setText("Jobs Manager");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE, TAG);
        try {

            // Refetched because the manager used by the navigation methods must belong to the
            // current activity.
            mManager = mActivity.getSupportFragmentManager();
            LoadMoreMenu();
            SetListeners();
            if (AppUtils.isOnline(mContext)) {
                String API_Name = "JobScheduleParts";
                String sRegisterUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + API_Name;
                new LoadJobParts(mActivity, this, FormUrl(), sRegisterUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {

                // Only the offline branch creates the helper here; online, it is created later in
                // LoadOtherData through LoadItems.
                appJobsHelper = new AppJobsHelper(getActivity());
                Lst_Job_Parts = appJobsHelper.getJobParts(Str_JobId);
                // A null result becomes an empty list, so LoadItems can call size() and show the
                // no-parts message.
                if (Lst_Job_Parts == null) {
                    Lst_Job_Parts = new ArrayList<JobPartsClass>();
                }

                if (Lst_Job_Parts != null) {
                    LoadItems();
                } else {
                    listJobParts.setVisibility(View.GONE);
                    txt_no_job_parts.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Fills the footer from the job's database row. A null labour or travel value gives an empty
     * field instead of the text "null". Signature images are loaded from the local cache or
     * downloaded. An empty customer name is replaced by the contact's name and an empty engineer
     * name by the engineer's user name; a failed lookup only prints a stack trace.
     */
    private void LoadOtherData() {

        appJobsHelper = new AppJobsHelper(getActivity());
        //Getting the data(other info) from db
        Jobs jobs = appJobsHelper.getJobPartsDetails(Str_JobId);
        //Setting the other info data
        tv_further_work.setText(jobs.getFurtherWorkReq());
        String aLabour = "";
        if (jobs.getLabour() != null) {
            aLabour += jobs.getLabour();
        }
        String aTravel = "";
        if (jobs.getTravel() != null) {
            aTravel += jobs.getTravel();
        }
        tv_labour.setText(aLabour);
        tv_travel.setText(aTravel);
        tv_further_work.setText(jobs.getFurtherWorkReq());
        tv_cust_name.setText(jobs.getCustomerSignName());
        tv_eng_name.setText(jobs.getNameOfPerson());
        // This overwrites the work-completed text LoadItems took from the first part, so the job
        // row's value is what the user sees.
        txt_work_completed.setText(jobs.getWorkCompleted());
        //Setting customer signture image
        loadImage(jobs.getCustomerSignURL(), ImgCustomerSign);
        //Setting engineer signture image
        loadImage(jobs.getSignature(), ImgEngineerSign);
        if (jobs.getCustomerSignName().equals("")) {
            try {
                tv_cust_name.setText(appJobsHelper.getUserNameFromContact(jobs.getContactID()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jobs.getNameOfPerson().equals("")) {
            try {
                tv_eng_name.setText(appJobsHelper.getUserName(jobs.getEngineer()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives a file name from the URL and shows the cached copy from the WorkSignOff folder on
     * external storage if one exists. Otherwise it downloads the image unless the URL is empty;
     * the download saves the copy and then shows it.
     */
    private void loadImage(String toLoad, ImageView imageView) {
        String fileName = AppUtils.getFileNameFromURL(toLoad);
        File f = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/WorkSignOff/", fileName);
        if (f.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
            imageView.setImageBitmap(bm);
        } else {
            if (!toLoad.equals("")) {
                ChecklistImageDownloader task = new ChecklistImageDownloader(imageView, fileName);
                // execute() uses AsyncTask's default serial executor, so the two signature
                // downloads run one after the other.
                task.execute(toLoad);
            }

        }
    }

    /**
     * All five views share _OnClickListener, which tells them apart by id; initUI must have
     * assigned them first, or this throws inside onStart's try.
     */
    public void SetListeners() {
        Btn_More.setOnClickListener(_OnClickListener);
        ImgCustomerSign.setOnClickListener(_OnClickListener);
        ImgEngineerSign.setOnClickListener(_OnClickListener);
        ImgAddParts.setOnClickListener(_OnClickListener);
        btnSaveAndSync.setOnClickListener(_OnClickListener);
    }

    /**
     * Rebuilds the three menu entries on every onStart. Their titles are the strings
     * _OnMoreItemClickListener switches on.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();

            Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Resets the paging counters to record 1 and size 0 and leaves Lst_Job_Parts as a new empty
     * list.
     */
    public void ReInitializeValues() {
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);
        try {
            _AdapterPartsAdapter = null;
            _AdapterPartsAdapter = new JobPartsListAdapter(mActivity, Lst_Job_Parts);
            LastRecordNo = 1;
            LastListSize = 0;
            Lst_Job_Parts.clear();
            Lst_Job_Parts = null;
            Lst_Job_Parts = new ArrayList<JobPartsClass>();
        } catch (Exception e) {

            Log.d(MODULE, TAG + " " + e.getMessage());
        }
    }

    /**
     * Measures every adapter row at most as wide as the list and sums their heights. It then adds
     * one divider per row and three rowHeight units for the signature footer. Example: 4 rows of
     * 50 px, divider 1 and rowHeight 60 give 200+4+180 = 384. A total under 10 px is replaced by
     * 200.
     */
    private void setListViewHeight(ListView listview, int aItemsHeight, int rowHeight) {
        ListAdapter listadp = listview.getAdapter();
        if (listadp != null) {
            int totalHeight = 0;

            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listview.getWidth(), View.MeasureSpec.AT_MOST);

            for (int i = 0; i < listadp.getCount(); i++) {
                View listItem = listadp.getView(i, null, listview);
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            totalHeight += (listview.getDividerHeight() * listadp.getCount()) + (rowHeight * 3);//Signature Footer height
            params.height = totalHeight < 10 ? 200 : totalHeight;
            listview.setLayoutParams(params);
            listview.requestLayout();

        }
    }

    /**
     * Sends only the job id; the capacity of 2 is just the list's starting size.
     */
    public List<Pair<String, String>> FormUrl() {

        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {


            nameValuePairs.add(new Pair<String, String>("JobId", Str_JobId));


        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());

        }
        return nameValuePairs;


    }

    /**
     * Builds the user id, job id and work-completed pairs for uploadJobPartsWorkComplete.
     */
    public List<Pair<String, String>> FormUploadPartsWorkCompletedUrl(String aWorkComnted) {

        TAG = "FormUploadJobStatusUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("JobID", Str_JobId));
            nameValuePairs.add(new Pair<String, String>("WorkCompleted", aWorkComnted));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());

        }
        return nameValuePairs;


    }


    /**
     * Replaces the content frame with the add-task screen, passing the job id and title, and adds
     * the change to the back stack under "Jobs Manager". Exceptions are logged, while
     * OutOfMemoryError is caught with nothing done.
     */
    public void GotoAddJobTaskView() {
        TAG = "GotoAddTask";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "Jobs Manager";
            FragmentAddJobTask fragobj = new FragmentAddJobTask();
            Bundle gbjBundle = new Bundle();
            gbjBundle.putString(ARG_JOB_ID, Str_JobId);
            gbjBundle.putString(ARG_JOB_TITLE, Str_Job_Title);
            fragobj.setArguments(gbjBundle);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragobj, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);

            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Opens the comments wall for this job with EntityId "5" and TaskFrom "JobsManager", using
     * "Job Comments" as both the fragment tag and the back-stack name.
     */
    public void GotoJobCommentsView() {
        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);
        try {
            String aTitle = "JobsManager";
            FRAGMENT_TITLE = "Job Comments";
            FragmentJobHistoryWallList fragobj = new FragmentJobHistoryWallList();
            Bundle gbjBundle = new Bundle();
            gbjBundle.putString(ARG_JOB_ID, Str_JobId);
            gbjBundle.putString(ARG_JOB_TITLE, Str_Job_Title);
            gbjBundle.putString("EntityId", "5");
            gbjBundle.putString("TaskFrom", aTitle);
            fragobj.setArguments(gbjBundle);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragobj, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Always sends the user id and the record number as decimal text, e.g. 21 becomes "21".
     * CategoryId is added unless the global category equals the fixed value in the test, and
     * SearchText is added only for a search request.
     */
    public List<Pair<String, String>> FormMyContactUrl(int aRecordNo, boolean aIsSearch) {

        TAG = "FormMyContactUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        try {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            if (!AppUtils.G_CATEGORYID.equals("00000000-0000-0000-0000-000000000000")) {
                nameValuePairs.add(new Pair<String, String>("CategoryId", AppUtils.G_CATEGORYID));
            }
            if (aIsSearch) {
                nameValuePairs.add(new Pair<String, String>("SearchText", Str_SearchTerm));
            }
            nameValuePairs.add(new Pair<String, String>("RecordNumber", Integer.toString(aRecordNo)));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());

        }
        return nameValuePairs;


    }

    // to hide the soft keyboard
    public void HideKeyBoard() {
        // getView() is null before the view exists or after it is destroyed; the resulting
        // exception is caught and printed.
        try {
            TAG = "HideKeyBoard";
            Log.d(MODULE, TAG);
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

        }
        return true;


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
    }


    /**
     * Builds a fresh adapter over the current list and takes the work-completed text from the
     * first part. It then toggles the empty message and list visibility, fills the footer from the
     * database, and requests the storage-account details used for signature uploads.
     */
    public void LoadItems() {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        // Stores the first visible row before the adapter is replaced.
        listviewPosition = listJobParts.getFirstVisiblePosition();
        _AdapterPartsAdapter = new JobPartsListAdapter(mActivity, Lst_Job_Parts);


        listJobParts.setAdapter(_AdapterPartsAdapter);


        String aWorkCompleted = "";
        if (Lst_Job_Parts.size() > 0) {
            aWorkCompleted = Lst_Job_Parts.get(0).getWorkCompleted();
        }

        txt_work_completed.setText(aWorkCompleted);
        if (_AdapterPartsAdapter.getCount() == 0) {

            txt_no_job_parts.setVisibility(View.VISIBLE);
            // Swaps in a new empty list, so parts later added through onSelectionCompleted go into
            // this list.
            Lst_Job_Parts = new ArrayList<JobPartsClass>();
            _AdapterPartsAdapter = new JobPartsListAdapter(mActivity, Lst_Job_Parts);
            listJobParts.setAdapter(_AdapterPartsAdapter);


        } else if (_AdapterPartsAdapter.getCount() > 0) {

            if (Lst_Job_Parts.size() > 0) {
                // The adapter was already set above; it is set again only when the first part has
                // a non-empty id.
                if (!Lst_Job_Parts.get(0).getJobPartId().equals("")) {
                    listJobParts.setAdapter(_AdapterPartsAdapter);
                }
            }
            txt_no_job_parts.setVisibility(View.GONE);
            listJobParts.setVisibility(View.VISIBLE);
            listJobParts.setOnItemClickListener(this);

        }
        LoadOtherData();
        String apiName = "GetAzureStorageDetails";
        String sAssetsUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + apiName;
        // Request type 1 is the only type onAzureStorageInfoLoaded stores, and the callback then
        // fills the storage fields for saveAndSync.
        new LoadAzureStorageInfoProcess(mActivity, this, FormAzureStorageInfoUrl(), sAssetsUrl, 1, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Sends the value of AppUtils.G_USERNAME itself as UserName, not the preference read into
     * aUserId, along with OSType "1".
     */
    public List<Pair<String, String>> FormAzureStorageInfoUrl() {

        TAG = "FormWorkSignOffTimeSheetUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);


        try {
            //Getting the user name from SharePreference
            String aUserId = mSharePreferences.getString(AppUtils.G_USERNAME, "");
            nameValuePairs.add(new Pair<String, String>("UserName", AppUtils.G_USERNAME));
            nameValuePairs.add(new Pair<String, String>("OSType", "1"));


        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());

        }
        return nameValuePairs;


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * Builds a new popup each time, listing the More menu under the More button. The popup is
     * focusable and has a background drawable, so it takes key input and can be dismissed by the
     * back key or an outside touch. Width comes from a dimension resource and height wraps the
     * list.
     */
    public void ShowMoreMenu() {

        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        try {

            popupWindow = new PopupWindow(mActivity);

            // the drop down list is a list view
            Drawable mDrawableBG = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
            popupWindow.setBackgroundDrawable(mDrawableBG);
            ListView listViewMenu = new ListView(mActivity);

            // set our adapter and pass our pop up window contents
            listViewMenu.setAdapter(_AdapterMoreMenu);
            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());

            popupWindow.setFocusable(true);
            popupWindow.setContentView(listViewMenu);
            listViewMenu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measured with unspecified specs so the list reports its full content size before the
            // popup is sized.
            listViewMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // set the item click listener
            listViewMenu.setOnItemClickListener(_OnMoreItemClickListener);
            int PopWidth = (int) getResources().getDimension(R.dimen.more_menu_width);
            int PopHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            popupWindow.setWidth(PopWidth);
            popupWindow.setHeight(PopHeight);
            listViewMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
            popupWindow.showAsDropDown(Btn_More);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {


        }

    }

    /**
     * Only a successful result with action 1 replaces the list. Action 2 shows the no-parts
     * message over the empty list, with the sign-off form and storage account loaded as for a
     * list, 3 or 4 a network toast, and 5 or 6 a load-failure toast. Any other combination,
     * including a failed result with action 1, is ignored.
     */
    @Override
    public void onJobPartsLoaded(boolean aResult, ArrayList<JobPartsClass> aJobParts,
                                 int aAction) {
        TAG = "onJobPartsLoaded";
        Log.d(MODULE, TAG);
        if (aResult && aAction == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the JobParts");
            // The callback's list becomes the fragment's list, so later additions and saves work
            // on that same object.
            Lst_Job_Parts = aJobParts;
            LoadItems();
        } else if (aAction == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the JobParts but size is");
            txt_no_job_parts.setVisibility(View.VISIBLE);
            LoadItems();
        } else if (aAction == 3 || aAction == 4) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if (aAction == 5 || aAction == 6) {
            Toast.makeText(mContext, " Sorry,could not load JobParts.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onJobPartsSaveAndSyncLoaded(boolean aResult, String aStatusCode, String aSatusMessage, String aData,
                                            int aAction) {
        if (aResult) {
            if (aStatusCode.equals("01")) {
                AppUtils.showAlert(mActivity, "Job Parts", " Work Completed Details Updated Successfully. ", 0);
            } else if (aStatusCode.equals("02")) {
                Toast.makeText(mContext, " Please enter Work Completed. ", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onDownloadJobPartsLoaded(boolean aResult) {

    }

    @Override
    public void onOfflienJobPartsLoaded(boolean aResult, ArrayList<JobParts> aJobPartsList, int aAction) {

    }

    @Override
    public void onDownloadQuotationItemsList(boolean aResult) {

    }

    @Override
    public void onOfflienQuotationItemsLoaded(boolean aResult, ArrayList<QuotationItemsClass> aQuotationItems, int aAction) {

    }

    @Override
    public void onDownloadProducts(boolean aResult) {

    }

    @Override
    public void onOfflienProductsLoaded(boolean aResult, ArrayList<ProductsClass> aProductItems, int aAction) {

    }

    @Override
    public void onSelectionCompleted(ArrayList<JobPartsClass> aSeletedProducts) {
        for (int i = 0; i < aSeletedProducts.size(); i++) {
            JobPartsClass aJobParts = aSeletedProducts.get(i);
            boolean isExists = false;
            for (int j = 0; j < Lst_Job_Parts.size(); j++) {
                if (Lst_Job_Parts.get(j).getProductId().equals(aJobParts.getProductId())) {
                    isExists = true;
                }
            }
            if (!isExists) {
                Lst_Job_Parts.add(aJobParts);
            }
        }
        // An empty result leaves the list hidden and the no-parts message in place.
        if (Lst_Job_Parts.size() > 0) {
            txt_no_job_parts.setVisibility(View.GONE);
            listJobParts.setVisibility(View.VISIBLE);
        }
        updatedData(Lst_Job_Parts);
    }

    /**
     * Passes the list to the adapter's update and sets the adapter again so the ListView rebinds.
     */
    public void updatedData(ArrayList<JobPartsClass> aJobParts) {
        _AdapterPartsAdapter.update(aJobParts);
        listJobParts.setAdapter(_AdapterPartsAdapter);
    }

    /**
     * Runs after the signature upload and performs the save for the signature path. On success it
     * keeps the storage URLs built in saveAndSync; on failure it swaps them for local file paths.
     * Empty labour or travel becomes "0" and trimmed text is formatted to two decimals, e.g. " 3 "
     * becomes "3.00" and "" becomes "0.00".
     */
    @Override
    public void onUploadSignatureLoaded(boolean aResult) {
        if (!aResult) {
            // Upload failed: keep the local file paths of the signatures (the sync uploads them)
            String folderName = "/TeamKonnect/WorkSignOff/";
            String CusImageURL = Environment.getExternalStorageDirectory() + folderName + signatureImageName;
            final File file = new File(CusImageURL);
            String EngImageURL = Environment.getExternalStorageDirectory() + folderName + aEnImageName;
            final File file1 = new File(EngImageURL);
            if (mCustomerBitmap != null) {

                Cust_Image_URL = file.getPath();
            } else {
                Cust_Image_URL = "";
            }
            if (mEngBitmap != null) {
                Engi_Image_URL = file1.getPath();
            } else {
                Engi_Image_URL = "";
            }
        }
        // Defaults to "0" so parseDouble always receives text; non-numeric input still throws
        // here.
        String aLabour = "0";
        if (tv_labour.getText().toString().trim().length() != 0) {
            aLabour = tv_labour.getText().toString().trim();
        }

        String aTravel = "0";
        if (tv_travel.getText().toString().trim().length() != 0) {
            aTravel = tv_travel.getText().toString().trim();
        }
        appJobsHelper.updateAndSaveJobParts(Lst_Job_Parts, Str_JobId);
        appJobsHelper.updateJobDetails(Str_JobId,"",txt_work_completed.getText().toString(),
                String.format(Locale.US, "%.2f", Double.parseDouble(aLabour)),
                String.format(Locale.US, "%.2f", Double.parseDouble(aTravel)),
                tv_cust_name.getText().toString(),Cust_Image_URL, tv_eng_name.getText().toString(),Engi_Image_URL,tv_further_work.getText().toString());
        AppUtils.showDialog(mContext, "Job details saved successfully.");
    }

    /**
     * Values are stored only when the call succeeded, the request type is 1 and a container came
     * back. Every other outcome shows the retry alert, and only while the device is online. Until
     * values are stored, the storage fields keep their empty defaults.
     */
    @Override
    public void onAzureStorageInfoLoaded(boolean result, AccountContainer container, int requestType) {

        if (result) {
            if (requestType == 1) {
                if (container != null) {
                    Str_AccountName = container.getAccountName();
                    Str_AccountKey = container.getAccountKey();
                    Str_StorageURL = container.getStorageURL();
                    Str_ContainerName = container.getContainerName();
                    this.container = container.getContainer();
                    baseURL = container.getBaseURL();
                } else {
                    if (AppUtils.isOnline(mContext)) {
                        AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Problem in getting azure storage credencials. Try again", 0);
                    }
                }
            } else {
                if (AppUtils.isOnline(mContext)) {
                    AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Problem in getting azure storage credencials. Try again", 0);
                }
            }
        } else {
            if (AppUtils.isOnline(mContext)) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Problem in getting azure storage credencials. Try again", 0);
            }
        }
    }

    @Override
    public void onSyncProcessCompleted(boolean aResult, String tableName) {
        TAG = "onSyncProcessCompleted:";
        Log.d(MODULE, TAG + "- Sync completed");
        if (aResult) {
            AppUtils.showDialog(mContext, "Job details saved successfully.");
        } else {
            AppUtils.showDialog(mContext, "Sync failed!");
        }
    }


    /**
     * Draws freehand strokes into the fragment's shared bitmap. The constructor allocates an
     * ARGB_4444 bitmap of the size passed in, the screen size here, and wraps it in a canvas and
     * an empty path.
     */
    public class SignatureView extends View {
        /**
         * Movement under 5 px on both axes since the last recorded point is ignored, which filters
         * touch jitter.
         */
        private static final float TOUCH_TOLERANCE = 5;
        private float mX, mY;

        public SignatureView(Context context, int width, int height) {
            super(context);
            mBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_4444);
            mCanvas = new Canvas(mBitmap);
            mPath = new Path();

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The canvas is rebuilt around the same mBitmap, so the bitmap keeps its original
            // screen size whatever size the view is given.
            mCanvas = new Canvas(mBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Committed strokes are drawn from the bitmap first, with the stroke in progress drawn
            // on top as a path.
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
        }

        /**
         * Each touch-down starts a new path at the finger, so only the current stroke lives in
         * mPath.
         */
        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);

            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Curves to the midpoint with the last point as control, smoothing the stroke.
                // Example: last (10,10) and new (20,14) gives dx 10, so quadTo(10,10,15,12) and
                // the last point becomes (20,14).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }


        /**
         * Ends the stroke at the last point, paints it permanently into the bitmap through
         * mCanvas, and clears the path.
         */
        private void touch_up() {
            mPath.lineTo(mX, mY);
            mCanvas.drawPath(mPath, mPaint);
            mPath.reset();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;


                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            // Returning true for every event keeps the view receiving the later MOVE and UP events
            // of the same gesture.
            return true;// indicate event was handled
        }

    }

    /**
     * Downloads one image URL in the background and, when a bitmap comes back, writes it to the
     * WorkSignOff folder on external storage under imageName before showing it in the given image
     * view.
     */
    class ChecklistImageDownloader extends AsyncTask<String, Void, Bitmap> {

        Animation animation;
        ImageView bmImage;
        String imageName;

        public ChecklistImageDownloader(ImageView bmImage, String imageName) {
            this.bmImage = bmImage;
            this.imageName = imageName;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Decodes at full resolution (sample size 1) into RGB_565, which uses two bytes per pixel.
         * Any failure is logged and yields null, which onPostExecute skips.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            System.out.println("down img url-" + urldisplay);
            Bitmap mIcon11 = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urldisplay);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inSampleSize = 1;
                    mIcon11 = BitmapFactory.decodeStream(input, null, options);
                } finally {
                    input.close();
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return mIcon11;
        }

        /**
         * Runs on the main thread. When the folder is missing, mkdirs creates it and returns true,
         * so the first block writes the file. When the folder already exists, mkdirs returns
         * false, so the second block writes it. Images over 2000 px on either side are resized
         * with a 2000 by 2000 limit before saving.
         */
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                String folderName = "/TeamKonnect/WorkSignOff/";
                File files = new File(Environment.getExternalStorageDirectory() + folderName);
                if (!files.exists()) {
                    if (files.mkdirs()) {
                        File file = new File(Environment.getExternalStorageDirectory() + folderName + imageName);
                        try {
                            file.createNewFile();
                            if (result.getWidth() > 2000 || result.getHeight() > 2000) {
                                result = AppMediaUtil.getResizedBitmap(result, 2000, 2000);
                            }
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // The quality value 75 has no effect for PNG output.
                            result.compress(Bitmap.CompressFormat.PNG, 75, bytes);

                            byte[] byteArray = bytes.toByteArray();
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                fos.write(byteArray);
                            } finally {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    if (!files.mkdirs()) {
                        File file = new File(Environment.getExternalStorageDirectory() + folderName + imageName);
                        try {
                            file.createNewFile();
                            if (result.getWidth() > 2000 || result.getHeight() > 2000) {
                                result = AppMediaUtil.getResizedBitmap(result, 2000, 2000);
                            }
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.PNG, 75, bytes);

                            byte[] byteArray = bytes.toByteArray();
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                fos.write(byteArray);
                            } finally {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The bitmap is shown even if writing the file failed, since write errors are only
                // printed.
                if (result != null) {
                    bmImage.setImageBitmap(result);
                }

            }
        }
    }
}
