/*
 * Abstract stock label whose subclasses must supply the three-argument formatted-value setter.
 */
package com.fenmetor.pro.ui.dfnlabel.tasiforecaste;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

public abstract class TasiForecastDataLabel extends StockDataLabel {

    public abstract void setUnformatedText(Object value, DfnDecimalFormat format, DataObject updatedData);

    /**
     * The overload with an extra string does nothing unless a subclass overrides it.
     */
    public void setUnformatedText(Object value, String string, DfnDecimalFormat format, DataObject updatedData) {

    }
}
