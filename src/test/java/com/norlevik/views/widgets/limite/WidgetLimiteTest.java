/*
 * Feeds a Limite parsed from JSON into a WidgetLimite and reads back the text of its child views.
 * Amounts are given as strings in cents, and children 2 and 3 hold the used and available lines.
 * The test covers the normal case, more available than the total, and the very large total shown
 * as a flexible limit.
 */
package com.norlevik.views.widgets.limite;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.norlevik.model.Limite;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetLimiteTest {

    private static String[] shown(String total, String disponivel) throws Exception {
        Limite limite = new Limite();
        // The limit fields are strings in cents: "500000" shows as R$ 5.000,00.
        limite.parseJson(new JSONObject().put("org", "001").put("nome_cartao", "NORLEVIK VISA").put("limite_gastos", total)
                .put("limite_gasto_disponivel", disponivel).put("limite_cash_nacional_total", "50000")
                .put("limite_cash_nacional_total_disponivel", "20000"));
        WidgetLimite w = new WidgetLimite(RuntimeEnvironment.getApplication());
        w.setLimite(limite);
        String[] out = new String[w.getChildCount()];
        // Each child is cast to TextView and read in layout order.
        for (int i = 0; i < out.length; i++) out[i] = ((TextView) w.getChildAt(i)).getText().toString();
        return out;
    }

    /** Used is total less available, never below zero; the "black" total shows a flexible limit. */
    @Test
    public void usedAndAvailableFigures() throws Exception {
        String[] normal = shown("500000", "125000");
        // The used figure is the total less the available amount: 500000 − 125000 = 375000 cents,
        // or R$ 3.750,00.
        assertEquals("Limite utilizado: R$ 3.750,00", normal[2]);
        assertEquals("Limite dispon\u00edvel: R$ 1.250,00", normal[3]);
        // Available 150000 is above the total of 100000, so the used figure is clamped to 0 rather
        // than −500,00.
        assertEquals("Limite utilizado: R$ 0,00", shown("100000", "150000")[2]);
        String[] black = shown("99999999999999999", "0");
        assertEquals("Limite utilizado: flex\u00edvel", black[2]);
        // For this total, the available line shows its label with no amount.
        assertEquals("Limite dispon\u00edvel: ", black[3]);
    }
}
