/*
 * Tests the bill due-date reminder. Each test moves the open bill's due date in the server data,
 * logs in, opens Settings > Notifications and turns the switch on. fireAlarm takes the next alarm
 * scheduled with AlarmManager, checks that it repeats daily, runs the IntentServices it would
 * start once, and returns every notification posted so far.
 * LocalNotificationUtils.getLNPagamentoFaturaMsg gives the reminders still stored for a date,
 * which shows whether a reminder was used up or is still waiting.
 */
package com.norlevik.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import com.google.gson.JsonElement;
import com.daldadex.securityi.SecurePreferences;
import com.norlevik.AppStart;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.MenuNotificacaoActivity;
import com.norlevik.activity.R;
import com.norlevik.facelift.configuration.FaceliftConfigurationActivity;
import com.norlevik.localnotification.alarmMessage.IntentServices;
import com.norlevik.localnotification.utils.LocalNotificationUtils;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @Rule
    public final AppStart app = new AppStart();
    /**
     * The Robolectric application serves the alarm, notification and preference lookups alike.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh process: no card list kept from an earlier login.
        Field cards = LocalNotificationUtils.class.getDeclaredField("mListaCartoes");
        // Passing null as the target works because the field is static; setAccessible lets the
        // write through whatever access the field declares.
        cards.setAccessible(true);
        cards.set(null, null);
    }

    /** The open bill of the card falls due on the given day. */
    private void openBillDue(String card, LocalDate day) {
        // The data is changed before login so the home loads the new date. Only bills whose status
        // is "ABERTA" move, and LocalDate.toString gives the yyyy-MM-dd form.
        for (JsonElement f : app.server.data().card(card).getAsJsonArray("faturas")) {
            if ("ABERTA".equals(f.getAsJsonObject().get("status").getAsString())) {
                f.getAsJsonObject().addProperty("vencimento", day.toString());
            }
        }
    }

    /** Logs in, lets the home load, and opens Settings > Notifications. */
    private MenuNotificacaoActivity notificationsAfterLogin(String card, String password) throws Exception {
        app.login(card, password);
        // Five seconds lets the home's requests finish before Settings is opened.
        AppStart.run(Duration.ofSeconds(5));
        // Settings is launched directly rather than through the tab bar.
        FaceliftConfigurationActivity settings = app.launch(FaceliftConfigurationActivity.class,
                new Intent(context, FaceliftConfigurationActivity.class));
        settings.findViewById(R.id.containerNotification).performClick();
        return (MenuNotificacaoActivity) app.follow(settings);
    }

    /** The daily alarm goes off: the service it starts runs once. */
    private List<Notification> fireAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Asserting INTERVAL_DAY fails the test if the alarm is one-off or repeats at any other
        // interval.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The PendingIntent's saved intent is fed to a hand-built service; handleIntent runs its
        // work on the test thread, so the notifications exist on return.
        Robolectric.buildIntentService(IntentServices.class, intent).create().handleIntent();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dueDateReminderTurnedOnPostsTheNotificationOnTheDueDay() throws Exception {
        openBillDue("4987651234567815", LocalDate.now());
        MenuNotificacaoActivity screen = notificationsAfterLogin("4987651234567815", "1234");
        ((Switch) screen.findViewById(R.id.switchVencimentoFatura)).setChecked(true);

        List<Notification> posted = fireAlarm();
        assertEquals(1, posted.size());
        // The big text of the posted reminder must name the card's last four digits.
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("7815"));
        // The first action button's PendingIntent opens LoginActivity; its extra is the string
        // "true", not a boolean.
        Intent tap = shadowOf(posted.get(0).actions[0].actionIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("true", tap.getStringExtra("LNFechamentoFatura"));
        // Posted once: the reminder is gone and the next day's alarm posts nothing more.
        assertEquals(0, LocalNotificationUtils.getLNPagamentoFaturaMsg(LocalDate.now().toString(), context).size());
    }

    @Test
    public void reminderDueTomorrowWaitsAndOtherUsersRemindersAreCleared() throws Exception {
        // Another client turned the reminder on, on this device, before.
        SecurePreferences.set(context, "key_card_notification_data_vencimento", "{\"111444777355436\":true}");
        openBillDue("4987651234567815", LocalDate.now().plusDays(1));
        MenuNotificacaoActivity screen = notificationsAfterLogin("4987651234567815", "1234");
        ((Switch) screen.findViewById(R.id.switchVencimentoFatura)).setChecked(true);

        // Due tomorrow: today's alarm posts nothing, and one reminder stays stored under
        // tomorrow's date.
        assertEquals(0, fireAlarm().size());
        assertEquals(1, LocalNotificationUtils.getLNPagamentoFaturaMsg(LocalDate.now().plusDays(1).toString(), context).size());

        View clear = screen.findViewById(R.id.linearLimparNotificacoes);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        AppStart.run(Duration.ofMillis(500));
        // The confirmation is found as the fragment tagged "DesativarNotificacoes"; its principal
        // button confirms the clearing.
        screen.getSupportFragmentManager().findFragmentByTag("DesativarNotificacoes").getView()
                .findViewById(R.id.dialog_incentivo_button_principal).performClick();
        AppStart.run(Duration.ofMillis(500));

        assertEquals(View.GONE, clear.getVisibility());
        String kept = SecurePreferences.get(context, "key_card_notification_data_vencimento");
        // After clearing, the preference holds "529982247257815" and no longer the earlier entry,
        // while tomorrow's reminder is still stored, so the clearing left the logged-in card's
        // reminder in place.
        assertTrue(kept.contains("529982247257815") && !kept.contains("111444777355436"));
        assertEquals(1, LocalNotificationUtils.getLNPagamentoFaturaMsg(LocalDate.now().plusDays(1).toString(), context).size());
    }
}
