/*
 * Lists invite candidates in a RecyclerView, each with a name, a selection checkbox and an avatar,
 * and caches downloaded avatars on external storage. onBindViewHolder writes checkbox changes back
 * to the ItemInviteMember objects. For members of type "1" it loads the avatar from the cached
 * file when one exists, or else from its URL through Picasso while an ImageDownloader task fetches
 * and saves a copy. The cache file is named after the last path segment of the profile URL, a rule
 * that binding and downloading both follow. remove deletes an entry from both the item list and
 * the pending-removal list.
 */
package com.ixbevia.teamkonnect.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.MyApplication;
import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.pojo.ItemInviteMember;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectInviteMemberAdapter extends RecyclerView.Adapter
{
	private static final int PENDING_REMOVAL_TIMEOUT = 3000; // 3sec
	boolean undoOn = true;
	private Handler handler = new Handler();

	int lastInsertedIndex;
	List<ItemInviteMember> items;
	List<ItemInviteMember> itemsPendingRemoval;
	HashMap<ItemInviteMember, Runnable> pendingRunnables = new HashMap<ItemInviteMember, Runnable>();

	/**
	 * Loaded from the application's assets when the adapter is created, and applied to every row
	 * title in TestViewHolder.
	 */
	private Typeface tf_dosis_book = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "font/Dosis-Book.ttf");
	private Typeface tf_dosis_bold;

	public ProjectInviteMemberAdapter(List<ItemInviteMember> items)
	{
		this.items = items;
		this.itemsPendingRemoval = new ArrayList<>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_invite_member, parent, false);
		return new TestViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
	{

		TestViewHolder holder = (TestViewHolder) viewHolder;
		final ItemInviteMember item = items.get(position);

		holder.itemView.setBackgroundColor(Color.WHITE);
		holder.layoutView.setVisibility(View.VISIBLE);
		holder.titleTextView.setText(item.getUserName());
		// The old listener is removed before setChecked. Otherwise, setting the state of a
		// recycled checkbox would fire the listener of the row it last showed and overwrite that
		// item's selection.
		holder.chkSelect.setOnCheckedChangeListener(null);

		if (item.isSelected())
		{
			holder.chkSelect.setChecked(true);
		}
		else
		{
			holder.chkSelect.setChecked(false);
		}

		// The position is kept in the tag and read back in the listener, so a check toggles the
		// item bound to that row at the time.
		holder.chkSelect.setTag(position);
		holder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int getPosition = (Integer) buttonView.getTag();
				ItemInviteMember document = items.get(getPosition);
				document.setSelected(buttonView.isChecked());
			}
		});

		if (items.get(position).getTypeofMember().equals("1"))
		{
			if (holder.imgMember != null)
			{
				if (!item.getProfileURL().isEmpty())
				{
					// The cache path takes the text after the last '/' of the URL, so
					// "a/b/photo.png" gives ProfileImages/photo.png; with no '/', the whole URL
					// becomes the file name.
					String root = Environment.getExternalStorageDirectory() + "/TeamKonnect/ProfileImages/";
					String s = item.getProfileURL();
					String sreplace = s.substring(s.lastIndexOf('/') + 1, s.length());
					File myDir = new File(root + sreplace);
					if (myDir.exists())
					{
						Uri myUri =Uri.fromFile(myDir);
						Picasso.with(MyApplication.getAppContext()).load(myUri).into(holder.imgMember);
					}
					else
					{
						// On a cache miss, Picasso shows the remote image at once and
						// ImageDownloader saves a copy so later binds find the file. Every bind
						// that misses starts another download.
						Picasso.with(MyApplication.getAppContext()).load(item.getProfileURL()).into(holder.imgMember);
						new ImageDownloader(item.getProfileURL()).execute();
					}
				}
				else
				{
					holder.imgMember.setImageResource(R.drawable.ic_member_active);
				}

			}
		}
		else
		{
			// Members of any type other than "1" get the group icon.
			holder.imgMember.setImageResource(R.drawable.ic_group_members);
		}
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	class TestViewHolder extends RecyclerView.ViewHolder
	{
		LinearLayout layoutView;
		TextView titleTextView;
		ImageView imgMember;
		CheckBox chkSelect;


		public TestViewHolder(View view)
		{
			super(view);
			layoutView = (LinearLayout) view.findViewById(R.id.layout_View);
			titleTextView = (TextView) view.findViewById(R.id.txt_ProjectTitle);
			imgMember = (ImageView) view.findViewById(R.id.imgView_Member);
			chkSelect = (CheckBox) view.findViewById(R.id.chkBox_Select);
			titleTextView.setTypeface(tf_dosis_book);
		}
	}

	/**
	 * Drops the item from the pending-removal list if it is there, then removes it from items and
	 * notifies the RecyclerView of that single position.
	 */
	public void remove(int position) {
		ItemInviteMember item = items.get(position);
		if (itemsPendingRemoval.contains(item))
		{
			itemsPendingRemoval.remove(item);
		}
		if (items.contains(item))
		{
			items.remove(position);
			notifyItemRemoved(position);
		}
	}

	/**
	 * Scales bm to fit within newWidth by newHeight while keeping its aspect ratio, since
	 * ScaleToFit.CENTER uses one factor for both axes. For example, 4000x3000 into 2000x2000
	 * scales by 0.5 to 2000x1500.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		RectF src = new RectF(0, 0, width, height);
		RectF dst = new RectF(0, 0, newWidth, newHeight);
		Matrix matrix = new Matrix();
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * Background Async Task to download an image
	 */
	class ImageDownloader extends AsyncTask<Void, Void, Bitmap>
	{
		String imageName;
		ImageView bmImage;
		Animation animation;

		public ImageDownloader(String imageName)
		{
			this.imageName = imageName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Downloading the image in background thread
		 * */
		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs off the main thread. Any failure in opening or decoding is logged and yields
			// null, which onPostExecute treats as nothing to save.
			String url = imageName;
			Bitmap bm = null;
			try {
				URL uri = new URL(url);
				InputStream in = uri.openStream();
				try {
					bm = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
			}
			return bm;
		}

		@Override
		protected void onPostExecute(final Bitmap result)
		{
			// Runs on the main thread. Both branches write the file once the cache directory is
			// available. When the directory was missing, writing happens only after mkdirs
			// succeeds; when it already exists, mkdirs returns false and the second branch goes
			// ahead.
			if(result != null)
			{
				String root = Environment.getExternalStorageDirectory() + "/TeamKonnect/ProfileImages/";
				File childDir = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/ProfileImages/");
				boolean isChildDirectoryCreated = false;

				if(!childDir.exists())
				{
					isChildDirectoryCreated	= childDir.mkdirs();
					if(isChildDirectoryCreated)
					{
						String s = imageName;
						String sreplace = s.substring(s.lastIndexOf('/') + 1, s.length());
						File myDirs = new File(root+sreplace);

						if(!myDirs.exists())
						{
							try {
								myDirs.createNewFile();
								Bitmap btmap = null;
								// Images over 2000 pixels on either side are shrunk to fit
								// 2000x2000 before saving. PNG is lossless and Android ignores the
								// quality argument for it, so 75 here and 70 below give the same
								// output.
								if(result.getWidth() > 2000 || result.getHeight() > 2000)
								{
									btmap = getResizedBitmap(result, 2000, 2000);
								}
								else
								{
									btmap = result;
								}
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								btmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
								byte[] bitmapdata = stream.toByteArray();

								FileOutputStream fos = new FileOutputStream(myDirs);
								try {
									fos.write(bitmapdata);
								} finally {
									fos.close();
								}
								Log.i("File Saved",root+sreplace);

							} catch (IOException e) {
								e.printStackTrace();
								// A partly written file is deleted so that the exists check in
								// onBindViewHolder does not load a broken cache entry.
								myDirs.delete();
							}

						}
					}
				}
				else
				{
					isChildDirectoryCreated	= childDir.mkdirs();
					if(!isChildDirectoryCreated)
					{
						String s = imageName;
						String sreplace = s.substring(s.lastIndexOf('/') + 1, s.length());
						File myDirs = new File(root+sreplace);

						if(!myDirs.exists())
						{
							try {
								myDirs.createNewFile();
								Bitmap btmap = null;
								if(result.getWidth() > 2000 || result.getHeight() > 2000)
								{
									btmap = getResizedBitmap(result, 2000, 2000);
								}
								else
								{
									btmap = result;
								}
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								btmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
								byte[] bitmapdata = stream.toByteArray();

								FileOutputStream fos = new FileOutputStream(myDirs);
								try {
									fos.write(bitmapdata);
								} finally {
									fos.close();
								}
								Log.i("File Saved",root+sreplace);

							} catch (IOException e) {
								e.printStackTrace();
								myDirs.delete();
							}

						}
					}
				}
			}

		}

	}
}
