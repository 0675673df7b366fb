/*
 * Draws a trade-statistics table cell as one panel holding two right-aligned labels, one at the
 * top and one at the bottom. The same panel and labels are reused for every cell. A TradeCellValue
 * puts its entry text on top and its exit text below, and any other non-empty value fills only the
 * top label. Rows alternate between two theme background colours, and label text wrapped in
 * parentheses turns red.
 */
package com.fenmetor.Chart.BackTesting.report;

import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class TradeStatsCellRenderer implements TableCellRenderer {

    private JPanel panel;
    private JLabel topLabel;
    private JLabel bottomLabel;
    private TradeCellValue tradeCell;
    final StrategyPerformanceReportDialog owner;

    TradeStatsCellRenderer(StrategyPerformanceReportDialog owner) {
        this.owner = owner;
        panel = new JPanel(new BorderLayout());
        topLabel = new JLabel();
        topLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bottomLabel = new JLabel();
        bottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(topLabel, BorderLayout.NORTH);
        panel.add(bottomLabel, BorderLayout.SOUTH);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // Clear both labels first because the same labels serve every cell; otherwise a plain
        // value would sit above the previous cell's exit text.
        topLabel.setText("");
        bottomLabel.setText("");

        // Even rows (0, 2, 4, ...) take one theme colour and odd rows the other, which stripes the
        // table.
        if (row % 2 == 0) {
            panel.setBackground(Theme.getColor("CHART_SPR_ODD_BG"));
        } else {
            panel.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
        }
        // Null or empty values return early with both labels blank, so only the striped background
        // shows.
        if (value == null || value.toString().length() == 0) {
            return panel;
        } else {
            if (value instanceof TradeCellValue) {
                tradeCell = (TradeCellValue) value;
                topLabel.setText(tradeCell.getEntryText());
                bottomLabel.setText(tradeCell.getExitText());
            } else {
                topLabel.setText(value.toString());
            }
        }

        // Reset both colours on every call, because a red foreground from an earlier cell would
        // otherwise stay on the shared labels.
        bottomLabel.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
        topLabel.setForeground(Theme.getColor("TABLE_FONT_COLOR"));

        // negative values are shown in parentheses
        if (bottomLabel.getText().startsWith("(") && bottomLabel.getText().endsWith(")"))
            bottomLabel.setForeground(Color.RED);
        if (topLabel.getText().startsWith("(") && topLabel.getText().endsWith(")"))
            topLabel.setForeground(Color.RED);

        return panel;
    }
}
