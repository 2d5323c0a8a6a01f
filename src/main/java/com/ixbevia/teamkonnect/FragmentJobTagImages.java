/*
 * Shows a job's tagged images in a grid and opens a tapped image in an external viewer. onCreate
 * reads JobId and JobTitle from the arguments. onCreateView loads the job's assets through
 * AppAssetsHelper.getJobAssets into Lst_Assets and binds them to the inner TagImageAdapter. The
 * adapter and the click handler share Lst_Assets, so a grid position indexes the same asset in
 * both. Each cell loads its image from the asset's download URL with Picasso.
 */
package com.ixbevia.teamkonnect;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.database.AppAssetsHelper;
import com.ixbevia.teamkonnect.database.classes.AssetsClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The images tagged to a job (its Assets rows, entity 5, synced from the server), opened from the
 * job overview or details with JobId and JobTitle. Each shows from its download URL; a tap opens
 * it in the device's viewer.
 */
public class FragmentJobTagImages extends Fragment implements AdapterView.OnItemClickListener {
    public static final String MODULE = "FragmentJobTagImages";
    public static String TAG = "";

    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";

    AppCompatActivity mActivity;
    Context mContext;
    /**
     * Both are null when the fragment has no arguments; the null id is then passed as is to
     * getJobAssets.
     */
    String Str_JobId, Str_Job_Title;
    GridView grid_TagImages;
    TextView lbl_Empty;
    /**
     * Assigned in onCreateView, it backs the adapter and is read by onItemClick by position.
     */
    ArrayList<AssetsClass> Lst_Assets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mContext = getActivity();
        mActivity = (AppCompatActivity) getActivity();
        if (getArguments() != null) {
            Str_JobId = getArguments().getString(ARG_JOB_ID);
            Str_Job_Title = getArguments().getString(ARG_JOB_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View rootView = inflater.inflate(R.layout.fragment_job_tag_images, container, false);
        try {
            ((TextView) rootView.findViewById(R.id.lblTagImagesJobTitle)).setText(Str_Job_Title);
            lbl_Empty = (TextView) rootView.findViewById(R.id.lblEmptyTagImages);
            grid_TagImages = (GridView) rootView.findViewById(R.id.gridTagImages);
            ((Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore)).setVisibility(View.GONE);

            // The assets are reloaded on each view creation, so coming back through Back queries
            // the table again.
            Lst_Assets = new AppAssetsHelper(mContext).getJobAssets(Str_JobId);
            grid_TagImages.setAdapter(new TagImageAdapter());
            grid_TagImages.setOnItemClickListener(this);
            // Only the empty label is toggled; an empty grid stays in the layout.
            lbl_Empty.setVisibility(Lst_Assets.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = Lst_Assets.get(position).getFileDownloadURL();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*"));
        } catch (ActivityNotFoundException e) {
            AppUtils.showAlert(mActivity, "Tagged Images", "No handler for this type of file.", 0);
        }
    }

    class TagImageAdapter extends ArrayAdapter<AssetsClass> {
        TagImageAdapter() {
            // ArrayAdapter keeps the list it is given, so the adapter reads Lst_Assets itself, not
            // a copy.
            super(mContext, R.layout.item_job_tag_image, Lst_Assets);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused and only its name and image are reset.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_job_tag_image, parent, false);
            }
            AssetsClass asset = getItem(position);
            ((TextView) convertView.findViewById(R.id.lblTagImageName)).setText(asset.getName());
            ImageView image = (ImageView) convertView.findViewById(R.id.imgTagImage);
            // The placeholder shows until the download finishes. Loading into a recycled ImageView
            // replaces any earlier Picasso request for that view.
            Picasso.with(mContext).load(asset.getFileDownloadURL()).placeholder(R.drawable.ic_doc_image).into(image);
            return convertView;
        }
    }
}
