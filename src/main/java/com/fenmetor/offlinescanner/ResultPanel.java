/*
 * Swing panel that shows one scan result as a table inside a tab. The constructor stores the
 * result and the tabbed pane, then builds the table. The table layout is looked up by the
 * scanner's table id, and its model reads the result's record list. The table menu gets an extra
 * item that closes a tab; fireSymbolAdded must be called after records are added for the view to
 * refresh.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.TWMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class ResultPanel extends JPanel  {

	private DfnTableObject      tableObject;
	private ResultTable      table;
	private DfnTableModel           model;
	private ResultObject            resultObject;
	private TableMenuComponent  tableMenuComponent;
	DfnTabbedPane              tabbedPane;
	
	public ResultPanel(ResultObject resultObject,DfnTabbedPane tabbedpane) {
		this.resultObject = resultObject;
		this.tabbedPane = tabbedpane;
		init();
	}
	
	
	private final void init(){
		// A single cell of 100% by 100%, so the table fills the whole panel.
		this.setLayout(new FlexGridLayout(new String[]{"100%"}, 
								          new String[]{"100%"}));

		createTable();
		
	}
	
	 
	private final void createTable(){
		this.tableObject = FileSystemManager.getSharedInstance().
		                   getDfnTableObject(this.resultObject.getScannerID().getTableObjectId());
		this.model = new ResultTableModel(tableObject, this.resultObject.getDataList());
		this.table = new ResultTable(tableObject, model,null,true);
		this.table.setShowTableMenuToolBar(true);
		this.table.setShowTableMenuComponent(true);
		this.tableMenuComponent = table.getTableMenuComponent(TableMenuComponent.InvokeMenuType.NONE);
		final JMenuItem mnuClose     = new TWMenuItem(Language.getString("OS_CLOSE_TAB"));
    	mnuClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// closes the currently selected result tab
				int index = tabbedPane.getSelectedIndex();
				tabbedPane.removeTabAt(index);
			}
		});
    	this.tableMenuComponent.addCustomMenuItem(mnuClose);
		this.add(this.table);
	}


	public ResultTable getTable() {
		return table;
	}
	
	/**
	 * The model reads the shared record list directly, so this only tells the table to read it
	 * again.
	 */
	public void fireSymbolAdded(){
		this.model.fireTableDataChanged();
	}
}
