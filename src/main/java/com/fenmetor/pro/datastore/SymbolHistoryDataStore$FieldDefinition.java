package com.fenmetor.pro.datastore;

/**
 * History field codes with their dictionary type numbers, the same numbering
 * SubmarketSummeryDataStore decodes by.
 */
public enum SymbolHistoryDataStore$FieldDefinition {

    /**
     * EXC and SYM use codes "E" and "S"; lookup goes by the code, not the constant name.
     */
    EXC("E", 5),
    INS("INS", 1),
    SYM("S", 5),
    CLS("CLS", 4),
    HIG("HIG", 4),
    LOW("LOW", 4),
    AVGV("AVGV", 2),
    AVGT("AVGT", 2),
    CHG("CHG", 4),
    PCHG("PCHG", 4),
    VWAP("VWAP", 4),
    SD_CLS("SD_CLS", 4),
    ED_CLS("ED_CLS", 4),
    SD_HIG("SD_HIG", 4),
    ED_HIG("ED_HIG", 4),
    SD_LOW("SD_LOW", 4),
    ED_LOW("ED_LOW", 4),
    SD_VWAP("SD_VWAP", 4),
    ED_VWAP("ED_VWAP", 4);
    private String fieldId;
    private int fieldType;

    SymbolHistoryDataStore$FieldDefinition(String fieldId, int fieldType) {
        this.fieldId = fieldId;
        this.fieldType = fieldType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public int getFieldType() {
        return fieldType;
    }

    /**
     * Linear search by exact, case-sensitive code; null when no code matches.
     */
    public static SymbolHistoryDataStore$FieldDefinition getDefinition(String fieldId) {
        for (SymbolHistoryDataStore$FieldDefinition definition : SymbolHistoryDataStore$FieldDefinition.values()) {
            if (definition.getFieldId().equals(fieldId)) {
                return definition;
            }
        }
        return null;
    }
}
