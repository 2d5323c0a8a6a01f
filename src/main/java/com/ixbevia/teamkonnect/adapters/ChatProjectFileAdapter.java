/*
 * Fills a ListView with files shared in chat, each row showing the file name, a line with when and
 * by whom the file was added, and an icon picked from the file's extension. getView reuses the
 * ViewHolder cached in a recycled row's tag or inflates a new row and caches its views, then fills
 * the row from the ChatFileProjects item at that position. The stored creation time is read as GMT
 * and shown in the device's time zone.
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
import com.ixbevia.teamkonnect.pojo.ChatFileProjects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class ChatProjectFileAdapter extends ArrayAdapter<ChatFileProjects>
{
	AppCompatActivity context;
	ArrayList<ChatFileProjects> items;
	private Typeface tf_dosis_book,tf_dosis_bold;
	private FragmentManager mManager;
	
	public static final String MODULE = "ProjectListAdapter";

	public static String TAG = "", FRAGMENT_TITLE = "";
	
	public ChatProjectFileAdapter(AppCompatActivity context, ArrayList<ChatFileProjects> items)
	{
		// The layout given to the base class is only used by the base getView; the override
		// inflates item_chat_file instead.
		super(context, R.layout.item_project, items);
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
	public ChatFileProjects getItem(int pos)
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
			view = layoutInflater.inflate(R.layout.item_chat_file, null);
			holder = new ViewHolder();

			holder.txt_FileTitle = (TextView) view.findViewById(R.id.txt_FileName);
			holder.txt_createdby = (TextView) view.findViewById(R.id.txt_CreatedBy);
			holder.imgView_File = (ImageView) view.findViewById(R.id.imgView_File);
			
			// The file name is bold and the creator line uses the book weight.
			holder.txt_FileTitle.setTypeface(tf_dosis_bold);
			holder.txt_createdby.setTypeface(tf_dosis_book);

			view.setTag(holder);
		}
		else
			holder = (ViewHolder) view.getTag();

		ChatFileProjects item = getItem(pos);
		
		if (holder.txt_FileTitle != null)
			holder.txt_FileTitle.setText(item.getFileName());

		Date newDate;
		SimpleDateFormat isodf;
		if (holder.txt_createdby != null)
		{
			try
			{
				// The stored text is read as GMT wall time and then shown in the default zone, so
				// in a zone five and a half hours ahead of GMT a stored 10:00:00 shows as
				// 15:30:00.
				isodf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				isodf.setTimeZone(TimeZone.getTimeZone("GMT"));

				String dt = item.getCreatedDate();
				newDate = isodf.parse(dt);

				// shown in the device's local time zone
				isodf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				isodf.setTimeZone(TimeZone.getDefault());

				holder.txt_createdby.setText("At " + isodf.format(newDate) + " by " + item.getUserName());
			}
			catch(ParseException e)
			{
				// On unparseable text the line is cleared, so a recycled row does not keep a
				// previous file's text.
				e.printStackTrace();
				holder.txt_createdby.setText("");
			}
		}
		
		if (holder.imgView_File != null)
		{
			// The extension is taken from the last dot and keeps it, so "report.v2.PDF" gives
			// ".PDF", matched below as ".pdf"; a name ending in a dot gives "." and the unknown
			// icon.
			String name = item.getFileName();
			// names without an extension fall through to the unknown icon
			String ext = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "";

			// Checks run in order and the first match sets the icon; comparison is
			// case-insensitive because each check lowercases the extension.
			if (ext.toLowerCase().equals(".pdf"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_pdf);
			else if (ext.toLowerCase().equals(".doc") || ext.toLowerCase().equals(".docx")
					|| ext.toLowerCase().equals(".dot") || ext.toLowerCase().equals(".dotx"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_word);
			else if (ext.toLowerCase().equals(".xls") || ext.toLowerCase().equals(".xlsx")
					|| ext.toLowerCase().equals(".csv"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_excel);
			else if (ext.toLowerCase().equals(".ppt") || ext.toLowerCase().equals(".pptx")
					|| ext.toLowerCase().equals(".pps"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_ppt);
			else if (ext.toLowerCase().equals(".txt"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_txt);
			else if (ext.toLowerCase().equals(".rtf"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_rtf);
			else if (ext.toLowerCase().equals(".png") || ext.toLowerCase().equals(".jpg")
					|| ext.toLowerCase().equals(".jpeg") || ext.toLowerCase().equals(".gif")
					|| ext.toLowerCase().equals(".tif") || ext.toLowerCase().equals(".tiff"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_image);
			else if (ext.toLowerCase().equals(".mp3"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_audio);
			else if (ext.toLowerCase().equals(".mp4") || ext.toLowerCase().equals(".mov"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_video);
			else if (ext.toLowerCase().equals(".msg"))
				holder.imgView_File.setImageResource(R.drawable.ic_doc_mail);
			else
				holder.imgView_File.setImageResource(R.drawable.ic_doc_unknown);
		}



		return view;
	}
	
	/**
	 * Static holder caching the three views found when a row is first inflated.
	 */
	public static class ViewHolder
	{
		public TextView txt_FileTitle;
		public TextView txt_createdby;
		public ImageView imgView_File;

	}
	
}
