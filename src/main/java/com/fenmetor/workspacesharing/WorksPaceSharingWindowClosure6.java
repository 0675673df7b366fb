package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Reloads the shared-user list whenever a different own workspace is picked in the combo box.
 */
class WorksPaceSharingWindowClosure6 implements ItemListener{
	
	final WorksPaceSharingWindow window;
	
	WorksPaceSharingWindowClosure6(WorksPaceSharingWindow window){
		this.window = window;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		  
		  // A selection change fires both DESELECTED and SELECTED events, so filtering on SELECTED
		  // reloads exactly once per change, using the new item's key.
		  if(e.getStateChange() == ItemEvent.SELECTED)
		  {
			  KeyValue keyValue = (KeyValue)e.getItem();
			  WorksPaceSharingWindow.reloadSharedUsers(window, (String)keyValue.getKey());   
		  }

		
	}

}
