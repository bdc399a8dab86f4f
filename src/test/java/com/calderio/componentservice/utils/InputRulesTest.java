/*
 * Calls static helpers of NumberUtils, StringFormatUtils, Utility and BankCardDateUtils with fixed
 * inputs and compares their return values; no screen or server is involved. Each test groups the
 * cases of one form area.
 */
package com.calderio.componentservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the profile and payment forms rest on: splitting a stored mobile, the masked Korean
 * resident number and its edits, date ranges and card expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void storedMobileSplitsIntoCodeAndNumber() {
        // A leading plus code is split off with or without a space after it. With no plus sign,
        // the code comes back empty and the whole string is the number.
        assertEquals("+852", NumberUtils.getMobileCode("+85291234567"));
        assertEquals("91234567", NumberUtils.getRealMobile("+85291234567"));
        assertEquals("+65", NumberUtils.getMobileCode("+65 91234567"));
        assertEquals("91234567", NumberUtils.getRealMobile("+65 91234567"));
        assertEquals("", NumberUtils.getMobileCode("91234567"));
        assertEquals("91234567", NumberUtils.getRealMobile("91234567"));
    }

    @Test
    public void koreanResidentNumberIsMaskedAndEditsAreFound() {
        // Thirteen plain digits come back as six digits, a dash, one digit, then six stars. The
        // reveal variant keeps an already dashed number unchanged and leaves a four-digit prefix
        // untouched.
        assertEquals("900101-1******", NumberUtils.formatKoreaNricInput("9001011234567"));
        assertEquals("900101-1234567", NumberUtils.formatKoreaNricInputWithReveal("900101-1234567"));
        assertEquals("9001", NumberUtils.formatKoreaNricInputWithReveal("9001"));

        // From 90011 to 900121, the strings first differ at index 4 (1 against 2), so a
        // one-character insert of "2" is reported there. The reverse pair gives the same index and
        // character as a delete, and equal strings give index -1.
        DiffResult insert = StringFormatUtils.findDifference("90011", "900121");
        assertEquals("insert", insert.operationType);
        assertEquals(4, insert.startIndex);
        assertEquals("2", insert.changedString);
        DiffResult delete = StringFormatUtils.findDifference("900121", "90011");
        assertEquals("delete", delete.operationType);
        assertEquals(4, delete.startIndex);
        assertEquals("2", delete.changedString);
        assertEquals(-1, StringFormatUtils.findDifference("9001", "9001").startIndex);
    }

    @Test
    public void datesAndCardExpiry() {
        // Equal dates pass. The second pair shows the values are compared as dates, not as text:
        // as text "2024-12-01" would sort before "2024-3-5", yet the check reports it as not
        // before.
        assertTrue(Utility.isStartDateBeforeEndDate("2024-3-5", "2024-3-5"));
        assertFalse(Utility.isStartDateBeforeEndDate("2024-12-01", "2024-3-5"));
        assertFalse(Utility.isStartDateBeforeEndDateTime("2024-03-05 18:00", "2024-03-05 09:30"));

        String[] parts = BankCardDateUtils.separateDateStringParts("12/27");
        assertEquals("12", parts[0]);
        assertEquals("27", parts[1]);
        assertTrue(BankCardDateUtils.isValidMonth("0"));
        assertFalse(BankCardDateUtils.isValidMonth("13"));
        assertFalse(BankCardDateUtils.isExpiryDataValid(12, 2001));
        // The year is convertTwoDigitYearToFour(99) plus one, so the expected result follows
        // whatever century that helper chooses.
        assertTrue(BankCardDateUtils.isExpiryDataValid(1, BankCardDateUtils.convertTwoDigitYearToFour(99) + 1));
    }
}
