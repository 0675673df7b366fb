/*
 * Toggle button carrying one arbitrary value in its own field, read by the no-argument getter
 * rather than JComponent's keyed client properties.
 */
package com.fenmetor.prochart;

import javax.swing.JToggleButton;

public class ValueToggleButton extends JToggleButton {
	private Object clientProperty;

	public ValueToggleButton() {
	}

	public ValueToggleButton(Object value) {
		this.clientProperty = value;
	}

	public Object getClientProperty() {
		return clientProperty;
	}

	public void setClientProperty(Object clientProperty) {
		this.clientProperty = clientProperty;
	}
}
