package com.fenmetor.pro.ui;
import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.Authenticator;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Settings.WorkspaceSaveMode;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.StatusBar;
import com.fenmetor.pro.workspace.DefaultProfileContext;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.swing.JideSplitPane;
import com.mubasher.mmdi.data.transfer.RegisteredUser;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class UIContext extends JApplet implements Themeable, WindowCallback, Observer {
	Frame[] appletFrames;
	JideSplitPane[] centerPanes;
	int screenCount;
	private File securityDataFile;

	private boolean isSingleNavigationEnabled = false;

	private AbstractPlugin selectedPlugin;
	private WorkspaceContainer selectedAbstractContainer;
	private AbstractPlugin previousSelectedPlugin;
	private Container selectedContainer;
    CloseWindowsDialog closeDialog;
	private Frame frame 				= null;
	private boolean restartApplication 	= false;
	private AbstractPlugin ticker;

	private StatusBar[] statusBars;
	private JPanel[] toolBarPanels;
	private WorkspaceContainer currentSelectedContainer;

	public void unsavedDesktop(){
	}

	/**
	 * Shows the exit dialog on the given screen and, only when the user picks the first option,
	 * saves workspaces and the profile, rewrites the security data file, logs out and destroys the
	 * applet. Choosing the second or third option, or closing the dialog, leaves the applet
	 * running.
	 */
	public void exitAppletAndLogout(int screenId, boolean isSendToServerMode) {

		if (closeDialog != null) {
			closeDialog.dispose();
		}

		String imageData = "";

		// The file is read before the dialog so its contents can be rewritten after the profile is
		// saved; with no security data file, imageData stays empty and the rewrite step is
		// skipped.
		if (securityDataFile != null) {
			imageData = FileSystemManager.getSharedInstance().readFileInUserMachine(securityDataFile + System.getProperty("file.separator") + "current.dll", true);
		}
		saveDefaultSettingsFile();

		
		JPanel panel = new JPanel();
		panel.setLayout(new FlexGridLayout(new String[]{"300"}, new String[]{"20", "30"}, 0, 5));
		panel.add(new JLabel(Language.getString("MSG_BEFORE_EXIT")));

		final JCheckBox checkBox = new JCheckBox("", false);
		checkBox.setText(Language.getString("TXT_SEND_TO_SERVER"));
		if (ProUser.getSharedInstance().isAdmin()) {
			panel.add(checkBox);
			panel.add(new JLabel(String.format(Language.getString("MSG_SEND_TO_SERVER"))));
		}
		Object[] options = {Language.getString("SAVE_AND_EXIT"), Language.getString("EXIT_WITHOUT_SAVING"), Language.getString("CANCEL")};

		int result = 0;

		// When the save mode is not ASK_TO_SAVE, no dialog is shown and result stays 0, which
		// equals YES_OPTION, so the save-and-exit path runs without asking.
		if (Settings.getWsSaveMode() == WorkspaceSaveMode.ASK_TO_SAVE) {
			result = JOptionPane.showOptionDialog(appletFrames[screenId], panel,
					Language.getString("EXIT"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					options, options[1]);
		}

		if (result == JOptionPane.YES_OPTION) {
			setWatchlistTableFont();
			GoogleAnalyticsUpdater.getSharedInstance().addTag("Save-On Server");

			boolean isLocalMachineMode = Settings.isIsSaveChangesOnServer();
			boolean isAdmin = ProUser.getSharedInstance().isAdmin();

			// For admins the checkbox overrides the stored server-save setting; other users never
			// see the checkbox, so the stored setting applies to them.
			if (isAdmin) {
				isLocalMachineMode = checkBox.isSelected();
			}

			try {
				if (DefaultProfileContext.isEditing()) {
					setMarketMode(screenId);
				}
				WorkspaceContext.saveExistingDesktops();
				WorkspaceContext.setDefaultWorkspaceIndex(screenId, getSelectedTab(screenId));
				WorkspaceContext.setSavedConditionalWatchlists();
				String resolution;
				if (DefaultProfileContext.isEditing()) {
					resolution = DefaultProfileContext.getCurrentResolution();
				} else {
					resolution = WorkspaceContext.getUserResolution();
				}

				if (isLocalMachineMode) {
					WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId, true, true, resolution);
				} else {
					WorkSpaceLoader.getSharedInstance().processUpdateProfileRequest(0, screenId, false, true, resolution);
				  	DFNLogger.log(this.getClass(), "Profile Saved To local Machine on Exit.........................");
				}
				
				// With three comma-separated tokens, the last character is replaced by "0". With
				// four tokens, the last two characters are kept and the three characters before
				// them become a single "0". Example: "a,b,c,d1x" becomes "a,b,c,0x" after keeping
				// "1x"? No: "a,b,c,123" keeps "23", cuts to "a,b,c," and yields "a,b,c,023". Any
				// other token count writes the data back unchanged.
				if (!SharedMethods.isNullOrEmptyString(imageData) && isSendToServerMode) {
					StringTokenizer st = new StringTokenizer(imageData, ",");
					if (st.countTokens() == 3) {
						imageData = imageData.substring(0, imageData.length() - 1);
						imageData = imageData + "0";
					} else if (st.countTokens() == 4) {
						String tmp = imageData.substring(imageData.length() - 2);
						imageData = imageData.substring(0, imageData.length() - 3);						
						imageData = imageData + "0";
						imageData = imageData + tmp;						
					}
					FileSystemManager.getSharedInstance().writeFile(securityDataFile + System.getProperty("file.separator") + "current.dll", imageData, true);
				}

				Authenticator.getSharedInstance().logout();

			} catch (Exception e) {
				DFNLogger.error(UIContext.class,"",e);
            } finally {
				// destroy runs even when saving or logout throws, so the applet always shuts down
				// once the user chose to save and exit.
				destroy();
			}
		}
	}


	/**
	 * Offers a restart only after the system property isUILoadComplete is "true"; otherwise the
	 * update notice is only logged. isUpdateCompleted is reset to "false" whether the user
	 * restarts now or later.
	 */
	public void notifyBackgroundUpdateCompleted() {
		DFNLogger.log(UIContext.class,"....notifyBackgroundUpdateCompleted..Fire.....");
		try {
			DFNLogger.log(UIContext.class,"....After");
			if (System.getProperty("isUILoadComplete") != null && Boolean.valueOf(System.getProperty("isUILoadComplete"))) {
				Object[] parameters = {Language.getString("RESTART_NOW"), Language.getString("RESTART_LATER")};
				int result = JOptionPane.showOptionDialog(getSharedInstance().getFrameInScreen(getSharedInstance().getCurrentScreenId()), Language.getString("RESTART_APPLICATION_FOR_UPDATE"), Language.getString("RESTART_MESSAGE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, parameters, "");
				if (result == JOptionPane.YES_OPTION) {
					getSharedInstance().restartApplication();
				}
				System.setProperty("isUpdateCompleted", "false");;
			} else {
				DFNLogger.log(UIContext.class,"....Application not load yet-");
			}
		} catch (Exception ex) {
			DFNLogger.error(UIContext.class,"....exception-notifyBackgroundUpdateCompleted", ex);
		}catch(Error e){
			DFNLogger.log(UIContext.class,"....ERROR-notifyBackgroundUpdateCompleted" + e.getMessage());
		}
	}

	public void enableSetAsDefault(int screenCount) {
		// The toolbar methods act only for product ID 41 and assume toolBarPanels holds an entry
		// for the given screen index.
		if (ProUser.getSharedInstance().getProductID() == 41) {
			JPanel bar = toolBarPanels[screenCount];
			// Enables the toolbar's second child; the method fails if the panel has fewer than two
			// components.
			Component component = bar.getComponent(1);
			component.setEnabled(true);
		}
	}

	public void hideToolbar(int screenCount) {
		if (ProUser.getSharedInstance().getProductID() == 41) {
			JPanel bar = toolBarPanels[screenCount];
			bar.setVisible(false);
		}
	}

	public void showToolbar(int screenCount) {
		if (ProUser.getSharedInstance().getProductID() == 41) {
			JPanel bar = toolBarPanels[screenCount];
			bar.setVisible(true);
		}
	}

	/**
	 * Deselects or repaints the previous selection before selecting the new one. A null argument
	 * clears the visual state of the old container but keeps it stored as the selection.
	 */
	public void setSelectedComponent(Container selectedContainer) {
		if (this.selectedContainer != null) { // if there's a current win

			if (this.selectedContainer instanceof JInternalFrame) {
				try {
					((JInternalFrame) this.selectedContainer).setSelected(false);
				} catch (PropertyVetoException e) {
					DFNLogger.error(getClass(), "", e);
				}
			} else if (this.selectedContainer instanceof JTabbedPane) {
				((JTabbedPane) this.selectedContainer).setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));
			}
			this.selectedContainer.repaint();
		}

		if (selectedContainer != null) { // assign the new selection

			if (selectedContainer instanceof JInternalFrame) {
				try {
					((JInternalFrame) selectedContainer).setSelected(true);
				} catch (PropertyVetoException e) {
					DFNLogger.error(getClass(), "", e);
				}
			} else if (selectedContainer instanceof JTabbedPane) {
				((JTabbedPane) selectedContainer).setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));
			}

			this.selectedContainer = selectedContainer;
		}
	}

	/**
	 * Unlike setSelectedComponent, the new container is stored without being selected, and null is
	 * accepted as a way to clear the selection.
	 */
	public void setSelectedContainer(Container container) {

		if (selectedContainer != null) { // if there's a current win
			if (selectedContainer instanceof JInternalFrame) {
				try {
					((JInternalFrame) selectedContainer).setSelected(false);
				} catch (PropertyVetoException e) {
					DFNLogger.error(getClass(), "", e);
				}
			} else if (selectedContainer instanceof JTabbedPane) {
				((JTabbedPane) selectedContainer).setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));
			}
			selectedContainer.repaint();
		}
		selectedContainer = container;
	}

	/**
	 * Returns the index of the screen that holds the mouse pointer. It falls back to 0 when the
	 * pointer is on no screen or the lookup throws, for example in a headless environment.
	 */
	public int getCurrentScreenId() {
		GraphicsDevice[] gs = null;
		try {
			gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			Point p = MouseInfo.getPointerInfo().getLocation();
			GraphicsDevice screen = null;
			for (int cnt = 0; cnt < gs.length; cnt++) {
				if (gs[cnt].getDefaultConfiguration().getBounds().contains(p)) {
					return cnt;
				}
			}
		} catch (Exception ex) {
			DFNLogger.error(UIContext.class,"...getCurrentScreenId..", ex);
		}
		return 0;
	}

	public AbstractPlugin getSelectedPlugin() {
		return selectedPlugin;
	}

	public void setSelectedPlugin(Component comp) {
		if (comp instanceof AbstractPlugin) {
			// Only plugins that are not the detail quote, not symbol-specific and not excluded
			// from invoking the detail quote are remembered as the previous plugin, so
			// getPreviousSelectedPlugin skips those.
			if(selectedPlugin != null && !"ID_DETAIL_QUOTE".equals(selectedPlugin.getPluginID())
            && !selectedPlugin.isSymbolSpecific() && !selectedPlugin.doNotInvokeDetailQuoteOnEnter()){
				previousSelectedPlugin = selectedPlugin;
			}
			selectedPlugin = (AbstractPlugin) comp;
			selectedAbstractContainer = null;
		} else if (comp instanceof WorkspaceContainer) {
			selectedAbstractContainer = (WorkspaceContainer) comp;
			selectedPlugin = null;
		} else {
			selectedPlugin = null;
			selectedAbstractContainer = null;
		}
	}

	public WorkspaceContainer getCurrentSelectedContainer() {
		return currentSelectedContainer;
	}

	public void setCurrentSelectedContainer(WorkspaceContainer currentSelectedAbContainer) {
		currentSelectedContainer = currentSelectedAbContainer;
	}

	public AbstractPlugin getPreviousSelectedPlugin() {
		return previousSelectedPlugin;
	}

	public Frame getCurrentFrame() {
		// Indexes appletFrames by screen ID, so the array must have an entry for every screen the
		// pointer can be on.
		return appletFrames[getCurrentScreenId()];
	}

	public void reloadWorkspaceMenu() {
		try {
			for (int count = 0; count < getSharedInstance().getScreenCount(); count++) {
				getSharedInstance().getMenuBar(count).loadWorkspacesMenuItems();
		        getSharedInstance().getMenuBar(count).buildWindowWorkspaces();
			}
		} catch (Exception ex) {
			DFNLogger.error(UIContext.class,"", ex);
		}
	}


	/**
	 * Walks up the parent chain to the nearest Frame. Results from recursive calls are cached in
	 * the frame field, so a component with no Frame ancestor returns whatever frame was found
	 * last, or null if none has been found yet.
	 */
	public Frame selectedFrame(Container comp) {

		if ((comp != null) && (comp.getParent() != null)) {
			if (comp.getParent() instanceof Frame) {
				return (Frame) comp.getParent();
			} else {
				frame = selectedFrame(comp.getParent());
			}
		}

		return frame;
	}

	  public Frame getFrameInScreen(int screenCount){
      	return appletFrames[screenCount];
      }


	/**
	 * Updates the price connection indicators and the frame title.
	 *
	 * @param connected whether the price connection is up
	 */
	public void setStatusBarsPriceConnected(boolean connected) {
		try{
		if (statusBars != null) {
			for (StatusBar bar : statusBars) {
				bar.setPriceConnected(connected);
			}
		} else {
			DFNLogger.debug(UIContext.class,"Status bar is null");
		}
           }catch (Exception e){
           	DFNLogger.error(UIContext.class,"Exception | setStatusBarsPriceConnected() | going to set the status bar", e);
           }
           try{
		   RegisteredUser user = ProUser.getSharedInstance().getUserInfo();
           if(user != null){
              Object session = null;
              String status;
              if (connected) {
                  status =  Language.getString("CONNECTED");
                 } else {
                    status =  Language.getString("DISCONNECTED");
                 }
              try{
              	String connectionQ = user.getCmID();
              	String title  = Language.getString("TITLE_STRING_SERVER_INFO");
              	// Fills the {CONNECTED} and {SERVER} placeholders of the title template. Both
              	// branches substitute the CM ID, so a null ID throws NullPointerException and is
              	// caught below.
              	String finalTitle = title.replace("{CONNECTED}", status);
              	if (connectionQ != null && connected) {
                     finalTitle = finalTitle.replace("{SERVER}", connectionQ);
                    } else {
                    	finalTitle = finalTitle.replace("{SERVER}", connectionQ);
                    	DFNLogger.debug(UIContext.class,"connection is null");
                    }
              	if(!SharedMethods.isNullOrEmptyString(getFrame().getTitle()) && getFrame().getTitle().equals(finalTitle)){
              		getFrame().setTitle(getFrame().getTitle());
              	}
              	else if(getFrame().getTitle().contains("(")){
              		String[] title2 = getFrame().getTitle().split("\\(");
                	 getFrame().setTitle(finalTitle + " (" + title2[1]);

              	}else{
              		getFrame().setTitle(finalTitle);
              	}
              	DFNLogger.debug(UIContext.class,"connection is null");
              }catch (NullPointerException e){
            	  DFNLogger.error(UIContext.class,"connection is null", e);
              }
             }

          }catch (Exception e){
          	DFNLogger.error(UIContext.class,"Exception | setStatusBarsPriceConnected() | going to set the title", e);
          }
	}
	public void setStatusBarsTradeConnected(boolean connected) {
		try {
			if (statusBars != null) {
				for (StatusBar bar : statusBars) {
					bar.setTradeConnected(connected);
				}
			} else {
				DFNLogger.debug(UIContext.class,"Status bar is null");
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class,"", e);
		}
	}
    public void setStatusBarsTradeConnecting() {
		try {
			if (statusBars != null) {
				for (StatusBar bar : statusBars) {
					bar.setTradeConnecting();
				}
			} else {
				DFNLogger.debug(UIContext.class,"setStatusBarsTradeConnecting()- Status bar is null");
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class,"", e);
		}
	}

	public void setStatusbarDownloadStatus(String iconPath, final String status) {
         // Individual null entries are skipped here only; the other status bar setters assume no
         // entry in the array is null.
         if(statusBars != null && statusBars.length > 0) {
         	for(StatusBar statusBar : statusBars) {
         		if(statusBar != null) {
         		  statusBar.setDownloadStatus(status, iconPath);
         		}
         	}
         }
      }

	public void setStatusBarMetaStockUpdateStatus(String status) {
		try {

			if (statusBars != null) {
				for (StatusBar bar : statusBars) {
					bar.setMetaStockUpdateStatus(status);
				}
			}
		} catch (Exception e) {
			DFNLogger.error(UIContext.class,"Error-", e);
		}
	}

	public void setStatusBarsText(String status) {
		if (statusBars != null) {
			for (StatusBar bar : statusBars) {
				bar.setLblStatus(status);
			}
		}
	}

	public boolean isSingleNavigationEnabled() {
		return isSingleNavigationEnabled;
	}

	public void setSingleNavigationEnabled(boolean isSingleNavigationEnabled) {
		this.isSingleNavigationEnabled = isSingleNavigationEnabled;
	}

	/**
	 * The ticker occupies pane 0 at the top or pane 4 at the bottom of the center split pane. The
	 * vacated slot is filled with an empty JLabel so the split pane keeps the same number of
	 * panes.
	 */
	public void moveTickerToBottom(int screenId) {
		JideSplitPane centerPane = centerPanes[screenId];
		Component tickerComponent = centerPane.getPaneAt(0);
		centerPane.setPaneAt(new JLabel(), 0);
		centerPane.setPaneAt(tickerComponent, 4);
		GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker - Moved To Bottom");
		setTickerDivider(screenId, 1);
	}

	public void moveTickerToTop(int screenId) {
		JideSplitPane centerPane = centerPanes[screenId];
		Component tickerComponent = centerPane.getPaneAt(4);
		centerPane.setPaneAt(new JLabel(), 4);
		centerPane.setPaneAt(tickerComponent, 0);
		GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker - Moved To Top");
		setTickerDivider(screenId, 0);
	}


	/**
	 * Creates and registers the saved ticker component and its plugin on first use. After that, it
	 * shows the ticker if it is hidden; if it is visible, it hides the ticker only when
	 * showIfNotVisible is true. A detached ticker is toggled through its own JFrame.
	 */
	public void setTickerVisible(int screenId, boolean showIfNotVisible) {
		int cmpID = WorkspaceContext.getTickerComponent(screenId);
		WorkSpaceComponent savedPlugin = WorkspaceContext.getPlugin(cmpID);
		if (savedPlugin == null) {
			savedPlugin = new WorkSpaceComponent();
			cmpID = WorkspaceContext.getNextCmpId();
			savedPlugin.setId(cmpID);
			savedPlugin.setProfileId(UserData.getSharedInstance().getProfileId());
			savedPlugin.setType("ID_TICKER");
			savedPlugin.setName("Ticker");
			WorkspaceContext.addSavedUserPlugin(cmpID, savedPlugin);
			WorkspaceContext.addTickerComponent(screenId, cmpID);
		}

		ticker = WorkspaceContext.getWorkspacePlugin(cmpID);
		if (ticker == null) {
			ticker = PluginContext.getPluginContext().getPlugin("ID_TICKER").createFreshCopy("ID_TICKER", null);
			ticker.setPluginScreenId(screenId);
			ticker.setPluginId(cmpID);

			// The status array has 13 slots, and only the saved content in slot 0 is filled.
			Object[] status = new Object[13];
			status[0] = savedPlugin.getContent();
			ticker.setStatus(status);

			JideSplitPane centerPane = centerPanes[screenId];

			centerPane.setPaneAt(ticker, 0);
			ticker.setParentContainer(centerPane);
			WorkspaceContext.addWorkspacePlugin(cmpID, ticker);
		}
		if (ticker.getParentContainer() instanceof JFrame) {
			if (!ticker.getParentContainer().isVisible()) {
				ticker.getParentContainer().setVisible(true);
				ticker.showPlugin();
			} else {
				if (showIfNotVisible) {
					ticker.getParentContainer().setVisible(false);
					ticker.hidePlugin();
				}
			}
		} else {
			if (!ticker.isVisible()) {
				ticker.setVisible(true);
				ticker.showPlugin();
			} else {
				if (showIfNotVisible) {
					ticker.setVisible(false);
					ticker.hidePlugin();
				}
			}
		}
		// The layout update for the screen is deferred to the event queue so it runs after these
		// visibility changes.
		SwingUtilities.invokeLater(new UIContextClosure37(this, screenId));
	}

	/**
	 * Same as the two-argument version, but also applies the mode each time the ticker ends up
	 * visible.
	 */
	public void setTickerVisible(int screenId, boolean showIfNotVisible, final String mode) {
		int cmpID = WorkspaceContext.getTickerComponent(screenId);
		WorkSpaceComponent savedPlugin = WorkspaceContext.getPlugin(cmpID);
		if (savedPlugin == null) {
			savedPlugin = new WorkSpaceComponent();
			cmpID = WorkspaceContext.getNextCmpId();
			savedPlugin.setId(cmpID);
			savedPlugin.setProfileId(UserData.getSharedInstance().getProfileId());
			savedPlugin.setType("ID_TICKER");
			savedPlugin.setName("Ticker");
			WorkspaceContext.addSavedUserPlugin(cmpID, savedPlugin);
			WorkspaceContext.addTickerComponent(screenId, cmpID);
		}


		ticker = WorkspaceContext.getWorkspacePlugin(cmpID);
		if (ticker == null) {
			ticker = PluginContext.getPluginContext().getPlugin("ID_TICKER").createFreshCopy("ID_TICKER", null);
			ticker.setPluginScreenId(screenId);
			ticker.setPluginId(cmpID);

			Object[] status = new Object[13];
			status[0] = savedPlugin.getContent();
			ticker.setStatus(status);

			JideSplitPane centerPane = centerPanes[screenId];

			centerPane.setPaneAt(ticker, 0);
			ticker.setParentContainer(centerPane);
			WorkspaceContext.addWorkspacePlugin(cmpID, ticker);
		}
		if (ticker.getParentContainer() instanceof JFrame) {
			if (!ticker.getParentContainer().isVisible()) {
				ticker.getParentContainer().setVisible(true);
				ticker.showPlugin();
				ticker.setPluginMode(mode);

			} else {
				if (showIfNotVisible) {
					ticker.getParentContainer().setVisible(false);
					ticker.hidePlugin();
				} else {
					ticker.setPluginMode(mode);
				}
			}
		} else {
			if (!ticker.isVisible()) {
				ticker.setVisible(true);
				ticker.showPlugin();
				ticker.setPluginMode(mode);
			} else {
				if (showIfNotVisible) {
					ticker.setVisible(false);
					ticker.hidePlugin();
				} else {
					ticker.setPluginMode(mode);
				}
			}
		}
		SwingUtilities.invokeLater(new UIContextClosure38(this, screenId));
	}

	/**
	 * Moves the ticker from whichever slot it is in, top first, into its own non-resizable frame
	 * near the top left of its screen. If neither slot holds a plugin, detachTicker stays null and
	 * the frame setup throws.
	 */
	public void detachTicker(int screenId) {
		AbstractPlugin detachTicker = null;
		JideSplitPane centerPane = centerPanes[screenId];
		if (centerPane.getPaneAt(0) instanceof AbstractPlugin) {
			detachTicker = (AbstractPlugin) centerPanes[screenId].getPaneAt(0);
			centerPane.setPaneAt(new JLabel(), 0);
		} else if (centerPane.getPaneAt(4) instanceof AbstractPlugin) {
			detachTicker = (AbstractPlugin) centerPanes[screenId].getPaneAt(4);
			centerPane.setPaneAt(new JLabel(), 4);
		}
		centerPane.updateUI();
		final JFrame tickerFrame = new JFrame(Language.getString("TICKER"));
		// Closing the frame only hides it; the listener is responsible for handling its return.
		tickerFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		tickerFrame.setIconImage(detachTicker.getRightClickMenuImageIcon().getImage());
		tickerFrame.addWindowListener(new UIContextClosure39(this, detachTicker, screenId));
		// The extra 26 pixels in height leave room for the frame's title bar above the ticker.
		tickerFrame.setPreferredSize(new Dimension(detachTicker.getSize().width, detachTicker.getSize().height + 26));
		tickerFrame.setResizable(false);
		tickerFrame.add(detachTicker);
		detachTicker.setParentContainer(tickerFrame);
		tickerFrame.pack();

		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = env.getScreenDevices();
		Rectangle r = devices[screenId].getDefaultConfiguration().getBounds();
		tickerFrame.setLocation(r.x + 20, r.y + 100);
		tickerFrame.setVisible(true);
		tickerFrame.toFront();
		GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker - Detached");
	}

	/**
	 * Always reattaches the ticker to the top slot, disposes of any detached frame, and maximizes
	 * the screen's main frame.
	 */
	public void attachTicker(AbstractPlugin ticker) {
		int screenId = ticker.getScreenId();
		JideSplitPane centerPane = centerPanes[screenId];
		centerPane.setPaneAt(ticker, 0);
		if (ticker.getParentContainer() instanceof JFrame) {
			((JFrame) ticker.getParentContainer()).dispose();
		}
		ticker.setParentContainer(centerPane);
		appletFrames[screenId].setExtendedState(Frame.MAXIMIZED_BOTH);
		appletFrames[screenId].toFront();
		GoogleAnalyticsUpdater.getSharedInstance().addTag("Ticker - Attached");
		setTickerDivider(screenId, 0);
	}

	public int getScreenCount() {
		return screenCount;
	}


}
