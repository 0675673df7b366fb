package com.fenmetor.indexPanel;

import com.fenmetor.pro.datastore.marketOverview.MarketSummery;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Label for the panel's cash-flow figure; the parent's selectedCashMapPanel picks the mode: 0
 * shows a signed net percentage, 1 shows the inflow share as a bar.
 */
public class IndexPanelContext$NetCashValueFormatter extends StockDataLabel {
    private String screenID;

    final IndexPanelContext this$0;

    DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);


    MarketSummery marketDataObj = null;

    /**
     * Kept in fields because paintComponent reads the values computed in setUnformatedText.
     */
    private double netcashValue = 0;
    private double cashMapValue = 0;
    private double dividerVal = 0;
    private int margin = 0;

    public IndexPanelContext$NetCashValueFormatter(IndexPanelContext context, String screenID) {
        this.this$0 = context;
        this.screenID = screenID;
        if (this.screenID.equals("ID_STRETCHED_INDEX_PANEL_VIEW")) {
            this.setFont(StretchedIndexPanel.stretchedIndexPanelPlainFont);
        } else {
            this.setFont(context.defaultPlainFont);
        }

        this.setForeground(Theme.getColor("foregroundColor"));
    }

    /**
     * The value and format arguments are ignored; both modes re-read inflow and outflow turnover
     * from the market summary of the selected exchange.
     */
    public void setUnformatedText(Object value, DfnDecimalFormat format) {
        switch (this.this$0.selectedCashMapPanel) {
            case 0:
                this.setHorizontalAlignment(0);
                this.marketDataObj = MarketSummeryDataStore.getSharedInstance().getMarketDataObj(this.this$0.getSelectedExchangeKey());
                try {
                    double cashFundIn = this.marketDataObj.getDoubleValue("CF_IN_TURNOVER");
                    double cashFundOut = this.marketDataObj.getDoubleValue("CF_OUT_TURNOVER");

                    // NEGATIVE_INFINITY from the data object is treated as "no value" and counted
                    // as zero.
                    if (cashFundIn == Double.NEGATIVE_INFINITY) {
                        cashFundIn = 0;
                    }
                    if (cashFundOut == Double.NEGATIVE_INFINITY) {
                        cashFundOut = 0;
                    }
                    dividerVal = cashFundIn + cashFundOut;
                    // A zero total would divide by zero, so the result becomes NaN and the label
                    // shows "-".
                    if (dividerVal > 0.0f) {
                        // Net flow as a percentage of total, from -100 to 100. Example: in 300,
                        // out 100 gives (300 - 100) * 100 / 400 = 50.
                        netcashValue = ((cashFundIn - cashFundOut) * 100) / dividerVal;
                    } else {
                        netcashValue = Double.NaN;
                    }
                } catch (Exception e) {
                    netcashValue = Double.NaN;
                }
                // Double.compare treats NaN as equal to NaN, unlike ==, so this check does detect
                // NaN.
                if (Double.compare(netcashValue, Double.NaN) != 0) {
                    this.setText(decimalFormat.format(netcashValue) + "%");
                } else {
                   this.setText("-");
                }
                applyColor();
                break;
            case 1:
                this.setHorizontalAlignment(0);
                this.marketDataObj = MarketSummeryDataStore.getSharedInstance().getMarketDataObj(this.this$0.getSelectedExchangeKey());
                try {
                    double cashFundIn = this.marketDataObj.getDoubleValue("CF_IN_TURNOVER");
                    double cashFundOut = this.marketDataObj.getDoubleValue("CF_OUT_TURNOVER");

                    if (cashFundIn == Double.NEGATIVE_INFINITY) {
                        cashFundIn = 0;
                    }
                    if (cashFundOut == Double.NEGATIVE_INFINITY) {
                        cashFundOut = 0;
                    }
                    dividerVal = cashFundIn + cashFundOut;
                    if (dividerVal > 0.0f) {
                        // Inflow share of the total, from 0 to 100. Example: in 300, out 100 gives
                        // 300 * 100 / 400 = 75.
                        cashMapValue = cashFundIn * 100 / dividerVal;
                    } else {
                        cashMapValue = Double.NaN;
                    }
                } catch (Exception e) {
                    cashMapValue = Double.NaN;
                }

                // This tests dividerVal, not NaN. If an exception leaves dividerVal from an
                // earlier call, a NaN value can still reach the formatter.
                if (dividerVal != 0) {
                    this.setText(decimalFormat.format(cashMapValue));
                } else {
                    this.setText("-");
                }
                break;
        }
    }

    /**
     * Colour follows the sign of the net value; zero, and NaN (which fails both comparisons), use
     * the default colour.
     */
    private final void applyColor() {
		if (netcashValue > 0) {
			this.setForeground(IndexPanelContext.POSITIVE_FOREGROUND);
		} else if (netcashValue < 0)
			this.setForeground(IndexPanelContext.NEGATIVE_FOREGROUND);
		else
			this.setForeground(IndexPanelContext.DEFAULT_FOREGROUND);

    }


    /**
     * Mode 0 draws as a plain transparent label. Mode 1 paints a two-part bar behind the text.
     */
    public void paintComponent(Graphics graphics) {
        switch (this.this$0.selectedCashMapPanel) {
            case 0:
                this.setOpaque(false);
                super.paintComponent(graphics);
                break;
            case 1:

                // No usable share: clear the area with the background colour and show "-" in the
                // normal foreground.
                if (cashMapValue < 0 || dividerVal == 0 || Double.compare(cashMapValue, Double.NaN) == 0) {
                    Graphics2D g2d = (Graphics2D) graphics;
                    g2d.setColor(Theme.getColor("backgroundColor"));
                    g2d.fillRect(margin, 0 , getWidth(), getHeight());
                    // The label is made transparent while the superclass paints so the fill is not
                    // overdrawn, then made opaque again.
                    this.setOpaque(false);
                    super.paintComponent(graphics);
                    this.setOpaque(true);
                    this.setText("-");
                    this.setForeground(Theme.getColor("foregroundColor"));
                } else {
                    this.setForeground(Theme.getColor("WHITE_FONT_COLOR"));
                    Graphics2D g2d = (Graphics2D) graphics;
                    // The filled width scales with the share. Example: 75% of a 200 px width gives
                    // 150 px.
                    int selectedCashMapWidth = (int) (cashMapValue * (getWidth() - margin * 2)) / 100;
                    g2d.setPaint(Theme.getColor("CASH_MAP_SELECTED_BG_TOP"));
                    g2d.fillRect(margin, 0, selectedCashMapWidth, getHeight());
                    g2d.setPaint(Theme.getColor("CASH_MAP_BG_TOP"));
                    // The remainder of the width gets the unselected colour, so the two parts
                    // cover the full width between the margins.
                    g2d.fillRect(selectedCashMapWidth + margin, 0, getWidth() - selectedCashMapWidth - margin * 2, getHeight());
                    setOpaque(false);
                    super.paintComponent(graphics);
                    setOpaque(true);
                }
                break;
        }
    }

    /**
     * Symbol binding only happens once the parent has an exchange selected.
     */
    public void setSymbolKey(String symbolKey) {
        if (this.this$0.selectedExchangeKey != null) {
            super.setSymbolKey(symbolKey);
        }
    }
}
