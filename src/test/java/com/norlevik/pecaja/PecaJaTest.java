/*
 * Tests the card showcase as opened with no extras: a paged list, a compare mode, a category
 * filter and a single-card summary. setUp launches the activity and waits for the first page of
 * ten. cards unwraps the list's HeaderViewListAdapter to read product ids; tapCard adds one to the
 * index for the row ahead of the cards; step reads whichever fragment sits in the acquisition
 * container, showing how far the flow has gone. After tapAction, tapped cards are gathered for
 * comparison; after going back, a tap opens that card's summary.
 */
package com.norlevik.pecaja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.component.EndlessScrollListener;
import com.norlevik.pecaja.fragments.PecaJaCompararCartoesFragment;
import com.norlevik.pecaja.fragments.PecaJaResumoCartaoSelecionadoFragment;
import com.norlevik.pecaja.model.Produto;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PecaJaTest {
    @Rule
    public final AppStart app = new AppStart();
    private PecaJaActivity showcase;

    @Before
    public void setUp() throws Exception {
        // As the card application's "Peça já o seu" link opens it: no extras.
        showcase = app.launch(PecaJaActivity.class, new Intent(RuntimeEnvironment.getApplication(), PecaJaActivity.class));
        AppStart.run(Duration.ofSeconds(2));
    }

    private EndlessScrollListener list() {
        return (EndlessScrollListener) showcase.findViewById(R.id.lvCartoes);
    }

    /** The cards listed, by id. */
    private List<String> cards() {
        // Only the wrapped adapter holds the Produto items; the outer one also counts the header
        // row.
        ListAdapter adapter = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((Produto) adapter.getItem(i)).getId_produto());
        }
        return ids;
    }

    private void tapCard(int index) {
        // List positions count the header row, so card index 0 sits at position 1.
        list().performItemClick(null, index + 1, 0);
        AppStart.run(Duration.ofSeconds(1));
    }

    private Fragment step() {
        return showcase.getSupportFragmentManager().findFragmentById(R.id.aquisicao_container_fragment_id);
    }

    private void tapAction() {
        showcase.getActionBar().getCustomView().findViewById(R.id.txtAction).performClick();
    }

    @Test
    public void browsePagesThenComparesTwoCardsAndShowsACardSummary() {
        assertEquals(10, cards().size());
        // Scrolled to the end of the list: the next page comes.
        shadowOf(list()).getOnScrollListener().onScroll(list(), 1, 10, 11);
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(12, cards().size());

        tapAction();
        tapCard(0);
        tapCard(1);
        showcase.findViewById(R.id.pecaja_container_rodape_next_comparar_id).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertTrue(step() instanceof PecaJaCompararCartoesFragment);
        List<String> compared = AppStart.visibleTexts(showcase);
        // The visible texts are the failure message, so a failed check shows what was on screen.
        assertTrue(compared.toString(), compared.contains("Norlevik Essencial Visa") && compared.contains("Benefícios"));

        showcase.onBackPressed();
        AppStart.run(Duration.ofSeconds(2));
        tapCard(3);
        assertTrue(step() instanceof PecaJaResumoCartaoSelecionadoFragment);
        List<String> summary = AppStart.visibleTexts(showcase);
        assertTrue(summary.toString(), summary.contains("Norlevik Viagem Mastercard") && summary.contains("2 milhas por dólar"));
    }

    @Test
    public void filterByCategoryAndCompareLimits() {
        showcase.findViewById(R.id.btFiltro).performClick();
        AppStart.run(Duration.ofSeconds(2));
        // The category is picked by view tag; continuing leaves only P03 and P06.
        showcase.findViewById(R.id.pecaja_filtro).findViewWithTag("CAR").performClick();
        showcase.findViewById(R.id.pecaja_filtro).findViewById(R.id.button_continuar_id).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(List.of("P03", "P06"), cards());

        // Repeating the same taps unselects "CAR", and the full first page of ten comes back.
        showcase.findViewById(R.id.btFiltro).performClick();
        showcase.findViewById(R.id.pecaja_filtro).findViewWithTag("CAR").performClick();
        showcase.findViewById(R.id.pecaja_filtro).findViewById(R.id.button_continuar_id).performClick();
        AppStart.run(Duration.ofSeconds(2));
        assertEquals(10, cards().size());

        // One card does not compare; a fifth is refused.
        tapAction();
        tapCard(0);
        showcase.findViewById(R.id.pecaja_container_rodape_next_comparar_id).performClick();
        AppStart.run(Duration.ofSeconds(1));
        // With one card picked, the compare button leaves the flow short of the compare step.
        assertFalse(step() instanceof PecaJaCompararCartoesFragment);
        // Cards 1 to 4 join the first, making five; the fifth brings the four-card limit message.
        for (int i = 1; i < 5; i++) {
            tapCard(i);
        }
        assertTrue(AppStart.visibleTexts(showcase).toString(),
                AppStart.visibleTexts(showcase).contains(showcase.getString(R.string.voc_pode_comparar_quatro_cart_es_por_vez_)));
    }
}
