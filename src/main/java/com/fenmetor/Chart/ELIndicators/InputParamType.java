/*
 * Input value types, each tied to a numeric code from 1 to 6 that is stored in layouts and read
 * back through get.
 */
package com.fenmetor.Chart.ELIndicators;

public enum InputParamType {

    INT(1),
    FLOAT(2),
    DOUBLE(3),
    BOOLEAN(4),
    STRING(5),
    NOT_SPECIFIED(6);

    private int value;

    InputParamType(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }

    /**
     * Any code outside 1 to 6 also maps to NOT_SPECIFIED.
     */
    public static InputParamType get(int value) {
        switch (value) {
            case 1:
                return INT;
            case 2:
                return FLOAT;
            case 3:
                return DOUBLE;
            case 4:
                return BOOLEAN;
            case 5:
                return STRING;
            case 6:
                return NOT_SPECIFIED;
        }
        return NOT_SPECIFIED;
    }
}
