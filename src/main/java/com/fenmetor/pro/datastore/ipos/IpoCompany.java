/*
 * Holds one IPO company row that IpoDataStore parses: name, exchange, numeric id and language
 * code. The name is kept as received and passed through Language.decodeString only when read.
 */
package com.fenmetor.pro.datastore.ipos;

import com.fenmetor.pro.shared.Language;

public class IpoCompany {
    private String name;
    private String exchange;
    private int id;
    private String language;

    public String getName() {
        return Language.decodeString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
