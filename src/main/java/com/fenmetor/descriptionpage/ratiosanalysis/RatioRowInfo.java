/*
 * Immutable pair of a row's level and its label text; level 0 marks a category heading row in the
 * ratios table.
 */
package com.fenmetor.descriptionpage.ratiosanalysis;

public class RatioRowInfo {
    private int level;
    private String description;
    
    RatioRowInfo(int level, String description){
        this.level = level;
        this.description = description;
    }
    
    public int getLevel() {
        return level;
    } 
    
    public String getDescription() {
        return description;
    }

}
