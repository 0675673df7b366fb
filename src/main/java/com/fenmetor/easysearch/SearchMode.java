package com.fenmetor.easysearch;

/**
 * What the easy search field is being typed for: a symbol, or, once a symbol is chosen, the module
 * or workspace to open.
 */
public enum SearchMode {
    /**
     * Typing searches for a symbol.
     */
    SYMBOL,
    /**
     * A symbol is chosen; typing picks what to open with it.
     */
    MODULES
}
