/*
 * Maps sharing permission levels to the integer codes 0 to 4 carried in workspace records. Lookup
 * scans every constant and returns UNDEFINED for any unknown code, so it never returns null.
 */
package com.fenmetor.pro.workspace.workspaceShare;

public enum WorkspacePermission {

	UNDEFINED(0),

	// Read Only
	READ_ONLY_HIDDEN(1),
	READ_ONLY_SHOW(2),

	// Read - modify
	READ_MODIFY_HIDDEN(3),
	READ_MODIFY_SHOW(4);
	
	private final int code;

	WorkspacePermission (int code) {
		this.code = code;
	}

	public int toInt () {
		return code;
	}

	public static WorkspacePermission getPermissionFieldFromCode (int code) {
		for (WorkspacePermission permission : WorkspacePermission.values ()) {
			if (permission.toInt () == code) {
				return permission;
			}
		}
		return UNDEFINED;
	}
}
