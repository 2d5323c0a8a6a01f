/*
 * Shows a checklist's comments in a RecyclerView, each row with the comment text and a line giving
 * the creation time and author name. Tapping the comment text passes its position and item to a
 * registered OnActionClickListener, but only when the current user may edit it. That check reads
 * the global user type and user id held in AppUtils.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.teamkonnect.MyApplication;
import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.pojo.CheckListComments;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ChecklistCommentsAdapter extends RecyclerView.Adapter {

    boolean undoOn = true;
    private Handler handler = new Handler();
    HashMap<CheckListComments, Runnable> pendingRunnables = new HashMap<>();
    private static final int PENDING_REMOVAL_TIMEOUT = 3000; // 3sec
    List<CheckListComments> items;
    int lastInsertedIndex;
    FragmentManager mManager;
    private Typeface tf_dosis_book,tf_dosis_bold;
    Context mContext=null;
    private OnActionClickListener mActionClickListener = null;

    public ChecklistCommentsAdapter(AppCompatActivity context, List<CheckListComments> items) {

        mContext=context;
        this.mManager = context.getSupportFragmentManager();

        // Fonts come from the application context's assets, not from the activity passed in.
        this.tf_dosis_book = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "font/Dosis-Book.ttf");
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cheklist_comments, parent, false);
        // The adapter is not typed by its holder, so onBindViewHolder casts back to
        // TestViewHolder.
        return new TestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final TestViewHolder viewHolder = (TestViewHolder) holder;
        final CheckListComments item = items.get(position);
        // A new formatter is made for each bind and formats in GMT.
        SimpleDateFormat dueisoDF = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        dueisoDF.setTimeZone(TimeZone.getTimeZone("GMT"));


        // Null or empty comments clear the text, so a recycled holder does not show an
        // earlier comment. The date line below behaves the same way.
        if(item.getComments()!=null && !item.getComments().equals(""))
            viewHolder.txt_Comments.setText(item.getComments());
        else
            viewHolder.txt_Comments.setText("");

        // The date line appears only when both the author name and the creation time are
        // non-empty.
        if(item.getUserName()!=null && !item.getUserName().equals("") && item.getCreatedOn()!=null && !item.getCreatedOn().equals(""))
        {
            // Drops the first five characters and the last one and parses the rest as
            // milliseconds; for text 20 characters long, characters 5 to 18 are parsed. A middle
            // that is not a number throws.
            Long createdDate = Long.parseLong(item.getCreatedOn().substring(5,item.getCreatedOn().length() - 1));
            String dt = dueisoDF.format(new Date(createdDate));

            // The author name follows the time in square brackets, as time then " [name]".
            viewHolder.lbl_Date.setText(dt+" ["+item.getUserName()+"]");
        }
        else
            viewHolder.lbl_Date.setText("");

        // The position tag is read back at tap time so a recycled holder acts on its latest bound
        // position.
        viewHolder.txt_Comments.setTag(position);
        viewHolder.txt_Comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                CheckListComments objComments = items.get(pos);

                // Editing is allowed when the global user type is "1" or "5", or when the current
                // user id matches the comment's creator or last modifier; otherwise the tap is
                // ignored.
                if (AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5") || objComments.getCreatedBy().equals(AppUtils.G_USERID) || objComments.getModifiedBy().equals(AppUtils.G_USERID))
                {
                    // With no listener set, an allowed tap does nothing.
                    if (mActionClickListener != null)
                        mActionClickListener.onEditCommentsClick(pos, objComments);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner, not static, because it reads the adapter's typeface field when created.
     */
    class TestViewHolder extends RecyclerView.ViewHolder {

        TextView lbl_Date;
        TextView txt_Comments;

        public TestViewHolder(View itemView) {
            super(itemView);
            txt_Comments = (TextView) itemView.findViewById(R.id.txt_Comment);
            lbl_Date = (TextView)itemView.findViewById(R.id.lbl_Date);

            lbl_Date.setTypeface(tf_dosis_book);
            txt_Comments.setTypeface(tf_dosis_book);

        }
    }
    /**
     * Replaces any earlier listener; null turns off edit callbacks.
     */
    public void setOnItemClickListener(OnActionClickListener mActionClickListener)
    {
        this.mActionClickListener = mActionClickListener;
    }
    public interface OnActionClickListener
    {
        void onEditCommentsClick(int position, CheckListComments comments);
    }
}
