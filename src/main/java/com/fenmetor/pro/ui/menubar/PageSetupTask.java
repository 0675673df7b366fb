/*
 * Shows the printer page setup dialog. It starts from the page format saved in Settings, or from
 * the job's default page, which is then saved, and stores the user's choice.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Settings;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

class PageSetupTask implements Runnable{

	final TopMenuBar menuBar;

	PageSetupTask(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void run() {
		PageFormat preSetupformat = null;
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		if(Settings.getPageFormat() != null){
			// Gives the job the saved format before the dialog opens.
			printerJob.setPrintable(null, Settings.getPageFormat());
		}
		PageFormat format;
		if (Settings.getPageFormat() == null) {
			format = printerJob.defaultPage();
			Settings.setPageFormat(format);
		} else
			format = Settings.getPageFormat();

		// On cancel the dialog returns the format it was given, so the saved value stays the same.
		// A headless environment throws here.
		final PageFormat modifiedformat = printerJob.pageDialog(format);
		if(modifiedformat != null){
			Settings.setPageFormat(modifiedformat);
		}
	}

}
