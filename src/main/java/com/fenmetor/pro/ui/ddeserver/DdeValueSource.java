package com.fenmetor.pro.ui.ddeserver;

/**
 * A table or window whose cells can be copied as DDE links for a spreadsheet.
 */
public interface DdeValueSource {

    /**
     * The cells as tab-separated rows of DDE link formulas, with a header row when asked.
     */
    String getDDEString(boolean withHeaders);
}
