package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceInfo;

import java.util.Comparator;

/**
 * Orders shared workspaces by name, ignoring case, by upper-casing both names before comparing
 * them lexicographically. A null name throws NullPointerException.
 */
class WorkspaceNameComparator implements Comparator<SharedWorkspaceInfo> {

	final TopMenuBar owner;

	WorkspaceNameComparator(TopMenuBar owner) {
		this.owner = owner;

	}

	public int compare(SharedWorkspaceInfo first, SharedWorkspaceInfo second) {
		return first.getWorkspaceName().toUpperCase()
				.compareTo(second.getWorkspaceName().toUpperCase());
	}
}
