/*
 * Lists the symbol sources offered as radio options. The short id is 0 for full market and 1 for
 * every other constant, so the wizard compares constants rather than ids. getSymbolsTypeList
 * lazily builds a cached list of the displayable constants, after first adjusting visibility and
 * the default from the user's exchange list. Asset class and Excel import are never displayed.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.ui.shared.radioenum.RadioEnum;

import java.util.ArrayList;

public enum WatchlistSymbolsType implements RadioEnum {
    FULL_MARKET_SYMBOLS((short) 0, "WL_FULL_MARKETS_SYMBOLS", true), 
    TODAY_TRADED_SYMBOLS((short) 1, "WL_TODAY_TRADED_SYMBOLS", true), 
    EMPTY_SYMBOLS((short) 1, "WL_EMPTY_SYMBOLS", true), 
    SECTORS_SYMBOLS((short) 1, "WL_SECTORS_SYMBOLS", true), 
    ASSET_CLASS_SYMBOLS((short) 1, "WL_ASSET_CLASS_SYMBOLS", false), 
    CONDITIONAL_SYMBOLS((short) 1, "WL_CONDITIONAL_SYMBOLS", true), 
    IMPORT_EXCEL_SYMBOLS((short) 1, "WL_IMPORT_EXCEL_SYMBOLS", false);

    private short id = -1;
    private String name;
    private boolean display;
    private boolean defaultSelected;

    WatchlistSymbolsType(short id, String name, boolean display) {
        this.id = id;
        this.name = name;
        this.display = display;
    }

    /**
     * Order matters: visibility is adjusted before filtering. Example: when the exchange list's
     * length() is 1, the list is EMPTY, SECTORS and CONDITIONAL. Otherwise it also starts with
     * FULL_MARKET and TODAY_TRADED, and EMPTY is the default. The result is cached, so later
     * exchange-list changes do not rebuild it.
     */
    public static ArrayList<WatchlistSymbolsType> getSymbolsTypeList() {
        if (symbolsTypeList == null) {
            symbolsTypeList = new ArrayList<WatchlistSymbolsType>();
            changeSymbolsTypeList();
            initDefaultSymbols();
            for (WatchlistSymbolsType type : values()) {
                if (type.isDisplay()) {
                    symbolsTypeList.add(type);
                }
            }
        }
        return symbolsTypeList;
    }

    private static void initDefaultSymbols() {
        if (ProUser.getSharedInstance().getUserExchangeList().length() == 1) {
            FULL_MARKET_SYMBOLS.setDefault(true);
        } else {
            EMPTY_SYMBOLS.setDefault(true);
        }
    }

    /**
     * Only hides, never re-shows; calling it after the list is cached changes the flags but not
     * the cached list.
     */
    public static void changeSymbolsTypeList() {
        if (ProUser.getSharedInstance().getUserExchangeList().length() == 1) {
            FULL_MARKET_SYMBOLS.setDisplay(false);
            TODAY_TRADED_SYMBOLS.setDisplay(false);
        }
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setDefault(boolean b) {
        defaultSelected = b;
    }

    public boolean isDeafult() {
        return defaultSelected;
    }

    public void setDisplay(boolean b) {
      this.display = b;
    }

    public boolean isDisplay() {
        return display;
    }

    private static ArrayList<WatchlistSymbolsType> symbolsTypeList = null;
}
