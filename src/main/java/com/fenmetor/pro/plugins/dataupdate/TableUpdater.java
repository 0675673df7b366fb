/*
 * Runs an endless loop that, on each pass, walks the registered holders and queues an updateTable
 * call on the Swing event thread for each table whose plugin is active on root and either showing
 * or in preview mode. Holders are keyed by their table, so adding a second holder for the same
 * table replaces the first. If an exception escapes a pass, it is logged, and the loop waits one
 * second and carries on.
 */
package com.fenmetor.pro.plugins.dataupdate;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/**
 * Periodically updates the registered tables of plugins that are showing.
 */
public class TableUpdater extends AbstractUpdator implements Runnable {

	/** The interval between updates in milliseconds */
	private long intervalMillis;
	private long extraDelay;
	int count = 0;
	private AbstractPlugin currentPlugin;

	private ConcurrentHashMap<UpdatableTable, PluginTableHolder> tables;

	public TableUpdater(long interval) {
		intervalMillis = interval;
		tables = new ConcurrentHashMap<UpdatableTable, PluginTableHolder>();
	}

	public void add(PluginTableHolder plugTable) {
		tables.put(plugTable.getTable(), plugTable);
	}

	public boolean remove(UpdatableTable table) {
		return tables.remove(table) != null;
	}

	public boolean contains(UpdatableTable table) {
		return !(tables.isEmpty()) && tables.containsKey(table);
	}

	public void run() {
		DFNLogger.log(TableUpdater.class, "TableUpdater started with  " + intervalMillis
				+ " millisecond interval");
		while (true) {
			try {
				// The concurrent map's enumeration tolerates tables being added or removed by
				// other threads during the walk.
				Enumeration<PluginTableHolder> enumValues = tables.elements();
				while (enumValues.hasMoreElements()) {
					final PluginTableHolder holder = enumValues.nextElement();
					this.currentPlugin = holder.getPlugin();
					if (this.currentPlugin.isActiveOnRoot()) {
						this.currentPlugin.getParentContainer();
						if ((this.currentPlugin.isShowing()) || this.currentPlugin.isPreviewModeActivated()) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									holder.getTable().updateTable();
								}
							});
						}
					}
					Thread.yield();
				}
				// An empty map lengthens the wait: with a 1000 ms interval and no tables, the loop
				// sleeps 3000 ms.
				extraDelay = (tables.isEmpty()) ? 2000 : 0;
				pause(intervalMillis + extraDelay);
			} catch (Exception e) {
				DFNLogger.error(TableUpdater.class, "Table updator thread ", e);
				pause(1000);
			}
		}
	}

	private final void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public int size() {
		return tables.size();
	}
}
