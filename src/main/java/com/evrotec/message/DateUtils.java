/*
 * Formats dates always with seconds and parses them by trying three strict patterns in turn, so
 * any of the three text forms reads back.
 */
package com.evrotec.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text form of wire dates, in the device time zone. A new formatter is made for every call,
 * because SimpleDateFormat is not thread-safe.
 */
public class DateUtils {
    /**
     * Longest first: parse accepts a prefix of the text, so a shorter pattern would drop the time.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static String formatDate(Date date) {
        // Always uses the seconds pattern, so parseDate matches it on its first try.
        return new SimpleDateFormat(PATTERNS[0], Locale.US).format(date);
    }

    /**
     * Throws ParseException when no pattern fits, bare epoch milliseconds included, so that
     * DateDeserializer can fall back to reading a number.
     */
    public static Date parseDate(String text) throws ParseException {
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them over.
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Offset 0, since no pattern matched the text at all.
        throw new ParseException("Unparseable date: \"" + text + "\"", 0);
    }
}
