/*
 * Shared helpers for the profile view. They group BasicInfoType constants by group code, hold
 * static date formats for parsing and display, and wrap long text into an HTML paragraph with line
 * breaks. Wrapping breaks only at spaces, so getHtmlWrappedText yields lines near 50 characters
 * without splitting words.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import com.fenmetor.pro.shared.SharedMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class ProfileUtils {
    /**
     * These SimpleDateFormat instances are static and shared, and SimpleDateFormat is not
     * thread-safe, so use them from one thread at a time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());
    private static SimpleDateFormat mmmYYDateFormat = new SimpleDateFormat("MMM yy");
    private static SimpleDateFormat dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
    public static final String NA = "  -  ";

    /**
     * Returns the constants whose group code equals the argument, in declaration order. For
     * example, "FFHIST" gives only FREE_FLOAT_SHARES, and an unknown or null code gives an empty
     * list.
     */
    public static List<BasicInfoType> getBasicInfoTypeFiledsForInfoType(String infoType) {
        List<BasicInfoType> filedsList = new ArrayList<BasicInfoType>();
        for (BasicInfoType item : BasicInfoType.values()) {
            if (item.getInfoType().equals(infoType)) {
                filedsList.add(item);
            }
        }
        return filedsList;
    }


    /**
     * Returns the distinct group codes in order of first appearance: "CP", "STK", "CPCLS", "AUD",
     * "FFHIST".
     */
    public static List<String> getInfoTypes() {
        List<String> infoTypes = new ArrayList<String>();
        for (BasicInfoType basicInfoType : BasicInfoType.values()) {
            if (!infoTypes.contains(basicInfoType.getInfoType())) {
                infoTypes.add(basicInfoType.getInfoType());
            }
        }
        return infoTypes;
    }

    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public static SimpleDateFormat getDateParser() {
        return dateParser;
    }

    public static SimpleDateFormat getMmmYYDateFormat() {
        return mmmYYDateFormat;
    }

    private ProfileUtils() {

    }

    /**
     * The text is not HTML-escaped, so a "<" in the input is read as markup. Null input gives
     * "<html><p></p></html>".
     */
    public static String getHtmlWrappedText(String textToBeUpdated) {
        StringBuffer htmlStringBuffer = new StringBuffer();
        htmlStringBuffer.append("<html><p>");
        String[] textLines = wrapText(textToBeUpdated, 50);
        for (int i = 0; i < textLines.length; i++) {
            htmlStringBuffer.append(textLines[i]);
            if (i != (textLines.length - 1)) {
                htmlStringBuffer.append("<br/>");
            }
        }
        htmlStringBuffer.append("</p></html>");
        return htmlStringBuffer.toString();
    }

    /**
     * Greedy word wrap. Characters collect into a word until a space, which stays at the word's
     * end. The word joins the current line unless the line would exceed the limit, in which case
     * the line is emitted first. A word longer than the limit is never split.
     */
    private static String[] wrapText(String textToBeWrapped, int wrappingCharCount) {
        if (textToBeWrapped == null) {
            return new String[0];
        }

        // A limit of zero or less disables wrapping.
        if (wrappingCharCount <= 0) {
            return new String[]{
                    textToBeWrapped
            };
        }

        // Text within the limit is returned as one line; at limit 50, for example, a 50-character
        // text is not wrapped.
        if (textToBeWrapped.length() <= wrappingCharCount) {
            return new String[]{
                    textToBeWrapped
            };
        }

        char chArray[] = textToBeWrapped.toCharArray();
        Vector lineVector = new Vector();
        StringBuffer strBuffer = new StringBuffer();
        StringBuffer wrdBuffer = new StringBuffer();
        for (int i = 0; i < chArray.length; i++) {
            wrdBuffer.append(chArray[i]);
            if (chArray[i] == ' ') {
                // Trace at limit 10 on "aaaa bbbb cccc dd": "aaaa " and "bbbb " fill 10
                // characters. Adding "cccc " would make 15, so "aaaa bbbb " is emitted and "cccc "
                // starts the next line.
                if (strBuffer.length() + wrdBuffer.length() > wrappingCharCount) {
                    lineVector.add(strBuffer.toString());
                    strBuffer.delete(0, strBuffer.length());
                }
                strBuffer.append(wrdBuffer);
                wrdBuffer.delete(0, wrdBuffer.length());
            }
        }
        // The last word has no trailing space, so the loop never placed it; it is added here by
        // the same rule. In the trace above, "dd" fits with "cccc ", giving the line "cccc dd".
        if (wrdBuffer.length() > 0) {
            if (strBuffer.length() + wrdBuffer.length() > wrappingCharCount) {
                lineVector.add(strBuffer.toString());
                strBuffer.delete(0, strBuffer.length());
            }
            strBuffer.append(wrdBuffer);
        }
        if (strBuffer.length() > 0) {
            lineVector.add(strBuffer.toString());
        }
        // Copies the lines from the Vector into an array, keeping their order.
        String[] returnStr = new String[lineVector.size()];
        int i = 0;
        for (Enumeration e = lineVector.elements(); e.hasMoreElements(); i++) {
            returnStr[i] = (String) e.nextElement();
        }
        return returnStr;
    }
}
