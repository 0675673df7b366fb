/*
 * Shows history change values in a single-cell FormLayout holding a headerless JideTable, whose
 * data come from a HistoryChangeModel and whose cells are drawn by the shared
 * HistoryChangeRenderer. Each SymbolKeyN method keeps its key in a field and forwards it to the
 * model. update() later checks those fields, and applyTheme() resets the panel and table
 * backgrounds from the current theme.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.JideTable;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class HistoryChangePanel extends JPanel {
    private HistoryChangeModel tableModel;
    private JideTable table;
    private HistoryChangeRenderer renderer;
    private String symbolkey1;
    private String symbolkey2;
    private String symbolkey3;
    private String symbolkey4;

    public HistoryChangePanel() {
        setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        setBackground(Theme.getColor("backgroundColor"));

        CellConstraints cc = new CellConstraints();
        table = new JideTable();
        tableModel = new HistoryChangeModel();
        renderer = HistoryChangeRenderer.getSharedInstance();
        table.setTableHeader(null);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setModel(tableModel);
        // Registered for Object.class, so this renderer draws every column for which the table
        // finds no more specific renderer.
        table.setDefaultRenderer(Object.class, renderer);

        table.setIntercellSpacing(new Dimension(0, 0));
        table.setRowHeight(16);
        // Row selection is turned off even though single-selection mode is set above, so clicks do
        // not highlight rows and cells keep the renderer's change colors.
        table.setRowSelectionAllowed(false);
        table.setMinimumSize(new Dimension(50, 0));
        table.setAutoscrolls(true);
        table.setColumnResizable(true);

        table.setBackground(Theme.getColor("backgroundColor"));
        add(table, cc.xy(1, 1));
    }

    public void SymbolKey1(String symbolkey1) {
        this.symbolkey1 = symbolkey1;
        tableModel.setSymbolKey1(symbolkey1);
    }

    public void SymbolKey2(String symbolkey2) {
        this.symbolkey2 = symbolkey2;
        tableModel.setSymbolKey2(symbolkey2);
    }

    public void SymbolKey3(String symbolkey3) {
        this.symbolkey3 = symbolkey3;
        tableModel.setSymbolKey3(symbolkey3);
    }

    public void SymbolKey4(String symbolkey4) {
        this.symbolkey4 = symbolkey4;
        tableModel.setSymbolKey4(symbolkey4);
    }

    /**
     * Checks keys 1 to 4 in order and clears in the model only the first key whose stored field is
     * null or empty. For example, with key1 set and key2 empty, only key 2 is set to null and keys
     * 3 and 4 are not examined.
     */
    public void update() {
        if (SharedMethods.isNullOrEmptyString(symbolkey1)) {
            tableModel.setSymbolKey1(null);
        } else if (SharedMethods.isNullOrEmptyString(symbolkey2)) {
            tableModel.setSymbolKey2(null);
        } else if (SharedMethods.isNullOrEmptyString(symbolkey3)) {
            tableModel.setSymbolKey3(null);
        } else if (SharedMethods.isNullOrEmptyString(symbolkey4)) {
            tableModel.setSymbolKey4(null);
        }
    }

    public void applyTheme() {
        this.setBackground(Theme.getColor("backgroundColor"));
        table.setBackground(Theme.getColor("backgroundColor"));
    }
}
