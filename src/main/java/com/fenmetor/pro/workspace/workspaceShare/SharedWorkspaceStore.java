/*
 * Process-wide store of workspace records, created lazily under the class lock. Each add method
 * ignores a record that is already present by equals, so both lists keep insertion order without
 * duplicates.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import java.util.ArrayList;
import java.util.List;

public class SharedWorkspaceStore {

	private static volatile SharedWorkspaceStore instance;

	private List<WorkspaceRecord> addedWorkspaces = new ArrayList<> (), acceptedWorkspaces = new ArrayList<> ();

	public static synchronized SharedWorkspaceStore getStore () {
		if (instance == null) {
			instance = new SharedWorkspaceStore ();
		}
		return instance;
	}

	private SharedWorkspaceStore () {
	}

	public void addWorkspace (WorkspaceRecord workspace) {
		if (!addedWorkspaces.contains (workspace)) {
			addedWorkspaces.add (workspace);
		}
	}

	public void addAccepted (WorkspaceRecord workspace) {
		if (!acceptedWorkspaces.contains (workspace)) {
			acceptedWorkspaces.add (workspace);
		}
	}

	/**
	 * Returns the live list, so callers see later additions and any change they make alters the
	 * store.
	 */
	public List<WorkspaceRecord> getUserAcceptedList () {
		return acceptedWorkspaces;
	}
}
