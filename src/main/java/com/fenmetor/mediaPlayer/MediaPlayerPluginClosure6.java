/*
 * Shows the "Screen" card, reloads the browser, loads the URL and waits for it, trims the page,
 * then shows the "Browser" card. It blocks its calling thread throughout.
 */
package com.fenmetor.mediaPlayer;

class MediaPlayerPluginClosure6 implements Runnable {

	final String url;
	final MediaPlayerPlugin owner;

	MediaPlayerPluginClosure6(MediaPlayerPlugin plugin, String url) {
		this.owner = plugin;
		this.url = url;
	}

	public void run() {
		owner.cards.show(owner.browserPanel, "Screen");
		owner.browserPanel.updateUI();

		owner.reloadBrowser();

		owner.browser.loadURL(url);
		owner.currentURL = url;
		try {
			while (owner.browser.isLoading()) {
				Thread.sleep(50L);
			}
		} catch (InterruptedException interruptedException) {
		}
		int i = 0;
		// trimPage runs at most 11 times with up to ten 2-second pauses (about 20 seconds); after
		// the last failure the browser card is shown untrimmed.
		while ((!owner.trimPage()) && (++i <= 10))
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException interruptedException) {
			}
		owner.buttonPanel.setVisible(owner.isHtml5Video());
		owner.cards.show(owner.browserPanel, "Browser");
	}
}
