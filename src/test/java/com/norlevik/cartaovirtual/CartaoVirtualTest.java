/*
 * Drives the virtual-card screen end to end through AppStart. open() logs in client 1's titular
 * card and waits for the card list; pickCard and confirmPassword then tap through the list and the
 * password field. Each tap goes through AppStart.run for three seconds before anything is
 * asserted. One test checks the generated number against the server data, its prefix and Luhn
 * digit, and the saved PNG file. The other accepts the additional card's low-limit dialog, then
 * checks that a wrong password is counted and generates nothing.
 */
package com.norlevik.cartaovirtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The virtual card (menu item 6): pick a card, its password, the generated card saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
public class CartaoVirtualTest {
    /**
     * JUnit builds a new AppStart for each test, giving it login, navigation and the server data
     * the assertions read and change.
     */
    @Rule
    public final AppStart app = new AppStart();

    /** Logs in the titular card of client 1 and opens the virtual card as the menu does after its tutorial. */
    private CartaoVirtualActivity open() throws Exception {
        BaseMenuDrawerActivity home = (BaseMenuDrawerActivity) app.login("4987651234567815", "1234");
        home.openCartaoVirtual();
        CartaoVirtualActivity cv = (CartaoVirtualActivity) app.follow(home);
        // The card list exists only once the screen has loaded, so later lookups of listCartoes
        // depend on this wait of up to 30 seconds.
        AppStart.runUntil(() -> cv.findViewById(R.id.listCartoes) != null, Duration.ofSeconds(30));
        return cv;
    }

    private static void tap(View view) {
        view.performClick();
        AppStart.run(Duration.ofSeconds(3));
    }

    private static void pickCard(CartaoVirtualActivity cv, int position) {
        LinearLayout list = (LinearLayout) cv.findViewById(R.id.listCartoes);
        // Client 1 has exactly two cards: the titular ending 7815 at position 0 and the additional
        // ending 7922 at position 1.
        assertEquals(2, list.getChildCount());
        tap(list.getChildAt(position));
    }

    private static void confirmPassword(CartaoVirtualActivity cv, String password) {
        ((EditText) cv.findViewById(R.id.et_senha_cartao)).setText(password);
        Button confirm = (Button) cv.findViewById(R.id.button_continuar_id);
        assertTrue(confirm.isEnabled());
        tap(confirm);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        // Walks from the last digit leftward while twice flips 0,1,0,…, so the check digit is
        // multiplied by 1, the next by 2 and so on, and a product above 9 loses 9. For "18":
        // 8+2=10, valid; for "79": 9+(14−9)=14, not valid. It expects digits only, hence the \D
        // stripping before the call.
        for (int i = number.length() - 1, twice = 0; i >= 0; i--, twice ^= 1) {
            int d = (number.charAt(i) - '0') * (twice + 1);
            sum += d > 9 ? d - 9 : d;
        }
        return sum % 10 == 0;
    }

    /** The first text view under root whose text contains the given text. */
    private static TextView find(View root, String text) {
        // Pre-order, depth-first search by substring: the root is tested before its children, so a
        // Button, being a TextView, is found by its label.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView b = find(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void generatesACardShowsItAndSavesItAsPng() throws Exception {
        CartaoVirtualActivity cv = open();
        pickCard(cv, 0);
        confirmPassword(cv, "1234");
        // Strips spaces and any other non-digits from the shown number so it compares with the
        // stored one.
        String number = ((TextView) cv.findViewById(R.id.tvNumeroCartao)).getText().toString().replaceAll("\\D", "");
        JsonArray generated = app.server.data().area("cartaoVirtual").getAsJsonArray("gerados");
        assertEquals(generated.get(0).getAsJsonObject().get("numero").getAsString(), number);
        // A generated number must have 16 digits, share the login card's first six digits and pass
        // the Luhn check.
        assertTrue(number, number.length() == 16 && number.startsWith("498765") && luhn(number));
        assertTrue(((TextView) cv.findViewById(R.id.tvCodigoSeguranca)).getText().toString().matches("\\d{3}"));

        tap(cv.findViewById(R.id.btSalvarImagem));
        assertEquals("Imagem salva com sucesso", ShadowToast.getTextOfLatestToast());
        // The first broadcast is the media-scanner request; its data URI carries the path of the
        // saved image.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File png = new File(scan.getData().getPath());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            in.read(head);
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
    }

    @Test
    public void aLowLimitAsksToConfirmAndAWrongPasswordIsRefused() throws Exception {
        CartaoVirtualActivity cv = open();
        pickCard(cv, 1); // the additional card: R$ 150,00 for virtual cards
        // Picking the additional card opens the activity's limitDialog instead of going straight
        // on.
        assertTrue(cv.limitDialog.isShowing());
        View dialog = cv.limitDialog.getWindow().getDecorView();
        assertTrue(find(dialog, "150,00") != null);
        // find returns the dialog's continue button by its label; tapping it goes on with the
        // additional card, whose final digits 7922 then show.
        tap(find(dialog, cv.getString(R.string.cv_continuar)));
        assertTrue(((TextView) cv.findViewById(R.id.list_card_final_numbers)).getText().toString().contains("7922"));

        confirmPassword(cv, "0000");
        assertEquals("Senha inválida", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server counts the failed attempt under the additional card's full number and adds
        // nothing to gerados.
        assertEquals(1, app.server.data().area("cartaoVirtual").getAsJsonObject("tentativas").get("4987651234567922").getAsInt());
        assertEquals(0, app.server.data().area("cartaoVirtual").getAsJsonArray("gerados").size());
    }
}
