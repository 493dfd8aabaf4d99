/*
 * Posts a vibrating notification that opens AppActivity when a broadcast arrives during daytime
 * hours, and does nothing at other hours.
 */
package com.quadetia.engine.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) { 
		System.out.println("AlarmReceiver receiver");
		try {
			Calendar cal=Calendar.getInstance();
			int hour=cal.get(Calendar.HOUR_OF_DAY);
			
			// Both bounds are exclusive, so only hours 9 through 21 pass; a broadcast at 8:59 or
			// at 22:00 posts nothing.
			if (hour < 22 && hour>8) {
				Resources resources = context.getResources();
				NotificationManager notificationMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				String packageName = context.getPackageName();
				int iconId = resources.getIdentifier("gameicon", "drawable", packageName);
				Notification nt = new Notification.Builder(context).setSmallIcon(iconId).setTicker("Service started")
						.setWhen(System.currentTimeMillis()).setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager())).build();
				nt.flags = Notification.FLAG_AUTO_CANCEL;
				nt.defaults |= Notification.DEFAULT_VIBRATE;
				// The pattern is in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
				long[] vibrate={0,100,200,300};
					nt.vibrate = vibrate;  //震动
				Intent appIntent = new Intent(context, AppActivity.class);
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 for
				// this activity intent before the new one is created.
				PendingIntent pi=PendingIntent.getActivity(context, 0,appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				nt.contentIntent = pi;
				notificationMgr.notify(10086, nt);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
