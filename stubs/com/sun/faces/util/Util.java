/*
 * Stand-in for the JSF implementation's com.sun.faces.util.Util, which this build does not take
 * from a public registry: only the method that this library calls.
 */
package com.sun.faces.util;

public class Util {

    /**
     * Returns str with every occurrence of token replaced by replacement.
     */
    public static String replaceOccurrences(String str, String token, String replacement) {
        StringBuffer buf = new StringBuffer();
        int start = 0;
        int k;
        while ((k = str.indexOf(token, start)) != -1) {
            buf.append(str.substring(start, k)).append(replacement);
            start = k + token.length();
        }
        return buf.append(str.substring(start)).toString();
    }
}
