/*
 * Lists project categories with their projects and handles the row and button actions. onCreate
 * takes the activity's fragment manager, and onCreateView wires the buttons, the child-row click
 * and the action bar title. LoadProjects reloads the data and runs on each start, on accept,
 * decline and favourite, and after the category dialog saves. Each load replaces Lst_Categories,
 * builds a new adapter from it and expands every group. That keeps the group and child positions
 * the click handler receives in step with the list.
 */
package com.ixbevia.teamkonnect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.ExpandProjectListAdapter;
import com.ixbevia.teamkonnect.adapters.ProjectCategoryListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.database.AppProjectCategory;
import com.ixbevia.teamkonnect.database.AppProjectHelper;
import com.ixbevia.teamkonnect.pojo.ProjectCategory;
import com.ixbevia.teamkonnect.pojo.ProjectList;

import java.util.ArrayList;

/**
 * The projects list: the project categories (the user's favourites first) with the projects the
 * user owns or is a member of, read from the synced local tables. A pending invitation is accepted
 * or declined on its row, a category's star marks it a favourite, and an accepted project's row
 * opens its view. Add Category and Edit Category (a list of the categories) open
 * DialogFragAddEditCategory, which reloads the list when saved.
 */
public class FragmentProjects extends Fragment implements ExpandProjectListAdapter.OnActionClickedListener,
        DialogFragAddEditCategory.onTaskAddedToCat {

    public static final String MODULE = "FragmentProjects";
    public static String TAG = "";
    /**
     * This is the key FragmentProjectView reads its project id from.
     */
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    AppCompatActivity mActivity;
    Context mContext;
    /**
     * The activity's support fragment manager, taken in onCreate and used for the category dialog
     * and for navigation.
     */
    private FragmentManager mManager;
    ExpandableListView expLst_Projects;
    Button btn_AddCategory, btn_EditCategory;
    /**
     * Replaced on each LoadProjects; the child-click handler indexes it by group and child
     * position, which match the adapter built from this same list.
     */
    ArrayList<ProjectCategory> Lst_Categories = new ArrayList<ProjectCategory>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mActivity = (AppCompatActivity) getActivity();
        mContext = getActivity();
        mManager = mActivity.getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View view = inflater.inflate(R.layout.fragment_projects, container, false);
        try {
            expLst_Projects = (ExpandableListView) view.findViewById(R.id.expLst_Projects);
            btn_AddCategory = (Button) view.findViewById(R.id.btn_AddCategory);
            btn_EditCategory = (Button) view.findViewById(R.id.btn_EditCategory);
            btn_AddCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowCategoryDialog(null);
                }
            });
            btn_EditCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowCategoryList();
                }
            });
            expLst_Projects.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    ProjectList project = Lst_Categories.get(groupPosition).getListProjects().get(childPosition);
                    // A project opens once the invitation is accepted.
                    if (project.getIsAccepted().equals("1")) {
                        GotoFragmentProjectView(project.getProjectId());
                    }
                    return true;
                }
            });
            // This needs the action bar to have a custom view containing textViewAppTitle;
            // otherwise the resulting exception is only logged.
            View actionBar = mActivity.getSupportActionBar().getCustomView();
            ((TextView) actionBar.findViewById(R.id.textViewAppTitle)).setText("Projects");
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
        // Loaded on each start, so the list is current whenever the fragment comes back into view.
        LoadProjects();
    }

    private void LoadProjects() {
        TAG = "LoadProjects";
        Log.d(MODULE, TAG);
        try {
            // Categories for the current user, each carrying its projects.
            Lst_Categories = new AppProjectCategory(mContext).getProjectCategoriesWithProjects(AppUtils.G_USERID);
            // A new adapter on each load, with this fragment receiving the accept, decline and
            // favourite actions.
            expLst_Projects.setAdapter(new ExpandProjectListAdapter(mContext, Lst_Categories, this));
            // Every group is expanded so all projects show without a tap; for example, three
            // categories expand groups 0, 1 and 2.
            for (int i = 0; i < Lst_Categories.size(); i++) {
                expLst_Projects.expandGroup(i);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /** The add (category null) or edit dialog, which calls onTaskAddedToCat back when saved. */
    private void ShowCategoryDialog(ProjectCategory category) {
        TAG = "ShowCategoryDialog";
        Log.d(MODULE, TAG);
        DialogFragAddEditCategory dialog = new DialogFragAddEditCategory();
        Bundle args = new Bundle();
        // Only an edited category passes its id and name; a new one gets an empty bundle.
        if (category != null) {
            args.putString("ProjectCategoryID", category.getProjectCategoryId());
            args.putString("ProjectCategoryName", category.getProjectCategoryName());
        }
        dialog.setArguments(args);
        // The target fragment lets the dialog reach this fragment through getTargetFragment.
        dialog.setTargetFragment(this, 0);
        dialog.show(mManager, "DialogFragAddEditCategory");
    }

    /** The categories to pick the one to edit. */
    private void ShowCategoryList() {
        TAG = "ShowCategoryList";
        Log.d(MODULE, TAG);
        // A fresh read of every category; the picked index selects from this same list, so the
        // tapped row is the category edited.
        final ArrayList<ProjectCategory> categories = new AppProjectCategory(mContext).getProjectCategories();
        new AlertDialog.Builder(mContext)
                .setTitle("Edit Category")
                .setAdapter(new ProjectCategoryListAdapter(mActivity, categories), (d, which) -> ShowCategoryDialog(categories.get(which)))
                .show();
    }

    public void GotoFragmentProjectView(String projectId) {
        TAG = "GotoFragmentProjectView";
        Log.d(MODULE, TAG);
        try {
            FragmentProjectView fragment = new FragmentProjectView();
            Bundle args = new Bundle();
            args.putString(ARG_PROJECT_ID, projectId);
            fragment.setArguments(args);
            // Replacing the content frame and adding to the back stack lets Back return to the
            // list, which reloads on start.
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, "FragmentProjectView");
            ft.addToBackStack("FragmentProjectView");
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    public void acceptClicked(int groupPosition, int childPosition, ProjectList item) {
        TAG = "acceptClicked";
        Log.d(MODULE, TAG);
        // Marks the user's membership as accepted and reloads so the row shows its new state.
        new AppProjectHelper(mContext).updateMemberStatus(item.getProjectId(), AppUtils.G_USERID, true);
        LoadProjects();
    }

    @Override
    public void declineClicked(int groupPosition, int childPosition, ProjectList item) {
        TAG = "declineClicked";
        Log.d(MODULE, TAG);
        // The same update with false records a decline, followed by a reload.
        new AppProjectHelper(mContext).updateMemberStatus(item.getProjectId(), AppUtils.G_USERID, false);
        LoadProjects();
    }

    @Override
    public void favoriteClicked(int groupPosition, ProjectCategory item) {
        TAG = "favoriteClicked";
        Log.d(MODULE, TAG);
        // Toggles the category's favourite mark for this user, then reloads, since the favourites
        // are listed first.
        new AppProjectCategory(mContext).toggleFavourite(item.getProjectCategoryId(), AppUtils.G_USERID);
        LoadProjects();
    }

    @Override
    public void onTaskAddedToCat() {
        TAG = "onTaskAddedToCat";
        Log.d(MODULE, TAG);
        // Called back by the category dialog after a save, and reloads so a new or renamed
        // category shows.
        LoadProjects();
    }
}
