/*
 * Checks the settings screen for client 2: tap clicks a row, waits half a second and follows to
 * the screen it opens, and the test walks the rows in turn. Rows that open dialogs are dismissed
 * so the settings screen stays in front for the next tap. The notifications switch is flipped,
 * checked on a fresh opening, restored and checked again, which leaves the stored value as it was.
 */
package com.norlevik.facelift.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;
import com.norlevik.AppStart;
import com.norlevik.activity.MenuNotificacaoActivity;
import com.norlevik.activity.R;
import com.norlevik.activity.TermosDeUsoActivity;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings (menu item 16): each row opens its screen (the iToken row: TokenTest); the notifications switches are stored. */
@RunWith(RobolectricTestRunner.class)
public class FaceliftConfigurationTest {
    @Rule
    public final AppStart app = new AppStart();

    /**
     * Returns the activity the row started; for rows that only show a dialog, the caller ignores
     * the result.
     */
    private Activity tap(Activity settings, int row) throws Exception {
        settings.findViewById(row).performClick();
        AppStart.run(Duration.ofMillis(500));
        return app.follow(settings);
    }

    @Test
    public void eachSettingsRowOpensItsScreen() throws Exception {
        BaseMenuDrawerActivity home = (BaseMenuDrawerActivity) app.login("5398120098765436", "2468");
        // 16 is the menu position of the settings screen.
        home.actionClickMenuItem(16);
        Activity settings = app.follow(home);
        assertTrue(settings instanceof FaceliftConfigurationActivity);
        assertFalse(settings.findViewById(R.id.swDigitalAccess).isShown()); // hidden with its row, which the code always hides

        Activity terms = tap(settings, R.id.containerTerms);
        assertTrue(terms instanceof TermosDeUsoActivity);
        // The terms row opens TermosDeUsoActivity with the privacy-policy PDF as its URL extra.
        assertTrue(terms.getIntent().getStringExtra(TermosDeUsoActivity.KEY_URL).endsWith("PoliticaDePrivacidade.pdf"));
        assertTrue(tap(settings, R.id.containerChangePhoto) instanceof FaceliftPopupConfigurationActivity);
        tap(settings, R.id.containerFeedback);
        // The feedback and exit rows each show a dialog; dismissing it without choosing keeps the
        // screen open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(settings, R.id.containerExit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Notifications (offered to a non-account-holder client): a switch changed is shown so on the next opening.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.containerNotification).getVisibility());
        Activity notifications = tap(settings, R.id.containerNotification);
        assertTrue(notifications instanceof MenuNotificacaoActivity);
        Switch fechamento = (Switch) notifications.findViewById(R.id.switchFechamentoFatura);
        boolean before = fechamento.isChecked();
        // A new opening of the notifications screen shows the flipped value, so the change is
        // stored.
        fechamento.setChecked(!before);
        notifications = tap(settings, R.id.containerNotification);
        assertEquals(!before, ((Switch) notifications.findViewById(R.id.switchFechamentoFatura)).isChecked());
        ((Switch) notifications.findViewById(R.id.switchFechamentoFatura)).setChecked(before);
        assertEquals(before, ((Switch) tap(settings, R.id.containerNotification).findViewById(R.id.switchFechamentoFatura)).isChecked());
        // None of the taps closed the settings screen.
        assertFalse(settings.isFinishing());
    }
}
