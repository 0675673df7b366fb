/*
 * Downloads one shared workspace on a Swing background thread, saves it as an accepted workspace
 * file, then either switches to it or tells the user the outcome. doInBackground shows the
 * download progress bar, fetches the content, saves it with its name and permission, and rebuilds
 * each screen's shared-workspace menu. done, which Swing runs on the event dispatch thread, reads
 * the result. It then either records the workspace as the default and opens it, or shows a
 * message, and it hides the progress bar.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class WorkspaceDownloader extends SwingWorker<Boolean, Void> {

	private WorkspaceRecord workspaceInfo;
	/**
	 * When true, a successful download is also stored as the default and opened, instead of only
	 * being reported in a dialog.
	 */
	private boolean setAsDefault; 
	 

	public WorkspaceDownloader (WorkspaceRecord workspaceInfo, boolean setAsDefault) {
		this.workspaceInfo = workspaceInfo;
		this.setAsDefault = setAsDefault;
	}

	@Override
	protected Boolean doInBackground () {
		String response = null;
		// This call sits outside the try, so an exception here ends the task, and get() in done
		// throws and shows the failure dialog.
		ProgressPane.getSharedInstanceForWorkspaceDownloadingScreen(UIContext.getSharedInstance ().getCurrentScreenId ()).showProgressBar();
		
		try {
			if (workspaceInfo != null) {
				DFNLogger.log(PendingWorkspaceProcessor.class, "Downloading Workspace"+ workspaceInfo.getWorkspaceID());
				response = ContentDataRequests.downloadTheWorkspace (workspaceInfo.getWorkspaceID ());
				DFNLogger.log(PendingWorkspaceProcessor.class, "Downloading Complete"+ workspaceInfo.getWorkspaceID());

				if (!SharedMethods.isNullOrEmptyString (response)) {
					SharedWorkspaceInfo toSave = new SharedWorkspaceInfo ();
					toSave.setWorkspaceID (workspaceInfo.getWorkspaceID ());
					toSave.setWorkspaceName (workspaceInfo.getWorkspaceName ());
					toSave.setWorkspaceContent (response);
					// A non-numeric permission throws here, so nothing is saved and the result
					// is false.
					toSave.setPermission (WorkspacePermission.getPermissionFieldFromCode (Integer.parseInt (workspaceInfo.getPermission ())));
					// This writes to the share folder as ID.acc, the same path that done builds
					// before switching profiles.
					SharedWorkspaceFiles.saveTheAcceptedSharedFiles (toSave);

					DFNLogger.log(PendingWorkspaceProcessor.class, "Downloading Workspace Saved Locally"+ workspaceInfo.getWorkspaceID());
					try{
						for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {
							UIContext.getSharedInstance().getTopMenuBar(i).createAndUpdateSharedWSMenu();
						}
					}catch (Exception e){
						DFNLogger.error(WorkspaceDownloader.class, "Reload received workspaces", e);
					}
				}
			}
		} catch (Exception e) {
			DFNLogger.error(WorkspaceDownloader.class, "Error - Downlaod New Workspace", e);
			// Clearing the response makes any failure after the download, such as an unparsable
			// permission, report false.
			response = null;
		}
		// True means a non-empty response arrived and nothing threw. Whether the file was actually
		// written is not checked here.
		return !SharedMethods.isNullOrEmptyString (response);
	}

	/**
	 * The same check as in SharedWorkspaceFiles: true only when java.io.File finds no directory
	 * part in the name.
	 */
	private static boolean isPlainFileName (String name) {
		String value = String.valueOf (name);
		return new File (value).getName ().equals (value);
	}

	@Override
	protected void done () {
		try {
			// get() does not wait here because done runs after the background work ends. It throws
			// if that work threw or was cancelled, and the catch below then shows the failure
			// dialog.
			if (setAsDefault && get ().booleanValue ()) {
				if (!isPlainFileName (workspaceInfo.getWorkspaceID ())) {
					// The ID becomes part of a path below, so an ID that is not a bare file name
					// is rejected. The catch turns this into the failure dialog.
					throw new IllegalArgumentException ("Invalid workspace ID " + workspaceInfo.getWorkspaceID ());
				}
				SharedWorkspaceFiles.saveDefaultWorkspaceID (workspaceInfo.getWorkspaceID ());
				String fileName = FileSystemManager.get_APP_DATA_SHARE_WORK_SPACE_PATH () + System.getProperty("file.separator") + workspaceInfo.getWorkspaceID() + "." + SharedWorkspaceFiles.ACCEPTED_FILE_EXTENSION;
				WorkSpaceLoader.getSharedInstance ().switchBetweenProfiles (fileName, false, true);
			} else {
				// Reached when the workspace should not become the default, or when the download
				// failed. The dialog text follows the result.
				JOptionPane.showMessageDialog (Settings.getRootContainer (), get ().booleanValue () ? Language.getString ("SHARE_WS_DOWNLOADED") : Language.getString ("SHARE_WS_DOWNLOAD_FAIL"));
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog (Settings.getRootContainer (), Language.getString ("SHARE_WS_DOWNLOAD_FAIL"));
			DFNLogger.error(WorkspaceDownloader.class, "Error - Show successfully download", e);
		}
		// Each branch's errors are caught above, so this line runs on every path that reaches
		// done.
		ProgressPane.getSharedInstanceForWorkspaceDownloadingScreen(UIContext.getSharedInstance ().getCurrentScreenId ()).hide();
	}
}
