/*
 * Shows where a stock's current price sits between its 52-week low and high, as a disabled 0–100
 * slider above three UnitPane cells labelled low, mid and high. update() fetches the Stock for
 * symbolKey from the shared store, doneCalculations() turns its prices into a percentage kept in
 * weekRange, and updateSlider() passes that to the double setSliderValue. That method picks one of
 * three 33-point bands, writes the percentage into that band's cell and restyles all three cells.
 * The fields stock, weekRange and status persist between update() calls, and an empty key hides
 * the panel instead.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSlider;

public class SliderPanel extends JPanel {
    /**
     * Shared by every SliderPanel and looked up once, when the class loads.
     */
    private static StockDataStore stockStore = ((StockDataStore) (DataStoreContext.get(3)));
    private JSlider slider;

    private String symbolKey = "";
    private Stock stock = null;
    // position of the current price within the 52-week range, in percent
    private double weekRange = 0.0;
    /**
     * Starts as "A"; doneCalculations' catch sets "N/A", and updateSlider compares against that
     * exact string.
     */
    private String status = "A";


    private UnitPane low;
    private UnitPane mid;
    private UnitPane high;

    /**
     * Formats the percentage written into the selected cell, before the "%" is appended.
     */
    DfnDecimalFormat dfnDecimalFormat = new DfnDecimalFormat(SharedMethods.getDoubleFormat());

    /**
     * The slider is disabled so the user cannot drag it, and its 0–100 range matches the
     * percentage scale; the layout must be set before createUI, which places children by
     * FormLayout cell.
     */
    public SliderPanel() {
        slider = new JSlider();
        slider.setOpaque(false);
        slider.setMaximum(100);
        slider.setMinimum(0);
        slider.setEnabled(false);
        slider.setPaintTrack(false);
        slider.setForeground(Color.BLUE);

        // Row 1 is a fixed 10dlu strip for the slider, and row 2 grows to hold the value cells.
        setLayout(new FormLayout("fill:pref:grow", "fill:10dlu,fill:pref:grow"));
        setOpaque(false);
        createUI();
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public void createUI() {
        CellConstraints cc = new CellConstraints();
        setPreferredSize(new Dimension(90, 50));
        // getHeight() is 0 until the slider has been laid out, so the height actually comes from
        // the fill:10dlu row.
        slider.setPreferredSize(new Dimension(90, slider.getHeight()));
        add(slider, cc.xy(1, 1));
        add(createValuePanel(), cc.xy(1, 2));
    }

    /**
     * Sets the slider directly; the double overload calls this with the truncated percentage.
     */
    public void setSliderValue(int value) {
        slider.setValue(value);
    }

    /**
     * Assigns the low, mid and high fields that every later styling call relies on; the
     * constructor reaches this through createUI, so they exist before any update. The outer 3dlu
     * and 4dlu columns are margins around three growing columns.
     */
    public JPanel createValuePanel() {
        JPanel valuePane = new JPanel(new FormLayout("3dlu,fill:pref:grow,fill:pref:grow,fill:pref:grow,4dlu", "fill:pref:grow"));
        CellConstraints cc = new CellConstraints();
        this.low = new UnitPane(this, Language.getString("SC_LOW"));
        this.mid = new UnitPane(this, Language.getString("SC_MID"));
        this.high = new UnitPane(this, Language.getString("SC_HIGH"));
        valuePane.add(low, cc.xy(2, 1));
        valuePane.add(mid, cc.xy(3, 1));
        valuePane.add(high, cc.xy(4, 1));
        
        valuePane.setOpaque(false);
        return valuePane;
    }

    //update the slider with the value.
    public void update() {
        // A non-empty key shows the panel and refreshes it; the stock must be fetched before the
        // calculation reads it.
        if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
            setVisible(true);
            
        	// If this returns null, doneCalculations changes nothing and updateSlider redraws the
        	// previous weekRange.
        	stock = stockStore.get(symbolKey);
            doneCalculations();
            updateSlider();
        } else {
            reset();
        }
    }

    /**
     * Example: low 40, high 60, price 55 gives (55 - 40) / (60 - 40) * 100 = 75.
     */
    public void doneCalculations() {
        if(stock != null) {
            double tradePrice = stock.getDoubleValue("TRADE_PRICE");
            double _52wkHigh = stock.getDoubleValue("52WK_HIGH");
            double _52wkLow = stock.getDoubleValue("52WK_LOW");

		    // A trade price of exactly 0 is replaced by the PREV_CLOSED value before the ratio is
		    // taken.
		    if(tradePrice == 0) {
                tradePrice = stock.getDoubleValue("PREV_CLOSED");
            }
        	
		    try {
		    	// A price below the low or above the high gives a result below 0 or above 100, and
		    	// equal high and low give NaN or an infinity; setSliderValue's range tests reject
		    	// all of these and show N/A.
		    	this.weekRange = ((tradePrice - _52wkLow) / (_52wkHigh - _52wkLow)) * 100.0;
            } catch (Exception Ex){
                this.status = "N/A";
            }
        }
    }

    public void updateSlider() {
        if(this.status.equals("N/A")){
            nonApplicableMode();
        } else{
            setSliderValue(this.weekRange);
        }
    }

    /**
     * Bands: [0, 33) marks low in red, [33, 66) mid in blue and [66, 100] high in green. The
     * chosen cell gets a white header and black borders and header font, while the other two get
     * the non-selected theme colors, grey borders and empty values. Example: 75 lands in high and
     * moves the slider to 75.
     */
    public void setSliderValue(double value) {
        double delta = 33.00;
        if (value >= 0.00 && value < delta) {
            low.setValue(dfnDecimalFormat.format(value) + "%");
            // The cast truncates, so 32.9 shows "32.9%" (as formatted) while the slider moves to
            // 32.
            setSliderValue((int)value);
            low.setValueColor(Theme.getColor("SC_RANGE_RED"));

            mid.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));
            mid.setValue("");
            high.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));
            high.setValue("");

            low.setHeaderBackground(Color.WHITE);
            mid.setHeaderBackground(Theme.getColor("SC_RANGE_HEADER_NON_SELECTED"));
            high.setHeaderBackground(Theme.getColor("SC_RANGE_HEADER_NON_SELECTED"));

            low.setHeaderLabelBorder(Color.BLACK);
            low.setValueLabelBorder(Color.BLACK);
            mid.setHeaderLabelBorder(Color.GRAY);
            mid.setValueLabelBorder(Color.GRAY);
            high.setHeaderLabelBorder(Color.GRAY);
            high.setValueLabelBorder(Color.GRAY);
            
            low.setHeaderFontColor(Color.BLACK);
            mid.setHeaderFontColor(Theme.getColor("SC_RANGE_NON_SELECT_FONT"));
            high.setHeaderFontColor(Theme.getColor("SC_RANGE_NON_SELECT_FONT"));
        } else if (value >= delta && value < delta * 2) {
            mid.setValue(dfnDecimalFormat.format(value) + "%");
            setSliderValue((int) value);

            mid.setValueColor(Theme.getColor("SC_RANGE_BLUE"));

            low.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));
            low.setValue("");
            high.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));
            high.setValue("");

            mid.setHeaderBackground(Color.WHITE);
            low.setHeaderBackground(Theme.getColor("SC_RANGE_HEADER_NON_SELECTED"));
            high.setHeaderBackground(Theme.getColor("SC_RANGE_HEADER_NON_SELECTED"));

        	low.setHeaderLabelBorder(Color.GRAY);
        	low.setValueLabelBorder(Color.GRAY);
        	mid.setHeaderLabelBorder(Color.BLACK);
        	mid.setValueLabelBorder(Color.BLACK);
        	high.setHeaderLabelBorder(Color.GRAY);
            high.setValueLabelBorder(Color.GRAY );

            mid.setHeaderFontColor(Color.BLACK);
            low.setHeaderFontColor(Theme.getColor("SC_RANGE_NON_SELECT_FONT"));
            high.setHeaderFontColor(Theme.getColor("SC_RANGE_NON_SELECT_FONT"));
        } else if (value >= delta * 2 && value <= 100) {
            high.setValue(dfnDecimalFormat.format(value) + "%");
            setSliderValue((int) value);
            high.setValueColor(Theme.getColor("SC_RANGE_GREEN"));

            low.setValue("");
            low.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));
            mid.setValue("");
            mid.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));


            high.setHeaderBackground(Color.WHITE);
            mid.setHeaderBackground(Theme.getColor("SC_RANGE_HEADER_NON_SELECTED"));
            low.setHeaderBackground(Theme.getColor("SC_RANGE_HEADER_NON_SELECTED"));

        	low.setHeaderLabelBorder(Color.GRAY);
        	low.setValueLabelBorder(Color.GRAY);
        	mid.setHeaderLabelBorder(Color.GRAY);
        	mid.setValueLabelBorder(Color.GRAY);
        	high.setHeaderLabelBorder(Color.BLACK);
        	high.setValueLabelBorder(Color.BLACK);

        	high.setHeaderFontColor(Color.BLACK);
        	mid.setHeaderFontColor(Theme.getColor("SC_RANGE_NON_SELECT_FONT"));
        	low.setHeaderFontColor(Theme.getColor("SC_RANGE_NON_SELECT_FONT"));
        	
        } else {
            nonApplicableMode();
        }
    }

    /**
     * Clears low and high, writes N/A in mid and centres the slider at 50; header colors and
     * borders keep whatever the last band set.
     */
    public void nonApplicableMode() {
        low.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));
        mid.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));
        high.setValueColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));

        low.setValue("");
        high.setValue("");
        mid.setValue("N/A");
        setSliderValue(50);
    }

    /**
     * Only hides the panel; the cell texts and slider position stay as they were.
     */
    public void reset() {
        setVisible(false);
    }

	
}
