/*
 * Builds a JasperReports letterhead report whose data source is the list of sub-reports, each
 * sub-report being one bean record. It loads the compiled portrait or landscape template on first
 * use, mirrors it for right-to-left languages, and loads every nested sub-report template. It then
 * fills the report in the background for the viewer, or on the calling thread for export.
 * loadReport, cancelFill and the fill callbacks use the viewer field directly and do not create
 * it, so getReportViewer has to run first. Reports compare equal by id and tag.
 */
package com.fenmetor.reportmodule;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.AsynchronousFillHandle;
import net.sf.jasperreports.engine.fill.AsynchronousFilllListener;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Registered as the listener of each asynchronous fill handle, so reportFinished, reportCancelled
 * and reportFillError receive the outcome of startFill.
 */
public class Report implements AsynchronousFilllListener {
    /**
     * Parameters for the on-screen fill only; getPrintToExport builds its own map, which carries
     * no locale.
     */
    private HashMap<String, Object> mainReportParameters;
    private ReportEventListener listener;
    private ReportViewer viewer;
    private List<SubReport> subReports;
    /**
     * The view and export templates are loaded from file separately and cached; null means not
     * loaded yet, and initializeReportView resets only the view template.
     */
    private JasperReport jasperReportView;
    private JasperReport jasperReportExport;
    /**
     * Handle of the fill in progress; reportFinished clears it, so a later cancelFill has nothing
     * to cancel.
     */
    private AsynchronousFillHandle reportFillHandler;
    private boolean exchangeSelectionEnabled;
    private boolean dateSelectionEnabled;
    private boolean reportLoaded;
    private boolean reportLoading;
    private int id;
    private String tag;
    private int windowType = 51;
    /**
     * market and wasDisabled are read and written together by setDateSelectionEnabled to decide
     * which transition applies.
     */
    boolean market;
    boolean wasDisabled;
    /**
     * Compared by equals against ReportUtilities.LANDSCAPE; any other value, including null-free
     * "Portrait", selects the portrait template.
     */
    private String orientation = "Portrait";

    public Report(int id, String tag, ReportEventListener listener) {
        this(id, tag, false, listener);
    }

    public Report(int id, String tag, boolean exchangeSelectionEnabled, ReportEventListener listener) {
        this(id, tag, exchangeSelectionEnabled, false, listener);
    }

    public Report(int id, String tag, boolean exchangeSelectionEnabled, boolean dateSelectionEnabled,
                  ReportEventListener listener) {
        this.id = id;
        this.tag = tag;
        this.exchangeSelectionEnabled = exchangeSelectionEnabled;
        this.dateSelectionEnabled = dateSelectionEnabled;
        this.listener = listener;
        this.subReports = new ArrayList<SubReport>();
        // Built once per report, so the locale comes from the language active at construction
        // time.
        initMainReportParameters();
    }

    private void initMainReportParameters() {
        this.mainReportParameters = new HashMap<String, Object>();
        this.mainReportParameters.put(ReportUtilities.Logo, Theme.getImageIcon("top/logo.png").getImage());
        // Ignoring pagination makes the viewer's fill produce one continuous page.
        this.mainReportParameters.put(JRParameter.IS_IGNORE_PAGINATION, true);
        // The language tag is lower-cased before it becomes the locale, so a tag "EN" gives locale
        // "en".
        this.mainReportParameters.put(JRParameter.REPORT_LOCALE, new Locale(Language.getLanguageTag().toLowerCase()));
    }

    public void addSubReport(SubReport subReport) {
        addSubReport(subReport, true);
    }

    /**
     * The duplicate check relies on SubReport's equals; with checkDuplicate false the same
     * sub-report can be added twice and then becomes two records in the data source.
     */
    public void addSubReport(SubReport subReport, boolean checkDuplicate) {
        if (checkDuplicate) {
            if (this.subReports.contains(subReport))
                return;
        }
        this.subReports.add(subReport);
    }

    public void removeSubReport(SubReport subReport) {
        this.subReports.remove(subReport);
    }

    public void removeAllSubReports() {
        this.subReports.clear();
    }

    public boolean isReportLoaded() {
        return this.reportLoaded;
    }

    public boolean isReportLoading() {
        return this.reportLoading;
    }

    public void setReportLoading(boolean reportLoading) {
        this.reportLoading = reportLoading;
    }

    /**
     * When the template cannot be loaded, jasperReportView stays null and no fill starts, and
     * reportLoading is left as the caller set it. Each call wraps the current subReports list in a
     * new data source and replaces any earlier handle.
     */
    public void startFill() {
        try {
            /**
             * Fill report in a background thread
             */
            loadReport();
            if (this.jasperReportView != null) {
                JRBeanCollectionDataSource jrBeanCollectionDataSource = new JRBeanCollectionDataSource(this.subReports);
                this.reportFillHandler = AsynchronousFillHandle.createHandle(this.jasperReportView, this.mainReportParameters, jrBeanCollectionDataSource);
                // The listener is attached before the fill starts so the completion callback
                // cannot be missed.
                this.reportFillHandler.addListener(this);
                this.reportFillHandler.startFill();
                DFNLogger.log(Report.class, "[startFill()] - Asynchronous report filling started");
            }
        } catch (Exception e) {
            DFNLogger.error(Report.class, "[fillReport()]", e);
        }
    }

    public void initializeReportView() {
        // Forces the next startFill to reload the view template from file, for example after
        // setOrientation; the cached export template is kept.
        this.jasperReportView = null;
    }

    /**
     * reportCancelled only logs, so the loading flag and the viewer's loading state are reset
     * here, whether or not a fill was running.
     */
    public void cancelFill() {
        if (this.reportFillHandler != null) {
            try {
                this.reportFillHandler.cancellFill();
            } catch (Exception e) {
                DFNLogger.error(Report.class, "[cancelFill()]", e);
            }
        }
        this.reportLoading = false;
        this.viewer.endLoading();
    }

    /**
     * Runs only while the view template is null. reportLoaded becomes true and the viewer is told
     * to start loading only after the template and the sub-report templates have been loaded.
     */
    private void loadReport() {
        if (jasperReportView == null) {
            try {
                DFNLogger.log(Report.class, "Loading JasperReport - jasper/reportmodule/dfniLetterHead.jasper");
                InputStream jasperFile = null;
                if (orientation.equals(ReportUtilities.LANDSCAPE)) {
                    jasperFile = FileSystemManager.getInputStream(ReportUtilities.letterHeadLandscapePath);
                } else {
                    jasperFile = FileSystemManager.getInputStream(ReportUtilities.letterHeadPath);
                }

                if (jasperFile != null) {
                    DFNLogger.log(Report.class, "Source file exists - jasper/reportmodule/dfniLetterHead.jasper");
                    jasperReportView = (JasperReport) JRLoader.loadObject(jasperFile);
                    DFNLogger.log(Report.class, "JasperReport successfully loaded - jasper/reportmodule/dfniLetterHead.jasper");
                    // The mirroring is applied once, to the cached template, before it is ever
                    // filled.
                    ReportUtilities.doLayout(jasperReportView);
                    loadSubReports(this.subReports);
                    this.reportLoaded = true;
                    this.viewer.initReportLoading();
                } else {
                    DFNLogger.log(ReportUtilities.class, "Failed to read jasper report file " + "jasper/reportmodule/dfniLetterHead.jasper");
                }
            } catch (Exception e) {
                DFNLogger.error(Report.class, "[loadReport()]", e);
            }
        }
    }

    /**
     * Walks the sub-report tree depth first and loads only templates that are still null, so
     * repeated calls fetch just the missing ones. A failure is logged per sub-report and the loop
     * continues. Nested lists are walked even when their parent failed to load.
     */
    private void loadSubReports(List<SubReport> subReports) {
        InputStream jasperFile;
        for (int i = 0; i < subReports.size(); i++) {
            SubReport subReport = subReports.get(i);
            if (subReport.getJasperReport() == null) {
                try {
                    DFNLogger.log(Report.class, "Loading JasperReport - " + subReport.getFilePath());
                    jasperFile = FileSystemManager.getInputStream(subReport.getFilePath());
                    if (jasperFile != null) {
                        DFNLogger.log(Report.class, "Source file exists - " + subReport.getFilePath());
                        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(jasperFile);
                        ReportUtilities.doLayout(jasperReport);
                        subReport.setJasperReport(jasperReport);
                        DFNLogger.log(Report.class, "JasperReport successfully loaded - " + subReport.getFilePath());
                    } else {
                        DFNLogger.log(ReportUtilities.class, "Failed to read jasper report file " + subReport.getFilePath());
                    }
                } catch (Exception e) {
                    DFNLogger.error(ReportManager.class, "[loadSubReports()]", e);
                }
            }
            if (subReport.getSubReports() != null) {
                loadSubReports(subReport.getSubReports());
            }
        }
    }

    /**
     * Fills synchronously on the calling thread and returns null when the export template is
     * unavailable or the fill throws. When ignorePagination is false the parameter is left out, so
     * the engine paginates as usual.
     */
    public JasperPrint getPrintToExport(boolean ignorePagination) {
        JasperPrint print = null;
        try {
            loadExportingReport();
            if (this.jasperReportExport != null) {
                // The listener is told an export is starting before the fill runs.
                listener.reportExporting();
                JRBeanCollectionDataSource jrBeanCollectionDataSource = new JRBeanCollectionDataSource(this.subReports);
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put(ReportUtilities.Logo, Theme.getImageIcon("top/logo.png").getImage());
                if (ignorePagination)
                    parameters.put(JRParameter.IS_IGNORE_PAGINATION, true);

                // The export fill passes no REPORT_LOCALE, unlike the view parameters.
                print = JasperFillManager.fillReport(this.jasperReportExport, parameters, jrBeanCollectionDataSource);
            }
        } catch (Exception e) {
            DFNLogger.error(ReportManager.class, "[getPrintToExport()]", e);
        }

        return print;
    }

    /**
     * Mirrors loadReport for the export template but loads no sub-reports and sets no state flags;
     * a null stream leaves the template null.
     */
    private void loadExportingReport() {
        if (this.jasperReportExport == null) {
            try {
                InputStream jasperFile = null;
                if (orientation.equals(ReportUtilities.LANDSCAPE)) {
                    jasperFile = FileSystemManager.getInputStream(ReportUtilities.letterHeadLandscapePath);
                } else {
                    jasperFile = FileSystemManager.getInputStream(ReportUtilities.letterHeadPath);
                }

                if (jasperFile != null) {
                    try {
                        DFNLogger.log(Report.class, "Source file exists - jasper/reportmodule/dfniLetterHead.jasper");
                        this.jasperReportExport = (JasperReport) JRLoader.loadObject(jasperFile);
                        ReportUtilities.doLayout(this.jasperReportExport);
                    } catch (Exception e) {
                        DFNLogger.error(ReportManager.class, "[loadExportingReport()]", e);
                    }
                } else {
                    DFNLogger.log(ReportUtilities.class, "Failed to read jasper report file " + "jasper/reportmodule/dfniLetterHead.jasper");
                }
            } catch (Exception e) {
                DFNLogger.error(Report.class, "loadExportingReport()", e);
            }
        }
    }

    /**
     * Creates one viewer per report on first call and returns the same instance afterwards.
     */
    public JPanel getReportViewer() {
        if (this.viewer == null) {
            this.viewer = new ReportViewer(this, null);
        }
        return this.viewer;
    }

    public List<SubReport> getSubReports() {
        return subReports;
    }

    public boolean isExchangeSelectionEnabled() {
        return exchangeSelectionEnabled;
    }

    public void setExchangeSelectionEnabled(boolean exchangeSelectionEnabled) {
        this.exchangeSelectionEnabled = exchangeSelectionEnabled;
    }

    public boolean isDateSelectionEnabled() {
        return dateSelectionEnabled;
    }

    /**
     * Disabling date selection while market and wasDisabled are both false calls setAsTodat and
     * sets both flags. Re-enabling while both are true calls setAsTodat, clears both and re-runs
     * cmbDateItemStateChanged. Any other combination only changes the date combo's enabled state.
     * This method creates the viewer if none exists.
     */
    public void setDateSelectionEnabled(boolean dateSelectionEnabled) {
        this.dateSelectionEnabled = dateSelectionEnabled;

        if (!dateSelectionEnabled && !isMarket() && !isWasDisabled()) {
            ((ReportViewer) getReportViewer()).setAsTodat();
            isDefaultMarketType(true);
            setWasDisabled(true);
        }
        if (dateSelectionEnabled && isMarket() && isWasDisabled()) {
            ((ReportViewer) getReportViewer()).setAsTodat();
            isDefaultMarketType(false);
            setWasDisabled(false);
            ((ReportViewer) getReportViewer()).cmbDateItemStateChanged();
        }
        if (((ReportViewer) getReportViewer()).getCmbDate() != null) {
            ((ReportViewer) getReportViewer()).getCmbDate().setEnabled(dateSelectionEnabled);
        }
    }

    private boolean isWasDisabled() {
        return wasDisabled;
    }

    private void setWasDisabled(boolean wasDisabled) {
        this.wasDisabled = wasDisabled;
    }

    /**
     * Sets the market flag that setDateSelectionEnabled reads.
     */
    public void isDefaultMarketType(boolean market) {
        this.market = market;
    }

    public boolean isMarket() {
        return market;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ReportEventListener getListener() {
        return listener;
    }

    public void setListener(ReportEventListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for a report whose viewer was never created.
     */
    public void finalizeReport() {
        if (this.viewer == null)
            return;
        this.viewer.finalizeView();
    }

    /**
     * Hands the filled print to the viewer, then clears the loading state and drops the handle.
     */
    @Override
    public void reportFinished(JasperPrint jp) {
        DFNLogger.log(Report.class, "[reportFinished()] - Report Filled Successfully");
        this.viewer.reloadReport(jp);
        this.reportLoading = false;
        this.viewer.endLoading();
        this.reportFillHandler = null;
    }

    @Override
    public void reportCancelled() {
        DFNLogger.log(Report.class, "[reportCancelled()] - Report Filling Cancelled");
    }

    /**
     * Unlike reportFinished, the handle is kept; the user sees a localized error dialog over the
     * viewer.
     */
    @Override
    public void reportFillError(Throwable t) {
        DFNLogger.log(Report.class, "[reportFillError()] - Report Filling Error " + t.getMessage());
        this.reportLoading = false;
        this.viewer.endLoading();
        JOptionPane.showMessageDialog(viewer, Language.getString("RM_MSG_REPORT_LOADING_ERROR"), "Error", JOptionPane.ERROR_MESSAGE);
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    /**
     * Matches hashCode, since both use only id and tag; changing either with setId or setTag while
     * the report sits in a hash set breaks later lookups there.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final Report other = (Report) obj;

        if (this.id != other.id) {
            return false;
        }
        return (this.tag == null) ? other.tag == null : this.tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        // For id 5 and tag "a": 31 * 5 + 97 = 252.
        return 31 * this.id + (this.tag != null ? this.tag.hashCode() : 0);
    }

    /**
     * Only templates loaded after this call use the new orientation, because both templates are
     * cached once loaded.
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
