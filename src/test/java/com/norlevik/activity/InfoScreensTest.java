/*
 * Walks the information screens in one test: drawer item 9 leads through AtendimentoActivity to
 * the phone list, and the benefits, security and general-conditions screens are launched directly
 * with intents built from the home activity. Each check reads what a screen shows or loads: the
 * first phone group's header text, the URL the benefits WebView loads from its "url" extra, the
 * visible labels, and the result set by tapping Concordo.
 */
package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import com.norlevik.AppStart;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The information screens: phones (menu item 9), benefits, security, general conditions. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    @Rule
    public final AppStart app = new AppStart();

    @Test
    public void informationScreensOpenAndShowTheirTexts() throws Exception {
        BaseMenuDrawerActivity home = (BaseMenuDrawerActivity) app.login("4987651234567815", "1234");
        home.actionClickMenuItem(9);
        Activity atendimento = app.follow(home);
        assertTrue(atendimento instanceof AtendimentoActivity);
        // AtendimentoActivity starts the phone list itself, so a second follow reaches it.
        Activity phones = app.follow(atendimento);
        assertTrue(phones instanceof TelefonesActivity);
        ExpandableListView list = (ExpandableListView) phones.findViewById(R.id.listaAtendimentoTelefones);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertTrue(groups.getGroupCount() > 1);
        // The group view is built from the adapter with no view to reuse, without relying on the
        // list having laid out its rows.
        View first = groups.getGroupView(0, false, null, list);
        assertFalse(String.valueOf(((android.widget.TextView) first.findViewById(R.id.primeiroTexto)).getText()).isEmpty());

        Intent intent = new Intent(home, BeneficiosActivity.class).putExtra("url", "https://www.cardbank.example/b.html").putExtra("openHome", true);
        WebView beneficios = (WebView) app.launch(BeneficiosActivity.class, intent).findViewById(R.id.beneficios_webview);
        // The WebView shadow records the loaded url, so no request has to succeed for this check.
        assertEquals("https://www.cardbank.example/b.html", shadowOf(beneficios).getLastLoadedUrl());

        Activity seguranca = app.launch(SobreSegurancaActivity.class, new Intent(home, SobreSegurancaActivity.class));
        assertTrue(AppStart.visibleTexts(seguranca).contains("Sobre segurança"));

        Activity condicoes = app.launch(CondicoesGeraisActivity.class, new Intent(home, CondicoesGeraisActivity.class));
        assertTrue(AppStart.visibleTexts(condicoes).containsAll(java.util.List.of("N\u00e3o concordo", "Concordo")));
        condicoes.findViewById(R.id.btConcordo).performClick();
        // Concordo sets RESULT_OK, which the shadow exposes after the click.
        assertEquals(Activity.RESULT_OK, shadowOf(condicoes).getResultCode());
        // Lets the clock run briefly so that work queued by the click runs inside the test.
        AppStart.run(Duration.ofMillis(200));
    }
}
