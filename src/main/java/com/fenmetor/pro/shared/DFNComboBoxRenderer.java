/*
 * A list cell renderer that keeps item text at the leading edge and follows UIContext's component
 * orientation. It applies that orientation to itself when built, and to the list whenever the
 * orientation differs.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.ui.UIContext;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;

public class DFNComboBoxRenderer extends DefaultListCellRenderer {

	public DFNComboBoxRenderer() {
		super();
		this.setHorizontalAlignment(SwingConstants.LEADING);
		if (UIContext.getSharedInstance().getComponentOrientation() != null) {
            this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        }
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		try {
		    if (list.getComponentOrientation() != UIContext.getSharedInstance().getComponentOrientation()) {
		        list.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		    }
			// A NullPointerException in the orientation check or the base rendering is caught, and
			// the renderer is still returned.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		} catch (NullPointerException e){
			
		}
		// Set again after the base call, so the leading alignment holds whatever the base renderer
		// did.
		this.setHorizontalAlignment(SwingConstants.LEADING);
		return this;
	}
}
