/*
 * Robolectric tests of NoticeReceiver and PushService. Broadcasts go straight to the receiver, and
 * the test reads back posted notices, scheduled alarms, started activities and the
 * FirebaseAnalytics log. As the tests expect, type 1 posts one text from its content and schedules
 * the next type 1 broadcast intervalTime seconds later, type 2 opens the game, and anything else
 * does nothing. Each test starts with the notice permission granted and the game launched once.
 */
package com.mibevan.libsdk.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mibevan.libsdk.GameHarness;
import com.mibevan.wood.block.puzzle.sudoku.game.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * The content is a JSON array; the receiver is expected to pick one of its texts.
     */
    private static final String TEXTS = "[\"Take a break!\",\"Time for a round?\"]";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted by default so notices can post; one test takes it back.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The game has run, so its Firebase service is there to take the notice events.
        GameHarness.launch();
    }

    private void broadcast(Integer type, int intervalTime, String content) {
        Intent intent = new Intent().setComponent(new ComponentName(app, NoticeReceiver.class));
        // A null type sends an intent with no extras at all, for the case where the receiver finds
        // none.
        if (type != null) {
            intent.putExtra("type", type);
            intent.putExtra("intervalTime", intervalTime);
            intent.putExtra("content", content);
        }
        app.sendBroadcast(intent);
        // Delivery runs on the main looper, so idling it lets the receiver finish before the
        // checks.
        GameHarness.idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<String> analytics() {
        return GameHarness.logs("FirebaseAnalytics");
    }

    @Test
    public void typeOnePostsOneOfTheTextsAndSchedulesTheNextNotice() {
        // The receiver reads the clock itself, so the trigger is checked inside a window: 3600 s,
        // that is 3,600,000 ms, past a time taken before the broadcast and past one taken after.
        long before = System.currentTimeMillis();
        broadcast(1, 3600, TEXTS);

        Notification notification = notifications().get(0);
        assertTrue(Arrays.asList("Take a break!", "Time for a round?")
                .contains(notification.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals("WoodBlockPuzzle", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("WoodBlockPuzzle", notification.getChannelId());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());

        ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
        assertTrue(next.getTriggerAtMs() >= before + 3600_000L);
        assertTrue(next.getTriggerAtMs() <= System.currentTimeMillis() + 3600_000L);
        // The alarm must carry the same type, interval and content, so the following broadcast
        // repeats this one and the chain goes on.
        Intent scheduled = shadowOf(next.operation).getSavedIntent();
        assertTrue(shadowOf(next.operation).isBroadcast());
        assertEquals(NoticeReceiver.class.getName(), scheduled.getComponent().getClassName());
        assertEquals(1, scheduled.getIntExtra("type", 0));
        assertEquals(3600, scheduled.getIntExtra("intervalTime", 0));
        assertEquals(TEXTS, scheduled.getStringExtra("content"));
        assertTrue(analytics().contains("logEvent notice_normal {value=normal}"));
    }

    @Test
    public void tappingANoticeOpensTheGameDirectlyAndReportsTheEntry() {
        broadcast(1, 0, TEXTS);

        PendingIntent tap = notifications().get(0).contentIntent;
        assertTrue(shadowOf(tap).isActivityIntent());
        Intent opened = shadowOf(tap).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        // Starting AppActivity with the tap's intent runs its onCreate, which logs notice_enter
        // only for type 2, so this checks the tap intent carries type 2.
        Robolectric.buildActivity(AppActivity.class, opened).setup();
        assertTrue(analytics().contains("logEvent notice_enter {value=enter}"));
    }

    @Test
    public void typeTwoBringsTheRunningGameToTheFront() {
        broadcast(2, 0, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // Equality, so these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        assertTrue(analytics().contains("logEvent notice_enter {value=enter}"));
    }

    @Test
    public void typeTwoLaunchesTheGameWhenItsProcessIsNotRunning() {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list makes the game look not running; a launcher-style start with
        // RESET_TASK_IF_NEEDED is then expected instead of SINGLE_TOP.
        shadowOf(activityManager).setProcesses(Collections.emptyList());
        broadcast(2, 0, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, started.getFlags());
    }

    @Test
    public void pushServiceSetsOneExactAlarmSixSecondsAhead() {
        ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
        service.startCommand(0, 1);
        // Robolectric's SystemClock.sleep moves its clock a second on, so the expected trigger,
        // read afterwards, fits only the alarm the second command set, and the count of 1 shows it
        // replaced the first.
        SystemClock.sleep(1000);
        service.startCommand(0, 2);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, scheduled.get(0).getType());
        assertEquals(SystemClock.elapsedRealtime() + 6000, scheduled.get(0).getTriggerAtMs());
        // Expected to fire even in idle mode.
        assertTrue(scheduled.get(0).isAllowWhileIdle());
    }

    @Test
    public void eachNoticeIsPostedUnderItsOwnIdAndTextThatIsNoArrayIsShownAsItIs() {
        broadcast(1, 60, "Come back and play");
        // The same text twice still gives two notices, so each gets its own id; the plain text,
        // not being an array, is shown unchanged.
        broadcast(1, 60, "Come back and play");

        assertEquals(2, notifications().size());
        assertEquals("Come back and play", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void withoutThePermissionNothingIsPostedButTheNextNoticeIsScheduled() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Without permission the notice is dropped, yet the alarm and the event still happen, so
        // scheduling and reporting do not depend on posting.
        broadcast(1, 60, TEXTS);

        assertTrue(notifications().isEmpty());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertTrue(analytics().contains("logEvent notice_normal {value=normal}"));
    }

    @Test
    public void anIntervalOfZeroPostsTheNoticeWithoutSchedulingAnother() {
        broadcast(1, 0, TEXTS);

        assertEquals(1, notifications().size());
        // An interval of 0 ends the chain.
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void otherTypesAndBroadcastsWithoutExtrasDoNothing() {
        broadcast(3, 60, TEXTS);
        // Type 3 and a bare intent: no notice, alarm or started activity.
        broadcast(null, 0, null);

        assertTrue(notifications().isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
