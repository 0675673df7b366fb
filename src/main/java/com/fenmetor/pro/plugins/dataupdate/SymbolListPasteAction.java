package com.fenmetor.pro.plugins.dataupdate;

import java.util.List;

/**
 * <p>
 * A call back to process the symbol list that is pasted to the panel
 * </p>
 */
public interface SymbolListPasteAction {

    /**
     * This method will be called when the symbols are pasted to the panel
     *
     * @param symbolList pasted symbols
     */
    public void pasteSymbolListAction(List<String> symbolList);
}
