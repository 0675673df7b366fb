/*
 * Callback interface with one method, tabStareChanged, which receives a TabStateEvent.
 */
package com.fenmetor.prochart;

public interface TabStateListener {

	public void tabStareChanged(TabStateEvent event);
}
