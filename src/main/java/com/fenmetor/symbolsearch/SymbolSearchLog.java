package com.fenmetor.symbolsearch;

/**
 * The logger category under which the symbol search popup logs its sizing; it has no members.
 */
final class SymbolSearchLog {

    /**
     * No instances; the class is only a logger category.
     */
    private SymbolSearchLog() {
    }
}
