/*
 * Drives the services tab: log in, tap the tab bar's second child, follow the activity it starts,
 * and let it load. The row types are then read from the activity's adapter. open looks up a row by
 * its type's index in that list and clicks it, so the tests never depend on fixed row positions,
 * which differ by card. One test checks which screen each row starts and the extra handed to the
 * benefits screen; the other checks what the second card's list leaves out.
 */
package com.norlevik.facelift.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import com.norlevik.AppStart;
import com.norlevik.activity.BeneficiosActivity;
import com.norlevik.activity.R;
import com.norlevik.comunicacaodigital.ComunicacaoDigitalActivity;
import com.norlevik.desbloqueiodecartao.DesbloqueioDeCartaoActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The services list (tab 2): its rows by card, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class FaceliftServiceTest {
    @Rule
    public final AppStart app = new AppStart();

    /**
     * The tab bar's children are zero-based, so getChildAt(1) is tab 2. The one-second run lets
     * the list fill before any rows are read.
     */
    private FaceliftServiceActivity services(String card, String password) throws Exception {
        Activity home = app.login(card, password);
        ((ViewGroup) home.findViewById(R.id.tabbar_menu)).getChildAt(1).performClick();
        FaceliftServiceActivity services = (FaceliftServiceActivity) app.follow(home);
        AppStart.run(Duration.ofSeconds(1));
        return services;
    }

    /**
     * Counts every row the adapter holds, not only those laid out on screen, because it reads
     * getItem rather than the ListView's children.
     */
    private static List<ItemService.Type> rows(FaceliftServiceActivity services) {
        List<ItemService.Type> out = new ArrayList<>();
        for (int i = 0; i < services.mAdapter.getCount(); i++) {
            out.add(services.mAdapter.getItem(i).getType());
        }
        return out;
    }

    private Activity open(FaceliftServiceActivity services, ItemService.Type type) throws Exception {
        ListView list = (ListView) services.findViewById(R.id.lvServices);
        // The position is found afresh on each call, since the row order depends on the card.
        // performItemClick with a null view still reaches the list's item-click listener with that
        // position.
        list.performItemClick(null, rows(services).indexOf(type), 0);
        return app.follow(services);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        FaceliftServiceActivity services = services("4987651234567815", "1234");
        assertTrue(rows(services).contains(ItemService.Type.VIRTUAL_CARD));
        assertTrue(open(services, ItemService.Type.NOTICE_SMS) instanceof ComunicacaoDigitalActivity);
        assertTrue(open(services, ItemService.Type.UNLOCK_CARD) instanceof DesbloqueioDeCartaoActivity);
        Activity beneficios = open(services, ItemService.Type.BENEFIT);
        assertTrue(beneficios instanceof BeneficiosActivity);
        // getBooleanExtra falls back to false, so this fails unless the benefits screen was
        // started with "openHome" set to true.
        assertTrue(beneficios.getIntent().getBooleanExtra("openHome", false));
    }

    @Test
    public void theVirtualCardAndDigitalBillRowsAreHiddenForAnAdditionalCard() throws Exception {
        List<ItemService.Type> rows = rows(services("4987651234567922", "4321"));
        assertFalse(rows.contains(ItemService.Type.VIRTUAL_CARD));
        assertFalse(rows.contains(ItemService.Type.DIGITAL_BILL));
        assertTrue(rows.contains(ItemService.Type.UNLOCK_CARD));
    }
}
