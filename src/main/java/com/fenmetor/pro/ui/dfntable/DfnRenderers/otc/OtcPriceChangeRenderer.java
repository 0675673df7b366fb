package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Percentage change of an OTC price: the value with a "%" sign, in the up colour when positive
 * and the down colour when negative, with the change highlighting of OtcBaseRenderer.
 */
@SuppressWarnings("serial")
public class OtcPriceChangeRenderer extends OtcBaseRenderer {

    private static OtcPriceChangeRenderer instance = null;

    public OtcPriceChangeRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static OtcPriceChangeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new OtcPriceChangeRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DfnDefaultTableRenderer cell = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        try {
            // A value that is not an OtcCellValue becomes negative infinity. That marks it as
            // missing, and it is shown as " - ".
            double change = (value instanceof OtcCellValue) ? ((OtcCellValue) value).getValue() : Double.NEGATIVE_INFINITY;
            // The selection colours win over up and down. A zero change keeps the base renderer's
            // foreground.
            if (isSelected) {
                cell.setBackground(selectedRowColor);
                cell.setForeground(selectedRowFontColor);
            } else if (change > 0 && change != Double.NEGATIVE_INFINITY) {
                cell.setForeground(changeUpFontColor);
            } else if (change < 0 && change != Double.NEGATIVE_INFINITY) {
                cell.setForeground(changeDownFontColor);
            }
            // Only applicable, present values are formatted. The two trailing spaces match the
            // padding of " -  ".
            if (SharedMethods.isValueApplicable(change) && change != Double.NEGATIVE_INFINITY) {
                cell.setText(DfnRenderingManger.getDecimalFormat(2).format(change) + "%  ");
            } else {
                cell.setText(" -  ");
            }
            // Applies OtcBaseRenderer's change highlighting after the text is set.
            indicateCell(value);
            cell.setFont(SharedMethods.getNumericFont(table));
        } catch (Exception ex) {
            DFNLogger.error(OtcPriceChangeRenderer.class, "", ex);
        }
        return cell;
    }
}
