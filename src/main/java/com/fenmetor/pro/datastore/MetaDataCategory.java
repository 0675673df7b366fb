package com.fenmetor.pro.datastore;

/**
 * A category of meta data that MetaDataCategoryStore can list: a fixed type such as sectors or
 * currencies, or a dynamic information type read from the server.
 */
public class MetaDataCategory {

    /**
     * Fixed and dynamic categories share this holder. The type may stay null.
     */
    private String id;
    private String description;
    private MetaDataTypes type;
    /**
     * True for information types read from the server, false for the fixed types.
     */
    private boolean dynamic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MetaDataTypes getType() {
        return type;
    }

    public void setType(MetaDataTypes type) {
        this.type = type;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }
}
