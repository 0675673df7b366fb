/*
 * Menu action that opens the meta stock data folder in the system file browser, creating the
 * folder first if it does not exist.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

class MetaStockFolderListener implements ActionListener{

	final TopMenuBar menuBar;


	MetaStockFolderListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// On platforms without Desktop support the click does nothing.
			if (Desktop.isDesktopSupported()) {
				Desktop desktop = Desktop.getDesktop();
				File folder = new File(FileSystemManager.get_APP_DATA_META_STOCK_PATH());
				// mkdir creates only the last path level and returns false if the folder already
				// exists. The result is ignored, so an existing folder is simply opened.
				folder.mkdir();

				try {
					desktop.open(folder);
				} catch (IOException ioe) {
					DFNLogger.error(TopMenuBar.class, "Failed to open meta stock path", ioe);
				}
			}
		} catch (Exception fileError) {
			// Catches failures the inner catch does not, such as an unsupported open action or a
			// folder that could not be created. These are logged with an empty message.
			DFNLogger.error(TopMenuBar.class, "", fileError);
		}
	}

}
