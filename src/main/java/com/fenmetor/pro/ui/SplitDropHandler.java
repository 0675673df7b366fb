/*
 * Lets the user split a flex sheet by pressing and releasing near an outer edge of one of its
 * panels. mouseMoved shows a hand cursor inside a 5-pixel edge zone, and mousePressed records the
 * chosen edge in the owner's shared sheetChanged, rowIndex and columnIndex fields. mouseReleased
 * then acts on that record. A left or right edge adds a new tabbed panel to the same row and
 * registers a FlexSheetPane in the owner's model. A top or bottom edge replaces the panel with a
 * nested FlexSheetContainer and moves its tabs and component records into it.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.FlexSheetPane;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

class SplitDropHandler extends MouseAdapter implements MouseMotionListener {

    /**
     * The panel this handler listens on; it is one pane of splitPane.
     */
    JPanel panel;
    /**
     * The row split pane holding panel; it is itself a pane of owner.containerComponent.
     */
    JideSplitPane splitPane;
    /**
     * Position of splitPane within the owner's container, set by mousePressed and read by
     * mouseReleased and registerPane.
     */
    int row;
    /**
     * When false, mouseMoved never shows the hand cursor and mousePressed records nothing.
     */
    boolean splitEnabled = true;
    final FlexSheetContainer owner;

    public SplitDropHandler(final FlexSheetContainer owner, JPanel panel, JideSplitPane splitPane) {
        super();
        this.owner = owner;
        this.panel = panel;
        this.splitPane = splitPane;
    }

    /**
     * Drags do nothing; only press and release drive a split.
     */
    @Override
    public void mouseDragged(MouseEvent me) {

    }

    @Override
    public void mouseMoved(MouseEvent me) {
        // A split is already in progress, or the pointer is at an outer edge of the sheet
        if (owner.sheetChanged ||
                me.getX() < 5 && splitPane.indexOfPane(panel) == 0 || // Panel is at the left most position
                me.getX() > panel.getWidth() - 5 && splitPane.indexOfPane(panel) == splitPane.getPaneCount() - 1 || // Panel is at the right most position
                me.getY() < 5 && ((JideSplitPane) owner.containerComponent).indexOfPane(splitPane) == 0 || // Panel is at the top
                me.getY() > panel.getHeight() - 5 && ((JideSplitPane) owner.containerComponent).indexOfPane(splitPane) == ((JideSplitPane) owner.containerComponent).getPaneCount() - 1) { // Panel is at the bottom
            // The hand cursor needs splitting enabled, no preview mode and canSplitHere; otherwise
            // the cursor is left as it was.
            if (splitEnabled) {
                if (!owner.inPreviewMode) {
                    if (canSplitHere()) {
                        owner.containerComponent.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }
                }
            }
        } else {
            owner.containerComponent.setCursor(Cursor.getDefaultCursor());

        }
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // Edge zones are tested in the order left, right, top, bottom, and the first match wins;
        // for a row with one pane a press at x=2 picks left (0), not right. For left and right,
        // rowIndex holds the pane's position within the row; for top and bottom it holds the row's
        // position in the container.
        if (splitEnabled) {
            if (!owner.inPreviewMode) {
                if (canSplitHere()) {
                    if (me.getX() < 5 && splitPane.indexOfPane(panel) == 0) { // Panel is at the left most position
                        owner.sheetChanged = true;
                        owner.rowIndex = splitPane.indexOfPane(panel);
                        owner.columnIndex = 0;
                    } else if (me.getX() > panel.getWidth() - 5 && splitPane.indexOfPane(panel) == splitPane.getPaneCount() - 1) { // Panel is at the right most position
                        owner.sheetChanged = true;
                        owner.rowIndex = splitPane.indexOfPane(panel);
                        owner.columnIndex = 1;
                    } else if (me.getY() < 5 && ((JideSplitPane) owner.containerComponent).indexOfPane(splitPane) == 0) { // Panel is at the top
                        owner.sheetChanged = true;
                        owner.rowIndex = ((JideSplitPane) owner.containerComponent).indexOfPane(splitPane);
                        owner.columnIndex = 2;
                    } else if (me.getY() > panel.getHeight() - 5 && ((JideSplitPane) owner.containerComponent).indexOfPane(splitPane) == ((JideSplitPane) owner.containerComponent).getPaneCount() - 1) { // Panel is at the bottom
                        owner.sheetChanged = true;
                        owner.rowIndex = ((JideSplitPane) owner.containerComponent).indexOfPane(splitPane);
                        owner.columnIndex = 3;
                    }

                    // Recorded on every allowed press, even with no edge matched; mouseReleased
                    // only uses it when sheetChanged is set.
                    row = ((JideSplitPane) owner.containerComponent).indexOfPane(splitPane);
                }
            }
        }
    }

    /**
     * Splitting is refused if any sub-container that is a FlexSheetContainer has a title; with no
     * sub-containers it is allowed.
     */
    private final boolean canSplitHere() {
        for (int id : owner.subContainerIds) {
            if (WorkspaceContext.getWorkspaceContainer(id) instanceof FlexSheetContainer) {
                if (!((FlexSheetContainer) WorkspaceContext.getWorkspaceContainer(id)).isWithoutTitle()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        // Only a press that matched an edge leads to any change here.
        if (owner.sheetChanged) {
            if (owner.columnIndex == 0 || owner.columnIndex == 1) {
                // The new panel gets its own handler sharing splitPane, so it can be split again
                // later.
                final JPanel panel2 = new JPanel();
                panel2.setLayout(new BorderLayout());
                panel2.setBorder(BorderFactory.createLineBorder(com.fenmetor.pro.shared.Theme.getColor("borderColor"), 1));
                final SplitDropHandler sdh = new SplitDropHandler(owner, panel2, splitPane);
                panel2.addMouseMotionListener(sdh);
                panel2.addMouseListener(sdh);
                final JTabbedPane t;
                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                    t = new DfnTabbedPane();
                } else {
                    t = new JideTabbedPane();
                }
                // The owner acts as drag gesture listener and, through ComponentDropTarget,
                // handles drops onto the new tab pane.
                DragSource ds = DragSource.getDefaultDragSource();
                ds.createDefaultDragGestureRecognizer(t, DnDConstants.ACTION_COPY_OR_MOVE, owner);

                t.setDropTarget(new ComponentDropTarget(t, owner));

                // Presses and releases over the tab area reach the same handler; only panel2 gets
                // motion events.
                t.addMouseListener(sdh);

                // This test matches the tabbed-pane choice above. The casts only hold when the two
                // tests agree, otherwise a ClassCastException is thrown.
                if (ProUser.getSharedInstance().getProductID() != Constants.CLIENT_TYPE_DFNI) {
                    ((JideTabbedPane) t).setShowCloseButtonOnTab(true);
                    ((JideTabbedPane) t).setCloseAction(new NestedCloseFlexSheetTabAction(this, t));
                } else {
                    ((DfnTabbedPane) t).setShowCloseButtons(true);
                    ((DfnTabbedPane) t).setCloseAction(new NestedCloseFlexSheetTabAltAction(this, t));
                }
                RightClickMenu tabAreaMenu = new RightClickMenu(t, owner);
                // A zero minimum size lets the split divider shrink the new pane completely.
                t.setMinimumSize(new Dimension(0, 0));
                panel2.add(t);
                // Gives the new tabs click tracking, double-click maximizing and the right-click
                // menu.
                t.addMouseListener(new TabMouseHandler(owner, tabAreaMenu));
                FlexSheetPane pane = new FlexSheetPane();

                pane.setRow(row);

                if (owner.columnIndex == 0) {
                    // Insert the new panel in front of the existing panes
                    int p = splitPane.getPaneCount();
                    Component[] components = new Component[p + 1];
                    // addPane appends, so every pane is removed and re-added in the new order;
                    // with panes A and B the result is panel2, A, B.
                    components[0] = panel2;
                    for (int i = 0; i < p; i++) {
                        components[i + 1] = splitPane.getPaneAt(i);
                    }
                    splitPane.removeAll();
                    for (Component c : components) {
                        splitPane.addPane(c);
                    }
                    pane.setColumn(0);

                } else if (owner.columnIndex == 1) {
                    // A right-edge split appends, so with two panes the new one gets column 2.
                    splitPane.addPane(panel2);
                    pane.setColumn(splitPane.getPaneCount() - 1);
                }

                // Must run after the view change, since it updates row counts and shifts model
                // columns to match.
                registerPane(pane);

                // Keeps tab selection in the new tab pane tied to its model pane.
                t.addChangeListener(new TabSelectionListener(owner, t, pane));

            } else {
                // Top (2) or bottom (3) edge: the existing tabs move to the nested sheet's second
                // row for a top split and to its first row for a bottom split.
                FlexSheetContainer f = new FlexSheetContainer(2, 1, true);

                FlexSheetObject nest = (FlexSheetObject) f.getComponentObject();
                // The nested container gets a fresh workspace id, recorded as a sub-container of
                // the owner and shared by the view and its model object.
                f.setParentContainerId(owner.id);

                int id;
                id = WorkspaceContext.getNextCmpId();
                owner.addNewSubContainerId(id);

                f.setId(id);
                nest.setId(id);
                nest.setContainerId(owner.id);
                f.setScreenId(owner.screenId);

                WorkspaceContext.addNewContainer(id, f);

                // A workspace plugin record under the same id describes the nested sheet as a flex
                // sheet.
                WorkSpaceComponent plugin = new WorkSpaceComponent();
                final String CompType = ComponentKind.FLEX_SHEET.name();
                plugin.setProfileId(UserData.getSharedInstance().getProfileId());
                plugin.setComponentTypeId(1);
                plugin.setName(Language.getString(CompType));
                plugin.setType(CompType);
                plugin.setId(id);
                WorkspaceContext.addNewPlugin(id, plugin);
                // The panel's position within its row, used again as the column for the owner's
                // model lookups.
                int p = splitPane.indexOfPane(panel);

                // An empty panel just has its contents replaced by the nested sheet.
                if (panel.getComponentCount() == 0) {
                    ((JPanel) splitPane.getPaneAt(p)).removeAll();
                    ((JPanel) splitPane.getPaneAt(p)).add(f);
                    splitPane.updateUI();
                } else {
                    // Move the existing tabs into the nested flex sheet
                    final JTabbedPane tabComponent = (JTabbedPane) panel.getComponents()[0];
                    final int tabLength = tabComponent.getTabCount();

                    final Component[] requiredComponents = new Component[tabLength];
                    String[] tabNames = new String[tabLength];
                    for (int i = 0; i < tabLength; i++) {
                        requiredComponents[i] = tabComponent.getComponentAt(i);
                        tabNames[i] = tabComponent.getTitleAt(i);
                    }

                    for (int i = 0; i < requiredComponents.length; i++) {
                        final Component com = requiredComponents[i];
                        JTabbedPane tab;
                        // The target tab pane is the first child of the first pane in row 1 (top
                        // split) or row 0 (bottom split) of the nested sheet.
                        if (owner.columnIndex == 2) {
                            tab = (JTabbedPane) (((JPanel) ((JideSplitPane) ((JideSplitPane) f.getContainerComponent()).getPaneAt(1)).getPaneAt(0)).getComponents())[0];
                        } else {
                            tab = (JTabbedPane) (((JPanel) ((JideSplitPane) ((JideSplitPane) f.getContainerComponent()).getPaneAt(0)).getPaneAt(0)).getComponents())[0];
                        }
                        tab.addTab(tabNames[i], com);

                        // Moved components are re-pointed at their new tab pane as parent.
                        if (com instanceof AbstractPlugin) {
                            ((AbstractPlugin) com).setParentContainer(tab);
                            if (((AbstractPlugin) com).isPreviewModeActivated()) {
                            }
                        } else if (com instanceof WorkspaceContainer) {
                            ((WorkspaceContainer) com).setParentContainer(tab);
                            if (((WorkspaceContainer) com).isInPreviewMode()) {
                            }
                        }
                    }
                    ((JPanel) splitPane.getPaneAt(p)).removeAll();
                    ((JPanel) splitPane.getPaneAt(p)).add(f);
                }


                // The owner's model pane for this panel; its components and title flag are copied
                // to the matching pane of the nested model.
                FlexSheetPane nestedPane = ((FlexSheetObject) owner.componentObject).getPane(((JideSplitPane) owner.containerComponent).indexOfPane(splitPane), p);

                if (owner.columnIndex == 2) {
                    nest.getPane(1, 0).setComponents(nestedPane.getComponents());
                    nest.getPane(1, 0).setWithOutTitle(nestedPane.getWithOutTitle());
                } else {
                    nest.getPane(0, 0).setComponents(nestedPane.getComponents());
                    nest.getPane(0, 0).setWithOutTitle(nestedPane.getWithOutTitle());
                }
                f.setParentComponentObject(nestedPane);
                f.setParentContainer(splitPane);

                // Each component record moves to the nested container. Containers leave
                // owner.subContainerIds and plugins leave owner.pluginIds, and their parent object
                // becomes the nested pane. The Integer cast selects remove(Object) rather than
                // remove by index.
                for (ComponentObject co : nestedPane.getComponents()) {
                    co.setContainerId(f.id);
                    if (co.getType().equals(ComponentKind.DESKTOP) || co.getType().equals(ComponentKind.FLEX_SHEET)) {
                        owner.subContainerIds.remove((Integer) co.getId());
                        f.addNewSubContainerId(co.getId());
                        if (owner.columnIndex == 2) {
                            WorkspaceContext.getWorkspaceContainer(co.getId()).setParentComponentObject(nest.getPane(1, 0));
                        } else {
                            WorkspaceContext.getWorkspaceContainer(co.getId()).setParentComponentObject(nest.getPane(0, 0));
                        }
                    } else if (co.getType().equals(ComponentKind.PLUGIN)) {
                        owner.pluginIds.remove((Integer) co.getId());
                        f.addNewPluginId(co.getId());
                        if (owner.columnIndex == 2) {
                            WorkspaceContext.getWorkspacePlugin(co.getId()).setParentComponentObject(nest.getPane(1, 0));
                        } else {
                            WorkspaceContext.getWorkspacePlugin(co.getId()).setParentComponentObject(nest.getPane(0, 0));
                        }
                    }
                }
                // The owner's model pane now holds a single component, the nested sheet, and is
                // marked with withOutTitle 1.
                ArrayList<ComponentObject> components = new ArrayList<ComponentObject>();
                components.add(f.getComponentObject());

                ((FlexSheetObject) owner.componentObject).getPane(((JideSplitPane) owner.containerComponent).indexOfPane(splitPane), p).setWithOutTitle(1);
                ((FlexSheetObject) owner.componentObject).getPane(((JideSplitPane) owner.containerComponent).indexOfPane(splitPane), p).setComponents(components);

                owner.disableSplitting(panel);
            }
            owner.edited = true;

            splitPane.updateUI();
        }
        // Cleared in every case so that a stale press never carries into a later release.
        owner.sheetChanged = false;
        owner.containerComponent.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mouseExited(MouseEvent me) {
        super.mouseExited(me);
        // Leaving the panel always restores the default cursor.
        owner.containerComponent.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Increments the owner's pane count for row. For a left insert it shifts the row's existing
     * panes right before adding the new one, so the new pane stays at column 0. For example,
     * columns 0 and 1 become 1 and 2, and the count goes from 2 to 3.
     */
    private final void registerPane(FlexSheetPane pane) {
        owner.rows.set(row, owner.rows.get(row) + 1);
        if (owner.columnIndex == 0) {
            // Shift the existing panes of this row one column to the right
            for (FlexSheetPane pa : ((FlexSheetObject) owner.componentObject).getPanes()) {
                if (pa.getRow() == row) {
                    pa.setColumn(pa.getColumn() + 1);
                }
            }
        }
        ((FlexSheetObject) owner.componentObject).addPane(pane);
        ((FlexSheetObject) owner.componentObject).setRows(owner.rows);
    }

    public boolean isSplitEnabled() {
        return splitEnabled;
    }

    public void setSplitEnabled(boolean splitEnabled) {
        this.splitEnabled = splitEnabled;
    }
}
