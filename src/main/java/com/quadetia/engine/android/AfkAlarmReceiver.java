/*
 * Posts a reminder notification each time its alarm fires and schedules the next alarm from a
 * count stored under ALARMDATA_AFK_COUNT. onReceive saves the context in the static mContext and
 * the AlarmManager in _am, both of which setAFKAlarm needs. It then reads the count to pick the
 * text, posts the notification and calls getNextAlarmTime, which updates the count and returns the
 * next time. Short intervals are used until the count reaches MAX_AFK_COUNT, and then one long
 * interval resets it.
 */
package com.quadetia.engine.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.Calendar;

public class AfkAlarmReceiver extends BroadcastReceiver {
	public static final int MAX_AFK_COUNT = 3; //连续无操作离线最大数
	public static final long AFK_BLANK=AndroidNativeAdapter.DAY_OF_MILLISECOND*2; //做操作后闹铃提醒间隔时间
	public static final long AFK_SLEEP=AndroidNativeAdapter.DAY_OF_MILLISECOND*7;//连续无操作后，闹铃提醒间隔时间
	public static final int[]  AFK_WAKE_TIME={12,18}; //闹铃时间12点与18点
	public static final String[] AFK_WAKE_WORD={ //闹铃提醒文字
			"炎炎夏日，《水果爆破》带给你清凉好心情！萌萌的水果等你来消除哦！",
			"超萌超爽快的消除游戏！快来《水果爆破》，享受这个夏天最快乐的萌果传奇吧！"
			};
	public static Context mContext=null;
	public static AlarmManager _am=null;
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("afkAlram receiver");
		try {
			AfkAlarmReceiver.mContext=context;  
			Resources resources = context.getResources();
			NotificationManager notificationMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			
			String packageName = context.getPackageName();
			int iconId = resources.getIdentifier("gameicon", "drawable", packageName);
			try {
				// The text is chosen from the count before getNextAlarmTime changes it. A count
				// that fails to parse skips both the notification and the rescheduling.
				String afkCount=AndroidNativeAdapter.getAlarmData(mContext,AndroidNativeAdapter.ALARMDATA_AFK_COUNT);
				int count=Integer.parseInt(afkCount);
				Notification nt = new Notification.Builder(context).setSmallIcon(iconId).setTicker("Service started")
						.setWhen(System.currentTimeMillis()).setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
						.setContentText(AFK_WAKE_WORD[count % AFK_WAKE_WORD.length]).build();
				
				nt.flags = Notification.FLAG_AUTO_CANCEL;
				Intent appIntent = new Intent(context, AppActivity.class);
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				PendingIntent pi=PendingIntent.getActivity(context, 0,
						appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				nt.contentIntent = pi;
				// Id 10087 differs from the 10086 used by AlarmReceiver, so the two notifications
				// don't replace each other.
				notificationMgr.notify(10087, nt); 
				
				_am= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				setAFKAlarm(getNextAlarmTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	private static void setAFKAlarm(long timeInMilli){
		Intent intent=new Intent(mContext,AfkAlarmReceiver.class);  
		PendingIntent pi=PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
		// Cancelling first removes any alarm still pending for this same broadcast intent before
		// the new time is set. mContext and _am must already have been set by onReceive.
		_am.cancel(pi);
		
		try {
			Calendar cal=Calendar.getInstance();
			cal.setTimeInMillis(timeInMilli);
			System.out.println("AFK ALARM AT day "+cal.get(Calendar.DAY_OF_MONTH)+" hour " +
			 cal.get(Calendar.HOUR_OF_DAY)+" minute "+cal.get(Calendar.MINUTE)+" second "+cal.get(Calendar.SECOND));
			_am.set(AlarmManager.RTC_WAKEUP, timeInMilli, pi);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	private long getNextAlarmTime(){
		long time;
		try {
			//获取数据中咱相连未操作次数
			String afkCount=AndroidNativeAdapter.getAlarmData(mContext,AndroidNativeAdapter.ALARMDATA_AFK_COUNT);
			int count=Integer.parseInt(afkCount);
			// Example: count 0 becomes 1 and picks 18:00; 1 becomes 2 and picks 12:00; 2 becomes 3
			// and picks 18:00, each AFK_BLANK after today's hour. At 3 the count returns to 0 and
			// the alarm goes AFK_SLEEP after today's 12:00.
			if (count>=MAX_AFK_COUNT) {
				//连续无操作天数大于最大的，则发送一条SLEEP闹铃
				AndroidNativeAdapter.setAlarmData(mContext, "0", AndroidNativeAdapter.ALARMDATA_AFK_COUNT);
				time=AFK_SLEEP+getWakeTime(0);
			}else {
				//连续无操作天数小于最大的，则发送一天BLANK闹铃
				count++;
				AndroidNativeAdapter.setAlarmData(mContext, count+"", AndroidNativeAdapter.ALARMDATA_AFK_COUNT);
				time=AFK_BLANK+getWakeTime(count%2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			time=AFK_SLEEP+getWakeTime(0);//默认闹铃，SLEEP时间是每周无操作闹铃时间
		}
		return time;
	}
	/**
	 * 获取本日的唤醒时间
	 * @param i AFK_WAKE_TIME中的下标，越界时取0
	 * @return 本日该唤醒时刻的毫秒数
	 */
	private long getWakeTime(int i ){
		if (i<0||i>=AFK_WAKE_TIME.length) {
			i=0;
		}
		Calendar currentTime= Calendar.getInstance();  
		 currentTime.set(Calendar.HOUR_OF_DAY, 0);  
		 currentTime.set(Calendar.MINUTE, 0);  
		 currentTime.set(Calendar.SECOND,0);  
		 // Only hour, minute and second are set, so the millisecond field keeps its current value.
		 // The result is today's wake time even if that time has already passed.
		 currentTime.set(Calendar.HOUR_OF_DAY, AFK_WAKE_TIME[i]);  
		 return currentTime.getTimeInMillis();  
	}
}
