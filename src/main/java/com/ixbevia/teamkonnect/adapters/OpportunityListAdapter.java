/*
 * Binds a list of OpportunityList records to rows of R.layout.item_opportunity for an
 * ArrayAdapter-backed list. The constructor stores the activity and the list and loads three Dosis
 * typefaces from assets. getView then reuses recycled rows through a ViewHolder kept in the row
 * tag, fills the text fields from the record and picks a due or overdue icon. getCount and getItem
 * read the same list that was passed to the superclass, so changes to it show once the adapter is
 * notified.
 */
package com.ixbevia.teamkonnect.adapters;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.pojo.OpportunityList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class OpportunityListAdapter  extends ArrayAdapter<OpportunityList>
{
	public static final String MODULE = "OpportunityListAdapter";
	public static String TAG = "";
	public static String FRAGMENT_TITLE = "";
	AppCompatActivity context;
	ArrayList<OpportunityList> items;
	private Typeface tf_dosis_book;
	private Typeface tf_dosis_medium;
	private FragmentManager mManager;
	private Typeface tf_dosis_bold;

	/**
	 * The typefaces are created once here, so every row shares the same three Typeface objects
	 * rather than new ones being made on each getView call.
	 */
	public OpportunityListAdapter(AppCompatActivity context, ArrayList<OpportunityList> messages)
	{
		super(context, R.layout.item_opportunity, messages);
		this.context = context;
		this.items = messages;
		this.mManager = this.context.getSupportFragmentManager();
		tf_dosis_book = Typeface.createFromAsset(this.context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(this.context.getAssets(), "font/Dosis-Bold.ttf");
		tf_dosis_medium = Typeface.createFromAsset(this.context.getAssets(), "font/Dosis-Medium.ttf");

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public OpportunityList getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder viewHolder;

		// A row is inflated, its views looked up and its typefaces applied only on this branch.
		// Recycled rows already carry the holder in their tag and keep those typefaces, so the
		// else branch just reads the tag back.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_opportunity, null);
			viewHolder = new ViewHolder();
			viewHolder.txt_Title = (TextView) convertView.findViewById(R.id.txt_Title);
			viewHolder.txt_Sub1 = (TextView) convertView.findViewById(R.id.txt_Sub1);
			viewHolder.txt_Sub2 = (TextView) convertView.findViewById(R.id.txt_Sub2);
			viewHolder.txt_Price = (TextView) convertView.findViewById(R.id.txt_Price);
			viewHolder.lbl_NextCallDue = (TextView) convertView.findViewById(R.id.lbl_NextCallDue);
			viewHolder.txt_NextCallDue = (TextView) convertView.findViewById(R.id.txt_NextCallDue);
			viewHolder.lbl_Stage = (TextView) convertView.findViewById(R.id.lbl_Stage);
			viewHolder.txt_Stage = (TextView) convertView.findViewById(R.id.txt_Stage);
			viewHolder.imgView_Call = (ImageView) convertView.findViewById(R.id.imgView_Call);

			viewHolder.txt_Title.setTypeface(tf_dosis_medium);
			viewHolder.txt_Sub1.setTypeface(tf_dosis_book);
			viewHolder.txt_Sub2.setTypeface(tf_dosis_book);
			viewHolder.txt_Price.setTypeface(tf_dosis_book);
			viewHolder.lbl_NextCallDue.setTypeface(tf_dosis_book);
			viewHolder.txt_NextCallDue.setTypeface(tf_dosis_book);
			viewHolder.lbl_Stage.setTypeface(tf_dosis_book);
			viewHolder.txt_Stage.setTypeface(tf_dosis_book);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OpportunityList item=getItem(position);

		// Each field is null-checked because findViewById returns null when the layout lacks that
		// id, and such a field is simply left unset.
		if(viewHolder.txt_Title != null)
			viewHolder.txt_Title.setText(item.getCompanyName());

		if(viewHolder.txt_Sub1 != null)
			viewHolder.txt_Sub1.setText(item.getInterestDesc());

		if(viewHolder.txt_Sub2 != null)
			viewHolder.txt_Sub2.setText(item.getComments());

		if(viewHolder.txt_Price != null)
		{
			// An empty or null value shows as 0.00. Otherwise the string is parsed as a double and
			// shown with two decimals after a currency sign, so "12.5" becomes 12.50.
			// String.format uses the default locale, so the decimal separator may be a comma.
			if(TextUtils.isEmpty(item.getValue()))
			{
				viewHolder.txt_Price.setText("\u20AC"+String.format("%.2f",Double.parseDouble("0")));
			}
			else {
				viewHolder.txt_Price.setText("\u20AC"+String.format("%.2f",Double.parseDouble(item.getValue())));
			}
		}

		if(viewHolder.txt_NextCallDue != null)
		{
			// The first five characters and the last one are dropped, and the rest is parsed as
			// milliseconds since the epoch, so "Date(86400000)" yields 86400000, one day after the
			// epoch. Formatting in GMT keeps the shown day from shifting with the device time
			// zone. An empty value clears the field so a recycled row does not keep the previous
			// date.
			if(!TextUtils.isEmpty(item.getNextCallDateTime()))
			{
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				String dateString = item.getNextCallDateTime().substring(5, item.getNextCallDateTime().length() - 1);
				long time = Long.parseLong(dateString);
				Date date = new Date(time);
				String dateFormatted = sdf.format(date);
				viewHolder.txt_NextCallDue.setText(dateFormatted);
			}
			else
			{
				viewHolder.txt_NextCallDue.setText("");
			}
		}

		if(viewHolder.txt_Stage != null)
		{
			viewHolder.txt_Stage.setText(item.getStageName());
		}

		if(viewHolder.imgView_Call != null)
		{
			// Only the exact string "1" selects the overdue icon; any other value shows the normal
			// due icon.
			if(item.getIsDueExpired().equals("1"))
				viewHolder.imgView_Call.setImageResource(R.drawable.ic_over_due);
			else
				viewHolder.imgView_Call.setImageResource(R.drawable.ic_due);
		}



		return convertView;
	}

	/**
	 * Caches the row's child views so getView does not repeat findViewById on recycled rows. The
	 * two lbl_ labels only receive a typeface and never text.
	 */
	public static class ViewHolder
	{
		public TextView txt_Title;
		public TextView txt_Sub1;
		public TextView txt_Sub2;
		public TextView txt_Price;
		public TextView lbl_NextCallDue;
		public TextView txt_NextCallDue;
		public TextView lbl_Stage;
		public TextView txt_Stage;
		public ImageView imgView_Call;
	}
}
