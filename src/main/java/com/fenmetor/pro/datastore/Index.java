/*
 * Plain holder for one index's id, code, description and type, each read and written through a
 * getter and setter with no checks, so any field stays null until it is set.
 */
package com.fenmetor.pro.datastore;

/**
 * An index of an exchange, from the source meta's INDEX_DEFINITIONS table.
 */
public class Index {

    private String indexId;
    private String indexCode;
    private String description;
    private String indexType;

    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }
}
