/*
 * Shows one project read from the local database. onCreate takes the project id from the
 * arguments, onCreateView finds the views and wires the wall button, and onStart fills in the
 * name, members and files. The project id read in onCreate is the state shared by those steps and
 * by GotoFragmentProjectWall, which passes it on unchanged to the wall. Failures while building
 * the view are only logged, while a failure loading the data is also reported through BugUtils.
 */
package com.ixbevia.teamkonnect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.ChatProjectFileAdapter;
import com.ixbevia.teamkonnect.adapters.ProjectInviteMemberAdapter;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.database.AppProjectHelper;

/**
 * A project's view (argument ARG_PROJECT_ID): its name, its members and the files shared in its
 * chat, read from the synced local tables, and the button to its wall.
 */
public class FragmentProjectView extends Fragment {

    public static final String MODULE = "FragmentProjectView";
    /**
     * Static, so every instance shares it; each method sets it to its own name before logging, and
     * exception logs show the name last set.
     */
    public static String TAG = "";
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    AppCompatActivity mActivity;
    Context mContext;
    /**
     * Stays empty when there are no arguments or no ARG_PROJECT_ID key, and that empty id is then
     * passed to every helper query and to the wall.
     */
    String Str_ProjectId = "";
    TextView lbl_ProjectName;
    Button btn_ProjectWall;
    RecyclerView recyclerView_Members;
    ListView lst_Files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        // The host must be an AppCompatActivity, whose support fragment manager
        // GotoFragmentProjectWall uses.
        mActivity = (AppCompatActivity) getActivity();
        mContext = getActivity();
        if (getArguments() != null) {
            Str_ProjectId = getArguments().getString(ARG_PROJECT_ID, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_project_view, container, false);
        try {
            lbl_ProjectName = (TextView) view.findViewById(R.id.lbl_ProjectName);
            btn_ProjectWall = (Button) view.findViewById(R.id.btn_ProjectWall);
            recyclerView_Members = (RecyclerView) view.findViewById(R.id.recyclerView_Members);
            // Without a layout manager a RecyclerView lays out no rows.
            recyclerView_Members.setLayoutManager(new LinearLayoutManager(mContext));
            lst_Files = (ListView) view.findViewById(R.id.lst_Files);
            btn_ProjectWall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoFragmentProjectWall();
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            // The data is read in onStart rather than onCreateView, so it is read again each time
            // the fragment starts, including on the way back from the wall through the back stack.
            AppProjectHelper helper = new AppProjectHelper(mContext);
            lbl_ProjectName.setText(helper.getProjectName(Str_ProjectId));
            recyclerView_Members.setAdapter(new ProjectInviteMemberAdapter(helper.getProjectMembers(Str_ProjectId)));
            lst_Files.setAdapter(new ChatProjectFileAdapter(mActivity, helper.getProjectFiles(Str_ProjectId)));
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            // Besides logging, a failed load is sent as an error report, passing whether an
            // activity is visible.
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    public void GotoFragmentProjectWall() {
        TAG = "GotoFragmentProjectWall";
        Log.d(MODULE, TAG);
        try {
            FragmentProjectWall fragment = new FragmentProjectWall();
            Bundle args = new Bundle();
            args.putString(ARG_PROJECT_ID, Str_ProjectId);
            fragment.setArguments(args);
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            // Replacing the content frame and adding to the back stack lets Back return here,
            // which runs onCreateView and onStart again.
            ft.replace(R.id.content_frame, fragment, "FragmentProjectWall");
            ft.addToBackStack("FragmentProjectWall");
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }
}
