/*
 * Binds tasks to item_view_task rows. Each row shows the title, the linked record name with an
 * entity icon, comment and child counts, a checklist marker, the creation date, star and tick
 * icons, and a work sign-off check box. Rows are recycled through a ViewHolder. The check box
 * listener is created once per inflated row and reads the row's current position from the check
 * box tag that getView sets on each bind. Checking a box marks that task in items, clears the mark
 * on every other task, and stores the task in the static selectedTasksId that getSelectedIds
 * exposes. A separate method opens FragmentViewTaskList for a contact through the activity's
 * fragment manager.
 */
package com.ixbevia.teamkonnect.adapters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.FragmentViewTaskList;
import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.ContactClass;
import com.ixbevia.teamkonnect.classes.JobTaskClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JobTaskListAdapter extends ArrayAdapter<JobTaskClass> {

    private Typeface tf_dosis_bold;
    private Typeface tf_dosis_light;

    public static final String MODULE = "JobTaskListAdapter";
    public static String TAG = "";
    public static String FRAGMENT_TITLE = "";

    /**
     * Static, so it is shared by every instance and outlives the adapter. The constructor resets
     * it to null, which discards a selection made through an earlier adapter.
     */
    private static JobTaskClass selectedTasksId;
    AppCompatActivity context;
    ArrayList<JobTaskClass> items;
    boolean isOptionVisible = false;
    int mOptionCode = 0;
    private FragmentManager mManager;


    public JobTaskListAdapter(AppCompatActivity context, ArrayList<JobTaskClass> items) {
        super(context, R.layout.item_view_task, items);
        this.context = context;
        this.items = items;
        mManager = context.getSupportFragmentManager();
        tf_dosis_light = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");

        selectedTasksId = null;

        System.out.println(items.toString());


    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JobTaskClass getItem(int position) {
        return items.get(position);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater currentRowInflater = context.getLayoutInflater();
        ViewHolder currentRow ;


        if(convertView == null ) {
            convertView = currentRowInflater.inflate(R.layout.item_view_task, null);

            currentRow = new ViewHolder();

            currentRow.txtTaskDetails = (TextView) convertView.findViewById(R.id.textViewItemServiceVT);

            currentRow.txtCompanyName = (TextView) convertView.findViewById(R.id.textViewItemCompanyNameVT);

            currentRow.txtCommentCount = (TextView) convertView.findViewById(R.id.textViewItemCommentCountVT);

            currentRow.txtTaskHour = (TextView) convertView.findViewById(R.id.textViewItemTaskHourVT);

            currentRow.txtTaskDate = (TextView) convertView.findViewById(R.id.textViewItemTaskDateVT);

            currentRow.imgTick = (ImageView) convertView.findViewById(R.id.imageViewItemTickVT);

            currentRow.imgStar = (ImageView) convertView.findViewById(R.id.imageViewItemStarVT);

            currentRow.chkWorkSignOff = (CheckBox) convertView.findViewById(R.id.chkWorkSignOffOnTaskList);

            currentRow.Img_Checklist=(ImageView)convertView.findViewById(R.id.img_checklist);

            // Created only when the row is inflated, so the captured position is that of the row's
            // first binding and cannot be relied on after recycling.
            currentRow.chkWorkSignOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The row is recycled, so the current position is read from the check box tag
                    Object tag = buttonView.getTag();
                    // The captured position is used only when no Integer tag has been set yet.
                    int rowPosition = tag instanceof Integer ? (Integer) tag : position;

                    // Checking keeps a single selection. For example, checking row 2 of 4 sets row
                    // 2's flag to true and clears the flags of rows 0, 1 and 3.
                    if(isChecked)
                    {

                        selectedTasksId = getItem(rowPosition);
                        items.get(rowPosition).setWorkSignOffCheck("true");
                        for (int i = 0; i < items.size(); i++) {
                            if (rowPosition != i) {
                                items.get(i).setWorkSignOffCheck("");
                            }
                        }

                    }
                    else
                    {
                        // Unchecking clears the flag, and also selectedTasksId when it holds this
                        // task.
                        items.get(rowPosition).setWorkSignOffCheck("");
                        // The comparison is by reference, so a different object holding equal data
                        // leaves the selection in place.
                        if (selectedTasksId == getItem(rowPosition)) {
                            selectedTasksId = null;
                        }
                    }
                    // The redraw rebinds visible rows so other boxes drop their marks. setChecked
                    // during that rebind can fire this listener again, but only for boxes whose
                    // state actually changes.
                    JobTaskListAdapter.this.notifyDataSetChanged();
                }
            });






            // This keyed tag holds the check box and is separate from the unkeyed tag slot that
            // carries the ViewHolder for recycling.
            convertView.setTag(R.id.chkWorkSignOffOnTaskList,currentRow.chkWorkSignOff);
            convertView.setTag(currentRow);


        }else {
            currentRow = (ViewHolder) convertView.getTag();
        }

        JobTaskClass currentItem = getItem(position);

        if( currentRow.txtTaskDetails != null) {
            currentRow.txtTaskDetails.setTypeface(tf_dosis_bold);
            currentRow.txtTaskDetails.setText(currentItem.getTaskTitle());

        }
        if ( currentRow.txtCompanyName!= null ) {
            currentRow.txtCompanyName.setTypeface(tf_dosis_light);
            currentRow.txtCompanyName.setText(currentItem.getRecordName());


            if ( currentRow.txtCompanyName!= null )
            {
                // Starts as null, so an entity id outside the listed ones clears any icon a
                // recycled row still shows.
                Drawable drawableUser = null;

                if(currentItem.getEntityId().equals("1"))
                {
                    drawableUser = GetDrawable(R.drawable.business_tasklist);
                }
                else if(currentItem.getEntityId().equals("2"))
                {
                    drawableUser = GetDrawable(R.drawable.contact_tasklist);
                }
                else if(currentItem.getEntityId().equals("3"))
                {
                    drawableUser = GetDrawable(R.drawable.call_tasklist);
                }

                else if(currentItem.getEntityId().equals("5"))
                {
                    drawableUser = GetDrawable(R.drawable.job_tasklist);
                }
                else if(currentItem.getEntityId().equals("8"))
                {
                    drawableUser = GetDrawable(R.drawable.case_tasklist);
                }
                else if(currentItem.getEntityId().equals("20"))
                {
                    drawableUser = GetDrawable(R.drawable.ic_vehicle);
                }


                currentRow.txtCompanyName.setCompoundDrawablesWithIntrinsicBounds(drawableUser, null, null, null);
            }
        }

        // The marker is hidden first and shown further down only for a positive checklist count.
        currentRow.Img_Checklist.setVisibility(View.GONE);
        if(currentRow.txtCommentCount != null)
        {
            currentRow.txtCommentCount.setTypeface(tf_dosis_light);
            currentRow.txtCommentCount.setText(currentItem.getCommentCount());
            Drawable drawableUser = GetDrawable(R.drawable.icon_message);
            currentRow.txtCommentCount.setCompoundDrawablesWithIntrinsicBounds(drawableUser, null, null, null);
        }


        // Only a parent id equal to the all-zero GUID or to an empty string gets the parent-task
        // icon. Any other id, and also a null one, gets the child-task icon.
        if ( currentItem.getParentTaskId() != null && (currentItem.getParentTaskId().equals("00000000-0000-0000-0000-000000000000") ||
                    currentItem.getParentTaskId().equals("")) ) {


            Drawable draw = GetDrawable(R.drawable.parenttask);
            currentRow.txtTaskDetails.setCompoundDrawablesWithIntrinsicBounds(draw,null,null, null);


        } else {
            Drawable draw = GetDrawable(R.drawable.childtask);
            currentRow.txtTaskDetails.setCompoundDrawablesWithIntrinsicBounds(draw,null,null, null);
        }






        // A null or empty count hides the marker. Integer.parseInt throws NumberFormatException
        // for a non-numeric count, and getView does not catch it.
        if (currentItem.getChecklistCount()!=null && !currentItem.getChecklistCount().equals("") && Integer.parseInt(currentItem.getChecklistCount())>0)
        {
            currentRow.Img_Checklist.setVisibility(View.VISIBLE);
        }
        else
        {
            currentRow.Img_Checklist.setVisibility(View.GONE);
        }





        // The child-count view is shown only for a count above zero, so 3 shows it and 0 hides it.
        if (currentItem.getChildCount()!=null && !currentItem.getChildCount().equals("") && Integer.parseInt(currentItem.getChildCount())>0)
        {
            currentRow.txtTaskHour.setVisibility(View.VISIBLE);
        }
        else
        {
            currentRow.txtTaskHour.setVisibility(View.GONE);
        }


        if(currentRow.txtTaskHour != null)
        {
            currentRow.txtTaskHour.setTypeface(tf_dosis_light);
            currentRow.txtTaskHour.setText(currentItem.getChildCount());
            Drawable draw = GetDrawable(R.drawable.parentwithchildtask);
            currentRow.txtTaskHour.setCompoundDrawablesWithIntrinsicBounds(draw,null,null, null);
        }


        if(currentRow.txtTaskDate != null)
        {
            currentRow.txtTaskDate.setTypeface(tf_dosis_light);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
            // Drops the first five characters and the last one of the creation value, then parses
            // the rest as epoch milliseconds; for example, Date(1500000000000) becomes
            // 1500000000000. A value of fewer than seven characters, or one with a non-numeric
            // middle, throws.
            long time = Long.parseLong(currentItem.getCraetedOn().substring(5,currentItem.getCraetedOn().length()-1));

            String date = sdf.format(new Date(time));
            currentRow.txtTaskDate.setText(date);

            Date dt1 = new Date(time);
            Date dt = new Date();
            // Any creation time earlier than now turns the date red. Only times at or after the
            // moment of binding keep the dark colour.
            if (dt1.compareTo(dt) < 0) {
                currentRow.txtTaskDate.setTextColor(Color.RED);
            } else {
                currentRow.txtTaskDate.setTextColor(Color.parseColor("#24223A"));

            }

        }
        if (currentRow.imgStar != null) {
            // Red is matched before Orange, Orange maps to the yellow star, and any other value
            // shows the blue star.
            if (currentItem.getStarIcon().contains("Red")) {
                currentRow.imgStar.setImageResource(R.drawable.ic_star_red);

            }

            else if (currentItem.getStarIcon().contains("Orange")) {
                currentRow.imgStar.setImageResource(R.drawable.ic_star_yellow);
            }
            else {
                currentRow.imgStar.setImageResource(R.drawable.ic_star_blue);
            }
        }

        if (currentRow.imgTick != null) {
            if (currentItem.getTickIcon().contains("Green")) {
                currentRow.imgTick.setImageResource(R.drawable.ic_tick_green);
            }
            else if (currentItem.getTickIcon().contains("Blue")) {
                currentRow.imgTick.setImageResource(R.drawable.ic_tick_blue);
            }
            else {
                currentRow.imgTick.setImageResource(R.drawable.ic_tick_gray);
            }
        }

        // The sign-off check box shows only for tasks with events and without a green tick
        if( currentRow.chkWorkSignOff!=null)
        {
            // The tag is set before setChecked, so a listener fired during this bind acts on this
            // row's position.
            currentRow.chkWorkSignOff.setTag(position);
            if( !currentItem.getEventsCount().equals("0") && !currentItem.getTickIcon().contains("Green")  ) {
                currentRow.chkWorkSignOff.setVisibility(View.VISIBLE);

                // Any non-empty flag, not only the string true, shows the box checked.
                if(!currentItem.getWorkSignOffCheck().equals(""))
                {
                    currentRow.chkWorkSignOff.setChecked(true);
                }
                else
                {
                    currentRow.chkWorkSignOff.setChecked(false);
                }



            } else {
                currentRow.chkWorkSignOff.setVisibility(View.GONE);
            }
        }


        return convertView;

    }


    /**
     * Returns the checked task, or null if none is checked since the latest adapter was built.
     */
    public static JobTaskClass getSelectedIds(){
        return selectedTasksId;
    }


    public Date getDate() {
        return new Date();
    }

    /**
     * Stores the option, then posts the redraw to the UI thread, so this may be called from a
     * background thread.
     */
    public void setContactMenuOption(int selectedType) {

        isOptionVisible = true;
        mOptionCode = selectedType;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Called several times per bind, and each call decodes a new bitmap from resources.
     */
    public Drawable GetDrawable(int nResourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), nResourceId);
        return new BitmapDrawable(this.context.getResources(), bitmap);
    }

    /**
     * Wraps the contact in a bundle under B_ContactObject and replaces content_frame with
     * FragmentViewTaskList. The transaction is added to the back stack under FRAGMENT_TITLE, so
     * back reverses the replacement. Exceptions are logged, and an OutOfMemoryError is caught
     * without logging.
     */
    protected void GotoViewTaskFragment(ContactClass aContact) {

        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, TAG);
        try {

            Bundle bundle = new Bundle();
            bundle.putParcelable("B_ContactObject", aContact);

            Log.d(MODULE, TAG + " Company Id is Befor Passed In Adapter " + aContact.getCompanyID());

            FragmentViewTaskList mFragmentAllTask = new FragmentViewTaskList();
            mFragmentAllTask.setArguments(bundle);
            FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
            mFragmentTransaction.replace(R.id.content_frame, mFragmentAllTask, FRAGMENT_TITLE);
            mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            mFragmentTransaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError E) {

        }

    }

    public static class ViewHolder {
        private TextView txtTaskDetails;
        private TextView txtCompanyName;
        private TextView txtCommentCount;
        private TextView txtTaskHour;
        private TextView txtTaskDate;
        private ImageView imgTick;
        private ImageView imgStar;
        private ImageView Img_Checklist;
        private CheckBox chkWorkSignOff;

    }

}
