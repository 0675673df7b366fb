package com.fenmetor.portfoliosimulator.beans;

import com.fenmetor.pro.datastore.DataObject;

/**
 * A commission scheme: a percentage of the transaction value, but never less than the minimum
 * amount. Transactions refer to it by name, so the name before the last rename is kept too. It is
 * a data object so the commission table can list it.
 */
public class Commission extends DataObject {

    private String name;
    private String previousName;
    private double minPrice;
    private double percentage;

    public Commission(String name, double minPrice, double percentage) {
        this.name = name;
        // A new scheme starts with previousName equal to name, so comparing the two shows no
        // rename until setName is called.
        this.previousName = name;
        this.minPrice = minPrice;
        this.percentage = percentage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Only one step back is kept: renaming A to B and then to C leaves previousName B. Setting
        // the same name again makes both equal.
        this.previousName = this.name;
        this.name = name;
    }

    public String getPreviousName() {
        return previousName;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    @Override
    public String toString() {
        return name;
    }
}
