// Stand-in for the market-data SDK's RequestConfig: the options of one content request. Options
// that are set go into the request URL as parameters (see params()); gzip asks for a compressed
// answer.
package com.mubasher.mmdi.webcontent;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private boolean gzipEnabled;

    private void flag(String name, boolean value) {
        if (value) {
            params.put(name, "1");
        } else {
            params.remove(name);
        }
    }

    private void value(String name, String value) {
        if (value == null) {
            params.remove(name);
        } else {
            params.put(name, value);
        }
    }

    /** The options set, as URL parameters. */
    public Map<String, String> params() {
        return params;
    }

    public boolean isGZipEnabled() {
        return gzipEnabled;
    }

    public void setGZipEnabled(boolean b) {
        gzipEnabled = b;
    }

    public void setHeaderRequired(boolean b) {
        flag("header", b);
    }

    public void setMetaDataRequired(boolean b) {
        flag("metadata", b);
    }

    public void setUnicodeEnabled(boolean b) {
        flag("unicode", b);
    }

    public void setEncodeRequired(boolean b) {
        flag("encode", b);
    }

    public void setResultCountRequired(boolean b) {
        flag("resultCount", b);
    }

    public void setSortOrderDescending(boolean b) {
        flag("sortDesc", b);
    }

    public void setDetailTradeEnabled(boolean b) {
        flag("detailTrade", b);
    }

    public void enableAllSymbols() {
        flag("allSymbols", true);
    }

    public void setLanguage(String s) {
        value("lang", s);
    }

    public void setPageIndex(int i) {
        value("pageIndex", String.valueOf(i));
    }

    public void setPageSize(int i) {
        value("pageSize", String.valueOf(i));
    }

    public void setPageLimit(int i) {
        value("pageLimit", String.valueOf(i));
    }

    public void setIncludedFields(String s) {
        value("include", s);
    }

    public void setExcludedFields(String s) {
        value("exclude", s);
    }

    public void setSearchFields(String s) {
        value("searchFields", s);
    }

    public void setCategory(String s) {
        value("category", s);
    }

    public void setGroupId(String s) {
        value("groupId", s);
    }

    public void setFromYear(String s) {
        value("fromYear", s);
    }

    public void setQuarter(String s) {
        value("quarter", s);
    }

    public void setVersionType(String s) {
        value("versionType", s);
    }

    public void setCompanyFinancialType(String s) {
        value("financialType", s);
    }
}
