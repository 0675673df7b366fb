/*
 * Shows a modal wizard that collects watchlist settings on a first details page, optionally a
 * column-selection page and a symbol-source page, then opens and configures a watchlist module.
 * Every page is a card in one CardLayout, and all pages are handed the same WatchlistWizardModel.
 * On each OK press the visible page is validated and its model is taken over. toggleOkBtn then
 * compares the number of extra pages the model needs with pageIndex to decide whether to advance
 * or finish. Finishing builds a WatchlistDefinition from the model, launches the matching module
 * through ModuleLauncher, renames the plugin and saves its workspace container.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.multicolumnwatchlist.MultiColumnWatchlistPlugin;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.IPluginNameChanger;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CreationWizardDialog extends JDialog implements ActionListener {
    private JButton okButton;
    private JButton cancelButton;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * Replaced by the visible page's getModel() on every OK press, so later pages and
     * createWatchlist read whatever that page returned.
     */
    private WatchlistWizardModel model;

    /**
     * Counts the pages advanced past the first one; it starts at 0 and only increases, and
     * toggleOkBtn subtracts it from the number of extra pages.
     */
    private int pageIndex = 0;

    private static CreationWizardDialog sharedWindow;

    /**
     * Each call builds a new dialog with an empty model and overwrites the static field, so no
     * wizard state carries over between calls.
     */
    public static synchronized CreationWizardDialog getSharedWindow() {
       sharedWindow = new CreationWizardDialog();
       return sharedWindow;
    }

    private CreationWizardDialog() {
        super(UIContext.getFrame(), Language.getString("WL_CREATION_WZD"), true);
        setLayout(new BorderLayout());
        this.model = new WatchlistWizardModel();
        initLayout();    
        GUISettings.applyOrientation(this);
        // This replaces the plain modality requested in the super call, so only windows in the
        // owner frame's document are blocked.
        this.setModalityType(ModalityType.DOCUMENT_MODAL);
        // The window's close box disposes the dialog, while Cancel and finishing only hide it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack runs after initLayout, so the card panel's 450x250 preferred size replaces the
        // 250x250 set there.
        pack();
        toFront();
    }
    
    private final void initLayout() {
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.setPreferredSize(new Dimension(450, 250));
        
        // Add first page
        WizardPanel wlDetailsPanel = new WatchlistDetailsPanel(this);
        wlDetailsPanel.setDataModel(model);
        // Cards are registered under WizardPage ids, and actionPerformed shows pages by those same
        // ids.
        cardPanel.add(wlDetailsPanel.buildPanel(), WizardPage.FIRST_PAGE.getId());
        addWizardPages();

        // it is the first page that needs to be shown
        cardLayout.show(cardPanel, WizardPage.FIRST_PAGE.getId());
        add(cardPanel, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        // Overridden by pack() in the constructor; later pages resize the dialog explicitly in
        // actionPerformed.
        setSize(new Dimension(250, 250));
    }

    private final JPanel createButtonPanel() {
        JPanel buttonPanel;
        // The growing 120dlu first column pushes the buttons to the right: OK goes in column 2 and
        // Cancel in column 4, with 2dlu gaps, and row 2 sits between 2dlu margins.
        buttonPanel = new JPanel(new FormLayout("120dlu:grow,fill:pref:grow(0),2dlu,fill:pref:grow(0),2dlu", // columns
                "2dlu,fill:pref:grow,2dlu")); // rows
        okButton = new JButton(Language.getString("WL_CREATION_OK_BTN"));
        cancelButton = new JButton(Language.getString("WL_CREATION_CANCEL_BTN"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        okButton.setPreferredSize(new Dimension(50, 25));
        cancelButton.setPreferredSize(new Dimension(50, 25));
        buttonPanel.add(okButton, CC.xy(2, 2));
        buttonPanel.add(cancelButton, CC.xy(4, 2));
        return buttonPanel;
    }

    private final void addWizardPages() {
        // Each page gets the same model instance as the first page before its panel is built.
        WizardPanel colSelectionPage = new ColumnSelectionPage(this);
        colSelectionPage.setDataModel(model);
        cardPanel.add(colSelectionPage.buildPanel(), WizardPage.CUSTOM_COLUMNS.getId());
        
        WizardPanel firstPage = new CreationWizardPage(this);
        firstPage.setDataModel(model);
        cardPanel.add(firstPage.buildPanel(), WizardPage.CONDITIONAL_SYMBOLS.getId());

        WizardPanel sectorsPage = new MarketChooserPanel(this);
        sectorsPage.setDataModel(model);
        cardPanel.add(sectorsPage.buildPanel(), WizardPage.SECTORS_SYMBOLS.getId());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == okButton){
            // CardLayout makes only the current card visible, so the first visible WizardPanel
            // child is the page being shown.
            Component[] comps = cardPanel.getComponents();
            for(Component comp : comps){
                if(comp.isVisible() && comp instanceof WizardPanel){
                    // A failed validation leaves the page, pageIndex and the model untouched.
                    if(!((WizardPanel)comp).isValidationSuccess()){
                        return;
                    }
                    //set latest data before going to next page
                    model = ((WizardPanel)comp).getModel();
                    break;
                }
            }
            // show appropriate panel depending on user selection
            if(toggleOkBtn(false) > 0){
                // The column page can only follow the first page; once pageIndex is above 0, the
                // choice falls through to the symbol-source pages.
                if (pageIndex == 0 && model.getColumnTypes() == WatchlistColumnType.CUSTOM_COLUMNS) {
                    cardLayout.show(cardPanel, WizardPage.CUSTOM_COLUMNS.getId());
                    setSize(new Dimension(550, 400));
                } else if (model.getSymbolsTypes() == WatchlistSymbolsType.SECTORS_SYMBOLS) {
                    cardLayout.show(cardPanel, WizardPage.SECTORS_SYMBOLS.getId());
                    setSize(new Dimension(400, 480));
                } else if (model.getSymbolsTypes() == WatchlistSymbolsType.ASSET_CLASS_SYMBOLS) {
                    cardLayout.show(cardPanel, WizardPage.ASSETS_SYMBOLS.getId());
                } else if(model.getSymbolsTypes() == WatchlistSymbolsType.CONDITIONAL_SYMBOLS){
                    cardLayout.show(cardPanel, WizardPage.CONDITIONAL_SYMBOLS.getId());
                    setSize(new Dimension(700, 350));
                }
                
                // After switching cards, the newly visible page is notified so it can refresh from
                // the model.
                Component[] comps1 = cardPanel.getComponents();
                for(Component comp : comps1){
                    if(comp.isVisible() && comp instanceof WizardPanel){
                        ((WizardPanel)comp).onPageShown();
                        break;
                    }
                    
                }

                pageIndex++;
                // Runs after pageIndex is incremented, so the label reads OK exactly when no pages
                // remain.
                toggleOkBtn(true);
            }else{
                // Hides the dialog before the watchlist is opened; the dialog is not disposed
                // here.
                setVisible(false);
                createWatchlist();
            }
        } else {
            // Any other source, in practice Cancel, hides the dialog without creating anything.
            setVisible(false);
        }
    }

    /**
     * Returns the number of extra pages still to be shown; optionally updates the OK button text.
     */
    public int toggleOkBtn(boolean setTxt){
        // At most 2: one page for custom columns and one for a sectors, asset-class or conditional
        // symbol source. Other symbol types add nothing, since the switch has no default. The
        // symbols type must be set, because a switch on a null enum throws NullPointerException.
        int finalPages = 0;
        
        if(model.getColumnTypes() == WatchlistColumnType.CUSTOM_COLUMNS){
            finalPages++;
        }
        
        switch(model.getSymbolsTypes()){
        case SECTORS_SYMBOLS:
        case ASSET_CLASS_SYMBOLS:
        case CONDITIONAL_SYMBOLS:
            finalPages++;
        }
        
        int pageDiff = finalPages - pageIndex;
        
        if(setTxt){
            if(pageDiff == 0){
                this.okButton.setText(Language.getString("WL_CREATION_OK_BTN"));
            } else {
                this.okButton.setText(Language.getString("WL_CREATION_NEXT_BTN"));
            }
        }
        return pageDiff;
    }


    @Override
    public void setVisible(boolean b) {
        if(b){
            // Centers the dialog on the current screen before it is shown, so every show is
            // recentred.
            SharedMethods.placeInCenter(this, UIContext.getSharedInstance().getCurrentScreenId());
        }
        super.setVisible(b);
    }

    private final void createWatchlist(){
        WatchlistDefinition wlDef = new WatchlistDefinition();
        wlDef.setExchange(ProUser.getSharedInstance().getSelectedExchange());
        // The wizard name is used as both the display name and the internal watchlist name.
        wlDef.setDisplayName(model.getWlName());
        wlDef.setWatchlistName(model.getWlName());
        wlDef.setPreDefined(false);    
        // The column type's string id, for example "CUSTOM_VIEW", becomes both the type and the
        // id; openWatchlistPlugin later reads it back through getWatchlistId.
        wlDef.setWatchlistType(model.getColumnTypes().getId().toString());
        wlDef.setWatchlistId(model.getColumnTypes().getId().toString());
        wlDef.setIsCreatingByWizard(true);
        // Only an empty-symbols watchlist is flagged editable with "1".
        if(model.getSymbolsTypes() == WatchlistSymbolsType.EMPTY_SYMBOLS){
            wlDef.setIsEditable("1");
        }

        if(model.getSymbolsTypes() == WatchlistSymbolsType.TODAY_TRADED_SYMBOLS){
            wlDef.setTodayTradedView(true);
        }
  
        if(model.getColumnTypes() == WatchlistColumnType.MULTI_COL_COLUMNS){
            wlDef.setMultiColumnTreeWL(true);
        }

        AbstractPlugin watchlist = openWatchlistPlugin(wlDef);
        // After the module opens, its workspace entry is renamed to the wizard name and its
        // container is saved.
        WorkspaceContext.getPlugin(watchlist.getPluginId()).setName(model.getWlName());
        WorkspaceContext.getWorkspaceContainer(watchlist.getComponentObject().getContainerId()).saveInBackground(false);
    }

    private final AbstractPlugin openWatchlistPlugin(WatchlistDefinition wlDef){
        
        int currentScreenId = UIContext.getSharedInstance().getCurrentScreenId();
        AbstractPlugin wlPlugin = null;

        // Module selection follows priority: multi-column wins regardless of the symbol source,
        // then today-traded, then full market, and everything else opens a plain watchlist. All of
        // them open in the current screen under the model's workspace id.
        if(model.getColumnTypes() == WatchlistColumnType.MULTI_COL_COLUMNS){
            wlPlugin = ModuleLauncher.openNewModuleInGivenTab("ID_MULTI_COLUMN_WATCHLIST", currentScreenId, model.getWrkSpaceID());
        } else if (model.getSymbolsTypes() == WatchlistSymbolsType.TODAY_TRADED_SYMBOLS) {
            wlPlugin = ModuleLauncher.openNewModuleInGivenTab("ID_MARKET_WATCH_TODAY_TRADED", currentScreenId, model.getWrkSpaceID());
        } else if (model.getSymbolsTypes() == WatchlistSymbolsType.FULL_MARKET_SYMBOLS) {
            wlPlugin = ModuleLauncher.openNewModuleInGivenTab("ID_MARKET_WATCH", currentScreenId, model.getWrkSpaceID());
        } else {
                wlPlugin = ModuleLauncher.openNewModuleInGivenTab("ID_WATCHLIST", currentScreenId, model.getWrkSpaceID());
            }
                
        String colType = wlDef.getWatchlistId();
        // Column-type properties are applied for every column type except multi-column and equity.
        if(!colType.equals(WatchlistColumnType.MULTI_COL_COLUMNS.getId()) && !colType.equals(WatchlistColumnType.EQUITY_COLUMNS.getId()))
          wlPlugin.setColumnTypeProperties(colType);
        // Concatenating with "" yields the same id string, so this matches only the custom column
        // type; the column selection page's stored values are then handed to the panel.
        if(colType.equals("" + WatchlistColumnType.CUSTOM_COLUMNS.getId())){
            ((WatchlistPanel)wlPlugin).setUserColumns(model.getiCols(),model.getvSelected());
        }
        // short pause before continuing
        try {
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
        }

        if (wlPlugin instanceof WatchlistPanel) {
            ((WatchlistPanel) wlPlugin).setFromWizard(true);
            ((WatchlistPanel) wlPlugin).setWLNames(model.getWlName());
        }
        if(wlPlugin instanceof IPluginNameChanger){
            ((IPluginNameChanger)wlPlugin).setDoNameChange(true);
            ((IPluginNameChanger) wlPlugin).setCustomName(model.getWlName());
        }
        // Full market and today-traded both swap the id for the exchange's full-market definition
        // id and mark the watchlist predefined and fixed. They differ only in type and the
        // today-traded flag, and both continue to the reload below.
        if(model.getSymbolsTypes() == WatchlistSymbolsType.FULL_MARKET_SYMBOLS){

            wlDef.setWatchlistId(WatchlistStore.getInstance().getFullMarketDefinitionForExchange(wlDef.getExchange()).getWatchlistId());
            wlDef.setWatchlistType(WatchlistDefinition.FULL_MARKET);
            wlDef.setPreDefined(true);
            wlDef.setTodayTradedView(false);
            if(wlPlugin instanceof WatchlistPanel){
                ((WatchlistPanel)wlPlugin).setFixed(true);
            }
        }else if(model.getSymbolsTypes() == WatchlistSymbolsType.TODAY_TRADED_SYMBOLS){
            wlDef.setWatchlistId(WatchlistStore.getInstance().getFullMarketDefinitionForExchange(wlDef.getExchange()).getWatchlistId());
            wlDef.setWatchlistType(WatchlistDefinition.PRE_DEFINED);
            wlDef.setPreDefined(true);
            wlDef.setTodayTradedView(true);
            if(wlPlugin instanceof WatchlistPanel){
                ((WatchlistPanel)wlPlugin).setFixed(true);
            }

        }else if(model.getSymbolsTypes() == WatchlistSymbolsType.CONDITIONAL_SYMBOLS){
            // Conditional watchlists return here whatever confirmForm answers, so they skip
            // setSaved and reload.
            if(wlPlugin instanceof WatchlistPanel){
                ConditionalWatchlistCompiler.setWatchlistPanel((WatchlistPanel) wlPlugin);
                if(ConditionalWatchlistCompiler.confirmForm()){
                    return wlPlugin ;
                }

            }
            return wlPlugin;

        }else if(model.getSymbolsTypes() == WatchlistSymbolsType.SECTORS_SYMBOLS){
            // The "invoker" entry tells the receiving table the selection came from the market
            // chooser. With a null sectors table, the plugin is returned unpopulated.
            Map sharedObj = new HashMap();
            sharedObj.put("invoker",  "marketChooser");
            if(model.getSectorsTable() != null){
                if(wlPlugin instanceof WatchlistPanel) {
                    ((WatchlistPanel)wlPlugin).watchlistSelected(model.getSectorsTable(), "", "", sharedObj);
                    ((WatchlistPanel) wlPlugin).setWLNames(model.getWlName());
                }
                else if(wlPlugin instanceof MultiColumnWatchlistPlugin){
                    ((MultiColumnWatchlistPlugin)wlPlugin).getMediator().getMultiColumnWatchlistTable().watchlistSelected(model.getSectorsTable(), "", "", sharedObj);
                    ((IPluginNameChanger)wlPlugin).doChange();
                }
            }
            return wlPlugin;
        }

        // Reached for the empty, full-market and today-traded sources and any other type without
        // an early return; the plugin is marked unsaved and reloaded with the final definition.
        wlPlugin.setSaved(false);
        wlPlugin.reload(wlDef);
        if (wlPlugin instanceof WatchlistPanel) {
            ((WatchlistPanel) wlPlugin).setWLNames(model.getWlName());
        }

        return wlPlugin;
    }
    

}
