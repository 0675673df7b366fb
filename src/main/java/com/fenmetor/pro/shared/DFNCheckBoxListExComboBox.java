/*
 * Turns the JIDE CheckBoxListExComboBox into an editable combo that is styled like a text field.
 * Each constructor calls initialize after super: it makes the combo editable, takes the editor out
 * of focus, clears the editor's border, makes the Metal arrow button non-opaque and installs the
 * look-and-feel's TextField.border. The last border passed to setBorder is kept in borderSent, so
 * updateUI can put it back after a look-and-feel refresh. Each doLayout pass clears the arrow
 * button's fill and the text field's border again.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.combobox.CheckBoxListExComboBox;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalComboBoxButton;

public class DFNCheckBoxListExComboBox extends CheckBoxListExComboBox {

	/**
	 * Holds the border most recently passed to setBorder. After construction it holds the
	 * TextField.border installed by initUI.
	 */
	private Border borderSent;

	public Border getBorderSent() {
		return borderSent;
	}

	public void setBorderSent(Border borderSent) {
		this.borderSent = borderSent;
	}

	
	/**
	 * Runs after the superclass has placed its children, so the styling reaches whatever button
	 * and editor exist after each layout.
	 */
	public void doLayout() {
		super.doLayout();
		removeArrowButton();
	}
	
	@Override
	public void setBorder(Border border) {
		super.setBorder(border);
		setBorderSent(border);
	}

	/**
	 * super.updateUI installs look-and-feel defaults that can replace the border. Reapplying
	 * borderSent keeps the last border that was set explicitly.
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		setBorder(getBorderSent());
	}

	/**
	 * Only the last MetalComboBoxButton and the last JTextField among the direct children are
	 * changed. Under a non-Metal look-and-feel, no button matches and only the text field is
	 * changed.
	 */
	private final void removeArrowButton(){
		Component[] comps = getComponents();
		Component arrowButton = null;
		Component texfield = null;

		for (int index = 0; index < comps.length; index++) {
			if (comps[index] instanceof MetalComboBoxButton) {
				arrowButton = comps[index];
			}
			if (comps[index] instanceof JTextField) {
				texfield = comps[index];
			}
		}
		if (arrowButton != null) {
			((MetalComboBoxButton) arrowButton).setContentAreaFilled(false);
			((MetalComboBoxButton) arrowButton).repaint();
		}
		if (texfield != null) {
			((JTextField) texfield).setBorder(null);
		}
	}

	public DFNCheckBoxListExComboBox() {
		initialize();
	}

	public DFNCheckBoxListExComboBox(Object[] items) {
		super(items);
		initialize();
	}

	public DFNCheckBoxListExComboBox(Vector<?> items) {
		super(items);
		initialize();
	}
	
	public DFNCheckBoxListExComboBox(ComboBoxModel model) {
		super(model);
		initialize();
	}
	
	public DFNCheckBoxListExComboBox(Object[] items, Class<?> valueClass) {
		super(items, valueClass);
		initialize();
	}

	public DFNCheckBoxListExComboBox(Vector<?> items, Class<?> valueClass) {
		super(items, valueClass);
		initialize();
	}

	public DFNCheckBoxListExComboBox(ComboBoxModel model, Class<?> valueClass) {
		super(model, valueClass);
		initialize();
	}

	
	/**
	 * setEditable must come before initUI, because the editor text field is a child of the combo
	 * only while it is editable, and makeTransparent only scans the current children.
	 */
	public void initialize(){
		this.setEditable(true);
		initUI();
	}

	/**
	 * The button keeps its content area filled here, but the next doLayout clears it again through
	 * removeArrowButton.
	 */
	public void makeTransparent(Component[] comps){
		for (int index = 0; index < comps.length; index++) {
			if (comps[index] instanceof MetalComboBoxButton) {
				((MetalComboBoxButton) comps[index]).setOpaque(false);
				((MetalComboBoxButton) comps[index]).setContentAreaFilled(true);
			} else if (comps[index] instanceof JTextField) {
				((JTextField) comps[index]).setBorder(null);
			}
		}
	}

	private final void initUI(){
		
		// The editor text field can't take keyboard focus, so it shows the selection rather than
		// taking typed input.
		getEditor().getEditorComponent().setFocusable(false);
		
		makeTransparent(getComponents());
		
		this.setBorder(UIManager.getBorder("TextField.border"));
	}
}
