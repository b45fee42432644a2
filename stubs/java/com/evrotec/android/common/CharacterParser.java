/* Stand-in for the app maker's helper library, which no registry serves; the readings come from pinyin4j. */
package com.evrotec.android.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin for sorting and searching city names.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    /**
     * Place-name readings that differ from pinyin4j's first reading; checked before it, in order.
     */
    private static final String[][] PLACE_READINGS = {
            {"重庆", "chongqing"}, {"厦门", "xiamen"}, {"蚌埠", "bengbu"},
            {"六安", "luan"}, {"番禺", "panyu"}, {"长", "chang"}, {"都", "du"}};

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Lower-case pinyin without tones or separators ("重庆" gives "chongqing"); other characters
     * pass through unchanged.
     */
    public String getSelling(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        next:
        while (i < text.length()) {
            for (String[] reading : PLACE_READINGS) {
                if (text.startsWith(reading[0], i)) {
                    sb.append(reading[1]);
                    i += reading[0].length();
                    continue next;
                }
            }
            char c = text.charAt(i++);
            String[] pinyin;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format set in the constructor is a valid combination.
                throw new IllegalStateException(e);
            }
            sb.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
        }
        return sb.toString();
    }
}
