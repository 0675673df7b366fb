/*
 * Shows a strategy's trade statistics in a resizable JIDE StandardDialog with three tabs: the
 * trade list, a performance summary and a trade analysis. The constructor takes the chart's
 * TradeStatistics and has it populate all data before the dialog is packed and shown.
 * StandardDialog assembles the window from createBannerPanel, createContentPanel and
 * createButtonPanel. The content panel builds the tab pane, and each tab wraps a non-sortable
 * SortableTable whose model receives this dialog. The formatting helpers share one DecimalFormat,
 * whose pattern setDecimals rewrites, and one date format, so every table formats values the same
 * way.
 */
package com.fenmetor.Chart.BackTesting.report;

import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.table.TableColumn;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class StrategyPerformanceReportDialog extends StandardDialog {
	/**
	 * Taken from the chart in the constructor and filled by loadData; also supplies the currency
	 * used in header text and in currency formatting.
	 */
	TradeStatistics sprManager;
	/**
	 * These styles are static, so every dialog instance shares them; the static block builds them
	 * once, reading title colours from Theme when the class loads.
	 */
	static CellStyle titleRightStyle = new CellStyle();
	static CellStyle titleCenterStyle;
	static CellStyle centerStyle;
	static CellStyle rightStyle;
	static CellStyle redRightStyle;
	JTabbedPane tabbedPane;
	/**
	 * Defaults to two decimals with comma grouping, so 1234567.891 formats as "1,234,567.89";
	 * setDecimals replaces the pattern for all later calls.
	 */
	DecimalFormat decimalFormat = new DecimalFormat ("###,###,##0.00");
	private int decimals = 2;
	/**
	 * Column layout loaded in createTradeListPanel; its column sizes are applied by index as the
	 * trade list's preferred widths.
	 */
	DfnTableObject tradeListTable;
    SimpleDateFormat dateFormat  = new SimpleDateFormat("dd/MM/yyyy  HH:mm");

    static{
		// Every style pads cells by 2, 6, 2 and 2 pixels; the title styles add bold text, the red
		// style only changes the colour.
		titleRightStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
		titleRightStyle.setHorizontalAlignment(SwingConstants.RIGHT);
		titleRightStyle.setFontStyle(Font.BOLD);
		titleRightStyle.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
		titleCenterStyle = new CellStyle();
		titleCenterStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
		titleCenterStyle.setHorizontalAlignment(SwingConstants.LEFT);
		titleCenterStyle.setFontStyle(Font.BOLD);
		titleCenterStyle.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
		centerStyle = new CellStyle();
		centerStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
		centerStyle.setHorizontalAlignment(SwingConstants.LEFT);
		rightStyle = new CellStyle();
		rightStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
		rightStyle.setHorizontalAlignment(SwingConstants.RIGHT);
		redRightStyle = new CellStyle();
		redRightStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
		redRightStyle.setHorizontalAlignment(SwingConstants.RIGHT);
		redRightStyle.setForeground(Color.RED);
    }
    public int getDecimals() {
		return decimals;
	}
    /**
     * A positive count stores at most 7 decimals and appends one "0" per requested decimal, so
     * setDecimals(3) gives "###,###,##0.000" and 1234.5 shows as "1,234.500". Zero or a negative
     * count stores 0 and switches to whole numbers.
     */
    public void setDecimals(int decimals){
		if (decimals > 0){
			this.decimals = Math.min(decimals,7);
			String decPattern = "###,###,##0.";
			for (int i=0; i<decimals; i++){
				decPattern = decPattern.concat("0");
			}			
			decimalFormat.applyPattern(decPattern);
		}
    	else{
    		this.decimals = 0 ;
            decimalFormat.applyPattern ("###,###,##0");	
    	}    	
	}
    public StrategyPerformanceReportDialog(StockGraph chart) {
    	super(UIContext.getFrame(), Language.getString("STRAT_PER_REPORT"));
    	this.sprManager =chart.getSPRManager();
		this.loadData();
		this.setResizable(true);
		this.pack();
		// A null argument centres the dialog on the screen rather than over the frame.
		this.setLocationRelativeTo(null);
		this.setVisible(true);		
	}
    
	private final void loadData(){
		sprManager.populateAllData();
    }
	
    @Override
    public Dimension getPreferredSize() {
    	return new Dimension(1024,675) ;
    }
 
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner area.
        return null;
    }
 
    public JComponent createContentPanel() {
    	JPanel container = new JPanel(new BorderLayout()) ;
    	container.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7),
				BorderFactory.createLineBorder(Color.gray)));
    	container.add(createTabPane(),BorderLayout.CENTER);    	
        return container;
    }
 
    public DfnTabbedPane createTabPane() {
    	DfnTabbedPane tabbedPane = new DfnTabbedPane() {
        	@Override
        	public void updateUI() {
                // The inset default is global, so it is set only while super.updateUI installs
                // this pane's UI and then restored; without the restore every later tabbed pane
                // would get these insets.
                Object oldValue = UIManager.getDefaults().get("TabbedPane.tabAreaInsets");
                UIManager.getDefaults().put("TabbedPane.tabAreaInsets", new InsetsUIResource(5,5,0,5));
                super.updateUI();
                UIManager.getDefaults().put("TabbedPane.tabAreaInsets", oldValue);
        	}
    	} ;
    	// Tabs are added in this order, so the trade list is the first tab shown.
    	tabbedPane.addTab(Language.getString("TRADE_LIST"), createTradeListPanel()) ;
    	tabbedPane.addTab(Language.getString("CHART_PERF_SUMMARY"), createPerformanceSummaryPanel()) ;
    	tabbedPane.addTab(Language.getString("CHART_TRADE_ANALYSIS"), createTradeAnalysisPanel()) ;
        return tabbedPane ;
    }
    
    private final JPanel createPerformanceSummaryPanel() {
    	final JPanel container = new JPanel(new BorderLayout());
		    container.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
				BorderFactory.createLineBorder(Color.gray)));
		    final JideTable statsSummaryTable = new SortableTable(new TradeStatisticsTableModel(this));		    
		    // configureColumnWidths reads four columns, so this model must have at least four.
		    configureColumnWidths(statsSummaryTable);
		    statsSummaryTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		    ((SortableTable) statsSummaryTable).setSortable(false);
		    container.add(new JScrollPane(statsSummaryTable), BorderLayout.CENTER) ;
		    GUISettings.applyOrientation(statsSummaryTable);
		    return container;
	}
    
    private final JPanel createTradeAnalysisPanel() {
    	final JPanel container = new JPanel(new BorderLayout());
		    container.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
				BorderFactory.createLineBorder(Color.gray)));
		    final JideTable listTable = new SortableTable(new TradeStatsTableModel(this));

		    configureColumnWidths(listTable);
		    listTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		    ((SortableTable) listTable).setSortable(false);
		    final JScrollPane tradeListScrollPane = new JScrollPane(listTable);

		    GUISettings.applyOrientation(listTable);	    
		    container.add(tradeListScrollPane, BorderLayout.CENTER);
		    return container;
	}

	private final JPanel createTradeListPanel() {
    	final JPanel container = new JPanel(new BorderLayout());
		    container.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
				BorderFactory.createLineBorder(Color.gray)));
		    
		    // The table's columns are sized from this layout by position, so it must define at
		    // least as many columns as TradeTableModel.
		    tradeListTable = FileSystemManager.getSharedInstance().getDfnTableObject("TRADE_LIST_TABLE");
		    
		    final JideTable listTable = new SortableTable(new TradeTableModel(this));
		    // With auto-resize off, the preferred widths below hold and the scroll pane scrolls
		    // horizontally when the columns are wider than the view.
		    listTable.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
		    ((SortableTable) listTable).setSortable(false);
		    for (int i = 0, len = listTable.getColumnModel().getColumnCount(); i < len; i++)
		    	listTable.getColumnModel().getColumn(i).setPreferredWidth(tradeListTable.getColumns()[i].getColumnSize());
		    // Every cell whose column class resolves to Object is drawn by this renderer, which
		    // also receives the dialog.
		    listTable.setDefaultRenderer(Object.class, new TradeStatsCellRenderer(this));
		    listTable.getTableHeader().setDefaultRenderer(new DefaultTableCellHeaderRenderer() {
				@Override
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus, int row, int column) {

					Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    			
	    			// Null headers keep the default rendering.
	    			if(value!=null) {

		    			if(comp instanceof JLabel){
			    			String text = (String) value;
			    			try{
			    				// If getCurrency fails, the error is logged and the header keeps
			    				// the literal placeholder.
			    				text = text.replace("[CURRENCY]", sprManager.getCurrency());
			    			}
			    			catch(Exception e){
			    				DFNLogger.error(StrategyPerformanceReportDialog.class, "[CURRENCY] replacement", e);
			    			}

			    			// a "|" in the header text splits it into two lines
			    			if(text.contains("|")){
			    				String[] str = text.split("\\u007c");
			    				((JLabel) comp).setText("<html><center>"+str[0]+"<br> "+str[1]+" </center></html>");
			    			}
			    		}
		    			
	    			}		    			
	    			
					return comp;
				}
		    });
		    
		    listTable.setRowHeight(35);
		    listTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		    container.add(new JScrollPane(listTable), BorderLayout.CENTER);
		    GUISettings.applyOrientation(listTable);
		    return container;
	}
    
    private final void configureColumnWidths(final JideTable table) {
		TableColumn column;
	    // The first column gets 300 pixels and the next three 100 each; any further columns keep
	    // their default width.
	    for (int i = 0, count = 4; i < count; i++) {
	    	column = table.getColumnModel().getColumn(i);
	    	if(i==0){
	    		column.setPreferredWidth(300);
	    	}else{
	    		column.setPreferredWidth(100);    		    		
	    	}
	    }
	}

    public ButtonPanel createButtonPanel() {
        // Returning null leaves the dialog without a button row.
        return null;
    }
    
    final String formatDate(Date value) {
    	// A null date shows as "-".
    	if (value != null){
    		return dateFormat.format(value);
    	}
    	else{
    		return "-";	
    	}
	}
    
    /**
     * Long.MIN_VALUE marks an unknown duration. Days, hours and minutes are peeled off in turn and
     * seconds are dropped: 90,061,000 ms gives "1 Days, 1 Hrs, 1 Mins", exactly 86,400,000 gives
     * "1 Days", and anything under a minute gives an empty string.
     */
    final String formatDuration(long value) {
        if (value == Long.MIN_VALUE)
            return "n/a";
        StringBuilder sb = new StringBuilder();
        // The remainder after whole days; the days part is added only when the value reaches one
        // day.
        long time = value % (24 * 60 * 60 * 1000);
        if (value >= (24 * 60 * 60 * 1000))
            sb.append(Math.round((value - time) / (24 * 60 * 60 * 1000))).append(" Days, ");
        value = time;
        time = value % (60 * 60 * 1000);
        if (value >= (60 * 60 * 1000))
            sb.append(Math.round((value - time) / (60 * 60 * 1000))).append(" Hrs, ");
        
        value = time;
        time = value % (60 * 1000);
        // Subtracting the sub-minute remainder drops the seconds before the minute count is taken.
        value -= time;
        value = Math.round(value/(60 * 1000));
        if (value > 0){
        	sb.append(value).append(" Mins");
            return sb.toString();
        }
        else{
        	// With no minutes to add, the trailing ", " left by the days or hours part is trimmed.
        	String str =sb.toString();
        	if (str.endsWith(", ")){
        		return str.substring(0, str.length()-2);
        	}
        }
        return sb.toString();
	}
    
    private final String formatNumber(double value) {
        return formatNumberOrPercent(value, false);
	}
    
    final String formatCurrency(double value) {
		return formatValue(value, false, true);
	}
    
    final String formatNumberOrPercent(double value, boolean pct) {
        return formatValue(value, pct, false);
    }
    
    /**
     * NaN and infinite values show as "n/a", and negatives are written as their absolute value in
     * parentheses. The percent flag is checked first, so it wins over the currency flag. With two
     * decimals, a percent of -12.5 gives "(12.50%)", and a currency of -1500 gives "(" plus the
     * currency, a space and "1,500.00)".
     */
    private final String formatValue(double value, boolean pct, boolean currency) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return "n/a";
        if (pct) {
            if (value < 0) {
                return "(" + decimalFormat.format(-value) + "%)";
            } else {
                return decimalFormat.format(value) + "%";
            }
        }
        if (currency) {
            if (value < 0) {
                return "(" + sprManager.getCurrency() + " " + decimalFormat.format(-value) + ")";
            } else {
                return sprManager.getCurrency() + " " + decimalFormat.format(value) ;
            }
        }
        
        if (value < 0) {
            return "(" + decimalFormat.format(-value) + ")";
        } else {
            return decimalFormat.format(value);
        }
    }

    // accessors used by the table models and renderer
    static String formatRatio(StrategyPerformanceReportDialog dialog, double value) {
        // Ratios go through formatNumber, so they carry no percent sign or currency but still use
        // this dialog's decimal setting.
        return dialog.formatNumber(value);
    }

    static String formatTradeDuration(StrategyPerformanceReportDialog dialog, long value) {
        // Delegates to formatDuration, so unknown durations still show as "n/a".
        return dialog.formatDuration(value);
    }

    static String formatTradeTime(StrategyPerformanceReportDialog dialog, Date value) {
        // Delegates to formatDate, so a missing time shows as "-".
        return dialog.formatDate(value);
    }
}
