package com.fenmetor.reportmodule;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

import java.util.HashMap;
import java.util.List;

/**
 * One sub report of a Report: its compiled template (loaded from filePath when the report loads),
 * parameters and data source, and its own nested sub reports. The letterhead report reads these
 * as bean properties, one row per sub report.
 */
public class SubReport {
    private String filePath;
    /**
     * Holds the caller's map itself, so later changes the caller makes to it show here.
     */
    private HashMap<String, Object> parameterMap;
    private JRDataSource dataSource;
    private JasperReport jasperReport;
    /**
     * Nested sub reports have this same shape. The field is null until set, so readers must check
     * before walking it.
     */
    private List<SubReport> subReports;
    /**
     * False unless set.
     */
    private boolean exchangeSpecific;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public HashMap<String, Object> getParameterMap() {
        return parameterMap;
    }

    public void setParameterMap(HashMap<String, Object> parameterMap) {
        this.parameterMap = parameterMap;
    }

    public JRDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(JRDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public JasperReport getJasperReport() {
        return jasperReport;
    }

    public void setJasperReport(JasperReport jasperReport) {
        this.jasperReport = jasperReport;
    }

    public List<SubReport> getSubReports() {
        return subReports;
    }

    public void setSubReports(List<SubReport> subReports) {
        this.subReports = subReports;
    }

    public boolean isExchangeSpecific() {
        return exchangeSpecific;
    }

    public void setExchangeSpecific(boolean exchangeSpecific) {
        this.exchangeSpecific = exchangeSpecific;
    }
}
