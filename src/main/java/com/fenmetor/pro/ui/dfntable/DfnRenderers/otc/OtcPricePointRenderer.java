package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Change of an OTC price in points: the value with the row's decimal places (model column -1),
 * in the up colour when positive and the down colour when negative, with the change highlighting
 * of OtcBaseRenderer.
 */
@SuppressWarnings("serial")
public class OtcPricePointRenderer extends OtcBaseRenderer {

    private static OtcPricePointRenderer instance = null;

    public OtcPricePointRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static OtcPricePointRenderer getSharedInstance() {
        if (instance == null) {
            instance = new OtcPricePointRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DfnDefaultTableRenderer cell = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        try {
            // A value that is not an OtcCellValue becomes negative infinity. That marks it as
            // missing, and it is shown as " - ".
            double points = (value instanceof OtcCellValue) ? ((OtcCellValue) value).getValue() : Double.NEGATIVE_INFINITY;
            // The selection colours win over up and down. A zero change keeps the base renderer's
            // foreground.
            if (isSelected) {
                cell.setBackground(selectedRowColor);
                cell.setForeground(selectedRowFontColor);
            } else if (points > 0 && points != Double.NEGATIVE_INFINITY) {
                cell.setForeground(changeUpFontColor);
            } else if (points < 0 && points != Double.NEGATIVE_INFINITY) {
                cell.setForeground(changeDownFontColor);
            }
            if (SharedMethods.isValueApplicable(points) && points != Double.NEGATIVE_INFINITY) {
                // Decimal places come from model column -1 of the row. A value there that is not
                // an Integer throws, and the catch below logs it.
                numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));
                // The two trailing spaces match the padding of " -  " for missing values.
                cell.setText(numberFormat.format(points) + "  ");
            } else {
                cell.setText(" -  ");
            }
            // Applies OtcBaseRenderer's change highlighting after the text is set.
            indicateCell(value);
            cell.setFont(SharedMethods.getNumericFont(table));
        } catch (Exception ex) {
            DFNLogger.error(OtcPricePointRenderer.class, "", ex);
        }
        return cell;
    }
}
