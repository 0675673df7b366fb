/*
 * Shows the broadcast messages in a refreshable table panel and opens a popup window for the
 * message the user double-clicks. setStatus must run first: it registers the panel for theme
 * changes, builds the table in createUI, and registers that table for refresh every five seconds.
 * A left double-click reads the selected row's message object from the model and passes its title,
 * date-time and body to the popup plugin's reload. closePlugin undoes the theme registration.
 */
package com.fenmetor.broadcastmessage;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.BroadcastMessage;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class BroadCastMessageUI extends AbstractPlugin implements Themeable {

	/**
	 * Built in createUI, so it stays null until setStatus has run.
	 */
	DfnTable table;
	DfnTableObject tableObject;
	/**
	 * Inside the anonymous mouse listener, `this` means the listener itself, so this field lets
	 * the handler reach the plugin to open the popup window.
	 */
	AbstractPlugin owner = this;
	/**
	 * Refers to the most recently opened popup; each double-click replaces it.
	 */
	AbstractPlugin popupPlugin;

	public BroadCastMessageUI() {
		super();
	}

	@Override
	public void setStatus(Object[] status) {
		Theme.getSharedInstance().registerComponent(this);
		createUI();
		// Must come after createUI, because the table does not exist before that.
		addUpdatableTable(Constants.ThreadTypes.FIVE_SECONDS, table);
	}

	@Override
	public AbstractPlugin createFreshCopy(String id, String dataSeries) {
		BroadCastMessageUI bcMsgUI = new BroadCastMessageUI();
		bcMsgUI.setBeans(getPluginBean(), getConfigBean());
		bcMsgUI.getPluginBean().setPluginID(id);
		return bcMsgUI;
	}

	public void createUI() {

		tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("BROADCAST_MESSAGE");

		// The empty list only satisfies the constructor; the model reads its rows from the message
		// store through getDataList.
		table = new DfnTable(tableObject, new BroadcastMessageTableModel(tableObject, new ArrayList<>()), null, true);
		table.setParentPlugin(this);
		table.setShowTableMenuToolBar(true);
		table.setShowTableMenuComponent(true);
		table.setEnableRightClickRowSelection(true);
		table.setParentPlugin(this);
		table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTable().setRowSelectionAllowed(true);
		((SortableTable) table.getTable()).sortColumn(0, true, false);
		((SortableTableModel) table.getTable().getModel()).setSortable(false);
		table.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Reacts only to a left-button double-click; single clicks and other buttons do
				// nothing.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					int row = table.getTable().getSelectedRow();
					// Column -1 makes BroadcastMessageTableModel return the whole BroadcastMessage
					// rather than a cell value.
					BroadcastMessage bcMessage = (BroadcastMessage) table.getTable().getModel().getValueAt(row, -1);
					popupPlugin = owner.openNewPluginWindow("ID_BROADCAST_POPUP", null);
					// Arguments follow the order the popup's reload reads them: title, date-time
					// (parsed there as a long), body.
					popupPlugin.reload(bcMessage.getTitle(), bcMessage.getMessageDateTime(), bcMessage.getBody());
				}
			}
		});
		// Hides the header menu and the Excel-link, decimal and column-settings options in the
		// toolbar.
		table.setShowTableHeaderMenuComponent(false);
		table.getTableMenuToolBar().setLinkToExcelEnabled(false);
		table.getTableMenuToolBar().setDecimalSettingsEnabled(false);
		table.getTableMenuToolBar().setColumnSettingsEnabled(false);
		this.setLayout(new BorderLayout(0, 0));
		this.add(BorderLayout.CENTER, table);

	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/broadcast_msg.png");
	}

	@Override
	public int getComponentWidth() {
		return 550;
	}

	@Override
	public int getComponentHeight() {
		return 300;
	}

	@Override
	public Object[] getStatus(StatusInvokeType type) {
		return new Object[0];
	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {

	}

	@Override
	public void applyTheme() {
		try {
			// Errors from re-theming the component tree are logged instead of being passed to the
			// caller.
			SwingUtilities.updateComponentTreeUI(this);
			super.applyTheme();
		} catch (Exception ex) {
			DFNLogger.error(BroadCastMessageUI.class, "applyTheme() error", ex);
		}

	}

	@Override
	public boolean closePlugin() {
		// Stops theme callbacks to this plugin before the base class closes it.
		Theme.getSharedInstance().unRegisterComponent(this);
		return super.closePlugin();
	}

}
