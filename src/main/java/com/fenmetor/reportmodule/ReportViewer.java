/*
 * Wraps a JasperReports viewer for one report, trimming its toolbar and adding an optional
 * exchange selector and date selector that trigger refills of the report. The toolbar buttons and
 * both selectors send work to the Swing event thread through invokeLater, and the refill methods
 * then start background threads that lock the shared report object before calling its listener and
 * startFill. While a fill is pending, a wait popup is shown by startLoading, and the report's
 * owner closes it with endLoading. The popup must exist before the selectors are built, because
 * filling the exchange list can already call startLoading.
 */
package com.fenmetor.reportmodule;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNComboBoxRenderer;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.popup.JidePopup;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRClassLoader;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.save.JRCsvSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JRPrintSaveContributor;

public class ReportViewer extends JRViewer implements Themeable {

    /**
     * Report whose listener and startFill do the actual data work; every background refill
     * synchronizes on this object.
     */
    Report report;
    /**
     * Stays null unless the report allows exchange selection.
     */
    DFNExchangeComboBox cmbExchanges;
    /**
     * Stays null unless the report allows date selection.
     */
    DateExComboBox cmbDate;
    private JasperPrint jrPrint;
    /**
     * Last date acted on by the date selector, initially the construction time; repeat SELECTED
     * events for the same date are ignored by comparing against it.
     */
    Date selectedDate = new Date();
    private JidePopup waitPopUp;

    public ReportViewer(Report report, JasperPrint jrPrint) {
        super(jrPrint);
        this.report = report;
        this.jrPrint = jrPrint;
        // Must run before initAdditionalComponents, whose exchange-list filling can fire the item
        // listener and reach startLoading, which reads waitPopUp.
        createPopUp();
        reInitializeComponents();
        initAdditionalComponents();
        GUISettings.applyOrientation(this);
        Theme.getSharedInstance().registerComponent(this);
    }

    /**
     * The base viewer has already built the toolbar; this strips the page-navigation controls and
     * restyles the remaining buttons with themed icons and localized tooltips.
     */
    private final void reInitializeComponents() {
        ((FlowLayout) tlbToolBar.getLayout()).setAlignment(FlowLayout.LEADING);
        removeComponents();
        initBtnSave();
        initBtnPrint();
        initBtnReload();
        initBtnActualSize();
        initBtnFitPage();
        initBtnFitWidth();
        initBtnZoomIn();
        initBtnZoomOut();
        initCmbZoom();
    }

    /**
     * Removes the navigation buttons, the go-to field, the separator next to them and the whole
     * status panel.
     */
    private final void removeComponents() {
        tlbToolBar.remove(btnFirst);
        tlbToolBar.remove(btnPrevious);
        tlbToolBar.remove(btnNext);
        tlbToolBar.remove(btnLast);

        tlbToolBar.remove(txtGoTo);
        tlbToolBar.remove(pnlSep02);

        this.remove(pnlStatus);
    }

    /**
     * Drops every listener the base viewer attached, so a click runs only the save flow defined in
     * this class, not both.
     */
    private final void initBtnSave() {
        btnSave.setIcon(Theme.getImageIcon("report/rpt_save.png"));
        btnSave.setToolTipText(Language.getString("RM_SAVE"));

        ActionListener[] listeners = btnSave.getActionListeners();
        for (ActionListener l : listeners) {
            btnSave.removeActionListener(l);
        }

        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {

                    // Deferring to a later event-thread turn lets the click handling finish before
                    // the modal file chooser opens.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            btnSaveActionPerformed();
                        }
                    });

                } catch (Exception ex) {
                    DFNLogger.error(ReportViewer.class, "btnSave - Action", ex);
                }
            }
        });
    }

    private final void initBtnPrint() {
        btnPrint.setIcon(Theme.getImageIcon("report/rpt_print.png"));
        btnPrint.setToolTipText(Language.getString("RM_PRINT"));

        // Same listener replacement as for save, so printing goes only through
        // btnPrintActionPerformed.
        ActionListener[] listeners = btnPrint.getActionListeners();
        for (ActionListener l : listeners) {
            btnPrint.removeActionListener(l);
        }

        btnPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            btnPrintActionPerformed();
                        }
                    });

                } catch (Exception ex) {
                    DFNLogger.error(ReportViewer.class, "btnPrint - Action", ex);
                }
            }
        });
    }

    private final void initBtnReload() {
        btnReload.setIcon(Theme.getImageIcon("report/rpt_refresh.png"));
        btnReload.setToolTipText(Language.getString("RM_RELOAD"));

        // Reload gets the same listener replacement; startLoading runs immediately so the wait
        // popup appears before the deferred reload starts.
        ActionListener[] listeners = btnReload.getActionListeners();
        for (ActionListener l : listeners) {
            btnReload.removeActionListener(l);
        }

        btnReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    startLoading();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            btnReloadActionPerformed();
                        }
                    });

                } catch (Exception ex) {
                    DFNLogger.error(ReportViewer.class, "btnReload - Action", ex);
                }
            }
        });
    }

    private final void initBtnActualSize() {
        btnActualSize.setIcon(Theme.getImageIcon("report/rpt_actul_size.png"));
        btnActualSize.setToolTipText(Language.getString("RM_ACTUAL_SIZE"));
    }

    private final void initBtnFitPage() {
        btnFitPage.setIcon(Theme.getImageIcon("report/rpt_fit_page.png"));
        btnFitPage.setToolTipText(Language.getString("RM_FIT_PAGE"));
    }

    private final void initBtnFitWidth() {
        btnFitWidth.setIcon(Theme.getImageIcon("report/rpt_fit_width.png"));
        btnFitWidth.setToolTipText(Language.getString("RM_FIT_WIDTH"));
    }

    private final void initBtnZoomIn() {
        btnZoomIn.setIcon(Theme.getImageIcon("report/rpt_zoomin.png"));
        btnZoomIn.setToolTipText(Language.getString("RM_ZOOM_IN"));
    }

    private final void initBtnZoomOut() {
        btnZoomOut.setIcon(Theme.getImageIcon("report/rpt_zoomout.png"));
        btnZoomOut.setToolTipText(Language.getString("RM_ZOOM_OUT"));
    }

    private final void initCmbZoom() {
        cmbZoom.setToolTipText(Language.getString("RM_ZOOM_RATIO"));
        cmbZoom.setRenderer(new DFNComboBoxRenderer());
    }

    /**
     * Each optional selector is appended to the toolbar behind a small spacer panel, exchange
     * first and then date, according to the report's flags.
     */
    private final void initAdditionalComponents() {
        if (report.isExchangeSelectionEnabled()) {
            cmbExchanges = new DFNExchangeComboBox(false, false);
            cmbExchanges.setExtendedMode(false);
            // Matches the height of the zoom combo so the toolbar row stays even.
            cmbExchanges.setPreferredSize(new Dimension(240, cmbZoom.getPreferredSize().height));
            cmbExchanges.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Only SELECTED events reload; the DESELECTED event of the previous item is
                    // ignored, so one change gives one refill.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        startLoading();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                cmbExchangesItemStateChanged();
                            }
                        });
                    }
                }
            });

            JPanel pnlSeperator = new JPanel();
            pnlSeperator.setMaximumSize(new Dimension(10, 10));
            tlbToolBar.add(pnlSeperator);
            tlbToolBar.add(cmbExchanges);
            populateExchangesCombo();
        }


        if (report.isDateSelectionEnabled()) {
            // Selectable range runs from the first day of 1980 up to the current moment.
            DefaultDateModel model = new DefaultDateModel();
            Calendar calendar = Calendar.getInstance();
            model.setMaxDate(calendar);

            calendar.set(Calendar.YEAR, 1980);
            // Moves to the first day of 1980 while keeping the current time of day.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));

            model.setMinDate(calendar);

            cmbDate = new DateExComboBox(model);
            cmbDate.setDate(new Date());

            // set the width and height for the cmbBox
            Dimension dimension = new Dimension();
            dimension.setSize(100, 25);
            cmbDate.setPreferredSize(dimension);
            cmbDate.setInvalidValueAllowed(false);

            // Calendar handed to the combo is seven days ahead of the current time.
            Calendar shownCalendar = Calendar.getInstance();
            shownCalendar.add(Calendar.DATE, 7);
            cmbDate.setCalendar(shownCalendar);
            cmbDate.setLocale(Locale.getDefault());
            cmbDate.setShowNoneButton(false);
            cmbDate.setShowTodayButton(true);

            cmbDate.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Skips events whose date equals the last handled date, so reselecting the
                    // same day does not refill.
                    if (e.getStateChange() == ItemEvent.SELECTED && !selectedDate.equals(cmbDate.getDate())) {
                        startLoading();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                cmbDateItemStateChanged();
                            }
                        });
                        // Updated before the deferred runnable runs, because invokeLater queues it
                        // until this listener returns; cmbDateItemStateChanged therefore reads the
                        // new date from selectedDate.
                        selectedDate = cmbDate.getDate();
                    }
                }
            });
            JPanel pnlSeperator = new JPanel();
            pnlSeperator.setMaximumSize(new Dimension(10, 10));
            tlbToolBar.add(pnlSeperator);
            tlbToolBar.add(cmbDate);
        }
    }

    /**
     * Builds the exchange list from the shared exchange store, sorted, and preselects the user's
     * current exchange.
     */
    private final void populateExchangesCombo() {
        Hashtable exchanges = ExchangeStore.getSharedInstance().getAllExchanges();

        List<KeyValue> keyValueList = new ArrayList<KeyValue>();

        for (Exchange exg : (Collection<Exchange>) exchanges.values()) {

            try {

                // Needs both a source id and a long description. The window-type check looks at
                // the report, not at the exchange, so it lets through either all such exchanges or
                // none of them.
                if (exg.getSourceId() != null && exg.getLongDescription() != null
                        && (ProUser.getSharedInstance().isWindowTypeAvailable(report.getWindowType())
                                || ProUser.getSharedInstance().isSysValidWindowType(report.getWindowType())))
                    keyValueList.add(new KeyValue(exg.getSourceId(), exg.getLongDescription()));
            } catch (Exception e) {
                DFNLogger.error(ReportViewer.class, "[populateExchangesCombo()]", e);
            }
        }

        // Sorted by the natural ordering of KeyValue, so the combo order does not depend on the
        // hashtable's iteration order.
        Collections.sort(keyValueList);

        javax.swing.DefaultComboBoxModel model = new javax.swing.DefaultComboBoxModel(keyValueList.toArray());

        cmbExchanges.setModel(model);

        int index = 0;

        // Finds the user's selected exchange by key. For example, with keys [A, B, C] and B
        // selected the index becomes 1. When nothing matches, the index stays 0 and the first
        // entry is chosen.
        for (int i = 0; i < keyValueList.size(); i++) {
            if (((String) keyValueList.get(i).getKey()).equals(ProUser.getSharedInstance().getSelectedExchange().toString())) {
                index = i;
                break;
            }
        }

        // An empty list leaves the selection alone, since setSelectedIndex(0) on an empty model
        // would fail.
        if (cmbExchanges.getItemCount() > 0) {
            cmbExchanges.setSelectedIndex(index);
        }

    }

    /**
     * Fills on a new thread so the event thread stays free; locking report serializes this with
     * the other refill threads started by this viewer.
     */
    final void btnReloadActionPerformed() {
        new Thread("ReportViewer - btnReloadActionPerformed()") {
            public void run() {
                synchronized (report) {
                    report.getListener().reportReloading();
                    report.startFill();
                }
            }
        }.start();
    }

    final void cmbExchangesItemStateChanged() {
        // Ignores changes until a report has been loaded. This also covers the selection made
        // while the list is first filled.
        if (report.isExchangeSelectionEnabled() && report.isReportLoaded()) {
            try {
                new Thread("ReportViewer-cmbExchangesItemStateChanged()") {
                    public void run() {
                        synchronized (report) {
                            // Passes the same exchange key to both listener callbacks before
                            // refilling.
                            report.getListener().fireExchangeChanged(cmbExchanges.getSelectedItem().getKey());
                            report.getListener().fireExchangeDynamicReportChanged(cmbExchanges.getSelectedItem().getKey());
                            report.startFill();
                        }
                    }
                }.start();
            } catch (Exception e) {
                DFNLogger.error(ReportViewer.class, "[cmbExchangesItemStateChanged]", e);
            }
        }
    }

    /**
     * Refills with the date held in selectedDate and the key of the exchange currently selected,
     * again only once a report is loaded.
     */
    public void cmbDateItemStateChanged() {
        if (report.isDateSelectionEnabled() && report.isReportLoaded()) {
            try {
                new Thread("ReportViewer-cmbExchangesItemStateChanged()") {
                    public void run() {
                        synchronized (report) {
                            report.getListener().fireReportLoading(selectedDate, cmbExchanges.getSelectedItem().getKey());
                            report.startFill();
                        }
                    }
                }.start();
            } catch (Exception e1) {
                DFNLogger.error(ReportViewer.class, "[cmbDateItemStateChanged]", e1);
            }
        }
    }

    final void btnPrintActionPerformed() {
        // Printing runs on its own thread so it does not block the event thread.
        Thread t = new Thread(new ReportViewerClosure9(this, this));

        t.start();
    }

    final void setPrintEnabled(boolean enabled) {
        btnPrint.setEnabled(enabled);
    }

    /**
     * Save flow: pick a file and format, get a print from the report suited to that format, write
     * it, then show a success or error dialog.
     */
    final void btnSaveActionPerformed() {
        /*
         * Selecting the destination file.
         */
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setLocale(getLocale());
        // Right-to-left languages mirror the chooser; updateUI reapplies the look so the
        // orientation and locale take effect.
        if(!Language.isLTR()) {
            fileChooser.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        fileChooser.updateUI();

        // Each save contributor doubles as a file filter, offered in the order
        // initSaveContributors loaded them.
        for (int i = 0; i < saveContributors.size(); i++) {
            fileChooser.addChoosableFileFilter((FileFilter) saveContributors.get(i));
        }
        // Reuses the format picked last time when it is still available, otherwise the first
        // loaded one.
        if (saveContributors.contains(lastSaveContributor)) {
            fileChooser.setFileFilter(lastSaveContributor);
        } else if (saveContributors.size() > 0) {
            fileChooser.setFileFilter((FileFilter) saveContributors.get(0));
        }

        if (lastFolder != null) {
            fileChooser.setCurrentDirectory(lastFolder);
        }

        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            FileFilter fileFilter = fileChooser.getFileFilter();
            File destFile = fileChooser.getSelectedFile();


            /*
             * File to be saved to folder association.
             */
            lastFolder = destFile.getParentFile();

            /*
             * Save contributor association.
             */
            JRSaveContributor contributor = null;
            // A contributor filter selected in the chooser is used directly. Any other filter
            // falls back to the first contributor whose accept returns true for the chosen file.
            if (fileFilter instanceof JRSaveContributor) {
                contributor = (JRSaveContributor) fileFilter;
            } else {
                int i = 0;
                while (contributor == null && i < saveContributors.size()) {
                    contributor = saveContributors.get(i++);
                    if (!contributor.accept(destFile)) {
                        contributor = null;
                    }
                }

                // When no contributor accepts the file, it is saved with the JasperReports print
                // format.
                if (contributor == null) {
                    contributor = new JRPrintSaveContributor(getLocale(),
                            ResourceBundle.getBundle("net/sf/jasperreports/view/viewer"));
                }
            }
            lastSaveContributor = contributor;

            try {
                boolean saveAsImage = false;
                // HTML and CSV exports ask the report for its image variant of the print; every
                // other format passes false.
                if (contributor instanceof JRHtmlSaveContributor ||
                        contributor instanceof JRCsvSaveContributor) {
                    saveAsImage = true;
                }

                JasperPrint jasperPrint = report.getPrintToExport(saveAsImage);
                if (jasperPrint == null) {
                    // A null print is turned into an exception so that it reaches the same
                    // log-and-error-dialog path as a failed save.
                    throw new Exception("JasperPrint loading error");
                }

                contributor.save(jasperPrint, destFile);
                JOptionPane.showMessageDialog(this, Language.getString("RM_MSG_REPORT_EXPORTING_SUCCESSFUL"), Language.getString("RM_INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                DFNLogger.error(ReportViewer.class, "[btnPrintActionPerformed()]", e);
                JOptionPane.showMessageDialog(this, Language.getString("RM_MSG_REPORT_EXPORTING_ERROR"), Language.getString("RM_ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * First-load entry point: shows the wait state, then announces the selected exchange to the
     * report listener. It does not call startFill itself; failures are only logged, and the popup
     * stays until endLoading is called.
     */
    public void initReportLoading() {
        DFNLogger.log(ReportViewer.class, "Loading Report for First Time - initiating resources");
        startLoading();
        if (report.isExchangeSelectionEnabled()) {
            try {
                report.getListener().fireExchangeChanged(cmbExchanges.getSelectedItem().getKey());
            } catch (Exception e) {
                DFNLogger.error(ReportViewer.class, "[initReportLoading()]", e);
            }
        }
    }

    /**
     * Same as initReportLoading but sends the dynamic-report exchange notification instead.
     */
    public void initDynamicChangeReportLoading() {
        DFNLogger.log(ReportViewer.class, "Loading Report for First Time - initiating resources");
        startLoading();
        if (report.isExchangeSelectionEnabled()) {
            try {
                report.getListener().fireExchangeDynamicReportChanged(cmbExchanges.getSelectedItem().getKey());
            } catch (Exception e) {
                DFNLogger.error(ReportViewer.class, "[initReportLoading()]", e);
            }
        }
    }

    /**
     * Called with a freshly filled print; loadReport updates the view and the jrPrint field, and
     * forceRefresh redraws it.
     */
    public void reloadReport(JasperPrint jrPrint) {
        DFNLogger.log(ReportViewer.class, "Reloading report - " + jrPrint.getName());
        loadReport(jrPrint);
        forceRefresh();
    }

    /**
     * Always marks the report as loading. The popup is shown only when this viewer is on screen
     * and the popup is not already up.
     */
    public void startLoading() {
        report.setReportLoading(true);

        if (!waitPopUp.isShowing() && isShowing()) {
            Point org = getLocationOnScreen();

            int width = getParent().getWidth();
            int height = getParent().getHeight();

            // Centres the popup using the viewer's screen origin and its parent's size. Example:
            // origin (200,100), parent 800x600 and popup 100x20 give (550, 390).
            waitPopUp.showPopup(org.x + width / 2 - waitPopUp.getPreferredSize().width / 2, org.y + height / 2 - waitPopUp.getPreferredSize().height / 2);
        }
    }

    /**
     * Requires date selection to be enabled, since cmbDate is otherwise null.
     */
    public void setAsTodat() {
        Calendar today = Calendar.getInstance();
        cmbDate.setDate(today.getTime());
    }

    /**
     * Counterpart of the theme registration in the constructor; call it when the viewer is
     * discarded.
     */
    public void finalizeView() {
        Theme.getSharedInstance().unRegisterComponent(this);
    }

    /**
     * Hides the popup only; the report's loading flag is left as it is.
     */
    public void endLoading() {
        if (waitPopUp.isShowing())
            waitPopUp.hidePopup();
    }

    /**
     * Returns null when the report does not allow date selection.
     */
    public com.jidesoft.combobox.DateExComboBox getCmbDate() {
        return cmbDate;
    }

    /**
     * Returns null when the report does not allow exchange selection.
     */
    public DFNComboBox getCmbExchanges() {
        return cmbExchanges;
    }

    private final void createPopUp() {
        waitPopUp = new JidePopup();
        waitPopUp.setLayout(new GridLayout(1, 1));
        JLabel lblWaitMsg = new JLabel(Language.getString("RM_MSG_LOADING"));
        lblWaitMsg.setHorizontalAlignment(SwingConstants.CENTER);

        waitPopUp.add(lblWaitMsg);

        // Non-transient so the popup stays up until endLoading hides it; this viewer is its owner.
        waitPopUp.setTransient(false);
        waitPopUp.setOpaque(false);

        waitPopUp.setPreferredSize(new Dimension(100, 20));

        waitPopUp.setOwner(this);
    }

    @Override
    protected void loadReport(JasperPrint jasperPrint) {
        // Keeps the jrPrint field in step with the print the base viewer displays, and enables
        // reload only for a non-null print.
        super.loadReport(jasperPrint);
        this.jrPrint = jasperPrint;

        if (jasperPrint != null) {
            btnReload.setEnabled(true);
        }
    }


    // Save contributors are loaded through JRClassLoader
    protected void initSaveContributors() {
        // Order here sets the filter order in the save dialog and makes the first available format
        // the default.
        String[] contributorClasses =
                {
                        "net.sf.jasperreports.view.save.JRPdfSaveContributor",
                        "net.sf.jasperreports.view.save.JRRtfSaveContributor",
                        "net.sf.jasperreports.view.save.JRDocxSaveContributor",
                        "net.sf.jasperreports.view.save.JRHtmlSaveContributor",
                        "net.sf.jasperreports.view.save.JRCsvSaveContributor",
                        "net.sf.jasperreports.view.save.JRXmlSaveContributor"
                };
        JRSaveContributor contributor = null;
        Class contribClass = null;
        Constructor contribConstructor = null;
        for (int i = 0; i < contributorClasses.length; i++) {
            try {
                contribClass = JRClassLoader.loadClassForName(contributorClasses[i]);
                contribConstructor = contribClass.getConstructor(Locale.class, ResourceBundle.class);
                // Each contributor is built through its (Locale, ResourceBundle) constructor,
                // using the locale from the overridden getLocale; a class that cannot be loaded or
                // built is skipped.
                contributor = (JRSaveContributor) contribConstructor.newInstance(getLocale(), ResourceBundle.getBundle("net/sf/jasperreports/view/viewer", getLocale()));
                saveContributors.add(contributor);
            } catch (Exception e) {
                // ignore, contributor not available
            }
        }
    }

    @Override
    public Locale getLocale() {
        // Creates a new locale on each call from the lower-cased application language tag, so the
        // viewer follows the language setting rather than the component default.
        return new Locale(Language.getLanguageTag().toLowerCase());
    }

    @Override
    public void applyTheme() {
        btnSave.setIcon(Theme.getImageIcon("report/rpt_save.png"));
        btnPrint.setIcon(Theme.getImageIcon("report/rpt_print.png"));
        btnReload.setIcon(Theme.getImageIcon("report/rpt_refresh.png"));
        btnActualSize.setIcon(Theme.getImageIcon("report/rpt_actul_size.png"));
        btnFitPage.setIcon(Theme.getImageIcon("report/rpt_fit_page.png"));
        btnFitWidth.setIcon(Theme.getImageIcon("report/rpt_fit_width.png"));
        btnZoomIn.setIcon(Theme.getImageIcon("report/rpt_zoomin.png"));
        btnZoomOut.setIcon(Theme.getImageIcon("report/rpt_zoomout.png"));
    }

}
