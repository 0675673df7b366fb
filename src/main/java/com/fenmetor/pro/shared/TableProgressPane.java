/*
 * Wraps a scroll pane or panel in an overlay that shows a progress image over it. showProgressPane
 * raises the overlay, disables the components registered through setComponentList, and starts a
 * timer that calls hideProgressPane after 30 seconds. hideProgressPane lowers the overlay, cancels
 * that timer and re-enables the components. Instances come only from the factory methods; a
 * constructor failure is logged and leaves overlayablePanel null, so show and hide skip the
 * overlay.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.swing.DefaultOverlayable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TableProgressPane {
	private DefaultOverlayable overlayablePanel;
	private Timer timer;
	private List<JComponent> componentList = new ArrayList<JComponent>();

	public static TableProgressPane wrapTableForProgressPane(JScrollPane component) {
		return new TableProgressPane(component);
	}

	public static TableProgressPane wrapTableForProgressPane(JPanel component) {
		return new TableProgressPane(component);
	}

	/**
	 * When isWaitFeedBack is true the overlay uses a language-specific image, so a language id of
	 * "EN" loads common/wait_feedback_en.gif.
	 */
	public static TableProgressPane wrapTableForProgressPane(JPanel component, boolean isWaitFeedBack) {
		return new TableProgressPane(component, isWaitFeedBack);
	}
	/**
	 * Set true only after show completes without an exception, and false after hide does;
	 * IsVisible reports it.
	 */
	private boolean isVisible = false;

	private TableProgressPane(JScrollPane treePanel) {
		try {
			overlayablePanel = new DefaultOverlayable(treePanel);
			overlayablePanel.addOverlayComponent(SharedMethods.getProgressBar
					(Theme.getImageIcon("common/loading.gif")));
			overlayablePanel.setOverlayVisible(false);
		} catch (Exception ex) {
			DFNLogger.error(TableProgressPane.class, " TableProgressPane Constructor ", ex);
		}
	}

	private TableProgressPane(JPanel treePanel, boolean isWaitFeedBack) {
		try {
			overlayablePanel = new DefaultOverlayable(treePanel);
			if (!isWaitFeedBack) {
				overlayablePanel.addOverlayComponent(SharedMethods.getProgressBar(Theme.getImageIcon("common/loading.gif")));
			} else {
				overlayablePanel.addOverlayComponent(SharedMethods.getProgressBar(Theme.getImageIcon("common/wait_feedback_" + Settings.getLanguageId().toLowerCase() + ".gif")));
			}
			overlayablePanel.setOverlayVisible(false);
		} catch (Exception ex) {
			DFNLogger.error(TableProgressPane.class, " TableProgressPane Constructor ", ex);
		}
	}

	private TableProgressPane(JPanel treePanel) {
		try {
			overlayablePanel = new DefaultOverlayable(treePanel);
			overlayablePanel.addOverlayComponent(SharedMethods.getProgressBar(Theme.getImageIcon("common/loading.gif")));
			overlayablePanel.setOverlayVisible(false);
		} catch (Exception ex) {
			DFNLogger.error(TableProgressPane.class, " TableProgressPane Constructor ", ex);
		}
	}


	public synchronized void showProgressPane() {
		try {

			if (overlayablePanel != null) {
				overlayablePanel.setOverlayVisible(true);
			}
			setEnableComponents(false);
			setTimOut();
			isVisible = true;
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "error loading progress bar", e);
			hideProgressPane();
		}
	}


	public void hideProgressPane() {
		try {

			if (overlayablePanel != null) {
				overlayablePanel.setOverlayVisible(false);
			}
			// The timer is created only by showProgressPane. If it is missing, the exception is
			// caught here before the components are re-enabled and the flag is cleared.
			timer.cancel();
			setEnableComponents(true);
			isVisible = false;
		} catch (Exception e) {
			DFNLogger.error(this.getClass(), "error loading progress bar", e);
		}
	}

	// hides the progress pane automatically after 30 seconds
	private void setTimOut() {
		try {
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					Thread.currentThread().setName("Table ProgressPane Hide");
					hideProgressPane();

				}
			};
			// The task runs on the timer's own thread and hides the pane 30 seconds after the
			// show, unless hide cancels it first.
			timer.schedule(timerTask, 30 * 1000);
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "error loading progressbar", ex);
		}
	}

	/**
	 * Appends to the components already registered rather than replacing them, so later show and
	 * hide calls affect all of them.
	 */
	public void setComponentList(List<JComponent> componentList) {
		this.componentList.addAll(componentList);
	}

	public void setEnableComponents(boolean status) {
		for (JComponent existingComp : componentList) {
			existingComp.setEnabled(status);
		}
	}

	public DefaultOverlayable getOverlayablePanel() {
		return overlayablePanel;
	}

	public boolean IsVisible() {
		return isVisible;
	}

}
