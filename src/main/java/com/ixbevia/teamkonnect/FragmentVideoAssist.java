/*
 * Shows the signed-in user's video-call notification count. onCreateView sets up the view and
 * retitles the shared action bar. Each time the fragment starts, a background
 * LoadVideoCallNotificationCount request keyed by AppUtils.G_USERID is sent. The reply comes back
 * through onCallNotificationCountLoaded, which fills the count text and may show a toast. That
 * callback relies on Txt_CallCount and mActivity already being set by onCreateView.
 */
package com.ixbevia.teamkonnect;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadVideoCallNotificationCount;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.listeners.VideoCallNotificationCountListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer › Video Assist (user type 3): the user's count of video-call support notifications,
 * loaded from the site's GetVideoCallSupportNotificationCount.
 */
public class FragmentVideoAssist extends Fragment implements VideoCallNotificationCountListener {
    public static final String MODULE = "FragmentVideoAssist";
    public static String TAG = "";

    AppCompatActivity mActivity;
    TextView Txt_CallCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_assist, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try {
            mActivity = (AppCompatActivity) getActivity();
            Txt_CallCount = (TextView) view.findViewById(R.id.txtCallCountInVA);
            // The action bar's custom view is shared with other screens, so this screen sets its
            // own title and hides the More button that other screens may show.
            View customNav = mActivity.getSupportActionBar().getCustomView();
            ((TextView) customNav.findViewById(R.id.textViewAppTitle)).setText("Video Assist");
            customNav.findViewById(R.id.btnMore).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mActivity, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            // The request starts from onStart rather than onCreateView, so the count is fetched
            // again whenever the fragment comes back into view. The thread-pool executor lets it
            // run alongside other AsyncTasks instead of queueing behind them.
            new LoadVideoCallNotificationCount(mActivity, this, params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mActivity, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onCallNotificationCountLoaded(boolean success, int count, int resultCode) {
        TAG = "onCallNotificationCountLoaded";
        Log.d(MODULE, TAG + " " + resultCode);
        // The reply can arrive after the fragment has been removed, when its views and activity
        // are no longer in use, so it is dropped then.
        if (!isAdded()) {
            return;
        }
        // The count is written whatever the result code, so a failed load still shows the count
        // the listener passed. Codes 3 and 4 add a network toast, 5 and 6 a load-failure toast,
        // and any other code shows none.
        Txt_CallCount.setText(String.valueOf(count));
        if (resultCode == 3 || resultCode == 4) {
            Toast.makeText(mActivity, "Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 5 || resultCode == 6) {
            Toast.makeText(mActivity, "Sorry, could not load the video call count.", Toast.LENGTH_SHORT).show();
        }
    }
}
