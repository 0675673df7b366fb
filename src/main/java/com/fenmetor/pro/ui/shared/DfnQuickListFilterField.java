/*
 * Reduces a JIDE list filter field to a bare text box: both constructors run createUI, which sets
 * a localized search hint, clears borders and the icon, removes the button and label, and
 * refreshes the UI. setBorders can be called later to clear the border of every remaining direct
 * child component.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.list.QuickListFilterField;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.ListModel;

public class DfnQuickListFilterField extends QuickListFilterField {
	
	public DfnQuickListFilterField() {
		super();
		createUI();
	}
	
	public DfnQuickListFilterField(ListModel model) {
		super(model);
		createUI();
	}

	public void createUI() {
		this.setHintText(" "+Language.getString("SEARCH")+"...");
		this.getTextField().setAlignmentX(Component.CENTER_ALIGNMENT);
		this.setOpaque(false);
		this._hintLabel.setForeground(Theme.getColor("foregroundColor"));
		this.getTextField().setBorder(BorderFactory.createEmptyBorder());
		this.setIcon(null);
		this.setBorder(BorderFactory.createEmptyBorder());
		// These removals leave the text field as the visible part of the component.
		this.remove(this.getButton());
		this.remove(this.getLabel());
		updateUI();
	}
	
	public void setBorders(){
		for(Component comp:this.getComponents()){
			if (comp instanceof JComponent)
			{
				((JComponent)comp).setBorder(BorderFactory.createEmptyBorder());
			}
		}
	}
}
