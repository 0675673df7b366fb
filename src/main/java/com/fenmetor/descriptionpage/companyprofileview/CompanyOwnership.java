/*
 * Holds one row of the investment table: company, country, estimate and ownership share, read
 * column by column by InvestmentTableModel.
 */
package com.fenmetor.descriptionpage.companyprofileview;

public class CompanyOwnership {
    private String company, country, estimate;
    private double ownership;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The share is stored as a fraction and returned as a percentage, so setting 0.125 reads back
     * as 12.5; setter and getter do not round-trip.
     */
    public double getOwnership() {
        return ownership * 100;
    }

    public void setOwnership(double ownership) {
        this.ownership = ownership;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }
}
