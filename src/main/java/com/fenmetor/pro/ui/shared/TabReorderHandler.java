package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.MouseInputAdapter;

/**
 * This class enables reordering of the tabs of the given tabbed pane by dragging
 *
 */
public class TabReorderHandler extends MouseInputAdapter {
    private JTabbedPane tabPane; // The JTabbedPane within which the reorder operation will execute
    private int  draggedTabIndex;
    private int screenId;

    /*
     * Creates a handler for the given tab pane and screen
     */
    public TabReorderHandler(JTabbedPane tabPane, int screenId) {
        this.tabPane = tabPane;
        this.screenId = screenId;
        draggedTabIndex = tabPane.getSelectedIndex();
    }

    /*
     * Method that resets tha dragged tab to default value
     */
    public void mouseReleased(MouseEvent e) {
        // Resets to -1 so no tab counts as dragged once the button is released.
        draggedTabIndex = -1;
    }

    /*
     * Method that executes when the tab is dragged to a new position, it also reorders
     * the pages of the screen in the workspace context
     */
    public void mouseDragged(MouseEvent e) {
        int tabNumber = -1;
        int targetIndex = -1;
        // The dragged tab is always the selected one, re-read on every drag event.
        draggedTabIndex = tabPane.getSelectedIndex();
        int tempDraggedTabIndex = draggedTabIndex;

        // The last tab never moves, so dragging it does nothing.
        if(draggedTabIndex == (tabPane.getTabCount()-1))
            return;
        // If no tab is selected but DnD occurs
        if(draggedTabIndex == -1) {
            return;
        }
        tabNumber = tabPane.getUI().tabForCoordinate(tabPane, e.getX(), e.getY());
        // The last tab is never used as a drop target
        if(tabNumber == (tabPane.getTabCount()-1)) {
            // Dropping onto the last tab lands just before it, keeping the last tab in place.
            tabNumber = tabPane.getTabCount() -2;
        }
        targetIndex = tabNumber;

        List<PageObject> sourcePages = WorkspaceContext.getWorkspacePages().get(screenId);
        List<PageObject> allPages = WorkspaceContext.getAllPages().get(screenId);

        if(tabNumber != -1) {
            if(tabNumber != draggedTabIndex) {
                // Checks whether the tab is dropped at right side
                boolean isRightSide = (tabNumber > draggedTabIndex);
                // Add in the dropped position
                tabPane.insertTab(tabPane.getTitleAt(draggedTabIndex), tabPane.getIconAt(draggedTabIndex),
                        tabPane.getComponentAt(draggedTabIndex), tabPane.getToolTipTextAt(draggedTabIndex),
                        isRightSide ? (tabNumber+1) : tabNumber);
                draggedTabIndex = tabNumber;
                tabPane.setSelectedIndex(draggedTabIndex);
                ((DfnTabbedPane)tabPane).addDragTab(tabPane.getTitleAt(draggedTabIndex), tabPane.getComponentAt(draggedTabIndex), draggedTabIndex);
                // allPages uses the tab's index from before the move, so it must match the tab
                // order.
                PageObject pageToDrag = allPages.get(tempDraggedTabIndex);
                List<PageObject> orderedPagesList = new ArrayList<PageObject>();
                // Moves the page one swap at a time so the other pages keep their order, e.g.
                // moving index 4 to 1 swaps 4-3, 3-2, 2-1.
                if(tempDraggedTabIndex>targetIndex){
                    while (allPages.indexOf(pageToDrag) != targetIndex){
                        int i = allPages.indexOf(pageToDrag);
                        Collections.swap(allPages, i, i-1);
                    }
                }else {
                    while (allPages.indexOf(pageToDrag) != targetIndex){
                        int i = allPages.indexOf(pageToDrag);
                        Collections.swap(allPages, i, i+1);
                    }
                }
                // Rebuilds the workspace list in the new allPages order, keeping only pages
                // already in it.
                for (int i = 0; i < allPages.size(); i++) {
                    PageObject page = allPages.get(i);
                    if (sourcePages.contains(page)) {
                        orderedPagesList.add(page);
                    }
                }
                //changing pointers in workspace context
                WorkspaceContext.getWorkspacePages().put(screenId, orderedPagesList);
                WorkspaceContext.getAllPages().put(screenId, allPages);
            }
        }
    }

    public static void enableReordering(JTabbedPane tabbedPane, int screenId)  {
        TabReorderHandler ml = new TabReorderHandler(tabbedPane, screenId);
        tabbedPane.addMouseListener(ml);
        tabbedPane.addMouseMotionListener(ml);
    }
}
