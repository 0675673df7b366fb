/*
 * Swing panel that lists the 15-minute OHLC month files of one exchange, starts their download and
 * shows progress and an overall status line. Two Runnables do the work under the shared
 * downloadLock: BacklogDownloadTask fetches the checked rows, and CustomBacklogTask fetches a
 * chosen period for every default exchange. Progress comes back through update(Observable,
 * Object), which applies the downloader's state to the row at the static currentRow. RepaintLoop
 * repaints the table every second until tableUpdating turns false, and a FILES_UPDATED notice
 * reloads the list.
 */
package com.fenmetor.downloadmanager.ohlc15backlog;

import com.fenmetor.downloadmanager.DownloadPlugin;
import com.fenmetor.downloadmanager.DownloaderUI;
import com.fenmetor.downloadmanager.FileListTableModel.DOWNLOAD_OPTIONS;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;
import com.mubasher.mmdi.webcontent.downloadmanager.Downloader;
import com.mubasher.mmdi.webcontent.downloadmanager.HttpDownloader;

import java.awt.BorderLayout;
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

public class OHLC15BacklogDownloaderUI extends DownloaderUI implements DfnObserver {

    /**
     * The object both download tasks register with HistoryDataHelper; getInstance replaces it on
     * each call.
     */
    static OHLC15BacklogDownloaderUI instance;
    private static boolean backlogRunning = false;
    /**
     * Index of the row BacklogDownloadTask is downloading; update() only applies downloader events
     * whose file name matches this row.
     */
    static int currentRow = 0;
    private static DownloadFile currentItem;
    /**
     * Both download tasks synchronize on this, so a selected-rows run and a custom run never
     * execute at the same time.
     */
    static String downloadLock = "OHLC_DOWN_LOCK";

    /**
     * Keeps RepaintLoop running while true; downloader state 3 and stopTableUpdate clear it, and
     * each update(Observable, Object) call sets it again.
     */
    boolean tableUpdating;

    /**
     * One listener is shared by the three period buttons; it tells them apart by event source.
     */
    ActionListener periodListener = new PeriodButtonListener(this);

    private OHLC15BacklogDownloaderUI() {
        option = DOWNLOAD_OPTIONS.FIFTYMIN_INTRADAY;
        Theme.getSharedInstance().registerComponent(this);
        HistoryDataManager3.addObserver(this);
        // initData must run before createDownloaderUI, since it sets selectedExchange, whose file
        // list fills the table.
        initData();
        createTableObject();
        createDownloaderUI(HistoryDataManager3.getOHLC15FilesList(selectedExchange));
        setupPeriodButtons();
        populateExchanges();
        // Must be true before the thread starts, or RepaintLoop's while test fails at once and the
        // thread ends.
        tableUpdating = true;
        new Thread(new RepaintLoop(this)).start();
    }

    /**
     * Each call builds a new panel and overwrites the static instance; nothing is cached.
     */
    public static OHLC15BacklogDownloaderUI getInstance() {
        instance = new OHLC15BacklogDownloaderUI();
        return instance;
    }

    private final void initData() {
        HistoryDataManager3.init15minOHLC(this);
        // Goes through processFiles to updateFileList, which does nothing while cmbexchange is
        // still null.
        refreshFileList();
        selectedExchange = HistoryDataManager3.getSelectedExchange(HistoryDataType.OHLC15);
    }

    private final void setupPeriodButtons() {
        button1.setText(Language.getString("PREFERENCES_MARKET_DATA_INTRADAY_6MONTHS"));
        button2.setText(Language.getString("PREFERENCES_MARKET_DATA_15MIN_1YEAR"));
        button3.setText(Language.getString("PREFERENCES_MARKET_DATA_15MIN_2YEARS"));
        button1.addActionListener(periodListener);
        button2.addActionListener(periodListener);
        button3.addActionListener(periodListener);
        // Each button's name holds its HistoryRange value as decimal text.
        button1.setName(Integer.toString(HistoryRange.SIX_MONTHS.Value()));
        button2.setName(Integer.toString(HistoryRange.ONE_YEAR.Value()));
        button3.setName(Integer.toString(HistoryRange.TWO_YEARS.Value()));
        selectPeriodButton(btnOHLCgrp, HistoryDataType.OHLC15);
    }

    private final void refreshFileList() {
        processFiles("", "");
    }

    protected void createTableObject() {
        tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("DOWNLOAD_MANAGER_OHLC");
    }

    @Override
    protected void rearrangeColumns() {
        TableColumnGroup chkBox = new TableColumnGroup(Language.getString("CHECK_BOX"));
        TableColumnGroup date = new TableColumnGroup(Language.getString("DOWNLOAD_MANAGER_MONTH"));
        TableColumnGroup size = new TableColumnGroup(Language.getString("HISTORICAL_TNS_SIZE"));
        TableColumnGroup status = new TableColumnGroup(Language.getString("HISTORICAL_TNS_STATUS"));
        chkBox.add(table.getTable().getColumn("CHK"));
        date.add(table.getTable().getColumn("DATE"));
        size.add(table.getTable().getColumn("SIZE"));
        status.add(table.getTable().getColumn("STATUS"));
        // STATUS and PROGRESS share one header group, so both sit under the status caption.
        status.add(table.getTable().getColumn("PROGRESS"));
        ((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(chkBox);
        ((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(date);
        ((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(size);
        ((NestedTableHeader) table.getTable().getTableHeader()).addColumnGroup(status);
    }

    public void setParentPlugin(DownloadPlugin plugin) {
        this.parent = plugin;
    }

    protected boolean populateExchanges() {
        List<String> defaultExchangeList = ProUser.getSharedInstance().getDefaultExchangeList();
        List<String> defaultExchangeKeyList = new ArrayList<String>(defaultExchangeList.size());
        // Joins description and key with a comma so the sort orders the combo box by description;
        // the split below takes them apart again, e.g. "Some Market,ABC" gives KeyValue("ABC",
        // "Some Market").
        for (String key : defaultExchangeList) {
            defaultExchangeKeyList.add(ExchangeStore.getSharedInstance().getExchange(key).getLongDescription() + "," + key);
        }
        Collections.sort(defaultExchangeKeyList);
        for (String keyVal : defaultExchangeKeyList) {
            this.cmbexchange.addItem(new KeyValue<String>(keyVal.split(",")[1], keyVal.split(",")[0]));
        }
        KeyValue<String> exchange = (KeyValue<String>) cmbexchange.getSelectedItem();
        // With no exchanges the dialog is shown, then exchange.getKey() throws inside the try and
        // the error is only logged; the method returns true in every case.
        if (exchange == null) {
            JOptionPane.showMessageDialog(null, Language.getString("WINDOW_TYPE_UNAVAILABLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }
        try {
            selectedExchange = exchange.getKey();
            tableModel.setDataObjList(HistoryDataManager3.getOHLC15FilesList(selectedExchange));
            tableModel.fireTableDataChanged();
        } catch (Exception e) {
            DFNLogger.error(OHLC15BacklogDownloaderUI.class, "", e);
        }
        return true;
    }

    public void populateVariables() {
        btnDownload.setText(Language.getString("HISTORICAL_TNS_DOWNLOAD_SELECTED_MONTHS"));
        updateDownloadStatus();
    }

    protected void updateDownloadStatus() {
        List<DownloadFile> list = HistoryDataManager3.getOHLC15FilesList(selectedExchange);
        if (list.size() <= 0) {
            return;
        }
        // last file before the first one that is new, queued or failed
        DownloadFile previousDate = null;
        // Statuses other than 0, 2 and 3, including 4, count as passed; e.g. statuses 1, 4, 2, 1
        // stop at the third file and leave previousDate on the second.
        for (DownloadFile file : list) {
            if (file.getDownload() == 0 || file.getDownload() == 2 || file.getDownload() == 3) {
                break;
            }
            previousDate = file;
        }
        // Null when the first file is still to do, so the label keeps its old text.
        if (previousDate == null) {
            return;
        }
        try {
            // The file name is read as a year-month; a name that fails to parse leaves the label
            // unchanged, and the completion check below still runs.
            Date fromMonth = Constants.YEAR_MONTH_FORMAT.parse(previousDate.getFileName());
            String date = Constants.DATE_MONTH_YEAR_FORMAT.format(fromMonth);
            downloadStatusLabel.setText(String.format(Language.getString("DOWNLOAD_OPTION_DOWNLOAD_STATUS"), Language.getString("15MIN_INTRADAY"), date));
        } catch (Exception e) {
        }
        // The completed notice shows only when no file is still to do.
        if (previousDate.equals(list.get(list.size() - 1))) {
            showDownloadCompleted(Language.getString("15MIN_INTRADAY"));
        }

    }

    public void download() {
        // The task waits on downloadLock if a custom run is active, so it runs on its own thread
        // rather than the caller's.
        new Thread(new BacklogDownloadTask(this), "OHLC-Backlog ").start();
    }

    public void updateFileList() {
        if (cmbexchange != null) {
            KeyValue<String> exchange = (KeyValue<String>) cmbexchange.getSelectedItem();
            selectedExchange = exchange.getKey();
            tableModel.setExchange(selectedExchange);
            // Reloads the rows for the chosen exchange, then recomputes the status line from that
            // same list.
            tableModel.setDataObjList(HistoryDataManager3.getOHLC15FilesList(selectedExchange));
            tableModel.fireTableDataChanged();
            updateDownloadStatus();
        }
    }

    /**
     * Both arguments are ignored; it only reloads the list for the selected exchange.
     */
    public void processFiles(String lastRecordDate, String extension) {
        updateFileList();
    }

    public void customDownload() {
        // Same threading as download(); the two tasks take turns on downloadLock.
        new Thread(new CustomBacklogTask(this), "OHLC15_custom--Backlog ").start();
    }

    protected void addPeriodSelectionPanel() {
        button1 = new JRadioButton();
        button2 = new JRadioButton();
        button3 = new JRadioButton();

        List<DownloadFile> list = HistoryDataManager3.getOHLC15FilesList(selectedExchange);
        // A finished list gets only the completion notice; otherwise the label names the month of
        // the last file in the list and the period buttons are laid out below it.
        if (isDownloadCompleted(list)) {
            showDownloadCompleted(Language.getString("15MIN_INTRADAY"));
            add(downloadOptionPanel);
        } else {
            try {
                downloadOptionLabel = new JLabel();
                // A name that fails to parse leaves the label with no text.
                Date fromMonth = Constants.YEAR_MONTH_FORMAT.parse(list.get(list.size() - 1).getFileName());
                String monthYear = Constants.DATE_MONTH_YEAR_FORMAT.format(fromMonth);
                downloadOptionLabel.setText("    " + String.format(Language.getString("HISTORICAL_TNS_DOWNLOAD_OPTION"), monthYear));
            } catch (Exception e) {
            }
            JPanel downloadOptionPanel2 = new JPanel(new FormLayout("5dlu,fill:pref,18dlu,fill:pref,20dlu,fill:pref,5dlu:grow",
                    "2dlu,fill:pref,fill:pref"));
            downloadOptionPanel2.add(button1, CC.xy(2, 2));
            downloadOptionPanel2.add(button2, CC.xy(4, 2));
            downloadOptionPanel2.add(button3, CC.xy(6, 2));
            // The custom download button sits under the third period button, in row 3 of column 6.
            downloadOptionPanel2.add(btnCustomDownload, CC.xy(6, 3));

            downloadOptionPanel = new JPanel(new BorderLayout());
            downloadOptionPanel.add(downloadOptionLabel, BorderLayout.CENTER);
            downloadOptionPanel.add(downloadOptionPanel2, BorderLayout.SOUTH);
            add(downloadOptionPanel);
        }
    }

    public void update(Observable o, Object obj) {
        // args[2] carries the downloader; the other entries are not used here.
        Object[] args = (Object[]) obj;
        tableUpdating = true;
        try {
            if (args[2] != null) {
                // A downloader of another class ends in the ClassCastException handler, which only
                // logs.
                Downloader xChange = (HttpDownloader) args[2];
                // An event counts only when its exchange is the selected one, its URL contains
                // "ohlc" and its file name, minus its last four characters, equals the current
                // row's name ignoring case.
                if (selectedExchange != null
                        && selectedExchange.equalsIgnoreCase(xChange.getExchange())
                        && tableModel.getFileListItem(currentRow).getFileName().equalsIgnoreCase(xChange.getmFileName().substring(0, xChange.getmFileName().length() - 4))
                        && xChange.getURL().contains("ohlc")) {
                    tableModel.getFileListItem(currentRow).setProgress(xChange.getProgress());
                    // Downloader state maps to row status: 1 to 4, 2 to 2, 3 to 1 with progress
                    // reset, row unchecked and repainting stopped, 4 to 3 with progress reset;
                    // other states change only the progress.
                    switch (xChange.getState()) {
                        case 1:
                            tableModel.getFileListItem(currentRow).setDownload((short) 4);
                            break;
                        case 2:
                            tableModel.getFileListItem(currentRow).setDownload((short) 2);
                            break;
                        case 3:
                            tableModel.getFileListItem(currentRow).setDownload((short) 1);
                            tableModel.getFileListItem(currentRow).setProgress(0);
                            tableModel.getFileListItem(currentRow).setChecked(false);
                            tableUpdating = false;
                            break;
                        case 4:
                            tableModel.getFileListItem(currentRow).setDownload((short) 3);
                            tableModel.getFileListItem(currentRow).setProgress(0);
                            break;
                    }
                    tableModel.fireTableDataChanged();
                    // Runs for every matching event, not only when a file completes.
                    HistoryDataManager3.saveOhlc(xChange.getExchange());
                }
                // Runs for any event that carries a downloader, matched or not.
                updateDownloadStatus();
            }
        } catch (ClassCastException e) {
            DFNLogger.getSharedInstance();
            DFNLogger.debug(OHLC15BacklogDownloaderUI.class, "ClassCastException in update " + e);
        } catch (Exception e) {
            DFNLogger.getSharedInstance();
            DFNLogger.debug(OHLC15BacklogDownloaderUI.class, "Exception in update " + e);
        }
    }

    /**
     * Only the text FILES_UPDATED acts, reloading the list for the selected exchange.
     */
    public void update(DfnObservable o, Object obj) {
        String status = obj.toString();
        if (status.equals("FILES_UPDATED")) {
            updateFileList();
        }
    }

    /**
     * Ends RepaintLoop at its next check; the plugin calls this when it closes.
     */
    public void stopTableUpdate() {
    	tableUpdating = false;
    }
}
