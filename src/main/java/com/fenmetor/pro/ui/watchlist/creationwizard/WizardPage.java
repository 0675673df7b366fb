/*
 * Maps each wizard page to the CardLayout constraint string, "0" through "5", under which the
 * dialog adds and shows its card; the ids must stay unique.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

public enum WizardPage {
    FIRST_PAGE("0"),
    CUSTOM_COLUMNS("1"),
    SECTORS_SYMBOLS("2"),
    ASSETS_SYMBOLS("3"),
    CONDITIONAL_SYMBOLS("4"),
    IMPORT_EXCEL_SYMBOLS("5");

    private String id;
    
    WizardPage(String id){
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
