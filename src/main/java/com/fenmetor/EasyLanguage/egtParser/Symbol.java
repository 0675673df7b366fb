/*
 * Immutable value for one grammar symbol: its position in the symbol table, its name and one of
 * the kind codes below, with toString giving just the name.
 */
package com.fenmetor.EasyLanguage.egtParser;

/**
 * A grammar symbol; its table index is its position in the grammar's symbol list.
 */
public class Symbol {

    /**
     * Codes stored in kind and returned by getKind; the constructor does not check that a value is
     * one of them.
     */
    public static final int END = 0;
    public static final int ERROR = 1;
    public static final int NOISE = 2;
    public static final int TERMINAL = 3;
    public static final int NONTERMINAL = 4;

    private final int tableIndex;
    private final String name;
    private final int kind;

    Symbol(int tableIndex, String name, int kind) {
        this.tableIndex = tableIndex;
        this.name = name;
        this.kind = kind;
    }

    public int TableIndex() {
        return tableIndex;
    }

    public String getName() {
        return name;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return name;
    }
}
