/*
 * Lazily created singleton that decides at startup whether the licence dialog is needed and
 * persists acceptance. loadLicence starts the application directly when Settings turns agreement
 * display off or the stored status equals ACCEPTED; otherwise it shows LicenceAgreementWindow,
 * whose accept button calls writeLicenceStatus. That method makes sure three data directories
 * exist, then writes the chosen language and the ACCEPTED marker into the secure data directory.
 */
package com.fenmetor.pro.licence;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.UIContext;

import java.io.File;

public class LicenceManager {

	/**
	 * Created on the first call to getSharedInstance.
	 */
	private static LicenceManager instance;

	private LicenceAgreementWindow agreementWindow;

	File dfniDataDir;

	File productDataDir;

	File secureDataDir;
	
	/**
	 * Set to true only in writeLicenceStatus and never reset, so mkdir is skipped for a directory
	 * seen earlier.
	 */
	boolean dfniDirExists;

	boolean productDirExists;

	boolean secureDirExists;
	
	/**
	 * Written to licence.dll on acceptance and compared with the status FileSystemManager reports.
	 */
	public static final String ACCEPTED_TEXT = "ACCEPTED"; //$NON-NLS-1$

	private LicenceManager() {
		dfniDataDir = new File(FileSystemManager.getSharedInstance().get_APP_DATA_DFNI());
		productDataDir = new File(FileSystemManager.getSharedInstance().get_APP_DATA_PRODUCT()); // Directory for current
																			// product
		secureDataDir = new File(FileSystemManager.getSharedInstance().get_APP_SECURE_DATA_FILE_PATH());

		dfniDirExists = false;
		productDirExists = false;
		secureDirExists = false;
	}



	public static LicenceManager getSharedInstance() {
		if (instance == null) {
			instance = new LicenceManager();
		}
		return instance;
	}

	public void loadLicence() {

		String status = FileSystemManager.getSharedInstance().getLicenceStatus();

			if(Settings.isIsAgreementDisplay()){
	
			if (status.equals(ACCEPTED_TEXT)) {
				UIContext.getSharedInstance().loadApplication();
			} else {
				DFNLogger.log(LicenceManager.class, "....Going to load LicenceAgreementWindow ...");
				// The dialog is built at most once per manager and reused on later calls.
				if (agreementWindow == null) {
					agreementWindow = new LicenceAgreementWindow();
				}
				DFNLogger.log(LicenceAgreementWindow.class, ".............showWindow()..............");
				agreementWindow.showWindow();
			}
	
		} else {
			UIContext.getSharedInstance().loadApplication();
		}

	}

	/**
	 * The product directory is checked only if the dfni path is a directory, and the secure one
	 * only if the product path is too. File.mkdir creates one level and returns false on failure
	 * rather than throwing, so the catch blocks only see runtime errors such as SecurityException.
	 */
	public void writeLicenceStatus(String languageCode) {
		// Creating necessary directories

		if (dfniDataDir.exists()) {
			dfniDirExists = true;
			if (dfniDataDir.isDirectory()) {
				if (productDataDir.exists()) {
					productDirExists = true;
					if (productDataDir.isDirectory()) {

						if (secureDataDir.exists()) {
							secureDirExists = true;
						}
					}
				}
			}
		}

		if (!dfniDirExists) {
			try {
				dfniDataDir.mkdir();
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}
		}

		if (!productDirExists) {
			try {
				productDataDir.mkdir();
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}
		}

		if (!secureDirExists) {
			try {
				secureDataDir.mkdir();
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}
		}

		// For a code of "en" the language file receives "LAN=en".
		String lan = "LAN=" + languageCode;
		FileSystemManager.getSharedInstance().writeFile(secureDataDir + java.lang.System.getProperty("file.separator") + "language.dll", lan, false); //$NON-NLS-1$ //$NON-NLS-2$
		FileSystemManager.getSharedInstance().writeFile(secureDataDir + java.lang.System.getProperty("file.separator") + "licence.dll", ACCEPTED_TEXT, true); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
