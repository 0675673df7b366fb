/*
 * Plain holder for one executive's name, designation, start date and priority order. The priority
 * drives sorting through CompanyProfileViewClosure6, lowest value first. An unset priority is 0,
 * so such entries sort ahead of any positive priority.
 */
package com.fenmetor.descriptionpage.companyprofileview;

public class ExecutiveInfo {
    private String name, designation, startDate;
    private int priorityOrder;

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getPriorityOrder() {
        return priorityOrder;
    }

    public void setPriorityOrder(int priorityOrder) {
        this.priorityOrder = priorityOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
