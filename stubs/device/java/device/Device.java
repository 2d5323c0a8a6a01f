// Device stand-in (stubs/device), not a device: runs the app under Robolectric the way Android
// starts it, from the manifest's MAIN/LAUNCHER activity, then reads commands from standard input
// and prints the screen (the visible texts, an icon's content description, and the id names of
// visible views) after each:
//   type <field> <text>      sets the text of an edit field: its id name, its hint as shown,
//                            "(hint)", or "()" for one with neither
//   tap <id-name or text>    touches that view at its centre (down, up) as a finger does, so
//                            its touch listeners, its click or its list row's item click run
//   press <id-name or text>  a long press there
//   enter <field>            the keyboard's action key on the field (its imeOptions' action)
//   stroke <id-name>         a finger's stroke across that view (a signature pad)
//   date <yyyy-mm-dd>, time <hh:mm>   sets the showing date or time picker and confirms it
//   gps <lat> <lng>          GPS on, and a fix there
//   network off|on           takes the network away or gives it back
//   tray, tray <n>           lists the notifications the app has posted; taps the n-th
//   relaunch [key=value ...] ends every activity, then starts the launcher's again (same process),
//                            the pairs as its string extras (a system-shown notification's tap)
//   deny                     takes the app's permissions away and denies its next request
//   jobs, job <id>           lists the scheduled jobs; runs one as the system does
//   back                     the back key (closes a popup or dialog first)
//   push key=value ...       delivers a push message to the app's messaging service (a value
//                            runs up to the next " key=")
//   screen                   prints the screen again
// Where an id name, text or hint names more than one view, <name>#<n> is the n-th (topmost window first).
// The screen is very tall, so that lists lay out all their rows.
// Activities the app starts are created in turn; one that finishes is dropped. App output goes to
// standard error so that standard output holds the screens. Run: java -cp <test class path> device.Device
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.widget.DrawerLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixbevia.teamkonnect.service.SignalRService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h10000dp")
public class Device {

    static PrintStream screen;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private int toasts;
    private ServiceController<SignalRService> chat;
    private boolean chatCreated;
    private NetworkInfo network;
    private Intent launcher;
    private final Set<String> granted = new HashSet<>();
    private boolean deny;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // As on Android, a spinner tells its listener of a selection once laid out, never of position -1.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        System.setOut(System.err);
        Result result = new JUnitCore().run(Device.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // This class runs again inside Robolectric's class loader: the screens go to the process's own standard output.
        screen = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-stand-in");
        chatService();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        this.launcher = launcher.setClassName(app, info.activityInfo.name);
        start(new Intent(this.launcher));
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "type": type(line.trim().substring(4).trim()); break;
                    case "tap": tap(find(line.trim().substring(4).trim(), false)); break;
                    case "press": press(find(line.trim().substring(5).trim(), false)); break;
                    case "enter": enter((TextView) find(line.trim().substring(5).trim(), true)); break;
                    case "stroke": stroke(find(line.trim().substring(6).trim(), false)); break;
                    case "date": date(LocalDate.parse(words[1])); break;
                    case "time": time(LocalTime.parse(words[1])); break;
                    case "gps": gps(Double.parseDouble(words[1]), Double.parseDouble(words[2])); break;
                    case "network": network(words[1]); break;
                    case "tray": tray(line.trim().substring(4).trim()); break;
                    case "relaunch": relaunch(line.trim().substring(8).trim()); break;
                    case "deny": deny(); break;
                    case "jobs": jobs(); break;
                    case "job": job(Integer.parseInt(words[1])); break;
                    case "back": back(); break;
                    case "push": push(line.trim().substring(4).trim()); break;
                    case "screen": case "": break;
                    default: screen.println("? commands: type, tap, press, enter, stroke, date, time, gps, network, tray, relaunch, deny, jobs, job, back, push, screen (README, stubs/device)");
                }
            } catch (Exception e) {
                screen.println("! " + e);
            }
            settle();
            print();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) c.pause().stop().destroy();
            stack.clear();
        } else if (top() != null && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Android creates the chat service when MainActivity binds it and ends it (leaving the hub) once no
     * connection holds it; Robolectric hands over only a binder registered beforehand: one for each such life.
     */
    private void chatService() {
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        boolean held = !shadowOf(app).getUnboundServiceConnections().containsAll(bound);
        if (chat != null && !chatCreated && held) {
            chat.create();
            chatCreated = true;
        } else if (chat != null && chatCreated && !held) {
            chat.destroy();
            chat = null;
        }
        if (chat == null) {
            chat = Robolectric.buildService(SignalRService.class);
            chatCreated = false;
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SignalRService.class), chat.get().onBind(null));
        }
    }

    /**
     * As the launcher icon starts the app once its task is gone: every activity ends (its windows with it), the launcher's
     * starts; with pairs, as a tap on a notification the system showed for a message in the background: its data as string extras.
     */
    private void relaunch(String pairs) throws Exception {
        for (ActivityController<? extends Activity> c : stack) c.get().finish();
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) popup.dismiss();
        start(pairs.isEmpty() ? new Intent(launcher) : new Intent(launcher).putExtras(data(pairs)));
    }

    /** The user takes the app's permissions away (Settings › Apps) and denies its next request. */
    private void deny() {
        shadowOf(app).denyPermissions(granted.toArray(new String[0]));
        granted.clear();
        deny = true;
    }

    /** The jobs the app has scheduled, as the system holds them. */
    private void jobs() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            screen.println("  job " + job.getId() + ": " + job.getService().getShortClassName()
                    + (job.isPeriodic() ? " every " + job.getIntervalMillis() / 60000 + " min" : "") + (job.isPersisted() ? ", persisted" : ""));
        }
        if (scheduler.getAllPendingJobs().isEmpty()) screen.println("  jobs: none");
    }

    /** Runs a scheduled job as the system does once its time and network have come: its service's onStartJob. */
    @SuppressWarnings("unchecked")
    private void job(int id) throws Exception {
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(id);
        if (job == null) throw new IllegalArgumentException("no job " + id);
        if (job.getNetworkType() != JobInfo.NETWORK_TYPE_NONE && network != null) {
            screen.println("  job " + id + " waits for the network");
            return;
        }
        JobService service = (JobService) Robolectric.buildService((Class<? extends Service>) Class.forName(job.getService().getClassName())).create().get();
        boolean working = service.onStartJob(new JobParameters(null, null, id, job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
        settle();
        screen.println("  job " + id + (!working ? ": nothing to do" : shadowOf(service).getIsJobFinished()
                ? " finished" + (shadowOf(service).getIsRescheduleNeeded() ? ", to be retried" : "") : " still running"));
    }

    /** Runs the main looper (its clock included) until the app's background work has ended. */
    private void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, quiet = 0; i < 1200 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    start(next);
                } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    // The user allows what the app asks for, unless told to deny it.
                    String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    if (deny && top() != null) {
                        deny = false;
                        int[] results = new int[names.length];
                        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                        top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, names, results);
                    } else {
                        shadowOf(app).grantPermissions(names);
                        granted.addAll(Arrays.asList(names));
                    }
                } else {
                    screen.println("  (no activity here for " + next + ")");
                }
            }
            boolean topGone = false;
            for (int k = stack.size() - 1; k >= 0; k--) {
                if (!stack.get(k).get().isFinishing()) continue;
                topGone |= k == stack.size() - 1;
                ActivityController<? extends Activity> gone = stack.remove(k);
                try {
                    gone.pause().stop().destroy();
                } catch (RuntimeException stoppedBefore) {
                    gone.destroy();
                }
            }
            if (topGone && top() != null) stack.get(stack.size() - 1).restart().resume();
            // Nothing is drawn here: the draw pass's computeScroll moves an opening or closing drawer on.
            DrawerLayout drawer = top() == null ? null : drawer(top().getWindow().getDecorView());
            if (drawer != null) drawer.computeScroll();
            chatService();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(busy ? 25 : 5);
        }
    }

    /** The showing popup's, dialog's and activity's view trees, topmost first. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(View v) {
        if (!(v instanceof TextView)) return v.getContentDescription() == null ? "" : v.getContentDescription().toString();
        TextView t = (TextView) v;
        if (t.getText().length() > 0 && t.getTransformationMethod() instanceof PasswordTransformationMethod) return "*".repeat(t.getText().length());
        if (t.getText().length() > 0) return t.getText().toString();
        return t.getHint() != null && t.getHint().length() > 0 ? "(" + t.getHint() + ")" : v instanceof EditText ? "()" : "";
    }

    private void visible(View v, List<View> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visible(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * The first visible view, topmost window first, whose id name is the target, or else the first
     * whose text is (field: the first edit field whose hint is, as shown, "(hint)" or "()" with no id);
     * "target#n" the n-th.
     */
    private View find(String target, boolean field) {
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(target);
        String name = nth.matches() ? nth.group(1) : target;
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        for (int pass = 0, seen = 0; pass < 2; pass++, seen = 0) {
            for (View root : roots()) {
                List<View> views = new ArrayList<>();
                visible(root, views);
                for (View v : views) {
                    boolean named = pass == 0 ? name.equals(idName(v))
                            : field ? v instanceof EditText && name.equals("(" + (((EditText) v).getHint() == null ? "" : ((EditText) v).getHint()) + ")")
                                    && (!name.equals("()") || idName(v) == null)
                            : name.equals(v instanceof TextView ? ((TextView) v).getText().toString() : text(v));
                    if (named && ++seen == n) return v;
                }
            }
        }
        throw new IllegalArgumentException("nothing visible is " + target);
    }

    /** "type <field> <text>": the field is an id name or a "(hint)", which may hold spaces. */
    private void type(String rest) {
        Matcher m = Pattern.compile("(\\(.*?\\)(?:#\\d+)?|\\S+) ?(.*)").matcher(rest);
        if (!m.matches()) throw new IllegalArgumentException("type <field> <text>");
        ((TextView) find(m.group(1), true)).setText(m.group(2));
    }

    /**
     * A finger's tap: down and up at the view's centre, dispatched from its window's root, so the
     * touch listeners run and the touched view clicks (a list row: its item click) as on a phone.
     * A view not on the screen is clicked: itself if clickable, else its list row or clickable parent.
     */
    private void tap(View v) {
        float[] at = centre(v);
        if (at != null) {
            long down = SystemClock.uptimeMillis();
            touch(v, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(v, down, MotionEvent.ACTION_UP, at[0], at[1]);
            return;
        }
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.isClickable()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /** The view's centre in its window, or null when it isn't laid out or shows nowhere on the screen. */
    private static float[] centre(View v) {
        Rect shown = new Rect();
        if (v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(shown)) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** A long press: down at the view's centre, held past the long-press timeout, then up. */
    private void press(View v) {
        float[] at = centre(v);
        if (at == null) throw new IllegalArgumentException("not on the screen: " + idName(v));
        long down = SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(v, down, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** The keyboard's action key: the field's imeOptions action, else Next when a field follows below, else Done. */
    private static void enter(TextView field) {
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (action == EditorInfo.IME_ACTION_UNSPECIFIED) {
            action = field.focusSearch(View.FOCUS_DOWN) != null ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
        }
        field.onEditorAction(action);
    }

    /** A finger's stroke across the view's middle, from a fifth of its width to four fifths, wavering. */
    private void stroke(View v) {
        float[] at = centre(v);
        if (at == null) throw new IllegalArgumentException("not on the screen: " + idName(v));
        float half = v.getWidth() * 0.3f;
        long down = SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, at[0] - half, at[1]);
        for (int i = 1; i < 10; i++) touch(v, down, MotionEvent.ACTION_MOVE, at[0] - half + i * half / 5, at[1] + (i % 2 == 0 ? -8 : 8));
        touch(v, down, MotionEvent.ACTION_UP, at[0] + half, at[1]);
    }

    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    private void back() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Dialog dialog = null;
        for (Dialog d : dialogs) if (d.isShowing()) dialog = d;
        if (popup != null && popup.isShowing()) popup.dismiss();
        else if (dialog != null) dialog.onBackPressed();
        else if (top() != null) top().onBackPressed();
    }

    private static DrawerLayout drawer(View v) {
        if (v instanceof DrawerLayout) return (DrawerLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DrawerLayout found = drawer(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Sets the showing date picker, the platform's or materialdatetimepicker's, to the day and confirms it with its OK. */
    private void date(LocalDate day) {
        int year = day.getYear(), month = day.getMonthValue() - 1, dayOfMonth = day.getDayOfMonth();
        android.app.DatePickerDialog platform = showing(android.app.DatePickerDialog.class);
        if (platform != null) {
            platform.updateDate(year, month, dayOfMonth);
            tap(platform.getButton(DialogInterface.BUTTON_POSITIVE));
            return;
        }
        for (android.app.Fragment f : top().getFragmentManager().getFragments()) {
            if (!(f instanceof DatePickerDialog) || ((DatePickerDialog) f).getDialog() == null || !((DatePickerDialog) f).getDialog().isShowing()) continue;
            DatePickerDialog picker = (DatePickerDialog) f;
            if (picker.isOutOfRange(year, month, dayOfMonth)) throw new IllegalArgumentException(day + " can't be picked there");
            picker.onDayOfMonthSelected(year, month, dayOfMonth);
            tap(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
            return;
        }
        throw new IllegalStateException("no date picker is showing");
    }

    /** Sets the showing time picker to the time (a half-hour picker: its step at or before it) and confirms it with its OK. */
    private void time(LocalTime at) {
        TimePickerDialog picker = showing(TimePickerDialog.class);
        if (picker == null) throw new IllegalStateException("no time picker is showing");
        picker.updateTime(at.getHour(), at.getMinute());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The newest showing dialog of this type, or null. */
    private static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        }
        return null;
    }

    /** GPS on, and a fix here: the last known location, and what a listener for updates is told. */
    private void gps(double latitude, double longitude) {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
    }

    /** The network goes (the connection is kept to give back) or comes back; the connectivity broadcast tells the app. */
    private void network(String state) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (state.equals("off") && connectivity.getActiveNetworkInfo() != null) {
            network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
        } else if (state.equals("on") && network != null) {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            network = null;
        } else {
            throw new IllegalStateException("network is already " + state);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Lists the tray's notifications, or taps the n-th: its content intent is sent and, auto-cancelled, it goes. */
    private void tray(String n) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] shown = shadowOf(manager).getActiveNotifications();
        if (n.isEmpty()) {
            for (int i = 0; i < shown.length; i++) {
                Bundle extras = shown[i].getNotification().extras;
                screen.println("  tray " + (i + 1) + ": " + extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (shown.length == 0) screen.println("  tray: empty");
            return;
        }
        StatusBarNotification tapped = shown[Integer.parseInt(n) - 1];
        if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(tapped.getTag(), tapped.getId());
        tapped.getNotification().contentIntent.send();
    }

    /** Hands a push message (its data pairs, a value running up to the next " key=") to the service the manifest registers for MESSAGING_EVENT. */
    @SuppressWarnings("unchecked")
    private void push(String pairs) throws Exception {
        Bundle data = data(pairs);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get();
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(data));
    }

    /** "key=value ..." as string pairs, a value running up to the next " key=". */
    private static Bundle data(String pairs) {
        Bundle data = new Bundle();
        for (String pair : pairs.split(" (?=[^ =]+=)")) {
            int eq = pair.indexOf('=');
            if (eq > 0) data.putString(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return data;
    }

    private void print() {
        Activity activity = top();
        screen.println("== " + (activity == null ? "(no activity)" : activity.getClass().getSimpleName()) + " ==");
        for (View root : roots()) {
            List<View> views = new ArrayList<>();
            visible(root, views);
            for (View v : views) {
                String id = idName(v), text = text(v);
                boolean shown = v instanceof TextView || v instanceof ImageView || v instanceof AdapterView || v.isClickable();
                if (!shown || (id == null && text.isEmpty())) continue;
                String check = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
                screen.println("  " + (id == null ? "" : "#" + id + " ") + check + text.replace('\n', ' '));
            }
            screen.println("  --");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            screen.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        screen.flush();
    }
}
