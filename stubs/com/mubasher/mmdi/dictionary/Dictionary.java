// Stand-in for the market-data SDK's Dictionary: answers the data type of a field id from the
// loaded dictionary, or -1 when the id is not in it (or no dictionary is loaded).
package com.mubasher.mmdi.dictionary;

public class Dictionary {

    public int identifyFieldType(int fieldId) {
        try {
            FieldDefinition def = DictionaryContext.getInstance().getFieldDefinitionById(fieldId);
            return def == null ? -1 : def.getDataType();
        } catch (Exception e) {
            return -1;
        }
    }
}
