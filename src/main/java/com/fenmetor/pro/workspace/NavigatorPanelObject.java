/*
 * Describes a navigator panel by type, title and root tree node. Collapsed is an int flag starting
 * at 0, and isCollapsed() returns it as that int.
 */
package com.fenmetor.pro.workspace;

public class NavigatorPanelObject {
	private String Type;
	private String Title;
	private NavigatorTreeNodeObject RootNode;
	private int Collapsed=0;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public NavigatorTreeNodeObject getRootNode() {
		return RootNode;
	}

	public void setRootNode(NavigatorTreeNodeObject rootNode) {
		RootNode = rootNode;
	}

	public int isCollapsed() {
		return Collapsed;
	}

	public void setCollapsed(int collapsed) {
		this.Collapsed = collapsed;
	}

}
