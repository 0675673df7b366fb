/*
 * Chart bar sizes from one minute to yearly, each paired with the text code that getCode returns.
 */
package com.fenmetor.Chart;

enum BarInterval {
    ONE_MIN("1minute"),FIVE_MIN("5minutes"),TEN_MIN("10minutes"),FIFTEEN_MIN("15minutes"),THIRTY_MIN("30minutes"),
    SIXTY_MIN("60minutes"),DAILY("Daily"),WEEKLY("Weekly"),MONTHLY("Monthly"),
    YEARLY("Yearly");

    private String code;

    BarInterval(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changes the code for every user of this constant, because each enum constant is one shared
     * instance.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
