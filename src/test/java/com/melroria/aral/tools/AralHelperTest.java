/*
 * Checks two helpers: splitting a string into trimmed tokens, and choosing a fuel icon drawable
 * from a product name.
 */
package com.melroria.aral.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.melroria.aral.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AralHelperTest {

    /** Tokens are trimmed, the delimiter is a regular expression, nothing but delimiters gives null. */
    @Test
    public void splitTrimmedTrimsTokens() {
        // Spaces around tokens are cut and the empty token after the trailing comma is dropped.
        assertArrayEquals(new String[] {"a", "b"}, AralHelper.splitTrimmed(" a , b ,", ","));
        // The delimiter is a regular expression, so a literal dot must be escaped; an unescaped
        // dot would match every character.
        assertArrayEquals(new String[] {"1", "659"}, AralHelper.splitTrimmed("1.659", "\\."));
        assertArrayEquals(new String[] {"1659"}, AralHelper.splitTrimmed("1659", "\\."));
        // A string of only delimiters gives null, not an empty array.
        assertNull(AralHelper.splitTrimmed(",,", ","));
    }

    /** Every fuel name the server knows, in both spellings where there are two, has its icon; others the logo. */
    @Test
    public void petrolIconFollowsTheName() {
        // Autogas and LKW Diesel each appear in two spellings sharing one icon; the lowercase name
        // and the empty name fall back to the logo, so matching depends on case.
        final String[] names = {"Aral Super E10", "Aral Super 95", "Aral Diesel", "Aral SuperPlus 98", "Aral Ultimate 102",
            "Aral Ultimate Diesel", "Aral Autogas", "Aral Autogas LPG", "Erdgas", "Aral LKW Diesel", "Aral LKW-Diesel",
            "aral diesel", ""};
        final int[] icons = {R.drawable.petrol_super_95_e10, R.drawable.petrol_super_95, R.drawable.petrol_diesel,
            R.drawable.petrol_super_plus_98, R.drawable.petrol_ultimate_102, R.drawable.petrol_ultimate_diesel,
            R.drawable.petrol_autogas, R.drawable.petrol_autogas, R.drawable.petrol_erdgas, R.drawable.petrol_lkw_diesel,
            R.drawable.petrol_lkw_diesel, R.drawable.logo_small, R.drawable.logo_small};
        for (int i = 0; i < names.length; i++) {
            // The name is the failure message, so a failing case shows which name broke.
            assertEquals(names[i], icons[i], shadowOf(AralHelper.getPetrolIcon(names[i])).getCreatedFromResId());
        }
    }
}
