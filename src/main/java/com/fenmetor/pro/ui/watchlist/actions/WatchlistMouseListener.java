/*
 * Handles mouse input on the watchlist table. While the auto-scroll setting is off, press, drag,
 * enter and exit events toggle the mediator's dragging and row-selecting flags; a release always
 * clears them. A right press keeps or replaces the row selection under the pointer. A left release
 * drops the selection when it lands outside any row, and a double-click on a single stock row
 * opens a window chosen by the clicked column header. The table, panel and model are taken from
 * the mediator and re-read on each release.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.WatchlistTableModel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.Row;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class WatchlistMouseListener extends MouseAdapter {

	/**
	 * Side strings passed to the order window's reload: the ask columns use BUY and the bid
	 * columns use SELL.
	 */
	private static String buySide = "BUY";
	private static String sellSide = "SELL";
	/**
	 * Cached references. Only the model is set by the constructor; table and panel stay null until
	 * the first right press or the first release fills them.
	 */
	private WatchlistTableModel watchlistModel;
	private WatchlistMediator watchlist;
	private WatchlistTable table;
	private WatchlistPanel watchlistPanel;

	public WatchlistMouseListener(WatchlistMediator watchlist) {
		this.watchlistModel = watchlist.getWatchlistModel();
		this.watchlist = watchlist;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// Autoscroll stays on only while a button is held; mouseReleased switches it off again.
		watchlist.getWatchlistTable().setAutoscrolls(true);
		
		// These flags are raised only when the auto-scroll setting is off, but mouseReleased
		// clears them in every case.
		if (!Settings.isAUTO_SCROLL_ENABLED()) {
			watchlist.setDragging(true);
			watchlist.setRowSelecting(true);
		}

		
		// On a right press, a pointer already over one of the selected rows leaves a multi-row
		// selection intact; otherwise the selection is replaced by the single row under the
		// pointer.
		if (event.getButton() == MouseEvent.BUTTON3) {
			boolean onSelectedRow = false;
			Point point = new Point(event.getX(), event.getY());
			table = watchlist.getWatchlistTable();
			int mouseRowLoc = table.rowAtPoint(point);
			int[] selectRow = table.getSelectedRows();
			for (int x=0; x < selectRow.length; x++) {
				if (mouseRowLoc == selectRow[x]) {
					onSelectedRow = true;
					break;
				}
			}
			if (!onSelectedRow) {
				table.setRowSelectionInterval(mouseRowLoc, mouseRowLoc);
			}
		}
		
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		if (!Settings.isAUTO_SCROLL_ENABLED()) {
			watchlist.setDragging(true);
			watchlist.setRowSelecting(true);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (!Settings.isAUTO_SCROLL_ENABLED()) {
			// Leaving the table ends dragging but leaves the row-selecting flag as it was.
			watchlist.setDragging(false);
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		if (!Settings.isAUTO_SCROLL_ENABLED()) {
			// Masking the modifiers yields either 0 or BUTTON1_DOWN_MASK itself (1024), so this
			// tests whether the left button is still held as the pointer re-enters the table.
			if ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == 1024) {
				watchlist.setDragging(true);
			} else {
				watchlist.setDragging(false);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		// All three flags and autoscroll are reset for any button, before the left-button checks
		// below.
		watchlist.getWatchlistTable().setAutoscrolls(false);
		
		watchlist.setDragging(false);
		watchlist.setGestureDragging(false);
		watchlist.setRowSelecting(false);
		
		// Re-read from the mediator so the later steps work on its current table, panel and model.
		table = watchlist.getWatchlistTable();
		watchlistPanel = watchlist.getWatchlistPanel();
		watchlistModel = watchlist.getWatchlistModel();

		if (event.getButton() == MouseEvent.BUTTON1) {
			if (!Settings.isAUTO_SCROLL_ENABLED()) {
				// The screen location is converted into the table's coordinate space, so the row
				// and column lookups below use table coordinates.
				Point p = new Point((int) event.getLocationOnScreen().getX(), (int) event.getLocationOnScreen().getY());
				SwingUtilities.convertPointFromScreen(p, table);
				// A release that does not land on a row drops the selection before the single-row
				// check runs.
				clearSelectionOutside(p, table);
				
				// The outer test casts the selected row before the instanceof check below. The
				// branch runs only when exactly one row is selected and it holds a stock.
				if (table.getSelectedRowCount() == 1 && ((WatchlistRow) table.getRowAt(table.getSelectedRow())).isStock()) {
					Row row = watchlist.getWatchlistTable().getRowAt(watchlist.getWatchlistTable().getSelectedRow());
					if (row instanceof WatchlistRow) {
						if (((WatchlistRow) row).isStock()) {

							// Selection and rapid-order-entry notifications fire on every
							// single-row left release, not only on double-clicks.
							watchlist.getWatchlistPanel().fireRowSelected();
							watchlist.getWatchlistPanel().fireForRapidOrderEntry(p);
							Stock stock = ((WatchlistRow) row).getStock();
							SymbolSearchObject symbol = new SymbolSearchObject(stock.getContributor(), stock.getExchange(),stock.getSymbol(), stock.getInstrumentType(), stock.getSector(),stock.getShortDescription(), stock.getDescription());
							
							symbol.setDecimalCount(stock.getDecimalPlaces());
							// The header value is the localized display text, so it is compared
							// with Language.getString results. The identifier is compared with the
							// workspace settings' watchlist column ID.
							String columnName = (String) table.getColumnModel().getColumn(watchlist.getWatchlistTable().columnAtPoint(p)).getHeaderValue();
							
							//for workspace
							String identifier = (String) table.getColumnModel().getColumn(watchlist.getWatchlistTable().columnAtPoint(p)).getIdentifier();
							
							// Opens a window only on a double-click, and never while the shared
							// workspace is read-only.
							if (event.getClickCount() == 2  && !SharedMethods.isReadOnlySharedWorkspace()) {

								Exchange exchange = ExchangeStore.getSharedInstance().getExchange(stock.getExchange());
								AbstractPlugin opendPlugin = null;
								// Best bid and ask columns on a non-delayed exchange: with trading
								// disabled, the depth-by-price window opens if the user has that
								// window type for the exchange and the stock's asset class is
								// allowed. Otherwise the detail quote opens.
								if (((columnName.equals(Language.getString("WL_BEST_BID"))) || (columnName.equals(Language.getString("WL_BEST_BID_QTY"))) || (columnName.equals(Language.getString("WL_BEST_ASK"))) || (columnName.equals(Language.getString("WL_BEST_ASK_QTY")))) && !exchange.isDelayed()) {
									if (!Settings.isIsTradingEnable()) {
										try {
											AbstractPlugin depthPlugIn = PluginContext.getPluginContext().getPlugin("ID_DEPTH_BYPRICE_ORDER");
											AssetClass assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(stock.getInstrumentType());
											if ((ProUser.getSharedInstance().isExchangeWindowTypeAvailable(stock.getExchange(), depthPlugIn.getWindowTypeID()) && depthPlugIn.isAssertClassAvailable(assetClass.getAssetClassId()))) {
												opendPlugin = watchlistPanel.openNewPluginWindow("ID_DEPTH_BYPRICE_ORDER", symbol, watchlistPanel.isDetached);
											} else {
												opendPlugin = watchlistPanel.openNewPluginWindow("ID_DETAIL_QUOTE", symbol, watchlistPanel.isDetached);
											}
										} catch (Exception e) {
											DFNLogger.error(WatchlistMouseListener.class, "error while loading plugin", e);
										}
									} else {
										// With trading enabled, the bid columns open the sell
										// order window and the ask columns open the buy order
										// window, each reloaded with its side and the symbol.
										if (columnName.equals(Language.getString("WL_BEST_BID")) || (columnName.equals(Language.getString("WL_BEST_BID_QTY")))) {
											opendPlugin = watchlistPanel.openNewPluginWindow("ID_SELL_ORDER_WINDOW", null);
											opendPlugin.reload(sellSide, symbol);
										} else if (columnName.equals(Language.getString("WL_BEST_ASK")) || (columnName.equals(Language.getString("WL_BEST_ASK_QTY")))) {
											opendPlugin = watchlistPanel.openNewPluginWindow("ID_BUY_ORDER_WINDOW", null);
											opendPlugin.reload(buySide, symbol);
										}
									}
								} else if ((columnName.equals(Language.getString("WL_LAST_TRADED_PRICE")) || (columnName.equals(Language.getString("WL_LAST_QTY")))) && !exchange.isDelayed()) {
									try {
										AbstractPlugin timeAndSalesPlugIn = PluginContext.getPluginContext().getPlugin("ID_TIME_AND_SALES");
										AssetClass assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(stock.getInstrumentType());
										if ((ProUser.getSharedInstance().isExchangeWindowTypeAvailable(stock.getExchange(), timeAndSalesPlugIn.getWindowTypeID()) && timeAndSalesPlugIn.isAssertClassAvailable(assetClass.getAssetClassId()))) {
											opendPlugin = watchlistPanel.openNewPluginWindow("ID_TIME_AND_SALES", symbol, watchlistPanel.isDetached);
										} else {
											opendPlugin = watchlistPanel.openNewPluginWindow("ID_DETAIL_QUOTE", symbol, watchlistPanel.isDetached);
										}
									} catch (Exception e) {
										DFNLogger.error(WatchlistMouseListener.class, "error while loading plugin", e);
									}
								} else if (columnName.equals(Language.getString("WL_PCT_CASH_MAP")) || columnName.equals(Language.getString("WL_CASH_FLOW_INDEX")) || columnName.equals(Language.getString("WL_CASH_OUT_TURNOVER")) || columnName.equals(Language.getString("WL_CASH_IN_TURNOVER"))) {
									try {
										opendPlugin = watchlistPanel.openNewPluginWindow("ID_CASH_FLOW_DQ", symbol, watchlistPanel.isDetached);
									} catch (Exception e) {
										DFNLogger.error(WatchlistMouseListener.class, "error while loading plugin", e);
									}
								} else if (columnName.equals(Language.getString("WL_OHLC_MAP"))) {
									try {
										opendPlugin = watchlistPanel.openNewPluginWindow("ID_CHART", symbol, watchlistPanel.isDetached);
									} catch (Exception e) {
										DFNLogger.error(WatchlistMouseListener.class, "error while loading plugin", e);
									}
								} else if (columnName.equals(Language.getString("WL_INDC_TECH_SCORE")) || columnName.equals(Language.getString("WL_TEC_SCORE_MAP"))) {
									try {
										opendPlugin = watchlistPanel.openNewPluginWindow("ID_DESCRIPTION_PAGE", symbol, watchlistPanel.isDetached);
										opendPlugin.reload(2);
									} catch (Exception e) {
										DFNLogger.error(WatchlistMouseListener.class, "error while loading plugin", e);
									}
								} else if (!identifier.equals(WorkspaceContext.getWorkspaceSettingsObject().getWlColumnID()) && !columnName.equals(Language.getString("WL_SHORT_DESCRIPTION"))) {
									try {
										opendPlugin = watchlistPanel.openNewPluginWindow("ID_DETAIL_QUOTE", symbol, watchlistPanel.isDetached);
									} catch (Exception e) {
										DFNLogger.error(WatchlistMouseListener.class, "error while loading plugin", e);
									}
								} else if (columnName.equals(Language.getString("WL_SHORT_DESCRIPTION"))) {
									AbstractPlugin pluginDescription = PluginContext.getPluginContext().getPlugin("ID_DESCRIPTION_PAGE");
									if (FeatureRegistry.getSharedInstance().isFeatureEnable(stock.getExchange(), pluginDescription.getFeatureTypeID())) {
										opendPlugin = watchlistPanel.openNewPluginWindow("ID_DESCRIPTION_PAGE", symbol, watchlistPanel.isDetached);
									}else{
										opendPlugin = watchlistPanel.openNewPluginWindow("ID_DETAIL_QUOTE", symbol, watchlistPanel.isDetached);
									}
								}
								// opendPlugin stays null when no branch matched or a caught
								// exception interrupted the opening, so only windows that actually
								// opened are tagged for analytics.
								if (opendPlugin != null) {
									GoogleAnalyticsUpdater.getSharedInstance().addTag(opendPlugin.getPluginName());
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns early when the point is over an existing row. Otherwise it removes every selected
	 * row from the selection one by one, and logs any exception instead of propagating it.
	 */
	private final void clearSelectionOutside(Point localPoint, WatchlistTable table ){
		try {
			int mouseRowLoc = table.rowAtPoint(localPoint);
			// rowAtPoint gives -1 when the point is below or outside all rows, which skips the
			// early return.
			if (mouseRowLoc > -1) {
				if (table.getRowAt(mouseRowLoc) != null) {
					return;
				}
			}
			int[] selectRow = table.getSelectedRows();
			if (selectRow == null) {
				return;
			}
			// Iterates the index array taken before the loop, so the removals do not change which
			// indices are visited.
			for (int row : selectRow) {
				table.removeSelectedRow(table.getRowAt(row));
			}
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "", e);
		}
	}
}
