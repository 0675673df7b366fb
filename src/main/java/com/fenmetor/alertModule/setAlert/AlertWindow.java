/*
 * Hosts an alert window with a tab for creating alerts and a tab summarising them, a status line,
 * an active-alert counter for the selected symbol, and a symbol search overlaid on the glass pane.
 * setStatus must run first: it builds both tab helpers, restores their table layouts, registers a
 * three-second refresh, builds the UI and applies the initial symbol. Symbol changes from the
 * search field or a link group go through fireSymbolChanged to SetAlert and the counter. Each
 * refresh redraws the visible tab, recounts alerts and ages out status text, and getStatus writes
 * layouts and frame size back as JSON.
 */
package com.fenmetor.alertModule.setAlert;

import com.fenmetor.alertModule.Alert;
import com.fenmetor.alertModule.AlertStore;
import com.fenmetor.alertModule.RequestHandler;
import com.fenmetor.alertModule.StatusBarUpdate;
import com.fenmetor.alertModule.alertSummary.AlertSummary;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AlertWindow extends AbstractPlugin implements SymbolSearchEventListener, UpdatableTable,Linkable,Themeable,DfnEventListener,StatusBarUpdate {

    private String currentlySelectedKey = "";
    private int insType;
    /**
     * Fetched once when the class loads and shared by every window, including the static
     * resetStore.
     */
    private static AlertStore alertStore = (AlertStore) DataStoreContext.get(AlertStore.ID);
    private LinkedHashMap<String, Alert> store;
    private ArrayList<Alert> activeAlertsStore;
    private AlertWindow plugin = null;
    SetAlert setAlert;
    AlertSummary alertsSummary;
    private AlertSavedData alertSaveData;

    JTabbedPane tabbedPane;

    private JLabel countLbl;
    private JLabel statusLbl;
    SymbolSearchUI symbolSearch;

    private DfnTableObject setAlertTbl;
    private DfnTableObject alertSummaryTbl;

    private JLabel iconLbl;
    private ImageIcon alertActiveImg;
    private ImageIcon alertInActiveImg;

    /**
     * Counts refresh ticks since a status message was last seen, so updateTable can clear it after
     * a few cycles.
     */
    private int alertStatusLiveTime = 0;
    private AssetClass assetClass;

    @Override
    public void setStatus(Object[] pluginSet) {
        if(!RequestHandler.historyRequested){
            try {
                RequestHandler.sendAlertHistoryRequest();
            } catch (Exception e) {
                DFNLogger.error(AlertWindow.class, "",e);
            }
        }
        setAlert = new SetAlert(this);
        alertsSummary = new AlertSummary(this,setAlert);
        // pluginSet[0] carries the JSON written by getStatus, and pluginSet[5], read further down,
        // carries an optional starting symbol.
        String settingsStr = pluginSet[0].toString();
        if (!SharedMethods.isNullOrEmptyString(settingsStr)) {
            alertSaveData = new Gson().fromJson(settingsStr, AlertSavedData.class);

            String alertSummaryTableData = alertSaveData.getAlertSummaryTableFormat();
            String setAlertTableData = alertSaveData.getSetAlertTableFormat();

            // Each table layout is restored only when its own JSON string is present, so a missing
            // part leaves that table at whatever state its helper starts with.
            if (!SharedMethods.isNullOrEmptyString(alertSummaryTableData)) {
                DfnTableObject dfnTableObject = new Gson().fromJson(alertSummaryTableData, DfnTableObject.class);
                alertsSummary.setSavedTable(dfnTableObject);
            }
            if (!SharedMethods.isNullOrEmptyString(setAlertTableData)) {
                DfnTableObject dfnTableObject = new Gson().fromJson(setAlertTableData, DfnTableObject.class);
                setAlert.setSavedTable(dfnTableObject);
            }
        }
        // Layouts loaded by loadDefaultConfiguration are a fallback, applied only when the saved
        // settings did not already set that table.
        if(setAlertTbl!=null && !setAlert.isTableSet()){
            setAlert.setSavedTable(setAlertTbl);
        }
        if(alertSummaryTbl!=null && !alertsSummary.isTableSet()){
            alertsSummary.setSavedTable(alertSummaryTbl);
        }

        store = alertStore.getStore();
        Theme.getSharedInstance().registerComponent(this);
        addUpdatableTable(Constants.ThreadTypes.THREE_SECONDS, this);
        // createTabbedUI must come before the symbol is applied, because fireSymbolChanged ends in
        // updateStatus, which writes to statusLbl created there.
        createTabbedUI();
        try {
            if(pluginSet[5]!=null)
                fireSymbolChanged((SymbolSearchObject)pluginSet[5]);
        } catch (Exception e) {
            DFNLogger.error(AlertWindow.class, "",e);
        }
        symbolSearch.setCustomWaterMarkString("");

        // Also mirrors the current symbol into the search field, which createTabbedUI has just
        // created.
        if(getSymbolSearchedObject() !=null)
                symbolSearch.setSymbolSearchObject(getSymbolSearchedObject());
        ComboBoxCellRenderer.applyTheme();
        if(isDefaultSummary()){ // default summary view opens on the summary tab
            changeActiveTab("ALERT_SUMMARY");
            alertsSummary.updateFilterText(getSymbolSearchedObject());
        }
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {

        boolean isAlertResetRequired = false;

        if(WorkspaceContext.getWorkspaceSettingsObject().getisAlertExpChanged()){
            WorkspaceContext.getWorkspaceSettingsObject().setisAlertExpChanged(false);
            isAlertResetRequired = true;
        }

        AlertSavedData alertSavedData = new AlertSavedData();
        try {
            alertSavedData.setData(setAlert.getGsonString(),alertsSummary.getGsonString());
            if(parentComponentObject instanceof DesktopFrame){
                alertSavedData.setWidth(((DesktopFrame)parentComponentObject).getWidth());
                alertSavedData.setHeight(((DesktopFrame)parentComponentObject).getHeight());
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(),"",e);
        }
        if(isAlertResetRequired){
            WorkspaceContext.getWorkspaceSettingsObject().setisAlertExpChanged(isAlertResetRequired);
        }
        return new Object[]{new Gson().toJson(alertSavedData)};
    }

    public boolean closePlugin() {
        LinkStore.getSharedInstance().removePlug(this);
        return super.closePlugin();
    }

    public void reloadOnConnect() {
        RealTimePriceDataContext.sendAlertHistoryRequest();
    }

    /**
     * Reads the custom settings content named by getDefaultComponentName, parses it into saved
     * data and both table layouts, and records it as this plugin's default state; malformed JSON
     * is logged and leaves the fields as they were. The parsed tables are held in setAlertTbl and
     * alertSummaryTbl until setStatus applies them.
     */
    public void loadDefaultConfiguration() {
        try {
            if(!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String signSettings = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if(!SharedMethods.isNullOrEmptyString(signSettings)){
                    Gson gson = new Gson();
                    alertSaveData = gson.fromJson(signSettings,AlertSavedData.class);
                    setAlertTbl = gson.fromJson(alertSaveData.getSetAlertTableFormat(),DfnTableObject.class);
                    alertSummaryTbl = gson.fromJson(alertSaveData.getAlertSummaryTableFormat(),DfnTableObject.class);
                    WorkspaceContext.setDefaultState(this.getId(),alertSaveData);
                }

            }
        }
        catch (JsonSyntaxException e){
            DFNLogger.error(AlertWindow.class, " loadDefaultConfiguraion() ",e);
        }

    }

    @Override
    public AbstractPlugin createFreshCopy(String key, String uItoolbar) {
            // The copy shares this window's plugin and config beans under the new key, and first
            // looks for a default state already registered for that key.
            plugin = new AlertWindow();
            plugin.setBeans(getPluginBean(),getConfigBean());
            plugin.getPluginBean().setPluginID(key);
            plugin.alertSaveData = (AlertSavedData) WorkspaceContext.getDefaultState(key);
            if(alertSaveData == null) plugin.loadDefaultConfiguration();
            DFNLogger.log(AlertWindow.class,"Alert Loding");
            return plugin;
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject searchObject) {
        insType = searchObject.getInsType();
        assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(insType);
        currentlySelectedKey = searchObject.getSymbolKey();
        setSymbolSearchObject(searchObject);
        changeSymbolKey(currentlySelectedKey);
        setAlert.fireSymbolChanged(getSymbolSearchedObject());
        setActiveAlertsCount();
        updateStatus("", "");
    }

    /**
     * Builds the tab pane with set-alert at index 0 and summary at index 1; changeActiveTab,
     * updateTable and the listeners below rely on these indexes. Also builds the bottom bar, with
     * bold status text on the left and the alert count and icon on the right.
     */
    private final void createTabbedUI() {
        alertActiveImg = Theme.getImageIcon("alert/alert_available.png");
        alertInActiveImg = Theme.getImageIcon("alert/alert_noalert.png");
        setLayout(new BorderLayout());
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);

        JPanel tabSetAlert = setAlert.createUI();
        tabbedPane.addTab(Language.getString("ALERT_SET_ALERTS"), null, tabSetAlert);

        JPanel tabAlertSummary = alertsSummary.createUI();
        tabbedPane.addTab(Language.getString("ALERT_SUMMARY"), null, tabAlertSummary);
        add(tabbedPane, BorderLayout.CENTER);

        JPanel bottompanel = new JPanel(new BorderLayout());
        bottompanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
        bottompanel.setBorder(BorderFactory.createMatteBorder(1,0,0,0, Color.BLACK));
        statusLbl = new JLabel();
        Font font = statusLbl.getFont();
        DFNFont boldFont = new DFNFont(font.getFontName(), Font.BOLD, font.getSize());
        statusLbl.setFont(boldFont);
        statusLbl.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        bottompanel.add(statusLbl, BorderLayout.WEST);

        JPanel countPanel = new JPanel(new BorderLayout());
        iconLbl = new JLabel(alertInActiveImg);
        countLbl = new JLabel();
        countLbl.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 4));
        Font font2 = countLbl.getFont();
        DFNFont boldFont2 = new DFNFont(font2.getFontName(), Font.BOLD, font2.getSize());
        countLbl.setFont(boldFont2);
        countPanel.add(countLbl,BorderLayout.WEST);
        countPanel.add(iconLbl,BorderLayout.EAST);

        // Clicking the count or the icon jumps to the summary tab and filters it to the current
        // symbol.
        countLbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                tabbedPane.setSelectedIndex(1);
                alertsSummary.updateFilterText(getSymbolSearchedObject());
            }
        });
        iconLbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                tabbedPane.setSelectedIndex(1);
                alertsSummary.updateFilterText(getSymbolSearchedObject());
            }
        });
        bottompanel.add(countPanel,BorderLayout.EAST);
        add(bottompanel,BorderLayout.SOUTH);

        tabbedPane.getBoundsAt(0);

        // The search field sits on the glass pane rather than in the layout, so it floats over the
        // tab strip. Weights of 1.0 with fill NONE let the anchor push it into the top corner,
        // right for left-to-right languages and left for right-to-left ones, where the tabs are
        // mirrored as well.
        Container glass = (Container) getRootPane().getGlassPane();
        glass.setVisible(true);
        glass.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.NONE;

        gbc.insets = new Insets(2, 0, 0, 5);
        if (!Language.isLTR()) {
            gbc.anchor = GridBagConstraints.NORTHWEST;
            tabbedPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        } else {
            gbc.anchor = GridBagConstraints.NORTHEAST;
        }
        symbolSearch = new SymbolSearchUI();
        symbolSearch.setEnableOverlaySymbolDisplay(true);
        symbolSearch.addSymbolEventListener(this);

        glass.add(symbolSearch, gbc);

        // The search field is shown only on the set-alert tab; switching tabs also refreshes the
        // table that becomes visible.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (tabbedPane.getSelectedIndex() == 0) {
                    symbolSearch.setEnableDisable(true);
                    symbolSearch.setVisible(true);
                    setAlert.updateTable();
                } else if (tabbedPane.getSelectedIndex() == 1) {
                    symbolSearch.setEnableDisable(false);
                    symbolSearch.setVisible(false);
                    alertsSummary.updateTable();
                }
            }
        });
    }

    public void setSymbol(SymbolSearchObject searchObject){
        symbolSearch.setSymbolSearchObject(searchObject);

    }


    public void exitThread() {
    }

    public void cleanUpData(){
    }

    @Override
    public void eventOccurred(DfnEvent event, Object source) {


    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject searchObject) {

        changeSymbolKey(SharedMethods.getSymbolKey(searchObject.getSymbol(),searchObject.getExchange()
                ,searchObject.getContributorCode()));
        fireSymbolChanged(searchObject);
    }


    @Override
    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
        getComponentObject().setLinkGroup(linkGroup);
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return null;
    }

    /**
     * Acts only when the workspace flag says alert expiry settings changed: it empties the shared
     * store, calls RequestHandler.setHistoryRequested, asks for alert history again and clears the
     * flag.
     */
    public static void resetStore() {
        if (WorkspaceContext.getWorkspaceSettingsObject().getisAlertExpChanged()) {
            alertStore.resetStore();
            RequestHandler.setHistoryRequested();
            RealTimePriceDataContext.sendAlertHistoryRequest();
            WorkspaceContext.getWorkspaceSettingsObject().setisAlertExpChanged(false);
        }
    }

    @Override
    public void updateTable() {
        if (tabbedPane.getSelectedIndex() == 0) {
            setAlert.updateTable();
        }else if(tabbedPane.getSelectedIndex() == 1){
            alertsSummary.updateTable();
        }
        setActiveAlertsCount();

        // Creating and deleting messages stay until replaced, and other non-empty messages are
        // aged out. For example, after updateStatus sets a message with the counter at 0, ticks
        // one to three raise it to 3 and tick four clears the text, about twelve seconds later.
        // The counter resets only when it clears a message.
        if(statusLbl != null && !statusLbl.getText().equals(Language.getString("ALERT_CREATING_ALERT"))
                && !statusLbl.getText().equals(Language.getString("ALERT_DELETING_ALERT"))
                && !SharedMethods.isNullOrEmptyString(statusLbl.getText())){
            if(alertStatusLiveTime>2){  // clears the message after a few refresh cycles
                statusLbl.setText("");
                alertStatusLiveTime = 0;
            }else{
                alertStatusLiveTime++;
            }

        }
    }

    /**
     * Falls back to 620 by 320 when nothing was saved or loaded; a saved size of 0 is returned as
     * is.
     */
    public int getComponentWidth(){
        if(alertSaveData!=null){
            return alertSaveData.getWidth();
        }else{
            return 620;
        }
    }
    public int getComponentHeight(){
        if(alertSaveData!=null){
            return alertSaveData.getHeight();
        }else{
            return 320;
        }
    }

    public void applyTheme() {
        try {
            super.applyTheme();
            setAlert.applyTheme();
            alertsSummary.applyTheme();
        } catch (Exception e) {
            DFNLogger.error(AlertWindow.class, "applyTheme() error ", e);
        }
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/alert.png");
    }

    private final void setActiveAlertsCount(){
        // The count label, icon and tooltips change only when the list, the label and a selected
        // symbol all exist; otherwise they keep their previous state. With three alerts for a
        // symbol the tooltip reads "3", the plural text and the symbol, then a second line with
        // the click hint. With one alert it uses the singular text, and with none the plural text
        // without the hint.
        ArrayList<Alert> tempList = alertStore.getActiveAlertsForKey(getSymbolKey());
        String tooltip = "" ;
        if((tempList != null) && (countLbl != null) && getSymbolSearchedObject()!=null){
            countLbl.setText(tempList.size()+"");
            String newlineString = "<br>";
            String tooltipString = "<HTML>";
            if(tempList.size()>0){
                iconLbl.setIcon(alertActiveImg);
                if(tempList.size() == 1){
                    tooltipString = tooltipString + tempList.size() + " " + Language.getString("ALERT_TOOLTIP_ACTIVE_COUNT_ONE")  +
                            " " + getSymbolSearchedObject().getSymbol();
                }else{
                    tooltipString = tooltipString + tempList.size() + " " + Language.getString("ALERT_TOOLTIP_ACTIVE_COUNT") +
                            " " + getSymbolSearchedObject().getSymbol();
                }

                tooltipString = tooltipString + newlineString + Language.getString("ALERT_STATUS_CLICK_TO_VIEW") + "</HTML>";

            }else{
                iconLbl.setIcon(alertInActiveImg);
                tooltipString = tooltipString + tempList.size() + " " + Language.getString("ALERT_TOOLTIP_ACTIVE_COUNT") +
                                " " + getSymbolSearchedObject().getSymbol() + "</HTML>";

            }

            countLbl.setToolTipText(tooltipString);
            iconLbl.setToolTipText(tooltipString);
        }

    }

    /**
     * Accepts only "SET_ALERT" or "ALERT_SUMMARY"; any other name leaves the selected tab
     * unchanged.
     */
    public void changeActiveTab(String tabName){
        if(tabName.equals("SET_ALERT")){
            tabbedPane.setSelectedIndex(0);
        }else if(tabName.equals("ALERT_SUMMARY")){
            tabbedPane.setSelectedIndex(1);
        }
    }
    @Override
    public void updateStatus(String message, String success) {
    	
        statusLbl.setText(message);
        if(success.equals("GREEN")){
            statusLbl.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
        }else if(success.equals("RED")){
            statusLbl.setForeground(Theme.getColor("RED_FONT_COLOR"));
        }else{
            statusLbl.setForeground(Theme.getColor("foregroundColor"));
        }
    }

    @Override
    public void alertDeleted() {
        alertsSummary.updateTable();
        setActiveAlertsCount();
    }

    @Override
    public void alertCreated() {
        setAlert.resetWindow();
        alertsSummary.updateTable();
        setActiveAlertsCount();
    }

    /**
     * Holds the state Gson writes in getStatus and reads back in setStatus and
     * loadDefaultConfiguration: two table layouts as JSON strings plus the window width and
     * height, which default to 0.
     */
    class AlertSavedData
    {
        public AlertSavedData(){
        }

        public void setData(String setTableData, String alertSummaryData) {
            setSetAlertTableFormat(setTableData);
            setAlertSummaryTableFormat(alertSummaryData);
        }

        public String getSetAlertTableFormat() {
            return setAlertTableFormat;
        }

        public void setSetAlertTableFormat(String setAlertTableFormat) {
            this.setAlertTableFormat = setAlertTableFormat;
        }

        public String getAlertSummaryTableFormat() {
            return alertSummaryTableFormat;
        }

        public void setAlertSummaryTableFormat(String alertSummaryTableFormat) {
            this.alertSummaryTableFormat = alertSummaryTableFormat;
        }

        private String setAlertTableFormat;
        private String alertSummaryTableFormat;
        private int width;
        private int height;


        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
