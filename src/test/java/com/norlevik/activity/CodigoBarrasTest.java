/*
 * Checks the bar-code screen. It shows the typeable line without its outer spaces, and with a
 * 44-digit number and a logged-in session it fetches the bar-code image and shows it. The class
 * runs at xhdpi, and one test overrides that with mdpi.
 */
package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.norlevik.AppStart;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * xhdpi is the class default; a test-level qualifiers annotation replaces it for that test alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CodigoBarrasTest {
    @Rule
    public final AppStart app = new AppStart();

    /** On a low-density screen, with no image, the typeable line still shows and the close icon closes. */
    @Test
    @Config(qualifiers = "mdpi")
    public void lowDensityShowsTheLineAndCloses() {
        // Only the typeable line is given, with no 44-digit number, so the screen has no image to
        // ask for.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CodigoBarrasActivity.class)
                .putExtra(CodigoBarrasActivity.EXTRA_CODBARRAS, " 23791.23405 60000.000000 00000.078153 1 99990000125430 ");
        CodigoBarrasActivity c = app.launch(CodigoBarrasActivity.class, i);
        // The extra's leading and trailing spaces are gone, so the screen trims the line before it
        // shows it.
        assertEquals("23791.23405 60000.000000 00000.078153 1 99990000125430", ((TextView) c.findViewById(R.id.codbarras_valor)).getText().toString());
        c.findViewById(R.id.imv_cards_dropdown).performClick();
        // The close control's click must finish the activity.
        assertTrue(c.isFinishing());
    }

    /** The bar-code screen asks the Barcode service for the image of the 44 digits and shows it under the typeable line. */
    @Test
    public void showsTheBarCodeImage() throws Exception {
        app.login("4987651234567815", "1234");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CodigoBarrasActivity.class)
                .putExtra(CodigoBarrasActivity.EXTRA_CARTAOFINAL, "7815")
                .putExtra(CodigoBarrasActivity.EXTRA_CODBARRAS_NUMERO44, "23791999900001254300000000000000000000007815")
                .putExtra(CodigoBarrasActivity.EXTRA_CODBARRAS, " 23791.23405 60000.000000 00000.078153 1 99990000125430 ");
        CodigoBarrasActivity c = app.launch(CodigoBarrasActivity.class, i);
        ImageView img = (ImageView) c.findViewById(R.id.imgcodbarras);
        // The image appears only after the service answers, so the looper runs until the view is
        // visible, for at most 20 s; the assert below fails if it never appears.
        AppStart.runUntil(() -> img.getVisibility() == View.VISIBLE, Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, img.getVisibility());
        // Being visible is not enough; the view must also hold an image.
        assertNotNull(img.getDrawable());
        assertEquals("23791.23405 60000.000000 00000.078153 1 99990000125430", ((TextView) c.findViewById(R.id.codbarras_valor)).getText().toString());
    }
}
