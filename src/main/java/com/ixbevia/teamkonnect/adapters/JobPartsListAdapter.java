/*
 * Shows a job's parts as rows of serial number, product name and editable quantity, and lets the
 * user delete a part after confirming in a dialog. getView inflates a fresh row for every
 * position. It wires a quantity watcher that writes edits back into the shared items list and a
 * button that opens the confirmation. Confirming clears the part through AppJobsHelper, then
 * removes it from items and redraws the list. update swaps in a new list, and the position
 * captured by a row's listeners indexes whichever list items holds when they fire.
 */
package com.ixbevia.teamkonnect.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.JobPartsClass;
import com.ixbevia.teamkonnect.database.AppJobsHelper;

import java.util.ArrayList;
import java.util.Date;

public class JobPartsListAdapter extends BaseAdapter {

	private Typeface tf_dosis_bold;
	private Typeface tf_dosis_book;
	private Typeface tf_dosis_light;

	public static final String MODULE = "JobPartsListAdapter";
	public static String TAG = "";
	public static String FRAGMENT_TITLE = "";

	AppCompatActivity context;
	ArrayList<JobPartsClass> items;
	boolean isOptionVisible = false;
	int mOptionCode = 0;
	private FragmentManager mManager;


	/**
	 * tf_dosis_book is read from the same Light font file as tf_dosis_light and is used to style
	 * the confirmation dialog.
	 */
	public JobPartsListAdapter(AppCompatActivity context,ArrayList<JobPartsClass> items) {
		this.context = context;
		this.items = items;
		mManager = context.getSupportFragmentManager();
		tf_dosis_light = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf");


	}



	/**
	 * Replaces the list reference rather than copying its contents, so later quantity edits and
	 * deletions act directly on results.
	 */
	public void update(ArrayList<JobPartsClass> results) {
		items = results;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public JobPartsClass getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		LayoutInflater currentRowInflater = context.getLayoutInflater();
		{

			// A new row is inflated on every call and convertView is not reused, so watchers and
			// click listeners from earlier bindings never stack on this row.
			convertView = currentRowInflater.inflate(R.layout.job_parts_item, null);

			final ViewHolder currentRow = new ViewHolder();


            currentRow.txtSerialNo = (TextView) convertView.findViewById(R.id.serial_no);
			currentRow.txtItems = (TextView) convertView.findViewById(R.id.items);
			currentRow.txtQuantity = (EditText) convertView.findViewById(R.id.quantity);
			currentRow.btnView = (ImageButton) convertView.findViewById(R.id.btnView);
            currentRow.txtSerialNo.setTypeface(tf_dosis_light);
			currentRow.txtItems.setTypeface(tf_dosis_light);
			currentRow.txtQuantity.setTypeface(tf_dosis_light);


			JobPartsClass currentItem = getItem(position);

			// A part with an empty id keeps the layout defaults, with no serial, text or
			// listeners.
			if(!currentItem.getJobPartId().equals(""))
			{
                // The serial is 1-based, so position 0 shows 1.
                currentRow.txtSerialNo.setText(""+(position+1));
				if(currentRow.txtItems != null)
				{
					currentRow.txtItems.setText(currentItem.getProductName());
				}

				if(currentRow.txtQuantity != null)
				{
					currentRow.txtQuantity.setText(currentItem.getQuantity());
				}

                // The watcher is added after the quantity text is set, so filling the field does
                // not write back. From then on each edit stores the whole field text as the item's
                // quantity, including an empty string when the field is cleared.
                currentRow.txtQuantity.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String quantity = ""+s;
                        items.get(position).setQuantity(quantity);
                    }

                });

                currentRow.btnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The button's only action is the delete confirmation for this row's
						// position.
						showDeleteMediaConfirmAlert(context,position);


					}
				});

			}




		}


		return convertView;
	}

	/**
	 * Builds a no-title dialog from the alert_create_album layout, hides its name field and
	 * relabels its buttons yes and no. The dialog is not cancelable, so only those two buttons
	 * close it. An exception while building it is logged and no dialog appears.
	 */
	private void showDeleteMediaConfirmAlert(Context context,final int aPosition) {

		TAG = "showCrateAlbumAlert";
		Log.d(MODULE, TAG);

		try {

			final Dialog alertDialog = new Dialog(context);

			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.alert_create_album);
			alertDialog.setCancelable(false);

			// The window attributes are copied and then widened to full width, because a
			// custom-content Dialog otherwise keeps its default window size.
			android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
			layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			alertDialog.getWindow().setAttributes(layoutParams);

			TextView txt;
			txt = (TextView) alertDialog.findViewById(R.id.textViewATitle);
			txt.setText(context.getString(R.string.app_name));
			txt.setTypeface(tf_dosis_book);
			txt = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
			txt.setText(context.getString(R.string.alert_delete_part));
			txt.setTypeface(tf_dosis_book);
			EditText customPreviousAlbumName = (EditText) alertDialog.findViewById(R.id.editTextANAme);
			customPreviousAlbumName.setTypeface(tf_dosis_book);
			customPreviousAlbumName.setVisibility(View.GONE);


			Button Done_button = (Button) alertDialog.findViewById(R.id.buttonADone);
			Done_button.setText(context.getString(R.string.btn_yes));
			Done_button.setTypeface(tf_dosis_book);
			Done_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					AppJobsHelper jobsHelper = new AppJobsHelper(JobPartsListAdapter.this.context);
					// The stored part is updated before the row is removed, because its id is read
					// from items at aPosition.
					jobsHelper.updateJobParts(items.get(aPosition).getJobPartId(), "");

					TAG = "onClick";
					Log.d(MODULE, TAG);

					try {
                        // Removal shifts later items down by one. The redraw rebinds them, so
                        // their new listeners capture the shifted positions.
                        items.remove(aPosition);
                        JobPartsListAdapter.this.notifyDataSetChanged();
						alertDialog.dismiss();

					} catch (Exception ex) {
						Log.e(MODULE, TAG + ", Exception Occurs " + ex);
					}
				}
			});

			// Cancel Button
			Button Cancel_button = (Button) alertDialog.findViewById(R.id.buttonACancel);
			Cancel_button.setTypeface(tf_dosis_book);
			Cancel_button.setText(context.getString(R.string.btn_no));
			Cancel_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					alertDialog.dismiss();

				}
			});

			// Showing Alert Message
			alertDialog.show();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		} catch (OutOfMemoryError E) {
			Log.e(MODULE, TAG + ", Exception Occurs " + E);
			System.gc();
		}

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


	public Drawable GetDrawable(int nResourceId) {
		Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), nResourceId);
		return new BitmapDrawable(this.context.getResources(), bitmap);
	}


	public static class ViewHolder {	
		private TextView txtSerialNo;
		private TextView txtItems;
		private EditText txtQuantity;
		private ImageButton btnView;

	}
}
