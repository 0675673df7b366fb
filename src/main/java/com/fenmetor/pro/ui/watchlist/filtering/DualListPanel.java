/*
 * Lets the user split a set of strings between an unselected list and a selected list, moving
 * highlighted items with add and remove buttons placed between them. Each JList is backed by one
 * of the two Vector fields, the button handlers move strings between those vectors and then redraw
 * both lists, and the getters return the same vectors, so callers read the user's current split.
 */
package com.fenmetor.pro.ui.watchlist.filtering;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.FlexGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DualListPanel extends JPanel {

    JList selectedList;
    JList unselectedList;

    Vector<String> selectedItems;
    Vector<String> unselectedItems;

    public DualListPanel(List<String> fullSet, List<String> initialSet) {

        // Both vectors are filled by copying the caller's lists, so moving items later does not
        // change those lists.
        selectedItems = new Vector<String>(initialSet.size());
        unselectedItems = new Vector<String>(initialSet.size());

        for (String obj : initialSet) {
            selectedItems.add(obj);
        }

        for (String obj : fullSet) {
            unselectedItems.add(obj);
        }

        // A JList built from a Vector reads its elements straight from that vector, which is why
        // the handlers can edit the vectors and then only need a redraw.
        selectedList = new JList(selectedItems);
        unselectedList = new JList(unselectedItems);

        JButton addBtn = new JButton(Language.getString("WATCHLIST_FILTER_ADD"));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] selectedObjs = unselectedList.getSelectedValues();

                if (selectedObjs != null) {
                    for (Object obj : selectedObjs) {
                        String selectedString = (String) obj;
                        unselectedItems.remove(selectedString);
                        selectedItems.add(selectedString);
                    }

                    // The vectors were changed behind the lists' models, which send no change
                    // event, so both lists are refreshed by hand to show the moved strings.
                    unselectedList.updateUI();
                    selectedList.updateUI();
                }
            }
        });

        JButton removeBtn = new JButton(Language.getString("WATCHLIST_FILTER_REMOVE"));
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] selectedObjs = selectedList.getSelectedValues();

                if (selectedObjs != null) {
                    for (Object selected : selectedObjs) {
                        String selectedObj = (String) selected;
                        selectedItems.remove(selectedObj);
                        unselectedItems.add(selectedObj);
                    }

                    unselectedList.updateUI();
                    selectedList.updateUI();
                }
            }
        });

        // Three columns and one row: the components added below fill them in order, so the two
        // scroll panes take the outer columns and the button panel the middle one.
        this.setLayout(new FlexGridLayout(new String[]{"50%", "35", "50%"},
                new String[]{"100%"}));

        JPanel ctrlPanel = new JPanel();
        ctrlPanel.setLayout(new FlexGridLayout(
                new String[]{"3", "100%", "3"},
                new String[]{"50%", "20", "2", "20", "50%"}));

        // The empty labels pad the three-column grid so that, filled row by row, the add button
        // sits in the middle of the second row and the remove button in the middle of the fourth,
        // the two rows sized 20.
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(addBtn);
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(new JLabel());
        ctrlPanel.add(removeBtn);

        add(new JScrollPane(unselectedList));
        add(ctrlPanel);
        add(new JScrollPane(selectedList));
    }

    public Vector<String> getSelectedVector() {
        return selectedItems;
    }

    /**
     * Swaps the field and points the JList at the new vector, so the list and the add and
     * remove buttons act on the same data.
     */
    public void setSelectedVector(Vector<String> selectedVector) {
        this.selectedItems = selectedVector;
        selectedList.setListData(selectedVector);
    }

    public Vector<String> getUnselectedVector() {
        return unselectedItems;
    }

    /**
     * Works like setSelectedVector for the left list; despite its name, the parameter becomes the
     * unselected items.
     */
    public void setUnselectedVector(Vector<String> selectedVector) {
        this.unselectedItems = selectedVector;
        unselectedList.setListData(selectedVector);
    }
}
