/*
 * Applies the same text-field styling as the check-box list variant, but to the JIDE
 * CheckBoxTreeExComboBox, whose constructors accept arrays, vectors, hashtables, tree nodes or a
 * tree model. Every constructor calls initialize after super: it makes the combo editable, keeps
 * the editor out of focus, clears the editor's border and makes the Metal arrow button non-opaque.
 * It then installs TextField.border and finally makes the combo itself non-opaque. borderSent
 * remembers the last border set, so updateUI can restore it, and doLayout strips the button fill
 * and editor border after every layout.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.combobox.CheckBoxTreeExComboBox;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class DFNCheckTreeExComboBoxIntermediate extends CheckBoxTreeExComboBox {
	
    /**
     * Holds the border last passed to setBorder, which updateUI reapplies after the look-and-feel
     * resets defaults.
     */
    private Border borderSent;

	public Border getBorderSent() {
		return borderSent;
	}

	public void setBorderSent(Border borderSent) {
		this.borderSent = borderSent;
	}

	
	/**
	 * Runs after the superclass layout so that the button and editor present after this pass are
	 * restyled.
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

	@Override
	public void updateUI() {
		
		// The look-and-feel refresh may install its own border, and the remembered one is put back
		// right after.
		super.updateUI();
		setBorder(getBorderSent());
	}

	/**
	 * Scans only direct children, and keeps the last match of each type. If there is no Metal
	 * button, only the editor border is cleared.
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

	
	public DFNCheckTreeExComboBoxIntermediate() {
		initialize();
	}

	public DFNCheckTreeExComboBoxIntermediate(Object[] items) {
		super(items);
		initialize();
	}

	public DFNCheckTreeExComboBoxIntermediate(Vector<?> items) {
		super(items);
		initialize();
	}
	
	public DFNCheckTreeExComboBoxIntermediate(Hashtable<?, ?> items) {
		super(items);
		initialize();
	}
	
	public DFNCheckTreeExComboBoxIntermediate(TreeNode root) {
		super(root);
		initialize();
	}
	
	public DFNCheckTreeExComboBoxIntermediate(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		initialize();
	}
	
	public DFNCheckTreeExComboBoxIntermediate(TreeModel model) {
		super(model);
		initialize();
	}
	
	/**
	 * Opacity is cleared last, after the border and child styling, so the combo's own background
	 * is never filled.
	 */
	public void initialize(){
		this.setEditable(true);
		initUI();
		
		this.setOpaque(false);
	}

	private final void initUI(){
		
		// Keeps the editor text field from taking focus, so it displays the selection instead of
		// accepting typing.
		getEditor().getEditorComponent().setFocusable(false);

		makeTransparent(getComponents());
		
		this.setBorder(UIManager.getBorder("TextField.border"));
	}
	
	/**
	 * Runs once at construction. The button's content area is filled here but cleared again by
	 * removeArrowButton on each layout.
	 */
	public void makeTransparent(Component[] comps) {
		for (int index = 0; index < comps.length; index++) {
			if (comps[index] instanceof MetalComboBoxButton) {
				((MetalComboBoxButton) comps[index]).setOpaque(false);
				((MetalComboBoxButton) comps[index]).setContentAreaFilled(true);
			} else if (comps[index] instanceof JTextField) {
				((JTextField) comps[index]).setBorder(null);
			}
		}
		
	}

    
}
