/*
 * Names two attribute kinds, and the constants carry no values or behavior.
 */
package com.fenmetor.EasyLanguage;

public enum AttributeType {
    BOOL, BASE_CURRENCY
}
