package com.norlevik.facelift.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.facelift.configuration.FaceliftConfigurationActivity;
import com.norlevik.facelift.service.FaceliftServiceActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab bar from the home, and help: the stand-in's FAQs, a subject's FAQs, an answer. */
@RunWith(RobolectricTestRunner.class)
public class FaceliftHelpTest {
    @Rule
    public final AppStart app = new AppStart();

    @Before
    public void setUp() throws Exception {
        FaceliftHelpActivity.alterarStatusAssunto(false); // static: a subject chosen by an earlier test
    }

    /** Taps tab 1..4 of the screen's tab bar and opens what it starts. */
    private Activity tab(Activity screen, int tab) throws Exception {
        ((ViewGroup) screen.findViewById(R.id.tabbar_menu)).getChildAt(tab - 1).performClick();
        Activity next = app.follow(screen);
        AppStart.run(Duration.ofSeconds(3));
        return next;
    }

    private static List<String> questions(Activity help) {
        List<String> out = new ArrayList<>();
        ViewGroup rows = (ViewGroup) help.findViewById(R.id.llRow);
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.label_question)).getText().toString());
        }
        return out;
    }

    @Test
    public void tabBarOpensServicesHelpAndSettings() throws Exception {
        Activity home = app.login("4987651234567815", "1234");
        Activity services = tab(home, 2);
        assertTrue(services instanceof FaceliftServiceActivity);
        Activity help = tab(services, 3);
        assertTrue(help instanceof FaceliftHelpActivity);
        assertTrue(tab(help, 4) instanceof FaceliftConfigurationActivity);
    }

    @Test
    public void helpListsTheFaqsAndASubjectsOwnAndOpensAnAnswer() throws Exception {
        Activity home = app.login("4987651234567815", "1234");
        Activity help = tab(home, 3);
        List<String> all = List.of("Como desbloqueio meu cartão?", "Como recebo a fatura por e-mail?", "Posso parcelar a minha fatura?");
        assertEquals(all, questions(help));
        assertTrue(AppStart.visibleTexts(help).containsAll(List.of("cartões", "fatura", "atendimento")));

        // The subject "Fatura" lists only its two questions, asked of the stand-in with its filter.
        ((ViewGroup) help.findViewById(R.id.llAssuntos)).getChildAt(1).findViewById(1).performClick();
        AppStart.run(Duration.ofSeconds(3));
        assertEquals(List.of("Como recebo a fatura por e-mail?", "Posso parcelar a minha fatura?"), questions(help));

        ((ViewGroup) help.findViewById(R.id.llRow)).getChildAt(1).performClick();
        Activity answer = app.follow(help);
        assertTrue(answer instanceof FaceliftHelpDetailsActivity);
        assertEquals("Posso parcelar a minha fatura?", ((TextView) answer.findViewById(R.id.txtTitleQuestion)).getText().toString());
        WebView page = (WebView) answer.findViewById(R.id.webResponseQuestion);
        shadowOf(page).getWebViewClient().onPageFinished(page, null); // the links show once the answer has loaded
        assertTrue(AppStart.visibleTexts(answer).contains("Parcelar fatura"));
        answer.findViewById(R.id.txtSim).performClick(); // "Sim": a thank-you takes the question's place
        assertTrue(AppStart.visibleTexts(answer).contains(answer.getString(R.string.rotulo_obrigado_resposta)));

        // Help opened again from the home lists all the FAQs, not the subject chosen on the earlier visit.
        assertEquals(all, questions(tab(home, 3)));
    }
}
