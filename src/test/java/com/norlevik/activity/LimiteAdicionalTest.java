package com.norlevik.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.norlevik.AppStart;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimiteAdicionalTest {
    @Rule
    public final AppStart app = new AppStart();

    /**
     * Menu item 4, logged in with the additional card: the widgets show its limits from the data file, and the
     * header's image task ends (no statement has stored a card image yet) with the card's default image.
     */
    @Test
    public void additionalCardLimitsShowItsFigures() throws Exception {
        Activity home = app.login("4987651234567922", "4321");
        ((BaseMenuDrawerActivity) home).actionClickMenuItem(4);
        Activity limites = app.follow(home);
        assertTrue(limites instanceof ConsultaLimiteAdicionalActivity);
        AppStart.runUntil(() -> AppStart.visibleTexts(limites).contains("Limite total: R$ 3.000,00"), Duration.ofSeconds(20));
        List<String> texts = AppStart.visibleTexts(limites);
        assertTrue(texts.toString(), texts.containsAll(List.of("NORLEVIK VISA PLATINUM", "Limite total: R$ 3.000,00",
                "Limite utilizado: R$ 459,00", "Limite dispon\u00edvel: R$ 2.541,00", "Saque dispon\u00edvel: R$ 500,00")));
        View imagem = limites.findViewById(R.id.imgHomeCartao);
        assertTrue(AppStart.runUntil(() -> imagem.getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));
    }
}
