/*
 * Holds one grammar production built by Parser.LoadTables: its head, its ordered body symbols and
 * its index, the rule number that reduce codes in the parse tables encode.
 */
package com.fenmetor.EasyLanguage.egtParser;

/**
 * A grammar rule, head ::= body; its table index is its position in the grammar's rule list.
 */
public class Rule {

    private final int tableIndex;
    private final Symbol head;
    private final Symbol[] body;

    Rule(int tableIndex, Symbol head, Symbol[] body) {
        this.tableIndex = tableIndex;
        this.head = head;
        this.body = body;
    }

    public int TableIndex() {
        return tableIndex;
    }

    public Symbol getHead() {
        return head;
    }

    public int size() {
        return body.length;
    }

    public Symbol get(int i) {
        return body[i];
    }

    /**
     * Head and body names joined by spaces; a head Expr with body Expr Plus Term gives "Expr ::=
     * Expr Plus Term", and an empty body gives "Expr ::=".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(head.getName()).append(" ::=");
        for (Symbol s : body) {
            sb.append(' ').append(s.getName());
        }
        return sb.toString();
    }
}
