/* Stand-in for the app maker's helper library, which no registry serves. */
package cn.evrotec.android.common.util;

public class StringUtils {

    /**
     * True for null or length 0; whitespace counts as text.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
