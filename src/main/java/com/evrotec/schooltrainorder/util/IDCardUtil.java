/*
 * Both public checks first test length and digits with a regular expression, then pass their
 * birth-date digits to isPastDate. Only the 18-character form also compares its last character
 * against a weighted sum of the first 17 digits.
 */
package com.evrotec.schooltrainorder.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks resident ID numbers: a real, past birth date and, for 18 characters, the GB 11643
 * check character. Bad input gives false, never an exception.
 */
public class IDCardUtil {

    /** ISO 7064 MOD 11-2 weights of the first 17 digits. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** Check character for each weighted sum modulo 11. */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 15 digits, the 7th to 12th being the birth date yyMMdd of a year 19yy.
     */
    public static boolean validateIdCard15(String idCard) {
        // The two-digit year is widened to 19yy, so 8 characters reach isPastDate in the same form
        // as the 18-character date.
        return idCard != null && idCard.matches("\\d{15}")
                && isPastDate("19" + idCard.substring(6, 12));
    }

    /**
     * 17 digits holding the birth date yyyyMMdd at the 7th to 14th, then the check character
     * (an X may be lower case).
     */
    public static boolean validateIdCard18(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")
                || !isPastDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 123 gives 123 % 11 = 2, so the last character must be X
        // or x.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    /**
     * True for an existing calendar day yyyyMMdd that is not after today.
     */
    private static boolean isPastDate(String yyyyMMdd) {
        // A new formatter per call means no formatter state is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Without this, a day such as 0230 would roll over into March instead of failing.
        format.setLenient(false);
        try {
            return !format.parse(yyyyMMdd).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
