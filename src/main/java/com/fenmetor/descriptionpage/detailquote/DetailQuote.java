package com.fenmetor.descriptionpage.detailquote;

import static com.fenmetor.pro.shared.Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.slider.RangeSlider;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Class extending AbstractPlugin implementing Themeable & DfnEventListener for the Detail Quote
 * 
 */
public class DetailQuote extends AbstractPlugin implements Themeable, DfnEventListener {
	
	/**
	 * One border instance is shared by every DetailQuote, so each new instance overwrites the grid
	 * colours for all of them.
	 */
	private static DfnMatteBorder matteBorder = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("borderColor"));
	private Dimension labelSize = new Dimension(65, 18);
	private JPanel detailPanel;
	private StockDataStore dataStore;
	Stock stock;
	private int mode = DEFAULT_MODE;
	/**
	 * Shared by all instances; created lazily by the first slider and kept for the life of the
	 * class.
	 */
	private static SliderUpdater sliderUpdater;
	
	/**
	 * Mode 0 means the layout is chosen from the asset class of the searched symbol rather than
	 * from the mode itself.
	 */
	private static final int DEFAULT_MODE = 0;
	/**
	 * Modes from this value upward are used directly as the layout key for buildDetailPanel.
	 */
	private static final int STOCK_MODE_MIN = 100;

	/**
	 * Sets the grid colours on the shared border
	 */
	public DetailQuote() {
		// Runs on every construction, so the shared border always carries the colours of the theme
		// current at the latest construction.
		matteBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
		matteBorder.setBottomColor(Theme.getColor("TABLE_GRID_BOTTOM_COLOR"));
	}

	

	/**
	 * Gets the stock data store and initiates the layout and background of the plugin
	 */
	private final void isSymbolSupported() {
		// Despite its name this only prepares the plugin: it caches the stock store and sets a
		// two-row layout whose first row holds the detail panel.
		dataStore = (StockDataStore) DataStoreContext.get(3);
		setLayout(new FormLayout("fill:pref:grow", "fill:pref,fill:pref:grow"));
		setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
	}
	
	/**
	 * Builds the detail panel & defines the rows needed for display in the DetailQuote
	 */
	private final void buildDetailPanel(int mode){
		detailPanel = new JPanel();
		detailPanel.setOpaque(false);
		detailPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));

		// A mode with no configured layout leaves detailPanel created but empty and never added,
		// so the next symbol change will not try to build it again.
		QuoteLayout quoteLayout = DetailQuoteHelper.getDetailQuoteFor(mode);
		
		if (quoteLayout == null)
			return;
		
		FormLayout layout;
		
		// The form layout is chosen by field count and by whether this mode has a bid/ask panel; a
		// null layout aborts the build the same way as a null quote layout.
		if (DetailQuoteHelper.isBidAskPanelAvailable(mode)) {
			layout = DetailQuoteHelper.getLayoutWithBidAskFor(quoteLayout.getFieldCount());
		} else {
			layout = DetailQuoteHelper.getLayoutWithOutBidAskFor(quoteLayout.getFieldCount());
		}
		
		if (layout == null)
			return;
		
		detailPanel.setLayout(layout);
		
		
		// Layouts without a bid/ask group use the two-column variant, which also filters fields
		// for index and forex modes.
		if(quoteLayout.getBidAsk() == BidAskGroup.NONE){
			layoutFieldRowsForType(quoteLayout, mode);
		} else {
			layoutFieldRows(quoteLayout);
		}
		
		this.add(detailPanel, CC.xy(1, 1));
		
		// Registers for 300 ms component updates; closePlugin must unregister with the same thread
		// type.
		ComponentUpdateContext.getInstance().put(THREE_HUNDRED_MILLISECONDS, this);
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	/**
	 * Lays out three columns: labels in column 1, bid values in column 2, ask and ordinary values
	 * in column 3. Row parity decides the stripe colour, so every path must advance row_index
	 * consistently.
	 */
	private final void layoutFieldRows(QuoteLayout quoteLayout) {
		int row_index = 1;
		int bid_column_index = 2;
		int ask_column_index = 3;
		
		int v_sm_col = ask_column_index;
		JPanel v_os_spread = null;
		
		List<QuoteField> fieldList = quoteLayout.getFieldList();
		if (fieldList != null) {
			JPanel blankRow;
			JLabel label;
			JPanel row;
			
			for (QuoteField qf : fieldList) {
				
				if (qf == QuoteField.NONE) {
					// blank row
					blankRow = createRowPanel(row_index);
					blankRow.add(createBlankLabel(row_index, labelSize), CC.xy(1, 1));
					detailPanel.add(blankRow, CC.xy(bid_column_index - 1, row_index));
					
					blankRow = createRowPanel(row_index);
					blankRow.add(createBlankLabel(row_index, labelSize), CC.xy(1, 1));
					detailPanel.add(blankRow, CC.xy(bid_column_index, row_index));
					
					blankRow = createRowPanel(row_index);
					blankRow.add(createBlankLabel(row_index, labelSize), CC.xy(1, 1));
					detailPanel.add(blankRow, CC.xy(ask_column_index, row_index));
					
					row_index++;
					continue;
				}
				// A bid/ask entry adds a header row, then each bid field starts a row and the
				// following ask field completes it; the row index only advances after an ask, so
				// bid and ask entries are expected to alternate starting with a bid.
				if(qf == QuoteField.BIDASK){	// bidask panel is included
					BidAskGroup baGrp = quoteLayout.getBidAsk();
					List<BidAskField> baList = baGrp.getFieldList();
					
					// without bid/ask fields the entry is laid out like an ordinary field below
					if(baList != null){
						blankRow = createRowPanel(row_index);
						detailPanel.add(blankRow, CC.xy(bid_column_index - 1, row_index));
						
						row = createRowPanel(row_index);
						label = createLabel(Language.getString("DP_DQ_BID"), null, -1, "TABLE_BID_FG_COLOR", labelSize);
						row.add(label, CC.xy(1, 1));
						detailPanel.add(row, CC.xy(bid_column_index, row_index));
						
						row = createRowPanel(row_index);
						label = createLabel(Language.getString("DP_DQ_ASK"), null, -1, "TABLE_ASK_FG_COLOR", labelSize);
						row.add(label, CC.xy(1, 1));
						detailPanel.add(row, CC.xy(ask_column_index, row_index));
						
						row_index++;
						
						for(BidAskField baf : baList){
							if (baf.isBid()) {
								row = createRowPanel(row_index);
								label = createLabel(" " + Language.getString(baf.getLanguageTag()), null, -1, null, labelSize);
								row.add(label, CC.xy(1, 1));
								detailPanel.add(row, CC.xy(bid_column_index - 1, row_index));

								row = createTwoColumnRowPanel(row_index);
								QuoteValueLabel qfl = createQuoteField(baf.getFieldSource(), baf.getFieldID(), baf.getFieldType(), null, SwingConstants.TRAILING, baf.getColorTagValue(), null);
								row.add(qfl, CC.xy(1, 1));
								detailPanel.add(row, CC.xy(bid_column_index, row_index));
							} else {
								row = createTwoColumnRowPanel(row_index);
								QuoteValueLabel qfl = createQuoteField(baf.getFieldSource(), baf.getFieldID(), baf.getFieldType(), null, SwingConstants.TRAILING, baf.getColorTagValue(), null);
								row.add(qfl, CC.xy(1, 1));
								detailPanel.add(row, CC.xy(ask_column_index, row_index));
								row_index++;
							}
						}
						continue;
					}
				}
				// A percentage field adds no row of its own: it is appended into the value panel
				// of the preceding SPREAD or RANGE row, so it must directly follow one of those in
				// the field list.
				if(qf == QuoteField.PRECENTAGE_SPREAD || qf == QuoteField.PRECENTAGE_RANGE) {

					QuoteValueLabel qfl = createQuoteField(qf.getFieldSource(), qf.getFieldID(), qf.getFieldType(), null, SwingConstants.TRAILING, null, null);
					qfl.setAppend("%)");
					qfl.setPrepend(" (");
					qfl.setAppend(true);
					qfl.setPrepend(true);
					v_os_spread.add(qfl, CC.xy(2, 1));
					// Advances the row that SPREAD or RANGE left open.
					row_index++;

				} else {
					row = createRowPanel(row_index);
					label = createLabel(" " + Language.getString(qf.getLanguageTag()), null, -1, null, labelSize);
					row.add(label, CC.xy(1, 1));
					detailPanel.add(row, CC.xy(bid_column_index - 1, row_index));

					row = createTwoColumnRowPanel(row_index);
					QuoteValueLabel qfl = createQuoteField(qf.getFieldSource(), qf.getFieldID(), qf.getFieldType(), null, SwingConstants.TRAILING, null, null);
					row.add(qfl, CC.xy(1, 1));
					detailPanel.add(row, CC.xy(v_sm_col, row_index));


					// blank cell in the bid column
					blankRow = createRowPanel(row_index);
					detailPanel.add(blankRow, CC.xy(bid_column_index, row_index));
					
					// Holds the row open without incrementing; the percentage entry that follows
					// does the increment.
					if (qf == QuoteField.SPREAD || qf == QuoteField.RANGE) {		// keep the row so the following percentage value is appended to it
						v_os_spread = row;
					} else {
						row_index++;
					}
					
				}
			}
		}
	}
	
	/**
	 * Index layouts drop these fields; matching is done on the language tag, not on the enum
	 * constant.
	 */
	public boolean validateIndexType(QuoteField qf){
		if("DP_DQ_VWAP".equals(qf.getLanguageTag())){
			return false;
		} else if ("DP_DQ_BOR".equals(qf.getLanguageTag())){
			return false;
		} else if("DP_DQ_CLOSE".equals(qf.getLanguageTag())){
			return false;
		} else if("DP_DQ_PRECENTAGE_SPREAD".equals(qf.getLanguageTag())){
			return false;
		} else if("DP_DQ_SPREAD".equals(qf.getLanguageTag())){
			return false;
		}	
		return true;
	}
	
	/**
	 * Forex layouts drop these fields, also matched by language tag.
	 */
	public boolean validateForexType(QuoteField qf){
		if("DP_DQ_LAST_TRADES".equals(qf.getLanguageTag())){
			return false;
		} else if("DP_DQ_VWAP".equals(qf.getLanguageTag())){
			return false;
		} else if("DP_DQ_MARKETCAP".equals(qf.getLanguageTag())){
			return false;
		} else if("DP_DQ_PERCENTAGE_CASHMAP".equals(qf.getLanguageTag())){
			return false;
		}
		return true;
	}

	/**
	 * Two-column variant: label in column 1, value in column 2. Modes 8 and 7 filter the list
	 * first.
	 */
	private final void layoutFieldRowsForType(QuoteLayout quoteLayout, int mode) {
		int row_index = 1;
		int label_column_index = 1;
		int value_column_index = 2;
		
		int v_os_col = value_column_index;
		JPanel v_os_spread = null;
		
		List<QuoteField> fieldList = quoteLayout.getFieldList();
		List<QuoteField> new_fieldList = new ArrayList<QuoteField>();
		
		// Modes 8 and 7 call fieldList.size() directly, so a null field list in those modes would
		// throw here; other modes reach the null check below.
		if(mode==8){ // index
			for(int i=0;i<fieldList.size();i++){
				QuoteField qField = fieldList.get(i);
				boolean isValidate = validateIndexType(qField);
				if(isValidate){
					new_fieldList.add(qField);
				}
			}
			fieldList = new_fieldList;
		} else if(mode==7){ // forex
			for(int i=0;i<fieldList.size();i++){
				QuoteField qField = fieldList.get(i);
				boolean isValidate = validateForexType(qField);
				if(isValidate){
					new_fieldList.add(qField);
				}
			}
			fieldList = new_fieldList;
		}
		
		if (fieldList != null) {
			JPanel blankRow;
			JLabel label;
			JPanel row;
			
			for (QuoteField qf : fieldList) {
				
				if (qf == QuoteField.NONE) {
					// blank row
					blankRow = createRowPanel(row_index);
					blankRow.add(createBlankLabel(row_index, labelSize), CC.xy(1, 1));
					detailPanel.add(blankRow, CC.xy(label_column_index, row_index));
					
					blankRow = createRowPanel(row_index);
					blankRow.add(createBlankLabel(row_index, labelSize), CC.xy(1, 1));
					detailPanel.add(blankRow, CC.xy(value_column_index, row_index));
					
					row_index++;
				} else if (qf == QuoteField.PRECENTAGE_SPREAD || qf == QuoteField.PRECENTAGE_RANGE || qf == QuoteField.PRECENTAGE_CHANGE) {

					QuoteValueLabel qfl = createQuoteField(qf.getFieldSource(), qf.getFieldID(), qf.getFieldType(), null, SwingConstants.TRAILING, null, null);
					qfl.setAppend("%)");
					qfl.setPrepend(" (");
					qfl.setAppend(true);
					qfl.setPrepend(true);
					v_os_spread.add(qfl, CC.xy(2, 1));
					row_index++;

				} else {
					row = createRowPanel(row_index);
					label = createLabel(" " + Language.getString(qf.getLanguageTag()), null, -1, null, labelSize);
					row.add(label, CC.xy(1, 1));
					detailPanel.add(row, CC.xy(label_column_index, row_index));

					row = createTwoColumnRowPanel(row_index);
					
					// Range percentage fields get a slider in the second cell of the value row
					// instead of a text value; SliderUpdater keeps the slider's value current.
					if(qf == QuoteField.TODAY_PERCENTAGE_RANGE || qf == QuoteField.WK52_PERCENTAGE_RANGE){
						row.add(createSlider(this, qf), CC.xy(2, 1));
					} else {
						QuoteValueLabel qfl = createQuoteField(qf.getFieldSource(), qf.getFieldID(), qf.getFieldType(), null, SwingConstants.TRAILING, null, null);
						row.add(qfl, CC.xy(1, 1));
					}
					detailPanel.add(row, CC.xy(v_os_col, row_index));

					// CHANGE joins SPREAD and RANGE here as a row held open for the following
					// percentage value.
					if (qf == QuoteField.SPREAD || qf == QuoteField.RANGE || qf == QuoteField.CHANGE) {		// keep the row so the following percentage value is appended to it
						v_os_spread = row;
					} else {
						row_index++;
					}
					
				}
			}
			
		}
		
	}

	/**
	 * Returns a JPanel with initialized properties
	 */
	private static JPanel createRowPanel(int value) {
		JPanel row = new JPanel();
		row.setLayout(new FormLayout("fill:pref:grow", "fill:pref"));
		// Even rows get the even colour and odd rows the odd colour. The tag is stored so
		// applyTheme can recolour the row after a theme change.
		if(value%2==0){
			row.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
			row.putClientProperty("bgColorTag", "TABLE_ROW_EVEN_BG_COLOR");
		} else {
			row.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
			row.putClientProperty("bgColorTag", "TABLE_RAW_ODD_BG_COLOR");
		}
		return row;
	}
	
	private static JPanel createTwoColumnRowPanel(int value) {
		JPanel row = new JPanel();
		// The second column holds an appended percentage value or a slider.
		row.setLayout(new FormLayout("fill:pref:grow,fill:pref", "fill:pref"));
		if(value%2==0){
			row.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
			row.putClientProperty("bgColorTag", "TABLE_ROW_EVEN_BG_COLOR");
		} else {
			row.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
			row.putClientProperty("bgColorTag", "TABLE_RAW_ODD_BG_COLOR");
		}
		return row;
	}
	

	private static JLabel createBlankLabel(int value, Dimension preferredSize) {
		JLabel label = new JLabel();	
		if (preferredSize != null){
			label.setPreferredSize(preferredSize);
		}
		return label;
	}
	
	/**
	 * Creates a JLabel with the passed in properties, note the horizontal alignment is only set when it is not negative,
	 * and if the font value is passed in as null a plain variant of the label's default font is used
	 */
	private static JLabel createLabel(String text, Font font, int horizontalAlignment, String fgColorTag, Dimension preferredSize) {
		JLabel label = new JLabel();
		if (text != null) {
			label.setText(text);
		}
		if(font!=null){
			label.setFont(font);
		} else {
			// plain
			label.setFont(label.getFont().deriveFont(Font.PLAIN));
		}
		label.setForeground(Theme.getColor("DP_LABEL_COLOR"));
		label.putClientProperty("fgColorTag", "DP_LABEL_COLOR");
		
		if (horizontalAlignment >= 0)
			label.setHorizontalAlignment(horizontalAlignment);
		if(preferredSize!=null){
			label.setPreferredSize(preferredSize);
		}
		return label;
	}
	
	/**
	 * Creates a QuoteValueLabel with the passed in properties, note the horizontal alignment is only set when it is not negative,
	 * if the font value is passed in as null a bold variant of the label's default font is used, the same goes with the foreground color,
	 * here if the foreground color value is passed in as null, the foreground color will be set to the Table text color
	 */
	private static QuoteValueLabel createQuoteField(int fieldSrc, String fieldId, int fieldType, Font font, int horizontalAlignment, String fgColorTag, Dimension preferredSize) {
		QuoteValueLabel qfl = new QuoteValueLabel();
		qfl.setFieldSource(fieldSrc);
		qfl.setFieldName(fieldId);
		qfl.setFieldType(fieldType);
		if (horizontalAlignment >= 0) {
			qfl.sethAlignment(horizontalAlignment);
		}
		if (font!=null) {
			qfl.setFont(font);
		} else {
			qfl.setFont(qfl.getFont().deriveFont(Font.BOLD));
		}
		if (fgColorTag != null) {
			qfl.setForeground(Theme.getColor(fgColorTag));
			qfl.putClientProperty("fgColorTag", fgColorTag);
		} else {
			qfl.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			qfl.putClientProperty("fgColorTag", "TABLE_FONT_COLOR");
		}
		if(preferredSize!=null){
			qfl.setPreferredSize(preferredSize);
		}
		return qfl;
	}
	

	
	/**
	 * Keys the slider by plugin and field, so registering the same field again for the same plugin
	 * replaces the earlier slider.
	 */
	private static RangeSlider createSlider(AbstractPlugin ap, QuoteField qf) {
		RangeSlider slider = new RangeSlider();
		slider.setPreferredSize(new Dimension(50, 18));
		slider.setFocusable(false);
		if (sliderUpdater == null) {
			sliderUpdater = new SliderUpdater();
		}
		sliderUpdater.register(ap, qf, slider);
		return slider;
	}
	
	/**
	 * Unsubscribe the stock from market data feed
	 */
	private final void unsubscribeQuote(){
		if (stock != null){
			RealTimePriceDataContext.removeQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
		}
	}
	
	/**
	 * Subscribe the stock from market data feed
	 */
	private final void requestQuote(){
		// The quote request is sent off the calling thread. The stock field is read again inside
		// the thread, so a symbol change that happens first may request the newer stock.
		new Thread(){
			public void run(){
				if (stock != null){
					synchronized (stock) {
						RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor(), stock.getInstrumentType());
					}
				}
			}
		}.start();
	}
	
	/**
	 * Collects the panel components from inside the given panel and returns these JPanel components in an arraylist
	 */
	private final ArrayList<JPanel> collectPanels(ArrayList<JPanel> panels, Component[] components) {
		// Recurses before the type check, so nested panels come after their descendants in the
		// list; the order does not matter to applyTheme.
		for (Component c : components) {
			if (c instanceof Container) {
				collectPanels(panels, ((Container) c).getComponents());
			}
			if (c instanceof JPanel) {
				panels.add((JPanel) c);
			}
		}

		return panels;
	}
	
	/**
	 * Collects the JLabel components from inside the given panel and returns these JLabel components in an arraylist
	 */
	private final ArrayList<JLabel> collectLabels(ArrayList<JLabel> labels, Component[] components) {
		for (Component c : components) {
			if (c instanceof Container) {
				collectLabels(labels, ((Container) c).getComponents());
			}
			if (c instanceof JLabel) {
				labels.add((JLabel) c);
			}
		}

		return labels;
	}
	
	/**
	 * Sets the current instance of DetailQuotes mode
	 */
	public void setMode(int mode) {
		super.setMode(mode);
		this.mode = mode;
	}

	/**
	 * Sets the current instance of DetailQuotes Beans from the instance of PluginBean & ConfigBean needed
	 */
	public void setBeans(PluginBean pBean, ConfigBean cBean) {
		super.setBeans(pBean, cBean);
	}

	/**
	 * Registers for theming, initiates the layout, takes the plugin id from the status and listens for added exchanges
	 */
	public void setStatus(Object[] qFields) {
		Theme.getSharedInstance().registerComponent(this);
		isSymbolSupported();
		
		try {
			// qFields[1] carries the plugin id; a non-numeric value is logged and the id is left
			// unchanged.
			if ((qFields != null) && (qFields[1] != null)) {
				setPluginId(Integer.parseInt(qFields[1].toString()));
			}
			
		} catch (Exception e) {
			DFNLogger.error(DetailQuote.class, "[setStatus]", e);
		}

		// Listens for EXCHANGE_ADDED, but eventOccurred does nothing with it.
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	/**
	 * No status is saved for this plugin
	 */
	public Object[] getStatus(StatusInvokeType statusInvoked) {
		return null;
	}

	/**
	 * Unsubscribes the previous stock, sets the current instance of DetailQuote symbol key & stock, requests its quote
	 * and builds the detail panel if it does not exist yet
	 */
	public void changeSymbolKey(String symbolKey) {
		super.changeSymbolKey(symbolKey);
		
		// Falls back to building the search object from the key parts when the plugin has none.
		SymbolSearchObject smObject = getSymbolSearchedObject();
		if(smObject == null){
			smObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey), false);
		}

		// The old subscription must be dropped before stock is replaced, or it can no longer be
		// removed.
		unsubscribeQuote();
		
		stock = ((StockDataStore) DataStoreContext.get(3)).get(symbolKey);

		if (mode == DEFAULT_MODE) {		// This means that no STOCK MODE.
			if (smObject == null)
				return;

			AssetClass ac = AssetClassStore.getInstance().getAssetClassByInstrumentType(smObject.getInsType());
			if(ac == null){
				return;
			}
			
			requestQuote();
			
			// The panel is built only once, so a later symbol of another asset class keeps the
			// first layout.
			if(detailPanel == null){
				buildDetailPanel(ac.getAssetClassId());
			}
			
		} else if(mode >= STOCK_MODE_MIN){
			
			if(stock == null){
				return;
			}
			
			requestQuote();
			
			if(detailPanel == null){
				buildDetailPanel(mode);
			}
			
		}
	}

	/**
	 * Override changeSymbol function changing the symbol search object for the current instance of DetailQuotes, and
	 * forwards the change to the changeSymbolKey function
	 */
	public void changeSymbol(SymbolSearchObject ssObj) {
		super.changeSymbol(ssObj);
		this.changeSymbolKey(ssObj.getSymbolKey());
	}

	public void eventOccurred(DfnEvent event, Object eventData) {
		
	}

	/**
	 * Creates a fresh copy of this object sharing its beans, with the given id as plugin id
	 */
	public AbstractPlugin createFreshCopy(String id, String saveTitle) {
		DetailQuote detailQuote = new DetailQuote();
		detailQuote.setBeans(getPluginBean(), getConfigBean());
		detailQuote.getPluginBean().setPluginID(id);
		DFNLogger.log(DetailQuote.class, "Description Page - Detail Quote");
		return detailQuote;
	}

	/**
	 * Triggers when plug in is closed and unregisters the current DetailQuote object from theme, quote and update services before closing
	 */
	public boolean closePlugin() {
		Theme.getSharedInstance().unRegisterComponent(this);
		unsubscribeQuote();
		
		ComponentUpdateContext.getInstance().unregisterFromDataUpdater(THREE_HUNDRED_MILLISECONDS, this);
		
		// Removing this plugin's sliders lets the shared updater thread end once no plugin is
		// left.
		if (sliderUpdater != null) {
			sliderUpdater.unRegister(this);
		}

		return super.closePlugin();
		
	}
	
	
	
	@Override
	public void exitThread() {
		
	}

	@Override
	public void cleanUpData() {
		
	}
	
	
	/**
	 * Applies the theme to the current instance of DetailQuote, repainting its components.
	 */
	public void applyTheme() {
		try {
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
			
			
			ArrayList<JPanel> panelList = collectPanels(new ArrayList<JPanel>(), getComponents());
			for(JPanel p : panelList){
				if(p.getClientProperty("bgColorTag")!=null){
					p.setBackground(Theme.getColor(String.valueOf(p.getClientProperty("bgColorTag"))));
				}
			}
			
			ArrayList<JLabel> labelList = collectLabels(new ArrayList<JLabel>(), getComponents());
			for(JLabel l : labelList){
				if(l.getClientProperty("fgColorTag")!=null){
					l.setForeground(Theme.getColor(String.valueOf(l.getClientProperty("fgColorTag"))));
				}
			}
			
			// Throws if no panel was built yet; the catch below logs the exception and skips the
			// rest.
			detailPanel.setBorder(
					BorderFactory.createLineBorder(
							Theme.getColor("borderColor"), 1));
		} catch (Exception ex) {
			DFNLogger.error(DetailQuote.class, "[applyTheme()]", ex);
		}

	}

	
}
