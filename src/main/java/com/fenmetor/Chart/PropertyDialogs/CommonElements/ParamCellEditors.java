package com.fenmetor.Chart.PropertyDialogs.CommonElements;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod;
import com.fenmetor.EasyLanguage.ELConstants.ZigZagCalculationMethod;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Cell editors and renderers for the value column of the study parameter tables, chosen by the
 * parameter type, and the row order of those tables.
 */
public class ParamCellEditors {

    /**
     * The parameters in the order the study declares them; names the study does not list follow
     * in map order.
     */
    public static HashMap<String, ELParam> sortByValue(HashMap<String, ELParam> params, CustomIndicator indicator) {
        // LinkedHashMap keeps insertion order, which is the point of this method. Copying the
        // result into a plain HashMap loses that order.
        LinkedHashMap<String, ELParam> ordered = new LinkedHashMap<String, ELParam>();
        // A null indicator or parameter list leaves every entry in the params map's own iteration
        // order.
        if (indicator != null && indicator.getElParams() != null) {
            for (ELParam param : indicator.getElParams()) {
                // Declared names missing from params are skipped, so the result holds exactly the
                // entries of params.
                if (params.containsKey(param.getName())) {
                    ordered.put(param.getName(), params.get(param.getName()));
                }
            }
        }
        // Example: declared [Period, Method] and params {Method, Color, Period} give Period,
        // Method, then Color.
        for (String key : params.keySet()) {
            if (!ordered.containsKey(key)) {
                ordered.put(key, params.get(key));
            }
        }
        return ordered;
    }

    /**
     * Method parameters get a combo of the localized methods, booleans a check box, data arrays an
     * editable combo of the price fields, numbers a checked text field (a wrong entry is refused
     * with a message on the owner) and all others a plain text field.
     */
    public static TableCellEditor getCellEditor(ParamType type, JTable table, Component owner) {
        // A null type throws NullPointerException from this switch.
        switch (type) {
            case MA_METHOD: {
                JComboBox combo = new JComboBox();
                for (MACalculationMethod method : MACalculationMethod.values()) {
                    // Each item pairs the method's key with its localized name.
                    combo.addItem(new KeyValue<String>(method.getCalMethod(), Language.getString(method.getLanguageString())));
                }
                return new DefaultCellEditor(combo);
            }
            case CALC_METHOD: {
                JComboBox combo = new JComboBox();
                for (ZigZagCalculationMethod method : ZigZagCalculationMethod.values()) {
                    combo.addItem(new KeyValue<String>(method.getCalType(), Language.getString(method.getLanguageString())));
                }
                return new DefaultCellEditor(combo);
            }
            // Both boolean kinds share one centred check box editor.
            case BOOL:
            case BOOL_LITERAL: {
                JCheckBox check = new JCheckBox();
                check.setHorizontalAlignment(SwingConstants.CENTER);
                return new DefaultCellEditor(check);
            }
            case DATA_ARRAY: {
                // The combo is editable, so values outside the price field list can also be typed
                // in.
                JComboBox combo = new JComboBox(ChartConstants.basicOHLCPriorityArr);
                combo.setEditable(true);
                return new DefaultCellEditor(combo);
            }
            case INT:
            case DOUBLE:
            case FLOAT:
            case DOUBLE_LITERAL:
                // Only INT is checked as a whole number; the other three accept any double.
                return new NumberEditor(type == ParamType.INT, owner);
            default:
                return new DefaultCellEditor(new JTextField());
        }
    }

    /**
     * Booleans show as a check box; every other type uses the table's own renderer (null).
     */
    public static TableCellRenderer getCellRenderer(ParamType type) {
        if (type == ParamType.BOOL || type == ParamType.BOOL_LITERAL) {
            return new BooleanRenderer();
        }
        return null;
    }

    static class BooleanRenderer extends JCheckBox implements TableCellRenderer {
        BooleanRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The box is checked only when the value's text is "true" in any letter case; null and
            // all other values show unchecked.
            setSelected(value != null && "true".equalsIgnoreCase(value.toString()));
            // One instance paints every cell, so the background is set again on each call.
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return this;
        }
    }

    static class NumberEditor extends DefaultCellEditor {
        private final boolean integer;
        private final Component owner;

        NumberEditor(boolean integer, Component owner) {
            super(new JTextField());
            this.integer = integer;
            this.owner = owner;
        }

        public boolean stopCellEditing() {
            // The text is trimmed first, so surrounding spaces are accepted; an empty cell fails
            // both parses.
            String text = ((JTextField) getComponent()).getText().trim();
            try {
                if (integer) {
                    // The parsed number is thrown away and the editor's value stays the text.
                    // Example: "1.5" is refused for INT but passes for DOUBLE, and "3000000000" is
                    // refused for INT because it overflows.
                    Integer.parseInt(text);
                } else {
                    Double.parseDouble(text);
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(owner, "Invalid input: " + text, Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
                // Returning false keeps the cell in edit mode so the entry can be corrected.
                return false;
            }
            return super.stopCellEditing();
        }
    }
}
