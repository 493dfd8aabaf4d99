/*
 * Checks the game's alarms and the notifications their receivers post, with the game started by
 * GameTest. Most tests write the shared "alarmData" string, whose |-separated fields the code
 * under test reads by index, call AndroidNativeAdapter or a receiver directly, then find the
 * result among the shadow AlarmManager's scheduled alarms or the shadow NotificationManager's
 * posts.
 */
package com.quadetia.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class AlarmsTest extends GameTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Picks the first scheduled alarm whose pending intent targets the receiver class, or null
	 * when none does.
	 */
	private ScheduledAlarm alarmFor(Class<?> receiver) {
		for (ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
				return alarm;
			}
		}
		return null;
	}

	/** Local time, in seconds, daysOn days from today at hour:00:00. */
	private static long daysOnAt(int daysOn, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, daysOn);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// Milliseconds are never cleared, so dividing by 1000 drops them; daysOnAt(3, 12) is noon
		// three calendar days ahead, with month ends handled by Calendar.add.
		return calendar.getTimeInMillis() / 1000;
	}

	@Test
	public void setAlarmSetsTheRefillAndIdleAlarms() {
		long now = System.currentTimeMillis();
		Cocos2dxHelper.setStringForKey("alarmData", "5|2|" + (now / 1000 - 600) + "|2");
		AndroidNativeAdapter.setAlarm();
		// 20 minutes to the next life, then 30 for each of the two after it.
		long refill = alarmFor(AlarmReceiver.class).getTriggerAtMs() - now;
		// Three lives short: 1800 s less the 600 s elapsed, plus two full 1800 s waits, is 4800 s,
		// allowed within 5 s.
		assertEquals(80 * 60, refill / 1000, 5);
		// The idle alarm lands at noon three days ahead and the idle count field is reset to "0".
		assertEquals(daysOnAt(3, 12), alarmFor(AfkAlarmReceiver.class).getTriggerAtMs() / 1000);
		assertEquals("0", AndroidNativeAdapter.getAlarmData(activity, AndroidNativeAdapter.ALARMDATA_AFK_COUNT));

		Cocos2dxHelper.setStringForKey("alarmData", "5|5|" + now / 1000 + "|0");
		AndroidNativeAdapter.setAlarm();
		// With the second field equal to the first, no refill alarm remains scheduled.
		assertNull(alarmFor(AlarmReceiver.class));

		// Empty data sets no refill alarm, and the idle count is still reset.
		Cocos2dxHelper.setStringForKey("alarmData", "");
		AndroidNativeAdapter.setAlarm();
		assertEquals("|||0", Cocos2dxHelper.getStringForKey("alarmData", null));
	}

	@Test
	public void alarmDataKeepsTheFieldsAfterTheOneWritten() {
		AndroidNativeAdapter.setAlarmData(activity, "9", 1);
		// With nothing stored, a write creates no data.
		assertNull(Cocos2dxHelper.getStringForKey("alarmData", null));

		Cocos2dxHelper.setStringForKey("alarmData", "5|2|1000|0");
		AndroidNativeAdapter.setAlarmData(activity, "9", 1);
		assertEquals("5|9|1000|0", Cocos2dxHelper.getStringForKey("alarmData", null));
		AndroidNativeAdapter.setAlarmData(activity, "x", 5);
		AndroidNativeAdapter.setAlarmData(activity, "y", -1);
		// Writing past the end pads with empty fields (index 4 here); a negative index changes
		// nothing.
		assertEquals("5|9|1000|0||x", Cocos2dxHelper.getStringForKey("alarmData", null));
		assertEquals("1000", AndroidNativeAdapter.getAlarmData(activity, 2));
		// Out-of-range reads give an empty string rather than null.
		assertEquals("", AndroidNativeAdapter.getAlarmData(activity, 6));
		assertEquals("", AndroidNativeAdapter.getAlarmData(activity, -1));
	}

	@Test
	public void pkAlarmIsSetAtTheGivenTimeAndCancelled() {
		AndroidNativeAdapter.setPKAlarm("1800000000");
		// The argument is in seconds, so the trigger is that value times 1000 milliseconds.
		assertEquals(1800000000000L, alarmFor(PKAlarmReceiver.class).getTriggerAtMs());
		AndroidNativeAdapter.cancelPKAlarm("1800000000");
		assertNull(alarmFor(PKAlarmReceiver.class));
		AndroidNativeAdapter.setPKAlarm("1800000000");
		// A value that isn't a number leaves no challenge alarm, not even the one set just before.
		AndroidNativeAdapter.setPKAlarm("tomorrow");
		assertNull(alarmFor(PKAlarmReceiver.class));
	}

	private Notification posted(int id) {
		return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
	}

	/** Asserts that the notification has the game's name and opens the game, and gives its text. */
	private String opensTheGame(Notification notification) {
		assertEquals("Game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		return notification.extras.getString(Notification.EXTRA_TEXT);
	}

	private void receiveAtLocalHour(int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Offsets the default zone so local time shows the wanted hour: UTC 7 and hour 3 give
		// "GMT-04:00", as %+03d adds the sign and pads to two digits.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hour - utcHour)));
		new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
	}

	@Test
	public void livesNotificationOnlyFromNineToTen() {
		// The default zone is JVM-wide, so it is restored even when an assertion fails.
		TimeZone zone = TimeZone.getDefault();
		try {
			receiveAtLocalHour(3);
			// Nothing is posted at 3 o'clock; at noon a notification with no text opens the game.
			assertNull(posted(10086));
			receiveAtLocalHour(12);
			assertNull(opensTheGame(posted(10086)));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void idleReminderSaysItsWordAndSetsTheNextAlarmByTheCount() {
		AfkAlarmReceiver receiver = new AfkAlarmReceiver();
		Intent intent = new Intent(context, AfkAlarmReceiver.class);
		receiver.onReceive(context, intent);
		// With no alarm data the reminder posts nothing.
		assertNull(posted(10087));

		Cocos2dxHelper.setStringForKey("alarmData", "5|5|0|2");
		receiver.onReceive(context, intent);
		// Count 2 shows the first word, raises the count to 3 and sets the next reminder two days
		// on at 18:00.
		assertEquals(AfkAlarmReceiver.AFK_WAKE_WORD[0], opensTheGame(posted(10087)));
		assertEquals("3", AndroidNativeAdapter.getAlarmData(context, AndroidNativeAdapter.ALARMDATA_AFK_COUNT));
		assertEquals(daysOnAt(2, 18), alarmFor(AfkAlarmReceiver.class).getTriggerAtMs() / 1000);

		receiver.onReceive(context, intent);
		// Count 3 shows the second word, resets the count and waits a week, to noon.
		assertEquals(AfkAlarmReceiver.AFK_WAKE_WORD[1], opensTheGame(posted(10087)));
		assertEquals("0", AndroidNativeAdapter.getAlarmData(context, AndroidNativeAdapter.ALARMDATA_AFK_COUNT));
		assertEquals(daysOnAt(7, 12), alarmFor(AfkAlarmReceiver.class).getTriggerAtMs() / 1000);
	}

	@Test
	public void challengeNotificationSaysItsWord() {
		Cocos2dxHelper.setStringForKey("alarmData", "5|5|0|0");
		new PKAlarmReceiver().onReceive(context, new Intent(context, PKAlarmReceiver.class));
		assertEquals(PKAlarmReceiver.mMsgWord, opensTheGame(posted(10088)));
	}
}
