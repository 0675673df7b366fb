package com.fenmetor.pro.quickreferance;

import com.fenmetor.pro.shared.ProgressPane;

import java.util.concurrent.ExecutorService;

class QuickReferancePlugin$1 implements Runnable {
final String url;
final ExecutorService service;
final QuickReferancePlugin plugin;

QuickReferancePlugin$1(QuickReferancePlugin plugin, String url, ExecutorService service) {
this.plugin = plugin;
this.url = url;
this.service = service;
}

@Override
public void run() {
// Runs off the Swing thread. The reload happens before the new URL is requested.
plugin.browser.reloadIgnoringCache(true);
plugin.browser.loadURL(url);
// wait until the page has finished loading, then hide the progress bar
try {
	// Polls every 50 ms until loading ends. There is no timeout, so a page that never finishes
	// keeps the progress bar up.
	while (plugin.browser.isLoading()) {
		Thread.sleep(50);
	}
} catch (InterruptedException ex) {
}
ProgressPane.getSharedInstanceForScreen(plugin.getScreenId()).hide();
service.shutdown();
}
}
