/*
 * Formats cells of the account summary tables. Every cell gets a one-pixel top border, and column
 * 0 labels are aligned by reading direction and tinted by theme color. Column 1 values are
 * right-aligned and, for most rows, parsed as numbers and reformatted with decimalCount decimals.
 * The row numbers that get special treatment are fields with setters, so the same renderer can be
 * pointed at table models with different row layouts.
 */
package com.fenmetor.accountsummery;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class AccountSummeryRenderer extends DfnDefaultTableRenderer {

    /**
     * The defaults line up with AccountSummeryTableModel, whose TURNING_ROW is 19 and
     * BLOCKED_AMT_ROW is 4. coverAmountRowNumber has no setter and stays 16.
     */
    private int turningRowNumber = 19;
    private int blockedAMtRowNumber = 4;
    private int coverAmountRowNumber = 16;
    private int customerNameRowNumber = 0;
    public static Font customerNameFont = new DFNFont(Font.BOLD, 12);
    private int decimalCount = 2;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel cell = (JLabel) super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);

        super.setBorder(new MatteBorder(1, 0, 0, 0, Theme.getColor("TABLE_HEADER_BG_COLOR")));

        super.setSelectionColorsEnabled(true);

        if (column == 0) {
            if (Language.isLTR()) {
                cell.setHorizontalAlignment(SwingConstants.LEFT);
            } else {
                cell.setHorizontalAlignment(SwingConstants.RIGHT);
            }

            // The default label color is set before the row checks, so only the turning row ends
            // up with the up color.
            cell.setForeground(Theme.getColor("AS_FONT_COLOR"));
            if (row == turningRowNumber) {
                cell.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
            } else if (row == customerNameRowNumber) {
                cell.setFont(customerNameFont);
            }

        } else if (column == 1) {

            // Blocked and cover rows get an empty cell when the value is not a number. This
            // includes a null value, whose toString call throws inside the try.
            if (row == blockedAMtRowNumber || row == coverAmountRowNumber) {
                String text;
                double val;
                try {
                    // Trimming strips the padding the table models add, so for example "1250.5  "
                    // parses as 1250.5.
                    val = Double.parseDouble(value.toString().trim());
                    numberFormat = DfnRenderingManger.getDecimalFormat(decimalCount);

                    text = numberFormat.format(val);
                } catch (Exception e) {
                    text = "";
                }

                cell.setText(text);
                cell.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
            } else if (row == AccountSummeryTableModel.INVESTOR_ACCOUNT_NO_ROW) {
                cell.setHorizontalAlignment(SwingConstants.RIGHT);
            } else if (row > 0) {
                String text;
                double val;
                try {
                    val = Double.parseDouble(value.toString().trim());
                    numberFormat = DfnRenderingManger.getDecimalFormat(decimalCount);
                    text = numberFormat.format(val);
                } catch (Exception e) {
                    // In the other rows, a value that fails to parse keeps its raw text, and a
                    // null value shows as empty text.
                    text = value == null ? "" : value.toString();
                }

                cell.setText(text);
                cell.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
            }

            // Row 0 of column 1 skips all the branches above and keeps the superclass text, but
            // every column 1 cell is still right-aligned here.
            cell.setHorizontalAlignment(SwingConstants.RIGHT);
        }

        return cell;
    }

    public void setTurningRowNumber(int turningRowNumber) {
        this.turningRowNumber = turningRowNumber;
    }

    public void setBlockedAMtRowNumber(int blockedAMtRowNumber) {
        this.blockedAMtRowNumber = blockedAMtRowNumber;
    }

    public void setCustomerNameRowNumber(int customerNameRowNumber) {
        this.customerNameRowNumber = customerNameRowNumber;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }
}
