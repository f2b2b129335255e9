package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.norlevik.AppStart;
import com.norlevik.ShadowPostWebView;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PrefUtils;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostWebView.class)
public class ConfirmacaoCompraTest {
    @Rule
    public final AppStart app = new AppStart();

    @Before
    public void setUp() throws Exception {
        ShadowPostWebView.url = null;
    }

    /** A pushed purchase (menu item 12 with a referral id): SALVARATRIBUTO keeps its last 6 digits, then the portal page is posted. */
    @Test
    public void pushConfirmationSavesTheReferralAndLoadsThePage() throws Exception {
        Activity home = app.login("4987651234567815", "1234");
        PrefUtils.setString(home, "referida_id", "REF0009876543");
        ((BaseMenuDrawerActivity) home).actionClickMenuItem(12);
        Activity c = app.follow(home);
        assertTrue(c instanceof ConfirmacaoCompraActivity);
        AppStart.runUntil(() -> ShadowPostWebView.url != null, Duration.ofSeconds(20));
        assertEquals("876543", app.server.data().area("bills").getAsJsonObject("atributos").getAsJsonObject("7815").get("ID_TAREFA_REFERIDAS").getAsString());
        assertEquals("https://online.bank.example/vsnet/wap2/mobile.asp", ShadowPostWebView.url);
        assertTrue(ShadowPostWebView.body, ShadowPostWebView.body.matches("idApp=\\w+&opApp=\\w+&AppCartunista=1&idServ=QF10_REFERIDAS_LISTADAS"));
        assertEquals("", PrefUtils.getString(c, "referida_id"));
    }
}
