/*
 * Hosts a multi-column watchlist as a desktop plugin and keeps its layout as Gson JSON. setStatus
 * restores a MultiColumnWatchlistState from status[0], or else from the workspace custom settings.
 * It then builds the WatchlistMediator and the MultiColumnWatchlistPanel, which both work on that
 * state. getStatus writes the panel, frame geometry and compacted per-group table objects back
 * into the mediator's state and serialises it. A reload that arrives before setStatus is parked
 * and replayed once the panel exists. Titles, link-group symbol broadcasts, fonts, theme changes
 * and quote subscriptions are also handled here.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.multicolumnwatchlist.renderers.WatchlistTooltipCellRenderer;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginMarker;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.IPluginNameChanger;
import com.fenmetor.pro.ui.watchlist.ColorPalette;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;

import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class MultiColumnWatchlistPlugin extends AbstractPlugin implements Themeable, DfnEventListener, Linkable, PluginMarker, IPluginNameChanger {

    /**
     * Starts true; setActiveOnRoot's background thread reads it when it runs, not when it was
     * started.
     */
    boolean activeOnRoot = true;

    WatchlistMediator mediator;
    MultiColumnWatchlistPanel panel;
    /**
     * Layout loaded from the workspace custom settings for the default component name. setStatus
     * and the default width and height getters each fill it lazily, and only when it is still
     * null, so the JSON is parsed at most once.
     */
    private MultiColumnWatchlistState savedState;

    private static final int DEFAULT_WIDTH = 800;
    private static final int DEFAULT_HEIGHT = 380;

    /**
     * Turns true only at the end of setStatus; until then reload defers instead of touching the
     * panel, which does not exist yet.
     */
    private boolean statusSet = false;
    /**
     * The state the mediator was built from; null until setStatus. getDefaultComponentLayer falls
     * back to getLayer() while it is null.
     */
    MultiColumnWatchlistState state = null;
    /**
     * When true, setTitle ignores the title it is given and shows customName instead.
     */
    private boolean doNameChange = false;
    private String customName;

    /**
     * Only the most recent early reload is kept; each deferred call overwrites the one before.
     */
    private Object[] pendingReloadArgs;

    private final void initLayout() {
        // One cell of 100% by 100%, so the single panel added later fills the whole plugin.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
    }

    private final void initComponents(MultiColumnWatchlistState state) {
        // The mediator has to exist first, because the panel is built on it.
        mediator = new WatchlistMediator(this, state);
        panel = new MultiColumnWatchlistPanel(mediator);
        addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, panel);
        this.add(panel);
    }

    @Override
    public void init() {
        DFNLogger.log(MultiColumnWatchlistPlugin.class, "MultiColumnWatchlistPlugin is Called");
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    public int getComponentHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    public void setStatus(Object[] status) {
        // Registration and layout come first, so they happen even if the status cannot be parsed.
        Theme.getSharedInstance().registerComponent(this);
        initLayout();
        try {
            // A status array of length 1 holds only the JSON in status[0]; the plugin id is read
            // from status[1] only when that element exists.
            if (status != null && status.length > 0) {
                // If the id cannot be parsed, the NumberFormatException goes to the outer catch
                // and status[0] is never read. state stays as it was, and the workspace fallback
                // below decides it.
                if (status.length > 1 && status[1] != null) {
                    this.setPluginId(Integer.parseInt(status[1].toString()));
                }

                if (status[0] != null) {
                    try {
                        // A non-String element throws ClassCastException, which the inner catch
                        // logs. The same catch covers malformed JSON, leaving state null for the
                        // fallback.
                        String savedJson = (String) status[0];
                        if (!SharedMethods.isNullOrEmptyString(savedJson)) {
                            DFNLogger.debug(MultiColumnWatchlistPlugin.class, "Loading saved status");
                            state = new Gson().fromJson(savedJson, MultiColumnWatchlistState.class);
                        }
                    } catch (Exception e) {
                        DFNLogger.error(MultiColumnWatchlistPlugin.class, "Failed to load saved profile", e);
                    }
                }
            }

        } catch (Exception e) {
            DFNLogger.error(MultiColumnWatchlistPlugin.class, "[setStatus()]", e);
        }


        // Fallback when no usable JSON came in: use the workspace settings, loading them only if
        // no earlier call did. If that source is empty too, state stays null.
        if (state == null) {
            if (savedState == null && !SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
                String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(content)) {
                    savedState = new Gson().fromJson(content, MultiColumnWatchlistState.class);
                }
            }

            state = savedState;
        }

        initComponents(state);
        // Copies the saved definition list into the mediator's own field, which setTitle and
        // getStatus read later.
        mediator.setDefinitionToLoad(mediator.getMultiColumnWatchlistState().getDefinitionToLoad());
        statusSet = true;
        mediator.setIsStatusSet(statusSet);

        // This runs after statusSet is true, so reload performs the work now instead of deferring
        // it again.
        if (pendingReloadArgs != null) {
            reload(pendingReloadArgs);
            pendingReloadArgs = null;
        }

        panel.reCallWatchlistSelected();
        // Only the full-market variant gets a built title. setTitle replaces this language string
        // when a first definition is present.
        if( this.getId().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")) {
            this.setTitle(Language.getString(getLanguageID()));
        }
        GUISettings.applyOrientation(this);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        DFNLogger.debug(MultiColumnWatchlistPlugin.class, "Returning current status");
        try {
            // The boolean passed to the panel is true only for SAVE_STATE invocations. Any
            // exception in this block makes the method return null instead of a partial array.
            panel.updateMultiColumnWatchlistState(type == StatusInvokeType.SAVE_STATE);

            // Size, frame state and layer are recorded only when the plugin sits in a
            // DesktopFrame. The layer is read from the parent container as a JInternalFrame.
            if (parentComponentObject instanceof DesktopFrame) {
                mediator.getMultiColumnWatchlistState().setWidth(((DesktopFrame) parentComponentObject).getWidth());
                mediator.getMultiColumnWatchlistState().setHeight(((DesktopFrame) parentComponentObject).getHeight());
                mediator.getMultiColumnWatchlistState().setContainerState(((DesktopFrame) parentComponentObject).getState());
                mediator.getMultiColumnWatchlistState().setLayer(((JInternalFrame) this.getParentContainer()).getLayer());
            }

            mediator.getMultiColumnWatchlistState().setDefinitionToLoad(mediator.getDefinitionToLoad());

            // Each group is compacted and stored on its own. A failure in one group is logged and
            // skipped, and the remaining groups are still saved. addTableObjectSave overwrites by
            // id without shifting other groups.
            for (Integer groupId : mediator.getMultiColumnWatchlistTable().getWatchlistGroupMap().keySet()) {
                try {
                    GroupWatchlistTable watchlistTable = mediator.getMultiColumnWatchlistTable().getWatchlistGroupMap().get(groupId);
                    DfnTableObject dfnTableObject = watchlistTable.getDfnTableObject();
                    DfnTableObject compacted = compactColumns(dfnTableObject);
                    mediator.getMultiColumnWatchlistState().addTableObjectSave(groupId, compacted);
                } catch (Exception e) {
                    DFNLogger.error(MultiColumnWatchlistPlugin.class, "", e);
                }
            }

            String json = new Gson().toJson(mediator.getMultiColumnWatchlistState());
            // A one-element array: setStatus reads this shape as JSON only, with no plugin id.
            return (new Object[]{json});
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public String getSymbolKeyForDetailQuote() {
        return mediator.getMultiColumnWatchlistTable().getSymbolKey(mediator.getCurrentSelectGroupID());
    }

    @Override
    public void reload(Object... args) {

        // Called before setStatus: keep the arguments and return. setStatus replays them once the
        // panel exists.
        if (!statusSet) {
            pendingReloadArgs = args;
            return;
        }

        pendingReloadArgs = null;

        // Only a single WatchlistDefinition argument changes the selection; it is wrapped in a
        // one-element list for the panel. Any other argument shape only refreshes the custom
        // title.
        if (args != null && args.length == 1 && args[0] instanceof WatchlistDefinition) {
            ArrayList<WatchlistDefinition> watchlistStructure = new ArrayList<WatchlistDefinition>(1);
            watchlistStructure.add((WatchlistDefinition) args[0]);
            panel.watchlistsSelected(watchlistStructure, null);
        }

        if (this.doNameChange()){
            setTitle(getCustomName());
        }

    }

    @Override
    public void setTitle(String title) {
        // Precedence is customName when doNameChange is set, then the built full-market title,
        // then the given title.
        String tit = title;
        // Reads the mediator before any branch, so this may only run after setStatus has built the
        // mediator.
        ArrayList<WatchlistDefinition> definitionToLoad = mediator.getDefinitionToLoad();
        if (doNameChange){
            tit = customName;
        } else if( this.getId().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")){
            if( definitionToLoad != null) {
                // Only the first definition decides the title.
                WatchlistDefinition definition = definitionToLoad.get(0);
                if( definition != null) {
                    // Types "4" and "5" give the same text, which includes the watchlist name,
                    // e.g. "<market watch> : Name : <exchange code> - <full market>". Type "3" and
                    // any other type omit the name.
                    if( definition.getWatchlistType().equals("3")) {
                        tit = Language.getString("WL_MENU_MARKET_WATCH") + " " + ExchangeStore.getSharedInstance().getExchange(definition.getExchange()).getDisplayCode() + " - " + Language.getString("FULL_MARKET");
                    } else if( definition.getWatchlistType().equals("5")) {
                        tit =  Language.getString("WL_MENU_MARKET_WATCH")
                                + " : " + definition.getWatchlistName() + " : " + ExchangeStore.getSharedInstance().
                                getExchange(definition.getExchange()).getDisplayCode() + " - "
                                +  Language.getString("FULL_MARKET");
                    } else if( definition.getWatchlistType().equals("4")){
                        tit =  Language.getString("WL_MENU_MARKET_WATCH")
                                + " : " + definition.getWatchlistName() + " : " + ExchangeStore.getSharedInstance().
                                getExchange(definition.getExchange()).getDisplayCode() + " - "
                                +  Language.getString("FULL_MARKET");
                    }else {
                        tit = Language.getString("WL_MENU_MARKET_WATCH") + " " + ExchangeStore.getSharedInstance().getExchange(definition.getExchange()).getDisplayCode()
                                + " - " + Language.getString("FULL_MARKET");
                    }
                    // The DATA_FEED_BY_TADAWUL text is appended only when that key resolves to
                    // non-empty text and the exchange is exactly "TDWL".
                    if (!(SharedMethods.isNullOrEmptyString(Language.getString("DATA_FEED_BY_TADAWUL", true))) && !(SharedMethods.isNullOrEmptyString(definition.getExchange())) ) {
                        if( definition.getExchange().equals("TDWL")) {
                            tit = tit + " : " + Language.getString("DATA_FEED_BY_TADAWUL", true);
                        }
                    }
                }
            }
        }
        super.setTitle(tit);
    }

    @Override
    public AbstractPlugin createFreshCopy(String plugin_id, String cmbTabsOrSplits) {
        // The copy gets this plugin's beans and then its own plugin id. No watchlist state is
        // carried over; that arrives later through setStatus.
        MultiColumnWatchlistPlugin stockQuotePlugin = new MultiColumnWatchlistPlugin();
        stockQuotePlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        stockQuotePlugin.getPluginBean().setPluginID(plugin_id);
        DFNLogger.log(MultiColumnWatchlistPlugin.class, "MultiColumnWatchlistPlugin is loading");
        return stockQuotePlugin;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/watch_list.png");
    }

    @Override
    public boolean isChangeLayerEnabled() {
        return true;
    }

    @Override
    public int getDefaultComponentLayer() {
        // Uses the layer from the restored state, and falls back to the component's current layer
        // before any state exists.
        if (state != null) {
            return state.getLayer();
        } else {
            return getLayer();
        }
    }

    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        removeUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, mediator.getMultiColumnWatchlistTable());

        // finalizeTable runs on its own thread, so closing does not wait for it.
        new Thread(new Runnable() {
            public void run() {
                mediator.getMultiColumnWatchlistTable().finalizeTable();
            }
        }).start();
        return super.closePlugin();
    }

    @Override
    public void setActiveOnRoot(boolean b) {
        activeOnRoot = b;

        // Subscribing or unsubscribing quotes runs off the calling thread. The null check covers
        // calls made before setStatus has built the panel.
        new Thread(new Runnable() {
            public void run() {
                if (panel != null) {
                    if (activeOnRoot) {
                        panel.sendQuoteRequests();
                    } else {
                        panel.removeQuoteRequests();
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean isActiveOnRoot() {
        return this.activeOnRoot;
    }

    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            // The inner catch lets themechanged and the palette and renderer re-initialisation
            // still run if the tree UI update throws. The outer catch keeps any theme failure from
            // propagating.
            try {
                SwingUtilities.updateComponentTreeUI(MultiColumnWatchlistPlugin.this);
            } catch (Exception e) {
                DFNLogger.error(MultiColumnWatchlistPlugin.class, "[applyTheme()]", e);
            }
            super.themechanged();
            ColorPalette.init();
            WatchlistTooltipCellRenderer.init();
        } catch (Exception e) {
            DFNLogger.error(MultiColumnWatchlistPlugin.class, "[applyTheme()]", e);
        }
    }

    @Override
    public void eventOccurred(DfnEvent dfnEvent, Object o) {

    }

    @Override
    public JComponent getPreviewComponent() {
        return panel;
    }

    @Override
    public int getDefaultComponentWidth() {
        // A stored width of zero or less falls through to DEFAULT_WIDTH. For example, a saved
        // state with width 0 yields 800.
        if (savedState != null) {
            if (savedState.getWidth() > 0) {
                return savedState.getWidth();
            }
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            // First call with no cached state: parse the workspace settings and cache them in
            // savedState for the other default getters.
            String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(content)) {
                savedState = new Gson().fromJson(content, MultiColumnWatchlistState.class);
                if (savedState.getWidth() > 0) {
                    return savedState.getWidth();
                }
            }
        }
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        // Same rule as the width: a stored height of 0 or less yields DEFAULT_HEIGHT, 380.
        if (savedState != null) {
            if (savedState.getHeight() > 0) {
                return savedState.getHeight();
            }
        } else if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String content = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(content)) {
                savedState = new Gson().fromJson(content, MultiColumnWatchlistState.class);
                if (savedState.getHeight() > 0) {
                    return savedState.getHeight();
                }
            }
        }

        return getComponentHeight();
    }

    @Override
    public int getDefaultComponentState() {
        // Unlike width and height, this getter does not load savedState itself. It returns 0
        // unless an earlier call has loaded it.
        if (savedState != null)
            return savedState.getContainerState();

        return 0;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    public void fireRowSelected(SymbolSearchObject symbolSearchObject) {
        String linkGroup = getLinkGroup();
        // Broadcasts only when a link group is set, it is not "unlink" in any letter case, and the
        // plugin sits in a container with a positive id.
        if (linkGroup != null && !"unlink".equalsIgnoreCase(linkGroup) && componentObject.getContainerId() > 0) {
            /* fireSymbolChangedToLinkedPlugins() takes the root container's id, not the plugin's own */
            int rootContainer = WorkspaceContext.getRootContainerId(componentObject.getContainerId());
            LinkStore.getSharedInstance().fireSymbolChangedToLinkedPlugins(rootContainer, symbolSearchObject, linkGroup);
        }
    }

    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject symbolSearchObject) {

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
        return this.getFeatureComponent().getLinkSelectionCombo();
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    @Override
    public void fireTableFontChanged(Font headerFont, Font bodyFont, Font numericFont) {
        Collection<GroupWatchlistTable> tableCollection = mediator.getMultiColumnWatchlistTable().getWatchlistGroupMap().values();
        for (GroupWatchlistTable groupWatchlistTable : tableCollection) {
            // Fonts are applied to each group table and also stored as strings on its table
            // object, so the next getStatus saves them.
            groupWatchlistTable.setFont(headerFont, bodyFont, numericFont);
            groupWatchlistTable.getDfnTableObject().setHeaderFontStr(FontChooser.fontToString(headerFont));
            groupWatchlistTable.getDfnTableObject().setBodyFontStr(FontChooser.fontToString(bodyFont));
            groupWatchlistTable.getDfnTableObject().setNumericFontStr(FontChooser.fontToString(numericFont));
        }
    }

    @Override
    public void getShortCutListnerKeyEvent(String action) {
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

        // Delete acts only when a group table holds keyboard focus, and never in the full-market
        // variant.
        if (action.equals("SYMBOL_DELETE") && focusOwner instanceof GroupWatchlistTable && !this.getId().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")) {
            ((GroupWatchlistTable) focusOwner).deleteKeyPressAction();
        }
    }

    // Copies the table object keeping only visible columns, placed by their column index
    private final DfnTableObject compactColumns(DfnTableObject tableObject) {
        DfnColumnObject[] columns = tableObject.getColumns();
        ArrayList<DfnColumnObject> filtered = new ArrayList<DfnColumnObject>();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject column = columns[i];
            try {
                // Columns with a size of 0 or less are dropped. A column that throws while being
                // read is logged and dropped too.
                if (column.getColumnSize() > 0) {
                    filtered.add(column);
                }
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }
        }

        // Ascending column index: kept indexes 5, 2, 9 become 2, 5, 9.
        Collections.sort(filtered, new Comparator<DfnColumnObject>() {
            public int compare(DfnColumnObject a, DfnColumnObject b) {
                return a.getColumnIndex() - b.getColumnIndex();
            }
        });
        DfnColumnObject[] sorted = filtered.toArray(new DfnColumnObject[filtered.size()]);

        // The compacted array goes onto the clone; tableObject itself receives no setColumns call.
        DfnTableObject copy = tableObject.clone();
        copy.setColumns(sorted);

        return copy;
    }

    public WatchlistMediator getMediator() {
        return mediator;
    }

    @Override
    public void setDoNameChange(boolean b) {
        this.doNameChange = b;
    }

    @Override
    public void setCustomName(String customName) {
        this.customName = customName;

    }

    @Override
    public boolean doNameChange() {
        return this.doNameChange;
    }

    @Override
    public String getCustomName() {
        return this.customName;
    }

    @Override
    public void doChange() {
        // setTitle uses customName only while doNameChange is true. Otherwise customName is passed
        // on as an ordinary title, which the full-market variant may replace.
        this.setTitle(this.customName);
    }
}
