/*
 * Builds the main index strip: a single row of eight rounded cells showing a button bar, the
 * selected index's price, change and percent change, the selected market's time, date and status,
 * its volume, turnover and trade count, a net cash or cash map value, and up, unchanged and down
 * counts. The constructor builds the labels, and createMainIndexPanel then lays out every cell,
 * picks the first sorted exchange and its default index, and binds each value formatter to a
 * symbol key. Later changes of selection reach updateCriteria, which refreshes the exchange label,
 * rebuilds the index popup and rebinds every formatter through updateStocklabels.
 * IndexPanelContext holds the shared selection state (exchange key, index, cash map mode) and the
 * fonts, and applyTheme reloads colors and icons when the theme changes.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.indexPanel.IndexPanelContext.ChangeValueFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.ColoredLongValueFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.DateFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.DoubleValueFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.LongValueFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.MarketStatusFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.NetCashValueFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.PctChangeValueFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.TimeFormatter;
import com.fenmetor.indexPanel.IndexPanelContext.ValueFormatter;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.shared.ColoredPanel;
import com.fenmetor.pro.ui.shared.DfnRoundedPanel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.IndexPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JidePopupMenu;
import com.jtattoo.plaf.dfni.DfniTitleButtonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import sun.font.FontDesignMetrics;

public class MainIndexPanel extends ColoredPanel implements IndexPanel {
	/**
	 * Values of selectedCashFlag; changeNetCash dispatches on them, and they are passed on
	 * unchanged to IndexPanelContext.setSelectedCashMapPanel.
	 */
	public static final int NET_CASH = 0;
	public static final int CASH_MAP = 1;
	/**
	 * Static, so all instances share these colors; applyTheme reassigns both from the current
	 * theme.
	 */
	static Color buttonForeGroundColor = Theme.getColor("titleButtonForeGround");
	static Color backGroundColor = Theme.getColor("titleButtonBackGround");
    private static int indexLabelLength = 190;             // Maximum width of the index name label
	/**
	 * Holds the selection state (exchange key, selected index, cash map panel), the fonts, and the
	 * inner formatter classes that every value cell is created from.
	 */
	IndexPanelContext indexPanelContext;

    /**
     * Copied from the context at construction and used only to look up the screen-specific trade
     * button.
     */
    int screenId;

    /**
     * marketList is filled once in createMainIndexPanel with one item per exchange; indexList is
     * cleared and refilled by updateIndexList each time the exchange changes.
     */
    JidePopupMenu marketList = new JidePopupMenu();
    JidePopupMenu indexList = new JidePopupMenu();

	/**
	 * Two groups of formatters: trade price, change, percent change and net cash are keyed by the
	 * selected index's symbol key, and the remaining market fields are keyed by the bare exchange
	 * key.
	 */
	private LongValueFormatter volumeVal;
	DoubleValueFormatter turnoverVal;
	private LongValueFormatter tradesVal;
	ValueFormatter tradePriceValue;
	ChangeValueFormatter indexChangeValue;
	PctChangeValueFormatter indexPctChangeValue;
    private NetCashValueFormatter netCashPctChangeValue;
	private DateFormatter mktDate;
	private TimeFormatter mktTime;
	private MarketStatusFormatter mktStatus;
	private ColoredLongValueFormatter upsVal;
	private ColoredLongValueFormatter noChangeVal;
	private ColoredLongValueFormatter downsVal;
	private DfnRoundedPanel marketPanel;
	private JPanel statusPanel;
	private ColoredPanel valuePanel;
	DfnRoundedPanel upDownPanel;
	private ColoredPanel btnPanel;
	JLabel exchangeName;
	private JButton exchangeNameButton; // Component for exchangeName JLabel
	/**
	 * A button whose only child is indexButtonPanel, so the forecast and index name labels paint
	 * inside the button face.
	 */
	JButton indexName;
	/**
	 * A label used as a clickable header whose text and tooltip switch between net cash and cash
	 * map in the two *SelectedAction methods.
	 */
	JLabel btnNetCash;
	JLabel indexNameLabel;
	private JLabel tasiForecastLabel;
    private JPanel indexButtonPanel;
	private JButton btnExit ;
	private JButton btnSideBar;
	private JButton btnAnn;
	private JButton btnTicker;
	private JButton btnChart ;
	JButton btnLanguage;
	private JButton btnInsDQ;
	private JButton btnInsCH;
	private JButton btnInsNW;
	private JButton btnInsOC;
    private JButton btnShareWS;
    private WatchlistDefinition watchlistDefinition;
    /**
     * Starts at NET_CASH; setSelectedCashFlag changes it and applies it at once through
     * changeNetCash.
     */
    private int selectedCashFlag = NET_CASH;

    /**
     * Must run createMainIndexPanel only after every label below exists, because it sets their
     * texts and fonts.
     */
    protected MainIndexPanel(IndexPanelContext indexPanelContext) {
        this.indexPanelContext = indexPanelContext;
        this.screenId = indexPanelContext.getScreenId();

        // The exchange name label is wrapped in a button with a BorderLayout so the text sits
        // centered on a button face.
        exchangeName = new MainIndexPanelClosure(this);

        exchangeName.setHorizontalAlignment(SwingConstants.CENTER);
        exchangeName.setFocusable(false);

        exchangeNameButton = new MainIndexPanelClosure2(this);
        exchangeNameButton.setLayout(new BorderLayout());
        exchangeNameButton.add(exchangeName, BorderLayout.CENTER);

        indexName = new MainIndexPanelClosure3(this);
        indexName.setFocusable(false);
        indexName.setFocusPainted(false);

        indexNameLabel = new MainIndexPanelClosure4(this);
        indexNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        indexNameLabel.setVerticalAlignment(SwingConstants.TOP);
        indexNameLabel.setFont(this.indexPanelContext.getDefaultBoldFont());
        tasiForecastLabel = new MainIndexPanelClosure5(this);
        tasiForecastLabel.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));
        tasiForecastLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tasiForecastLabel.setVerticalAlignment(SwingConstants.TOP);

        // Columns: a 5dlu margin, the forecast label at its preferred width, a 1dlu gap, then the
        // index name filling the remaining width.
        indexButtonPanel = new JPanel(new FormLayout("5dlu,fill:pref,1dlu,fill:pref:grow"
                            ,"pref"
        ));
        indexButtonPanel.setOpaque(false);
        indexButtonPanel.add(tasiForecastLabel, CC.xy(2, 1));
        indexButtonPanel.add(indexNameLabel, CC.xy(4, 1));
        indexName.setBorder(BorderFactory.createEmptyBorder());
        indexName.add(indexButtonPanel);

        // Fills marketList, so the orientation below is applied after its items exist and reaches
        // them too.
        createMainIndexPanel();

        // Modify the orientation of the context menu according to UIContext
		marketList.applyComponentOrientation( UIContext.getSharedInstance().getComponentOrientation() );
		indexList.applyComponentOrientation( UIContext.getSharedInstance().getComponentOrientation() );		
        // Registers this panel with the shared UI context.
        UIContext.getSharedInstance().registerIndexPanel(this);
    }

    /**
     * Switches the index name to the small font to make room next to the forecast; the text must
     * not be null, since isEmpty is called on it.
     */
    public void setForecastLabel(String forecastText){
        indexNameLabel.setFont(this.indexPanelContext.getSmallFont());
        tasiForecastLabel.setText(forecastText);
        // An empty forecast leaves the side gap as it was; only forecastToNormalMode restores it
        // to 10. The cast requires indexName to be painted by a DfniTitleButtonUI.
        if(!forecastText.isEmpty()){
            // If the forecast is opened the button UI side widht should be changed to accomodate it
            ((DfniTitleButtonUI) indexName.getUI()).setSideGap(2);
        }
    }

    /**
     * Undoes setForecastLabel: default bold font, empty forecast and the wider side gap of 10.
     */
    public void forecastToNormalMode(){
        indexNameLabel.setFont(this.indexPanelContext.getDefaultBoldFont());
        tasiForecastLabel.setText("");
        ((DfniTitleButtonUI) indexName.getUI()).setSideGap(10);
    }


    /**
     * Adds exactly eight cells in this order: button bar, index values, market status, volume,
     * turnover, trades, net cash, up/down counts. The eight column widths of the layout match
     * these cells one to one.
     */
    private final void createMainIndexPanel() {

		// The first column holds the button bar, so it is 290 wide when trading or workspace
		// sharing adds buttons and 240 otherwise; the other seven widths are the same in all three
		// branches.
		if (Settings.isIsTradingEnable()) {
            setLayout(new FlexGridLayout(new String[]{"290","210", "240", "85",
                    "120",
                    "64",
                    "100",
                    "84",
            }, new String[]{"41"}, 4, 0));
        }else if(Settings.isIsWorkspaceSharingEnabled()){
			setLayout(new FlexGridLayout(new String[]{"290","210", "240", "85",
					"120",
					"64",
					"100",
					"84",
			}, new String[]{"41"}, 4, 0));
		}else {
            setLayout(new FlexGridLayout(new String[]{"240", "210", "240", "85",
                    "120",
                    "64",
                    "100",
                    "84",
            }, new String[]{"41"}, 4, 0));
        }

        // The same feature flag is checked again in applyTheme, which reloads icons only for the
        // button set built here.
        if (!FeatureConfig.getSharedInstance().isFeatureAvailable("normalIndexPanel")) {
            add(getInstMainIndexButtonPanel());
        } else {
            add(getDefaultIndexButtonPanel());
        }
        // Entries are exchange descriptions, turned into keys through the context; an empty list
        // makes get(0) below throw.
        ArrayList<String> exchangeKeys = indexPanelContext.getExchangeList();
        final ArrayList<JMenuItem> indexMenuList = new ArrayList<JMenuItem>();

        // Sorted so the market menu reads alphabetically and the first description becomes the
        // default exchange.
        Collections.sort(exchangeKeys);
        String exKey = indexPanelContext.getExchangeFromDescription(exchangeKeys.get(0));
		JMenuItem defaultExchange = new JMenuItem(ExchangeStore.getSharedInstance().getExchange(exKey).getLongDescription());
        defaultExchange.setFont(this.indexPanelContext.getDefaultPlainFont());
        exchangeName.setText(defaultExchange.getText());
        // The key is derived back from the long description shown in the label, then its default
        // index is selected and the context's criteria refreshed before any formatter is bound.
        indexPanelContext.setSelectedExchangeKey(indexPanelContext.getExchangeFromLongDes(defaultExchange.getText()));
        String key = indexPanelContext.getExchangeFromLongDes(defaultExchange.getText());
        indexPanelContext.setSelectedIndex(indexPanelContext.getDefaultIndex(key));
        indexPanelContext.updateCriteria();

        // Creating Market List
        for (String exc : exchangeKeys) {
            // Each menu item shows the exchange long description with its country flag; all
            // listeners receive the same indexMenuList.
            exKey = indexPanelContext.getExchangeFromDescription(exc);
            JMenuItem exMenu = new JMenuItem(ExchangeStore.getSharedInstance().getExchange(exKey).getLongDescription());
            exMenu.setFont(this.indexPanelContext.getDefaultPlainFont());
            exMenu.addActionListener(new MainIndexPanelClosure6(this, exMenu, indexMenuList));
            exMenu.setIcon(ExchangeStore.getSharedInstance().getExchange(exKey).getCountryFlag());
            marketList.add(exMenu);
        }
        // Falls back to the not-available text for both labels when no exchange key is selected or
        // the store has no such exchange.
        if ((indexPanelContext.getSelectedExchangeKey() != null) && (ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()) != null)) {

            exchangeName.setText(ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()).getLongDescription());
            if (!ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()).getIndexes().isEmpty()) {
                // Indexes are a map keyed by index key, so the default index key is looked up to
                // get its description; the font is shrunk before the text is set so the name fits
                // the label.
                final String indexName = ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()).getIndexes().get(indexPanelContext.getDefaultIndex(indexPanelContext.getSelectedExchangeKey())).getDescription();
                correctIndexNameFontSize(indexName);
                indexNameLabel.setText(indexName);
            } else {
                indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));
            }
        } else {
            exchangeName.setText(Language.getString("INDEX_PANEL_NA"));
            indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));
        }
        exchangeName.addMouseListener(new MainIndexPanelClosure7(this));

        indexName.addMouseListener(new MainIndexPanelClosure8(this));

		// Rows: a 2-pixel spacer, then two equal halves for the index button and the value row.
		JPanel topIndexContainer = new DfnRoundedPanel();
		topIndexContainer.setLayout(new FlexGridLayout(new String[] {"100%"}, new String[] {"2", "50%", "50%"}, 2, 1));
		
		JPanel spacePanel = new JPanel();
		spacePanel.setOpaque(false);
		topIndexContainer.add(spacePanel);
		topIndexContainer.add(indexName);
        
		// Three value cells at 35%, 35% and 30%: trade price, change and percent change, in add
		// order.
		JPanel valuePnl = new MainIndexPanelClosure9(this);
		
        valuePnl.setLayout(new FlexGridLayout(new String[]{ "35%",
                							                   "35%",
                                                       "30%"}, new String[]{"100%"}));
        
		tradePriceValue = indexPanelContext.new ValueFormatter ("ID_MAIN_INDEX_PANEL_VIEW");
		tradePriceValue.setFieldName("TRADE_PRICE");
		tradePriceValue.setFieldType(4);
		tradePriceValue.setFieldSource(4);
		// The symbol key combines the selected index with the selected exchange key, passed twice;
		// updateStocklabels rebuilds it the same way whenever the selection changes.
		tradePriceValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
			valuePnl.add(tradePriceValue);
			indexChangeValue = indexPanelContext.new ChangeValueFormatter("ID_MAIN_INDEX_PANEL_VIEW");
			indexChangeValue.setFieldName("CHANGE");
			indexChangeValue.setFieldType(4);
			indexChangeValue.setFieldSource(4);
			indexChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
			valuePnl.add(indexChangeValue);
			indexPctChangeValue = indexPanelContext.new PctChangeValueFormatter("ID_MAIN_INDEX_PANEL_VIEW");
			indexPctChangeValue.setFieldName("PCT_CHANGE");
			indexPctChangeValue.setFieldType(4);
			indexPctChangeValue.setFieldSource(4);
			indexPctChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey() ,indexPanelContext.getSelectedExchangeKey()));
			valuePnl.add(indexPctChangeValue);

			topIndexContainer.add(valuePnl);
			add(topIndexContainer);
    	
    	// Same two-row shape as the index container: a thin spacer, the exchange name button, then
    	// the status row.
    	marketPanel = new DfnRoundedPanel();
    	marketPanel.setLayout(new FlexGridLayout(new String[] {"100%"}, new String[] {"2", "50%", "50%"}, 2, 1));
    	
    	JPanel spacePanel1 = new JPanel();
    	spacePanel1.setOpaque(false);
    	marketPanel.add(spacePanel1);
    	marketPanel.add(exchangeNameButton);

		// Market-level fields are keyed by the exchange key alone, not by an index symbol key.
		mktDate = indexPanelContext.new DateFormatter();
		mktDate.setFieldName("MKT_DATE");
		mktDate.setFieldType(7);
		mktDate.setFieldSource(5);
		mktDate.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
		mktTime = indexPanelContext.new TimeFormatter();
		mktTime.setFieldName("MKT_TIME");
		mktTime.setFieldType(7);
		mktTime.setFieldSource(5);
		mktTime.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
    	mktStatus = indexPanelContext.new MarketStatusFormatter();
		mktStatus.setFieldName("MKT_STATUS");
		mktStatus.setFieldType(1);
		mktStatus.setFieldSource(5);
		mktStatus.setSymbolKey(indexPanelContext.getSelectedExchangeKey());

        // Widths 30%, 35% and 35% apply to time, date and status in the order they are added.
        statusPanel = new MainIndexPanelClosure10(this);
        statusPanel.setLayout(new FlexGridLayout(new String[]{"30%", "35%", "35%"}, new String[]{"100%"}));
		statusPanel.add(mktTime);
		statusPanel.add(mktDate);
		statusPanel.add(mktStatus);
        
        marketPanel.add(statusPanel);
		add(marketPanel);
    	
    	JLabel lblVol = new JLabel(Language.getString("INDEX_PANEL_VOLUME"), SwingConstants.CENTER);{
    		lblVol.setFocusable(false);
    		MouseListener[] mouseListenerList = lblVol.getMouseListeners();
    		// only the first registered listener is removed
    		for(MouseListener each: mouseListenerList){
    			lblVol.removeMouseListener(each);
    			break;
    		}
    	}
    	JLabel lblTurnover = new JLabel(Language.getString("INDEX_PANEL_TURNOVER"), SwingConstants.CENTER);{
    		lblTurnover.setFocusable(false);
    		MouseListener[] mouseListenerList = lblTurnover.getMouseListeners();
    		for(MouseListener each: mouseListenerList){
    			lblTurnover.removeMouseListener(each);
    			break;
    		}
    	}
    	JLabel lblTrades = new JLabel(Language.getString("INDEX_PANEL_TRADES"), SwingConstants.CENTER);{
    		lblTrades.setFocusable(false);
    		MouseListener[] mouseListenerList = lblTrades.getMouseListeners();
    		for(MouseListener each: mouseListenerList){
    			lblTrades.removeMouseListener(each);
    			break;
    		}
    	}
 
    	// Header labels use the bold font; the values beneath them get their own formatting from
    	// the context classes.
    	lblVol.setFont(this.indexPanelContext.getDefaultBoldFont());
        lblTurnover.setFont(this.indexPanelContext.getDefaultBoldFont());
        lblTrades.setFont(this.indexPanelContext.getDefaultBoldFont());

        // Each of the three cells stacks a header label over its value in two equal rows.
        JPanel volPnl = new DfnRoundedPanel();
        volPnl.setLayout(new FlexGridLayout(new String[]{"100%"},
                                    new String[]{"50%","50%"}, 2, 1));
        add(volPnl);
        JPanel turnPnl = new DfnRoundedPanel();
        turnPnl.setLayout(new FlexGridLayout(new String[]{"100%"},
                                    new String[]{"50%","50%"}, 2, 1));
        add(turnPnl);
        JPanel trPnl = new DfnRoundedPanel();
        trPnl.setLayout(new FlexGridLayout(new String[]{"100%"},
                                    new String[]{"50%","50%"}, 2, 1));
        add(trPnl);

		volPnl.add(lblVol);
        turnPnl.add(lblTurnover);
        trPnl.add(lblTrades);
        
		// Volume, turnover and trades share one mouse adapter; its field initializer has already
		// run before the constructor body, so it is not null here.
		volumeVal = indexPanelContext.new LongValueFormatter ("ID_MAIN_INDEX_PANEL_VIEW");
		volumeVal.setHorizontalAlignment(SwingConstants.CENTER);
		volumeVal.setFieldName("VOLUME");
		volumeVal.setFieldType(3);
		volumeVal.setFieldSource(5);
		volumeVal.addMouseListener(mouseAdapter);
		volumeVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
		volPnl.add(volumeVal);
		turnoverVal = indexPanelContext.new DoubleValueFormatter("ID_MAIN_INDEX_PANEL_VIEW"); 
		turnoverVal.setFieldName("TURNOVER");
		turnoverVal.setFieldType(9);
		turnoverVal.setFieldSource(5);
		turnoverVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
		turnoverVal.addMouseListener(mouseAdapter);
		turnPnl.add(turnoverVal);
		tradesVal = indexPanelContext.new LongValueFormatter("ID_MAIN_INDEX_PANEL_VIEW");
		tradesVal.setFieldName("NO_OF_TRADES");
		tradesVal.setFieldType(1);
		tradesVal.setFieldSource(5);
		tradesVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
		tradesVal.addMouseListener(mouseAdapter);
		trPnl.add(tradesVal);

		// Each counter gets top and bottom theme colors; applyTheme resets the same pairs when the
		// theme changes.
		upsVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_UP, Theme.getColor("INDEX_PANEL_UP_COLOR_TOP"), Theme.getColor("INDEX_PANEL_UP_COLOR_BOTTOM"));
		upsVal.setHorizontalAlignment(SwingConstants.CENTER);
		upsVal.setVerticalAlignment(SwingUtilities.TOP);
		upsVal.setFieldName("NO_UPS");
		upsVal.setFieldType(1);
		upsVal.setFieldSource(5);
		upsVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
		
		downsVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_DOWN, Theme.getColor("INDEX_PANEL_DOWN_COLOR_TOP"), Theme.getColor("INDEX_PANEL_DOWN_COLOR_BOTTOM"));
		downsVal.setHorizontalAlignment(SwingConstants.CENTER);
		downsVal.setVerticalAlignment(SwingUtilities.TOP);
		downsVal.setFieldName("NO_DOWNS");
		downsVal.setFieldType(1);
		downsVal.setFieldSource(5);
		downsVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());

		noChangeVal = indexPanelContext.new ColoredLongValueFormatter(IndexPanelContext.ID_NO_CHANGE, Theme.getColor("INDEX_PANEL_NOCHANGE_COLOR_TOP"), Theme.getColor("INDEX_PANEL_NOCHANGE_COLOR_BOTTOM"));
		noChangeVal.setHorizontalAlignment(SwingConstants.CENTER);
		noChangeVal.setVerticalAlignment(SwingUtilities.TOP);
		noChangeVal.setFieldName("NO_CHANGE");
		noChangeVal.setFieldType(1);
		noChangeVal.setFieldSource(5);
		noChangeVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
		
        // Bound to PCT_CHANGE of the selected index symbol, the same field as indexPctChangeValue,
        // but shown in the net cash cell.
        netCashPctChangeValue = indexPanelContext.new NetCashValueFormatter ("ID_MAIN_INDEX_PANEL_VIEW");
        netCashPctChangeValue.setFieldName("PCT_CHANGE");
        netCashPctChangeValue.setFieldType(4);
        netCashPctChangeValue.setFieldSource(4);
        netCashPctChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
		
    	// Fonts are set here after all labels exist; the index name font may later be shrunk by
    	// correctIndexNameFontSize.
    	indexNameLabel.setFont(indexPanelContext.getDefaultBoldFont());
        tasiForecastLabel.setFont(indexPanelContext.getSmallFont());
    	exchangeName.setFont(indexPanelContext.getDefaultBoldFont());
    	
		JPanel netCashContainer = new DfnRoundedPanel();
		netCashContainer.setLayout(new FlexGridLayout(new String[] {"100%"}, new String[] {"50%", "50%"}, 2, 1));
		
		// Starts with the net cash text; changeNetCash at the end may switch it to cash map.
		btnNetCash = new JLabel(Language.getString("INDEX_PANEL_NET_CASH"), SwingConstants.CENTER);
		btnNetCash.setFocusable(false);
		btnNetCash.setFont(indexPanelContext.getDefaultBoldFont());
		btnNetCash.setHorizontalAlignment(SwingConstants.CENTER);
		btnNetCash.addMouseListener(new MainIndexPanelClosure11(this));
        
		btnNetCash.setToolTipText(Language.getString("INDEX_PANEL_NET_CASH_TOOLTIP"));		
		netCashContainer.add(btnNetCash);	

		JPanel netCashValuePnl = new MainIndexPanelClosure12(this);
		
        netCashValuePnl.setLayout(new FlexGridLayout(new String[]{ "100%"}, new String[]{"100%"}));
        
        netCashValuePnl.add(netCashPctChangeValue);
		
		netCashContainer.add(netCashValuePnl);	
		
		add(netCashContainer);

        // Three 25-wide columns hold ups, unchanged and downs in that order.
        upDownPanel = new DfnRoundedPanel();
        upDownPanel.setLayout(new FlexGridLayout(new String[]{"25", "25", "25"}, new String[]{"38"}, 2, 1));
        upDownPanel.add(upsVal);
        upDownPanel.add(noChangeVal);
        upDownPanel.add(downsVal);
        add(upDownPanel);

        // Applies selectedCashFlag last, because it needs btnNetCash and netCashPctChangeValue to
        // exist.
        changeNetCash();
    }
    
	
	/**
	 * Builds the default button bar and stores it in the btnPanel field, which applyTheme later
	 * themes directly.
	 */
	private final JPanel getDefaultIndexButtonPanel() {
		// Seven columns with trading (exit, sidebar, trade button, announcements, ticker, chart,
		// plus share when enabled), six with sharing only, five with neither.
		if (Settings.isIsTradingEnable()) {
    		btnPanel = new ColoredPanel();
    		btnPanel.setLayout(new FlexGridLayout(new String[] { "45", "45", "45", "45","45","45","45"}, new String[] { "100%"}, 3, 0));
		}else {

			btnPanel = new ColoredPanel();
			if(Settings.isIsWorkspaceSharingEnabled()){
				btnPanel.setLayout(new FlexGridLayout(new String[] { "45", "45", "45", "45","45","45"}, new String[] { "100%"}, 3, 0));
			}else {
                btnPanel.setLayout(new FlexGridLayout(new String[]{"45", "45", "45", "45", "45"}, new String[]{"100%"}, 3, 0));
            }
        }
		btnExit = new JButton(Theme.getImageIcon("common/exit_app.gif"));
		btnSideBar = new JButton();
		btnAnn = new JButton(Theme.getImageIcon("common/Announce.gif"));
		btnTicker = new JButton(Theme.getImageIcon("common/ticker.gif"));
		btnChart = new JButton(Theme.getImageIcon("common/unicharts.gif"));
		btnLanguage = new JButton(Theme.getImageIcon("common/language.gif"));
		btnShareWS = new JButton(Theme.getImageIcon("common/shareworkspace.gif"));
	
		// No border and no filled content area, so only the icon paints.
		btnExit.setBorder(null);
		btnSideBar.setBorder(null);
		btnAnn.setBorder(null);
		btnTicker.setBorder(null);
		btnChart.setBorder(null);
		btnLanguage.setBorder(null);
        btnShareWS.setBorder(null);
    	
		btnExit.setContentAreaFilled(false);
		btnSideBar.setContentAreaFilled(false);
		btnAnn.setContentAreaFilled(false);
		btnTicker.setContentAreaFilled(false);
		btnChart.setContentAreaFilled(false);
		btnLanguage.setContentAreaFilled(false);
        btnShareWS.setContentAreaFilled(false);
				
		btnExit.setToolTipText(Language.getString("TOOLTIP_EXIT"));
		btnAnn.setToolTipText(Language.getString("TOOLTIP_ANNOUNCEMENTS"));
		btnTicker.setToolTipText(Language.getString("TOOLTIP_TICKER"));
		btnChart.setToolTipText(Language.getString("TOOLTIP_CHART"));
		btnLanguage.setToolTipText(Language.getString("TOOLTIP_CHANGE_LANGUAGE"));
        btnShareWS.setToolTipText(Language.getString("TOOLTIP_WS"));

		
		btnExit.addActionListener(new MainIndexPanelClosure13(this));

		btnSideBar.addActionListener(new MainIndexPanelClosure14(this));
		
		btnAnn.addActionListener(new MainIndexPanelClosure15(this));
		
		btnTicker.addActionListener(new MainIndexPanelClosure16(this));

		btnChart.addActionListener(new MainIndexPanelClosure17(this));		
		
		btnLanguage.addActionListener(new MainIndexPanelClosure18(this));
		
		btnPanel.add(btnExit);
		btnPanel.add(btnSideBar);
        // The trade button comes from the UI context for this screen; when it is missing the bar
        // keeps one empty column and a log entry is written.
        if (Settings.isIsTradingEnable()) {
            ITradeDependancyRemoval tradeButton = UIContext.getSharedInstance().getTradeScreenComponents("IndexPanelTradeButton", screenId);
            if (tradeButton != null) {
                // The component is cast to JPanel to add it, so whatever the context returns must
                // be a JPanel.
                btnPanel.add((JPanel) tradeButton);
            } else {
                DFNLogger.log(UIContext.class, "Unable to load Trade Button");
            }
        }

		btnShareWS.addActionListener(new MainIndexPanelClosure19(this));

        btnPanel.add(btnAnn);
        btnPanel.add(btnTicker);
        btnPanel.add(btnChart);
        if (Settings.isIsWorkspaceSharingEnabled()) {
			btnPanel.add(btnShareWS);
		}

		return btnPanel;
	}

	/**
	 * Mirrors the sidebar icon for right-to-left languages: collapsed shows sideBarIn in
	 * left-to-right and sideBarOut otherwise, always with the expand tooltip, and the reverse when
	 * expanded.
	 */
	@Override
	public void fireSideBarCollapsed(boolean value) {
		if (value) {
			if(Language.isLTR()){
				btnSideBar.setIcon(sideBarIn);
				btnSideBar.setToolTipText(Language.getString("SIDEBAR_EXPAND"));
			}else{
				btnSideBar.setIcon(sideBarOut);
				btnSideBar.setToolTipText(Language.getString("SIDEBAR_EXPAND"));
			}
			
			// An analytics tag is added on every call, including the calls applyTheme makes to
			// redraw the icon.
			GoogleAnalyticsUpdater.getSharedInstance().addTag("Show_Navigator");
		} else {
			if(Language.isLTR()){
				btnSideBar.setIcon(sideBarOut);
				btnSideBar.setToolTipText(Language.getString("SIDEBAR_COLLAPSE"));
			}else{
				btnSideBar.setIcon(sideBarIn);
				btnSideBar.setToolTipText(Language.getString("SIDEBAR_COLLAPSE"));
			}
			
			GoogleAnalyticsUpdater.getSharedInstance().addTag("Hide_Navigator");
		}
		// Stored so applyTheme can redraw the right icon after reloading the icon images.
		sideBarCollapsed = value;
		btnSideBar.repaint();
		updateUI();
	}

	private boolean sideBarCollapsed;
	private ImageIcon sideBarIn = Theme.getImageIcon("common/sideBar_in.gif");
	private ImageIcon sideBarOut = Theme.getImageIcon("common/sideBar_out.gif");

	/**
	 * Builds the alternative button bar: detail quote, chart, news, option chain, sidebar, plus
	 * share when enabled, giving five or six columns.
	 */
	private final JPanel getInstMainIndexButtonPanel() {
		// A local variable, so the btnPanel field stays null in this mode and applyTheme skips its
		// direct btnPanel.applyTheme call.
		ColoredPanel btnPanel = new ColoredPanel();
		if(Settings.isIsWorkspaceSharingEnabled()){
			btnPanel.setLayout(new FlexGridLayout(new String[] { "45", "45", "45", "45","45","45"}, new String[] { "100%"}, 3, 0));
		}else {
            btnPanel.setLayout(new FlexGridLayout(new String[]{"45", "45", "45", "45", "45"}, new String[]{"100%"}, 3, 0));
        }

		btnInsDQ = new JButton(Theme.getImageIcon("common/detailQuote.png"));
		btnInsCH = new JButton(Theme.getImageIcon("common/chart.png"));
		btnInsNW = new JButton(Theme.getImageIcon("common/news.png"));
		btnInsOC = new JButton(Theme.getImageIcon("common/optionChain.png"));
		btnSideBar = new JButton();
		btnShareWS = new JButton(Theme.getImageIcon("common/shareworkspace.gif"));

		btnInsDQ.setBorder(null);
		btnInsCH.setBorder(null);
		btnInsNW.setBorder(null);
		btnInsOC.setBorder(null);
		btnSideBar.setBorder(null);
        btnShareWS.setBorder(null);

		btnInsDQ.setContentAreaFilled(false);
		btnInsCH.setContentAreaFilled(false);
		btnInsNW.setContentAreaFilled(false);
		btnInsOC.setContentAreaFilled(false);
		btnSideBar.setContentAreaFilled(false);
        btnShareWS.setContentAreaFilled(false);

		btnInsDQ.setToolTipText(Language.getString("TOOLTIP_DETAIL_QUOTE"));
		btnInsCH.setToolTipText(Language.getString("TOOLTIP_CHART"));
		btnInsNW.setToolTipText(Language.getString("TOOLTIP_NEWS"));
		btnInsOC.setToolTipText(Language.getString("TOOLTIP_OPTION_CHAIN"));
		btnShareWS.setToolTipText(Language.getString("TOOLTIP_WS"));

		btnInsDQ.addActionListener(new MainIndexPanelClosure20(this));

		btnInsCH.addActionListener(new MainIndexPanelClosure21(this));

		btnInsNW.addActionListener(new MainIndexPanelClosure22(this));

		btnInsOC.addActionListener(new MainIndexPanelClosure23(this));

		btnShareWS.addActionListener(new MainIndexPanelClosure24(this));

		btnSideBar.addActionListener(new MainIndexPanelClosure25(this));

		btnPanel.add(btnInsDQ);
		btnPanel.add(btnInsCH);
		btnPanel.add(btnInsNW);
		btnPanel.add(btnInsOC);
		btnPanel.add(btnSideBar);
        if (Settings.isIsWorkspaceSharingEnabled()) {
			btnPanel.add(btnShareWS);
		}

		return btnPanel;
	}

    /**
     * Any flag other than NET_CASH or CASH_MAP leaves the cell unchanged.
     */
    public void changeNetCash() {

        if (selectedCashFlag == NET_CASH) {
            netCashSelectedAction();
        } else if (selectedCashFlag == CASH_MAP) {
            cashMapSelectedAction();
        }
    }

    /**
     * Each stage has its own try block so that a failure in one, such as a missing button, is
     * logged and does not stop the later stages.
     */
    @Override
    public void applyTheme() {

        try {
            super.applyTheme();
            try {
				// The popups are not children of this panel while hidden, so their UI delegates
				// must be updated explicitly.
				SwingUtilities.updateComponentTreeUI(this);
				SwingUtilities.updateComponentTreeUI(marketList);
				SwingUtilities.updateComponentTreeUI(indexList);
                SwingUtilities.updateComponentTreeUI(upDownPanel);
			} catch (Exception e) {
				DFNLogger.error(MainIndexPanel.class, ".......marketList udate error...............", e);

			}
            try {
                // Must match the check in createMainIndexPanel, because only that branch's buttons
                // were created; the other set is still null.
                if (!FeatureConfig.getSharedInstance().isFeatureAvailable("normalIndexPanel")) {
                    btnInsDQ.setIcon(Theme.getImageIcon("common/detailQuote.png"));
                    btnInsCH.setIcon(Theme.getImageIcon("common/chart.png"));
                    btnInsNW.setIcon(Theme.getImageIcon("common/news.png"));
                    btnInsOC.setIcon(Theme.getImageIcon("common/optionChain.png"));
                    sideBarIn = Theme.getImageIcon("common/sideBar_in.gif");
                    sideBarOut = Theme.getImageIcon("common/sideBar_out.gif");
                    btnShareWS.setIcon(Theme.getImageIcon("common/shareworkspace.gif"));
                    // The sidebar icons were just reloaded, so the button's icon is reapplied from
                    // the stored collapsed state.
                    fireSideBarCollapsed(sideBarCollapsed);
                } else {
                    btnExit.setIcon(Theme.getImageIcon("common/exit_app.gif"));
                    btnAnn.setIcon(Theme.getImageIcon("common/Announce.gif"));
                    btnTicker.setIcon(Theme.getImageIcon("common/ticker.gif"));
                    btnChart.setIcon(Theme.getImageIcon("common/unicharts.gif"));
                    btnLanguage.setIcon(Theme.getImageIcon("common/language.gif"));
                    sideBarIn = Theme.getImageIcon("common/sideBar_in.gif");
                    sideBarOut = Theme.getImageIcon("common/sideBar_out.gif");
                    btnShareWS.setIcon(Theme.getImageIcon("common/shareworkspace.gif"));
                    fireSideBarCollapsed(sideBarCollapsed);
                }
            }catch(Exception e) {
                DFNLogger.error(MainIndexPanel.class, ".......button update error...............", e);
            }

            try {
            	// The net cash value is made opaque with the theme background here whatever the
            	// cash flag is; netCashSelectedAction is what sets it transparent.
            	SwingUtilities.updateComponentTreeUI(netCashPctChangeValue);
            	netCashPctChangeValue.setBackground(Theme.getColor( "backgroundColor" ));
            	netCashPctChangeValue.setOpaque(true);
            	netCashPctChangeValue.repaint();
            	netCashPctChangeValue.updateUI();
            } catch (Exception e) {
            	DFNLogger.error(MainIndexPanel.class, ".......netCashPctChangeValue...............", e);
            }

            // The cash map menu is built lazily, so it is themed only once getCashMapMenu has run.
            if (mnuCashMap != null) {
            	SwingUtilities.updateComponentTreeUI(mnuCashMap);
            }
            
            tasiForecastLabel.setForeground(Theme.getColor("DARK_YELLOW_COLOR"));

            MainIndexPanel.buttonForeGroundColor = Theme.getColor("titleButtonForeGround");
            MainIndexPanel.backGroundColor = Theme.getColor("titleButtonBackGround");
            upsVal.setBottomColor(Theme.getColor("INDEX_PANEL_UP_COLOR_BOTTOM"));
			upsVal.setUpColor(Theme.getColor("INDEX_PANEL_UP_COLOR_TOP"));
			downsVal.setBottomColor(Theme.getColor("INDEX_PANEL_DOWN_COLOR_BOTTOM"));
			downsVal.setUpColor(Theme.getColor("INDEX_PANEL_DOWN_COLOR_TOP"));
            noChangeVal.setBottomColor(Theme.getColor("INDEX_PANEL_NOCHANGE_COLOR_BOTTOM"));
            noChangeVal.setUpColor(Theme.getColor("INDEX_PANEL_NOCHANGE_COLOR_TOP"));

            if (btnPanel != null) {
                btnPanel.applyTheme();
            }

            try {
            	
            	Component cmp = null;

				// Applies the theme to each direct child that implements Themeable, catching per
				// child so one failure does not skip the rest.
				for (int j = 0; j < getComponentCount(); j++) {

					cmp = getComponent(j);				

					if (cmp instanceof Themeable) {
						
						try {
							((Themeable) cmp).applyTheme();
						} catch (Exception e) {
							DFNLogger.error(MainIndexPanel.class, "Exception in Themeable -> applyTheme()", e);
						}
					}
				}
			} catch (Exception e) {
				DFNLogger.error(MainIndexPanel.class, "", e);
			}						
			
        } catch (Exception e) {
            DFNLogger.error(MainIndexPanel.class, "", e);
        }
    }

	/**
	 * Sends a menu action key to the selected container if there is one, else to the container of
	 * the selected plugin, else to the UI context; desktop containers get their next position set
	 * to 20, 20 first.
	 */
	private final void pluginMenuActionPerformed(String key) {
        WorkspaceContainer selectedContainer = UIContext.getSharedInstance().getSelectedAbstractContainer();
        if (selectedContainer != null) {
            if(selectedContainer instanceof DesktopContainer){
            	selectedContainer.setNextXNextY(20, 20);
            }
            selectedContainer.menuActionPerformed(key, 0, 0);
        } else {
            AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();
            if (plugin != null) {
                int containerId = plugin.getComponentObject().getContainerId();
                // A container id of -1 or less means the plugin has no container, so the action
                // goes to the UI context instead.
                if (containerId > -1) {
                    WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
                    if(container instanceof DesktopContainer){
                    	container.setNextXNextY(20, 20);
                    }
                    container.menuActionPerformed(key, 0, 0);
                } else {
                    UIContext.getSharedInstance().menuActionPerformed(key, 0, 0);
                }
            } else {
                UIContext.getSharedInstance().menuActionPerformed(key, 0, 0);
            }
        }
    }

    /**
     * Rebinds every formatter to the current selection after the context's iterator is reset, then
     * refreshes the panels.
     */
    final void updateStocklabels(){
    	indexPanelContext.resetIterator();

    	if (indexPanelContext.getSelectedExchangeKey() != null) {
	        	mktDate.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
	        	mktTime.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
	        	mktStatus.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
	        	volumeVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
	        	turnoverVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
	        	tradesVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
	        	upsVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
                downsVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
                noChangeVal.setSymbolKey(indexPanelContext.getSelectedExchangeKey());
	    	// Index-level cells are rebound only when an index is selected; otherwise they keep
	    	// their previous symbol key.
	    	if (indexPanelContext.getSelectedIndex() != null) {
	        	tradePriceValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
	        	indexChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
	        	indexPctChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(),indexPanelContext.getSelectedExchangeKey()));
	        	netCashPctChangeValue.setSymbolKey(SharedMethods.getSymbolKey(indexPanelContext.getSelectedIndex(), indexPanelContext.getSelectedExchangeKey(), indexPanelContext.getSelectedExchangeKey()));
	    	}
    	}
    	updateTable();  
    }
    

    
    /**
     * Refreshes the status, market and up/down panels; any exception, such as one raised before
     * these panels exist, is ignored.
     */
    public void updateTable(){
        try{
        	statusPanel.updateUI();
        	marketPanel.updateUI();
        	upDownPanel.updateUI();
        }catch(Exception e){
        	
        }
    }

    /**
     * Does nothing when no exchange is selected. The exchange label must be set before
     * updateIndexList, because that method rebuilds the list only when the label text equals the
     * exchange's long description.
     */
    public void updateCriteria() {
        if (indexPanelContext.getSelectedExchangeKey() != null) {
        	exchangeName.setText(ExchangeStore.getSharedInstance().getExchange(indexPanelContext.getSelectedExchangeKey()).getLongDescription());
        	updateIndexList(indexPanelContext.getSelectedExchangeKey());
        	updateStocklabels();
        }
    }

    /**
     * Rebuilds the index popup for the given exchange and updates the index name label; exceptions
     * are logged and the popup orientation is still applied.
     */
    private final void updateIndexList(String exchange) {
        try {
            indexList.removeAll();
            ArrayList<String> description = new ArrayList<String>();
            Exchange exchangeItem = ExchangeStore.getSharedInstance().getExchange(exchange);
			// An empty long description or a label showing another exchange leaves the popup
			// cleared and the label unchanged.
			if (!SharedMethods.isNullOrEmptyString(exchangeItem.getLongDescription()) &&
					exchangeItem.getLongDescription().equals(exchangeName.getText())) {
				for (String key : exchangeItem.getIndexes().keySet()) {

					description.add(exchangeItem.getIndexes().get(key).getDescription());
				}

				// Descriptions are sorted and each is mapped back to its key, so the menu lists
				// indexes alphabetically by description.
				Collections.sort(description);
				for (String desc : description) {
					JMenuItem index = new JMenuItem(exchangeItem.getIndexes().get(indexPanelContext.getIndexKeyFromDescription(exchange, desc)).getDescription());
					index.setFont(indexPanelContext.getDefaultPlainFont());
					// Names shorter than 22 characters get the index label's preferred size,
					// giving short items the width of the label.
					if (exchangeItem.getIndexes().get(indexPanelContext.getIndexKeyFromDescription(exchange, desc)).getDescription().length() < 22) {
						index.setPreferredSize(new Dimension(indexNameLabel.getPreferredSize()));
					}
					index.addActionListener(new MainIndexPanelClosure26(this, index));
					indexList.add(index);
				}

                try {
					// When the exchange's default index is the not-available text, the label shows
					// that text instead of looking up the selected index.
					if (!indexPanelContext.getDefaultIndex(exchange).equals(Language.getString("INDEX_PANEL_NA"))) {
						final String indexName = ExchangeStore.getSharedInstance().getExchange(exchange).getIndexes().get(indexPanelContext.getSelectedIndex()).getDescription();
                        correctIndexNameFontSize(indexName);
						indexNameLabel.setText(indexName);
					} else {
						indexNameLabel.setText(Language.getString("INDEX_PANEL_NA"));
					}
				} catch (Exception e) {
					DFNLogger.error(MainIndexPanel.class, "", e);
				}
			}
        } catch (Exception ex) {
            DFNLogger.error(MainIndexPanel.class, "", ex);
		}
		// Applied after the items are added so that each new item gets the current orientation.
		indexList.applyComponentOrientation( UIContext.getSharedInstance().getComponentOrientation() );
    }

    /**
     * Created on first use by getCashMapMenu; stays null until then.
     */
    JidePopupMenu mnuCashMap;
    private JRadioButtonMenuItem rBtnNetCash, rBtnCashMap;

    /**
     * Builds the net cash / cash map menu once and returns the same instance afterwards.
     */
    final JidePopupMenu getCashMapMenu(){
        if(mnuCashMap == null){
            mnuCashMap = new JidePopupMenu();
            rBtnNetCash = new JRadioButtonMenuItem(Language.getString("INDEX_PANEL_NET_CASH"));

            rBtnNetCash.addActionListener(new MainIndexPanelClosure27(this));
            rBtnCashMap = new JRadioButtonMenuItem(Language.getString("INDEX_PANEL_CASH_MAP"));
            
            rBtnCashMap.addActionListener(new MainIndexPanelClosure28(this));

            // The button group keeps exactly one of the two items selected.
            ButtonGroup btngroup = new ButtonGroup();

            btngroup.add(rBtnNetCash);
            btngroup.add(rBtnCashMap);              

            rBtnNetCash.setSelected(true);
            
            mnuCashMap.add(rBtnNetCash);
            mnuCashMap.add(rBtnCashMap);
    		mnuCashMap.applyComponentOrientation( UIContext.getSharedInstance().getComponentOrientation() );
    		
    		// Overrides the earlier default selection so the menu reflects the current flag, for
    		// example CASH_MAP selects the cash map item.
    		rBtnNetCash.setSelected(selectedCashFlag == NET_CASH);
    		rBtnCashMap.setSelected(selectedCashFlag == CASH_MAP);
        }
        return mnuCashMap;
    }
    
    /**
     * Net cash mode: transparent value cell, context set to NET_CASH and net cash header text and
     * tooltip.
     */
    public void netCashSelectedAction(){
    	netCashPctChangeValue.setOpaque(false);
    	indexPanelContext.setSelectedCashMapPanel(NET_CASH);	                	
    	btnNetCash.setText(Language.getString("INDEX_PANEL_NET_CASH"));
    	btnNetCash.setToolTipText(Language.getString("INDEX_PANEL_NET_CASH_TOOLTIP"));
    }
    
    /**
     * Cash map mode: opaque value cell, context set to CASH_MAP and cash map header text and
     * tooltip.
     */
    public void cashMapSelectedAction(){
    	netCashPctChangeValue.setOpaque(true);
    	indexPanelContext.setSelectedCashMapPanel(CASH_MAP);	    	    
    	btnNetCash.setText(Language.getString("INDEX_PANEL_CASH_MAP"));
    	btnNetCash.setToolTipText(Language.getString("INDEX_PANEL_CASH_MAP_TOOLTIP"));
    }

    public IndexPanelContext.ColoredLongValueFormatter getUpsVal(){
        return upsVal;
    }

    public IndexPanelContext.ColoredLongValueFormatter getNoChangeVal(){
    	return noChangeVal;
    }
    
    public IndexPanelContext.ColoredLongValueFormatter getDownsVal(){
        return downsVal;
    }
   

	public int getSelectedCashFlag() {
		return selectedCashFlag;
	}

	/**
	 * Stores and applies the flag at once; values other than the two constants are stored but
	 * change nothing.
	 */
	public void setSelectedCashFlag(int selectedCashFlag) {
		this.selectedCashFlag = selectedCashFlag;
		changeNetCash();
	}

    /**
     * Starts from the label's current font, so a name shrunk earlier stays at that size until the
     * font is reset, as forecastToNormalMode does.
     */
    final void correctIndexNameFontSize(final String indexName) {
        Font font = indexNameLabel.getFont();
        FontMetrics fm = FontDesignMetrics.getMetrics(font);
        float width = SwingUtilities.computeStringWidth(fm, indexName);
        // shrink the font until the index name fits the label width
        while (width > indexLabelLength) {
            // Steps the size down by one point per pass; for example, a name measuring 230 at 12
            // pt and 185 at 11 pt ends at 11 pt, within the 190 limit.
            float fontsize = font.getSize() - 1;
            font = font.deriveFont(font.getStyle(), fontsize);
            width = SwingUtilities.computeStringWidth(FontDesignMetrics.getMetrics(font), indexName);
        }
        // The label keeps the reduced font after the text is set.
        indexNameLabel.setFont(font);
    }
     /**
      * Shared by the volume, turnover and trades cells; built when the field initializers run,
      * before the constructor body adds it.
      */
     private MouseAdapter mouseAdapter = new MainIndexPanelClosure29(this);

}
