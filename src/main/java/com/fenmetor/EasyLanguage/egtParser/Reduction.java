package com.fenmetor.EasyLanguage.egtParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One rule applied to the input: the tokens of its body, in order, and the source text they cover.
 */
public class Reduction {

    private final Rule parent;
    private final Token[] tokens;
    /**
     * Cut from the parsed text between the first and last body tokens, so any noise between them
     * is kept.
     */
    private final String grammar;

    Reduction(Rule parent, Token[] tokens, String grammar) {
        this.parent = parent;
        this.tokens = tokens;
        this.grammar = grammar;
    }

    public Rule getParent() {
        return parent;
    }

    public Token getToken(int index) {
        return tokens[index];
    }

    public List<Token> getTokenList() {
        // A read-only view over the same array, not a copy.
        return Collections.unmodifiableList(Arrays.asList(tokens));
    }

    public int size() {
        return tokens.length;
    }

    /**
     * The source text this reduction was built from, as written (empty for an empty rule).
     */
    public String getGrammar() {
        return grammar;
    }

    @Override
    public String toString() {
        return parent.toString();
    }
}
