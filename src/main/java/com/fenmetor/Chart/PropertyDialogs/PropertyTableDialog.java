/*
 * Modal dialog that creates or edits one area pair of a custom indicator and its table row. The
 * constructor works out which pair to edit, then lays out and shows the dialog. The content panel
 * fills its controls from that pair, or with defaults when there is none. OK writes the controls
 * into a new or an existing pair, refreshes the table and has the graph redraw the indicator. OK
 * and Cancel both close and dispose the dialog.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.easyAT.AreaPair;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.SortableTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Editor of one area pair of an indicator: a name, the top and bottom plots, and the colours used
 * where the top plot is above (up) or below (down) the bottom one. In edit mode it works on the
 * pair selected in the table, otherwise OK adds a new pair. Shown from the constructor.
 */
public class PropertyTableDialog extends StandardDialog implements ActionListener {
    private final CustomIndicator indicator;
    private final StockGraph graph;
    private final SortableTable table;
    /**
     * Pair being edited; null means OK will append a new pair.
     */
    private AreaPair pair;
    private final JTextField nameField = new JTextField(15);
    private JComboBox topCombo;
    private JComboBox bottomCombo;
    private final DefaultColorChooserPanel upColor = new DefaultColorChooserPanel();
    private final DefaultColorChooserPanel downColor = new DefaultColorChooserPanel();
    private final JButton okButton = new JButton(Language.getString("OK"));
    private final JButton cancelButton = new JButton(Language.getString("CANCEL"));

    public PropertyTableDialog(CustomIndicator indicator, StockGraph graph, SortableTable table, boolean edit) {
        // Modal, owned by the current frame and titled with the study name.
        super(UIContext.getSharedInstance().getCurrentFrame(), indicator.getStudyName(), true);
        this.indicator = indicator;
        this.graph = graph;
        this.table = table;
        int row = table.getSelectedRow();
        // Edit needs a selected pair; without one nothing opens.
        if (edit) {
            if (row < 0 || indicator.getAreaPairs() == null) {
                return;
            }
            // The table can be sorted, so the selected view row is mapped to its model row before
            // indexing the pair list; with three pairs sorted in reverse, view row 0 is model row
            // 2.
            pair = indicator.getAreaPairs().get(table.convertRowIndexToModel(row));
        }
        setResizable(false);
        pack();
        setLocationRelativeTo(graph);
        GUISettings.applyOrientation(this);
        setVisible(true);
    }

    public JComponent createBannerPanel() {
        return null;
    }

    public JComponent createContentPanel() {
        PlotInfo[] plots = indicator.getPlots();
        // Combo entries come from the first getPlotCount plots, so the plots array must hold at
        // least that many; a pair's plot numbers are indices into this list.
        String[] names = new String[indicator.getPlotCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = plots[i].getPlotName();
        }
        topCombo = new JComboBox(names);
        bottomCombo = new JComboBox(names);
        if (pair != null) {
            nameField.setText(pair.name);
            topCombo.setSelectedIndex(pair.topPlotNumber);
            bottomCombo.setSelectedIndex(pair.bottomPlotNumber);
            upColor.setSelectedColor(pair.upColor);
            downColor.setSelectedColor(pair.downColor);
        } else {
            // A new pair is named after the next count, e.g. two existing pairs give number 3 and
            // no list gives 1.
            nameField.setText(Language.getString("AREA_PAIRS") + " " + (indicator.getAreaPairs() == null ? 1 : indicator.getAreaPairs().size() + 1));
            // The top combo stays on its first entry, so a new pair defaults to plot 0 over plot
            // 1, or plot 0 over itself when only one plot exists.
            bottomCombo.setSelectedIndex(names.length > 1 ? 1 : 0);
            upColor.setSelectedColor(new Color(0, 160, 0));
            downColor.setSelectedColor(new Color(200, 0, 0));
        }
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        Object[][] rows = {{"AP_NAME", nameField}, {"AP_TOP_PLOT", topCombo}, {"AP_BOTTOM_PLOT", bottomCombo},
                {"CO_UP", upColor}, {"CO_DOWN", downColor}};
        for (int i = 0; i < rows.length; i++) {
            gbc.gridy = i;
            gbc.gridx = 0;
            panel.add(new JLabel(Language.getString((String) rows[i][0])), gbc);
            gbc.gridx = 1;
            panel.add((JComponent) rows[i][1], gbc);
        }
        return panel;
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel buttons = new ButtonPanel();
        // This dialog handles both buttons and tells them apart by source in actionPerformed.
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttons.addButton(okButton);
        buttons.addButton(cancelButton);
        // Enter in the dialog presses OK.
        getRootPane().setDefaultButton(okButton);
        return buttons;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // A new pair is appended to the indicator's list, and the list is created on first
            // use; an existing pair is changed in place, so no list entry is replaced.
            if (pair == null) {
                pair = new AreaPair(nameField.getText(), topCombo.getSelectedIndex(), bottomCombo.getSelectedIndex(),
                        upColor.getSelectedColor(), downColor.getSelectedColor(), true);
                if (indicator.getAreaPairs() == null) {
                    indicator.setAreaPairs(new ArrayList<AreaPair>());
                }
                indicator.getAreaPairs().add(pair);
            } else {
                pair.name = nameField.getText();
                pair.topPlotNumber = topCombo.getSelectedIndex();
                pair.bottomPlotNumber = bottomCombo.getSelectedIndex();
                pair.upColor = upColor.getSelectedColor();
                pair.downColor = downColor.getSelectedColor();
            }
            ((AbstractTableModel) table.getModel()).fireTableDataChanged();
            graph.dynamicChangeCustomIndicator(indicator);
        }
        // Reached after OK as well as for Cancel, which changes nothing.
        setVisible(false);
        dispose();
    }
}
