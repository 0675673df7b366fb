/*
 * Static helpers that look up calculation-method constants by their flag strings, hash text to an
 * MD5 hex string and turn a numeric color value into an AWT Color. Two constants hold resource
 * paths.
 */
package com.fenmetor.EasyLanguage;

import java.awt.Color;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod;
import com.fenmetor.EasyLanguage.ELConstants.ZigZagCalculationMethod;

public class ELUtils {

    public static final String CHART_PARSER_DATA_PATH = "resources/parser/newV920FundDividend.egt";
    public static final String CHART_PREDEFINED_ANALYSIS_TECH_JSON = "resources/at.json";

    /**
     * Scans the constants, matching calMethod ignoring case, so "ma_simple" gives SIMPLE; no
     * match, including null input, gives null.
     */
    public static MACalculationMethod getMACal(String type) {
        for (MACalculationMethod calso : MACalculationMethod.values()) {
            if (calso.getCalMethod().equalsIgnoreCase(type)) {
                return calso;
            }
        }
        return null;
    }

    /**
     * Same search on calType, e.g. "cm_percent" gives PERCENT.
     */
    public static ZigZagCalculationMethod getCMCal(String type) {
        for (ZigZagCalculationMethod calso : ZigZagCalculationMethod.values()) {
            if (calso.getCalType().equalsIgnoreCase(type)) {
                return calso;
            }
        }
        return null;
    }

    public static boolean isMACalMethod(String type) {

        return false;
    }

    /**
     * Hashes the bytes of the platform default charset and writes each digest byte as two hex
     * digits, zero-padding single digits, then uppercases, so the result is always 32 characters;
     * it gives null if MD5 is unavailable.
     */
    public static String toMD5String(String input) {
        String str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestBytes = md.digest(input.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : digestBytes) {
                String elem = Integer.toHexString(0xFF & b);
                if (elem.length() == 1) {
                    sb.append("0");
                    sb.append(elem);
                } else {
                    sb.append(elem);
                }
            }
            str = sb.toString().toUpperCase();

        } catch (NoSuchAlgorithmException nae) {
            return null;
        }

        return str;
    }
    /**
     * Rounds the value and reads red from the low byte, green from the next and blue from the
     * third, e.g. 255 gives pure red and 65280 gives pure green; higher bits are ignored.
     */
    public static Color getColorForELColor(double elColorVal){
        int rgbVal = (int)Math.round(elColorVal);
        int red = rgbVal & 0xFF;
        int green = (rgbVal >> 8) & 0xFF;
        int blue = (rgbVal >> 16) & 0xFF;
        return new Color(red,green,blue);
    }
}
