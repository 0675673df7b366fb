/*
 * Supplies shared date formats, a catalogue of basic company-info fields grouped by info type, and
 * HTML wrapping of long text into lines of about fifty characters. The date formats and the
 * catalogue are static and shared by every caller.
 */
package com.fenmetor.descriptionpage.companyprofile;

import com.fenmetor.pro.shared.SharedMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class ProfileUtils {

    /**
     * The general format and the parser are built in the static block from patterns supplied by
     * SharedMethods.
     */
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat mmmYYDateFormat = new SimpleDateFormat("MMM yy");
    private static SimpleDateFormat dateParser;

    /**
     * Returns the fields whose info type equals the argument, in declaration order. "CP" yields
     * nine fields and "AUD" yields only AUDITORS. A null or unknown type yields an empty list.
     */
    public static List<BasicInfoField> getBasicInfoTypeFiledsForInfoType(String infoType) {
        List<BasicInfoField> basicInfoTagsList = new ArrayList();
        for(BasicInfoField field : BasicInfoField.values()) {
            if(field.getInfoType().equals(infoType)) {
                basicInfoTagsList.add(field);
            }
        }
        return basicInfoTagsList;
    }

    /**
     * Each constant carries an info type, a language key for its label, and one or more field ids.
     * CONTACT_PERSON is the only one with two ids.
     */
    public static enum BasicInfoField {

        COMPANY_TRADING_NAME("CP", "CP_TRADING_NAME", "TRD_NAME"),
        COMPANY_NAME("CP", "CP_COMPANY_NAME", "COMP_NAME"),
        ESTABLISHMENT_DATE("CP", "CP_ESTABLISHMENT_DATE", "EST_DATE"),
        WEBSITE("CP", "CP_WEBSITE", "WEB"),
        ISIN("CP", "CP_ISIN", "ISIN_CODE"),
        SECTORY("CP", "CP_SECTORY", "SECT_DSC"),
        SUB_INDUSTRY("CPCLS", "CP_SUBINDUSTRY", "SHRT_DSC"),
        FN_STATEMENTS_CURRENCY("CP", "CP_FN_STATEMENTS_CURRENCY", "COMP_CURRENCY"),
        COMPANY_ACTIVITY("CP", "CP_COMPANY_ACTIVITY", "MAIN_ACTIVITY"),
        AUDITORS("AUD", "CP_AUDITORS", "AUD_COMP_NAME"),
        CONTACT_PERSON("CP", "CP_CONTACT_PERSON", "INDIVIDUAL_NAME", "INDIVIDUAL_LAST_NAME");

        private String infoType;
        private String languageTag;
        private String[] fieldIds;

        BasicInfoField(String infoType, String languageTag, String... fieldIds) {
            this.infoType = infoType;
            this.languageTag = languageTag;
            this.fieldIds = fieldIds;
        }

        public String getLanguageTag() {
            return languageTag;
        }

        public String[] getFieldIds() {
            return fieldIds;
        }

        public String getInfoType() {
            return infoType;
        }
    }

    private ProfileUtils() {
    }

    static {
        dateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());
        dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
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

    /**
     * Wraps text in a single HTML paragraph and joins the split lines with line breaks. A null
     * value gives an empty paragraph.
     */
    public static String getHtmlWrappedText(String value) {
        StringBuffer buff = new StringBuffer();
        buff.append("<html><p>");
        String arr[] = splitLines(value, 50);
        for (int i = 0; i < arr.length; i++) {
            buff.append(arr[i]);
            if (i != arr.length - 1) {
                buff.append("<br/>");
            }
        }
        buff.append("</p></html>");
        return buff.toString();
    }

    /**
     * Wraps greedily at spaces. Each word keeps its trailing space, and a word goes to a new line
     * when adding it to the current line would pass maxLength. With a maxLength of 10, "aaaa bbbb
     * cccc" splits into "aaaa bbbb " and "cccc". A word is never split inside itself.
     */
    private static String[] splitLines(String value, int maxLength) {
        if ((value == null)) {
            return new String[0];
        }
        if (maxLength <= 0) {
            return new String[]{value};
        }
        // Text of maxLength characters or fewer comes back whole, with its spaces as they stand.
        if (value.length() <= maxLength) {
            return new String[]{value};
        }
        char chars[] = value.toCharArray();
        Vector lines = new Vector();
        StringBuffer currentBuff = new StringBuffer();
        StringBuffer wordBuff = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            wordBuff.append(chars[i]);
            if (chars[i] == ' ') {
                if (currentBuff.length() + wordBuff.length() > maxLength) {
                    lines.add(currentBuff.toString());
                    currentBuff.delete(0, currentBuff.length());
                }
                currentBuff.append(wordBuff);
                wordBuff.delete(0, wordBuff.length());
            }
        }
        // The last word has no space after it, so it is placed here using the same length rule.
        if (wordBuff.length() > 0) {
            if (currentBuff.length() + wordBuff.length() > maxLength) {
                lines.add(currentBuff.toString());
                currentBuff.delete(0, currentBuff.length());
            }
            currentBuff.append(wordBuff);
        }
        if (currentBuff.length() > 0) {
            lines.add(currentBuff.toString());
        }
        // The collected lines are copied into an array in the order they were added.
        String[] temp = new String[lines.size()];
        int index = 0;
        for (Enumeration e = lines.elements(); e.hasMoreElements();) {
            temp[index] = (String) e.nextElement();
            index++;
        }
        return temp;
    }
}
