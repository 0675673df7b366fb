/*
 * Keeps the local accepted-workspace files in line with the records reported as accepted, as the
 * single shared receiver for that status. Each record is remembered in the shared store. It is
 * downloaded and saved as a compressed file only when no local file already holds its workspace
 * ID. In onLoadComplete, any local shared file whose name does not match an accepted record's ID
 * plus the accepted extension is deleted, and every screen's shared-workspace menu is rebuilt.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.UserSharedWorkspace;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AcceptedWorkspaceSync extends WorkspaceReceiver {	
	private static volatile AcceptedWorkspaceSync instance;

	public static final String ACCEPTED_FILE_EXTENSION = "acc";
	private ArrayList<UserSharedWorkspace> userWorkspaces;

	public static synchronized AcceptedWorkspaceSync getInstance () {
		if (instance == null) {
			instance = new AcceptedWorkspaceSync ();
		}
		return instance;
	}

	private AcceptedWorkspaceSync () {
		this.status = "ACCEPTED";
	}
	@Override
	protected void processRecord (WorkspaceRecord workspace) {
		try {
			userWorkspaces = WorkSpaceLoader.getSharedInstance ().getSharedWorkspaceAvailable ();
			// The record goes into the store first, so onLoadComplete keeps its file even when it
			// already existed locally and no download happens here.
			SharedWorkspaceStore.getStore ().addAccepted (workspace);
			if (workspace != null) {
				boolean isFound = false;
				for (UserSharedWorkspace userWorkspace : userWorkspaces) {
					// Each local file is decompressed and parsed only to read its ID. A match
					// means the workspace is already saved, and the download is skipped.
					SharedWorkspaceInfo obj = SharedWorkspaceFiles.readTheAcceptedSharedFiles (userWorkspace.getFilePath ());
					if (obj.getWorkspaceID ().equals (workspace.getWorkspaceID ())) {
						isFound = true;
						break;
					}
				}
				if (!isFound) {
					String response = ContentDataRequests.downloadTheWorkspace (workspace.getWorkspaceID ());
					if (!SharedMethods.isNullOrEmptyString (response)) {
						SharedWorkspaceInfo toSave = new SharedWorkspaceInfo ();
						toSave.setWorkspaceID (workspace.getWorkspaceID ());
						toSave.setWorkspaceName (workspace.getWorkspaceName ());
						toSave.setWorkspaceContent (response);
						// The permission string must parse as an integer, or the exception skips
						// the save and is logged. A numeric code that matches no constant becomes
						// UNDEFINED.
						toSave.setPermission (WorkspacePermission.getPermissionFieldFromCode (Integer.parseInt (workspace.getPermission ())));
						SharedWorkspaceFiles.saveTheAcceptedSharedFiles (toSave);
					}					
				} 
			}
		} catch (Exception e) {
			DFNLogger.error(OwnWorkspaceProcessor.class, "Error - Adding user accepted workspaces", e);
		}
	}

	@Override
	protected void onLoadComplete () {
		List<WorkspaceRecord> acceptedList = SharedWorkspaceStore.getStore ().getUserAcceptedList ();
		for (UserSharedWorkspace workspace : WorkSpaceLoader.getSharedInstance ().getSharedWorkspaceAvailable ()) {
			boolean found = false;
			String fileName = workspace.getFileName ();
			for (WorkspaceRecord record : acceptedList) {
				// Files are matched by exact name. For example, accepted ID 42 keeps only a file
				// named 42.acc, and unmatched files are deleted below.
				if ((record.getWorkspaceID () + "." + SharedWorkspaceFiles.ACCEPTED_FILE_EXTENSION).equals (fileName))
				{
					found = true;break;
				}
			}
			
			if (!found) {
				File f = new File(workspace.getFilePath());
				f.delete();
			}
		}
		
		try{
			// Menus on each screen are rebuilt to reflect the files kept or removed above. A
			// failure here is only logged.
			for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
				UIContext.getSharedInstance().getTopMenuBar(i).createAndUpdateSharedWSMenu();
			}
		}catch (Exception e){
			DFNLogger.error(WorkspaceDownloader.class, "Reload received workspaces", e);
		}
	}
}
