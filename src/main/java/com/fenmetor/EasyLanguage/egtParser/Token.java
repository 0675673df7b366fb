package com.fenmetor.EasyLanguage.egtParser;

/**
 * A symbol found in the input: for a terminal its data is the matched text, for a nonterminal the
 * Reduction that built it. start and end are its offsets in the source text.
 */
public class Token {

    private final Symbol parent;
    private final Object data;
    /**
     * Offsets into the source text, set once at construction and read directly within the package.
     */
    final int start;
    final int end;

    Token(Symbol parent, Object data, int start, int end) {
        this.parent = parent;
        this.data = data;
        this.start = start;
        this.end = end;
    }

    public Symbol getParent() {
        return parent;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        // Symbol name, then the data: the matched text for a terminal, the Reduction for a
        // nonterminal.
        return parent + " " + data;
    }
}
