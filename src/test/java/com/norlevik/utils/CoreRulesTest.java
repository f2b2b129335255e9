/*
 * Robolectric tests of shared helpers: Brazilian money formatting and parsing, date conversion,
 * the email, phone and birth-date validators, and the service session flags in ApplicationGeral.
 * Each check is a single call and its expected value. The validators read an EditText, so field()
 * builds one with an application context.
 */
package com.norlevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the shared core that the screens show and check. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void moneyIsWrittenAndReadInBrazilianForm() {
        assertEquals("R$ 1.234,50", MoneyUtils.formatReais(1234.5, 2, true));
        // The boolean adds the "R$ " prefix; with false the same value prints without it.
        assertEquals("1.234,50", MoneyUtils.formatReais(1234.5, 2, false));
        assertEquals("-R$ 10,50", MoneyUtils.formatReaisSignFirst(-10.5));
        // The comma is read as the decimal mark and dots as thousands separators, so "R$ 1.234,56"
        // gives 1234.56.
        assertEquals(1234.56, MoneyUtils.getDouble("R$ 1.234,56"), 0.001);
        // With one dot and one digit after it, the dot is read as a decimal point: 5000.0.
        assertEquals(5000.0, MoneyUtils.getDouble("5000.0"), 0.001);
        // With three digits after the dot, the dot is read as thousands: 1234.0.
        assertEquals(1234.0, MoneyUtils.getDouble("1.234"), 0.001);
        // Text that is not a number gives 0, not an exception.
        assertEquals(0.0, MoneyUtils.getDouble("sem valor"), 0.001);
    }

    @Test
    public void datesAreConvertedBetweenFormats() {
        assertEquals("05/03", DataUtils.formatDate("2016-03-05", "yyyy-MM-dd", "dd/MM"));
        assertEquals("Março", DataUtils.getNomeMes("2016-03-05", "yyyy-MM-dd"));
        // Text that does not match the input pattern gives null.
        assertNull(DataUtils.formatDate("05/03/2016", "yyyy-MM-dd", "dd/MM"));
    }

    @Test
    public void validatorsAcceptOnlyWellFormedInput() {
        assertTrue(ValidarEmail.validarEmail("cliente@mailer.example"));
        assertFalse(ValidarEmail.validarEmail("cliente@"));

        assertTrue(ValidarTelefone.validarTelefone(field("(11) 98765-4321")));
        assertTrue(ValidarTelefone.validarTelefone(field("(11) 3456-7890")));
        // A nine-digit number starting with 8 is refused, while one starting with 9 is accepted.
        assertFalse(ValidarTelefone.validarTelefone(field("(11) 88765-4321")));
        // An area code starting with 0 is refused.
        assertFalse(ValidarTelefone.validarTelefone(field("(01) 3456-7890")));
        assertFalse(ValidarTelefone.validarTelefone(field("(11) 3456-789")));

        // 29 February is accepted in the leap year 2000, while 31 February is refused. Years 1899
        // and 2999 fall outside the accepted range on both sides.
        assertTrue(ValidarData.validarDataDeNascimento(field("29/02/2000")));
        assertFalse(ValidarData.validarDataDeNascimento(field("31/02/2000")));
        assertFalse(ValidarData.validarDataDeNascimento(field("01/01/1899")));
        assertFalse(ValidarData.validarDataDeNascimento(field("01/01/2999")));
    }

    @Test
    public void serviceSessionEndsWhenTheServerEndsIt() {
        // The session is marked as called first, so the test does not depend on whatever state
        // earlier code left in these static flags.
        ApplicationGeral.serviceSessionCalled();
        assertFalse(ApplicationGeral.serviceSessionHasExpired());
        assertFalse(ApplicationGeral.serviceSessionHasExpiredNaPrimeiraTelaLogada());
        // Expiring the session sets both checks, including the one for the first logged-in screen.
        ApplicationGeral.expireServiceSession();
        assertTrue(ApplicationGeral.serviceSessionHasExpired());
        assertTrue(ApplicationGeral.serviceSessionHasExpiredNaPrimeiraTelaLogada());
        ApplicationGeral.serviceSessionCalled();
        assertFalse(ApplicationGeral.serviceSessionHasExpired());
    }

    /**
     * The validators take the EditText and read its text. Robolectric's application is the context
     * used to build it.
     */
    private static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }
}
