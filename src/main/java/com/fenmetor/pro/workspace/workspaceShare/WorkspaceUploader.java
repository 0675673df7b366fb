/*
 * Uploads workspace content under a name and, if the server returns a new workspace ID, shares it
 * with one recipient, all on a Swing background thread. The background step returns true only when
 * the share request itself succeeds. done then shows a success or failure dialog and releases a
 * one-shot latch, so other threads can wait for the whole exchange to finish, dialog included.
 */
package com.fenmetor.pro.workspace.workspaceShare;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;
import java.util.concurrent.CountDownLatch;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class WorkspaceUploader extends SwingWorker<Boolean, Void> {
	private String workspaceContent, uploadName, recipientId;
	private Component parentComponent;
	private CountDownLatch completionLatch;

	public WorkspaceUploader (String workspaceContent, String uploadName, String recipientId, Component parentComponent) {
		this.workspaceContent = workspaceContent;
		this.uploadName = uploadName;
		this.recipientId = recipientId;
		this.parentComponent = parentComponent;
		// Count one, so the latch opens once, when done finishes for this uploader.
		completionLatch = new CountDownLatch(1);
	}


	@Override
	protected Boolean doInBackground () {
		if (!SharedMethods.isNullOrEmptyString (workspaceContent) && !SharedMethods.isNullOrEmptyString (uploadName)) {
			try {
				String response = ContentDataRequests.uploadTheWorkspace (uploadName, workspaceContent);
				String workspaceID = SharedWorkspaceFiles.processUploadWorkspace (response);
				// An upload that succeeds but yields no ID, or a missing recipient, falls through
				// to false, so an upload alone never counts as success.
				if (!SharedMethods.isNullOrEmptyString (workspaceID) && !SharedMethods.isNullOrEmptyString (recipientId)) {
					response = ContentDataRequests.shareTheWorkspace (workspaceID, recipientId);
					return SharedWorkspaceFiles.checkIfWorkSpaceResIsSuccess (response);
				}
			} catch (Exception e) {
				DFNLogger.error(WorkspaceUploader.class, "Error - Share Workspace", e);
			}
		}
		return false;
	}

	@Override
	protected void done () {
		try {
			JOptionPane.showMessageDialog (parentComponent, get ().booleanValue () ? Language.getString ("SHARE_WS_SHARE") : Language.getString ("WORKSPACE_SHARE_FAIL"));
		} catch (Exception e) {
			JOptionPane.showMessageDialog (parentComponent, Language.getString ("WORKSPACE_SHARE_FAIL"));
			DFNLogger.error(WorkspaceUploader.class, "Error - Show success message", e);
		}
		// Counted down only after the modal dialog closes, and on every path because both outcomes
		// are caught. Waiting on the latch from the event dispatch thread would block done, which
		// runs on that thread.
		completionLatch.countDown();
	}
	
	public CountDownLatch getCompletion() {
		return this.completionLatch;
	}
}
