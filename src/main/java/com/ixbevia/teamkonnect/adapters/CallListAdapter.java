/*
 * Fills a ListView with calls, each row showing the call title, the day the call was established
 * and a status icon. getView either takes the ViewHolder cached in a recycled row's tag or
 * inflates a new row and caches its views there, then fills the row from the CallList at that
 * position.
 */
package com.ixbevia.teamkonnect.adapters;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.pojo.CallList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class CallListAdapter extends ArrayAdapter<CallList>
{
	AppCompatActivity context;
	ArrayList<CallList> items;
	private Typeface tf_dosis_book,tf_dosis_bold;
	private FragmentManager mManager;
	
	public static final String MODULE = "CallListAdapter";

	public static String TAG = "", FRAGMENT_TITLE = "";
	
	public CallListAdapter(AppCompatActivity context, ArrayList<CallList> items)
	{
		// The layout given to the base class is only used by the base getView, which this class
		// overrides.
		super(context, R.layout.item_call, items);
		this.context = context;
		this.items = items;
		this.mManager = context.getSupportFragmentManager();
		this.tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		this.tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");

	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public CallList getItem(int pos)
	{
		return items.get(pos);
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		ViewHolder holder;

		final LayoutInflater layoutInflater = context.getLayoutInflater();

		if (view == null)
		{
			// Inflated with no parent, so the row's own root layout parameters are not applied.
			view = layoutInflater.inflate(R.layout.item_call, null);
			holder = new ViewHolder();

			holder.txt_calltitle = (TextView) view.findViewById(R.id.txt_calltitle);
			holder.txt_calldate = (TextView) view.findViewById(R.id.txt_calldate);
			holder.img_videocall = (ImageView) view.findViewById(R.id.img_videocall);
			holder.img_callstat = (ImageView) view.findViewById(R.id.img_callstat);


			holder.txt_calltitle.setTypeface(tf_dosis_book);
			holder.txt_calldate.setTypeface(tf_dosis_book);

			// Caching the holder in the tag lets recycled rows skip the findViewById lookups.
			view.setTag(holder);
		}
		else
			holder = (ViewHolder) view.getTag();

		CallList item = getItem(pos);
		
		if (holder.txt_calltitle != null)
			holder.txt_calltitle.setText(item.getCallTitle());

		SimpleDateFormat isodf = null;
		if (holder.txt_calldate != null)
		{
			// The day is formatted in GMT, not the device zone.
			isodf = new SimpleDateFormat("dd/MM/yyyy");
			isodf.setTimeZone(TimeZone.getTimeZone("GMT"));

			String dt = item.getCallEstablishedOn();
			// Drops the first five characters and the last one of the stored text and parses the
			// rest as milliseconds since the epoch; for text 19 characters long, characters 5 to
			// 17 are parsed. Null text or a middle that is not a number throws.
			long createdDate = Long.parseLong(dt.substring(5,dt.length() - 1));
			Date date = new Date(createdDate);
			dt = isodf.format(date);

			holder.txt_calldate.setText(dt);
		}

		// Matching is by substring and case-sensitive; any other text gets the unattended icon,
		// and a null status text takes the outer else and gets the same icon.
		if (holder.img_callstat != null && item.getCallStatusTxt() != null)
		{
			if (item.getCallStatusTxt().contains("Accepted"))
				holder.img_callstat.setImageResource(R.drawable.ic_call_accepted);
			else if (item.getCallStatusTxt().contains("Rejected"))
				holder.img_callstat.setImageResource(R.drawable.ic_call_rejected);
			else
				holder.img_callstat.setImageResource(R.drawable.ic_call_unattended);
		}
		else
			holder.img_callstat.setImageResource(R.drawable.ic_call_unattended);

		return view;
	}
	
	public static class ViewHolder
	{
		public TextView txt_calltitle;
		public TextView txt_calldate;
		public ImageView img_videocall;
		public ImageView img_callstat;

	}
	
}
