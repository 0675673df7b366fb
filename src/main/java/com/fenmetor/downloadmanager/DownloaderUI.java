/*
 * Builds an abstract Swing panel for picking history files to download: an exchange combo box, a
 * table of DownloadFile rows backed by FileListTableModel with a checkbox in column 0, and
 * Download/Close buttons. Subclasses supply the column definition in tableObject, the column
 * arrangement, an optional period-selection panel and the actions for exchange changes and
 * downloads. Every widget's action command goes through actionPerformed, which dispatches to those
 * abstract methods. tableObject and option must be set before createUI or createDownloaderUI
 * builds the model. populateExchanges needs cmbexchange and tableModel, so it must run after
 * either builder. The header checkbox and the row checkboxes are kept in step by the header click
 * handler and updateTableHeaderCheckbox.
 */
package com.fenmetor.downloadmanager;

import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.marketdata.historydata.HistoryDownloadHandler;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TradeHistoryCheckBoxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TradeHistoryDateRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderWithCheckBoxRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.NestedTableHeader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.table.JTableHeader;

public abstract class DownloaderUI extends JPanel implements HistoryDownloadHandler, ActionListener, Themeable, Observer {

    protected JCheckBox chkAutoDownload;
    protected JButton btnDownload, btnClose;
    protected DFNComboBox cmbexchange;
    protected JPanel exchangePanel;
    protected JLabel exchangeLabel;

    /**
     * Key of the exchange chosen in cmbexchange; populateExchanges sets it, so it may still be
     * null when a builder passes it to the table model.
     */
    public String selectedExchange;
    protected DownloadPlugin parent;
    /**
     * createDownloaderUI groups these into btnOHLCgrp right after addPeriodSelectionPanel returns.
     * selectPeriodButton parses their names as integers.
     */
    public JRadioButton button1, button2, button3;

    protected JButton btnCustomDownload;
    public ButtonGroup btnOHLCgrp = new ButtonGroup();

    protected JLabel downloadOptionLabel;
    protected JLabel downloadStatusLabel;
    protected JPanel downloadOptionPanel;

    protected JLabel lblTitle;
    public int downloadPeriod;
    public DfnTable table;
    protected JTableHeader tableHeader;
    protected DfnTableObject tableObject;

    public FileListTableModel tableModel;
    protected TradeHistoryDateRenderer tableRenderer;
    protected TradeHistoryMouseListener listener;
    /**
     * Handed to the table model; null unless a subclass sets it. Only FIFTYMIN_INTRADAY changes
     * how the model formats dates.
     */
    protected FileListTableModel.DOWNLOAD_OPTIONS option = null;

    protected abstract void createTableObject();

    protected abstract void rearrangeColumns();

    protected abstract void addPeriodSelectionPanel();

    /**
     * Builds the simple layout: one column and four rows, filled in the order the exchange panel,
     * title, table and button panel are added; the table gets the 100% row.
     */
    protected void createUI(List<DownloadFile> dataObjList) {

        String[] cols = {"100%"};
        String[] rows = {"0", "0", "100%", "30"};
        FlexGridLayout formLayout = new FlexGridLayout(cols, rows, 0, 5);
        this.setLayout(formLayout);

        // tableObject must already be set here, because the model and the DfnTable both read their
        // columns from it.
        tableModel = new FileListTableModel(selectedExchange, tableObject, option);
        tableModel.setDataObjList(dataObjList);

        table = new DfnTable(tableObject, tableModel, null, false);

        table.sortColumn("DATE", true, false);
        table.getTable().setIntercellSpacing(new Dimension(0, 0));
        table.setOpaque(true);
        table.setMinimumSize(new Dimension(50, 0));
        table.getTable().setAutoscrolls(false);
        table.setAdjustRows(false);
        table.setShowTableMenuToolBar(true);
        // Selection colours match the normal colours so clicked rows don't look highlighted; the
        // column 0 checkbox is what shows a row's state.
        table.getTable().setSelectionBackground(table.getTable().getBackground());
        table.getTable().setSelectionForeground(table.getTable().getForeground());

        table.getTable().getTableHeader().getColumnModel().getColumn(0).setCellRenderer(new TradeHistoryCheckBoxRenderer());
        table.getTable().setNestedTableHeader(true);
        ((NestedTableHeader) table.getTable().getTableHeader()).setOriginalTableHeaderVisible(false);
        // Runs after the nested header is set up, so subclasses arrange columns against the header
        // that will actually be shown.
        rearrangeColumns();

        //--table header(checkbox)--
        table.getTable().getTableHeader().setResizingAllowed(false);
        table.getTable().getTableHeader().setDefaultRenderer(new DfnTableHeaderWithCheckBoxRenderer());
        // Clicking the checkbox header cell toggles every row at once, then repaints so the header
        // and the rows show the new state.
        table.getTable().getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getSource() instanceof CellStyleTableHeader) {
                    CellStyleTableHeader header = (CellStyleTableHeader) e.getSource();
                    Point point = e.getPoint();
                    int col = header.originalColumnAtPoint(point);
                    // Only the column whose header value is the literal "CHECK_BOX" reacts; clicks
                    // on any other header cell are ignored.
                    if (header.getColumnModel().getColumn(col).getHeaderValue().equals("CHECK_BOX")) {
                        if (table.getTable().getTableHeader().getDefaultRenderer() instanceof DfnTableHeaderWithCheckBoxRenderer) {
                            DfnTableHeaderWithCheckBoxRenderer rendr = (DfnTableHeaderWithCheckBoxRenderer) table.getTable().getTableHeader().getDefaultRenderer();
                            int state = rendr.getState();
                            // Cycles the header state: 0 goes to 1, 1 goes to 0, and the mixed
                            // state 2 goes to 0 because 2 + 1 > 1. So clicking a mixed header
                            // clears every row.
                            state = ((state + 1) > 1) ? 0 : (state + 1);
                            rendr.setState(state);

                            switch (state) {
                                case 0:
                                    changeCheckBoxValues(false);
                                    break;
                                case 1:
                                    changeCheckBoxValues(true);
                                    break;
                                default:
                                    break;
                            }
                            updateUI();
                        }
                    }
                }
            }
        });

        exchangePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 2));
        exchangeLabel = new JLabel(Language.getString("HISTORICAL_TNS_EXCHANGE"));
        cmbexchange = new DFNComboBox();
        // Selecting an exchange sends "EXCHANGE" to actionPerformed, which reloads the file list
        // and then resyncs the header checkbox.
        cmbexchange.addActionListener(this);
        cmbexchange.setActionCommand("EXCHANGE");
        cmbexchange.setPreferredSize(new Dimension(250, 25));
        exchangePanel.add(exchangeLabel);
        exchangePanel.add(cmbexchange);
        this.add(exchangePanel);

        String lTitle = Language.getString("DOWNLOAD_SPECIFIC_DATES");
        lblTitle = new JLabel(lTitle);        
        this.add(lblTitle);

        this.add(table);

        chkAutoDownload = new JCheckBox(Language.getString("HISTORICAL_TNS_AUTO_DOWNLOAD_RECENT_FILE"));
        chkAutoDownload.setActionCommand("AUTO");
        chkAutoDownload.addActionListener(this);

        JPanel panel1 = new JPanel();
        panel1.setLayout(new FlowLayout(FlowLayout.TRAILING));
        btnDownload = new JButton(Language.getString("HISTORICAL_TNS_DOWNLOAD"));
        btnDownload.setActionCommand("DOWNLOAD");
        btnDownload.addActionListener(this);
        btnClose = new JButton(Language.getString("HISTORICAL_TNS_CLOSE"));
        btnClose.setActionCommand("CLOSE");
        btnClose.addActionListener(this);

        panel1.add(btnDownload);
        panel1.add(btnClose);

        this.add(panel1);
        com.fenmetor.pro.shared.GUISettings.applyOrientation(this);
    }

    /**
     * Same table and header setup as createUI. It adds two extra fixed rows, for the download
     * status panel and for whatever addPeriodSelectionPanel adds, before the title, the table in
     * the 100% row and the buttons.
     */
    protected void createDownloaderUI(List<DownloadFile> dataObjList) {

        String[] cols = {"100%"};
        String[] rows = {"0", "0", "0", "0", "100%", "30"};
        FlexGridLayout formLayout = new FlexGridLayout(cols, rows, 0, 5);
        this.setLayout(formLayout);

        tableModel = new FileListTableModel(selectedExchange, tableObject, option);
        tableModel.setDataObjList(dataObjList);

        table = new DfnTable(tableObject, tableModel, null, false);

        table.sortColumn("DATE", true, false);
        table.getTable().setIntercellSpacing(new Dimension(0, 0));
        table.setOpaque(true);
        table.setMinimumSize(new Dimension(50, 0));
        table.getTable().setAutoscrolls(false);
        table.setAdjustRows(false);
        table.setShowTableMenuToolBar(true);
        table.getTable().setSelectionBackground(table.getTable().getBackground());
        table.getTable().setSelectionForeground(table.getTable().getForeground());

        table.getTable().getTableHeader().getColumnModel().getColumn(0).setCellRenderer(new TradeHistoryCheckBoxRenderer());
        table.getTable().setNestedTableHeader(true);
        ((NestedTableHeader) table.getTable().getTableHeader()).setOriginalTableHeaderVisible(false);
        rearrangeColumns();

        //--table header(checkbox)--
        table.getTable().getTableHeader().setResizingAllowed(false);
        table.getTable().getTableHeader().setDefaultRenderer(new DfnTableHeaderWithCheckBoxRenderer());
        table.getTable().getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getSource() instanceof CellStyleTableHeader) {
                    CellStyleTableHeader header = (CellStyleTableHeader) e.getSource();
                    Point point = e.getPoint();
                    int col = header.originalColumnAtPoint(point);
                    if (header.getColumnModel().getColumn(col).getHeaderValue().equals("CHECK_BOX")) {
                        if (table.getTable().getTableHeader().getDefaultRenderer() instanceof DfnTableHeaderWithCheckBoxRenderer) {
                            DfnTableHeaderWithCheckBoxRenderer rendr = (DfnTableHeaderWithCheckBoxRenderer) table.getTable().getTableHeader().getDefaultRenderer();
                            int state = rendr.getState();
                            state = ((state + 1) > 1) ? 0 : (state + 1);
                            rendr.setState(state);

                            switch (state) {
                                case 0:
                                    changeCheckBoxValues(false);
                                    break;
                                case 1:
                                    changeCheckBoxValues(true);
                                    break;
                                default:
                                    break;
                            }
                            updateUI();
                        }
                    }
                }
            }
        });

        //Exchange
        exchangePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 2));
        exchangeLabel = new JLabel(Language.getString("HISTORICAL_TNS_EXCHANGE"));
        cmbexchange = new DFNComboBox();
        cmbexchange.addActionListener(this);
        cmbexchange.setActionCommand("EXCHANGE");
        cmbexchange.setPreferredSize(new Dimension(260, 25));
        exchangePanel.add(exchangeLabel);
        exchangePanel.add(cmbexchange);
        this.add(exchangePanel);

        //Download Status
        JPanel downloadStatusPanel = new JPanel(new FormLayout("5dlu,fill:pref,pref:grow", "fill:pref,3dlu"));
        downloadStatusLabel = new JLabel();
        downloadStatusPanel.add(downloadStatusLabel, CC.xy(2, 1));
        this.add(downloadStatusPanel);

        //download button
        btnCustomDownload = new JButton(Language.getString("HISTORICAL_TNS_DOWNLOAD"));
        btnCustomDownload.setActionCommand("CUSTOM_DOWNLOAD");
        btnCustomDownload.addActionListener(this);

        addPeriodSelectionPanel();

        btnOHLCgrp.add(button1);
        btnOHLCgrp.add(button2);
        btnOHLCgrp.add(button3);

        String lTitle = Language.getString("DOWNLOAD_SPECIFIC_DATES");
        lblTitle = new JLabel(lTitle);        
        this.add(lblTitle);

        this.add(table);

        chkAutoDownload = new JCheckBox(Language.getString("HISTORICAL_TNS_AUTO_DOWNLOAD_RECENT_FILE"));
        chkAutoDownload.setActionCommand("AUTO");
        chkAutoDownload.addActionListener(this);

        //Buttons
        JPanel panel1 = new JPanel();
        panel1.setLayout(new FlowLayout(FlowLayout.TRAILING));
        btnDownload = new JButton(Language.getString("HISTORICAL_TNS_DOWNLOAD"));
        btnDownload.setActionCommand("DOWNLOAD");
        btnDownload.addActionListener(this);
        btnClose = new JButton(Language.getString("HISTORICAL_TNS_CLOSE"));
        btnClose.setActionCommand("CLOSE");
        btnClose.addActionListener(this);
        panel1.add(btnDownload);
        panel1.add(btnClose);
        this.add(panel1);

        com.fenmetor.pro.shared.GUISettings.applyOrientation(this);
    }

    /**
     * Each call replaces downloadOptionLabel and downloadOptionPanel with new instances but adds
     * neither to this panel; the caller must place downloadOptionPanel. The localized text is a
     * format pattern filled in with type.
     */
    protected void showDownloadCompleted(String type) {
        downloadOptionLabel = new JLabel();
        downloadOptionLabel.setIcon(com.fenmetor.pro.shared.Theme.getImageIcon("downloadmanager/tnsSaved-green.gif"));
        downloadOptionLabel.setText(String.format(com.fenmetor.pro.shared.Language.getString("HISTORICAL_TNS_DOWNLOAD_COMPLETED"), type));
        downloadOptionLabel.setForeground(com.fenmetor.pro.shared.Theme.getColor("GREEN_FONT_COLOR"));
        downloadOptionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 2));
        downloadOptionPanel.add(downloadOptionLabel);
    }

    /**
     * Returns true only when every file's download status equals 1. An empty list returns true,
     * since no file fails the check.
     */
    protected boolean isDownloadCompleted(List<DownloadFile> fileList) {
        for (DownloadFile file : fileList) {
            if (file.getDownload() != 1) {
                return false;
            }
        }
        return true;
    }

    public void populateVariables() {        
    }

    protected void updateDownloadStatus() {

    }

    /**
     * Fills cmbexchange and loads the file list for the first exchange. Returns false, after
     * showing an error dialog, when no exchange qualifies.
     */
    protected boolean populateExchanges() {

        List exchanges = ProUser.getSharedInstance().getDefaultExchangeList();
        List exchList = new ArrayList(exchanges.size());
        for (String exch : (List<String>) exchanges) {
            // Joins "description,code" so that sorting orders entries by long description.
            // Splitting on the comma later recovers the code at index 1 and the description at
            // index 0. For example, code X with description Alpha becomes "Alpha,X".
            exchList.add(ExchangeStore.getSharedInstance().getExchange(exch).getLongDescription() + "," + exch);
        }
        Collections.sort(exchList);

        for (String exch : (List<String>) exchList) {
            // Only exchanges with feature 7 enabled go into the combo box, keyed by code and shown
            // by description.
            if (FeatureRegistry.getSharedInstance().isFeatureEnable(exch.split(",")[1], 7)) {
                cmbexchange.addItem(new KeyValue(exch.split(",")[1], exch.split(",")[0]));
            }
        }

        // A JComboBox selects the first item added to an empty default model, so this is null only
        // when no exchange passed the feature check.
        KeyValue exchange = (KeyValue) cmbexchange.getSelectedItem();
        if (exchange == null) {
            JOptionPane.showMessageDialog(null, Language.getString("WINDOW_TYPE_UNAVAILABLE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        selectedExchange = (String) exchange.getKey();
        // Replaces the model's rows with the trade file list for the selected exchange;
        // fireTableDataChanged makes the table re-query rows and values.
        tableModel.setDataObjList(HistoryDataManager3.getTradeFilesList(selectedExchange));
        tableModel.fireTableDataChanged();
        
        return true;
    }

    public void applyTheme() {                
    }

    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }

    /**
     * The listener is installed only once. Later calls are ignored, even with a different parent
     * or historyType.
     */
    public void setTableMouseListener(DownloadPlugin parent, HistoryDataType historyType) {
        if (listener == null) {
            listener = new TradeHistoryMouseListener(table, parent, historyType);
            table.getTable().addMouseListener(listener);
        }
    }

    /**
     * Selects the button whose name, parsed as an int, equals the status stored for dataType. For
     * example, a button named "2" is selected when the map holds 2. If the map lacks dataType, no
     * button changes; a non-numeric name throws NumberFormatException.
     */
    public void selectPeriodButton(ButtonGroup btnGrp, HistoryDataType dataType) {
        for (Enumeration e = btnGrp.getElements(); e.hasMoreElements();) {
            AbstractButton radioBtn = (AbstractButton) e.nextElement();
            
            if (HistoryDataManager3.getDownloadStatusMap().containsKey(dataType)) {
                int val = Integer.parseInt(radioBtn.getName());
                int value = HistoryDataManager3.getDownloadStatusMap().get(dataType);
                if (val == value) {
                    radioBtn.setSelected(true);
                    return;
                }
            }
        }
    }

    /**
     * Routes widget commands to subclass hooks; "AUTO" from chkAutoDownload deliberately does
     * nothing.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals("EXCHANGE")) {
            updateFileList();
            // Runs after updateFileList so the header state reflects the new rows.
            updateTableHeaderCheckbox();
        } else if (e.getActionCommand().equals("DOWNLOAD")) {
            download();
        } else if (e.getActionCommand().equals("CLOSE")) {
            closePlugin();
        } else if (e.getActionCommand().equals("AUTO")) {

        } else if (e.getActionCommand().equals("CUSTOM_DOWNLOAD")) {
            customDownload();
        }
    }

    /**
     * Assumes the Swing parent is an AbstractPlugin; any other parent causes a ClassCastException.
     */
    private void closePlugin() {
        ((AbstractPlugin) this.getParent()).closePluginWithParent();
    }

    public abstract void setParentPlugin(DownloadPlugin parent);

    /**
     * Writes column 0 of each row through the model, so each row fires its own update events.
     */
    final void changeCheckBoxValues(boolean isSelected) {

        for (int i = 0; i < tableModel.getRowCount(); i++) {
            tableModel.setValueAt(isSelected, i, 0);
        }
    }

    /**
     * Sets the header checkbox to 1 when every row is checked, 0 when none is, and 2 when mixed.
     * For example, rows true and false clear both flags, giving 2. An empty table gives 0, because
     * checked is cleared explicitly while the loops don't run.
     */
    public void updateTableHeaderCheckbox() {
        boolean checked = true;
        boolean unchecked = true;

        if (table.getModel().getRowCount() == 0) {
            checked = false;
            unchecked = true;
        }

        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            if (!(Boolean) table.getModel().getValueAt(i, 0)) {
                checked = false;
                break;
            }
        }

        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            if ((Boolean) table.getModel().getValueAt(i, 0)) {
                unchecked = false;
                break;
            }
        }

        // Assumes the default header renderer is the checkbox renderer installed by createUI or
        // createDownloaderUI.
        DfnTableHeaderWithCheckBoxRenderer rendr = (DfnTableHeaderWithCheckBoxRenderer) table.getTable().getTableHeader().getDefaultRenderer();
        if (checked) { // all are checked
            rendr.setState(1);
        } else if (unchecked) { // all are unchecked
            rendr.setState(0);
        } else { // mixed
            rendr.setState(2);
        }

        updateUI();
    }

    public abstract void updateFileList();

    public abstract void download();

    public abstract void customDownload();
}
