/*
 * Reduces a JIDE tree filter field to a bare text box, as the list version does, and also opens or
 * closes the tree as the user types. createUI registers this object as a key listener on its own
 * text field; on each key release the current text decides whether all rows expand (text present)
 * or collapse (empty). setTree must be called before typing, because jTree is only assigned there
 * and the expand and collapse loops read it.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

public class DfnQuickTreeFilterField extends QuickTreeFilterField implements Themeable,KeyListener {
	private JTree jTree;
	private String text;
	public DfnQuickTreeFilterField() {
		super();
		createUI();
	}
	
	public DfnQuickTreeFilterField(TreeModel model) {
		super(model);
		createUI();
	}
	
	public void createUI(){
	this.setHintText(" "+Language.getString("SEARCH")+"...");
	this.getTextField().setAlignmentX(Component.CENTER_ALIGNMENT);
	this.setOpaque(false);
	this._hintLabel.setForeground(Theme.getColor("foregroundColor"));
	this.getTextField().setBorder(BorderFactory.createEmptyBorder());
	this.setIcon(null);
	this.setBorder(BorderFactory.createEmptyBorder());
	this.remove(this.getButton());
	this.remove(this.getLabel());
	this.getTextField().addKeyListener(this);
	updateUI();
	}
	
	  /**
	   * Reinstalling the UI delegates can bring back default borders, so they are cleared again
	   * afterwards.
	   */
	  public void applyTheme() {
	    SwingUtilities.updateComponentTreeUI(this);
	    this.getTextField().setBorder(BorderFactory.createEmptyBorder());
	    this.setBorder(BorderFactory.createEmptyBorder());	
	  }

	@Override
	public void setTree(JTree tree) {
		super.setTree(tree);
		this.jTree = tree;
	}
	
	public void keyTyped(KeyEvent e) {	}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {
		treeExpanding(getTextField().getText());
	}
	
	protected void treeExpanding(String text) {
		
		if(!SharedMethods.isNullOrEmptyString(text))
		{
			expandAll ();
		}
		else {
			collapseAll ();
		}
	}
	protected void expandAll (){
		// getRowCount grows as rows open, so the loop also reaches newly revealed children and
		// ends with the whole tree expanded.
		for (int i = 0; i < jTree.getRowCount(); i++) {
			jTree.expandRow(i);
		}
	}
	
	private final void collapseAll() {
	       // Collapsing row i hides its descendants and lowers the row count, so the next index is
	       // always the next row that is still visible.
	       for (int i = 0; i < jTree.getRowCount(); i++) {
		          jTree.collapseRow(i);
		      }
		   }
}
