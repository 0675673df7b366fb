/*
 * Lets the user choose which focusable fields of a plugin form its focus cycle, in what order, and
 * which key moves the focus on. The constructor loads the plugin's saved cycle and key into two
 * lists and a combo box, builds the layout, and shows the dialog modally, so it returns only after
 * the dialog is disposed. The arrow buttons move the selected field between the lists and up or
 * down the cycle; OK hands the names and key to the plugin, and Cancel discards them.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog in which the user picks the fields of a plugin that take part in its focus cycle,
 * their order, and the key that moves the focus on (Tab or Enter). OK installs the new cycle and
 * key on the plugin, which stores them.
 */
public class DfnFocusCycleCustomizer extends JDialog {

    /**
     * The index in this array is the index in the key combo box, so the two must stay in the same
     * order.
     */
    private static final int[] TRAVERSAL_KEYS = {KeyEvent.VK_TAB, KeyEvent.VK_ENTER};

    private final AbstractPlugin plugin;
    private final DefaultListModel<FieldItem> available = new DefaultListModel<FieldItem>();
    private final DefaultListModel<FieldItem> cycle = new DefaultListModel<FieldItem>();
    private final JList<FieldItem> availableList = new JList<FieldItem>(available);
    private final JList<FieldItem> cycleList = new JList<FieldItem>(cycle);
    private final JComboBox<String> keyCombo = new JComboBox<String>();

    public DfnFocusCycleCustomizer(AbstractPlugin plugin) {
        super(SwingUtilities.getWindowAncestor(plugin), Language.getString("OW_CHANGE_FOCUS_CYCLE"), ModalityType.APPLICATION_MODAL);
        this.plugin = plugin;
        // Without a map of focusable fields there is nothing to list, so the dialog is then never
        // built or shown.
        if (plugin.getFocusableComponentsMap() == null) {
            DFNLogger.log(DfnFocusCycleCustomizer.class, "Plugin has no focusable components: " + plugin.getId());
            return;
        }
        loadFields();
        createUI();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * The cycle list keeps the saved order but drops names the plugin no longer offers; the
     * available list gets the plugin's other fields in the map's key order.
     */
    private final void loadFields() {
        LinkedList<String> current = plugin.getCurrentComponentsFocusCycle();
        if (current != null) {
            for (String name : current) {
                if (plugin.getFocusableComponentsMap().containsKey(name)) {
                    cycle.addElement(new FieldItem(name));
                }
            }
        }
        for (String name : plugin.getFocusableComponentsMap().keySet()) {
            if (current == null || !current.contains(name)) {
                available.addElement(new FieldItem(name));
            }
        }
        for (int key : TRAVERSAL_KEYS) {
            keyCombo.addItem(KeyEvent.getKeyText(key));
        }
        // If the plugin's current key is neither Tab nor Enter, the first item added, Tab, stays
        // selected.
        for (int i = 0; i < TRAVERSAL_KEYS.length; i++) {
            if (TRAVERSAL_KEYS[i] == plugin.getCurrentFocusTraversalKey()) {
                keyCombo.setSelectedIndex(i);
            }
        }
    }

    private final void createUI() {
        availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cycleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableList.setVisibleRowCount(8);
        cycleList.setVisibleRowCount(8);

        JButton addButton = new JButton(">");
        addButton.addActionListener(e -> move(availableList, available, cycle));
        JButton removeButton = new JButton("<");
        removeButton.addActionListener(e -> move(cycleList, cycle, available));
        JButton upButton = new JButton("\u25B2");
        upButton.addActionListener(e -> shift(-1));
        JButton downButton = new JButton("\u25BC");
        downButton.addActionListener(e -> shift(1));

        JPanel moveButtons = new JPanel(new GridLayout(4, 1, 0, 4));
        moveButtons.add(addButton);
        moveButtons.add(removeButton);
        moveButtons.add(upButton);
        moveButtons.add(downButton);

        JPanel lists = new JPanel(new BorderLayout(5, 0));
        lists.add(new JScrollPane(availableList), BorderLayout.WEST);
        lists.add(moveButtons, BorderLayout.CENTER);
        lists.add(new JScrollPane(cycleList), BorderLayout.EAST);

        JPanel keyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        keyPanel.add(keyCombo);

        JButton okButton = new JButton(Language.getString("OK"));
        okButton.addActionListener(e -> apply());
        JButton cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(0, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(lists, BorderLayout.NORTH);
        content.add(keyPanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        GUISettings.applyOrientation(content);
    }

    /**
     * Appends the selected item to the end of the other list; with nothing selected it does
     * nothing.
     */
    private static void move(JList<FieldItem> from, DefaultListModel<FieldItem> fromModel, DefaultListModel<FieldItem> toModel) {
        FieldItem item = from.getSelectedValue();
        if (item != null) {
            fromModel.removeElement(item);
            toModel.addElement(item);
        }
    }

    /**
     * Moves the selected cycle entry one place and keeps it selected, so repeated presses keep
     * moving it. At either end nothing happens: in a cycle of 3, moving entry 2 down gives target
     * 3, which is out of range.
     */
    private final void shift(int step) {
        int index = cycleList.getSelectedIndex();
        int target = index + step;
        if (index < 0 || target < 0 || target >= cycle.size()) {
            return;
        }
        FieldItem item = cycle.remove(index);
        cycle.add(target, item);
        cycleList.setSelectedIndex(target);
    }

    private final void apply() {
        LinkedList<String> newCycle = new LinkedList<String>();
        for (int i = 0; i < cycle.size(); i++) {
            newCycle.add(cycle.get(i).name);
        }
        // If the plugin rejects the cycle or key, the error is logged and shown, and the dialog
        // stays open for another try.
        try {
            plugin.setCustomFocusTraversalPolicy(newCycle);
            // The index is raised to 0 when the combo has no selection, so the lookup then falls
            // back to Tab.
            plugin.setCustomFocusTraversalKey(TRAVERSAL_KEYS[Math.max(0, keyCombo.getSelectedIndex())]);
            dispose();
        } catch (Exception ex) {
            DFNLogger.error(DfnFocusCycleCustomizer.class, "Applying focus cycle", ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * A field of the cycle: its key, shown in the user's language.
     */
    private static final class FieldItem {

        final String name;

        FieldItem(String name) {
            this.name = name;
        }

        /**
         * Lists render items through toString, so the user sees the translated text while name
         * keeps the key the plugin uses.
         */
        public String toString() {
            return Language.getString(name);
        }
    }
}
