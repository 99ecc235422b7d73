/*
 * Unit tests of the mobile-number and password checks, pairing an accepted input with rejected
 * ones at the edges.
 */
package com.lanveno.market.activity.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks registration rests on. */
public class AccountValidatorUtilTest {
    @Test
    public void mobileNumbers() {
        // Eleven digits starting 13 pass; a second digit of 2, ten or twelve digits, and the empty
        // string fail.
        assertTrue(AccountValidatorUtil.isMobile("13800138000"));
        assertFalse(AccountValidatorUtil.isMobile("12800138000"));
        assertFalse(AccountValidatorUtil.isMobile("1380013800"));
        assertFalse(AccountValidatorUtil.isMobile("138001380001"));
        assertFalse(AccountValidatorUtil.isMobile(""));
    }

    @Test
    public void passwords() {
        // An eight-character password passes; five characters, seventeen characters and an inner
        // space fail.
        assertTrue(AccountValidatorUtil.isPassword("pass1234"));
        assertFalse(AccountValidatorUtil.isPassword("abc12"));
        assertFalse(AccountValidatorUtil.isPassword("abcdefghij1234567"));
        assertFalse(AccountValidatorUtil.isPassword("pass 1234"));
    }
}
