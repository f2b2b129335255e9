/*
 * Robolectric tests of CpfValidator.isValidCpf on valid, altered, repeated, empty, partial and
 * null input.
 */
package com.norlevik.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpfValidatorTest {

    @Test
    public void acceptsOnlyCpfsWhoseCheckDigitsMatch() {
        // Checking the CPF check digits: for 529982247, weights 10 down to 2 sum to 295, and 295 %
        // 11 = 9 gives 11 − 9 = 2. With that 2 added, weights 11 down to 2 sum to 347, and 347 %
        // 11 = 6 gives 5.
        assertTrue(CpfValidator.isValidCpf("52998224725"));
        assertFalse(CpfValidator.isValidCpf("52998224715"));
        assertFalse(CpfValidator.isValidCpf("52998224724"));
    }

    @Test
    public void refusesRepeatedDigitsAndEmptyOrPartialInput() {
        // Eleven equal digits are refused.
        assertFalse(CpfValidator.isValidCpf("11111111111"));
        assertFalse(CpfValidator.isValidCpf(""));
        assertFalse(CpfValidator.isValidCpf("5")); // one digit typed, then "continuar" on the card application's CPF step
        assertFalse(CpfValidator.isValidCpf(null));
    }
}
