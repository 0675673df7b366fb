package com.fenmetor.pro.plugins.dataupdate;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants.ThreadTypes;

import java.util.ArrayList;

public class PluginTableHolder extends AbstractUpdatableObject {

	private AbstractPlugin plugin;
	private UpdatableTable table;

	public PluginTableHolder(AbstractPlugin plugin, UpdatableTable table) {
		this.plugin = plugin;
		this.table = table;
	}

	/**
	 * Gets plugin property
	 * 
	 * @return The plugin.
	 */
	public AbstractPlugin getPlugin() {
		return plugin;
	}

	/**
	 * Sets plugin property
	 * 
	 * @param pPlugin The plugin to set.
	 */
	public void setPlugin(AbstractPlugin pPlugin) {
		this.plugin = pPlugin;
	}

	/**
	 * Gets table property
	 * 
	 * @return The table.
	 */
	public UpdatableTable getTable() {
		return table;
	}

	/**
	 * Sets table property
	 * 
	 * @param pTable The table to set.
	 */
	public void setTable(UpdatableTable pTable) {
		this.table = pTable;
	}
	
	public ArrayList<UpdatableTable> getUpdatableTables() {
		// Returns the plugin's tables for the ONE_SECOND thread type; the cast assumes the stored
		// value is an ArrayList of UpdatableTable, and null is returned when that type has no
		// entry.
		return plugin.getUpdatableTables().get(ThreadTypes.ONE_SECOND);		
	}

	public ArrayList<UpdatableTable> getUpdatableTables(ThreadTypes type) {
		// Same lookup as above for any thread type; throws NullPointerException if no plugin is
		// set.
		return plugin.getUpdatableTables().get(type);		
	}
}
