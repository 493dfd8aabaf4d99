/*
 * Handles a broadcast by posting one auto-cancelling notification, with the app label as title and
 * mMsgWord as text, which reopens AppActivity when tapped; any exception along the way is printed
 * and swallowed.
 */
package com.quadetia.engine.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PKAlarmReceiver extends BroadcastReceiver {

	/**
	 * Public and static, so other code can change the text used by later notifications.
	 */
	public static String mMsgWord = "新的挑战关已经开启，快来挑战吧！";
	AlarmManager _am = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {
		
		_am = (AlarmManager) context  .getSystemService(Context.ALARM_SERVICE);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			int iIcon = context.getResources().getIdentifier( "gameicon", "drawable", context.getPackageName());
			
			Notification notification = new Notification.Builder(context).setSmallIcon(iIcon)
					.setTicker("Service started").setWhen(System.currentTimeMillis())
					.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager())).setContentText(mMsgWord).build();
			
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// A stored count that is not a valid integer throws here, and the catch absorbs it, so
			// no notification is posted.
			int iAFKCount = Integer.parseInt(AndroidNativeAdapter
					.getAlarmData(context,
							AndroidNativeAdapter.ALARMDATA_AFK_COUNT));

			Intent it = new Intent(context, AppActivity.class);

			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					it, PendingIntent.FLAG_CANCEL_CURRENT);
			notification.contentIntent = contentIntent;

			// The fixed id means each alarm replaces the previous notification instead of adding
			// another.
			notificationManager.notify(10088, notification);

		} catch (Exception e) {
			
			e.printStackTrace();

		}
		
	}

}
