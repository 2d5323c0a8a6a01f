/*
 * Turns a list of notification records into list rows built from one layout. Each row holds two
 * alternative panels: one for entity id "10" and one for every other entity, so a bound row shows
 * at most one of them. getView inflates a row only once and caches its child views in a ViewHolder
 * stored as the row tag. Recycled rows are only rebound, so each branch must reset whatever an
 * earlier item left behind. Icons come from GetDrawable. setContactMenuOption posts a refresh, and
 * GotoViewTaskFragment uses the constructor's fragment manager to swap in a task view.
 */
package com.ixbevia.teamkonnect.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.FragmentViewTaskList;
import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.ContactClass;
import com.ixbevia.teamkonnect.classes.NotificationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NotificationListAdapter  extends ArrayAdapter<NotificationClass> {
    /**
     * Static and mutable, so every instance shares it. GotoViewTaskFragment uses it as both the
     * fragment tag and the back-stack entry name, and it stays empty unless it is set from outside
     * this class.
     */
    public static String FRAGMENT_TITLE = "";
    public static final String MODULE = "TaskListAdapter";
    /**
     * Overwritten with the current method name just before logging, so its value is whichever
     * method ran last in any instance.
     */
    public static String TAG = "";
    boolean isOptionVisible=false;
    int mOptionCode=0;
    AppCompatActivity context;
    ArrayList<NotificationClass> items;
    private FragmentManager mManager;
    /**
     * Loaded once from assets in the constructor and reused for every row, so the font files are
     * read once per adapter rather than once per bind.
     */
    private Typeface  tf_dosis_book,tf_dosis_light,tf_dosis_bold;

    /**
     * The items list is kept by reference, not copied, and is the same list given to super. A
     * caller that changes it must call notifyDataSetChanged before getCount and getItem show the
     * change. The activity is needed for its layout inflater and its support fragment manager.
     */
    public NotificationListAdapter(AppCompatActivity context, ArrayList<NotificationClass> items) {
        super(context, R.layout.item_notificationnew, items);
        this.context = context;
        this.items = items;
        mManager = context.getSupportFragmentManager();
        tf_dosis_book=Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_light=Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold=Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NotificationClass getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        ViewHolder viewHolder;
        View row;
        // Child lookups and font setup run only when a row is first inflated. A recycled row
        // already carries the holder and the fonts, so this block runs once per row view, not once
        // per bind.
        if (convertView == null) {
            // Inflating with a null parent leaves the root's layout_ attributes with no parent to
            // resolve against, so the list gives the row default layout params.
            row = inflater.inflate(R.layout.item_notificationnew, null);
            viewHolder = new ViewHolder();
            viewHolder.lbl_TaskDetail = (TextView) row.findViewById(R.id.textViewItemServiceVT);
            viewHolder.lbl_CompanyName = (TextView) row.findViewById(R.id.textViewItemCompanyNameVT);
            viewHolder.lbl_CommentCount= (TextView) row.findViewById(R.id.textViewItemCommentCountVT);
            viewHolder.lbl_TaskHour= (TextView) row.findViewById(R.id.textViewItemTaskHourVT);
            viewHolder.lbl_TaskDate= (TextView) row.findViewById(R.id.textViewItemTaskDateVT);
            viewHolder.lbl_nmsg= (TextView) row.findViewById(R.id.tv_item_nmsg);
            viewHolder.opp_details= (ConstraintLayout) row.findViewById(R.id.opp_details);
            viewHolder.task_details= (LinearLayout) row.findViewById(R.id.task_details);
            viewHolder.lbl_TaskDetail.setTypeface(tf_dosis_bold);
            viewHolder.lbl_CompanyName.setTypeface(tf_dosis_book);
            viewHolder.lbl_CommentCount.setTypeface(tf_dosis_book);
            viewHolder.lbl_TaskHour.setTypeface(tf_dosis_book);
            viewHolder.lbl_TaskDate.setTypeface(tf_dosis_book);
            viewHolder.lbl_nmsg.setTypeface(tf_dosis_book);
            viewHolder.Img_Tick = (ImageView) row.findViewById(R.id.imageViewItemTickVT);
            viewHolder.Img_Star = (ImageView) row.findViewById(R.id.imageViewItemStarVT);
            viewHolder.txt_Title = (TextView) row.findViewById(R.id.txt_Title);
            viewHolder.txt_Sub1 = (TextView) row.findViewById(R.id.txt_Sub1);
            viewHolder.txt_Sub2 = (TextView) row.findViewById(R.id.txt_Sub2);
            viewHolder.txt_Price = (TextView) row.findViewById(R.id.txt_Price);
            viewHolder.lbl_NextCallDue = (TextView) row.findViewById(R.id.lbl_NextCallDue);
            viewHolder.txt_NextCallDue = (TextView) row.findViewById(R.id.txt_NextCallDue);
            viewHolder.lbl_Stage = (TextView) row.findViewById(R.id.lbl_Stage);
            viewHolder.txt_Stage = (TextView) row.findViewById(R.id.txt_Stage);
            viewHolder.imgView_Call = (ImageView) row.findViewById(R.id.imgView_Call);
            // This is only a starting state. The binding below sets the visibility of both panels
            // for every item, whichever branch it takes.
            viewHolder.opp_details.setVisibility(View.VISIBLE);
            viewHolder.txt_Title.setTypeface(tf_dosis_bold);
            viewHolder.txt_Sub1.setTypeface(tf_dosis_book);
            viewHolder.txt_Sub2.setTypeface(tf_dosis_book);
            viewHolder.txt_Price.setTypeface(tf_dosis_book);
            viewHolder.lbl_NextCallDue.setTypeface(tf_dosis_book);
            viewHolder.txt_NextCallDue.setTypeface(tf_dosis_book);
            viewHolder.lbl_Stage.setTypeface(tf_dosis_book);
            viewHolder.txt_Stage.setTypeface(tf_dosis_book);
            row.setTag(viewHolder);
        } else {
            row = convertView;
            viewHolder = (ViewHolder) row.getTag();
        }
        final NotificationClass obj = getItem(position);
        // An item whose getIsTask() is anything else gets no binding, and both panels are
        // hidden. A null getIsTask() throws here.
        if(obj.getIsTask().equals("1") || obj.getIsTask().equals("2")) {
            // Entity id "10" fills the opp_details panel, and any other id fills task_details. A
            // null entity id throws here. Both branches then bind the same task labels, so the
            // hidden panel's views still receive data.
            if (obj.getEntityId().equals("10")) {
                viewHolder.opp_details.setVisibility(View.VISIBLE);
                viewHolder.task_details.setVisibility(View.GONE);
                if (viewHolder.txt_Title != null) {
                    viewHolder.txt_Title.setText(obj.getTaskTitle());
                }

                if (viewHolder.txt_Sub1 != null) {
                    viewHolder.txt_Sub1.setText(obj.getRecordName());
                }
                // txt_Sub2 is set again from getNotificationMessage further down. The text that
                // finally shows is the notification message, not the record name.
                if (viewHolder.txt_Sub2 != null) {
                    viewHolder.txt_Sub2.setText(obj.getRecordName());
                }
                if (viewHolder.txt_Price != null) {
                    // A null or empty total shows zero. Otherwise the string is parsed as a double
                    // and printed with two decimals in the default locale, so "1234.5" becomes
                    // €1234.50. A non-numeric total throws NumberFormatException and stops the
                    // bind.
                    if (TextUtils.isEmpty(obj.getOpportunityTotalValue()))
                        viewHolder.txt_Price.setText("\u20ac" + String.format("%.2f", Double.parseDouble("0")));
                    else
                        viewHolder.txt_Price.setText(
                                "\u20ac" + String.format("%.2f", Double.parseDouble(obj.getOpportunityTotalValue())));
                }
                if (viewHolder.txt_NextCallDue != null) {
                    if (!TextUtils.isEmpty(obj.getDueOn()) ) {
                        // Formatting in GMT shows the UTC calendar day of the stored instant,
                        // whatever zone the device is in.
                        SimpleDateFormat SDF1 = new SimpleDateFormat("dd/MM/yyyy");
                        SDF1.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // Strip the wrapper around the epoch milliseconds in the date string
                        String L = obj.getDueOn().substring(5, obj.getDueOn().length() - 1);

                        // After the trim, the middle of the string must be a plain long. A due
                        // string shorter than six characters, or one with a non-numeric middle,
                        // throws and stops the bind. For example, a middle of 86400000 is one day
                        // after the epoch and shows as 02/01/1970.
                        long LL = Long.parseLong(L);
                        String x = SDF1.format(new Date(LL));
                        viewHolder.txt_NextCallDue.setText(x);
                    } else {
                        // Cleared explicitly so that a recycled row does not keep the previous
                        // item's due date.
                        viewHolder.txt_NextCallDue.setText("");
                    }
                }
                if (viewHolder.txt_Stage != null) {
                    // The stage name is shown as given; nothing here maps it to an icon.
                    viewHolder.txt_Stage.setText(obj.getCallStageName());
                }
                if (viewHolder.txt_Sub2 != null) {
                    viewHolder.txt_Sub2.setText(obj.getNotificationMessage());
                }
                if (viewHolder.lbl_TaskDetail != null) {
                    viewHolder.lbl_TaskDetail.setText(obj.getTaskTitle());
                }
                // An all-zero or empty parent id gets the parent-task icon. A null id, or any
                // other value, gets the child-task icon.
                if (obj.getParentTaskId() != null && (obj.getParentTaskId().equals("00000000-0000-0000-0000-000000000000") || obj.getParentTaskId().equals(""))) {
                    Drawable left = GetDrawable(R.drawable.parenttask);
                    viewHolder.lbl_TaskDetail.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                } else {
                    Drawable left = GetDrawable(R.drawable.childtask);
                    viewHolder.lbl_TaskDetail.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
                // The child-count label is shown only when the count parses to a number above
                // zero; null, empty and zero hide it. A non-numeric count throws from parseInt.
                // The GONE branch is needed because a recycled row may still show the label from
                // an earlier item.
                if (obj.getChildCount() != null && !obj.getChildCount().equals("") && Integer.parseInt(obj.getChildCount()) > 0) {
                    viewHolder.lbl_TaskHour.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lbl_TaskHour.setVisibility(View.GONE);
                }
                if (viewHolder.lbl_CompanyName != null) {
                    viewHolder.lbl_CompanyName.setText(obj.getRecordName());
                    // In this branch the entity id is already "10", and none of the cases below
                    // match it. left therefore stays null, and the call after the chain removes
                    // any left icon the recycled label still has.
                    Drawable left = null;
                    if (obj.getEntityId().equals("1"))
                        left = GetDrawable(R.drawable.business_tasklist);
                    else if (obj.getEntityId().equals("2"))
                        left = GetDrawable(R.drawable.contact_tasklist);
                    else if (obj.getEntityId().equals("3"))
                        left = GetDrawable(R.drawable.call_tasklist);
                    else if (obj.getEntityId().equals("5"))
                        left = GetDrawable(R.drawable.job_tasklist);
                    else if (obj.getEntityId().equals("8"))
                        left = GetDrawable(R.drawable.case_tasklist);
                    else if (obj.getEntityId().equals("15"))
                        left = GetDrawable(R.drawable.ic_videocall_list);
                    else if (obj.getEntityId().equals("16"))
                        left = GetDrawable(R.drawable.ic_task_list_members);
                    else if (obj.getEntityId().equals("20"))
                        left = GetDrawable(R.drawable.ic_vehicle);
                    viewHolder.lbl_CompanyName.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
                if (viewHolder.lbl_CommentCount != null) {
                    viewHolder.lbl_CommentCount.setText(obj.getCommentCount());
                    Drawable left = GetDrawable(R.drawable.icon_message);
                    viewHolder.lbl_CommentCount.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
                // The text and icon are set even when the label was hidden above. Visibility alone
                // decides whether the user sees them.
                if (viewHolder.lbl_TaskHour != null) {
                    viewHolder.lbl_TaskHour.setText(obj.getChildCount());
                    Drawable left = GetDrawable(R.drawable.parentwithchildtask);
                    viewHolder.lbl_TaskHour.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
                if (viewHolder.lbl_TaskDate != null) {
                    SimpleDateFormat sdf;
                    Date d;
                    try {
                        sdf = new SimpleDateFormat("MMM dd");
                        // Uses the same trim as the due date, but formats as "MMM dd" in the
                        // device's default zone and locale. For example, a stamp from early March
                        // shows as "Mar 05".
                        long LL = Long.parseLong(obj.getCraetedOn().substring(5, obj.getCraetedOn().length() - 1));
                        String datet = sdf.format(new Date(LL));
                        viewHolder.lbl_TaskDate.setText(datet);
                        Date curr_date = new Date();
                        d = new Date(LL);
                        // A creation time before now turns the date red, and an equal or later
                        // time uses the fixed color. Any failure, including a null or short
                        // string, falls into the catch.
                        int i = d.compareTo(curr_date);
                        if (i < 0)
                            viewHolder.lbl_TaskDate.setTextColor(Color.RED);
                        else
                            viewHolder.lbl_TaskDate.setTextColor(Color.parseColor("#24223A"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Blanking the text and resetting the color keeps a recycled row from
                        // showing an earlier item's date or red color.
                        viewHolder.lbl_TaskDate.setText("");
                        viewHolder.lbl_TaskDate.setTextColor(Color.parseColor("#24223A"));
                    }
                }
                if (viewHolder.lbl_nmsg != null) {
                    viewHolder.lbl_nmsg.setText(obj.getNotificationMessage());
                }
                if (viewHolder.Img_Star != null) {

                    // The checks run in order, so a value containing both "Red" and "Orange" gets
                    // the red star. Anything else, including an empty string, gets blue. A null
                    // value throws.
                    if (obj.getStarIcon().contains("Red")) {
                        viewHolder.Img_Star.setImageResource(R.drawable.ic_star_red);
                    } else if (obj.getStarIcon().contains("Orange")) {
                        viewHolder.Img_Star.setImageResource(R.drawable.ic_star_yellow);
                    } else {
                        viewHolder.Img_Star.setImageResource(R.drawable.ic_star_blue);
                    }

                }
                if (viewHolder.Img_Tick != null) {
                    // The tick uses the same ordered matching: "Green" wins over "Blue", and no
                    // match gives gray. A null value throws.
                    if (obj.getTickIcon().contains("Green"))
                        viewHolder.Img_Tick.setImageResource(R.drawable.ic_tick_green);
                    else if (obj.getTickIcon().contains("Blue")) {
                        viewHolder.Img_Tick.setImageResource(R.drawable.ic_tick_blue);
                    }
                    else {
                        viewHolder.Img_Tick.setImageResource(R.drawable.ic_tick_gray);
                    }
                }
                // These labels and icons are made visible on every bind in this branch, whatever
                // state a recycled row arrived in.
                viewHolder.lbl_CompanyName.setVisibility(View.VISIBLE);
                viewHolder.lbl_CommentCount.setVisibility(View.VISIBLE);
                viewHolder.lbl_TaskDate.setVisibility(View.VISIBLE);
                viewHolder.Img_Star.setVisibility(View.VISIBLE);
                viewHolder.Img_Tick.setVisibility(View.VISIBLE);
            }
            else{
                // The task panel is shown and the opportunity panel hidden, which reverses the
                // state a recycled opportunity row may carry.
                viewHolder.task_details.setVisibility(View.VISIBLE);
                viewHolder.opp_details.setVisibility(View.GONE);

                if (viewHolder.lbl_TaskDetail != null) {
                    viewHolder.lbl_TaskDetail.setText(obj.getTaskTitle());
                }
                // The parent/child and entity icon rules match the branch above. Here the entity
                // id is anything but "10", so ids 1, 2, 3, 5, 8, 15, 16 and 20 get their icons,
                // and any other id clears the icon.
                if (obj.getParentTaskId() != null && (obj.getParentTaskId().equals("00000000-0000-0000-0000-000000000000") || obj.getParentTaskId().equals(""))) {
                    Drawable left = GetDrawable(R.drawable.parenttask);
                    viewHolder.lbl_TaskDetail.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                } else {
                    Drawable left = GetDrawable(R.drawable.childtask);
                    viewHolder.lbl_TaskDetail.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
                if (obj.getChildCount() != null && !obj.getChildCount().equals("") && Integer.parseInt(obj.getChildCount()) > 0) {
                    viewHolder.lbl_TaskHour.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lbl_TaskHour.setVisibility(View.GONE);
                }
                if (viewHolder.lbl_CompanyName != null) {
                    viewHolder.lbl_CompanyName.setText(obj.getRecordName());
                    Drawable left = null;
                    if (obj.getEntityId().equals("1"))
                        left = GetDrawable(R.drawable.business_tasklist);
                    else if (obj.getEntityId().equals("2"))
                        left = GetDrawable(R.drawable.contact_tasklist);
                    else if (obj.getEntityId().equals("3"))
                        left = GetDrawable(R.drawable.call_tasklist);
                    else if (obj.getEntityId().equals("5"))
                        left = GetDrawable(R.drawable.job_tasklist);
                    else if (obj.getEntityId().equals("8"))
                        left = GetDrawable(R.drawable.case_tasklist);
                    else if (obj.getEntityId().equals("15"))
                        left = GetDrawable(R.drawable.ic_videocall_list);
                    else if (obj.getEntityId().equals("16"))
                        left = GetDrawable(R.drawable.ic_task_list_members);
                    else if (obj.getEntityId().equals("20"))
                        left = GetDrawable(R.drawable.ic_vehicle);
                    viewHolder.lbl_CompanyName.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
                if (viewHolder.lbl_CommentCount != null) {
                    viewHolder.lbl_CommentCount.setText(obj.getCommentCount());
                    Drawable left = GetDrawable(R.drawable.icon_message);
                    viewHolder.lbl_CommentCount.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
                if (viewHolder.lbl_TaskHour != null) {
                    viewHolder.lbl_TaskHour.setText(obj.getChildCount());
                    Drawable left = GetDrawable(R.drawable.parentwithchildtask);
                    viewHolder.lbl_TaskHour.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }
                if (viewHolder.lbl_TaskDate != null) {
                    SimpleDateFormat sdf;
                    Date d;
                    try {
                        sdf = new SimpleDateFormat("MMM dd");
                        // The same trim, parse and catch as in the opportunity branch apply, so a
                        // bad creation stamp blanks the date and resets the color.
                        long LL = Long.parseLong(obj.getCraetedOn().substring(5, obj.getCraetedOn().length() - 1));
                        String datet = sdf.format(new Date(LL));
                        viewHolder.lbl_TaskDate.setText(datet);
                        Date curr_date = new Date();
                        d = new Date(LL);
                        int i = d.compareTo(curr_date);
                        if (i < 0)
                            viewHolder.lbl_TaskDate.setTextColor(Color.RED);
                        else
                            viewHolder.lbl_TaskDate.setTextColor(Color.parseColor("#24223A"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewHolder.lbl_TaskDate.setText("");
                        viewHolder.lbl_TaskDate.setTextColor(Color.parseColor("#24223A"));
                    }
                }
                if (viewHolder.lbl_nmsg != null) {
                    viewHolder.lbl_nmsg.setText(obj.getNotificationMessage());
                }
                if (viewHolder.Img_Star != null) {

                    if (obj.getStarIcon().contains("Red")) {
                        viewHolder.Img_Star.setImageResource(R.drawable.ic_star_red);
                    } else if (obj.getStarIcon().contains("Orange")) {
                        viewHolder.Img_Star.setImageResource(R.drawable.ic_star_yellow);
                    } else {
                        viewHolder.Img_Star.setImageResource(R.drawable.ic_star_blue);
                    }

                }
                if (viewHolder.Img_Tick != null) {
                    if (obj.getTickIcon().contains("Green"))
                        viewHolder.Img_Tick.setImageResource(R.drawable.ic_tick_green);
                    else if (obj.getTickIcon().contains("Blue")) {
                        viewHolder.Img_Tick.setImageResource(R.drawable.ic_tick_blue);
                    }
                    else {
                        viewHolder.Img_Tick.setImageResource(R.drawable.ic_tick_gray);
                    }
                }
                viewHolder.lbl_CompanyName.setVisibility(View.VISIBLE);
                viewHolder.lbl_CommentCount.setVisibility(View.VISIBLE);
                viewHolder.lbl_TaskDate.setVisibility(View.VISIBLE);
                viewHolder.Img_Star.setVisibility(View.VISIBLE);
                viewHolder.Img_Tick.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding both panels still leaves a row for this item, because getCount counts every
            // entry in the list.
            viewHolder.opp_details.setVisibility(View.GONE);
            viewHolder.task_details.setVisibility(View.GONE);
        }
        return row;
    }

    /**
     * Stores the flag and option code, then posts notifyDataSetChanged through runOnUiThread, so
     * it can be called from a background thread. On the UI thread it runs at once, and every
     * visible row is rebound.
     */
    public void setContactMenuOption(int optionCode){
        isOptionVisible=true;
        mOptionCode=optionCode;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Decodes a new bitmap on each call with no cache, so each bind allocates several bitmaps.
     * Building the drawable with the activity's resources sets its density from the current
     * display.
     */
    public Drawable GetDrawable(int resId)
    {
        Bitmap bm= BitmapFactory.decodeResource(context.getResources(), resId);
        return new BitmapDrawable(context.getResources(),bm);
    }

    /**
     * Puts the contact in a bundle under "B_ContactObject" and passes it as the arguments of a new
     * FragmentViewTaskList. It then replaces whatever is in content_frame and adds the step to the
     * back stack, so Back returns to the list. A null contact throws at the log call; that and any
     * failure from the transaction are caught and logged. An OutOfMemoryError is caught with
     * nothing logged.
     */
    protected void GotoViewTaskFragment(ContactClass taskClass) {
        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, TAG);
        try {
            Bundle data = new Bundle();
            data.putParcelable("B_ContactObject", taskClass);
            Log.d(MODULE, TAG + " Company Id is Befor Passed In Adapter " + taskClass.getCompanyID());

            FragmentViewTaskList fragobj = new FragmentViewTaskList();
            fragobj.setArguments(data);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragobj, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception exp) {
            Log.e(MODULE, TAG + ", Exception Occurs " + exp);
        } catch (OutOfMemoryError err) {
        }
    }

    /**
     * Holds the row's child views so that rebinding avoids findViewById. It is stored as the row
     * tag when the row is inflated and read back when the row is recycled.
     */
    public static class ViewHolder {
        public TextView lbl_TaskDetail;
        public TextView lbl_CompanyName,lbl_CommentCount,lbl_TaskHour,lbl_TaskDate;
        public ImageView Img_Tick, Img_Star;
        public TextView lbl_nmsg;
        public  ConstraintLayout opp_details;
        public LinearLayout task_details;
        public TextView txt_Title, txt_Sub1, txt_Sub2, txt_Sub3, txt_Price;
        public TextView lbl_NextCallDue, txt_NextCallDue, lbl_Stage, txt_Stage;
        public ImageView imgView_Call;
    }
}
