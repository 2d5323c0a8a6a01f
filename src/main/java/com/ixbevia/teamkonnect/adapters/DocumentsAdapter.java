/*
 * Fills a list with document entries, each row showing the file name in bold, an upload line with
 * time and uploader, and an icon picked from the file extension. The constructor loads two Dosis
 * typefaces once. getView inflates a row only when no recycled view is offered, keeps its child
 * views in a ViewHolder set as the view's tag, and rebinds all three fields from getItem on every
 * call. getCount and getItem read the list held in items.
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
import com.ixbevia.teamkonnect.pojo.Documents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DocumentsAdapter extends ArrayAdapter<Documents> {
    public static final String MODULE = "ProjectListAdapter";
    public static String TAG = "";
    public static String FRAGMENT_TITLE = "";
    AppCompatActivity context;
    ArrayList<Documents> items;
    private Typeface tf_dosis_book;
    private Typeface tf_dosis_bold;
    private FragmentManager mManager;

    public DocumentsAdapter(AppCompatActivity context, ArrayList<Documents> items) {
        super(context, R.layout.item_project, items);
        this.context = context;
        this.items = items;
        mManager = context.getSupportFragmentManager();
        // Created once here and applied in getView only when a row is first inflated, since a
        // recycled row already carries them.
        tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Documents getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = this.context.getLayoutInflater();

        if (convertView == null) {
            // Typefaces are set only in this branch because a recycled row keeps them; the holder
            // saves repeated findViewById calls on later binds.
            convertView = layoutInflater.inflate(R.layout.item_chat_file, null);
            viewHolder = new ViewHolder();
            viewHolder.txt_FileTitle = (TextView) convertView.findViewById(R.id.txt_FileName);
            viewHolder.txt_createdby = (TextView) convertView.findViewById(R.id.txt_CreatedBy);
            viewHolder.imgView_File = (ImageView) convertView.findViewById(R.id.imgView_File);

            viewHolder.txt_FileTitle.setTypeface(tf_dosis_bold);
            viewHolder.txt_createdby.setTypeface(tf_dosis_book);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Documents item = getItem(position);
        if (viewHolder.txt_FileTitle != null) {
            viewHolder.txt_FileTitle.setText(item.getFileName());
        }
        if (viewHolder.txt_createdby != null) {
            try {
                // The pattern is applied in GMT, so the shown time does not follow the device's
                // time zone; a timestamp of 0 formats as 01/01/1970 00:00, giving "At 01/01/1970
                // 00:00 by " plus the uploader name.
                SimpleDateFormat originalFmt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                originalFmt.setTimeZone(TimeZone.getTimeZone("GMT"));

                // Extracts the milliseconds from the server's wrapped date value
                long timestamp = Long.parseLong(item.getCreatedOn().substring(5, item.getCreatedOn().length()-1));

                // The parsed value is taken as milliseconds since the epoch; the substring skips
                // the first five characters and drops the final one, so a 20-character value
                // passes characters 5 to 18 to parseLong.
                Date timeDate = new Date(timestamp);
                String formattedTime = originalFmt.format(timeDate);

                // If getCreatedOn does not fit that shape, parseLong or substring throws. The
                // catch then clears this view's text, so a recycled row keeps no earlier date.
                viewHolder.txt_createdby.setText("At " + formattedTime + " by " + item.getUploadedByName());
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.txt_createdby.setText("");
            }
        }
        if (viewHolder.imgView_File != null) {
            String fileName = item.getFileName();
            // lastIndexOf takes the text from the final dot, so report.v2.PDF gives .PDF, which
            // the lower-cased checks below match to the PDF icon; a name with no dot gives an
            // empty extension and falls to the unknown icon.
            int dotIndex = fileName.lastIndexOf(".");
            String ext = dotIndex >= 0 ? fileName.substring(dotIndex) : "";

            // Each branch compares the lower-cased extension with exact strings, so only the
            // listed extensions get a specific icon and any other, including an empty one, gets
            // ic_doc_unknown; every path sets an image, so a recycled row never keeps the previous
            // file's icon.
            if (ext.toLowerCase().equals(".pdf")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_pdf);
            } else if (ext.toLowerCase().equals(".doc") || ext.toLowerCase().equals(".docx") || ext.toLowerCase().equals(".dot") || ext.toLowerCase().equals(".dotx")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_word);
            } else if (ext.toLowerCase().equals(".xls") || ext.toLowerCase().equals(".xlsx") || ext.toLowerCase().equals(".csv")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_excel);
            } else if (ext.toLowerCase().equals(".ppt") || ext.toLowerCase().equals(".pptx") || ext.toLowerCase().equals(".pps")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_ppt);
            } else if (ext.toLowerCase().equals(".txt")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_txt);
            } else if (ext.toLowerCase().equals(".rtf")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_rtf);
            } else if (ext.toLowerCase().equals(".png") || ext.toLowerCase().equals(".jpg") || ext.toLowerCase().equals(".jpeg") || ext.toLowerCase().equals(".gif") || ext.toLowerCase().equals(".tif") || ext.toLowerCase().equals(".tiff")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_image);
            } else if (ext.toLowerCase().equals(".mp3")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_audio);
            } else if (ext.toLowerCase().equals(".mp4") || ext.toLowerCase().equals(".mov")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_video);
            } else if (ext.toLowerCase().equals(".msg")) {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_mail);
            } else {
                viewHolder.imgView_File.setImageResource(R.drawable.ic_doc_unknown);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views found at inflation time, stored as the row's tag so getView can
     * rebind without searching the layout again.
     */
    public static class ViewHolder {
        public TextView txt_FileTitle;
        public TextView txt_createdby;
        public ImageView imgView_File;
    }
}
