/*
 * String keys for template options; each constant's value is its own name.
 */
package com.fenmetor.Chart.Template;

public class TemplateConstants {

    public final static String SET_AS_DEFAULT = "SET_AS_DEFAULT";
    public final static String SHORT_TERM = "SHORT_TERM";
    public final static String MID_TERM = "MID_TERM";
    public final static String LONG_TERM = "LONG_TERM";
    public final static String CUSTOM = "CUSTOM";
}
