/*
 * Serves broadcast messages to a table, taking its rows from the shared BroadcastMessageStore on
 * every call instead of from the list given to the constructor. getValueAt maps each column to a
 * value by the column's field map ID. The special column -1 returns the whole message object,
 * which the panel's double-click handler uses.
 */
package com.fenmetor.broadcastmessage;

import com.fenmetor.pro.datastore.BroadcastMessage;
import com.fenmetor.pro.datastore.BroadcastMessageStore;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;
import java.util.List;

public class BroadcastMessageTableModel extends DfnTableModel {

	private ArrayList<BroadcastMessage> messages;
	/**
	 * Set only by the two-argument constructor, and needed for the column lookup in getValueAt.
	 */
	private DfnTableObject tableObject;

	public BroadcastMessageTableModel() {
		super();
	}

	public BroadcastMessageTableModel(DfnTableObject tableObject, List<? extends DataObjectInterface> dataList) {
		super(tableObject, dataList);
		// The passed list must really be an ArrayList, or the cast throws ClassCastException.
		this.messages = (ArrayList<BroadcastMessage>) dataList;
		this.tableObject = tableObject;
	}

	public BroadcastMessageTableModel(DfnTableObject tableObject) {
		super(tableObject);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A row index at or past the store's current size yields null instead of an exception.
		if (getDataList().size() <= rowIndex) {
			return null;
		}

		DataObjectInterface message = getDataList().get(rowIndex);

		if (message instanceof BroadcastMessage) {
			if (columnIndex >= 0) {
				// The column's field map ID selects the value: 349 gives the raw message
				// date-time, 351 gives the title passed through Language.getNativeString, and any
				// other ID is left to the base model.
				int filedMapID = tableObject.getColumns()[columnIndex].getFiledMapID();
				switch (filedMapID) {
				case 349:
					return ((BroadcastMessage) message).getMessageDateTime();
				case 351:
					return Language.getNativeString(((BroadcastMessage) message).getTitle());
				default:
					return super.getValueAt(rowIndex, columnIndex);
				}
			} else {
				// Only -1 returns the message itself; other negative indices fall through to the
				// base model.
				switch (columnIndex) {
				case -1:
					return message;
				}
			}
		}

		return super.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public List<? extends DataObjectInterface> getDataList() {
		return BroadcastMessageStore.getSharedInstance().getBroadCastMessages();
	}

	@Override
	public int getRowCount() {
		try {
			return getDataList().size();
		} catch (Exception e) {
			return 0;
		}
	}
}
