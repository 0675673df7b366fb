/*
 * Shows every symbol of one exchange in a full-market table whose columns come from a table
 * definition object. The constructor builds the table at once from the shared definition, and
 * setTableObject stores a caller's definition and builds again. buildTable creates the model, has
 * it load the symbol list, gives each column a renderer and width, and registers the table with
 * the owning plugin for one-second refreshes that re-read the model. getStatus reports the table's
 * settings as one string.
 */
package com.fenmetor.theoreticalopen.fullmarket;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class FullMarketPanel extends JPanel {
	AbstractPlugin plugin;
	private String exchange = "TDWL";
	DfnTable table;
	private DfnTableObject tableObject;
	private FullMarketTableModel model;

	// constructor
	public FullMarketPanel(AbstractPlugin plPlugin) {
		plugin = plPlugin;
		initLayout();
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	private final void initLayout() {
		setLayout(new FlexGridLayout(new String[] { "100%" }, new String[] { "100%" }));
		buildTable();
		add(table);
	}

	private final void buildTable() {
		setLayout(new BorderLayout());
		// a table object given through setTableObject is used as is, except in mode 0
		if (!useGivenTableObject && tableObjectMode != 0) tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("TO_FULL_MARKET_TABLE");
		model = new FullMarketTableModel(tableObject);
		// The exchange must be set before setSymbolList, which looks up the symbols of the model's
		// exchange.
		model.setExchange(exchange);
		model.setSymbolList();
		table = new DfnTable(tableObject, model, null, true);
		JideTable jtable = table.getTable();

		int columnCount = jtable.getColumnModel().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			String columnId = (String) jtable.getColumnModel().getColumn(i).getIdentifier();
			// The two change columns get the signed-colour renderer; every other column takes the
			// renderer named by its definition at the same index i, so the column model's order
			// must match the definition's order here.
			if (columnId.equals("TO_CHANGE_PER") || columnId.equals("TO_CHANGE")) {
				jtable.getColumnModel().getColumn(i).setCellRenderer(FullMarketRenderer.getSharedInstance());
			} else {
				jtable.getColumnModel().getColumn(i).setCellRenderer(DfnRenderingManger.getDfnRenderer(tableObject.getColumns()[i].getRenderingId()));
			}
			// A minimum width of 0 lets the user shrink a column fully; with auto-resize off, each
			// column keeps its defined preferred width and the scroll pane scrolls sideways.
			jtable.getColumnModel().getColumn(i).setMinWidth(0);
			jtable.getColumnModel().getColumn(i).setPreferredWidth(tableObject.getColumns()[i].getColumnSize());
		}
		table.setShowTableMenuToolBar(true);
		table.setShowTableMenuComponent(true);
		table.setEnableRightClickRowSelection(true);
		table.setMinimumSize(new Dimension(50, 0));
		table.setAutoscrolls(false);
		table.getTable().setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
		table.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getScrollPane().setPreferredSize(new Dimension(0, 0));
		table.setPreferredSize(new Dimension(0, 0));
		table.setParentPlugin(plugin);
		table.sortColumn("SYMBOL", true, true);
		table.updateTable();
		// Registered under the one-second thread type so the plugin can refresh the table; the
		// model reads stock data at each cell read, so a refresh shows current values.
		plugin.addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, table);
	}

	private boolean useGivenTableObject = false;
	private int tableObjectMode = -1;

	public void setTableObject(DfnTableObject tableObject, int mode) {
		this.tableObject = tableObject;
		useGivenTableObject = true;
		tableObjectMode = mode;
		initLayout();
	}

	public String[] getStatus() {
		TableStatus status = new TableStatus(this);
		status.setTableString(table.getGsonString());
		return new String[] { status.getTableString() };
	}
}
