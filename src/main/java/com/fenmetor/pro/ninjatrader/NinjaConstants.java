package com.fenmetor.pro.ninjatrader;

public class NinjaConstants {

    // Special characters
    public static final String ETX = "\u0003";
    public static final String STX = "\u0002";
    public static final String FS = "\u001C";

    public static final String NT = "NT";

    public static final String CARET = "^";

    // Request types
    public static final int REQUEST_TYPE_PULSE = 0;
    public static final int REQUEST_TYPE_AUTH = 1;
    public static final int REQUEST_TYPE_HISTORY = 2;
    public static final int REQUEST_TYPE_SUBSCRIBE = 3;
    public static final int REQUEST_TYPE_UNSUBSCRIBE = 4;
    public static final int REQUEST_TYPE_SYMBOLS = 5;
    public static final int REQUEST_TYPE_DISCONNECT = 99;
}
