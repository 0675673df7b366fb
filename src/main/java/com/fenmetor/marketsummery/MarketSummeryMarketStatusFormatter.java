/*
 * Renders a market status code as a bold, colored label. The incoming value is turned into a
 * string and matched against fixed numeric codes to pick a theme foreground color. It is then
 * parsed as an int so SharedMethods.getMarketStatus can supply the display text. Color and text
 * are decided separately, so a value can get its color from one path and its text from the other.
 * Color matching is by exact string equality on the decimal form of each code, while the text
 * lookup goes through Integer.parseInt.
 */
package com.fenmetor.marketsummery;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.StockLabel;

import java.awt.Font;

public class MarketSummeryMarketStatusFormatter  extends StockLabel {
    /**
     * Every update resets the font to bold size 12 before setting the text, so any font set
     * elsewhere on this label is replaced by the next value. The locale argument is not used; the
     * value's toString form goes straight to marketStatusParser.
     */
    @Override
    public void setUnformatedText(Object text, DfnDecimalFormat locale) {
        this.setFont(new DFNFont(Font.BOLD, 12));
        this.setText(marketStatusParser(text.toString()));

    }

    /**
     * Sets the foreground as a side effect and returns the status text. Codes are compared as
     * strings, so "02" matches none of the branches and falls to dark yellow, yet
     * Integer.parseInt("02") gives 2 and the text comes from getMarketStatus(2). Each code appears
     * in only one branch, so the order of the branches does not change the result.
     */
    public String marketStatusParser(String marketStatusStr) {
        if (byteConverter((byte) 3).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("RED_FONT_COLOR"));
        } else if (byteConverter((byte) 7).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) -1).equals(marketStatusStr)) {

            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 0).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 12).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 10).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 11).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 9).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 2).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
        } else if (byteConverter((byte) 5).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 4).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 6).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 1).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 8).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 22).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        } else if (byteConverter((byte) 21).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        } else if (byteConverter((byte) 23).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        } else if (byteConverter((byte) 24).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        } else if (byteConverter((byte) 25).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        } else if (byteConverter((byte) 26).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }
        else if (byteConverter((byte) 27).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
        }
        else if (byteConverter((byte) 16).equals(marketStatusStr)) {
            this.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
        }else if(byteConverter((byte) 29).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }

        else if(byteConverter((byte) 30).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }
        else if(byteConverter((byte) 31).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }
        else if(byteConverter((byte) 32).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }
        else if(byteConverter((byte) 33).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }else if(intConverter(277).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }else if(intConverter(18).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        }
        else if(intConverter(19).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        }
        else if(intConverter(20).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        }
        else if(intConverter(37).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        } else if(byteConverter((byte) 35).equals(marketStatusStr)){
            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
        }else {
            this.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        }

        int integerValue = 0;
        // Parsing happens after the color is chosen, so a non-numeric value still gets a color.
        // The catch turns a NumberFormatException, or any exception from getMarketStatus, into the
        // placeholder "-".
        try {
            integerValue = Integer.parseInt(marketStatusStr);

            return SharedMethods.getMarketStatus(integerValue);
        } catch (Exception ex) {
            return "-";
        }
    }

    /**
     * Returns the decimal form of a signed byte, so (byte) -1 becomes "-1". A code above 127
     * cannot be passed here without wrapping.
     */
    public String byteConverter(byte key) {
        return Byte.toString(key);
    }

    public String intConverter(int key) {
        return Integer.toString(key);
    }
}
