/*
 * A movable popup that lists the pre-created watchlist definitions in sorted order and passes the
 * user's choice to the listener given to its constructor. A single-selection listener limits the
 * list to one selection. A multi-selection listener allows several, which it receives as a list,
 * with null as the second argument. The user picks with the Open button or by double-clicking.
 * Either way the listener is notified first and the popup is then hidden. showPopup also centers
 * the window on the screen of the owner's plugin.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.popup.JidePopup;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class SavedWatchlistDialog extends JidePopup implements ActionListener, MouseListener {


    private HashMap<String, WorkSpaceComponent> workspaceComponents;
    private JButton cancelButton;
    private JButton openButton;
    private JList watchlistList;
    /**
     * Only one of these two listeners is set, depending on the constructor used; the other stays
     * null.
     */
    private WatchlistSelectionListener selectionListener;
    private MultiWatchlistSelectionListener multiSelectionListener;
    private JScrollPane scrollPane;

    public SavedWatchlistDialog(WatchlistSelectionListener listener) {
        selectionListener = listener;
        workspaceComponents = new HashMap<String, WorkSpaceComponent>();
        buildUi();
    }

    public SavedWatchlistDialog(MultiWatchlistSelectionListener listener) {
        multiSelectionListener = listener;
        workspaceComponents = new HashMap<String, WorkSpaceComponent>();
        buildUi();
    }

    private void buildUi() {

        // Copying into a Vector lets the list be sorted by the definitions' natural ordering
        // without touching the store's collection.
        Vector<WatchlistDefinition> vector = new Vector<WatchlistDefinition>(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions());
        Collections.sort(vector);

        watchlistList = new JList(vector);
        watchlistList.addMouseListener(this);
        watchlistList.setCellRenderer(new WatchlistCellRenderer());
        watchlistList.setOpaque(false);
        // buildUi runs after the listener field is set, so this check sees the right mode. With a
        // multi-selection listener, the list keeps JList's default multiple-interval selection.
        if (multiSelectionListener == null) {
            watchlistList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        this.setLayout(new GridLayout(1, 1));

        // Column 2 is at least 300 pixels wide and grows. Row 2 holds the list and row 4 the
        // buttons.
        FormLayout layout = new FormLayout("10dlu,fill:300:grow,10dlu", "5dlu,fill:pref,5dlu,fill:pref,5dlu");
        JPanel formPanel = new JPanel(layout);


        openButton = new JButton(Language.getString("OPEN"));
        cancelButton = new JButton(Language.getString("CANCEL"));
        openButton.addActionListener(this);
        cancelButton.addActionListener(this);


        FormLayout formLayout = new FormLayout("pref:grow,fill:pref,10dlu,fill:pref,pref:grow", "fill:pref");
        JPanel buttonPanel = new JPanel(formLayout);
        // Grouping columns 1 and 5, and columns 2 and 4, keeps the padding on both sides equal and
        // the two buttons the same width, which centers them.
        formLayout.setColumnGroups(new int[][]{{1, 5}, {2, 4}});
        buttonPanel.setOpaque(false);
        buttonPanel.add(openButton, CC.xy(2, 1));
        buttonPanel.add(cancelButton, CC.xy(4, 1));
        scrollPane = new JScrollPane(watchlistList);
        scrollPane.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        scrollPane.setOpaque(false);
        // The list, scroll pane and viewport are all non-opaque, so the form panel's background
        // shows through.
        scrollPane.getViewport().setOpaque(false);
        formPanel.add(scrollPane, CC.xy(2, 2));
        formPanel.add(buttonPanel, CC.xy(2, 4));
        formPanel.setOpaque(true);
        this.add(formPanel);
        this.setMovable(true);
        this.setResizable(false);
        this.setPopupBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 2));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            this.hidePopup();

        } else if (e.getSource() == openButton) {
            buttonOKActionPerformed(true);
        }

    }

    /**
     * With a multi-selection listener, every selected definition is passed in list order;
     * selecting three gives a list of three. A single-selection listener gets only the first. When
     * nothing is selected, showErr decides whether an error message appears. Either way the popup
     * stays open.
     */
    public void buttonOKActionPerformed(boolean showErr) {
        ArrayList<WatchlistDefinition> watchlistDefinitions = new ArrayList<WatchlistDefinition>();

        Object[] selectedObjects = watchlistList.getSelectedValues();
        for (Object selectedObject : selectedObjects) {
            watchlistDefinitions.add((WatchlistDefinition) selectedObject);
        }
        if (watchlistDefinitions.size() > 0) {
            if (selectionListener != null) {
                selectionListener.watchlistSelected(watchlistDefinitions.get(0));
            } else if (multiSelectionListener != null) {
                multiSelectionListener.watchlistsSelected(watchlistDefinitions, null);
            }
            this.hidePopup();
        } else {
            if (showErr) {
                JOptionPane.showMessageDialog(this,
                        Language.getString("WATCHLIST_OPEN_ERROR_CHOOSE_ONE"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    public Container getParentDialog() {
        return this;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getSource().equals(watchlistList)) {
            // On a double-click only getSelectedValue, the lowest selected index, is reported,
            // even in multi-selection mode, where it is wrapped in a one-element list.
            if (e.getClickCount() > 1) {
                WatchlistDefinition definition = (WatchlistDefinition) watchlistList.getSelectedValue();

                if (selectionListener != null) {
                    selectionListener.watchlistSelected(definition);
                } else if (multiSelectionListener != null) {
                    ArrayList<WatchlistDefinition> temp = new ArrayList<WatchlistDefinition>();
                    temp.add(definition);
                    multiSelectionListener.watchlistsSelected(temp, null);
                }
                this.hidePopup();
            }
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public void showPopup(Component owner) {
        super.showPopup(owner);
        try {
            // super.showPopup must run first so the popup window exists to be moved. If centering
            // fails, the error is logged and the popup stays where it was shown.
            SharedMethods.placeInCenter(super._window, SharedMethods.getParentPlugin(owner).getScreenId());
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }
}
