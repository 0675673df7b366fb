package com.fenmetor.reportmodule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * A lazily created singleton; getSharedInstance is not synchronized. Reports are grouped per
 * component id into sets and located by tag.
 */
public class ReportManager {
    private static ReportManager self;
    private HashMap<Integer, Set<Report>> store = new HashMap<Integer, Set<Report>>();

    public static ReportManager getSharedInstance() {
        if (self == null) {
            self = new ReportManager();
        }
        return self;
    }

    private ReportManager() {
    }

    /**
     * Retrieve the report from the store using component id and the report tag.
     *
     * @param componentId will be the id of the component which uses the report.
     * @param tag         the report tag.
     * @return the report matching the componentId and tag, otherwise null.
     */
    public Report getReport(Integer componentId, String tag) {
        // Side effect: looking up an unknown component creates an empty set for it. createReport
        // depends on this to call store.get(...).add without a null check.
        Set<Report> reportSet = store.get(componentId);
        if (reportSet == null) {
            reportSet = new HashSet<Report>();
            store.put(componentId, reportSet);
        }
        Report report = null;
        Iterator<Report> itr = reportSet.iterator();
        while (itr.hasNext()) {
            report = itr.next();
            // A null tag on a stored report throws NullPointerException here.
            if (report.getTag().equals(tag)) {
                return report;
            }
        }
        return null;
    }

    /**
     * Create a new report and add it to the store.
     *
     * @param componentId             componentId will be the id of the component which uses the report
     * @param tag                     the report tag.
     * @param exchangeSelectionEnable tell whether the exchange selection should be enabled.
     * @param listener                listener to get notified about report events.
     * @return the new report. Retrieve an existing report matching the componentID and tag if any.
     */
    public Report createReport(Integer componentId, String tag, boolean exchangeSelectionEnable, ReportEventListener listener) {
        //  get the existing report if any, otherwise create a new report and store in the set corresponding to the componentId.
        Report report;
        // An existing report is returned unchanged; the flags and listener passed in are ignored.
        if ((report = getReport(componentId, tag)) != null) {
            return report;
        } else {
            report = new Report(componentId, tag, exchangeSelectionEnable, listener);
            store.get(componentId).add(report);
            return report;
        }
    }

    /**
     * Create a new report and add it to the store.
     *
     * @param componentId             componentId will be the id of the component which uses the report
     * @param tag                     the report tag.
     * @param exchangeSelectionEnable tell whether the exchange selection should be enabled.
     * @param dateSelectionEnable     tell whether the date selection should be enabled.
     * @param listener                listener to get notified about report events.
     * @return the new report. Retrieve an existing report matching the componentID and tag if any.
     */
    public Report createReport(Integer componentId, String tag, boolean exchangeSelectionEnable, boolean dateSelectionEnable, ReportEventListener listener) {
        //  get the existing report if any, otherwise create a new report and store in the set corresponding to the componentId.
        Report report;
        if ((report = getReport(componentId, tag)) != null) {
            return report;
        } else {
            report = new Report(componentId, tag, exchangeSelectionEnable, dateSelectionEnable, listener);
            store.get(componentId).add(report);
            return report;
        }
    }

    /**
     * Remove the report from the store.
     *
     * @param componentId will be the id of the component which uses the report.
     * @param tag         the report tag.
     * @return true if the report was removed otherwise false.
     */
    public boolean removeReport(Integer componentId, String tag) {
        //  get the existing report away from the set corresponding to the componentId.
        Report report = getReport(componentId, tag);
        // finalizeReport runs before removal so that the viewer is released even if the set lookup
        // later fails.
        if (report == null) {
            return false;
        }
        report.finalizeReport();
        return store.get(componentId).remove(report);
    }

    /**
     * Remove the specified report from the store.
     *
     * @param report the report to be removed.
     * @return true if the report was removed otherwise false.
     */
    public boolean removeReport(Report report) {
        // Throws NullPointerException if no set was ever created for report.getId().
        if (report == null) {
            return false;
        }
        report.finalizeReport();
        return store.get(report.getId()).remove(report);
    }

    /**
     * Remove all the reports from the store.
     *
     * @param componentId will be the id of the component which uses the report.
     * @return true if all the reports related to the componentId were removed from the store, otherwise false.
     */
    public boolean removeAll(Integer componentId) {
        // Returns true even when the set is empty. The emptied set stays in the map.
        if (store.get(componentId) == null) {
            return false;
        }

        Set<Report> reports = store.get(componentId);
        Iterator<Report> it = reports.iterator();
        while (it.hasNext()) {
            Report report = it.next();
            report.finalizeReport();
        }

        store.get(componentId).clear();
        return true;
    }

    /**
     * A factory only; the result is not added to any report.
     */
    public static SubReport getSubReport(String filePath, HashMap<String, Object> parameters,
                                         JRDataSource dataSource) {
        SubReport subReport = new SubReport();
        subReport.setFilePath(filePath);
        subReport.setParameterMap(parameters);
        subReport.setDataSource(dataSource);
        return subReport;
    }

}
