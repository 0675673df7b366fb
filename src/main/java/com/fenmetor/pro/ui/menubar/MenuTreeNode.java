package com.fenmetor.pro.ui.menubar;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Swing tree node whose user object is the given name and which also keeps its owning top menu
 * bar.
 */
public class MenuTreeNode extends DefaultMutableTreeNode {
	final TopMenuBar owner;

	public MenuTreeNode(TopMenuBar owner, String name) {
		super(name);
		this.owner = owner;
	}
}
