/*
 * Shows one chat and sends to it through the host activity. onAttach takes the host as the relay,
 * onCreate decides from the arguments whether this is a project or a direct chat, setting the chat
 * id and nType, and onStart registers the chat receiver and loads the messages, which onStop
 * undoes. Each load rebuilds both Lst_Messages and a new adapter from the database. Every row
 * handler looks up the adapter position at the moment of the click and uses it to index
 * Lst_Messages. For that reason the rows must be built from that list in the same order.
 */
package com.ixbevia.teamkonnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.HistoryWallAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.JobHistoryWallList;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppProjectHelper;
import com.ixbevia.teamkonnect.database.classes.TaskCategoriesClass;
import com.ixbevia.teamkonnect.database.classes.TaskClass;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.ixbevia.teamkonnect.pojo.ItemMessage;
import com.ixbevia.teamkonnect.service.SignalRService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A project's wall (argument ARG_PROJECT_ID), or the direct chat with a user (ARG_IS_IM true,
 * ARG_SEND_TO the user's id): the messages from the local chat tables, the user's own on the
 * right. A message goes out through the activity's SignalR relay and shows when the hub sends it
 * back (SignalRService stores it and broadcasts ACTION_CHAT, on which the wall reloads). A long
 * press on an own message offers Edit and Delete; a tap shows the message's actions, of which
 * Task (project walls) creates a task from it and Flag flags or unflags it.
 */
public class FragmentProjectWall extends Fragment implements HistoryWallAdapter.OnMsgActionClickListener {

    /** The activity's relay to the bound SignalRService. */
    public interface SignalRMessageListener {
        /**
         * SendMessage uses this for project walls and sendMessageToUser for direct chats; both
         * pass the chat id, the trimmed text and the current user's id, name and GetDateTime time.
         */
        void sendMessage(String chatId, String message, String userId, String sendName, String sendTime);

        void sendProjectFile(String chatId, String fileName, String fileUrl, String userId,
                             String sendName, String sendTime, String extType, String msgType);

        void sendMessageToUser(String chatId, String message, String userId, String sendName, String sendTime);

        /**
         * nType tells the relay whether chatId is a project (TYPE_PROJECT) or a user (TYPE_IM).
         */
        void sendEditMessage(String chatId, String msgId, String txtMsg, String sendTime, int nType);

        void sendDeleteMessage(String chatId, String msgId, int nType);

        void sendCreateChatTask(String msgId, TaskClass tasks, ArrayList<TaskSharesClass> lstTask,
                                ArrayList<TaskCategoriesClass> lstCategory);

        /**
         * onActionClick calls this when flagAction is 1 and sendUNFlagMassage otherwise.
         */
        void sendFlagMassage(String chatId, String msgId, String sendTime, String userName, int nType);

        void sendUNFlagMassage(String chatId, String msgId, String sendTime, String userName, int nType);
    }

    public static final String MODULE = "FragmentProjectWall";
    /**
     * Static, so shared by every instance; each method overwrites it with its own name before
     * logging.
     */
    public static String TAG = "";
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    /** nType of a project message and of a direct one: the entity ids of a project and a user IM. */
    static final int TYPE_PROJECT = 16, TYPE_IM = 17;
    AppCompatActivity mActivity;
    Context mContext;
    /**
     * Null when the host does not implement the interface; SendMessage checks for that and
     * returns.
     */
    SignalRMessageListener mListener;
    boolean isIM = false;
    /**
     * The other user's id in a direct chat, the project id on a project wall.
     */
    String Str_ChatId = "";
    /**
     * Stays TYPE_PROJECT unless the arguments set IM mode; it is sent with every edit, delete and
     * flag.
     */
    int nType = TYPE_PROJECT;
    TextView lbl_Title;
    RecyclerView recyclerView_Wall;
    EditText txt_Message;
    Button btn_Send;
    HistoryWallAdapter mAdapter;
    /**
     * Replaced on each LoadMessages; the row handlers index it by adapter position, which matches
     * because the rows are built from it in order.
     */
    ArrayList<ItemMessage> Lst_Messages = new ArrayList<ItemMessage>();

    /**
     * Any ACTION_CHAT broadcast reloads the whole wall; the intent's contents are not read, so it
     * does so whichever chat the broadcast was for.
     */
    private final BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoadMessages();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast succeeds only when the host implements SignalRMessageListener; otherwise
            // mListener stays null and the failure is only logged.
            mListener = (SignalRMessageListener) context;
        } catch (ClassCastException e) {
            Log.e(MODULE, "onAttach, the activity relays no SignalR calls " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mActivity = (AppCompatActivity) getActivity();
        mContext = getActivity();
        Bundle args = getArguments();
        // Without arguments the defaults stay: a project wall with an empty chat id.
        if (args != null) {
            isIM = args.getBoolean("ARG_IS_IM", false);
            Str_ChatId = isIM ? args.getString("ARG_SEND_TO", "") : args.getString(ARG_PROJECT_ID, "");
            nType = isIM ? TYPE_IM : TYPE_PROJECT;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View view = inflater.inflate(R.layout.fragment_project_wall, container, false);
        try {
            lbl_Title = (TextView) view.findViewById(R.id.lbl_Title);
            recyclerView_Wall = (RecyclerView) view.findViewById(R.id.recyclerView_Wall);
            recyclerView_Wall.setLayoutManager(new LinearLayoutManager(mContext));
            txt_Message = (EditText) view.findViewById(R.id.txt_ChatMessage);
            btn_Send = (Button) view.findViewById(R.id.btn_Send);
            // The title is the other user's full name in a direct chat and the project name
            // otherwise.
            lbl_Title.setText(isIM ? new AppAllUsersHelper(mContext).getUserNameFull(Str_ChatId)
                    : new AppProjectHelper(mContext).getProjectName(Str_ChatId));
            btn_Send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendMessage();
                }
            });
            // Listeners are set on each attach because RecyclerView reuses row views; each handler
            // looks up the row's position at click time, so a reused row acts on the message it
            // now shows.
            recyclerView_Wall.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View row) {
                    SetRowListeners(row);
                }

                @Override
                public void onChildViewDetachedFromWindow(View row) {
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        // The receiver is registered before the first load, so a broadcast that arrives after
        // registration triggers another reload.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mChatReceiver, new IntentFilter(SignalRService.ACTION_CHAT));
        LoadMessages();
    }

    @Override
    public void onStop() {
        // This pairs with the registration in onStart, so each start leaves exactly one
        // registration and a stopped wall does not reload.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mChatReceiver);
        super.onStop();
    }

    private void LoadMessages() {
        TAG = "LoadMessages";
        Log.d(MODULE, TAG);
        try {
            AppProjectHelper helper = new AppProjectHelper(mContext);
            // In a direct chat this loads the messages between the current user and Str_ChatId; on
            // a project wall it loads the project's chat.
            Lst_Messages = isIM ? helper.getUserChat(AppUtils.G_USERID, Str_ChatId) : helper.getProjectChat(Str_ChatId);
            ArrayList<JobHistoryWallList> rows = new ArrayList<JobHistoryWallList>();
            for (ItemMessage message : Lst_Messages) {
                // A message with a file URL becomes a file row: its text goes into the file-name
                // slot and the message slot is left empty.
                boolean file = !message.getFileURL().isEmpty();
                // The sender's own messages (sender id equal to G_USERID) are aligned Right and
                // all others Left; the type column carries nType as text, for example "16" on a
                // project wall.
                rows.add(new JobHistoryWallList("", file ? "" : message.getMessage(),
                        message.getFromUserID().equals(AppUtils.G_USERID) ? "Right" : "Left", "", message.getFromUserName(),
                        toWallDate(message.getCreatedDate()), String.valueOf(nType), "", "0", message.getFromUserID(),
                        message.getFileURL(), file ? message.getMessage() : "", false));
            }
            // A new adapter is built on every load rather than updating the old one, and this
            // fragment is set as its click listener.
            mAdapter = new HistoryWallAdapter(mActivity, rows, isIM);
            mAdapter.setOnItemClickListener(this);
            recyclerView_Wall.setAdapter(mAdapter);
            // Scrolls to the last row, so the wall opens at its end.
            recyclerView_Wall.scrollToPosition(rows.size() - 1);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /** A chat time ("yyyy-MM-dd HH:mm:ss", GMT) as the wall rows carry it, "Date(<epoch ms>)"; "" when unreadable. */
    private static String toWallDate(String time) {
        try {
            // A new formatter is made on each call; the pattern must match the stored chat time
            // exactly or the parse fails.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // The stored time is read as GMT, not in the device's zone.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            // For example, "1970-01-01 00:00:10" parses to 10000 ms and gives "Date(10000)".
            return "Date(" + sdf.parse(time).getTime() + ")";
        } catch (Exception e) {
            // Any parse failure ends here, and the row gets an empty date.
            return "";
        }
    }

    /** Long press: Edit and Delete on an own message; tap: the message's actions (Task, Flag). */
    private void SetRowListeners(final View row) {
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is looked up at press time, because the row may have been rebound
                // to another message since it was attached.
                int position = recyclerView_Wall.getChildAdapterPosition(row);
                ItemMessage message = Lst_Messages.get(position);
                // Only the sender gets the edit and delete menu; returning true consumes the long
                // press either way.
                if (message.getFromUserID().equals(AppUtils.G_USERID)) {
                    mAdapter.showMenu(row, message, position);
                }
                return true;
            }
        });
        final View layout_Action = row.findViewById(R.id.layout_Action);
        // Rows without an action layout get only the long press.
        if (layout_Action == null) {
            return;
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the row's action bar between shown and gone.
                layout_Action.setVisibility(layout_Action.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        row.findViewById(R.id.imgView_Task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recyclerView_Wall.getChildAdapterPosition(row);
                // On a direct chat onTaskClick returns at once, so this tap does nothing there.
                onTaskClick(position, Lst_Messages.get(position));
            }
        });
        row.findViewById(R.id.imgView_Flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recyclerView_Wall.getChildAdapterPosition(row);
                ItemMessage message = Lst_Messages.get(position);
                // A flag value of "1" means the message is flagged, so this tap unflags it (0);
                // any other value flags it (1).
                onActionClick(position, "1".equals(message.getIsFlagged()) ? 0 : 1, message);
            }
        });
    }

    private void SendMessage() {
        TAG = "SendMessage";
        Log.d(MODULE, TAG);
        String text = txt_Message.getText().toString().trim();
        // Whitespace-only text, or a missing relay, sends nothing and leaves the typed text in
        // place.
        if (text.isEmpty() || mListener == null) {
            return;
        }
        if (isIM) {
            mListener.sendMessageToUser(Str_ChatId, text, AppUtils.G_USERID, AppUtils.G_USERNAME, AppUtils.GetDateTime());
        } else {
            mListener.sendMessage(Str_ChatId, text, AppUtils.G_USERID, AppUtils.G_USERNAME, AppUtils.GetDateTime());
        }
        // The box is cleared as soon as the relay is called; nothing is added to the list here.
        txt_Message.setText("");
    }

    @Override
    public void onEditClick(int position, final ItemMessage msgObj) {
        TAG = "onEditClick";
        Log.d(MODULE, TAG);
        // The editor starts with the message's current text.
        final EditText txt_Edit = new EditText(mContext);
        txt_Edit.setText(msgObj.getMessage());
        new AlertDialog.Builder(mContext)
                .setTitle("Edit Message")
                .setView(txt_Edit)
                .setPositiveButton("Save", (d, which) -> {
                    String text = txt_Edit.getText().toString().trim();
                    // An edit that is empty after trimming sends nothing and leaves the message
                    // unchanged.
                    if (!text.isEmpty()) {
                        mListener.sendEditMessage(Str_ChatId, msgObj.getMessageId(), text, AppUtils.GetDateTime(), nType);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onDeleteClick(int position, final ItemMessage msgObj) {
        TAG = "onDeleteClick";
        Log.d(MODULE, TAG);
        new AlertDialog.Builder(mContext)
                .setMessage("Delete this message?")
                .setPositiveButton("Delete", (d, which) -> mListener.sendDeleteMessage(Str_ChatId, msgObj.getMessageId(), nType))
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onActionClick(int position, int flagAction, ItemMessage msgObj) {
        TAG = "onActionClick";
        Log.d(MODULE, TAG + " " + flagAction);
        // flagAction 1 flags the message; any other value unflags it.
        if (flagAction == 1) {
            mListener.sendFlagMassage(Str_ChatId, msgObj.getMessageId(), AppUtils.GetDateTime(), AppUtils.G_USERNAME, nType);
        } else {
            mListener.sendUNFlagMassage(Str_ChatId, msgObj.getMessageId(), AppUtils.GetDateTime(), AppUtils.G_USERNAME, nType);
        }
    }

    @Override
    public void onFileClick(int position, JobHistoryWallList msgObj) {
        // Opens the row's document URL through the adapter's preview.
        mAdapter.GotoSharePointPreview(msgObj.getDocumentDownloadURL());
    }

    /** A project message's Task: the add-task dialog, under the tag DialogFragAddEditCategory closes. */
    @Override
    public void onTaskClick(int position, ItemMessage msgObj) {
        TAG = "onTaskClick";
        Log.d(MODULE, TAG);
        // A direct chat creates no task.
        if (isIM) {
            return;
        }
        DialogFragAddTask dialog = new DialogFragAddTask();
        Bundle args = new Bundle();
        // The dialog is given the project, the message id and the message text to start the task
        // from.
        args.putString("ProjectId", Str_ChatId);
        args.putString("MessageId", msgObj.getMessageId());
        args.putString("Message", msgObj.getMessage());
        dialog.setArguments(args);
        dialog.show(mActivity.getSupportFragmentManager(), "Sample Fragment");
    }
}
