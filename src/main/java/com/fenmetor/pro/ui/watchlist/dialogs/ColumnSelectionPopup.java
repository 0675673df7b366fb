/*
 * Lets the user switch the watchlist table between row selection and cell selection with two
 * grouped radio buttons. The constructor takes the table from the mediator and builds the UI,
 * preselecting the button that matches the table's current flags. OK writes the chosen mode back
 * to the table and hides the popup. Cancel hides it without touching the table. Escape is routed
 * through the root pane to ColumnSelectionPopupEscapeAction.
 */
package com.fenmetor.pro.ui.watchlist.dialogs;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Popup for choosing row or cell selection mode of the Market watch table.
 */
public class ColumnSelectionPopup extends JidePopup implements ActionListener {

    /**
     * Read once from the mediator in the constructor; both the initial radio choice and the OK
     * handler work on this reference.
     */
    private JTable table;
    private JPanel panel;
    private JRadioButton rowSelectionButton;
    private JRadioButton cellSelectionButton;
    WatchlistMediator watchlistView;
    private JButton okButton = null;
    private JButton cancelButton = null;
    private JComponent owner;

    /**
     * Centering runs after the superclass has shown the popup, placing its window on the screen
     * identified by the watchlist panel.
     */
    @Override
    public void showPopup() {
        super.showPopup();
        SharedMethods.placeInCenter(super._window, watchlistView.getWatchlistPanel().getScreenId());
    }

    /**
     * Initializes the dialog
     *
     * @param	watchlistView The watchlist mediator. Used to refer the MW table.
     * @param	owner The owner component of the dialog.   
     */
    public ColumnSelectionPopup(WatchlistMediator watchlistView, JComponent owner) {
        this.watchlistView = watchlistView;
        setMovable(true);
        setGripperLocation(1);
        setBackToOriginalInsets(new Insets(0, 0, 0, 0));
        table = watchlistView.getWatchlistTable();
        this.owner = owner;
        // Must run after table is assigned, because createUI reads the table's selection flags to
        // pick the initial radio button.
        createUI();

        GUISettings.applyOrientation(this);
    }

    /**
     * Creates user interface for the PopupDialog.
     */
    public void createUI() {
        setLayout(new BorderLayout(0, 0));
        setPreferredSize(new Dimension(370, 140));

        // A single full-width column and three rows: a 20-pixel row for each radio button with a
        // 5-pixel spacer row between them.
        panel = new JPanel(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "5", "20"}));

        rowSelectionButton = new JRadioButton(Language.getString("TABLE_ROW_SELECTION"));
        rowSelectionButton.setMnemonic(KeyEvent.VK_W);
        rowSelectionButton.setActionCommand("Row Selection");

        cellSelectionButton = new JRadioButton(Language.getString("TABLE_CELL_SELECTION"));
        cellSelectionButton.setMnemonic(KeyEvent.VK_L);
        cellSelectionButton.setActionCommand("Cell Selection");

        // Row mode is preselected only when rows are allowed and columns are not; every other
        // combination, including both flags off, preselects cell mode.
        if (table.getRowSelectionAllowed() && (!table.getColumnSelectionAllowed())) {
            rowSelectionButton.setSelected(true);
        } else {
            cellSelectionButton.setSelected(true);
        }

        // The group makes the two buttons mutually exclusive, so OK can test rowSelectionButton
        // alone.
        ButtonGroup group = new ButtonGroup();
        group.add(rowSelectionButton);
        group.add(cellSelectionButton);

        panel.add(rowSelectionButton);
        // The empty label fills the 5-pixel spacer row so the cell button lands in the third row.
        panel.add(new JLabel(""));
        panel.add(cellSelectionButton);

        okButton = new JButton(Language.getString("OK"));
        cancelButton = new JButton(Language.getString("CANCEL"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // The empty first label takes the left 50% column and the 5-pixel gap separates OK from
        // Cancel, which centers the two 50-pixel buttons.
        JPanel panel2 = new JPanel(new FlexGridLayout(new String[]{"50%", "50", "5", "50", "50%"}, new String[]{"20"}));
        panel2.add(new JLabel(""));
        panel2.add(okButton);
        panel2.add(new JLabel(""));
        panel2.add(cancelButton);

        // Replaces the BorderLayout set at the start: the radio panel gets 70% of the height and
        // the button row 30%.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"70%", "30%"}));
        add(panel);
        add(panel2);
        setSize(220, 100);
        setPreferredSize(new Dimension(220, 100));
    }

    /**
     * Escape is bound for the whole focused window, so it triggers the escape action wherever
     * focus sits inside the popup.
     */
    protected JRootPane createRootPane() {
        JRootPane rootPane = new JRootPane();

        KeyStroke escape = KeyStroke.getKeyStroke("ESCAPE");
        Action escapeListener = new ColumnSelectionPopupEscapeAction(this);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", escapeListener);

        return rootPane;
    }

    /**
     * Handles the Events on OK & Cancel buttons.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            if (rowSelectionButton.isSelected()) {
                table.setCellSelectionEnabled(false);
                table.setRowSelectionAllowed(true);
                table.setColumnSelectionAllowed(false);
            } else {
                table.setRowSelectionAllowed(true);
                table.setCellSelectionEnabled(true);
                table.setColumnSelectionAllowed(true);
            }
            hidePopup();
        } else if (event.getSource() == cancelButton) {
            hidePopup();
        }
    }
}
