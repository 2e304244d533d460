/*
 * Android service that, on each start request, schedules a one-shot wake-up alarm about six
 * seconds ahead targeting NoticeReceiver. Each new alarm replaces the one set before through the
 * same pending intent, and no state is kept between starts.
 */
package com.mibevan.libsdk.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import com.mibevan.libsdk.service.NoticeService;

public class PushService extends Service {
    /**
     * Log messages from this class share the tag of NoticeService.
     */
    private static final String TAG = NoticeService.class.getSimpleName();
    private static String ALARM_EVENT = "com.mibevan.wood.block.puzzle.sudoku.game";
    private static int nId = 100;

    private void startService() {
        Log.i(TAG, "Notice 注册服务:");
        startService(new Intent(this, NoticeService.class));
    }

    public PushService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Notice onStartCommand:");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The elapsed-realtime clock keeps counting through sleep and ignores wall-clock changes,
        // and 6 * 1000 is a delay of 6000 ms.
        long triggerAtTime = SystemClock.elapsedRealtime() + 6 * 1000;
        Intent i = new Intent(this, NoticeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancelling first means repeated starts leave only one alarm pending, timed from the
        // latest start.
        alarmManager.cancel(pendingIntent);
        // API 23 and later use the variant that still fires in Doze idle mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        }
        // The restart policy is left to the base Service implementation.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so this service can be used only through start requests.
        return null;
    }

    public static void setNotice(int push) {

    }
}
