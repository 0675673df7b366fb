/*
 * Provides a cell editor for a market time-and-sales table whose real work happens in
 * isCellEditable. A single click on the column identified as MTNS_INDI looks up the row's stock
 * and opens an announcements or news window, or offers a popup to choose when the stock has both.
 * The clicked row, column and symbol key are kept in fields, and the popup's listeners read the
 * symbol key later, when an item is chosen. A text field capped at sixteen characters backs
 * getCellEditorValue, whose result depends on editorMode, and createPopupMenu builds a menu whose
 * entries also follow that mode.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public class MarketTimeNSalesCellEditor extends AbstractCellEditor implements TableCellEditor {


	/**
	 * Holds typed input; its length is capped by the key listener attached in the constructor.
	 */
	private JTextField textField = new JTextField();
	/**
	 * Starts at 0, which matches no mode constant, so getCellEditorValue takes its default branch
	 * until this is set to one of the modes.
	 */
	private int editorMode = 0;
	/**
	 * Character limit enforced by the key listener while typing in textField.
	 */
	public static final int maxGroupNameLength = 16;

	/**
	 * Mode values shared by getCellEditorValue and createPopupMenu; MODE_BOTH selects both the
	 * news and the announcement entries.
	 */
	static final int MODE_NEWS = 1;
	static final int MODE_ANNOUNCEMENT = 2;
	static final int MODE_BOTH = 3;
	JTable table;
	int column;
	/**
	 * Row and column are overwritten from the mouse position on each mouse-driven isCellEditable
	 * call.
	 */
	int row;
    private boolean editable;
    /**
     * Symbol key of the most recently clicked row; the popup listeners read this field at
     * selection time, so a click on another cell before choosing changes which symbol they open.
     */
    public String symbolkey;
    /**
     * Reassigned from the data store context on each indicator click.
     */
    StockDataStore stockStore ;
    

	public MarketTimeNSalesCellEditor(JTable table) {
		super();
		this.table = table;
		// Drops the border so the field takes no extra space inside the cell.
		textField.setBorder(new EmptyBorder(0, 0, 0, 0));


		textField.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
				JTextField f = (JTextField) e.getComponent();
				// Backspace and delete always pass so the user can shorten the text. Any other key
				// is swallowed once the text reaches the limit: with 16 characters present, a 17th
				// key is consumed and the text stays at 16.
				if ((char) KeyEvent.VK_BACK_SPACE != e.getKeyChar() && (char) KeyEvent.VK_DELETE != e.getKeyChar() && null != f.getText() && (f.getText().length() >= maxGroupNameLength)) {
					e.consume();
					// Text that is already longer, for example 20 characters, is cut back to the
					// first 16 on the next blocked key.
					f.setText(f.getText().substring(0, maxGroupNameLength));
				}
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// nothing to do here - just override
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// nothing to do here - just override
			}
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
	                                             int row, int column) {
		return null;
	}

	@Override
	public Object getCellEditorValue() {
		// return the string from the text field as the value of the cell
		String newV = null;
		// Only news mode yields a value, the trimmed field text; the announcement, both and
		// default modes leave the result null.
		switch (editorMode) {
        case MODE_NEWS:
        	newV = textField.getText().trim();
        	break;
        case MODE_ANNOUNCEMENT:
        	break;
        case MODE_BOTH:
        	break;
        default:
        	break;
        	
		}
		
		return newV;
	}

	@Override
    public boolean isCellEditable(EventObject e) {
        try {
            if (e instanceof MouseEvent) {
                Point p = ((MouseEvent) e).getPoint();
                // Column and row are taken in view coordinates from the click point before the
                // symbol key is read for that row.
                column = table.columnAtPoint(p);
                row = table.rowAtPoint(p);
                symbolkey=(String)table.getModel().getValueAt(table.convertRowIndexToModel(row),-8);
                // This value, read through the table rather than its model, replaces the one just
                // read from the model.
                symbolkey=(String) table.getValueAt(table.rowAtPoint(p), -8);
                
                // Only a single click on the MTNS_INDI column opens anything; all other clicks
                // fall through to the return below.
                if  (((MouseEvent)e).getClickCount()==1 && (table.getColumnModel().getColumn(column).getIdentifier().equals("MTNS_INDI")))
                {
        			 stockStore =  (StockDataStore) DataStoreContext.get(3);
                    Stock stock= stockStore.get(symbolkey);
                    
                    // The three checks cover announcement only, news only, and both; a stock with
                    // neither opens nothing.
                    if(stock.isAnnouncementAvailable() && !stock.isNewsAvailable())
                    {
                        
						SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolkey),SharedMethods.getExchangeFromKey(symbolkey),SharedMethods.getContributorFromKey(symbolkey), true);
                       if(SharedMethods.getCurrentDesktop(UIContext.getSharedInstance().getCurrentScreenId())!=null){
                               Point pnt = SharedMethods.getScreenCenterPoint(UIContext.getSharedInstance().getCurrentScreenId());
                               // The window is placed 300 pixels left of and above the screen
                               // centre, so a centre of (800, 500) puts it at (500, 200). It is
                               // added only when a current desktop exists for the screen.
                               SharedMethods.getCurrentDesktop(UIContext.getSharedInstance().getCurrentScreenId()).addNewPluginContainer("ID_ANNOUNCEMENTS", pnt.x - 300, pnt.y - 300, symbolSearchObject, "");
                          }
                       
                    }
                    if(stock.isNewsAvailable() && !stock.isAnnouncementAvailable())
                    {
                        SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolkey),SharedMethods.getExchangeFromKey(symbolkey),SharedMethods.getContributorFromKey(symbolkey), true);
                        if(SharedMethods.getCurrentDesktop(UIContext.getSharedInstance().getCurrentScreenId())!=null){
                               Point pnt = SharedMethods.getScreenCenterPoint(UIContext.getSharedInstance().getCurrentScreenId());
                               SharedMethods.getCurrentDesktop(UIContext.getSharedInstance().getCurrentScreenId()).addNewPluginContainer("ID_NEWS", pnt.x - 300, pnt.y - 300, symbolSearchObject, "");
                          }
                                           	
                    }
                    if(stock.isAnnouncementAvailable() && stock.isNewsAvailable())
                    {
                        JMenuItem anouncement = new JMenuItem("Announcement");
                        JMenuItem newsItem = new JMenuItem("News");
                        JPopupMenu popup = new JPopupMenu();
                        popup.add(anouncement);
                        popup.add(newsItem);

                        // The popup is shown before its listeners are attached, which still works
                        // because the items only act on a later click.
                        popup.show(((MouseEvent)e).getComponent(), ((MouseEvent)e).getX(),
                        		((MouseEvent)e).getY());
                        // Builds the search object from the symbolkey field when the item is
                        // clicked, not when the popup was shown.
                        anouncement.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) 
                            { 
                                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolkey),SharedMethods.getExchangeFromKey(symbolkey),SharedMethods.getContributorFromKey(symbolkey), true);
                               if(SharedMethods.getCurrentDesktop(UIContext.getSharedInstance().getCurrentScreenId())!=null){
                                       Point pnt = SharedMethods.getScreenCenterPoint(UIContext.getSharedInstance().getCurrentScreenId());
                                       SharedMethods.getCurrentDesktop(UIContext.getSharedInstance().getCurrentScreenId()).addNewPluginContainer("ID_ANNOUNCEMENTS", pnt.x - 300, pnt.y - 300, symbolSearchObject, "");
                                  }
                                
                            }
                        });
                        newsItem.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) 
                            { 
                                SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolkey),SharedMethods.getExchangeFromKey(symbolkey),SharedMethods.getContributorFromKey(symbolkey), true);
                               if(SharedMethods.getCurrentDesktop(UIContext.getSharedInstance().getCurrentScreenId())!=null){
                                       Point pnt = SharedMethods.getScreenCenterPoint(UIContext.getSharedInstance().getCurrentScreenId());
                                       SharedMethods.getCurrentDesktop(UIContext.getSharedInstance().getCurrentScreenId()).addNewPluginContainer("ID_NEWS", pnt.x - 300, pnt.y - 300, symbolSearchObject, "");
                                  }
                               
                            }
                        });
                    }
                    
					
                }
            }

		} catch (Exception ex) {
			// Any exception raised here is logged and not rethrown, such as a failed cast of the
			// symbol key or a missing stock. The method then still returns the editable flag.
			DFNLogger.error(MarketTimeNSalesCellEditor.class, "Market TNS T Cell Editor", ex);
		}
        // The click handling opens windows as a side effect; the value returned is the editable
        // field, not anything derived from the click.
        return editable;
    }

	private final void onMouseEvent(Point mousePosition, MouseEvent mouseEvent) {
	}

	private final void showAnnouncement(SymbolSearchObject ssObject) 
	{
	}

	private final void showNews(SymbolSearchObject ssObject) 
	{
	}

	private final void showQuote(SymbolSearchObject ssObject) 
	{
	}

	// builds the news / announcement / quote menu for the given mode
	private final JPopupMenu createPopupMenu(TreeTableModel model, TreeTable table, Stock stock, int editorMode) {
		// Labels come from Language lookups, so the menu text follows the current language.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem menuItemAnnouncement = new JMenuItem(Language.getString("WL_ANN"));
		JMenuItem menuItemNews = new JMenuItem(Language.getString("WL_NEWS"));
		JMenuItem menuItemQuote = new JMenuItem(Language.getString("DP_PLUG_QUOTE"));

		// News and announcement modes each add their own entry before Quote; both mode adds News,
		// then Announcement, then Quote.
		switch (editorMode) {
		case MODE_NEWS:
			popup.add(menuItemNews);
			popup.add(menuItemQuote);
			break;
		case MODE_ANNOUNCEMENT:
			popup.add(menuItemAnnouncement);
			popup.add(menuItemQuote);
			break;
		case MODE_BOTH:
			popup.add(menuItemNews);
			popup.add(menuItemAnnouncement);
			popup.add(menuItemQuote);
			break;
		// An unknown mode, including 0, yields an empty popup.
		default:
			break;
		}
		// No listeners are attached to these items here, so selecting one acts only if the caller
		// adds handlers.
		return popup;

	}
}
