/*
 * Builds a query string by text substitution: set replaces every literal occurrence of match with
 * value, and append adds text at the end.
 */
package com.fenmetor.pro.shared;

public class DFNPreparedStatement {
    private String query;

    public DFNPreparedStatement(String stm) {
        query = stm;
    }

    public void set(String match, String value){
        query = query.replace(match, value);
    }

    public void append(String value){
        query += value;
    }

    public String getQuery() {
        return query;
    }
}
