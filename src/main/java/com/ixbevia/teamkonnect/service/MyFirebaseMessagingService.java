/*
 * Receives Firebase Cloud Messaging pushes and turns selected data messages into tray
 * notifications that open ActivitySplash. onMessageReceived logs the message, drops it unless the
 * data map has a NotificationType, and routes it by that code to showNotification or
 * showNotificationTask; any other code posts nothing. Both handlers copy known data keys into
 * Intent extras, where missing keys become empty strings. They then pick a random tray id and post
 * through a notification channel on Android O and later, or through NotificationCompat before it.
 * The two handlers mark their launches differently through the nFlag, nFlagForNotify and nClass
 * extras.
 */
package com.ixbevia.teamkonnect.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixbevia.teamkonnect.ActivitySplash;
import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.NotificationClass;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
	/**
	 * Log tag for this service; it is also prefixed to the TaskID debug lines logged under MODULE.
	 */
	public static String TAG = "Push";

	static final String ARGUMENT_IS_PUSH_READ = "ARGUMENT_IS_PUSH_READ";
	public static final String MODULE="FCM Service";


	public MyFirebaseMessagingService()
	{
	}

	/**
	 * Only the data map decides routing; the notification block's body is merely logged here, and
	 * its title and body are used later only to replace the displayed text.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Firebase Message data payload: " + remoteMessage.getData());

		}

		if (remoteMessage.getNotification() != null) {
			Log.d(TAG, "Firebase Message Notification Body: " + remoteMessage.getNotification().getBody() +
					"  remoteMessage " + remoteMessage);
		}
		// Absent keys are logged as null, which shows which messages the next check will drop.
		Log.i("FirebasePushNtification",remoteMessage.getData().get("NotificationType")+" "+remoteMessage.getData().get("EntityID"));
		// Messages without NotificationType in the data map stop here, so a push carrying only a
		// notification block is not posted by this service.
		if (remoteMessage.getData().get("NotificationType") == null)
			return;

		// Because && binds tighter than ||, this reads as 71, or 80, or (101 and EntityID 16 or
		// 10). Type 80 with EntityID "3" goes to showNotification, while type 101 with EntityID
		// "3" falls to the task list below and, matching none of it, is ignored. Matching is exact
		// apart from letter case, so " 71" with a leading space matches nothing.
		if(remoteMessage.getData().get("NotificationType").equalsIgnoreCase("71") ||
				remoteMessage.getData().get("NotificationType").equalsIgnoreCase("80") ||
				(remoteMessage.getData().get("NotificationType").equalsIgnoreCase("101")) && ((remoteMessage.getData().get("EntityID").equalsIgnoreCase("16") ||
						remoteMessage.getData().get("EntityID").equalsIgnoreCase("10"))) ) {
			showNotification(remoteMessage);
		}
		else if(remoteMessage.getData().get("NotificationType").equalsIgnoreCase("11") ||
				remoteMessage.getData().get("NotificationType").equalsIgnoreCase("12") ||
				remoteMessage.getData().get("NotificationType").equalsIgnoreCase("13") ||
				remoteMessage.getData().get("NotificationType").equalsIgnoreCase("14") ||
				remoteMessage.getData().get("NotificationType").equalsIgnoreCase("31") ||
				remoteMessage.getData().get("NotificationType").equalsIgnoreCase("35") ||
				remoteMessage.getData().get("NotificationType").equalsIgnoreCase("34")){
			// Types 11, 12, 13, 14, 31, 34 and 35 take the task path, which also hands a
			// NotificationClass to the opened activity.
			showNotificationTask(remoteMessage);
		}

	}

	/**
	 * Builds a launch Intent carrying the payload as extras, marked with nFlagForNotify true, and
	 * posts it on a channel chosen by EntityID and NotificationType.
	 */
	private void showNotification(RemoteMessage remoteMessage) {
		String EntityID = "";
		String RecordID = "";
		String NotificationType = "";
		String CreatedBy = "";
		String TaskID = "";
		String title = "";
		String body = "";
		String NotificationID = "";
		String NotificationCreatedDate = "";
		String CallStageType ="";
		String HistoryWallID = "";

		//Creating random numbers for notification id so that every notification should be shown
		Random generator = new Random();
		// nextInt(9) yields 0 to 8, so each digit lies in 0..8; digits 0,3,7,2 join to "0372" and
		// parse to 372, giving ids from 0 to 8888 with no digit 9.
		int randomindex = generator.nextInt(9);
		int randomindex1 = generator.nextInt(9);
		int randomindex2 = generator.nextInt(9);
		int randomindex3 = generator.nextInt(9);
		int trayNotificationId = Integer.valueOf(String.valueOf(randomindex)
				+ String.valueOf(randomindex1)
				+ String.valueOf(randomindex2)
				+ String.valueOf(randomindex3));
		Log.i("Random Integer in ", String.valueOf(trayNotificationId));
		Intent intent = new Intent(this, ActivitySplash.class);
		// If ActivitySplash is already in the task, the activities above it are closed before it
		// is shown.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Each key is copied only when present, so absent keys stay as empty strings rather than
		// null in the extras.
		if(remoteMessage.getData().containsKey("NotificationType"))
			NotificationType = remoteMessage.getData().get("NotificationType");
		if(remoteMessage.getData().containsKey("EntityID"))
			EntityID = remoteMessage.getData().get("EntityID");
		if(remoteMessage.getData().containsKey("RecordID"))
			RecordID = remoteMessage.getData().get("RecordID");
		if(remoteMessage.getData().containsKey("CreatedBy"))
			CreatedBy = remoteMessage.getData().get("CreatedBy");
		if(remoteMessage.getData().containsKey("TaskID")) {
			TaskID = remoteMessage.getData().get("TaskID");
			Log.d(MODULE,TAG+"TaskID "+ TaskID);
		}
		if(remoteMessage.getData().containsKey("title"))
			title = remoteMessage.getData().get("title");
		if(remoteMessage.getData().containsKey("body"))
			body = remoteMessage.getData().get("body");
		if(remoteMessage.getData().containsKey("NotificationID"))
			NotificationID = remoteMessage.getData().get("NotificationID");
		if(remoteMessage.getData().containsKey("NotificationCreatedDate"))
			NotificationCreatedDate = remoteMessage.getData().get("NotificationCreatedDate");
		if(remoteMessage.getData().containsKey("HistoryWallID"))
			HistoryWallID = remoteMessage.getData().get("HistoryWallID");
		if(remoteMessage.getData().containsKey("CallStageType"))
			CallStageType = remoteMessage.getData().get("CallStageType");
		Bundle bundle = new Bundle();
		bundle.putString("EntityID", EntityID);
		bundle.putString("RecordID", RecordID);
		bundle.putString("NotificationType", NotificationType);
		bundle.putString("CreatedBy", CreatedBy);
		// An empty or missing TaskID falls back to RecordID; data {RecordID: "55"} yields a TaskID
		// extra of "55", so the receiver always finds a TaskID key.
		if (!TaskID.equals(""))
			bundle.putString("TaskID", TaskID);
		else
			bundle.putString("TaskID", RecordID);
		// title and body are stored from the data map before any notification-block override
		// below, so the extras can differ from the text shown in the tray.
		bundle.putString("title", title);
		bundle.putString("body", body);
		bundle.putString("NotificationID", NotificationID);
		bundle.putString("NotificationCreatedDate", NotificationCreatedDate);
		bundle.putString("HistoryWallID",HistoryWallID);
		bundle.putBoolean("nFlagForNotify",true);
		bundle.putString("CallStageType",CallStageType);

		intent.putExtras(bundle);

		// PendingIntents are matched by request code and Intent, not by extras, so the random code
		// is what keeps each notification's extras apart; ONE_SHOT lets the intent fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, trayNotificationId/* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Channels and the channel-id Builder exist only from Android O; older versions use the
		// NotificationCompat path without channels.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			//set the importance level
			if (remoteMessage.getData().get("EntityID").equals("16") && remoteMessage.getData().get("NotificationType").equals("71")) {
				//when the notification is for project module
				NotificationChannel notificationChannel = new NotificationChannel("project_id", "Projects", NotificationManager.IMPORTANCE_DEFAULT);

				//configure the notification channel
				notificationChannel.setLightColor(Color.GREEN);
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				// Re-creating an existing channel id does not reset settings the user has changed,
				// so this call runs on every message.
				notificationManager.createNotificationChannel(notificationChannel);

				// A notification block, when present, replaces the data-map title and body for
				// display only; the extras keep the earlier values.
				if (remoteMessage.getNotification() != null) {
					title = remoteMessage.getNotification().getTitle();
					body = remoteMessage.getNotification().getBody();

				}
				Notification.Builder notificationBuilder = new Notification.Builder(this, "project_id")
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(title)
						.setContentText(body)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent);
				notificationBuilder.setSound(defaultSoundUri);
				notificationManager.notify(trayNotificationId, notificationBuilder.build());
			} else if (remoteMessage.getData().get("EntityID").equals("16") && remoteMessage.getData().get("NotificationType").equals("80") && remoteMessage.getData().get("TaskID") != null) {
				//when the notification is for Project Wall
				NotificationChannel notificationChannel = new NotificationChannel("project_wall_id", "Projects Wall", NotificationManager.IMPORTANCE_HIGH);

				//configure the notification channel
				notificationChannel.setLightColor(Color.BLUE);
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				notificationManager.createNotificationChannel(notificationChannel);

				if (remoteMessage.getNotification() != null) {
					title = remoteMessage.getNotification().getTitle();
					body = remoteMessage.getNotification().getBody();

				}
				Notification.Builder notificationBuilder = new Notification.Builder(this, "project_wall_id")
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(title)
						.setContentText(body)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent);
				notificationBuilder.setSound(defaultSoundUri);
				notificationManager.notify(trayNotificationId, notificationBuilder.build());
			} else {
				//when the notification is other than project module
				NotificationChannel notificationChannel = new NotificationChannel("default", "Projects Wall", NotificationManager.IMPORTANCE_HIGH);

				//configure the notification channel
				notificationChannel.setLightColor(Color.BLUE);
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				// This "default" channel, named "Projects Wall", is the same id that
				// showNotificationTask posts to, so both handlers share its settings.
				notificationManager.createNotificationChannel(notificationChannel);

				if (remoteMessage.getNotification() != null) {
					title = remoteMessage.getNotification().getTitle();
					body = remoteMessage.getNotification().getBody();

				}
				Notification.Builder notificationBuilder = new Notification.Builder(this, "default")
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(title)
						.setContentText(body)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent);
				notificationBuilder.setSound(defaultSoundUri);
				notificationManager.notify(trayNotificationId, notificationBuilder.build());
			}

		} else {
			// Before O there are no channels, so the sound is set directly on the builder and
			// always played here, unlike the task path, which checks a preference.
			if (remoteMessage.getNotification() != null) {
				title = remoteMessage.getNotification().getTitle();
				body = remoteMessage.getNotification().getBody();
			}

			Log.e("description_importance", "NotificationCompat");
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title)
					.setContentText(body)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent);
			notificationBuilder.setSound(defaultSoundUri);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(trayNotificationId, notificationBuilder.build());

		}
	}

	/**
	 * Posts a tray notification for task-type codes; its launch Intent carries nFlag true,
	 * nFlagForNotify false, the tray id as RandomID, and a NotificationClass built from the
	 * payload.
	 */
	public void showNotificationTask(RemoteMessage remoteMessage) {
		String EntityID = "";
		String RecordID = "";
		String NotificationType = "";
		String CreatedBy = "";
		String TaskID = "";
		String title = "";
		String body = "";
		String NotificationID = "";
		String NotificationCreatedDate = "";
		String HistoryWallID = "";

		//Creating random numbers for notification id so that every notification should be shown
		Random generator = new Random();
		int randomindex = generator.nextInt(9);
		int randomindex1 = generator.nextInt(9);
		int randomindex2 = generator.nextInt(9);
		int randomindex3 = generator.nextInt(9);
		// Same four-digit scheme as showNotification: ids from 0 to 8888, built from digits 0..8.
		int trayNotificationId = Integer.valueOf(String.valueOf(randomindex)
				+ String.valueOf(randomindex1)
				+ String.valueOf(randomindex2)
				+ String.valueOf(randomindex3));
		Log.i("Random Integer in ", String.valueOf(trayNotificationId));
		// Fetched once up front because both version branches post through it.
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


		if(remoteMessage.getData().containsKey("NotificationType"))
			NotificationType = remoteMessage.getData().get("NotificationType");
		if(remoteMessage.getData().containsKey("EntityID"))
			EntityID = remoteMessage.getData().get("EntityID");
		if(remoteMessage.getData().containsKey("RecordID"))
			RecordID = remoteMessage.getData().get("RecordID");
		if(remoteMessage.getData().containsKey("CreatedBy"))
			CreatedBy = remoteMessage.getData().get("CreatedBy");
		if(remoteMessage.getData().containsKey("TaskID")) {
			TaskID = remoteMessage.getData().get("TaskID");
			Log.d(MODULE,TAG+"TaskID "+ TaskID);
		}
		if(remoteMessage.getData().containsKey("title"))
			title = remoteMessage.getData().get("title");
		if(remoteMessage.getData().containsKey("body"))
			body = remoteMessage.getData().get("body");
		if(remoteMessage.getData().containsKey("NotificationID"))
			NotificationID = remoteMessage.getData().get("NotificationID");
		if(remoteMessage.getData().containsKey("NotificationCreatedDate"))
			NotificationCreatedDate = remoteMessage.getData().get("NotificationCreatedDate");
		if(remoteMessage.getData().containsKey("HistoryWallID"))
			HistoryWallID = remoteMessage.getData().get("HistoryWallID");

		// Creating a custom notification object
		NotificationClass nClass=new NotificationClass(""+trayNotificationId,RecordID,title,NotificationID,body,
				"",NotificationCreatedDate,"",
				"",RecordID,EntityID,HistoryWallID);

		// Check if device is oreo or above
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Uses the same "default" channel id as showNotification's fallback branch, so the two
			// share one user-visible channel.
			NotificationChannel notificationChannel = new NotificationChannel("default", "Projects Wall", NotificationManager.IMPORTANCE_HIGH);

			//configure the notification channel
			notificationChannel.setLightColor(Color.BLUE);
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(notificationChannel);

			Intent intent = new Intent(this, ActivitySplash.class);
			// nFlag true with nFlagForNotify false sets this launch apart from showNotification's,
			// which sets nFlagForNotify true and no nFlag.
			intent.putExtra("nFlag", true);
			intent.putExtra("nFlagForNotify",false);
			// nClass travels alongside the individual extras; it is built with the tray id as
			// text, RecordID in two positions and empty strings in the unset positions.
			intent.putExtra("nClass",nClass);
			intent.putExtra("EntityID", EntityID);
			intent.putExtra("RecordID", RecordID);
			intent.putExtra("NotificationType", NotificationType);
			// RandomID is the tray id as text, the same value used for notify and for the request
			// code, e.g. "372".
			intent.putExtra("RandomID", "" + trayNotificationId);
			intent.putExtra("CreatedBy", CreatedBy);
			// An empty or missing TaskID falls back to RecordID, as in showNotification.
			if (!TaskID.equals(""))
				intent.putExtra("TaskID", TaskID);
			else
				intent.putExtra("TaskID", RecordID);
			intent.putExtra("title", title);
			intent.putExtra("body", body);
			intent.putExtra("NotificationID", NotificationID);
			intent.putExtra("NotificationCreatedDate", NotificationCreatedDate);
			intent.putExtra("HistoryWallID", HistoryWallID);
			// The random request code keeps this PendingIntent separate from other notifications'
			// ones; it fires once.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, trayNotificationId/* Request code */, intent,
					PendingIntent.FLAG_ONE_SHOT);



			// These overrides happen after the extras are filled, so the opened activity receives
			// the data-map title and body even when the tray shows the notification block's text.
			if (remoteMessage.getNotification() != null) {
				title = remoteMessage.getNotification().getTitle();
				body = remoteMessage.getNotification().getBody();
			}
			Notification.Builder notificationBuilder = new Notification.Builder(this, "default")
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title)
					.setContentText(body)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent);
			notificationBuilder.setSound(sound);
			// Reusing trayNotificationId as the notify id means a later post with the same id
			// replaces this tray entry instead of adding a new one.
			notificationManager.notify(trayNotificationId, notificationBuilder.build());

		} else {
			NotificationCompat.Builder notificationBuilder =
					new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle(title)
							.setContentText(body);
			// The notification_alert preference, true when unset, decides the sound only on this
			// pre-O path; the O path above always sets the sound.
			if(AppUtils.getAppPreference().getBoolean("notification_alert",true))
				notificationBuilder.setSound(sound);

			Intent intent = new Intent(this, ActivitySplash.class);
			intent.putExtra("nFlag", true);
			intent.putExtra("nFlagForNotify",false);
			intent.putExtra("nClass",nClass);
			intent.putExtra("EntityID", EntityID);
			intent.putExtra("RecordID", RecordID);
			intent.putExtra("NotificationType", NotificationType);
			intent.putExtra("RandomID", "" + trayNotificationId);
			intent.putExtra("CreatedBy", CreatedBy);
			if (!TaskID.equals(""))
				intent.putExtra("TaskID", TaskID);
			else
				intent.putExtra("TaskID", RecordID);
			intent.putExtra("title", title);
			intent.putExtra("body", body);
			intent.putExtra("NotificationID", NotificationID);
			intent.putExtra("NotificationCreatedDate", NotificationCreatedDate);
			intent.putExtra("HistoryWallID", HistoryWallID);

			// Here the request code is the current time cast to int, not trayNotificationId. With
			// FLAG_UPDATE_CURRENT, a PendingIntent matching the same code and intent gets its
			// extras replaced.
			notificationBuilder.setContentIntent(PendingIntent.getActivity(this,(int)System.currentTimeMillis(),intent,
					PendingIntent.FLAG_UPDATE_CURRENT));
			// Builds the notification and issues it.
			notificationManager.notify(trayNotificationId, notificationBuilder.build());
		}
	}
}
