/*
 * Holds a saved symbol key, whether it was selected, and a template id; all three are set only in
 * the constructor and are read through getters.
 */
package com.fenmetor.symbolcomparison;

public class SavedObjectStatus {

    private String symbolKey;

    private boolean isSelected;
    private int templateID;


    public SavedObjectStatus(String symbolKey, boolean isSelected, int temID) {
        this.symbolKey = symbolKey;
        this.isSelected = isSelected;
        this.templateID = temID;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getTemplateID() {
        return templateID;
    }

}
