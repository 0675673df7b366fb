/*
 * Paints a horizontally scrolling strip of quotes inside a Swing panel. Stocks from the selected
 * watchlists and a saved symbol list are gathered into stockList, keyed by symbol key, and a
 * real-time quote request is sent as each is added. Each repaint draws the paint objects in
 * stockQueue when the ticker is on and moves each one step. Entries whose key has left stockList
 * are dropped, as are entries that have scrolled past the edge. feed reads price and change values
 * for every stock while the ticker is on, sleeping whenever the queue holds 20 or more entries.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.ticker.TickerConfig.SymbolTickerObject;
import com.fenmetor.ticker.TickerConfig.TickerObject;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JPanel;

public class ClassicTicker extends JPanel implements TickerComponent{
    
	 private final Font font = new DFNFont(Font.BOLD, 18);
	 private final Font smallFont = new DFNFont(Font.BOLD, 13);
	 /**
	  * Start x for the next item that has no position yet; set to canvasWidth for direction 0 and
	  * to 0 for direction 1.
	  */
	 private  int xPos1;
	 /**
	  * Only 0 and 1 are acted on; 0 starts items at the right edge and drops them past the left
	  * edge, 1 starts them at 0 and drops them past the ticker width.
	  */
	 private  int direction = 0;
	 Ticker ticker;
	 private int defaultStrWidth = 165;
	 
	 private DfnDecimalFormat df = new DfnDecimalFormat("#0.00");
	 
	 private int canvasWidth;
	 private int canvasHeight;
	 private int yPos1;
	 private boolean tickerOn = false;
	 private boolean tickerPlayed;
	 /**
	  * Stocks to show, keyed by symbol key; painting drops any queued item whose key is missing
	  * here.
	  */
	 private ConcurrentHashMap<String, Stock> stockList; 
	 private List<WatchlistDefinition> selectedWLNames = new ArrayList<WatchlistDefinition>();
	 private LinkedList<Stock> symbolSearchSymbolSet = new LinkedList<Stock>();
	 private SymbolTickerObject tickerObject;
	 /**
	  * Items being painted, walked in queue order; feed waits while it holds 20 or more.
	  */
	 private ConcurrentLinkedQueue<SymbolTickerPaintObject> stockQueue = new ConcurrentLinkedQueue<SymbolTickerPaintObject>();
	
	 private int fontHeight;
	 private int fontDescent;
	 private int smallFontHeight;
	 private int smallFontDescent;
	 
	 /**
	  * When set, the bold line shows the symbol, otherwise the short description; showChange picks
	  * absolute change over percent change the same way.
	  */
	 private boolean showSymbol;
	 private boolean showChange;
	 
	 private SymbolTickerPaintObject mouseOverSymbol;
	 private int mouseOverX;
	 private int mouseOverY;
	 private SymbolTickerPaintObject selectedSymbol;
	 
	 /**
	  * Width is the full screen width and height is 75, and both are copied into canvasWidth and
	  * canvasHeight.
	  */
	 public ClassicTicker(SymbolTickerObject tickerObject, Ticker ticker) {
		 this.tickerObject = tickerObject;
		 
			this.setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 75));
			
			FontMetrics fmetrics = getFontMetrics(font);
			fontHeight = fmetrics.getHeight();
			fontDescent = fmetrics.getDescent();
			
			fmetrics = getFontMetrics(font);
			smallFontHeight = fmetrics.getHeight();
			smallFontDescent = fmetrics.getDescent();
			
			canvasWidth = this.getPreferredSize().width;
	        canvasHeight = this.getPreferredSize().height;
			
	        // Baseline of the bold line; with a font height of 22 it sits at 25.
	        yPos1 = fontHeight + 3;
	        
			if (direction == 0) {

	        	xPos1 = canvasWidth;

	        } else if (direction == 1) {

	        	xPos1 = 0;
	        }
			
			this.ticker = ticker;
			stockList = new ConcurrentHashMap<String, Stock>();
			// Watchlists load before the saved symbol list because loading watchlists clears
			// stockList, which would wipe symbols added earlier.
			selectedWLNames = tickerObject.getWatchListNames();
			loadWatchListSymbols();
			loadSymbolListSymbols(tickerObject.getSymbolList());
			if(stockList.size() > 0) {
				tickerPlayed = true;
			}
			
			// A right click opens the shared menu for this ticker's screen in "CLASSIC" mode.
			this.addMouseListener(new MouseAdapter() {
    			public void mouseClicked(MouseEvent e) {
    				if(e.getButton() == MouseEvent.BUTTON3){
						
						TickerRightClickMenu.getInstanceForScreen(ticker.getScreenId()).showRightClickMenu(e, "CLASSIC", -1, ticker);
						
					}
    			}
    			
			});
	 }

	public void paintComponent(Graphics g) {
		 	
		 // The background covers the ticker width even while the ticker is off, so a stopped
		 // ticker shows an empty strip.
		 g.setColor(Theme.getColor("TICKER_BG_COLOR"));
		 
		 g.fillRect (0, 0, Ticker.getTickerWidth(), canvasHeight);	
		 
		if (tickerOn) {
			paintTicker (g, canvasWidth, yPos1);
		}	 
	 }
	 
	 private final void paintTicker(Graphics g, int maxStringWidth,
				int yPosition) {
					
			int strWidth1;
			int strWidth2;
			int currStrWidth;
			
			// Carries the chained position, so an item positioned for the first time starts where
			// the previous item ended.
			int xPos = xPos1;
			
			SymbolTickerPaintObject car;
			String tickStr1;
			String tickStr2;
				
			for (Iterator<SymbolTickerPaintObject> iterator = stockQueue.iterator(); iterator.hasNext();) {
				car = iterator.next();	
				
				// Removes items whose stock has left stockList, for example after removeSymbol or
				// a watchlist reload, without drawing them.
				if(!stockList.containsKey(SharedMethods.getSymbolKey(car.getSymbolString(), car.getExchange(), car.getContributor()))){
					iterator.remove();
					continue;
				}
						
				if(showSymbol) {
					tickStr1 = car.getSymbolString();
				} else {
					tickStr1 = car.getShrtDescription();
				}

				
				if(showChange) {
					tickStr2 = car.getChangeString();
				}else {
					tickStr2 = car.getPctChangeString() + "%";
				}

				// Item width is the larger of two values: bold text width plus 50, and
				// price-plus-change width plus 35. A 60 px symbol gives 110 and an 80 px price
				// line gives 115, so the item takes 115.
				strWidth1 = g.getFontMetrics(font).stringWidth(tickStr1)+50;
				strWidth2 = g.getFontMetrics(smallFont).stringWidth(car.getLastPriceString() + tickStr2)+35;
				
				currStrWidth = strWidth1 > strWidth2 ? strWidth1 :  strWidth2;
				
				// The position is fixed only once; after that only the per-paint step moves the
				// item.
				if (!car.isXPosInitialized()) {
	        		if (direction == 0) {
						car.setXPos (xPos);
					} else {
						car.setXPos (xPos-currStrWidth);
					}
					car.setXPosInitialized(true);
				}
	
				g.setFont(font);
				g.setColor (Theme.getColor("BLUE_FONT_COLOR"));
				g.drawString(tickStr1, car.getXPos(), yPosition);
				
				// A zero change leaves the blue colour in place, so the small lines of an
				// unchanged stock stay blue.
				if (car.getPctChange () > 0) {
					g.setColor (Theme.getColor("CHANGE_UP_FG_COLOR"));
				} else if (car.getPctChange () < 0) {	
					g.setColor (Theme.getColor("CHANGE_DOWN_FG_COLOR" ));
				}
				
				// Trade count goes one bold line below; Integer.MIN_VALUE means no count and shows
				// " - " instead.
				int tradesY = yPosition+fontHeight-fontDescent;
				
				g.setFont(smallFont);
				if(car.getTrades() != Integer.MIN_VALUE){
					g.drawString("" + car.getTrades(), car.getXPos(), tradesY);
				}else{
					g.drawString(" - ", car.getXPos(), tradesY);
				}
				int priceY = tradesY+smallFontHeight-smallFontDescent;
				g.drawString(car.getLastPriceString(), car.getXPos(), priceY);
				// The change text starts 25 px right of the price, measured with the small font
				// set above.
				g.drawString(tickStr2, car.getXPos()+25+g.getFontMetrics().stringWidth(car.getLastPriceString()), priceY);
								
				
				
				// Hit-tests the hover point against this item's box, from its x to x plus its
				// width.
				if(mouseOverY >= 0 && mouseOverY <= yPosition){
					if(mouseOverX >= car.getXPos() && mouseOverX < car.getXPos()+currStrWidth)
						mouseOverSymbol = car;
				}

				
				// The next item's start is taken from this item's right edge before the step moves
				// it.
				if (direction == 0) {
	        		xPos = car.getXPos()+currStrWidth;
	        		car.decrementXPos ();
						
	        		// Once x falls below minus the item width, the item is fully off the left edge
	        		// and the head of the queue is removed.
	        		if(car.getXPos()<-currStrWidth)
	        			stockQueue.remove();
	        	}else{
	        		xPos = car.getXPos();
	        		car.incrementXPos ();
						
	        		if(car.getXPos()>Ticker.getTickerWidth())
	        			stockQueue.remove();
	        	}

			}	
			
			// Borders are drawn after the items so they sit on top of them.
			g.setColor (Theme.getColor("TICKER_BORDER_TOP_COLOR"));
			g.drawLine(0, 0, Ticker.getTickerWidth(), 0);
			g.setColor (Theme.getColor("TICKER_BORDER_BOTTOM_COLOR"));
			g.drawLine(0, canvasHeight, Ticker.getTickerWidth(), canvasHeight);
			
}

	 
	/**
	 * Reloading clears stockList, so stocks from the saved symbol list or the search set are
	 * dropped until they are added again.
	 */
	public void setSelectedWLNames (List<WatchlistDefinition> selectedWLNames) {
		this.selectedWLNames = selectedWLNames;
		loadWatchListSymbols();
	}
	
	/**
	 * Cancels the current quote requests and empties stockList, then refills it from each selected
	 * watchlist. The watchlists are filtered to the instrument type ids of asset class 1.
	 */
	@SuppressWarnings("unchecked")
	public void loadWatchListSymbols() {
		
		WatchlistStore wlStore;
		
		try {
			removeQuoteRequests();
			stockList.clear();
			
			Vector<InstrumentType> instTypes = AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes();
			
			
			List<Integer> listTowriteEquitySymbolsOnly = new ArrayList<Integer>();
			
			for (InstrumentType instType : instTypes) {
				
				listTowriteEquitySymbolsOnly.add(instType.getInstrumentTypeId());
            }			
			
			
			wlStore = WatchlistStore.getInstance();

			for (WatchlistDefinition selectedWLName : selectedWLNames) {
				List<String> list = null;
				
				// Predefined and pre-created watchlists call getStockList with true and false
				// respectively; a definition in neither group adds nothing.
				if(wlStore.getPreDefinedWatchlists().contains(selectedWLName)) {
					list = wlStore.getStockList(selectedWLName, true, listTowriteEquitySymbolsOnly);
				}else if(wlStore.getPreCreatedWatchlistDefinitions().contains(selectedWLName)) {
					list = wlStore.getStockList(selectedWLName, false, listTowriteEquitySymbolsOnly);
				}
				if (list != null) {
					for (String symbolKey : list) {
						
						Stock stock = StockDataStore.getSharedInstance().get(symbolKey);
						if (!this.stockList.contains(stock)) {
							RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(),stock.getContributor(), stock.getInstrumentType());
							stockList.put(stock.getSymbolKey(), stock);
						}
					}
				}
			}
			// The selection is stored back into the ticker settings only after every list has
			// loaded.
			tickerObject.setWatchListNames(selectedWLNames);
		} catch (Exception ex) {			
			DFNLogger.error(this.getClass(), "WatchList symbol load error", ex);
		}
	}
		
	/**
	 * Cancels one request per stock but leaves stockList intact; callers that reload clear it
	 * themselves.
	 */
	public void removeQuoteRequests(){
		
		for(Stock stock: stockList.values()){
			
			RealTimePriceDataContext.removeQuoteRequest(stock.getSymbolKey(), stock.getInstrumentType());
			
		}
		
	}
	
	/**
	 * Stocks are added without sending a quote request; null entries are skipped and uninitialized
	 * stocks are first initialized through the watchlist store.
	 */
	public void setSymbolSearchSymbolSet(LinkedList<Stock> symbolSearchSymbolSet) {
		
		this.symbolSearchSymbolSet = symbolSearchSymbolSet;
		for (Stock stock : symbolSearchSymbolSet) {
			if (stock != null && !stockList.contains(stock)) {
				if(!stock.isInitialized()){
					List<String> symbolKeys = new ArrayList<String>(1);
					symbolKeys.add(stock.getSymbolKey());
					WatchlistStore.getInstance().initSymbolList(symbolKeys);
				} 
				stockList.put(stock.getSymbolKey(), stock);
			}
		}
	}
	
	/**
	 * Nothing loads when data store 3 is absent. Each entry is looked up by exchange, contributor
	 * and symbol, and entries with no matching stock are skipped.
	 */
	private final void loadSymbolListSymbols(List<TickerStockObject> symbolList) {
		
		AbstractDataStore dataStore = DataStoreContext.get(3); 
		if(dataStore != null){
			StockDataStore stockDataStore = (StockDataStore) dataStore;
			for (TickerStockObject tickerStockObject : symbolList) {
				
				Stock stock = stockDataStore.get(tickerStockObject.getExchange(), tickerStockObject.getContributor(), tickerStockObject.getSymbol());
				
				if (stock != null && !stockList.contains(stock)) {
					
					if(!stock.isInitialized()){
						List<String> symbolKeys = new ArrayList<String>(1);
						symbolKeys.add(stock.getSymbolKey());
						WatchlistStore.getInstance().initSymbolList(symbolKeys);
					}
					RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(),stock.getContributor(), stock.getInstrumentType());
					stockList.put(stock.getSymbolKey(), stock);
				}
			}
		}
		
	}

	public List<WatchlistDefinition> getSelectedWLNames() {
		return selectedWLNames;
	}

	public LinkedList<Stock> getSymbolSearchSymbolSet() {
		return symbolSearchSymbolSet;
	}
	
	public TickerObject getTickerObject() {

		return this.tickerObject;
		
	}

	/**
	 * Only xPos1 is reset, so items already on screen keep their x and just reverse their step;
	 * other values leave xPos1 unchanged.
	 */
	public void setDirection(int direction) {

		this.direction = direction;
		tickerObject.setDirection(direction);
		
		if (direction == 0) {

        	xPos1 = canvasWidth;

        } else if (direction == 1) {

        	xPos1 = 0;
        }
	}

	/**
	 * The speed is only stored in the ticker settings; nothing here reads it.
	 */
	public void setSpeed(int speed) {
		tickerObject.setSpeed(speed);
	} 
	
	/**
	 * Computed from stockList, not from the tickerPlayed field.
	 */
	public boolean isTickerPlayed() {
		return stockList.size() > 0 ? true :  false;
	}
	
	public void setTickerOn (boolean tickerOn) {
		this.tickerOn = tickerOn;
	}
	
	public void setTickerPlayed (boolean played) {
		this.tickerPlayed = played;
	}

	public void setPositions() {

	}

	public int getTickerComponentHeight() {
		return 0;
	}

	public void loadTickerData() {
	}
	
	public void removeAllRequests() {
		removeQuoteRequests();
	}

	/**
	 * Does nothing while the ticker is off. It blocks the calling thread in 50 ms sleeps until the
	 * queue drops below 20, and it skips stocks whose percent change and trade price are both
	 * zero.
	 */
	public void feed() {
		double pctChange;
		double tradPrice;
		double change;
		
		try {
			if (tickerOn) {
				for (Stock stock : stockList.values()) {
					while (stockQueue.size() >= 20) {				
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							DFNLogger.error(this.getClass(), "", e);		
						}
					}
					
					if (stockQueue.size() < 20) {
						pctChange = stock.getDoubleValue ("PCT_CHANGE");
						tradPrice = stock.getDoubleValue ("TRADE_PRICE");
						change = stock.getDoubleValue ("CHANGE");
						
						if (pctChange == 0 && tradPrice == 0)
							continue;
						
						df.format(tradPrice);
						df.format(pctChange);
						df.format(change);
					}
				}
			}
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "", ex);
		}
	}

	public boolean isMouseOver() {

		return false;
	}

	public boolean isPopupVisible() {

		return false;
	}

	public void setPopupVisible(boolean visible) {
		
	}
	
	/**
	 * Acts only in symbol ticker mode 1 with at least one watchlist selected, and only when wlname
	 * is among them and the key is not already present.
	 */
	public void addSymbol(Stock stock, WatchlistDefinition wlname) {
		if (tickerObject.getSymbolTickerMode() == 1 && selectedWLNames.size() > 0) {
			if (selectedWLNames.contains(wlname) && !stockList.containsKey(stock.getSymbolKey())) {
				RealTimePriceDataContext.sendQuoteRequest(stock.getSymbol(), stock.getExchange(),stock.getContributor(), stock.getInstrumentType());
				stockList.put(stock.getSymbolKey(), stock);
			}
		}
	}

	/**
	 * Removing the key is enough to hide the stock: its queued items are dropped on the next paint
	 * by the key check.
	 */
	public void removeSymbol(Stock stock, WatchlistDefinition wlname) {
		if (tickerObject.getSymbolTickerMode() == 1 && selectedWLNames.size() > 0) {
			if (selectedWLNames.contains(wlname) && stockList.containsKey(stock.getSymbolKey())) {
				stockList.remove(stock.getSymbolKey());
			}
		}
	}
}
