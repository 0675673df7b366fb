/*
 * Label that drops decimals: any non-null format is swapped for the rendering manager's
 * zero-decimal format, and a null format is passed through unchanged.
 */
package com.fenmetor.cashflowdetailquote;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

public class IntegerResizableDataLabel extends DfnResizableDataLabel {
    @Override
    public void setUnformatedText(Object value, DfnDecimalFormat decimalFormat) {
        if (decimalFormat != null)
            super.setUnformatedText(value, DfnRenderingManger.getDecimalFormat(0));
        else
            super.setUnformatedText(value, decimalFormat);
    }
}
