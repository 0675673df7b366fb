/*
 * Only keeps a final reference to the plugin given at construction.
 */
package com.fenmetor.sectoroverview;

class Lock {

	final SectorOverviewPlugin plugin;

	Lock(SectorOverviewPlugin plugin) {
		this.plugin = plugin;
	}

}
