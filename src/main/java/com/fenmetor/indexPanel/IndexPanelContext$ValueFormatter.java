package com.fenmetor.indexPanel;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.tasiforecaste.TasiForecastDataLabel;

import javax.swing.JLabel;

/**
 * Label for the index value; in forecast mode it shows the forecast value and switches the three
 * parent panels' forecast labels.
 */
public class IndexPanelContext$ValueFormatter extends TasiForecastDataLabel {
    String screenId;
    DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);
    final IndexPanelContext this$0;
    /**
     * Holds the forecast flag from the previous update so that a 1 to 0 transition can be
     * detected.
     */
    int previousForecastValue = 0;
    int currentForecastValue = 0;

    public IndexPanelContext$ValueFormatter(IndexPanelContext context, String screenId) {
        this.this$0 = context;
        this.screenId = screenId;
        this.setForeground(Theme.getColor("foregroundColor"));

        if (this.screenId.equals("ID_STRETCHED_INDEX_PANEL_VIEW")) {
            this.setFont(StretchedIndexPanel.stretchedIndexPanelPlainFont);
        } else {
            this.setFont(context.defaultPlainFont);
        }

        this.setHorizontalAlignment(JLabel.CENTER);
        this.setBackground(IndexPanelContext.roundedPanelBackGround);
        this.setOpaque(false);
    }

    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        // A "-" placeholder and empty values leave the current text unchanged. A null value throws
        // at toString.
        if (!SharedMethods.isNullOrEmptyString(value.toString()) && !value.equals("-")) {
            try {
                setText(decimalFormat.format(value));

            } catch (Exception e) {
                DFNLogger.error(IndexPanelContext.class, "", e);
                // If the value cannot be formatted, it is shown as it arrived.
                this.setText(value.toString());
            }

        }
    }

    public void setUnformatedText(Object value, DfnDecimalFormat format, DataObject dataObject) {

        currentForecastValue = dataObject.getIntValue("INDEX_FORECASTING");

        if (currentForecastValue == 1) {
            value = dataObject.getDoubleValue("INDEX_FORCASTED_VALUE");
            // forecastString is static, so it is shared by every instance of this label.
            IndexPanelContext.forecastString = Language.getString("FORECAST");
        } else {
            IndexPanelContext.forecastString = "";
        }

        if (!SharedMethods.isNullOrEmptyString(IndexPanelContext.forecastString)) {
            ((MainIndexPanel) this.this$0.mainIndexPanel).setForecastLabel(IndexPanelContext.forecastString);
            ((IndexGraphPanel) this.this$0.indexGraphPanel).setForecastLabel(IndexPanelContext.forecastString);
            ((StretchedIndexPanel) this.this$0.stretchedIndexPanel).setForecastLabel(IndexPanelContext.forecastString);

        } else {
            // Panels are switched back to normal mode only on the update where forecasting turns
            // off, not on every non-forecast update.
            if (previousForecastValue > currentForecastValue) {
                ((MainIndexPanel) this.this$0.mainIndexPanel).forecastToNormalMode();
                ((IndexGraphPanel) this.this$0.indexGraphPanel).forecastToNormalMode();
                ((StretchedIndexPanel) this.this$0.stretchedIndexPanel).forecastToNormalMode();
            }
        }

        setAlignmentY(TOP_ALIGNMENT);
        if (value != null && value.toString().trim().isEmpty() == false) {
            try {
                setText(decimalFormat.format(value));
            } catch (Exception e) {
                DFNLogger.error(IndexPanelContext.class, "", e);
            }

        }

        // Must run after the mode checks above, otherwise the transition would never be seen.
        previousForecastValue = currentForecastValue;
    }

    public void setSymbolKey(String symbolKey) {
        if (this.this$0.selectedExchangeKey != null) {
            super.setSymbolKey(symbolKey);
        }
    }
}
