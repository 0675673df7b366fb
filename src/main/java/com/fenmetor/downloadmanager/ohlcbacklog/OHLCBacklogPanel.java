/*
 * Shows the OHLC backlog for one exchange as a table of downloadable files and runs their
 * downloads on background threads. The constructor loads the OHLC data and builds the table, then
 * fills the exchange combo and starts a TableRepaintTask that repaints the table once a second
 * while tableUpdating is true. download() fetches the checked rows and customDownload() fetches
 * every default exchange for the chosen period. Both run under downloadLock and register this
 * panel as an observer of HistoryDataHelper. update() receives the resulting progress events and
 * uses the shared currentRow to find the row to change. Each file keeps a short download code: 1
 * counts as finished, 0, 2 and 3 as not finished, and 4 is set while a file is being fetched.
 */
package com.fenmetor.downloadmanager.ohlcbacklog;

import com.fenmetor.downloadmanager.DownloadPlugin;
import com.fenmetor.downloadmanager.DownloaderUI;
import com.fenmetor.downloadmanager.FileListTableModel;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;
import com.mubasher.mmdi.webcontent.downloadmanager.Downloader;
import com.mubasher.mmdi.webcontent.downloadmanager.HttpDownloader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Download panel for OHLC backlog files, built through getInstance() and driven by observer
 * callbacks from HistoryDataHelper.
 */
public class OHLCBacklogPanel extends DownloaderUI {
    /**
     * The panel most recently built by getInstance(), registered as the observer for download
     * events.
     */
    static OHLCBacklogPanel instance;
    private static boolean initialized = false;
    /**
     * Index of the row the download thread is working on; update() applies each progress event to
     * this row only.
     */
    static int currentRow = 0;
    private static DownloadFile fileItem;
    // shared lock for the OHLC backlog download threads
    static String downloadLock = "OHLC_DOWN_LOCK";
    /**
     * Keeps the TableRepaintTask loop running while true; it is cleared when a file finishes and
     * by stopTableUpdate().
     */
    boolean tableUpdating;

    /**
     * Maps the clicked radio button to a history range and stores its value in downloadPeriod for
     * customDownload().
     */
    ActionListener periodListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            // Stays at three weeks when the event source is none of the three buttons.
            HistoryRange range = HistoryRange.THREE_WEEKS;
            if (e.getSource() == button1) {
                range = HistoryRange.SIX_WEEKS;
            } else if (e.getSource() == button2) {
                range = HistoryRange.THREE_MONTHS;
            } else if (e.getSource() == button3) {
                range = HistoryRange.SIX_MONTHS;
            }
            downloadPeriod = range.Value();
        }
    };


    /**
     * The order matters: initOHLCData() sets selectedExchange before createDownloaderUI() loads
     * that exchange's file list. populateExchanges() then replaces selectedExchange with the
     * combo's first item.
     */
    private OHLCBacklogPanel() {
        Theme.getSharedInstance().registerComponent(this);
        initOHLCData();
        createTableObject();
        createDownloaderUI(HistoryDataManager3.getOHLCFilesList(selectedExchange));
        initPeriodButtons();
        populateExchanges();

        tableUpdating = true;
        Thread runner = new Thread(new TableRepaintTask(this));
        runner.start();
    }


    /**
     * Each call builds a new panel and overwrites instance, so the observer used by later
     * downloads is always the latest panel.
     */
    public static OHLCBacklogPanel getInstance() {
        instance = new OHLCBacklogPanel();
        return instance;
    }

    /**
     * Labels the three period buttons and stores each range value as its component name. It then
     * selects the button matching the saved OHLC period.
     */
    private void initPeriodButtons() {
        button1.setText(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_6WEEKS"));
        button1.setName(Integer.toString(HistoryRange.SIX_WEEKS.Value()));
        button1.addActionListener(periodListener);

        button2.setText(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_3MONTHS"));
        button2.setName(Integer.toString(HistoryRange.THREE_MONTHS.Value()));
        button2.addActionListener(periodListener);

        button3.setText(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_6MONTHS"));
        button3.setName(Integer.toString(HistoryRange.SIX_MONTHS.Value()));
        button3.addActionListener(periodListener);


        selectPeriodButton(btnOHLCgrp, HistoryDataType.OHLC);

        lblTitle.setText(Language.getString("DM_DOWNLOAD_SPECIFIC_DATES"));
    }

    /**
     * Initialises the OHLC history store before reading the exchange that was last selected for
     * OHLC.
     */
    private void initOHLCData() {
        HistoryDataManager3.initOHLC();
        refreshFiles();
        selectedExchange = HistoryDataManager3.getSelectedExchange(HistoryDataType.OHLC);
    }

    private void refreshFiles() {
        processFiles("","");
    }

    protected void createTableObject() {
        tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("DOWNLOAD_MANAGER_OHLC");
    }

    /**
     * Groups the columns under nested headers; STATUS and PROGRESS share a single "status" group.
     */
    protected void rearrangeColumns() {
        TableColumnGroup groupChk = new TableColumnGroup(Language.getString("CHECK_BOX"));
        TableColumnGroup groupDate = new TableColumnGroup(Language.getString("HISTORICAL_TNS_DATE"));
        TableColumnGroup groupSize = new TableColumnGroup(Language.getString("HISTORICAL_TNS_SIZE"));
        TableColumnGroup groupStatus = new TableColumnGroup(Language.getString("HISTORICAL_TNS_STATUS"));

        groupChk.add(table.getTable().getColumn("CHK"));
        groupDate.add(table.getTable().getColumn("DATE"));
        groupSize.add(table.getTable().getColumn("SIZE"));
        groupStatus.add(table.getTable().getColumn("STATUS"));
        groupStatus.add(table.getTable().getColumn("PROGRESS"));
        ((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(groupChk);
        ((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(groupDate);
        ((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(groupSize);
        ((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(groupStatus);
    }

    public void setParentPlugin(DownloadPlugin parentPlugin) {
        this.parent = parentPlugin;
    }

    /**
     * Lists the default exchanges sorted by long description. Each entry is joined as
     * "description,code" so that sorting orders by description, then split back. For example,
     * "Alpha Exchange,AX" becomes key "AX" with display "Alpha Exchange". The first item then
     * selects the table's data. Any exception from that step is logged and the method still
     * returns true.
     */
    protected boolean populateExchanges() {
        KeyValue<String> selectedExchangeObj;
        List<String> exList = ProUser.getSharedInstance().getDefaultExchangeList();
        List<String> sortedExchanges = new ArrayList<>(exList.size());
        for (String exchange : exList) {
            sortedExchanges.add(ExchangeStore.getSharedInstance().getExchange(exchange).getLongDescription() + "," + exchange);
        }
        Collections.sort(sortedExchanges);
        for (String exchange : sortedExchanges) {
            cmbexchange.addItem(new KeyValue<String>(exchange.split(",")[1], exchange.split(",")[0]));
        }
        selectedExchangeObj = (KeyValue<String>) cmbexchange.getSelectedItem();
        if (selectedExchangeObj == null) {
            JOptionPane.showMessageDialog(
                    null,
                    Language.getString("WINDOW_TYPE_UNAVAILABLE"),
                    Language.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
        try {
            selectedExchange = selectedExchangeObj.getKey();
            tableModel.setDataObjList(HistoryDataManager3.getOHLCFilesList(selectedExchange));
            tableModel.fireTableDataChanged();
        } catch (Exception e) {
            DFNLogger.error(OHLCBacklogPanel.class, "", e);
        }
        return true;
    }

    public void populateVariables() {
        btnDownload.setText(Language.getString("HISTORICAL_TNS_DOWNLOAD_SELECTED_DATES"));
        updateDownloadStatus();

    }

    /**
     * Shows in the status label the date of the last finished file in an unbroken run from the
     * start of the list. When that file is the last in the list, it shows the completed view
     * instead.
     */
    protected void updateDownloadStatus() {
        ArrayList<DownloadFile> list = HistoryDataManager3.getOHLCFilesList(selectedExchange);
        if (list.size() > 0) {
            DownloadFile downloadedFile = null;
            for (DownloadFile dfile : list) {
                // Download codes 0, 2 and 3 are not finished; the scan stops at the first one, so
                // downloadedFile is the last file before it (null when the first
                // file is not finished).
                if (dfile.getDownload() == 0 || dfile.getDownload() == 2 || dfile.getDownload() == 3) {
                    break;
                } else {
                    downloadedFile = dfile;
                }
            }
            if (downloadedFile == null) {
                return;
            }

            // The file name is parsed as a date; if it does not parse, the label keeps its
            // previous text.
            try {
                Date dt = Constants.DATE_FORMAT.parse(downloadedFile.getFileName());
                String status = Constants.VIEW_DATE_FORMAT.format(dt);
                downloadStatusLabel.setText(String.format(Language.getString("DOWNLOAD_OPTION_DOWNLOAD_STATUS"), Language.getString("INTRADAY"), status));
            } catch (Exception e) {

            }
            if (downloadedFile.equals(list.get(list.size() - 1))) {
                showDownloadCompleted(Language.getString("INTRADAY"));
            }
        }
    }

    /**
     * Downloads the checked, unfinished rows one at a time on a background thread. The thread
     * holds downloadLock, so download() and customDownload() never run their bodies at the same
     * time.
     */
    public void download() {
        Runnable downloader = new Runnable() {
            public void run() {
                synchronized (downloadLock) {
                    currentRow = 0;
                    int rCount = tableModel.getRowCount();
                    // First pass: every checked row not yet finished is marked 2 before any
                    // download starts, so all queued rows show as waiting.
                    for (int i = 0; i < rCount; i++) {
                        DownloadFile file = tableModel.getFileListItem(i);
                        if (file.isChecked() && file.getDownload() != 1) {
                            tableModel.getFileListItem(i).setDownload((short) 2);
                        }
                    }
                    for (int i = 0; i < rCount; i++) {
                        // Second pass: currentRow is set before each download so update() routes
                        // that file's progress events to row i.
                        currentRow = i;
                        DownloadFile file = tableModel.getFileListItem(i);
                        if (file.isChecked() && file.getDownload() != 1) {
                            DownloadFile tableFileItem = ((FileListTableModel) table.getModel()).getFileListItem(i);
                            // Checks the row again through the table's own model; only codes 0, 2
                            // and 3 are fetched. The row is then marked 4 with progress reset.
                            if (tableFileItem.isChecked() && (tableFileItem.getDownload() == 0 || tableFileItem.getDownload() == 2 || tableFileItem.getDownload() == 3)) {
                                tableModel.getFileListItem(i).setDownload((short) 4);
                                tableModel.getFileListItem(i).setProgress(0);
                                tableModel.fireTableDataChanged();
                                HistoryDataHelper.getSharedInstance().addObserver(instance);
                                HistoryDataHelper.getSharedInstance().downloadOHLCBacklog(selectedExchange, tableFileItem.getFileName());
                            }
                        }
                        updateDownloadStatus();
                    }
                    // After the loop, records that the OHLC data was chosen by custom selection
                    // and saves the status map.
                    HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.OHLC_CUSTOM_SELECTION, HistoryRange.CUSTOM_SELECTION.Value());
                    HistoryDataManager3.saveDownloadStatus();
                }
            }
        };
        Thread runner = new Thread(downloader, "OHLC-Backlog ");
        runner.start();
    }

    /**
     * Reloads the table for the exchange chosen in the combo and refreshes the status label; it
     * does nothing before the combo exists.
     */
    public void updateFileList() {
        if (cmbexchange != null) {
            selectedExchange = ((KeyValue<String>) cmbexchange.getSelectedItem()).getKey();
            tableModel.setExchange(selectedExchange);
            tableModel.setDataObjList(HistoryDataManager3.getOHLCFilesList(selectedExchange));
            tableModel.fireTableDataChanged();
            updateDownloadStatus();
        }

    }


    /**
     * Both arguments are ignored; any call just reloads the file list.
     */
    public void processFiles(String inByte, String fileName) {
        updateFileList();
    }

    /**
     * Saves downloadPeriod as the OHLC period, then walks each default exchange in turn. For each
     * one it marks every unfinished file in the filtered list as 2 and asks HistoryDataHelper to
     * fetch that exchange's backlog.
     */
    public void customDownload() {
        Runnable downloader = new Runnable() {
            public void run() {
                synchronized (downloadLock) {
                    HistoryDataManager3.getDownloadStatusMap().put(HistoryDataType.OHLC, downloadPeriod);
                    selectPeriodButton(btnOHLCgrp, HistoryDataType.OHLC);
                    HistoryDataManager3.saveDownloadStatus();
                    HistoryDataHelper.getSharedInstance().addObserver(instance);
                    for (String exchange : ProUser.getSharedInstance().getDefaultExchangeList()) {
                        for (DownloadFile dfile : HistoryDataManager3.getFilterOHLCFilesList(exchange)) {
                            if (dfile.getDownload() != 1) {
                                dfile.setDownload((short) 2);
                            }
                        }
                        HistoryDataHelper.getSharedInstance().downloadOHLCBacklogFor(exchange);
                        updateDownloadStatus();
                    }

                }
            }
        };
        Thread runner = new Thread(downloader, "OHLC_custom--Backlog ");
        runner.start();


    }

    /**
     * When every file in the list is done, it shows the completed view. Otherwise it builds a
     * label naming the date of the last file in the list, plus the three period buttons with the
     * custom download button below the third one.
     */
    protected void addPeriodSelectionPanel() {
        button1 = new JRadioButton();
        button2 = new JRadioButton();
        button3 = new JRadioButton();
        List list = HistoryDataManager3.getOHLCFilesList(selectedExchange);
        if (isDownloadCompleted(list)) {
            showDownloadCompleted(Language.getString("INTRADAY"));
            this.add(downloadOptionPanel);
        } else {
            try {
                downloadOptionLabel = new JLabel();
                DownloadFile downloadFile = (DownloadFile) list.get(list.size() - 1);

                Date dt = Constants.DATE_FORMAT.parse(downloadFile.getFileName());
                String date = Constants.VIEW_DATE_FORMAT.format(dt);
                downloadOptionLabel.setText("    " + String.format(Language.getString("HISTORICAL_TNS_DOWNLOAD_OPTION"), date));
            } catch (Exception e) {
            }
            // Columns 2, 4 and 6 hold the buttons, with 12dlu gaps between them. Row 3 holds
            // btnCustomDownload under button3.
            JPanel custBtnPanel = new JPanel(new FormLayout("5dlu,fill:pref,12dlu,fill:pref,12dlu,fill:pref,5dlu:grow",
                    "2dlu,fill:pref,fill:pref"));
            custBtnPanel.add(button1, CC.xy(2, 2));
            custBtnPanel.add(button2, CC.xy(4, 2));
            custBtnPanel.add(button3, CC.xy(6, 2));
            custBtnPanel.add(btnCustomDownload, CC.xy(6, 3));
            downloadOptionPanel = new JPanel(new BorderLayout());
            downloadOptionPanel.add(downloadOptionLabel, BorderLayout.CENTER);
            downloadOptionPanel.add(custBtnPanel, BorderLayout.SOUTH);

            add(downloadOptionPanel);
        }

    }

    /**
     * Observer callback for download events; element 2 of the payload array is the HttpDownloader.
     */
    public void update(Observable observable, Object obj) {
        Downloader downloader;
        Object[] objects = (Object[]) obj;
        tableUpdating = true;
        try {
            if (objects[2] != null) {
                downloader = (HttpDownloader) objects[2];
                // Applies the event only when the downloader's exchange is the selected one and
                // its file name, minus the last 4 characters, matches the current row. For
                // example, a 12-character name is compared by its first 8 characters. The
                // downloader URL must also contain "ohlc".
                if (selectedExchange != null && selectedExchange.equalsIgnoreCase(downloader.getExchange()) && tableModel.getFileListItem(currentRow).getFileName().equalsIgnoreCase(downloader.getmFileName().substring(0, downloader.getmFileName().length() - 4))) {
                    if (downloader.getURL().contains("ohlc")) {
                        tableModel.getFileListItem(currentRow).setProgress(downloader.getProgress());
                        // Translates downloader states to row codes: 1 gives 4 and 2 gives 2.
                        // State 3 gives 1, resets progress and stops the repaint loop. State 4
                        // gives 3 and resets progress.
                        switch (downloader.getState()) {
                            case 1:
                                tableModel.getFileListItem(currentRow).setDownload((short) 4);
                                break;
                            case 2:
                                tableModel.getFileListItem(currentRow).setDownload((short) 2);
                                break;
                            case 3:
                                tableModel.getFileListItem(currentRow).setDownload((short) 1);
                                tableModel.getFileListItem(currentRow).setProgress(0);
                                tableUpdating = false;
                                break;
                            case 4:
                                tableModel.getFileListItem(currentRow).setDownload((short) 3);
                                tableModel.getFileListItem(currentRow).setProgress(0);
                                break;
                            default:
                                break;
                        }
                        tableModel.fireTableDataChanged();
                        // Saves the exchange's OHLC data after every event that matched a row.
                        HistoryDataManager3.saveOhlc(downloader.getExchange());
                    }
                }
                updateDownloadStatus();
            }

        } catch (ClassCastException ce) {
            DFNLogger.getSharedInstance();
            DFNLogger.debug(OHLCBacklogPanel.class, "ClassCastException in update " + ce);
        } catch (Exception e) {
            DFNLogger.getSharedInstance();
            DFNLogger.debug(OHLCBacklogPanel.class, "Exception in update " + e);
        }
    }

    /**
     * Clears the flag so that TableRepaintTask exits after its current one-second sleep.
     */
    public void stopTableUpdate() {
        tableUpdating = false;
    }
}
