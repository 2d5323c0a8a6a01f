/*
 * Binds a list of JobClass records to item_job_list rows. Each row shows the job title, a task
 * count with a fixed icon, a schedule icon, a tick colour and a repair marker, each chosen from
 * string fields of the record. Rows are recycled through a ViewHolder stored as the view tag.
 * Typefaces are applied only when a row is first inflated, while every field is rebound on each
 * getView call.
 */
package com.ixbevia.teamkonnect.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.JobClass;

import java.util.ArrayList;

public class JobListAdapter extends ArrayAdapter<JobClass>{

	private Typeface tf_dosis_bold;
	private Typeface tf_dosis_light;

	public static final String MODULE = "JobListAdapter";
	public static String TAG = "";
	public static String FRAGMENT_TITLE = "";

	AppCompatActivity context;
	ArrayList<JobClass> items;
	private FragmentManager mManager;

	/**
	 * The same list is handed to ArrayAdapter and kept in items, and getCount and getItem read
	 * items. Both Dosis typefaces are loaded from assets once per adapter, so getView reuses them
	 * rather than reading assets for every row.
	 */
	public JobListAdapter(AppCompatActivity context,ArrayList<JobClass> items) {
		super(context, R.layout.item_job_list, items);
		this.context = context;
		this.items = items;
		mManager = context.getSupportFragmentManager();
		tf_dosis_light = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public JobClass getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder currentRow;
		LayoutInflater currentRowInflater = context.getLayoutInflater();

		// A null convertView means there is no row to recycle. The layout is inflated, its views
		// are looked up once into a ViewHolder, and the holder is stored as the tag, which the
		// else branch reads back.
		if (convertView == null) {
			convertView = currentRowInflater.inflate(R.layout.item_job_list, null);

			currentRow = new ViewHolder();
			currentRow.lbl_JobTitle = (TextView) convertView.findViewById(R.id.textViewItemServiceVT);
			currentRow.lbl_CommentCount = (TextView) convertView.findViewById(R.id.textViewItemCommentCountVT);
			currentRow.Img_Tick = (ImageView) convertView.findViewById(R.id.imageViewItemTickVT);
			currentRow.Img_ScheduledIcon=(ImageView)convertView.findViewById(R.id.imgv_ScheduledIcon);
			currentRow.Img_RepairJob=(ImageView)convertView.findViewById(R.id.imgv_RepairJob);
			currentRow.lbl_JobTitle.setTypeface(tf_dosis_bold);
			currentRow.lbl_CommentCount.setTypeface(tf_dosis_light);
			convertView.setTag(currentRow);
		}

		else {
			currentRow = (ViewHolder) convertView.getTag();
		}



		JobClass currentItem = getItem(position);

		if (currentRow.lbl_JobTitle != null) {
			currentRow.lbl_JobTitle.setText(currentItem.getJobTitle());
		}

		if(currentRow.lbl_CommentCount != null) {
			currentRow.lbl_CommentCount.setText(currentItem.getJobTasksCount());
			Drawable drawableUser = GetDrawable(R.drawable.ic_task_count);
			currentRow.lbl_CommentCount.setCompoundDrawablesWithIntrinsicBounds(drawableUser, null, null, null);
		}

		// Matching is by substring, so a value containing DueTodayIcon wins over OverdueIcon. Any
		// other value sets a transparent image so a recycled row loses its previous icon, and an
		// exception such as a null icon string also falls back to transparent.
		try {
			if(currentRow.Img_ScheduledIcon!=null)
			{

				if(currentItem.getJobScheduledIcon().contains("DueTodayIcon"))
				{
					currentRow.Img_ScheduledIcon.setImageResource(R.drawable.duetoday_icon);
				}
				else if ( currentItem.getJobScheduledIcon().contains("OverdueIcon") ) {
					currentRow.Img_ScheduledIcon.setImageResource(R.drawable.overdue_icon);
				}
				else {
					currentRow.Img_ScheduledIcon.setImageResource(android.R.color.transparent);
				}


			}
		}
		catch (Exception ex){
			currentRow.Img_ScheduledIcon.setImageResource(android.R.color.transparent);
			ex.printStackTrace();
		}

		// Green is tested before Blue, and anything else, including an empty string, shows the
		// gray tick.
		if (currentRow.Img_Tick != null) {
			if (currentItem.getTickIcon().contains("Green")) {
				currentRow.Img_Tick.setImageResource(R.drawable.ic_tick_green);
			}
			else if (currentItem.getTickIcon().contains("Blue")) {
				currentRow.Img_Tick.setImageResource(R.drawable.ic_tick_blue);
			}
			else {
				currentRow.Img_Tick.setImageResource(R.drawable.ic_tick_gray);
			}
		}

		if (currentRow.Img_RepairJob != null)
		{

            // Only the exact string 1 shows the repair marker, and INVISIBLE rather than GONE
            // keeps the row the same size either way.
            if(currentItem!=null && currentItem.getIsRepair().equals("1"))
            {
                currentRow.Img_RepairJob.setVisibility(View.VISIBLE);

            }
            else
            {
                currentRow.Img_RepairJob.setVisibility(View.INVISIBLE);
            }



		}


		return convertView;

	}

	/**
	 * Decodes the resource into a new bitmap on every call, so each bound row gets its own
	 * drawable.
	 */
	public Drawable GetDrawable(int nResourceId) {
		Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), nResourceId);
		return new BitmapDrawable(this.context.getResources(), bitmap);
	}

	public static class ViewHolder {	
		public TextView lbl_JobTitle;
		public TextView lbl_CommentCount;
		public ImageView Img_Tick;
        public ImageView Img_ScheduledIcon;
        public ImageView Img_RepairJob;
	}
}
