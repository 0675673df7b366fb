/*
 * Writes the given text to a new temporary file with a .csv suffix on its own thread, then asks
 * the desktop to open that file with its default application. Any failure is logged, not thrown.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the copied table content to a temporary CSV file and opens it.
 */
class CsvWriterThread extends Thread {

	String content;
	final TableClipboardCopier owner;

	public CsvWriterThread(TableClipboardCopier owner, String content) {
		super();
		this.owner = owner;
		this.content = content;
	}

	@Override
	public void run() {

		Object object = null;

		try {
			File tempFile;

			tempFile = File.createTempFile("MTNSData", ".csv");

			System.out.println("Temp file : " + tempFile.getAbsolutePath());
			FileOutputStream fos = new FileOutputStream(tempFile);
			// getBytes() encodes the text with the platform default charset.
			fos.write(content.getBytes());
			Desktop.getDesktop().open(tempFile);
			fos.close();

		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
	}
}
