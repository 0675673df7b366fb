/*
 * Lays out a grid of tabbed cells and keeps it in step with a FlexSheetObject model. The outer
 * vertical JideSplitPane stacks rows, each row is a horizontal JideSplitPane of bordered panels,
 * and each panel holds one tab pane. The model's row list gives each row's column count, and its
 * FlexSheetPane per (row, column) lists that cell's tab contents in tab order. The menu, workspace
 * and JSON-load paths add plugins, desktops or nested sheets to the cell addressed by the
 * inherited nextX (row) and nextY (column), and register them by id in WorkspaceContext.
 * setCustomParameters copies divider proportions back into the model, and closeSubComponents
 * unregisters everything beneath this container.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.FlexSheetPane;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.mubasher.mmdi.constants.DCPUserType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Relies on fields of WorkspaceContainer: containerComponent (the outer split pane),
 * componentObject (always a FlexSheetObject here), nextX/nextY, nextIndex, screenId, id,
 * pluginIds, subContainerIds, edited and inPreviewMode.
 */
public class FlexSheetContainer extends WorkspaceContainer {

    boolean sheetChanged = false;
    int rowIndex;
    int columnIndex;
    /**
     * Column count of each row, indexed by row. The grid-size constructor fills a new list and
     * hands it to the model. The data constructor points it at the model's own list, so addRow's
     * appends go straight into the model.
     */
    List<Integer> rows;
    WorkspaceContainer parentContainer2;
    /**
     * Set only by the grid-size constructor. columnCount is the wrap point that copyAllToCells
     * uses when it walks the cells.
     */
    private int rowCount;
    private int columnCount;
    /**
     * When true, the container's children are replaced by the bare split pane, which fills the
     * whole area through a 100%-by-100% FlexGridLayout.
     */
    private boolean withoutTitle = false;
    /**
     * Raised at the start of each saved pane's restore in loadJsonComponents and lowered once that
     * pane's tabs and selected index are set.
     */
    boolean loadingPanes = false;

    /**
     * Builds an empty rowCount-by-columnCount grid. initToolBar must run first because it creates
     * the outer split pane and, when no model is set, a fresh FlexSheetObject and empty row list
     * for addRow to fill.
     */
    public FlexSheetContainer(int rowCount, int columnCount, boolean withoutTitle) {

        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.withoutTitle = withoutTitle;
        initToolBar();

        // removeAll drops whatever the superclass constructor had already added, so the split pane
        // becomes the only child.
        if (withoutTitle) {
            removeAll();
            setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "100%", }));
        }
        add(this.containerComponent);

        // Each pass appends one row and records its column count. For example, 2 rows of 3 columns
        // gives rows [3, 3] and six FlexSheetPane models, (0,0) through (1,2).
        for (int i = 0; i < rowCount; i++) {
            addRow(columnCount, rowCount, null, i);
        }

        ((FlexSheetObject) componentObject).setRows(rows);
        // Runs after every row exists so that orientation reaches every nested panel and tab pane.
        GUISettings.applyOrientation(this);
    }

    /**
     * Creates the outer vertical, proportional split pane that stacks rows, and binds rows either
     * to a new list or to the existing model's list. Both constructors call it before any addRow,
     * because addRow inserts into containerComponent and reads rows.
     */
    private final void initToolBar() {

        containerComponent = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        ((JideSplitPane) containerComponent).setProportionalLayout(true);
        // The data constructor assigns componentObject before calling here, so that path takes the
        // else branch and aliases the saved row list.
        if (componentObject == null) {
            componentObject = new FlexSheetObject();
            rows = new ArrayList<Integer>();
        }
        else {
            rows = ((FlexSheetObject) componentObject).getRows();
        }

        ((JideSplitPane) containerComponent).setDividerSize(3);
        // Divider drags on the outer pane are reported to DividerLocationListener along with this
        // container.
        containerComponent.addPropertyChangeListener(new DividerLocationListener(this, (JideSplitPane) containerComponent));

    }

    /**
     * Rebuilds a sheet from a saved FlexSheetObject. The model is assigned before initToolBar so
     * that rows is read from it rather than created empty.
     */
    public FlexSheetContainer(boolean b, FlexSheetObject containerData) {

        this.componentObject = containerData;
        this.withoutTitle = b;
        List<Integer> rows = containerData.getRows();
        List<Double> hprop = containerData.getHorizontalProportions();
        List<List<Double>> vprop = containerData.getVerticalProportions();
        initToolBar();

        // Same title-free setup as in the other constructor: drop existing children and let the
        // split pane fill the area.
        if (b) {
            removeAll();
            setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "100%" }));
        }
        add(containerComponent);
        // Each saved entry is a row whose value is its column count. Because i is always below the
        // saved list's size, addRow finds an entry already there and does not append a duplicate.
        for (int i = 0; i < rows.size(); i++) {
            if (vprop == null || vprop.size() == 0) {
                addRow(rows.get(i), rows.size(), null, i);
            }
            else {
                addRow(rows.get(i), rows.size(), vprop.get(i), i);
            }
        }
        GUISettings.applyOrientation(this);
    }

    /**
     * Builds one row as a horizontal proportional split with one bordered panel per column and
     * inserts it into the outer pane at index cellIndx. Each panel holds a tab pane wired for drag
     * and drop, closing, a right-click menu, mouse handling and tab-change tracking. The tab pane
     * is tied to the FlexSheetPane model at (cellIndx, column), which is created here when the
     * model lacks one.
     */
    private final void addRow(int columns, int totalRows, List<Double> vProps, int cellIndx) {

        final JideSplitPane splitPane = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
        splitPane.setProportionalLayout(true);
        splitPane.setAutoscrolls(true);
        splitPane.addPropertyChangeListener(new DividerLocationListener(this, splitPane));

        // Appends the column count only when the row lies past the end of the list. For example,
        // if rows holds [2] and cellIndx is 1, rows becomes [2, columns]. When rebuilding saved
        // rows nothing is added.
        if (rows.size() <= cellIndx) {
            rows.add(columns);
        }

        for (int i = 0; i < columns; i++) {
            final int indx = i;
            JPanel container = new JPanel();
            container.setLayout(new BorderLayout());
            // Asks for an even share of the outer pane minus a 10-pixel margin. For example, 900
            // by 600 with 3 columns and 2 rows gives 290 by 290.
            container.setPreferredSize(new Dimension((containerComponent.getWidth() / columns) - 10, (containerComponent
                    .getHeight() / totalRows) - 10));
            container.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
            // One handler per panel serves as both motion and click listener, and is also added to
            // the tab pane below. enableSplitting and disableSplitting find it again among the
            // panel's mouse listeners.
            final SplitDropHandler dropListener = new SplitDropHandler(this, container, splitPane);
            container.addMouseMotionListener(dropListener);
            container.addMouseListener(dropListener);

            JTabbedPane tp = null;
            // The product id selects the tab pane class. Only the DFNI client type gets a
            // DfnTabbedPane.
            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                tp = new DfnTabbedPane();
            }
            else {
                tp = new JideTabbedPane();
            }
            // Drags started on the tabs go to this container as the DragGestureListener. Drops
            // onto the tab pane are handled by a ComponentDropTarget that also refers back to this
            // container.
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tp, DnDConstants.ACTION_COPY_OR_MOVE, this);
            tp.setDropTarget(new ComponentDropTarget(tp, this));

            // Product 41 and any product given a JideTabbedPane above get Jide close buttons; the
            // DfnTabbedPane created for the DFNI client type uses its own close buttons.
            if (ProUser.getSharedInstance().getProductID() == 41 || !(tp instanceof DfnTabbedPane)) {
                JideTabbedPane jdtp = (JideTabbedPane) tp;
                jdtp.setShowCloseButtonOnTab(true);
                jdtp.setCloseAction(new CloseFlexSheetTabAction(this, tp));
            }
            else {
                DfnTabbedPane dtp = (DfnTabbedPane) tp;
                dtp.setShowCloseButtons(true);
                dtp.setCloseAction(new CloseFlexSheetTabDuplicateAction(this, tp));
            }

            tp.addMouseListener(dropListener);

            // The menu is only reached through the TabMouseHandler added further down.
            RightClickMenu menu = new RightClickMenu(tp, this);

            // A zero minimum size stops the tab pane from limiting how far a divider can squeeze
            // this cell.
            tp.setMinimumSize(new Dimension(0, 0));

            container.add(tp);
            // The panel's position in the row split is its column index, which later lookups rely
            // on: getPaneAt(nextX).getPaneAt(nextY).
            splitPane.insertPane(container, indx);

            // Saved models already hold a pane for each cell, with its component list. A fresh
            // grid has none, so a new pane is created with its row and column set.
            FlexSheetPane pane = ((FlexSheetObject) componentObject).getPane(cellIndx, indx);

            if (pane == null) {
                pane = new FlexSheetPane();
                pane.setColumn(indx);
                pane.setRow(cellIndx);
                ((FlexSheetObject) componentObject).addPane(pane);
            }
            tp.addMouseListener(new TabMouseHandler(this, menu));
            tp.addChangeListener(new TabSelectionListener(this, tp, pane));

        }
        ((JideSplitPane) containerComponent).insertPane(splitPane, cellIndx);
        splitPane.setDividerSize(3);
    }

    /**
     * Closes one tab's content by resolving it to its ComponentObject; plugins and workspace
     * containers are the two handled kinds. When flexSheetTabClose reports success,
     * setSelectedRowColumn publishes the current cell's new selection.
     */
    public void closeFlexSheetTab(JTabbedPane tabPane, Component pl) {

        int indx = tabPane.indexOfComponent(pl);
        ComponentObject co = null;

        if (pl instanceof AbstractPlugin) {
            AbstractPlugin pluginContainer = (AbstractPlugin) pl;
            co = pluginContainer.getComponentObject();
        }
        else if (pl instanceof WorkspaceContainer) {
            WorkspaceContainer subContainer = (WorkspaceContainer) pl;
            co = subContainer.getComponentObject();
        }
        if (co != null && flexSheetTabClose(co)) {
            setSelectedRowColumn();
        }

    }

    /**
     * Applies saved divider proportions. The first list drives the outer pane and entry i of the
     * second drives row i. Each split pane is handed to its own task on a separate thread, so the
     * rows are set independently of one another. For example, proportions [0.5] with vProportions
     * [[0.3, 0.7], [0.5]] starts three threads: one for the outer pane and one for each row.
     */
    public void setFlexSheetDividerLocations(List<Double> proportions, List<List<Double>> vProportions) {

        double mainProportions[] = new double[proportions.size()];

        for (int i = 0; i < proportions.size(); i++) {
            mainProportions[i] = proportions.get(i);
        }

        JideSplitPane tempPane = (JideSplitPane) containerComponent;
        SplitPaneRepaintTask task = new SplitPaneRepaintTask(this, tempPane, mainProportions);
        (new Thread(task, "FlexSheetSetDivLocations")).start();
        for (int i = 0; i < vProportions.size(); i++) {

            List<Double> w = vProportions.get(i);
            // Row i of the outer pane is assumed to be a JideSplitPane, which addRow guarantees.
            JideSplitPane panee = (JideSplitPane) ((JideSplitPane) containerComponent).getPaneAt(i);
            double[] rowProportions = new double[w.size()];
            for (int k = 0; k < w.size(); k++) {
                rowProportions[k] = w.get(k);
            }
            SplitPaneRefreshTask task2 = new SplitPaneRefreshTask(this, panee, rowProportions);
            (new Thread(task2, "FlexSheetSetDivLocations")).start();
        }

    }

    /**
     * Makes a flex sheet with id cid: an empty r-by-c grid when containerData is null, otherwise a
     * rebuild from that data, in which case r and c are not used. It registers the container and a
     * matching WorkSpaceComponent in WorkspaceContext under cid. Callers such as
     * loadJsonComponents then look up getPlugin(cid) to copy content and names.
     */
    public static FlexSheetContainer createFreshCopy(int cid, int r, int c, FlexSheetObject containerData, WorkspaceContainer parent, boolean withoutTitle) {

        final WorkSpaceComponent plugin = new WorkSpaceComponent();
        plugin.setProfileId(UserData.getSharedInstance().getProfileId());

        plugin.setComponentTypeId(1);
        FlexSheetContainer container = null;

        if (containerData == null) {
            container = new FlexSheetContainer(r, c, withoutTitle);
        }
        else {
            container = new FlexSheetContainer(withoutTitle, containerData);
        }

        // -1 marks a sheet with no parent container. Otherwise the parent records cid as one of
        // its sub-containers, and its id is written to both the container and its model.
        int parentId = -1;
        if (parent != null) {
            parent.addNewSubContainerId(cid);
            parentId = parent.getId();
        }
        container.setParentContainerId(parentId);
        container.getComponentObject().setContainerId(parentId);
        container.getComponentObject().setId(cid);
        container.setId(cid);
        WorkspaceContext.addNewContainer(cid, container);

        // add plugin component obj & store into hash map
        String type = ComponentKind.FLEX_SHEET.name();
        plugin.setName(Language.getString(type));
        plugin.setType(type);
        plugin.setId(cid);
        WorkspaceContext.addNewPlugin(cid, plugin);
        return container;
    }

    /**
     * Copies the current divider positions into the model before saving. The horizontal list is
     * cleared and refilled from the outer pane. Row i's vertical list is cleared or created, then
     * refilled from row i's split pane. For example, two rows with outer proportions [0.4] and a
     * three-column first row at [0.3, 0.6] yields horizontal [0.4] and vertical row 0 [0.3, 0.6].
     */
    @Override
    public void setCustomParameters() {

        ((FlexSheetObject) componentObject).getHorizontalProportions().clear();

        if (((JideSplitPane) containerComponent).getProportions() != null) {
            for (double pr : ((JideSplitPane) containerComponent).getProportions()) {
                ((FlexSheetObject) componentObject).getHorizontalProportions().add(pr);
            }
        }

        for (int i = 0; i < ((JideSplitPane) containerComponent).getPaneCount(); i++) {
            Component p = ((JideSplitPane) containerComponent).getPaneAt(i);

            // Rows are visited in order from 0, so when no list exists for row i the model holds
            // exactly i lists, and add(i, ...) appends. Rows that already have a list reuse it
            // after clearing.
            if (((FlexSheetObject) componentObject).getVerticalProportions().size() > i) {
                ((FlexSheetObject) componentObject).getVerticalProportionsForRow(i).clear();

            }
            else {
                ((FlexSheetObject) componentObject).getVerticalProportions().add(i, new ArrayList<Double>());

            }

            if (p instanceof JideSplitPane) {

                // A null proportions array leaves that row's list empty instead of failing.
                if (((JideSplitPane) p).getProportions() != null) {
                    for (double d : ((JideSplitPane) p).getProportions()) {
                        ((FlexSheetObject) componentObject).getVerticalProportionsForRow(i).add(d);
                    }
                }
            }
        }

    }

    public boolean isWithoutTitle() {

        return withoutTitle;
    }

    /**
     * Returns false when the user cancels: either the plugin's closePlugin(true) declines, or the
     * user answers No to the edited-container prompt. Any exception makes it return true. Closed
     * plugins are unregistered, removed from this model and pluginIds, and the selected plugin is
     * cleared. Closed containers close their own children, leave their parent's sub-container list
     * and this model. A nested flex sheet also has its model replaced by one parsed from its
     * stored content.
     */
    public boolean flexSheetTabClose(ComponentObject subComponent) {

        boolean isAllTabsClose = true;
        try {
            int subCmpId = subComponent.getId();
            if ((subComponent.getType()).equals(ComponentKind.PLUGIN)) {
                boolean isClose = WorkspaceContext.getWorkspacePlugin(subCmpId).closePlugin(true);
                if (isClose) {
                    WorkspaceContext.removeWorkspacePlugin(subCmpId);
                    ((FlexSheetObject) componentObject).removeComponentByCmpId(subCmpId);
                    removePluginId(subCmpId);
                    UIContext.getSharedInstance().setSelectedPlugin(null);
                }
                else {
                    isAllTabsClose = false;
                }
            }
            else {
                int containerId = subComponent.getId();
                // Only containers flagged as edited get the Yes/No confirmation. Unedited ones go
                // straight to the same teardown in the else branch.
                if (WorkspaceContext.getWorkspaceContainer(containerId).isEdited()) {
                    Object[] options = { Language.getString("YES"), Language.getString("NO") };
                    int response = JOptionPane.showOptionDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), Language
                            .getString("MSG_CLOSE_CONTAINER"), String.format(Language.getString("CLOSE_CONTAINER"), Language
                            .getString(subComponent.getType().name())), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                            options, options[0]);
                    if (response == JOptionPane.YES_OPTION) {
                        WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
                        container.closeSubComponents();
                        // The parent is found through the container's own parent id, so a
                        // container placed by another parent is detached from that parent's list.
                        WorkspaceContext.getWorkspaceContainer(container.getParentContainerId()).removeSubContaienrId(containerId);
                        ((FlexSheetObject) componentObject).removeComponentByCmpId(subCmpId);
                        if (container instanceof FlexSheetContainer) {
                            WorkspaceContext.removeComponentObjectForContainer(containerId);
                            // The cached component object is dropped, and the container's model is
                            // rebuilt with Gson from the content string on its WorkSpaceComponent,
                            // replacing the in-memory model.
                            final FlexSheetObject containerData = new Gson().fromJson((WorkspaceContext.getPlugin(containerId)).getContent(),
                                    FlexSheetObject.class);
                            container.setComponentObject(containerData);
                        }
                    }
                    else {
                        isAllTabsClose = false;
                    }
                }
                else {
                    WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
                    container.closeSubComponents();
                    WorkspaceContext.getWorkspaceContainer(container.getParentContainerId()).removeSubContaienrId(containerId);
                    ((FlexSheetObject) componentObject).removeComponentByCmpId(subCmpId);
                    if (container instanceof FlexSheetContainer) {
                        WorkspaceContext.removeComponentObjectForContainer(containerId);
                        final FlexSheetObject containerData = new Gson().fromJson((WorkspaceContext.getPlugin(containerId)).getContent(),
                                FlexSheetObject.class);
                        container.setComponentObject(containerData);
                    }
                }
            }
            return isAllTabsClose;
        }
        catch (Exception eee) {
            return true;
        }
    }

    /**
     * Adds a new desktop, nested flex sheet or plugin (chosen by actnCmd) to the cell at (nextX,
     * nextY). The parameters nextX2 and nextY2 are used only as the row and column counts of a new
     * nested flex sheet. Plugins that open in a JWindow or dialog return early, so neither
     * selection refresh nor the edited flag happens for them.
     */
    @Override
    public void menuActionPerformed(String actnCmd, int nextX2, int nextY2) {

        JPanel panell = null;
        Component plgnContnr = null;
        JTabbedPane pane = null;
        FlexSheetPane fPane = null;
        // nextX picks the row split from the outer pane and nextY the panel inside it. The first
        // child of that panel is the cell's content.
        panell = (JPanel) ((JideSplitPane) ((JideSplitPane) containerComponent).getPaneAt(nextX)).getPaneAt(nextY);
        plgnContnr = panell.getComponents()[0];
        if (plgnContnr instanceof JTabbedPane) {
            pane = (JTabbedPane) plgnContnr;
            fPane = ((FlexSheetObject) componentObject).getPane(nextX, nextY);

        }
        else if (plgnContnr instanceof FlexSheetContainer) {
            pane = ((FlexSheetContainer) plgnContnr).restoreFromPreview();
            fPane = ((FlexSheetContainer) plgnContnr).markPluginsSaved();
        }

        int cmpId = WorkspaceContext.getNextCmpId();
        if (actnCmd.equals(ComponentKind.DESKTOP.name())) {
            String windowTitle = Language.getString("DESKTOP");
            DesktopContainer rightBottomSplitPane = DesktopContainer.createFreshCopy(cmpId, this);
            rightBottomSplitPane.setParentContainer(pane);
            rightBottomSplitPane.setScreenId(screenId);
            pane.addTab(windowTitle, rightBottomSplitPane);
            pane.setSelectedComponent(rightBottomSplitPane);
            // The tab's index becomes the position in the pane model's list, which keeps saved
            // order equal to tab order.
            fPane.addComponent(pane.getSelectedIndex(), rightBottomSplitPane.getComponentObject());
            rightBottomSplitPane.setParentComponentObject(fPane);
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Desktop");

        }
        else if (actnCmd.equals(ComponentKind.FLEX_SHEET.name())) {
            FlexSheetContainer rghSplitPane = createFreshCopy(cmpId, nextX2, nextY2, null, this, false);
            // Sized to the cell minus 10 pixels wide and 30 tall. For example, a 400 by 300 cell
            // gives 390 by 270.
            rghSplitPane.setPreferredSize(new Dimension((panell.getWidth()) - 10, panell.getHeight() - 30));
            rghSplitPane.setParentContainer(pane);
            rghSplitPane.setScreenId(screenId);
            pane.addTab(Language.getString("FLEX_SHEET"), rghSplitPane);
            pane.setSelectedComponent(rghSplitPane);
            fPane.addComponent(pane.getSelectedIndex(), rghSplitPane.getComponentObject());
            rghSplitPane.setParentComponentObject(fPane);
            // The tag carries the grid size, for example "FlexSheet_2_3".
            GoogleAnalyticsUpdater.getSharedInstance().addTag("FlexSheet_" + nextX2 + "_" + nextY2);
        }
        else {

            final AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(actnCmd);

            if (plugin.isJWindowParentPlugin()) {
                PluginContext.getPluginContext().addPluginToJWindow(actnCmd, plugin, cmpId, screenX, screenY, null, screenId);
                return;
            }
            if (plugin.isDialogParentPlugin()) {
                PluginContext.getPluginContext().addPluginToDialog(actnCmd, plugin, cmpId, screenX, screenY, null, screenId);

                return;
            }

            if (plugin.openInSeparateThread()) {
                // invokeLater queues the tab creation on the Swing event thread. The static
                // addPluginTabOf at the end of the class exposes addPluginTab to other classes in
                // this package.
                SwingUtilities.invokeLater(new FlexSheetLoadTask(this, actnCmd, pane, fPane, cmpId));
            }
            else {
                addPluginTab(actnCmd, pane, fPane, cmpId);
            }
            GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
        }

        if (nextIndex != -1) {
        }

        // Publishes the cell's new selected tab, and edited then marks the sheet as needing a
        // save.
        setSelectedRowColumn();

        edited = true;
    }

    /**
     * Creates a fresh plugin instance for actnCmd under cmpId and adds it as the selected tab of
     * pane. It uses the plugin's feature panel as the tab header when there is one, then records
     * its component object in fPane at the tab's index. A failed title lookup is logged, and the
     * raw action command is kept as the tab text.
     */
    private final void addPluginTab(final String actnCmd, final JTabbedPane pane, final FlexSheetPane fPane, int cmpId) {

        final AbstractPlugin plugin2 = PluginContext.getPluginContext().addFreshCopyToAbstractContainer(cmpId, actnCmd,
                this, null, null);
        plugin2.setParentContainer(pane);
        plugin2.setPluginScreenId(screenId);
        String plugintxt = actnCmd;
        try {
            plugintxt = Language.getString(PluginContext.getPluginContext().getPlugin(actnCmd).getLanguageID());
        }
        catch (Exception eww) {
            DFNLogger.error(getClass(), "error retrieving plugin text id for :" + actnCmd, eww);
            new ErrorReportPlugin();
        }
        pane.addTab(plugintxt, plugin2);
        pane.setSelectedComponent(plugin2);
        try {
            if (plugin2.getFeatureComponent().getFeaturePanel() != null) {
                pane.setTabComponentAt(pane.indexOfComponent(plugin2), plugin2.getFeatureComponent().getFeaturePanel());
            }
        }
        catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
        fPane.addComponent(pane.getSelectedIndex(), plugin2.getComponentObject());
        plugin2.setParentComponentObject(fPane);

    }

    /**
     * Returns the tab pane of cell (0,0), descending through any nested flex sheet that occupies
     * that cell in place of a tab pane. Returns null when the first child is neither.
     */
    private final JTabbedPane restoreFromPreview() {

        Component cntr = ((JPanel) ((JideSplitPane) (((JideSplitPane) containerComponent).getPaneAt(0))).getPaneAt(0))
                .getComponents()[0];

        if (cntr instanceof JTabbedPane) {
            return (JTabbedPane) cntr;
        }
        else if (cntr instanceof FlexSheetContainer) {
            return ((FlexSheetContainer) cntr).restoreFromPreview();
        }

        return null;
    }

    /**
     * Follows the same descent as restoreFromPreview but returns the model pane (0,0) of the
     * innermost sheet, so callers get the view and model of the same cell.
     */
    private final FlexSheetPane markPluginsSaved() {

        Component cntr = ((JPanel) ((JideSplitPane) (((JideSplitPane) containerComponent).getPaneAt(0))).getPaneAt(0))
                .getComponents()[0];

        if (cntr instanceof JTabbedPane) {
            return ((FlexSheetObject) componentObject).getPane(0, 0);
        }
        else if (cntr instanceof FlexSheetContainer) {
            return ((FlexSheetContainer) cntr).markPluginsSaved();
        }
        return null;

    }

    /**
     * Adds a fresh plugin to the given cell and returns its new component id. It follows
     * addPluginTab but passes the symbol search object on, and leaves nextX and nextY untouched.
     * The cell is resolved the same way as in menuActionPerformed.
     */
    @Override
    public int addNewPluginContainer(String actnCmd, int rowIndx, int colIndex, SymbolSearchObject so, String windowtitle) {

        Component plgnContnr = ((JPanel) ((JideSplitPane) (((JideSplitPane) containerComponent).getPaneAt(rowIndx))).getPaneAt(colIndex))
                .getComponents()[0];
        JTabbedPane pane = null;
        FlexSheetPane fPane = null;
        if (plgnContnr instanceof JTabbedPane) {
            pane = (JTabbedPane) plgnContnr;
            fPane = ((FlexSheetObject) componentObject).getPane(rowIndx, colIndex);

        }
        else if (plgnContnr instanceof FlexSheetContainer) {
            pane = ((FlexSheetContainer) plgnContnr).restoreFromPreview();
            fPane = ((FlexSheetContainer) plgnContnr).markPluginsSaved();
        }

        final int cmpId = WorkspaceContext.getNextCmpId();

        final AbstractPlugin plugin2 = PluginContext.getPluginContext().addFreshCopyToAbstractContainer(cmpId, actnCmd,
                this, so, null);
        plugin2.setParentContainer(pane);
        plugin2.setPluginScreenId(screenId);
        String plugintxt = actnCmd;
        try {
            plugintxt = Language.getString(PluginContext.getPluginContext().getPlugin(actnCmd).getLanguageID());
        }
        catch (Exception eww) {
            DFNLogger.error(getClass(), "error retrieving plugin text id for" + actnCmd, eww);

            new ErrorReportPlugin();
        }
        pane.addTab(plugintxt, plugin2);
        pane.setSelectedComponent(plugin2);
        try {
            if (plugin2.getFeatureComponent().getFeaturePanel() != null) {
                pane.setTabComponentAt(pane.indexOfComponent(plugin2), plugin2.getFeatureComponent().getFeaturePanel());
            }
        }
        catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
        fPane.addComponent(pane.getSelectedIndex(), plugin2.getComponentObject());
        plugin2.setParentComponentObject(fPane);

        edited = true;

        return cmpId;
    }

    /**
     * Restores the saved tabs of every pane from the given model. Each listed component is
     * resolved to its WorkSpaceComponent; a desktop or flex sheet is rebuilt and loaded
     * recursively, and a plugin goes through addPluginComponent. With isCopy, desktops and sheets
     * get new ids and copied content; otherwise they keep their saved ids and are marked saved.
     */
    @Override
    public void loadJsonComponents(ComponentObject componentObject2, boolean isCopy, SymbolSearchObject so) {

        final FlexSheetObject containerData = (FlexSheetObject) componentObject2;

        for (FlexSheetPane flexPane : containerData.getPanes()) {
            loadingPanes = true;
            final JideSplitPane rowSplitPane = (JideSplitPane) ((JideSplitPane) containerComponent).getPaneAt(flexPane.getRow());
            // Panes whose row or column no longer exists in the view are skipped rather than
            // aborting the whole load.
            if (rowSplitPane == null) {
                continue;
            }
            final JPanel rowPanel = (JPanel) rowSplitPane.getPaneAt(flexPane.getColumn());
            if (rowPanel == null) {
                continue;
            }

            // Assumes the cell still holds its tab pane, which is true until a title-free nested
            // sheet takes its place further down.
            final JTabbedPane pane = (JTabbedPane) rowPanel.getComponents()[0];
            final FlexSheetPane fPane = ((FlexSheetObject) componentObject).getPane(flexPane.getRow(), flexPane.getColumn());
            // Iterates over an array copy because flexPane.removeComponent below edits the
            // underlying list during the loop.
            Object[] array = flexPane.getComponents().toArray();

            for (int k = 0, len = array.length; k < len; k++) {
                final ComponentObject subContainerD = (ComponentObject) array[k];

                int subContainerId = subContainerD.getId();
                WorkSpaceComponent pluginCmpnt = WorkspaceContext.getPlugin(subContainerId);

                // A component missing from the workspace is looked up among the company
                // components, whose id may differ, and the new id is written back into the saved
                // entry. One found in neither place is dropped from the saved pane.
                if (pluginCmpnt == null) {
                    pluginCmpnt = WorkspaceContext.checkComponentInCompanyComponents(subContainerId);
                    if (pluginCmpnt == null) {
                        flexPane.removeComponent(subContainerId);
                        continue;
                    }
                    subContainerId = pluginCmpnt.getId();
                    subContainerD.setId(subContainerId);

                }

                if (subContainerD.getType().equals(ComponentKind.DESKTOP)) {

                    DesktopObject subContainerData = (DesktopObject) WorkspaceContext.getComponentObjectForContainer(subContainerId);

                    DesktopContainer rightBottomSplitPane = null;

                    // The copy gets a new id, a copy of the saved frames, and the content and name
                    // of the source's WorkSpaceComponent, registered by createFreshCopy under the
                    // new id.
                    if (isCopy) {
                        int cmpId = WorkspaceContext.getNextCmpId();
                        rightBottomSplitPane = DesktopContainer.createFreshCopy(cmpId, this);
                        ((DesktopObject) (rightBottomSplitPane).getComponentObject())
                                .setFrames(WorkspaceContext.copyDesktopObjectFrames(subContainerData));
                        WorkspaceContext.getPlugin(cmpId).setContent(pluginCmpnt.getContent());
                        WorkspaceContext.getPlugin(cmpId).setName(pluginCmpnt.getName());

                        rightBottomSplitPane.setParentComponentObject(fPane);
                    }
                    else {
                        // The original id is kept: the desktop is attached to this container,
                        // takes the saved model, is registered, and is flagged as saved.
                        rightBottomSplitPane = new DesktopContainer();
                        addNewSubContainerId(subContainerId);
                        rightBottomSplitPane.setParentContainerId(this.id);
                        rightBottomSplitPane.setId(subContainerId);
                        rightBottomSplitPane.setComponentObject(subContainerData);
                        rightBottomSplitPane.setParentComponentObject(fPane);
                        WorkspaceContext.addNewContainer(subContainerId, rightBottomSplitPane);
                        rightBottomSplitPane.setSaved(true);

                    }

                    pane.addTab(pluginCmpnt.getName(), rightBottomSplitPane);
                    rightBottomSplitPane.setParentContainer(pane);
                    rightBottomSplitPane.setScreenId(screenId);
                    if (!SharedMethods.isNullOrEmptyString(subContainerData.getLinkGroup())) {
                        rightBottomSplitPane.getLinkSelectionCombo().linkSelectionActionPerformed(subContainerData.getLinkGroup());
                    }
                    rightBottomSplitPane.loadJsonComponents(rightBottomSplitPane.getComponentObject(), isCopy, so);

                }
                else if (subContainerD.getType().equals(ComponentKind.FLEX_SHEET)) {

                    // The saved flag is inverted into an int. A pane with getWithOutTitle() == 1
                    // gives 0, which means the nested sheet is built without its title and placed
                    // directly in the cell. Any other value gives 1, and the sheet becomes a tab.
                    int withoutTitle = 1;
                    if (flexPane.getWithOutTitle() == 1) {
                        withoutTitle = 0;
                    }

                    FlexSheetObject subContainerData = (FlexSheetObject) WorkspaceContext.getComponentObjectForContainer(subContainerId);
                    FlexSheetContainer rightBottomSplitPane = null;

                    if (isCopy) {
                        int cmpId = WorkspaceContext.getNextCmpId();
                        // The grid size 0 by 0 is not used because copied data is passed. The copy
                        // shows without title when withoutTitle is 0.
                        rightBottomSplitPane = createFreshCopy(cmpId, 0, 0, WorkspaceContext.copyFlexSheetObject(subContainerData), this,
                                withoutTitle == 0);
                        WorkspaceContext.getPlugin(cmpId).setContent(pluginCmpnt.getContent());
                        WorkspaceContext.getPlugin(cmpId).setName(pluginCmpnt.getName());
                        rightBottomSplitPane.setParentComponentObject(fPane);
                    }
                    else {
                        rightBottomSplitPane = new FlexSheetContainer((withoutTitle == 0), subContainerData);
                        addNewSubContainerId(subContainerId);
                        rightBottomSplitPane.setParentContainerId(this.id);
                        rightBottomSplitPane.setId(subContainerId);
                        rightBottomSplitPane.setComponentObject(subContainerData);
                        rightBottomSplitPane.setParentComponentObject(fPane);
                        WorkspaceContext.addNewContainer(subContainerId, rightBottomSplitPane);
                        rightBottomSplitPane.setSaved(true);

                    }

                    rightBottomSplitPane.setScreenId(screenId);

                    if (withoutTitle != 0) {
                        pane.addTab(pluginCmpnt.getName(), rightBottomSplitPane);
                        pane.updateUI();
                        rightBottomSplitPane.setParentContainer(pane);
                    }
                    else {
                        // A title-free sheet replaces the cell's tab pane in the row panel, so
                        // later lookups of this cell find a FlexSheetContainer instead of a
                        // JTabbedPane.
                        rowPanel.remove(pane);
                        rowPanel.add(rightBottomSplitPane);
                        rowPanel.updateUI();
                    }

                    // Children are loaded before the divider proportions are applied. The link
                    // group comes from this container's data, not the nested sheet's.
                    rightBottomSplitPane.loadJsonComponents(rightBottomSplitPane.getComponentObject(), isCopy, so);
                    rightBottomSplitPane.setFlexSheetDividerLocations(subContainerData.getHorizontalProportions(), subContainerData
                            .getVerticalProportions());
                    if (!SharedMethods.isNullOrEmptyString(containerData.getLinkGroup())) {
                        rightBottomSplitPane.getLinkSelectionCombo().linkSelectionActionPerformed(containerData.getLinkGroup());
                    }

                }

                else if (subContainerD.getType().equals(ComponentKind.PLUGIN)) {

                    // A plugin already open in the workspace is added as a copy (the true flag),
                    // while an unopened one is added under its own id.
                    if (WorkspaceContext.getWorkspacePluginStore().containsKey(subContainerId)) {
                        if ((pluginCmpnt.getType()).equals("SPREADSHEET")) {
                            DCPUserType fnType;
                            // A spreadsheet owned by the current profile needs local create/update
                            // rights, and one owned by another profile needs global rights. It is
                            // copied only when the user also confirms the copy message (response
                            // 0); otherwise it is left out.
                            if (pluginCmpnt.getProfileId() == UserData.getSharedInstance().getProfileId()) {
                                fnType = DCPUserType.CREATE_UPDATE_LOCAL;
                            }
                            else {
                                fnType = DCPUserType.CREATE_UPDATE_GLOBAL;
                            }
                            if (ProUser.getSharedInstance().getDCPAccessLevel().contains(fnType)
                                    && NavigatorContext.getSharedInstance().showCopySpreadsheetMessage(pluginCmpnt.getName(), screenId) == 0) {
                                addPluginComponent(subContainerId, pane, fPane, true, so, subContainerD);
                            }

                        }
                        else {
                            addPluginComponent(subContainerId, pane, fPane, true, so, subContainerD);
                        }
                    }
                    else {
                        addPluginComponent(subContainerId, pane, fPane, false, so, subContainerD);
                    }
                }
            }

            // The saved selection is applied only when that tab exists. For example, with 3 tabs a
            // saved index of 3 is ignored and the current selection stays.
            if (pane.getTabCount() > flexPane.getSelectedIndex()) {
                pane.setSelectedIndex(flexPane.getSelectedIndex());
            }
            loadingPanes = false;
        }

        // Preview mode is entered only after every pane is filled.
        if (containerData.getViewMode().equals("PREVIEW")) {
            enterPreviewMode();
        }

    }

    @Override
    public void loadTemplateJsonComponents(ComponentObject componentObject2, boolean isCopy, SymbolSearchObject so) {

    }

    /**
     * Places an existing workspace component, found by selectedId, in the cell at (nextX, nextY).
     * With isPopupShown the component is moved: it is detached from its current tab pane or
     * desktop frame and re-parented here. Otherwise a container already open elsewhere is copied
     * under a new id, and an unopened one is built from its stored model under its own id. Plugins
     * are routed through addPluginComponent.
     */
    @Override
    public void addWorkspace(int selectedId, boolean isPopupShown, boolean isShowMessage) {

        JPanel panell = (JPanel) ((JideSplitPane) ((JideSplitPane) containerComponent).getPaneAt(nextX)).getPaneAt(nextY);
        Component plgnContnr = panell.getComponents()[0];
        JTabbedPane pane = null;
        FlexSheetPane fPane = null;
        if (plgnContnr instanceof JTabbedPane) {
            pane = (JTabbedPane) plgnContnr;
            fPane = ((FlexSheetObject) componentObject).getPane(nextX, nextY);
        }
        else if (plgnContnr instanceof FlexSheetContainer) {
            pane = ((FlexSheetContainer) plgnContnr).restoreFromPreview();
            fPane = ((FlexSheetContainer) plgnContnr).markPluginsSaved();
        }
        WorkspaceContainer container = null;
        final WorkSpaceComponent pluginCmpnt = WorkspaceContext.getPlugin(selectedId);
        boolean fromStore = false;
        // An unknown id leaves the sheet untouched, with no edited flag.
        if (pluginCmpnt == null) {
            return;
        }

        // Moving a desktop: its model gets this id as container id, and it leaves its old parent's
        // sub-container list. It is then removed from the old tab pane and that pane's model, or
        // from the old desktop's frame list.
        if ((pluginCmpnt.getType()).equals(ComponentKind.DESKTOP.name())) {
            DesktopObject subContainerData = (DesktopObject) WorkspaceContext.getComponentObjectForContainer(pluginCmpnt.getId());
            if (subContainerData != null) {
                subContainerData.setContainerId(this.id);
            }
            if (isPopupShown) {
                int cnid = pluginCmpnt.getId();
                container = WorkspaceContext.getWorkspaceContainer(pluginCmpnt.getId());

                container.getComponentObject().setContainerId(this.id);
                WorkspaceContainer tp = WorkspaceContext.getWorkspaceContainer(container.getParentContainerId());
                WorkspaceContainer parentContainer = tp;
                parentContainer.removeSubContaienrId(pluginCmpnt.getId());
                if (container.getParentContainer() instanceof JTabbedPane) {
                    container.getParentContainer().remove(container);
                    ((FlexSheetPane) container.getParentComponentObject()).removeComponent(cnid);
                }
                else if (container.getParentContainer() instanceof JInternalFrame) {
                    JInternalFrame temp = (JInternalFrame) container.getParentContainer();

                    temp.getParent().remove(temp);
                    ((DesktopObject) tp.getComponentObject()).removeFrame((DesktopFrame) container.getParentComponentObject());
                }

                containerComponent.updateUI();
                container.setParentContainerId(this.id);

            }
            else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(pluginCmpnt.getId())) {

                int cmpId = WorkspaceContext.getNextCmpId();
                container = DesktopContainer.createFreshCopy(cmpId, this);
                ((DesktopObject) (container).getComponentObject()).setFrames(WorkspaceContext
                        .copyDesktopObjectFrames(subContainerData));
                WorkspaceContext.getPlugin(cmpId).setName(pluginCmpnt.getName());
                fromStore = true;
            }
            else {
                int containerId = pluginCmpnt.getId();
                container = new DesktopContainer();
                addNewSubContainerId(containerId);
                container.setParentContainerId(this.id);
                container.setId(containerId);
                container.setComponentObject(subContainerData);
                WorkspaceContext.addNewContainer(containerId, container);
                container.setSaved(true);
                addNewSubContainerId(containerId);

            }
            container.setScreenId(screenId);
            pane.addTab(pluginCmpnt.getName(), container);
            container.setParentContainer(pane);
            pane.setSelectedComponent(container);

        }
        else if ((pluginCmpnt.getType()).equals(ComponentKind.FLEX_SHEET.name())) {

            FlexSheetObject subContainerData = (FlexSheetObject) WorkspaceContext
                    .getComponentObjectForContainer(pluginCmpnt.getId());

            if (subContainerData != null) {
                subContainerData.setContainerId(this.id);
            }

            // Same move, copy or build sequence as the desktop branch, applied to a nested flex
            // sheet. A copy starts from copyFlexSheetObject's duplicate of the stored model.
            if (isPopupShown) {
                int cnid = pluginCmpnt.getId();
                container = WorkspaceContext.getWorkspaceContainer(pluginCmpnt.getId());
                container.getComponentObject().setContainerId(this.id);
                WorkspaceContainer parentContainer = WorkspaceContext.getWorkspaceContainer(container.getParentContainerId());
                parentContainer.removeSubContaienrId(pluginCmpnt.getId());
                if (container.getParentContainer() instanceof JTabbedPane) {
                    container.getParentContainer().remove(container);
                    ((FlexSheetPane) container.getParentComponentObject()).removeComponent(cnid);
                }
                else if (container.getParentContainer() instanceof JInternalFrame) {
                    JInternalFrame temp = (JInternalFrame) container.getParentContainer();
                    temp.getParent().remove(temp);
                    ((DesktopObject) parentContainer.getComponentObject()).removeFrame((DesktopFrame) container
                            .getParentComponentObject());
                }

                containerComponent.updateUI();

                container.setParentContainerId(this.id);

            }
            else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(pluginCmpnt.getId())) {
                int cmpId = WorkspaceContext.getNextCmpId();
                container = createFreshCopy(cmpId, 0, 0, WorkspaceContext.copyFlexSheetObject(subContainerData), this, false);

                WorkspaceContext.getPlugin(cmpId).setName(pluginCmpnt.getName());
                fromStore = true;
            }
            else {
                int containerId = pluginCmpnt.getId();
                container = new FlexSheetContainer(false, subContainerData);

                addNewSubContainerId(containerId);
                container.setParentContainerId(this.id);
                container.setId(containerId);
                container.setComponentObject(subContainerData);
                WorkspaceContext.addNewContainer(containerId, container);
                container.setSaved(true);
                addNewSubContainerId(containerId);

            }
            container.setScreenId(screenId);
            pane.addTab(pluginCmpnt.getName(), container);
            container.setParentContainer(pane);
            pane.setSelectedComponent(container);
        }

        else {

            AbstractPlugin plugInllWindow = null;

            int newContainerId = pluginCmpnt.getId();

            // Moving a plugin: it leaves its old container's plugin list and is removed from the
            // old tab pane and model, or from the old desktop frame, whose parent is repainted.
            if (isPopupShown) {
                plugInllWindow = WorkspaceContext.getWorkspacePlugin(newContainerId);

                WorkspaceContainer parentContainer = WorkspaceContext.getWorkspaceContainer(plugInllWindow.getComponentObject()
                        .getContainerId());
                parentContainer.removePluginId(pluginCmpnt.getId());

                if (plugInllWindow.getParentContainer() instanceof JTabbedPane) {
                    plugInllWindow.getParentContainer().remove(plugInllWindow);
                    ((FlexSheetPane) plugInllWindow.getParentComponentObject()).removeComponent(newContainerId);
                }
                else if (plugInllWindow.getParentContainer() instanceof JInternalFrame) {
                    JInternalFrame temp = (JInternalFrame) plugInllWindow.getParentContainer();
                    Container rbc = temp.getParent();
                    rbc.remove(temp);
                    rbc.repaint();
                    ((DesktopObject) parentContainer.getComponentObject()).removeFrame((DesktopFrame) plugInllWindow
                            .getParentComponentObject());
                }

                containerComponent.updateUI();

            }

            if (!(pluginCmpnt.getType()).equals("SPREADSHEET")) {
                // A moved plugin with more than one save-state entry has the first entry stored as
                // its content before being re-added.
                if (isPopupShown && plugInllWindow.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE) != null
                        && plugInllWindow.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE).length > 1) {
                    pluginCmpnt.setContent(((String) (plugInllWindow.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE))[0]));
                }

                // The copy flag is inverted. A moved plugin passes false, so addPluginComponent
                // reuses the live instance under its own id. Any other plugin passes true and is
                // re-created under a new id.
                addPluginComponent(newContainerId, pane, fPane, !isPopupShown, null, new ComponentObject());
            }
            else {
                // A spreadsheet already saved under a home node shows its saved path in an
                // information dialog and is not added.
                if (WorkspaceContext.getHomeNodes().containsKey(newContainerId)) {

                    NavigatorTreeNodeObject no = WorkspaceContext.getHomeNode(newContainerId);
                    NavigatorTreeNodeObject sObj = WorkspaceContext.getSelectedHomeNode(no.getParentId(), no.getParentType());
                    String path = sObj.getNodeText();
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(Language
                            .getString("SPREADSHEET_ALREADY_SAVED_MESSAGE"), pluginCmpnt.getName(), path, path), Language
                            .getString("SPREADSHEET_ALREADY_SAVED"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                if (WorkspaceContext.getWorkspacePluginStore().containsKey(newContainerId)) {
                    DCPUserType fnType;
                    if (pluginCmpnt.getProfileId() == UserData.getSharedInstance().getProfileId()) {
                        fnType = DCPUserType.CREATE_UPDATE_LOCAL;
                    }
                    else {
                        fnType = DCPUserType.CREATE_UPDATE_GLOBAL;
                    }
                    if (ProUser.getSharedInstance().getDCPAccessLevel().contains(fnType)) {
                        int response = NavigatorContext.getSharedInstance().showCopySpreadsheetMessage(pluginCmpnt.getName(), screenId);
                        if (response == 0) {
                            addPluginComponent(newContainerId, pane, fPane, true, null, new ComponentObject());
                        }
                        else {
                            return;
                        }
                    }
                    else {
                        return;
                    }
                }
                else {
                    addPluginComponent(newContainerId, pane, fPane, false, null, new ComponentObject());
                }
            }
        }
        // Shared finish for desktops and sheets. They are linked to the cell's model, and their
        // children are loaded unless the component was moved and is therefore already loaded.
        // Their model is inserted at nextIndex, or appended when nextIndex is -1, and the new tab
        // is selected.
        if (container != null) {
            container.setParentComponentObject(fPane);
            if (!SharedMethods.isNullOrEmptyString(container.getComponentObject().getLinkGroup())) {
                container.getLinkSelectionCombo().linkSelectionActionPerformed(container.getComponentObject().getLinkGroup());
            }
            if (!isPopupShown) {
                container.loadJsonComponents(container.getComponentObject(), fromStore, null);
            }
            container.setParentContainerId(this.id);
            if (nextIndex != -1) {
                fPane.addComponent(nextIndex, container.getComponentObject());
            }
            else {
                fPane.getComponents().add(container.getComponentObject());
            }
            container.setParentContainer(pane);
            container.setScreenId(screenId);
            pane.setSelectedComponent(container);

            setSelectedRowColumn();
        }
        if (nextIndex != -1) {
        }
        panell.repaint();
        panell.updateUI();

        edited = true;
        containerComponent.updateUI();
    }

    /**
     * Adds a plugin tab for selectedId to pane and records it in fPane. When isPopupShown is true
     * it makes a copy: a new WorkSpaceComponent with a new id, content taken from the live
     * plugin's save state or the stored content, component type 1 and a fixed plugin data string.
     * An instance already in the open or unopened store is reused. Otherwise a fresh instance is
     * built and activated with the argument array below.
     */
    private final void addPluginComponent(int selectedId, JTabbedPane pane, FlexSheetPane fPane, boolean isPopupShown,
            SymbolSearchObject so, ComponentObject cobj) {

        WorkSpaceComponent plugin;
        String title = "";

        int newContainerId = selectedId;
        plugin = WorkspaceContext.getPlugin(selectedId);
        // Spreadsheet copies start with an empty title; the tab name for them gets a "Copy of"
        // prefix further down.
        if (!(plugin.getType()).equals("SPREADSHEET") || !isPopupShown) {
            title = plugin.getName();
        }

        final int p = 0;
        // Activation arguments by slot: 0 content, 1 id, 2 false, 3 component type, 4 title, 5
        // symbol search object, 6 schedule id, 7 copy flag, 8 owner profile id, 9 plugin data. The
        // later slots stay null.
        final Object tempString[] = new Object[p + 13];
        final AbstractPlugin[] plugin2 = new AbstractPlugin[1];

        int cloudPId = plugin.getProfileId();
        int scheduleId = plugin.getScheduleId();
        String saveStateString = plugin.getPluginData();

        int componentType = plugin.getComponentTypeId();

        if (isPopupShown) {
            // The source id is removed from the target pane's model, since a new entry under the
            // copy's id is added at the end.
            fPane.removeComponent(selectedId);
            String content;
            if (WorkspaceContext.getWorkspacePluginStore().containsKey(newContainerId)) {
                AbstractPlugin plinn = WorkspaceContext.getWorkspacePlugin(newContainerId);
                // The live plugin's first save-state entry is preferred over the stored content,
                // because it reflects its current, possibly unsaved, state.
                if (plinn.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE) != null
                        && plinn.getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE).length > 0) {
                    content = (String) (WorkspaceContext.getWorkspacePlugin(newContainerId))
                            .getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE)[0];
                }
                else {
                    content = plugin.getContent();
                }
            }
            else {
                content = plugin.getContent();
            }

            componentType = 1;
            saveStateString = "7|*";
            newContainerId = WorkspaceContext.getNextCmpId();
            final WorkSpaceComponent workSpaceComponent = new WorkSpaceComponent();
            workSpaceComponent.setContent(content);
            workSpaceComponent.setId(newContainerId);
            workSpaceComponent.setComponentTypeId(componentType);
            workSpaceComponent.setName(plugin.getName());
            workSpaceComponent.setProfileId(UserData.getSharedInstance().getProfileId());
            workSpaceComponent.setType(plugin.getType());
            workSpaceComponent.setScheduleId(plugin.getScheduleId());
            workSpaceComponent.setPluginData(saveStateString);
            plugin = workSpaceComponent;
            WorkspaceContext.addNewPlugin(newContainerId, workSpaceComponent);
            cobj = new ComponentObject();
        }

        if (WorkspaceContext.getWorkspacePluginStore().containsKey(newContainerId)) {
            plugin2[p] = WorkspaceContext.getWorkspacePlugin(newContainerId);
        }
        else if (WorkspaceContext.getUnOpenedPluginStore().containsKey(newContainerId)) {
            plugin2[p] = WorkspaceContext.getUnOpenedPlugin(newContainerId);

        }
        else {

            tempString[p] = plugin.getContent();
            tempString[p + 1] = newContainerId;
            tempString[p + 2] = false;
            tempString[p + 3] = componentType;
            tempString[p + 4] = title;
            tempString[p + 5] = so;
            tempString[p + 6] = scheduleId;
            tempString[p + 7] = isPopupShown;
            tempString[p + 8] = cloudPId;
            tempString[p + 9] = saveStateString;

            try {
                // If no instance can be created, the error is logged and the method returns before
                // any tab or registration.
                plugin2[p] = PluginContext.getPluginContext().getPluginFreshCopy(plugin.getType());
                plugin2[p].setPluginId(newContainerId);
                if (!isPopupShown) {
                    plugin2[p].setSaved(true);
                }

            }
            catch (Exception e) {
                DFNLogger.error(this.getClass(), "Plugin creation error PluginId:" + plugin.getType(), e);
                DFNLogger.log(this.getClass(), "----------------Component String-------" + plugin.getName());
                new ErrorReportPlugin();
                return;
            }

            // The DFNI client type activates on a separate maximum-priority thread, so the
            // registration below can run before activation finishes. Other client types activate
            // inline first.
            Runnable r = new PluginActivationTask(this, plugin2[p], tempString, cobj);
            Thread t = new Thread(r);
            t.setPriority(Thread.MAX_PRIORITY);
            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                t.start();
            }
            else {
                r.run();
            }

            WorkspaceContext.addWorkspacePlugin(newContainerId, plugin2[p]);
            plugin2[p].setComponentObject(cobj);
            cobj.setType(ComponentKind.PLUGIN);
            cobj.setId(newContainerId);
        }
        // The following steps run for reused and new instances alike: link to fPane, record the id
        // in pluginIds, add and select the tab, set the feature panel header, and insert the model
        // at the tab's index.
        plugin2[p].setParentComponentObject(fPane);
        addNewPluginId(newContainerId);

        String plugName;

        if (!(plugin.getType()).equals("SPREADSHEET") || !isPopupShown) {
            plugName = plugin.getName();
        }
        else {
            plugName = Language.getString("COPY_OF") + " " + plugin.getName();
        }
        pane.addTab(plugName, plugin2[p]);
        pane.setSelectedComponent(plugin2[p]);
        plugin2[p].setParentContainer(pane);
        plugin2[p].setPluginScreenId(screenId);
        try {
            if (plugin2[p].getFeatureComponent().getFeaturePanel() != null) {
                pane.setTabComponentAt(pane.indexOfComponent(plugin2[p]), plugin2[p].getFeatureComponent().getFeaturePanel());
            }
        }
        catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
        plugin2[p].getComponentObject().setContainerId(this.id);
        fPane.addComponent(pane.getSelectedIndex(), plugin2[p].getComponentObject());

    }

    /**
     * Tears down everything under this sheet in three passes: each pane's listed components, then
     * any ids still in pluginIds, then the sub-container ids. Finally this container is removed
     * from the registry. Each item is wrapped in its own try, so one failing close is logged and
     * the rest still run.
     */
    @Override
    public void closeSubComponents() {

        for (FlexSheetPane p : ((FlexSheetObject) componentObject).getPanes()) {
            List<ComponentObject> componentList = p.getComponents();
            for (ComponentObject componentObject2 : componentList) {
                try {
                    // Listed plugins close through closePlugin(false) and are unregistered. Listed
                    // containers recurse first, then leave subContainerIds and drop their cached
                    // component object.
                    if (componentObject2.getType().equals(ComponentKind.PLUGIN)) {
                        int subCmpId = componentObject2.getId();
                        if (WorkspaceContext.getWorkspacePluginStore().containsKey(subCmpId)) {
                            WorkspaceContext.getWorkspacePlugin(subCmpId).closePlugin(false);
                            WorkspaceContext.removeWorkspacePlugin(subCmpId);
                            removePluginId(subCmpId);
                        }
                    }
                    else {
                        int containerId = componentObject2.getId();
                        if (WorkspaceContext.getWorkspaceContainer(containerId) != null) {
                            WorkspaceContext.getWorkspaceContainer(containerId).closeSubComponents();
                            removeSubContaienrId(containerId);
                            WorkspaceContext.removeComponentObjectForContainer(containerId);
                        }
                    }
                }
                catch (Exception eee) {
                    DFNLogger.error(this.getClass(), "", eee);
                }
            }
        }

        // Catches plugins recorded in pluginIds but not in any pane model, closing them with the
        // no-argument closePlugin.
        for (int subCmpId : pluginIds) {
            try {
                if (WorkspaceContext.getWorkspacePlugin(subCmpId) != null) {
                    WorkspaceContext.getWorkspacePlugin(subCmpId).closePlugin();
                    WorkspaceContext.removeWorkspacePlugin(subCmpId);
                }
            }
            catch (Exception eee) {
                DFNLogger.error(this.getClass(), "", eee);
            }
        }
        pluginIds.clear();

        for (int subContainerId : subContainerIds) {
            try {
                if (WorkspaceContext.getWorkspaceContainer(subContainerId) != null) {
                    WorkspaceContext.getWorkspaceContainer(subContainerId).closeSubComponents();
                    WorkspaceContext.removeComponentObjectForContainer(subContainerId);
                }
            }
            catch (Exception eee) {
                DFNLogger.error(this.getClass(), "", eee);
            }
        }
        subContainerIds.clear();
        WorkspaceContext.removeContaienr(this.id);
    }

    /**
     * Publishes the selection of the cell at (nextX, nextY) to UIContext and sets whether that
     * cell may be split. Nothing happens in preview mode. A selected plugin or container in its
     * own preview mode is not published. A selected nested flex sheet disables splitting. A cell
     * with no plugin or container selected publishes this sheet. A cell occupied by a title-free
     * sheet delegates to that sheet, which uses its own nextX and nextY.
     */
    public void setSelectedRowColumn() {

        if (!inPreviewMode) {
            JPanel rowPanel = (JPanel) ((JideSplitPane) ((JideSplitPane) containerComponent).getPaneAt(nextX)).getPaneAt(nextY);
            Component childComponent = rowPanel.getComponents()[0];
            if (childComponent instanceof JTabbedPane) {
                JTabbedPane pane = (JTabbedPane) childComponent;
                Component cmp = pane.getSelectedComponent();
                if (cmp instanceof AbstractPlugin) {
                    AbstractPlugin plugin = (AbstractPlugin) pane.getSelectedComponent();
                    if (!plugin.isPreviewModeActivated()) {
                        UIContext.getSharedInstance().setSelectedComponent(pane);
                        UIContext.getSharedInstance().setSelectedPlugin(plugin);
                    }
                    enableSplitting(rowPanel);
                }
                else if (cmp instanceof WorkspaceContainer) {
                    WorkspaceContainer container = (WorkspaceContainer) pane.getSelectedComponent();
                    if (!container.isInPreviewMode()) {
                        UIContext.getSharedInstance().setSelectedComponent(pane);
                        UIContext.getSharedInstance().setSelectedPlugin(container);
                    }
                    if (!(container instanceof FlexSheetContainer)) {
                        enableSplitting(rowPanel);
                    }
                    else {
                        disableSplitting(rowPanel);
                    }
                }
                else {
                    UIContext.getSharedInstance().setSelectedComponent(pane);
                    UIContext.getSharedInstance().setSelectedPlugin(this);
                    enableSplitting(rowPanel);
                }
            }
            else if (childComponent instanceof FlexSheetContainer) {
                FlexSheetContainer container = (FlexSheetContainer) childComponent;
                container.setSelectedRowColumn();
            }

            containerComponent.updateUI();
        }
    }

    /**
     * Moves the current cell and refreshes the published selection straight away.
     */
    @Override
    public void setNextXNextY(int nextX, int nextY) {

        this.nextX = nextX;
        this.nextY = nextY;
        setSelectedRowColumn();
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {

    }

    /**
     * Puts each source id into consecutive cells in row-major order from (0,0). For example, with
     * columnCount 3 the cells are (0,0), (0,1), (0,2), (1,0) and so on. Ids from other workspaces
     * continue from where the first list stopped.
     */
    public void copyAllToCells(ArrayList<Integer> srcs, ArrayList<Integer> sourcesFromOtherWs) {

        nextX = 0;
        nextY = 0;
        for (Integer src : srcs) {
            addWorkspace(src, false);
            if (nextY < (columnCount - 1)) {
                nextY++;
            }
            else {
                nextX++;
                nextY = 0;
            }
        }

        for (Integer src : sourcesFromOtherWs) {
            addWorkspace(src, false);
            if (nextY < (columnCount - 1)) {
                nextY++;
            }
            else {
                nextX++;
                nextY = 0;
            }
        }

    }

    /**
     * Moves this sheet's plugins and sub-containers onto a new desktop page in the screen's main
     * tab pane, then closes this sheet's tab. A title-free nested sheet forwards the call to its
     * parent flex sheet, so the titled outer sheet is the one moved.
     */
    public void sendAllToDesktop() {

        if (parentComponentObject instanceof FlexSheetPane) {
            if (((FlexSheetPane) parentComponentObject).getWithOutTitle() == 1) {
                WorkspaceContainer parentContainer = WorkspaceContext.getWorkspaceContainer(componentObject.getContainerId());
                if (parentContainer instanceof FlexSheetContainer) {
                    ((FlexSheetContainer) parentContainer).sendAllToDesktop();
                }
                return;
            }
        }

        int cidd = 0;

        PageObject po = new PageObject();
        cidd = WorkSpaceLoader.getSharedInstance().getNextPageNo();
        po.setId(cidd);
        po.setScreenId(screenId);

        JTabbedPane pane = UIContext.getSharedInstance().getTab(screenId);
        String windowTitle = "";
        int containerId = WorkspaceContext.getNextCmpId();
        DesktopContainer rightBottomSplitPane = DesktopContainer.createFreshCopy(containerId, null);
        rightBottomSplitPane.setParentContainer(pane);
        rightBottomSplitPane.setScreenId(screenId);
        windowTitle = Language.getString("DESKTOP");

        // The desktop is placed before the last tab. For example, with 4 tabs it goes to index 3;
        // with none it goes to index 0.
        int tabIndex = 0;
        if (pane.getTabCount() == 0) {
            tabIndex = 0;
        }
        else {
            tabIndex = pane.getTabCount() - 1;
        }
        pane.add(rightBottomSplitPane, tabIndex);

        pane.setTitleAt(tabIndex, windowTitle);

        // The page wraps the desktop's model and is registered as not yet saved.
        po.setComponent(rightBottomSplitPane.getComponentObject());
        rightBottomSplitPane.setParentComponentObject(po);
        WorkspaceContext.addNonSavedPage(po);

        // Clones are passed, so later changes to this sheet's id lists, such as clearing during
        // close, do not affect the desktop's copy.
        rightBottomSplitPane.copyAll((ArrayList) pluginIds.clone(), (ArrayList) subContainerIds.clone(), pane.getWidth(),
                pane.getHeight());
        UIContext.getSharedInstance().closeTabComponent(screenId, this, false, true);
        pane.setSelectedComponent(rightBottomSplitPane);
        rightBottomSplitPane.setViewMode("TILE");

    }

    /**
     * Assumes the plugin sits in a tab pane, so its parent container is cast to JTabbedPane.
     */
    @Override
    public void closeInnerPlugin(AbstractPlugin plug) {

        closeFlexSheetTab((JTabbedPane) plug.getParentContainer(), plug);
    }

    /**
     * Closes the selected tab of the current cell, resolving a title-free nested sheet to its
     * top-left tab pane as in menuActionPerformed.
     */
    @Override
    public void close(int topIndx) {
        Component plgnContnr = ((JPanel) ((JideSplitPane) (((JideSplitPane) containerComponent).getPaneAt(nextX)))
                .getPaneAt(nextY)).getComponents()[0];
        JTabbedPane pane = null;
        FlexSheetPane fPane = null;
        if (plgnContnr instanceof JTabbedPane) {
            pane = (JTabbedPane) plgnContnr;
            fPane = ((FlexSheetObject) componentObject).getPane(nextX, nextY);

        }
        else if (plgnContnr instanceof FlexSheetContainer) {
            pane = ((FlexSheetContainer) plgnContnr).restoreFromPreview();
            fPane = ((FlexSheetContainer) plgnContnr).markPluginsSaved();
        }

        closeFlexSheetTab(pane, pane.getSelectedComponent());
    }

    /**
     * Turns off splitting for the cell by finding each SplitDropHandler among the panel's mouse
     * listeners; addRow registers one per panel.
     */
    final void disableSplitting(JPanel panel) {

        MouseListener[] listeners = panel.getMouseListeners();
        MouseListener listener;
        for (MouseListener mouseListener : listeners) {
            listener = mouseListener;
            if (listener instanceof SplitDropHandler) {
                ((SplitDropHandler) listener).setSplitEnabled(false);
            }

        }

    }

    /**
     * Turns splitting back on through the same listener search as disableSplitting.
     */
    private final void enableSplitting(JPanel panel) {

        MouseListener[] listeners = panel.getMouseListeners();
        MouseListener listener;
        for (MouseListener mouseListener : listeners) {
            listener = mouseListener;
            if (listener instanceof SplitDropHandler) {
                ((SplitDropHandler) listener).setSplitEnabled(true);
            }
        }

    }

    /**
     * Package-level static entry point into the private addPluginTab, for callers outside this
     * class such as deferred load tasks.
     */
    static void addPluginTabOf(FlexSheetContainer container, String actnCmd, JTabbedPane pane, FlexSheetPane fPane, int cmpId) {
        container.addPluginTab(actnCmd, pane, fPane, cmpId);
    }

}
