package com.norlevik.localnotification.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norlevik.localnotification.alarmMessage.IntentServices;

import java.util.Calendar;

/**
 * Agenda a verificação diária das notificações locais de fatura
 */
public class LocalNotificationManager {

    /**
     * Hour of the day at which the daily check runs.
     */
    private static final int HORA_NOTIFICACAO = 10;

    /**
     * Sets one repeating alarm that starts IntentServices every day; scheduling again replaces the
     * same PendingIntent, so the alarm is never doubled.
     */
    public static void addScheduleEveryDay(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, HORA_NOTIFICACAO);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Once today's time has passed, the first run is tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context, IntentServices.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
