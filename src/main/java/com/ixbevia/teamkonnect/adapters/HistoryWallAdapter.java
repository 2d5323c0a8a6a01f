/*
 * Shows job history wall entries in a RecyclerView as chat-style rows, picking a left, right, file
 * or welcome layout for each entry from its alignment text and download URL. getItemViewType
 * chooses the layout, onCreateViewHolder inflates it into a MessageHolder, and onBindViewHolder
 * fills in the text, timestamp, file-type icon and profile icon. Taps on file rows and choices in
 * a message's popup menu go to the single OnMsgActionClickListener set through
 * setOnItemClickListener. The class also holds helpers that open a document preview fragment,
 * scale bitmaps, download an image to external storage and show a "last edited" dialog.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.FragmentSharePointPreview;
import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.JobHistoryWallList;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.pojo.ItemMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Also acts as a popup menu listener itself, though showMenu attaches a separate
 * MyMenuItemClickListener to each popup.
 */
public class HistoryWallAdapter extends RecyclerView.Adapter implements PopupMenu.OnMenuItemClickListener {
    /**
     * Held by reference as passed in, so positions from the RecyclerView index straight into the
     * caller's list and getItemCount reports its current size.
     */
    List<JobHistoryWallList> items;
    Context mContext = null;
    FragmentManager mManager;
    AppAllUsersHelper objUsers;

    /**
     * View type ids; onCreateViewHolder switches on them, so each must stay a distinct constant.
     */
    private final int SYS = 0;
    private final int OTHER = 1;
    private final int SYS_File = 2;
    private final int OTHER_File = 3;
    private final int TYPE_Welcome = 4;
    private final int TYPE_Invite = 5;
    private final int TYPE_InviteSelf = 6;
    private Typeface tf_dosis_book;
    boolean flagIsIM=false;
    int mLastMenuPos = -1;

    /**
     * Stays null until setOnItemClickListener is called; every callback site checks for null, so
     * taps do nothing before then.
     */
    private OnMsgActionClickListener mActionClickListener = null;

    /**
     * Needs an AppCompatActivity rather than a plain Context because GotoSharePointPreview uses
     * its support fragment manager. The font loaded here is used by popupLastEdited.
     */
    public HistoryWallAdapter(AppCompatActivity context, List<JobHistoryWallList> items,boolean flagIsIM){
        this.mContext = context;
        this.mManager=context.getSupportFragmentManager();
        this.items = items;

        objUsers = new AppAllUsersHelper(mContext);
        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");

        this.flagIsIM=flagIsIM;
    }

    @Override
    public int getItemViewType(int position) {
        JobHistoryWallList obj = items.get(position);

        // Alignment is compared ignoring case and the download URL decides file versus text. For
        // example "right" with a non-empty URL gives OTHER_File. A "Welcome" entry gets
        // TYPE_Welcome even with a URL, because the first four tests need "Left" or "Right". Any
        // other alignment falls back to the left text layout.
        if(obj.getAlignText().equalsIgnoreCase("Left") && !obj.getDocumentDownloadURL().equals("")) {
            return SYS_File;
        } else if(obj.getAlignText().equalsIgnoreCase("Left")) {
            return SYS;
        } else if(obj.getAlignText().equalsIgnoreCase("Right") && !obj.getDocumentDownloadURL().equals("")) {
            return OTHER_File;
        } else if(obj.getAlignText().equalsIgnoreCase("Right")) {
            return OTHER;
        } else if(obj.getAlignText().equalsIgnoreCase("Welcome")) {
            return TYPE_Welcome;
        } else {
            return SYS;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mServiceTypeHolder = null;
        // The default branch inflates the same left message layout as SYS, so an unknown type
        // still produces a usable MessageHolder.
        switch (viewType){
            case SYS:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_left_hw, parent, false);
                mServiceTypeHolder = new MessageHolder(v1);
                break;
            case OTHER:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_right_hw, parent, false);
                mServiceTypeHolder = new MessageHolder(v2);
                break;
            case SYS_File:
                View v3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_file_left_hw, parent, false);
                mServiceTypeHolder = new MessageHolder(v3);
                break;
            case OTHER_File:
                View v4 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_file_right_hw, parent, false);
                mServiceTypeHolder = new MessageHolder(v4);
                break;
            case TYPE_Welcome:
                View v5 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_welcome_hw, parent, false);
                mServiceTypeHolder = new MessageHolder(v5);
                break;
            default:
                View v1d = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_left_hw, parent, false);
                mServiceTypeHolder = new MessageHolder(v1d);
                break;
        }
        return mServiceTypeHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a MessageHolder for every view type.
        final MessageHolder messageHolder = (MessageHolder) holder;
        final JobHistoryWallList message = items.get(position);

        if(holder.getItemViewType() == SYS_File || holder.getItemViewType() == OTHER_File) {
            // File rows show the document name as the main line and the comments below it, with
            // links in the comments made clickable.
            messageHolder.txt_Message.setText(message.getDocumentName());
            messageHolder.txt_SubMessage.setText(message.getActionComments());
            Linkify.addLinks(messageHolder.txt_SubMessage, Linkify.ALL);
        } else {
            // For welcome rows, only the first "Welcome" in the comment is colored orange. For
            // "Welcome to the job", start is 0 and end is 7, so characters 0 to 6 are colored. If
            // the word is absent, indexOf gives -1, setSpan throws, and the catch shows the plain
            // text instead.
            if(message.getAlignText().equalsIgnoreCase("Welcome")) {
                try {
                    String boldWordToFind = "Welcome";
                    int start = message.getActionComments().indexOf(boldWordToFind);
                    int end = start + boldWordToFind.length();

                    SpannableStringBuilder builder = new SpannableStringBuilder(message.getActionComments());
                    ForegroundColorSpan fcsOrange = new ForegroundColorSpan(Color.rgb(235, 141, 10));

                    builder.setSpan(fcsOrange, start, end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    messageHolder.txt_Message.setText(builder);
                } catch (Exception e) {
                    Log.e("Chat","Exception Occurs " + e);
                    messageHolder.txt_Message.setText(message.getActionComments());
                }
            } else {
                messageHolder.txt_Message.setText(message.getActionComments());
                // Linkify.ALL turns web addresses, email addresses, phone numbers and map
                // addresses in the text into tappable links.
                Linkify.addLinks(messageHolder.txt_Message, Linkify.ALL);
            }
        }

        // Created dates are expected as "Date(1500000000000)": stripping "Date(" and every ")"
        // leaves only the millisecond digits. Any other leftover character makes parseLong throw
        // NumberFormatException, which is not caught here. An empty result clears txt_Time.
        String date = message.getCreateddate().replaceAll("Date\\(","").replaceAll("\\)","");
        if(!date.equals("")) {
            // The millisecond value is formatted as day/month/year and 24-hour time, then followed
            // by the creator's name in square brackets.
            date = AppUtils.getDate(Long.parseLong(date),"dd/MM/yyyy HH:mm:ss");
            messageHolder.txt_Time.setText(date + " [ " + message.getCreatedUserName() + " ]");
        } else {
            messageHolder.txt_Time.setText("");
        }

        // Reset on every bind because holders are recycled, so a marker set for one entry would
        // otherwise carry over to another.
        messageHolder.imgView_Edited.setVisibility(View.INVISIBLE);

        if(holder.getItemViewType() == SYS_File || holder.getItemViewType() == OTHER_File) {
            // A dot is prepended and the text lowercased before matching. For example, if
            // AppUtils.getFileExt returns "PDF" for "Report.PDF", fileExt is ".PDF" and its
            // lowercase form matches the pdf branch. Extensions not listed get the unknown-file
            // icon.
            String fileExt = "." + AppUtils.getFileExt(message.getDocumentName());
            if(fileExt.toLowerCase().equals(".pdf")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_pdf);
            } else if(fileExt.toLowerCase().equals(".doc") || fileExt.toLowerCase().equals(".docx") || fileExt.toLowerCase().equals(".dot") || fileExt.toLowerCase().equals(".dotx")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_word);
            } else if(fileExt.toLowerCase().equals(".xls") || fileExt.toLowerCase().equals(".xlsx") || fileExt.toLowerCase().equals(".csv")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_excel);
            } else if(fileExt.toLowerCase().equals(".ppt") || fileExt.toLowerCase().equals(".pptx") || fileExt.toLowerCase().equals(".pps")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_ppt);
            } else if(fileExt.toLowerCase().equals(".txt")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_txt);
            } else if(fileExt.toLowerCase().equals(".rtf")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_rtf);
            } else if(fileExt.toLowerCase().equals(".png") || fileExt.toLowerCase().equals(".jpg") || fileExt.toLowerCase().equals(".jpeg") || fileExt.toLowerCase().equals(".gif") || fileExt.toLowerCase().equals(".tif") || fileExt.toLowerCase().equals(".tiff")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_image);
            } else if(fileExt.toLowerCase().equals(".mp3")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_audio);
            } else if(fileExt.toLowerCase().equals(".mp4") || fileExt.toLowerCase().equals(".mov")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_video);
            } else if(fileExt.toLowerCase().equals(".msg")) {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_mail);
            } else {
                messageHolder.imgView_Attach.setImageResource(R.drawable.ic_file_unknown);
            }

            // The position is stored as a tag and read back in the click handler, so after a
            // recycled view is rebound its clicks refer to the new entry. The file area and the
            // attach icon both call onFileClick with the same arguments.
            messageHolder.layout_File.setTag(position);
            messageHolder.layout_File.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    JobHistoryWallList message = items.get(position);

                    if (mActionClickListener != null) {
                        mActionClickListener.onFileClick(position,message);
                    }
                }
            });

            messageHolder.imgView_Attach.setTag(position);
            messageHolder.imgView_Attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    JobHistoryWallList message = items.get(position);

                    if (mActionClickListener != null) {
                        mActionClickListener.onFileClick(position, message);
                    }
                }
            });
        }

        if(messageHolder.imgView_Profile!=null) {
            // IconFlag must be a numeric string, because parseInt throws otherwise. Only flags 11
            // to 20 inclusive set the system-action icon. Other values restore the image the
            // layout was inflated with.
            int flag  = Integer.parseInt(message.getIconFlag());

            if(flag>=11 && flag<=20) {
                messageHolder.imgView_Profile.setImageResource(R.drawable.ic_hw_system_action);
            } else {
                // img_DefaultProfile is captured in the MessageHolder constructor before any bind,
                // so it is the layout's own image. Restoring it keeps a recycled holder from still
                // showing the system-action icon from an earlier entry.
                messageHolder.imgView_Profile.setImageDrawable(messageHolder.img_DefaultProfile);
            }
        }

        if(messageHolder.txt_TaskCount!=null)
            messageHolder.txt_TaskCount.setTag(position);

        // The task count, flag label and more button are hidden on every bind. The null checks are
        // needed because only some of the inflated layouts contain these views.
        if(messageHolder.txt_TaskCount!=null){
            messageHolder.txt_TaskCount.setVisibility(View.GONE);
            messageHolder.txt_TaskCount.setTag(position);
        }

        if(messageHolder.txt_flagged!=null){
            messageHolder.txt_flagged.setVisibility(View.GONE);
            messageHolder.txt_flagged.setTag(position);
        }

        if(messageHolder.imgView_More!=null){
            messageHolder.imgView_More.setVisibility(View.GONE);
            messageHolder.imgView_More.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /***********************************************************************************************
     Open the document in the SharePoint preview fragment.
     ***********************************************************************************************/
    public void GotoSharePointPreview(String docPath){
        // Builds the preview fragment with the URL under "ARG_URL", puts it in content_frame and
        // adds it to the back stack, so Back returns to the wall. Any exception, including a
        // commit made after the activity's state is saved, is only logged.
        try {
            FragmentSharePointPreview mViewerObj = new FragmentSharePointPreview();
            Bundle bundle = new Bundle();
            bundle.putString("ARG_URL", docPath);
            mViewerObj.setArguments(bundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, mViewerObj, "FragmentSharePointPreview");
            mTransaction.addToBackStack("FragmentSharePointPreview");
            mTransaction.commit();
        }catch (Exception e){
            Log.e("GotoSharePointPreview","Exception Occurs " + e);
        }catch (OutOfMemoryError om){
            // Preview is skipped when memory runs out
        }
    }

    /***********************************************************************************************
     Resize Bitmap
     ***********************************************************************************************/
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Matrix.ScaleToFit.CENTER picks one scale factor that fits the whole bitmap inside the
        // target while keeping its aspect ratio. For example, a 4000 by 3000 bitmap fitted into
        // 2000 by 2000 is scaled by 0.5 to 2000 by 1500. Smaller bitmaps would be enlarged, so
        // callers only use it above the limit. The final true argument turns on filtering for
        // smoother scaling.
        int width = bm.getWidth();
        int height = bm.getHeight();

        Matrix matrix = new Matrix();
        RectF rect1 = new RectF(0, 0, width, height);
        RectF rect2 = new RectF(0, 0, newWidth, newHeight);
        matrix.setRectToRect(rect1,rect2, Matrix.ScaleToFit.CENTER);

        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * One holder type serves all five layouts. findViewById returns null for views a layout lacks,
     * and the try blocks swallow the exceptions that setTypeface then throws on those missing
     * views.
     */
    class MessageHolder extends RecyclerView.ViewHolder {
        ImageView imgView_Profile,imgView_More,imgView_Edited;
        Drawable img_DefaultProfile;
        TextView txt_TaskCount,txt_Message,txt_SubMessage,txt_Time,txt_flagged;
        LinearLayout layout_Normal,layout_File;
        RelativeLayout layout_Action;
        ImageView imgView_Attach,imgView_More1,imgView_Share,imgView_Smiley,imgView_Comment,imgView_Flag,imgView_Task,imgView_Pin,imgView_Reminder;

        public MessageHolder(View itemView) {
            super(itemView);

            // Loaded from assets again for each holder created, separately from the adapter's own
            // copy.
            Typeface tf_dosis_book = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/Dosis-Book.ttf");
            imgView_Profile = (ImageView) itemView.findViewById(R.id.imgView_Profile);
            if (imgView_Profile != null) {
                // Captured before any binding changes the image, so it is the drawable the layout
                // was inflated with.
                img_DefaultProfile = imgView_Profile.getDrawable();
            }
            txt_Message = (TextView)itemView.findViewById(R.id.txt_Message);
            txt_Time = (TextView)itemView.findViewById(R.id.txt_Time);
            imgView_More = (ImageView)itemView.findViewById(R.id.imgView_More);
            imgView_Edited = (ImageView)itemView.findViewById(R.id.imgView_Edited);
            // If the layout has no txt_SubMessage, the setTypeface call throws and is caught. The
            // three lookups before it have already run, so layout_File and imgView_Attach are
            // still set when present.
            try {
                layout_File = (LinearLayout) itemView.findViewById(R.id.layout_File);
                imgView_Attach = (ImageView) itemView.findViewById(R.id.imgView_Attach);
                txt_SubMessage = (TextView) itemView.findViewById(R.id.txt_SubMessage);
                txt_SubMessage.setTypeface(tf_dosis_book);
            } catch (Exception e) {}
            try {
                layout_Normal=(LinearLayout)itemView.findViewById(R.id.layout_Normal);
                layout_Action=(RelativeLayout)itemView.findViewById(R.id.layout_Action);
                imgView_More1=(ImageView)itemView.findViewById(R.id.imgView_More1);
                imgView_Share=(ImageView)itemView.findViewById(R.id.imgView_Share);
                imgView_Smiley=(ImageView)itemView.findViewById(R.id.imgView_Smiley);
                imgView_Comment=(ImageView)itemView.findViewById(R.id.imgView_Comment);
                imgView_Flag=(ImageView)itemView.findViewById(R.id.imgView_Flag);
                imgView_Task=(ImageView)itemView.findViewById(R.id.imgView_Task);
                imgView_Pin=(ImageView)itemView.findViewById(R.id.imgView_Pin);
                imgView_Reminder=(ImageView)itemView.findViewById(R.id.imgView_Reminder);
            }catch (Exception e){}
            try{
                txt_TaskCount = (TextView)itemView.findViewById(R.id.txt_TaskCount);
                txt_flagged = (TextView)itemView.findViewById(R.id.txt_flagged);
            }catch (Exception e){}

            // Not guarded, so every layout used here must contain txt_Message and txt_Time, or the
            // holder fails to construct.
            txt_Message.setTypeface(tf_dosis_book);
            txt_Time.setTypeface(tf_dosis_book);
            try {
                txt_TaskCount.setTypeface(tf_dosis_book);
            }catch (Exception e){}
        }
    }

    // menu item select listener
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.chat_edit:
                return true;
            case R.id.chat_delete:
                return true;
        }
        return false;
    }

    //// Shows the chat actions menu for a message
    public void showMenu(View v, ItemMessage msgObject, int position) {
        // Each call makes a new popup whose listener is bound to this message and position, so the
        // callback receives the entry that was current when the menu opened.
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(msgObject, position));
        popup.inflate(R.menu.chat_actions);
        popup.show();
    }

    // Click listener for popup menu items
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        ItemMessage msgObj=null;
        int position=-1;

        public MyMenuItemClickListener(ItemMessage msgObject, int position) {
            this.msgObj = msgObject;
            this.position=position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Edit and delete return true even when no listener is set, which marks the selection
            // as handled and closes the menu.
            switch (menuItem.getItemId()) {
                case R.id.chat_edit:
                    if (mActionClickListener != null) {
                        mActionClickListener.onEditClick(position, msgObj);
                    }
                    return true;
                case R.id.chat_delete:
                    if (mActionClickListener != null) {
                        mActionClickListener.onDeleteClick(position, msgObj);
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Callbacks receive the position in the adapter's list together with the entry. onFileClick
     * gets the wall entry itself, while the menu callbacks get the ItemMessage passed to showMenu.
     */
    public interface OnMsgActionClickListener {
        void onEditClick(int position, ItemMessage msgObj);
        void onDeleteClick(int position, ItemMessage msgObj);
        void onActionClick(int position, int flagAction, ItemMessage msgObj);
        void onFileClick(int position,JobHistoryWallList msgObj);
        void onTaskClick(int position, ItemMessage msgObj);
    }

    /**
     * Replaces any earlier listener, since only one is kept at a time.
     */
    public void setOnItemClickListener(OnMsgActionClickListener listener) {
        this.mActionClickListener = listener;
    }

    /***********************************************************************************************
     Downloads an image and stores it under TeamKonnect/ProfileImages on external storage.
     ***********************************************************************************************/
    class ImageDownloader extends AsyncTask<Void, Void, Bitmap> {
        ImageView bmImage;
        Animation animation;
        String imageName="";

        /**
         * imgName is the full image URL. The part after its last '/' becomes the saved file name,
         * so a URL ending in "/u12.png" is stored as u12.png.
         */
        public ImageDownloader(String imgName) {
            this.imageName=imgName;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. Any failure to open or decode is logged and leaves bitmap
         * null, which makes onPostExecute skip saving.
         */
        protected Bitmap doInBackground(Void... v) {
            String url=imageName;
            Bitmap bitmap = null;

            try {
                InputStream in = new URL(url).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return bitmap;
        }

        /**
         * Runs on the main thread after the download and writes the file only when a bitmap was
         * decoded.
         */
        protected void onPostExecute(Bitmap bmp) {
            if(bmp!=null){
                Bitmap bm=bmp;

                String folderSavePath = Environment.getExternalStorageDirectory()+"/TeamKonnect/"+ "ProfileImages/";
                File f = new File(folderSavePath);

                // When the folder is missing, mkdirs must succeed before saving. When it already
                // exists, mkdirs returns false, so the else branch's negated test lets the save go
                // ahead. In both branches an existing file with the same name is left untouched,
                // so each name is written only once.
                if (!f.exists()) {
                    if (f.mkdirs()) {
                        String name = imageName.substring(imageName.lastIndexOf('/') + 1, imageName.length());
                        String fileSavePath = folderSavePath + name;
                        File fileSave = new File(fileSavePath);

                        if (!fileSave.exists()) {
                            FileOutputStream fOut = null;

                            try {
                                fileSave.createNewFile();

                                // Images wider or taller than 2000 pixels are scaled to fit within
                                // 2000 by 2000 before encoding.
                                if (bm.getWidth() > 2000 || bm.getHeight() > 2000) {
                                    bm = getResizedBitmap(bm, 2000, 2000);
                                }

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // PNG is lossless, so Android ignores the quality argument and the
                                // output does not depend on it.
                                bm.compress(Bitmap.CompressFormat.PNG, 75, stream);
                                byte[] byteArray = stream.toByteArray();

                                // The whole encoded image is written in one call. The close in the
                                // finally block also covers failures part way, and closing an
                                // already closed FileOutputStream has no further effect.
                                fOut = new FileOutputStream(fileSave);
                                fOut.write(byteArray);
                                fOut.close();
                                Log.i("File Saved", fileSavePath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fOut != null) {
                                    try {
                                        fOut.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (!f.mkdirs()) {
                        String name = imageName.substring(imageName.lastIndexOf('/') + 1, imageName.length());
                        String fileSavePath = folderSavePath + name;
                        File fileSave = new File(fileSavePath);

                        if (!fileSave.exists()) {
                            FileOutputStream fOut = null;

                            try {
                                fileSave.createNewFile();

                                if (bm.getWidth() > 2000 || bm.getHeight() > 2000) {
                                    bm = getResizedBitmap(bm, 2000, 2000);
                                }

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Same steps as the branch for a newly created folder, with the
                                // quality hint at 70, which PNG also ignores.
                                bm.compress(Bitmap.CompressFormat.PNG, 70, stream);
                                byte[] byteArray = stream.toByteArray();

                                fOut = new FileOutputStream(fileSave);
                                fOut.write(byteArray);
                                fOut.close();
                                Log.i("File Saved", fileSavePath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fOut != null) {
                                    try {
                                        fOut.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    ///// Show Popup lastedited details......
    public void popupLastEdited(ItemMessage obj){
        // Builds a dialog from popup_lastedited showing who last edited the message and when. The
        // editor id is turned into a full name through AppAllUsersHelper.
        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_lastedited,null);
        dialogBuilder.setView(dialogView);

        final TextView txtTitle = (TextView)dialogView.findViewById(R.id.txtTitle);
        final ImageView imgClose = (ImageView)dialogView.findViewById(R.id.imgView_Close);
        final TextView txtMessage = (TextView)dialogView.findViewById(R.id.txt_Message);

        String lastEdits = "Last edited by " + objUsers.getUserNameFull(obj.getEditedBy()) + " \n at " + obj.getEditedDate();

        txtMessage.setText(lastEdits);
        txtTitle.setTypeface(tf_dosis_book);
        txtMessage.setTypeface(tf_dosis_book);

        // Created before the close handler is attached, so the handler can capture this final
        // reference and dismiss the same dialog it belongs to.
        final android.support.v7.app.AlertDialog dialogAttach = dialogBuilder.create();

        //// Close Dialog....
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogAttach!=null){
                    dialogAttach.dismiss();
                }
            }
        });

        dialogAttach.show();
    }
}
