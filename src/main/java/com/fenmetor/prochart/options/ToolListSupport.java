package com.fenmetor.prochart.options;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;

import com.fenmetor.Chart.PropertyDialogs.ColorItem;

/**
 * Moves drawing tools between the unselected and selected lists of the tool bar settings. Each
 * tool row is {label, icon, object id, group id}; a selected tool is one shown on the tool bar.
 */
final class ToolListSupport {

    private ToolListSupport() {
    }

    static Hashtable<Integer, Hashtable<Integer, Boolean>> toolsets(ChartOptionsWindow owner) {
        return owner.parentFrame.bottomToolBar.hashtoolsets;
    }

    static void setShown(ChartOptionsWindow owner, Object[] row, boolean shown) {
        // When the group is missing from the tool bar's toolsets, nothing is recorded, and the
        // tool then counts as not shown.
        Hashtable<Integer, Boolean> group = toolsets(owner).get((Integer) row[3]);
        if (group != null) {
            group.put((Integer) row[2], shown);
        }
    }

    static boolean isShown(ChartOptionsWindow owner, Object[] row) {
        Hashtable<Integer, Boolean> group = toolsets(owner).get((Integer) row[3]);
        // A missing group, a missing id or a null flag all count as not shown, so such tools start
        // in the unselected list.
        return group != null && Boolean.TRUE.equals(group.get((Integer) row[2]));
    }

    /**
     * Fills both lists with the tools of the group chosen in the combo.
     */
    static void fill(ChartOptionsWindow owner, JComboBox typeCombo, Vector available, Vector selected, JList lstAvail, JList lstSelect) {
        // Anything but a ColorItem in the combo means all tools. A ColorItem id that is not a
        // number throws NumberFormatException.
        int group = ChartObjectElementList.ALL_TOOLS;
        Object item = typeCombo.getSelectedItem();
        if (item instanceof ColorItem) {
            group = Integer.parseInt(((ColorItem) item).getId());
        }
        // The vectors are refilled in place because the other listeners of the window hold the
        // same instances.
        available.clear();
        selected.clear();
        for (Object[] row : ChartObjectElementList.getToolset(group)) {
            if (isShown(owner, row)) {
                selected.add(row);
            } else {
                available.add(row);
            }
        }
        lstAvail.setListData(available);
        lstSelect.setListData(selected);
    }

    /**
     * Moves the chosen rows of one list to the other and records whether they are shown.
     */
    static void move(ChartOptionsWindow owner, JList from, Vector source, Vector target, JList to, boolean shown) {
        // The selection is read once before the loop, so removing rows from source does not
        // disturb the loop.
        for (Object value : from.getSelectedValuesList()) {
            source.remove(value);
            target.add(value);
            setShown(owner, (Object[]) value, shown);
        }
        // The lists read these vectors directly, so setting the data again is what makes both
        // lists show the change.
        from.setListData(source);
        to.setListData(target);
    }
}
