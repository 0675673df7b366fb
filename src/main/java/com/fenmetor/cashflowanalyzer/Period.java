/*
 * Lists the look-back periods the analyzer offers, each with a Language label resolved once when
 * the enum class loads. Callers index values() by combo position, so the order of the constants
 * matters.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.shared.Language;

public enum Period {
    DAYS_7(Language.getString("CFA_5DAYS")),
    DAYS_30(Language.getString("CFA_30DAYS")),
    DAYS_90(Language.getString("CFA_90DAYS"));
    
    private String label;

    private Period(String label) {
        this.label = label;
    }

    /**
     * Returns the localized label, not the constant name.
     */
    public String getName() {
        return this.label;
    }
}
