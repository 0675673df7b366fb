/*
 * Handles a click on a chart submenu item by updating the check icons and then applying the choice
 * to the chart. In exclusive mode every item of the button group gets the theme's unchecked icon
 * and the clicked item gets the checked icon; otherwise the item toggles its own icon and
 * selection. The click type then chooses the action: a base or compare symbol taken from the
 * owner's history lists at the stored index, or a mode, period, interval or style change on the
 * owner. A read-only shared workspace only shows a localized notice.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

class RadioSubMenuItemListener implements ActionListener {
    /**
     * True for groups where exactly one item should show as checked; false for items that are
     * toggled on their own.
     */
    final boolean selected;
    final ButtonGroup buttonGroup;
    final JMenuItem menuItem;
    final String clickType;
    /**
     * Used as the position in the history list for symbol clicks, and as the value passed to the
     * mode, period, interval and style handlers.
     */
    final int index;
    final String periodName;

    final GraphInternalFrame owner;


    RadioSubMenuItemListener(GraphInternalFrame owner, boolean selected, ButtonGroup buttonGroup, JMenuItem menuItem, String clickType, int index, String period) {
        this.owner = owner;
        this.selected = selected;
        this.buttonGroup = buttonGroup;
        this.menuItem = menuItem;
        this.clickType = clickType;
        this.index = index;
        this.periodName = period;
    }

    @Override
    public void actionPerformed(ActionEvent itemEvent) {

        if (!SharedMethods.isReadOnlySharedWorkspace()) { // not in shared workspace


            if (this.selected) {    // exclusive choice: uncheck every item of the group, then check this one
                for (int i = 0; i < this.buttonGroup.getButtonCount(); i++) {
                    Enumeration enum1 = this.buttonGroup.getElements();
                    while (enum1.hasMoreElements()) {
                        TWMenuItem radioBtnItem = (TWMenuItem) enum1.nextElement();
                        // Icon paths include the current theme id, so the icons follow the active
                        // theme.
                        radioBtnItem.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_unchecked.gif"));
                    }
                }
                this.menuItem.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_checked.gif"));
            } else {    // toggle this item on its own
                // The icon is chosen from the selection before this click and the selection is
                // then flipped, so the icon and the selection stay matched.
                if (this.menuItem.isSelected()) {
                    this.menuItem.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_unchecked.gif"));
                    this.menuItem.setSelected(false);
                } else {
                    this.menuItem.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_checked.gif"));
                    this.menuItem.setSelected(true);
                }
            }

            // Chart specific change
            if (this.clickType.equals("baseSymbolClicked")) {
                this.owner.getGraphFrame().baseSymbolChanged(this.owner.getBaseSymbolHistoryList().get(this.index));
            } else if (this.clickType.equals("compareSymbolClicked")) {
                this.owner.getGraphFrame().compareSymbolChanged(this.owner.getCompareSymbolHistoryList().get(this.index));
            }

            // This chain is separate from the symbol chain above, but the click types differ, so
            // at most one handler runs per click.
            if (this.clickType.equals("modeClicked")) {
                this.owner.modeClicked(itemEvent.getSource(), this.index);
            } else if (this.clickType.equals("periodClicked")) {
                this.owner.periodClicked(itemEvent.getSource(), this.index, this.periodName);
            } else if (this.clickType.equals("intervalClicked")) {
                this.owner.intervalClicked(itemEvent.getSource(), this.index);
            } else if (this.clickType.equals("styleClicked")) {
                this.owner.styleClicked(itemEvent.getSource(), this.index);
            }
        } else {  // in shared workspace
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }
}
