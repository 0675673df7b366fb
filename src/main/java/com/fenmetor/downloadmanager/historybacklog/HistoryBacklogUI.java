/*
 * Swing panel of the download manager that lists one exchange's history CSV files, lets the user
 * tick files or pick a period, and tracks download progress per row. The constructor loads the CSV
 * history, registers with HistoryDataManager3, builds the table, wires the period radio buttons to
 * a PeriodSelectionListener and starts a TableRepaintTask. Downloads run on background threads
 * (CustomSelectionDownloadTask, PeriodDownloadTask) that share downloadLock and the static
 * currentRow. Progress comes back through update(Observable, Object), which writes the downloader
 * state onto the row at currentRow and saves that exchange's CSV list.
 */
package com.fenmetor.downloadmanager.historybacklog;

import com.fenmetor.downloadmanager.DownloadPlugin;
import com.fenmetor.downloadmanager.DownloaderUI;
import com.fenmetor.downloadmanager.FileListTableModel.DOWNLOAD_OPTIONS;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryRange;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;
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
import java.util.List;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class HistoryBacklogUI extends DownloaderUI implements DfnObserver {
    /**
     * The most recently built panel. Both download tasks register this object as an observer of
     * HistoryDataHelper.
     */
    static HistoryBacklogUI instance;
    private static boolean initialized = false;
    /**
     * Row index the running CustomSelectionDownloadTask is working on. update(Observable, Object)
     * reads it to find the row a progress event applies to.
     */
    static int currentRow = 0;
    private static DownloadFile currentItem;
    /**
     * Lock object shared by both download tasks, so only one download run proceeds at a time.
     */
    static String downloadLock = "HISTORY_DOWN_LOCK";
    /**
     * Keeps the TableRepaintTask loop alive. It is cleared by stopTableUpdate and by a downloader
     * state 3 event.
     */
    boolean updating;
    ActionListener periodListener = new PeriodSelectionListener(this);

    /**
     * Builds a new panel on every call and replaces the static instance, so later download tasks
     * register the newest panel as observer.
     */
    public static HistoryBacklogUI getInstance() {
        instance = new HistoryBacklogUI();
        return instance;
    }

    /**
     * Order matters here. loadCsvHistory sets selectedExchange before createDownloaderUI reads
     * that exchange's file list, and updating is set true just before the repaint thread starts,
     * because that thread exits as soon as it reads false.
     */
    private HistoryBacklogUI() {
        option = DOWNLOAD_OPTIONS.HISTORY;
        Theme.getSharedInstance().registerComponent(this);
        loadCsvHistory();
        HistoryDataManager3.addObserver(this);
        createTableObject();
        createDownloaderUI(HistoryDataManager3.getSortedHistoryCSVFilesList(selectedExchange));
        initPeriodButtons();
        populateExchanges();
        this.updating = true;
        new Thread(new TableRepaintTask(this)).start();
    }

    /**
     * Initialises the CSV history in HistoryDataManager3, refreshes the table, then takes the
     * exchange last selected for HISTORY data.
     */
    private final void loadCsvHistory() {
        HistoryDataManager3.initCSVHistory();
        reloadFiles();
        selectedExchange = HistoryDataManager3.getSelectedExchange(HistoryDataType.HISTORY);
    }

    /**
     * Each radio button carries its HistoryRange value as its component name, but the listener
     * decides downloadPeriod by comparing event sources.
     */
    private final void initPeriodButtons() {
        button1.setText(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_5YEARS"));
        button2.setText(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_10YEARS"));
        button3.setText(Language.getString("PREFERENCES_MARKET_DATA_HISTORY_FULL"));
        button1.addActionListener(this.periodListener);
        button2.addActionListener(this.periodListener);
        button3.addActionListener(this.periodListener);
        button1.setName(Integer.toString(HistoryRange.FIVE_YEARS.Value()));
        button2.setName(Integer.toString(HistoryRange.TEN_YEARS.Value()));
        button3.setName(Integer.toString(HistoryRange.ALL_HISTORY.Value()));
        selectPeriodButton(btnOHLCgrp, HistoryDataType.HISTORY);
        lblTitle.setText(Language.getString("DM_DOWNLOAD_SPECIFIC_YEARS"));
    }

    /**
     * The two empty arguments have no effect, because processFiles only calls updateFileList.
     */
    private final void reloadFiles() {
        processFiles("", "");
    }

    @Override
    protected void createTableObject() {
        tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("DOWNLOAD_MANAGER_OHLC");
    }

    /**
     * Groups the CHK, DATE, SIZE, STATUS and PROGRESS columns under translated header labels, with
     * STATUS and PROGRESS sharing one group. The casts require the table header to be a
     * NestedTableHeader.
     */
    @Override
    protected void rearrangeColumns() {
        TableColumnGroup chk = new TableColumnGroup(Language.getString("CHECK_BOX"));
        TableColumnGroup month = new TableColumnGroup(Language.getString("DOWNLOAD_MANAGER_MONTH"));
        TableColumnGroup size = new TableColumnGroup(Language.getString("HISTORICAL_TNS_SIZE"));
        TableColumnGroup status = new TableColumnGroup(Language.getString("HISTORICAL_TNS_STATUS"));
        chk.add(this.table.getTable().getColumn("CHK"));
        month.add(this.table.getTable().getColumn("DATE"));
        size.add(this.table.getTable().getColumn("SIZE"));
        status.add(this.table.getTable().getColumn("STATUS"));
        status.add(this.table.getTable().getColumn("PROGRESS"));
        ((NestedTableHeader) this.table.getTable().getTableHeader()).addColumnGroup(chk);
        ((NestedTableHeader) this.table.getTable().getTableHeader()).addColumnGroup(month);
        ((NestedTableHeader) this.table.getTable().getTableHeader()).addColumnGroup(size);
        ((NestedTableHeader) this.table.getTable().getTableHeader()).addColumnGroup(status);
    }

    @Override
    public void setParentPlugin(DownloadPlugin parentPlugin) {
        this.parent = parentPlugin;
    }

    /**
     * Each default exchange becomes a "long description,code" string so that sorting orders the
     * list by description. The string is then split back on the comma into a KeyValue keyed by the
     * code; for example "Alpha Market,ABC" gives key ABC and value Alpha Market. An empty combo
     * shows an error dialog, any exception while reading the key is logged, and the method returns
     * true in every case.
     */
    @Override
    protected boolean populateExchanges() {
        List<String> availableExchanges = ProUser.getSharedInstance().getDefaultExchangeList();
        List<String> tmpList = new ArrayList(availableExchanges.size());
        for (String exchange : availableExchanges) {
            tmpList.add(ExchangeStore.getSharedInstance().getExchange(exchange).getLongDescription() + "," + exchange);
        }
        Collections.sort(tmpList);
        for (String sortedExchange : tmpList) {
            cmbexchange.addItem(new KeyValue(sortedExchange.split(",")[1], sortedExchange.split(",")[0]));
        }

        KeyValue selectedItem = (KeyValue) cmbexchange.getSelectedItem();

        if (selectedItem == null) {
            JOptionPane.showMessageDialog(null, Language.getString("WINDOW_TYPE_UNAVAILABLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }
        try {
            selectedExchange = (String) selectedItem.getKey();
            tableModel.setDataObjList(HistoryDataManager3.getSortedHistoryCSVFilesList(selectedExchange));
            tableModel.fireTableDataChanged();
        } catch (Exception e) {
            DFNLogger.error(HistoryBacklogUI.class, "", e);
        }

        return true;
    }

    @Override
    public void populateVariables() {
        btnDownload.setText(Language.getString("HISTORICAL_TNS_DOWNLOAD_SELECTED_YEARS"));
        updateDownloadStatus();
    }

    /**
     * Finds the last file in the sorted list that comes before the first file with code 0, 2 or 3,
     * and shows its name; if the first file already has such a code, nothing is shown. When that
     * file is the list's final entry, the completed message appears. Example: codes 1,1,0 show the
     * second file, while codes 1,1,1 show the third and report completion.
     */
    @Override
    protected void updateDownloadStatus() {
        List<DownloadFile> fileList = HistoryDataManager3.getSortedHistoryCSVFilesList(selectedExchange);

        if (fileList.size() > 0) {
            DownloadFile lastItem = null;
            for (DownloadFile downloadFile : fileList) {
                if (downloadFile.getDownload() == 0 || downloadFile.getDownload() == 2 || downloadFile.getDownload() == 3)
                    break;
                lastItem = downloadFile;
            }
            if (lastItem == null) {
                return;
            }
            try {
                String currentItemFile = lastItem.getFileName();
                downloadStatusLabel.setText(String.format(
                        Language.getString("DOWNLOAD_OPTION_DOWNLOAD_STATUS"),
                        Language.getString("PREFERENCES_MARKET_DATA_HISTORY"),
                        currentItemFile
                ));
            } catch (Exception e) {
                DFNLogger.error(HistoryBacklogUI.class, "downloadStatusLabel update ", e);
            }
            if (lastItem.equals(fileList.get(fileList.size() - 1))) {
                showDownloadCompleted(Language.getString("PREFERENCES_MARKET_DATA_HISTORY"));
            }
        }
    }

    /**
     * Runs the ticked-file download on a new thread so the Swing event thread is not blocked.
     */
    @Override
    public void download() {
        new Thread(new CustomSelectionDownloadTask(this), "History-Backlog ").start();
    }

    @Override
    public void updateFileList() {
        // With no combo nothing happens. Otherwise the table model is rebound to the selected
        // exchange's sorted files and the status label is refreshed.
        if (cmbexchange != null) {
            selectedExchange = (String) ((KeyValue) cmbexchange.getSelectedItem()).getKey();
            this.tableModel.setExchange(this.selectedExchange);
            this.tableModel.setDataObjList(HistoryDataManager3.getSortedHistoryCSVFilesList(selectedExchange));
            this.tableModel.fireTableDataChanged();
            updateDownloadStatus();
        }
    }

    @Override
    public void processFiles(String exchange, String selection) {
        updateFileList();
    }

    /**
     * Starts a download of the chosen period for every default exchange on a new thread.
     */
    @Override
    public void customDownload() {
        new Thread(new PeriodDownloadTask(this), "History_custom--Backlog ").start();
    }

    /**
     * If every file is already downloaded, only the completed message is added. Otherwise the
     * panel shows the last file's name and the three period buttons, with the custom download
     * button below the third; an empty list makes get(size - 1) throw inside the try.
     */
    @Override
    protected void addPeriodSelectionPanel() {
        button1 = new JRadioButton();
        button2 = new JRadioButton();
        button3 = new JRadioButton();
        List fileList = HistoryDataManager3.getSortedHistoryCSVFilesList(selectedExchange);
        if (isDownloadCompleted(fileList)) {
            showDownloadCompleted(Language.getString("PREFERENCES_MARKET_DATA_HISTORY"));
            add(downloadOptionPanel);
        } else {
            try {
                downloadOptionLabel = new JLabel();
                String currentItemFile = ((DownloadFile) fileList.get(fileList.size() - 1)).getFileName();
                downloadOptionLabel.setText("    " + String.format(Language.getString("HISTORICAL_TNS_DOWNLOAD_OPTION"), currentItemFile));
            } catch (Exception e) {
                // with no files listed the label stays without text
            }

            JPanel temp = new JPanel(new FormLayout("5dlu,fill:pref,18dlu,fill:pref,20dlu,fill:pref,5dlu:grow", "2dlu,fill:pref,fill:pref"));
            temp.add(this.button1, CC.xy(2, 2));
            temp.add(this.button2, CC.xy(4, 2));
            temp.add(this.button3, CC.xy(6, 2));
            temp.add(btnCustomDownload, CC.xy(6, 3));
            downloadOptionPanel = new JPanel(new BorderLayout());
            downloadOptionPanel.add(this.downloadOptionLabel, "Center");
            downloadOptionPanel.add(temp, "South");
            add(downloadOptionPanel);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The packet is an Object array whose third element is the downloader. Events for another
        // exchange, another file, or a URL without "history" change no row but still refresh the
        // status label.
        Object[] packet = (Object[]) arg;
        this.updating = true;

        try {
            if (packet[2] != null) {
                Downloader obj = (HttpDownloader) packet[2];
                if ((selectedExchange != null) && (selectedExchange.equalsIgnoreCase(obj.getExchange()))) {
                    // Matching uses the downloader's file name minus its last four characters, so
                    // "ABC2010.csv" matches a row named "ABC2010", ignoring case.
                    if ((((tableModel.getFileListItem(currentRow).getFileName().equalsIgnoreCase(obj.getmFileName().substring(0, obj.getmFileName().length() - 4)))) &&
                            (obj.getURL().contains("history")))) {
                        tableModel.getFileListItem(currentRow).setProgress(obj.getProgress());
                        // Maps downloader state to row code. State 2 gives 2 and state 1 gives 4.
                        // State 3 gives 1, resets progress, unticks the row and stops the repaint
                        // loop. State 4 gives 3 and resets progress. Any other state changes only
                        // the progress.
                        switch (obj.getState()) {
                            case 2:
                                tableModel.getFileListItem(currentRow).setDownload((short) 2);
                                break;
                            case 1:
                                tableModel.getFileListItem(currentRow).setDownload((short) 4);
                                break;
                            case 3:
                                tableModel.getFileListItem(currentRow).setDownload((short) 1);
                                tableModel.getFileListItem(currentRow).setProgress(0);
                                tableModel.getFileListItem(currentRow).setChecked(false);
                                this.updating = false;
                                break;
                            case 4:
                                tableModel.getFileListItem(currentRow).setDownload((short) 3);
                                tableModel.getFileListItem(currentRow).setProgress(0);
                        }
                        tableModel.fireTableDataChanged();
                        // The exchange's CSV list is saved after each matching event, so row codes
                        // persist.
                        HistoryDataManager3.saveHistoryCSV(obj.getExchange());
                    }
                }
                updateDownloadStatus();
            }
        } catch (ClassCastException e) {
            DFNLogger.getSharedInstance();
            DFNLogger.debug(HistoryBacklogUI.class, "ClassCastException in update " + e);
        } catch (Exception e) {
            DFNLogger.getSharedInstance();
            DFNLogger.debug(HistoryBacklogUI.class, "Exception in update " + e);
        }
    }

    @Override
    public void update(DfnObservable observable, Object obj) {
        // Only the FILES_UPDATED notification reloads the table.
        if (obj.toString().equals("FILES_UPDATED")) {
            updateFileList();
        }
    }

    /**
     * Called when the plugin closes. The repaint thread exits after its current one-second sleep.
     */
    public void stopTableUpdate() {
        this.updating = false;
    }
}
