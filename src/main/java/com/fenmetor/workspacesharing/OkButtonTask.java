/*
 * Handles the OK button on a worker thread started by Closure2, uploading a workspace with its
 * shared-user list and then closing the window. With the current-workspace radio selected, the
 * profile comes from WorkspaceImEx and the name from the name field. Otherwise the name and
 * profile already stored on the window are used unchanged. Both must be non-empty before any
 * upload starts; if either is missing, a message dialog is shown and the window stays open.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.workspaceimex.WorkspaceImEx;
import com.fenmetor.pro.workspace.workspaceShare.WorkspaceUploader;

import javax.swing.JOptionPane;

class OkButtonTask implements Runnable {

	final WorksPaceSharingWindowClosure2 window;
	
	OkButtonTask(WorksPaceSharingWindowClosure2 window){
		this.window = window;
	}
	
	 
			@Override
			public void run() {
                try {
                	// The radio branch overwrites profileContent and workspaceName, so values held
                	// from an earlier selection are ignored while this radio is on.
                	if (window.window.currentWorkspaceRadio.isSelected()) {

                		window.window.profileContent = WorkspaceImEx.getSharedInstance().getCurrentProfile();
            			window.window.workspaceName = window.window.workspaceNameField.getText();
            			
            			// the field still shows its placeholder hint, so no name was entered
            			if(window.window.workspaceNameField.getText().equals(Language.getString("ENTER_WORKSPACE_NAME"))){
    						window.window.workspaceName = new String();
            			}

            			DFNLogger.debug(WorksPaceSharingWindow.class, "User current workspace : "+window.window.workspaceName);
            		}
                	
    				DFNLogger.debug(WorksPaceSharingWindow.class, "Workspace Name : "+window.window.workspaceName);
    				DFNLogger.debug(WorksPaceSharingWindow.class, "Workspace : "+window.window.profileContent);
    

    				// Name and profile are both checked with isNullOrEmptyString, so the
    				// placeholder text, once replaced by an empty string above, blocks the upload.
    				if(!SharedMethods.isNullOrEmptyString(window.window.workspaceName) && !SharedMethods.isNullOrEmptyString(window.window.profileContent)){
	    				window.window.progressBar.showProgressBar(100);

	                   WorkspaceUploader uploader = new WorkspaceUploader(window.window.workspaceName, window.window.profileContent, window.window.serializeSharedUsers(), window.window.mainPanel);
	                   uploader.execute();
	    			   // Blocks this worker thread on the uploader's completion object, so the
	    			   // progress bar is hidden and the window closed only after the upload
	    			   // reports completion.
	    			   uploader.getCompletion().await();
	    				
	    			   window.window.progressBar.hideProgressBar();

	    			   window.window.closeWindow();
	    			   
    				}else{
    					// A missing name is reported first: with name "" and a non-empty profile,
    					// or with both missing, the user sees ENTER_NAME_TO_PROCEED; only a named
    					// workspace with no profile gets NO_WORKSPACE_SELECTED.
    					if(SharedMethods.isNullOrEmptyString(window.window.workspaceName)){
    						JOptionPane.showMessageDialog(window.window.mainPanel, Language.getString("ENTER_NAME_TO_PROCEED"));

    					}else{
    						JOptionPane.showMessageDialog(window.window.mainPanel, Language.getString("NO_WORKSPACE_SELECTED"));	
    					}
    				}

                } catch (Exception ex) {
                	 
                    // Any failure is logged and the progress bar is hidden; the window stays open.
                    DFNLogger.error(WorksPaceSharingWindow.class, "Error - Btn Ok WS", ex);
                    window.window.progressBar.hideProgressBar();
                  
                }
			}
		} ;
