package com.mibevan.libsdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mibevan.libsdk.notice.NoticeReceiver;

/**
 * Schedules the local notice: the next type-1 broadcast to NoticeReceiver, which posts it and
 * schedules the one after.
 */
public class NoticeService {
    // Not 0: kept apart from request code 0, which NoticeReceiver's notice tap uses.
    private static final int REQUEST_CODE = 1;

    public static void startAlarmManager(Context context, int delaySeconds, int intervalSeconds, String content) {
        Intent intent = new Intent(context, NoticeReceiver.class);
        intent.putExtra("type", 1);
        intent.putExtra("intervalTime", intervalSeconds);
        intent.putExtra("content", content);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000L, pendingIntent);
    }
}
