/*
 * Gives access to the JTable instances a component holds, as a list.
 */
package com.fenmetor.pro.plugins;

import java.util.ArrayList;

import javax.swing.JTable;

public interface TableListProvider {
	ArrayList<JTable> getTableList();
}
