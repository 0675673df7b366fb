/*
 * Renders watchlist table cells as a range slider whose value is the cell's DoubleRecord number
 * rounded to an int. Negative or non-numeric cells get a blank label instead, and column 0 of a
 * panel row gets the row's plugin panel. Each call first pulls the colour palette from the
 * mediator, then picks the background in layers: alternating stripe, then price-status colours
 * from the row settings, then selection. The four theme colours are static, so either constructor
 * or init() reloads them for all instances. A mediator must be set before the first render,
 * because initSlider dereferences it.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.datastore.Stock.PriceStatus;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.slider.RangeSlider;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.settings.UserSettings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class WatchlistCellRenderer extends RangeSlider implements TableCellRenderer {
    protected DefaultTableCellRenderer baseRenderer;
    protected static Color oddRowColor;
    protected static Color evenRowColor;
    protected static Color selectedRowColor;
    protected static Color fontColor;
    protected DfnDecimalFormat decimalFormat;
    private boolean selectionColorsEnabled = true;

    private static WatchlistCellRenderer sharedInstance = null;
    private Border emptyBorder = BorderFactory.createEmptyBorder();
    protected boolean drawMidLine;
    WatchlistMediator mediator = null;
    protected boolean pluginActive;
    private boolean highlightEnabled;

    private JPanel pluginPanel;
    protected JPanel defaultPanel;

    /**
     * Replaced by the mediator's table settings at the start of every render; this initial palette
     * is used only before then.
     */
    protected ColorPalette colorPalette = new ColorPalette();

    /**
     * Value of the cell being rendered, or -1 when the cell holds no DoubleRecord.
     */
    double cellValue;

    /**
     * A separate component for blank cells, so returning it leaves this slider's value untouched.
     */
    private DefaultTableCellRenderer textRenderer = new DefaultTableCellRenderer();

    public WatchlistCellRenderer() {
    	super();
        setOpaque(true);

        oddRowColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
        setSelectionColorsEnabled(true);
    }

    public WatchlistCellRenderer(WatchlistMediator mediator) {
    	super();
        setOpaque(true);
        
        oddRowColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
        setSelectionColorsEnabled(true);
        setMediator(mediator);
    }
    
    public static void init() {
        oddRowColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
    }

    /**
     * Created lazily with the no-argument constructor, so the shared instance has no mediator
     * until setMediator is called.
     */
    public static WatchlistCellRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new WatchlistCellRenderer();
        }
        return sharedInstance;
    }

    /**
     * Returns a fresh renderer that uses the given mediator.
     */
    public WatchlistCellRenderer getInstance(WatchlistMediator mediator) {
    	 return new WatchlistCellRenderer(mediator);
    }
    
    public boolean isSelectionColorsEnabled() {
        return selectionColorsEnabled;
    }

    protected void initSlider() {
        colorPalette = mediator.getTableSettings();
    }

    public void setSelectionColorsEnabled(boolean selectionColorsEnabled) {
        this.selectionColorsEnabled = selectionColorsEnabled;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax
     * .swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Reloads the palette on every call, so palette changes show on the next repaint without
        // rebuilding the renderer.
        initSlider();
        WatchlistRow wlRow = null;
        setOpaque(true);
        // Clears the colours and border left by the previous cell, since one renderer instance
        // paints many cells.
        setBackground(null);
        setForeground(null);
        setBorder(emptyBorder);
        // An exact class match, so subclasses of WatchlistRow are not treated as rows here.
        if (value != null && value.getClass() == WatchlistRow.class) {
            wlRow = (WatchlistRow) value;
        }
        if (wlRow != null) {
            pluginActive = false;
            // Column 0 of a panel row returns a panel instead of the slider, skipping striping,
            // status colours and selection; rows 0, 2, 4 take the bg_odd tag.
            if (wlRow.isPanel() && column == 0) {
                pluginPanel = wlRow.getPluginPanel();

                if (pluginPanel == null) {
                    pluginPanel = defaultPanel;
                }

                boolean eve = (row % 2) == 0;
                Color p = colorPalette.getColor(false, "SYMBOL", 1, eve ? WatchlistColorTag.bg_odd : WatchlistColorTag.bg_even, Byte.valueOf((byte) 0), false, eve);
                pluginPanel.setBackground(p);
                // The editor panel gets the same colour, so it matches the rendered panel when
                // editing starts.
                wlRow.getEditorPluginPanel().setBackground(p);
                wlRow.getQuickViewPane().updateUI();
                return pluginPanel;

            }
            else if (wlRow.isGroupHeader() && (column == 0)) {
            }
        }
        // Row indices 0, 2, 4 get the colour loaded from TABLE_RAW_ODD_BG_COLOR, and the other
        // rows get TABLE_ROW_EVEN_BG_COLOR.
        if ((row % 2) == 0) {
            setBackground(oddRowColor);
        }
        else {
            setBackground(evenRowColor);
        }
        setForeground(fontColor);
        try {
            // column index -7000 yields the row settings instead of a cell value
            if (mediator.getWatchlistTable().getModel().getValueAt(row, -7000) != null) {
                WatchlistRowSetting set = (WatchlistRowSetting) mediator.getWatchlistTable().getModel()
                        .getValueAt(row, -7000);

                // Later checks override earlier ones, so a row flagged for both today's low and
                // the 52-week high ends with the 52-week high colour. Each pair applies only when
                // its user setting is on.
                if (UserSettings.getGlobalSettings().isSShowMinMax()) {
                    if (set.isToday_low_reached()) {
                        setBackground(mediator.getTableSettings().getColor(PriceStatus.TODAYS_LOW_REACHED, false));
                    }
                    if (set.isToday_high_reached()) {
                        setBackground(mediator.getTableSettings().getColor(PriceStatus.TODAYS_HIGH_REACHED, false));
                    }
                }
                if (UserSettings.getGlobalSettings().isShow52Wk()) {
                    if (set.isLow_reached_52WK()) {
                        setBackground(mediator.getTableSettings().getColor(PriceStatus.WK52_LOW_REACHED, false));
                    }
                    if (set.isHigh_reached_52WK()) {
                        setBackground(mediator.getTableSettings().getColor(PriceStatus.WK52_HIGH_REACHED, false));
                    }
                }

            }
            // Selection overrides every status colour. It uses the palette's selection background,
            // falling back to the theme's selected-row colour when that is null.
            if (isSelected && isSelectionColorsEnabled()) {
                Color selectionBackground = colorPalette.getSelectionBackground();
                if (selectionBackground != null) {
                    setBackground(selectionBackground);
                }
                else {
                    setBackground(selectedRowColor);
                }
            }
            if (value != null && value instanceof DoubleRecord) {
                cellValue = ((DoubleRecord) value).getValue();
            }
            else {
                cellValue = -1;
            }
            // Covers both the -1 set above and any negative DoubleRecord. The blank renderer
            // copies the background chosen so far, so stripes and highlights still show.
            if (cellValue < 0) {
                textRenderer.setBackground(getBackground());
                textRenderer.setText("");
                textRenderer.setOpaque(true);
                textRenderer.setBorder(emptyBorder);
                return textRenderer;
            }
            else {
                // Rounds half up: 12.5 becomes 13, 12.4 becomes 12.
                setValue((int) Math.round(cellValue));
            }

        }
        catch (Exception ex) {
            // Any exception here is logged, and the slider is still returned with whatever
            // background and value were already set.
            DFNLogger.error(RangeSlider.class, "", ex);
        }
        return this;
    }

    /**
     * @see com.fenmetor.pro.shared.slider.RangeSlider#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {

         // Fills the background itself, shows the superclass a non-opaque component during its
         // paint, then restores the flag so later renders still see it opaque.
         if (isOpaque()) {
            Graphics2D g2 = (Graphics2D) g;
            int height = getHeight();
            g2.setPaint(getBackground());
            g2.fillRect(0, 0, getWidth(), height);
            setOpaque(false);
            super.paintComponent(g);
            setOpaque(true);
         }
          else {
         super.paintComponent(g);
          }

        // A half-transparent line across the middle of the clip area, 500 pixels wide, in the
        // current graphics colour; the composite stays set on g.
        if (drawMidLine) {
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500, (int) g.getClipBounds().getHeight() / 2);
        }
        super.updateUI();

    }

    /**
     * Needed before the first render when the renderer came from the no-argument constructor or
     * getSharedInstance.
     */
    public void setMediator(WatchlistMediator mediator) {
        this.mediator = mediator;
    }
}
