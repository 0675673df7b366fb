/*
 * Holds the window state as plain fields, each with a getter and a setter, and has no other logic.
 * Nothing is checked, converted or derived, so whatever is set is returned unchanged. The four
 * legs repeat the same six fields with the suffixes 1 to 4, so a change to one leg's fields must
 * be made to all four and to their accessors. Only the implicit no-argument constructor exists, so
 * a new instance starts with every int at 0 and every String and ComboItem at null until set.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.shared.ComboItem;

/**
 * The saved state of a strategy window (symbol, the four legs, the open tab, the graph settings),
 * stored as JSON in the workspace.
 */
public class StrategyConfig {
    /**
     * Symbol, exchange and contributor are kept as separate strings. Nothing here joins them or
     * checks that they agree with savedSymbolKey.
     */
    private String symbol;
    private String exchange;
    private String contributor;
    /**
     * Kept as a raw int. This class gives the number no meaning and checks no range.
     */
    private int instrumentType;
    private String savedSymbolKey;
    /**
     * First leg. The combo fields typed int keep a number rather than the chosen item. The strike
     * is the exception and keeps the ComboItem object itself.
     */
    private int cmbExpDate1;
    private ComboItem cmbStrikePrice1;
    /**
     * Price and quantity keep the text as typed, so they may be empty, null or not numeric.
     * Parsing is left to whoever reads this config.
     */
    private String txtOptionPrice1;
    private String txtQty1;
    private int cmbBuySell1;
    private int cmbCallPut1;
    /**
     * Second leg, with the same six fields and the same rules as the first; the third and fourth
     * legs below follow the same pattern.
     */
    private int cmbExpDate2;
    private ComboItem cmbStrikePrice2;
    private String txtOptionPrice2;
    private String txtQty2;
    private int cmbBuySell2;
    private int cmbCallPut2;
    private int cmbExpDate3;
    private ComboItem cmbStrikePrice3;
    private String txtOptionPrice3;
    private String txtQty3;
    private int cmbBuySell3;
    private int cmbCallPut3;
    private int cmbExpDate4;
    private ComboItem cmbStrikePrice4;
    private String txtOptionPrice4;
    private String txtQty4;
    private int cmbBuySell4;
    private int cmbCallPut4;
    /**
     * A plain int with no bounds check, so restoring it is only correct while it fits the window's
     * current tabs.
     */
    private int selectedTab;
    /**
     * The 2D and 3D graphs keep their spinner values separately, so setting one pair leaves the
     * other pair unchanged.
     */
    private int spnGraphIncrement;
    private int spnNoOfPoints;
    private int spnGraphIncrement3D;
    private int spnNoOfPoints3D;
    /**
     * Kept as text like the other txt fields, not as a parsed rate.
     */
    private String txtRFRate;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getContributor() {
        return contributor;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getSavedSymbolKey() {
        return savedSymbolKey;
    }

    public void setSavedSymbolKey(String savedSymbolKey) {
        this.savedSymbolKey = savedSymbolKey;
    }

    public int getCmbExpDate1() {
        return cmbExpDate1;
    }

    public void setCmbExpDate1(int cmbExpDate1) {
        this.cmbExpDate1 = cmbExpDate1;
    }

    /**
     * Returns the stored object itself, not a copy, so changes the caller makes to it show up in
     * this config.
     */
    public ComboItem getCmbStrikePrice1() {
        return cmbStrikePrice1;
    }

    /**
     * Keeps the reference passed in, and null is accepted. A later change to that object also
     * changes what is saved.
     */
    public void setCmbStrikePrice1(ComboItem cmbStrikePrice1) {
        this.cmbStrikePrice1 = cmbStrikePrice1;
    }

    public String getTxtOptionPrice1() {
        return txtOptionPrice1;
    }

    /**
     * Any string is accepted, including null or empty.
     */
    public void setTxtOptionPrice1(String txtOptionPrice1) {
        this.txtOptionPrice1 = txtOptionPrice1;
    }

    public String getTxtQty1() {
        return txtQty1;
    }

    public void setTxtQty1(String txtQty1) {
        this.txtQty1 = txtQty1;
    }

    public int getCmbBuySell1() {
        return cmbBuySell1;
    }

    public void setCmbBuySell1(int cmbBuySell1) {
        this.cmbBuySell1 = cmbBuySell1;
    }

    public int getCmbCallPut1() {
        return cmbCallPut1;
    }

    public void setCmbCallPut1(int cmbCallPut1) {
        this.cmbCallPut1 = cmbCallPut1;
    }

    public int getCmbExpDate2() {
        return cmbExpDate2;
    }

    public void setCmbExpDate2(int cmbExpDate2) {
        this.cmbExpDate2 = cmbExpDate2;
    }

    public ComboItem getCmbStrikePrice2() {
        return cmbStrikePrice2;
    }

    public void setCmbStrikePrice2(ComboItem cmbStrikePrice2) {
        this.cmbStrikePrice2 = cmbStrikePrice2;
    }

    public String getTxtOptionPrice2() {
        return txtOptionPrice2;
    }

    public void setTxtOptionPrice2(String txtOptionPrice2) {
        this.txtOptionPrice2 = txtOptionPrice2;
    }

    public String getTxtQty2() {
        return txtQty2;
    }

    public void setTxtQty2(String txtQty2) {
        this.txtQty2 = txtQty2;
    }

    public int getCmbBuySell2() {
        return cmbBuySell2;
    }

    public void setCmbBuySell2(int cmbBuySell2) {
        this.cmbBuySell2 = cmbBuySell2;
    }

    public int getCmbCallPut2() {
        return cmbCallPut2;
    }

    public void setCmbCallPut2(int cmbCallPut2) {
        this.cmbCallPut2 = cmbCallPut2;
    }

    public int getCmbExpDate3() {
        return cmbExpDate3;
    }

    public void setCmbExpDate3(int cmbExpDate3) {
        this.cmbExpDate3 = cmbExpDate3;
    }

    public ComboItem getCmbStrikePrice3() {
        return cmbStrikePrice3;
    }

    public void setCmbStrikePrice3(ComboItem cmbStrikePrice3) {
        this.cmbStrikePrice3 = cmbStrikePrice3;
    }

    public String getTxtOptionPrice3() {
        return txtOptionPrice3;
    }

    public void setTxtOptionPrice3(String txtOptionPrice3) {
        this.txtOptionPrice3 = txtOptionPrice3;
    }

    public String getTxtQty3() {
        return txtQty3;
    }

    public void setTxtQty3(String txtQty3) {
        this.txtQty3 = txtQty3;
    }

    public int getCmbBuySell3() {
        return cmbBuySell3;
    }

    public void setCmbBuySell3(int cmbBuySell3) {
        this.cmbBuySell3 = cmbBuySell3;
    }

    public int getCmbCallPut3() {
        return cmbCallPut3;
    }

    public void setCmbCallPut3(int cmbCallPut3) {
        this.cmbCallPut3 = cmbCallPut3;
    }

    public int getCmbExpDate4() {
        return cmbExpDate4;
    }

    public void setCmbExpDate4(int cmbExpDate4) {
        this.cmbExpDate4 = cmbExpDate4;
    }

    public ComboItem getCmbStrikePrice4() {
        return cmbStrikePrice4;
    }

    public void setCmbStrikePrice4(ComboItem cmbStrikePrice4) {
        this.cmbStrikePrice4 = cmbStrikePrice4;
    }

    public String getTxtOptionPrice4() {
        return txtOptionPrice4;
    }

    public void setTxtOptionPrice4(String txtOptionPrice4) {
        this.txtOptionPrice4 = txtOptionPrice4;
    }

    public String getTxtQty4() {
        return txtQty4;
    }

    public void setTxtQty4(String txtQty4) {
        this.txtQty4 = txtQty4;
    }

    public int getCmbBuySell4() {
        return cmbBuySell4;
    }

    public void setCmbBuySell4(int cmbBuySell4) {
        this.cmbBuySell4 = cmbBuySell4;
    }

    public int getCmbCallPut4() {
        return cmbCallPut4;
    }

    public void setCmbCallPut4(int cmbCallPut4) {
        this.cmbCallPut4 = cmbCallPut4;
    }

    /**
     * Returns whatever was last set; 0 when never set.
     */
    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public int getSpnGraphIncrement() {
        return spnGraphIncrement;
    }

    public void setSpnGraphIncrement(int spnGraphIncrement) {
        this.spnGraphIncrement = spnGraphIncrement;
    }

    public int getSpnNoOfPoints() {
        return spnNoOfPoints;
    }

    public void setSpnNoOfPoints(int spnNoOfPoints) {
        this.spnNoOfPoints = spnNoOfPoints;
    }

    public int getSpnGraphIncrement3D() {
        return spnGraphIncrement3D;
    }

    public void setSpnGraphIncrement3D(int spnGraphIncrement3D) {
        this.spnGraphIncrement3D = spnGraphIncrement3D;
    }

    public int getSpnNoOfPoints3D() {
        return spnNoOfPoints3D;
    }

    public void setSpnNoOfPoints3D(int spnNoOfPoints3D) {
        this.spnNoOfPoints3D = spnNoOfPoints3D;
    }

    public String getTxtRFRate() {
        return txtRFRate;
    }

    /**
     * Accepts any text, as the other txt setters do.
     */
    public void setTxtRFRate(String txtRFRate) {
        this.txtRFRate = txtRFRate;
    }
}
