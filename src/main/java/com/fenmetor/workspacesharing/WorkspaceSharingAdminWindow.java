/*
 * Builds a Swing plugin panel for managing workspace sharing: choosing a workspace, listing users
 * with a permission level and expiry date each, and save, share or cancel buttons. The constructor
 * lays out the panels, then starts a SwingWorker that refreshes each screen's profile, stores the
 * current profile text in profileData and then enables the share button. Background threads fill
 * the workspace combo, reload sharedUsers and look up users by name. sharedUsers is the same list
 * object that UserPermissionsPanel shows, so edits appear after updateTable. adminMode, which
 * starts true, decides which controls each builder adds, and createFreshCopy keeps a single static
 * window.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressBar;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnButton;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.FocusableInternalFrame;
import com.fenmetor.pro.ui.workspaceimex.WorkspaceFileFilter;
import com.fenmetor.pro.ui.workspaceimex.WorkspaceImEx;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.combobox.DefaultDateModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

public class WorkspaceSharingAdminWindow extends AbstractPlugin implements
		KeyListener {
	/**
	 * Outer FormLayout grid: the selection row goes at (2,2), the user table at (2,4), the share
	 * options at (2,6) and the buttons at (2,8), with 5dlu margins between them.
	 */
	JPanel mainPanel;
	private JPanel buttonPanel;
	private JPanel selectionPanel;
	private JPanel shareOptionsPanel;
	DfnButton shareButton;
	private DfnButton cancelButton;
	private DfnButton applyButton;
	private DfnButton saveButton;
	private JTextField searchField;
	JRadioButton currentWorkspaceRadio;
	private JRadioButton selectWorkspaceRadio;
	private JRadioButton readOnlyHiddenRadio;
	private JRadioButton readOnlyShowRadio;
	private JRadioButton readModifyHiddenRadio;
	private JRadioButton readModifyShowRadio;
	private JCheckBox expiryCheckBox;
	private DateExComboBox expiryDateBox;
	/**
	 * While it holds no real input, the field shows the ENTER_USER_NAME text in grey italics. Code
	 * detects that placeholder by comparing the text for equality.
	 */
	final JTextField userNameField = new JTextField();
	final JTextField workspaceNameField = new JTextField();
	JLabel workspaceLabel = new JLabel();
	protected boolean adminMode = true;

	/**
	 * Volatile because the SwingWorker's background thread writes this value, and other threads
	 * may then read it.
	 */
	volatile String profileData;
	/**
	 * Holds the chosen .wsp file name without its extension. It is null until a valid file is
	 * imported.
	 */
	String importedWorkspaceName;
	/**
	 * Cap checked by addNewUser. With 21 users already listed, the next user is refused.
	 */
	private static int maxUsers = 21;
	UserPermissionsPanel userTable;
	WorkspaceSharingService sharingService;
	/**
	 * This list object is passed to userTable.setUsers, so loadSharedUsers refills it in place
	 * rather than replacing it.
	 */
	ArrayList<WorkspaceUser> sharedUsers;
	/**
	 * Read once when the class loads and refreshed by applyTheme. It is applied when placeholder
	 * text gives way to typing.
	 */
	static Color foreground = Theme.getColor("foregroundColor");
	/**
	 * The single window that createFreshCopy creates once and then hands out again on later calls.
	 */
	static WorkspaceSharingAdminWindow instance;
	ProgressBar progressBar;
	/**
	 * Starts with a placeholder entry whose key is empty. loadOwnWorkspaces removes that entry
	 * once real workspaces arrive.
	 */
	DFNComboBox workspaceCombo;

	/**
	 * buildLayout must run before loadProfiles, because the worker's done() enables shareButton,
	 * which createButtons creates.
	 */
	public WorkspaceSharingAdminWindow() {
		buildLayout();
		loadProfiles();
	}

	public void setStatus(Object[] args) {
	}

	public Object[] getStatus(StatusInvokeType type) {
		return new Object[] {};
	}

	public void exitThread() {
	}

	/**
	 * Synchronized so that two concurrent calls cannot both create an instance. The first call
	 * builds the window, copies this plugin's beans and sets windowId. Later calls detach the
	 * existing window from its old frame (content pane child 0) and dispose that frame, so the
	 * same window can be hosted again. On those later calls, windowId and title are not applied.
	 */
	@Override
	public synchronized AbstractPlugin createFreshCopy(String windowId,
			String title) {
		if (instance == null) {
			instance = new WorkspaceSharingAdminWindow();
			instance.setBeans(getPluginBean(), getConfigBean());
			instance.getPluginBean().setPluginID(windowId);
			DFNLogger.log(WorksPaceSharingWindow.class,
					"Workspace sharing plugin Loading");
		} else {
			if (instance.getParentContainer() != null) {
				FocusableInternalFrame parent = (FocusableInternalFrame) instance
						.getParentContainer();
				parent.getContentPane().remove(0);
				parent.dispose();
			}
		}

		instance.setVisible(true);
		return instance;
	}

	public void cleanUpData() {
	}

	/**
	 * Build order matters. loadOwnWorkspaces uses sharingService, created in createUserTable, and
	 * workspaceCombo, created in createWorkspaceSelection, so it comes after both. The progress
	 * overlay wraps mainPanel, and it is the overlay, not mainPanel, that is added to this panel.
	 */
	private final void buildLayout() {
		setLayout(new BorderLayout());
		requestFocus();
		mainPanel = new JPanel();
		mainPanel
				.setLayout(new FormLayout(
						"5dlu,fill:pref:grow,5dlu",
						"5dlu,fill:pref,5dlu,90dlu:grow,5dlu,fill:pref,2dlu,fill:pref,2dlu"));
		mainPanel.setOpaque(false);
		createButtons();
		createWorkspaceSelection();
		createShareOptions();
		createUserTable();
		loadOwnWorkspaces();
		progressBar = ProgressBar.wrapPanelForProgressBar(mainPanel);
		super.add(progressBar.getDefaultOverlayable());
		Theme.getSharedInstance().registerComponent(this);
		applyComponentOrientation(UIContext.getSharedInstance()
				.getComponentOrientation());
	}

	/**
	 * The background step calls processUpdateProfileRequest(0, i) for screen indexes 0 to
	 * screenCount-1 and then reads the current profile. done() runs on the event thread once the
	 * work finishes, whether or not it threw.
	 */
	private final void loadProfiles() {
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() throws Exception {
				for (int i = 0; i < UIContext.getSharedInstance()
						.getScreenCount(); i++) {
					WorkSpaceLoader.getSharedInstance()
							.processUpdateProfileRequest(0, i);
				}
				profileData = WorkspaceImEx.getSharedInstance()
						.getCurrentProfile();
				return null;
			}

			@Override
			protected void done() {
				shareButton.setEnabled(true);
			}

		};
		worker.execute();

	}

	private final void createButtons() {
		// One 25-high row with widths 550, 70 and 70 and gaps of 5. The empty label fills the wide
		// first cell and pushes the two buttons to the right.
		buttonPanel = new JPanel(new FlexGridLayout(new String[] { "550", "70",
				"70" }, new String[] { "25" }, 5, 5));
		shareButton = new DfnButton(Language.getString("SHARE"));
		cancelButton = new DfnButton(Language.getString("CANCEL"));
		saveButton = new DfnButton(Language.getString("SAVE"));
		// Stays disabled until loadProfiles' worker completes.
		shareButton.setEnabled(false);
		shareButton.addActionListener(new WorkspaceSharingAdminWindowClosure2(this));
		cancelButton.addActionListener(new WorkspaceSharingAdminWindowClosure3(this));
		saveButton.addActionListener(new WorkspaceSharingAdminWindowClosure4(this));
		buttonPanel.add(new JLabel());
		// Only one of save or share is placed. In admin mode the share button is built and wired
		// but never added.
		if (adminMode) {
			buttonPanel.add(saveButton);
		} else {
			buttonPanel.add(shareButton);
		}
		buttonPanel.add(cancelButton);
		mainPanel.add(buttonPanel, CC.xy(2, 8));
	}

	private final void createUserTable() {
		// The service must exist before loadOwnWorkspaces runs, and the panel starts with an empty
		// list.
		sharingService = new WorkspaceSharingService();
		userTable = new UserPermissionsPanel(null);
		sharedUsers = new ArrayList<WorkspaceUser>();
		JPanel tablePanel = userTable.createUI();
		tablePanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		mainPanel.add(tablePanel, CC.xy(2, 4));
		userTable.setUsers(sharedUsers);
	}

	private final void createShareOptions() {
		shareOptionsPanel = new JPanel(
				new FormLayout(
						"pref,100dlu:grow,pref:grow",
						"2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu,fill:pref,2dlu"));

		// A 65-wide empty spacer, then a 130-wide cell for the apply button.
		JPanel applyPanel = new JPanel(new FlexGridLayout(new String[] { "65",
				"130" }, new String[] { "25" }, 0, 0));
		applyPanel.add(new JLabel());
		applyButton = new DfnButton(Language.getString("APPLY_SELECTED"));
		applyButton.setPreferredSize(new Dimension(100, 20));
		applyButton.addActionListener(new WorkspaceSharingAdminWindowClosure5(this));
		applyPanel.add(applyButton);

		// The group keeps at most one permission selected, and read-only hidden is preselected, so
		// exactly one is on.
		ButtonGroup permissions = new ButtonGroup();
		readOnlyHiddenRadio = new JRadioButton(
				Language.getString("READ_ONLY_HIDDEN"));
		readOnlyShowRadio = new JRadioButton(
				Language.getString("READ_ONLY_SHOW"));
		readModifyHiddenRadio = new JRadioButton(
				Language.getString("READ_MODIFY_HIDDEN"));
		readModifyShowRadio = new JRadioButton(
				Language.getString("READ_MODIFY_SHOW"));
		readOnlyHiddenRadio.setSelected(true);
		permissions.add(readOnlyHiddenRadio);
		permissions.add(readOnlyShowRadio);
		permissions.add(readModifyHiddenRadio);
		permissions.add(readModifyShowRadio);

		shareOptionsPanel.add(readOnlyHiddenRadio, CC.xy(1, 2));
		shareOptionsPanel.add(readOnlyShowRadio, CC.xy(1, 4));
		shareOptionsPanel.add(readModifyHiddenRadio, CC.xy(1, 6));
		shareOptionsPanel.add(readModifyShowRadio, CC.xy(1, 8));
		JPanel expiryDatePanel = new JPanel(new FormLayout("pref,2dlu,pref",
				"fill:pref"));
		expiryCheckBox = new JCheckBox(Language.getString("OD_EXP_DATE"));
		// The minimum is the current date. The maximum is the last day of the year two years
		// ahead: if today falls in year Y, the maximum is the final day of Y+2.
		DefaultDateModel expiryDateModel = new DefaultDateModel();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTime(new Date());
		expiryDateModel.setMinDate(tempCalendar);
		tempCalendar.set(Calendar.YEAR, tempCalendar.get(Calendar.YEAR) + 2);
		tempCalendar.set(Calendar.DAY_OF_YEAR,
				tempCalendar.getActualMaximum(Calendar.DAY_OF_YEAR));
		expiryDateModel.setMaxDate(tempCalendar);
		expiryDateBox = new DateExComboBox(expiryDateModel);
		Dimension dimension = new Dimension();
		dimension.setSize(100, 10);
		expiryDateBox.setPreferredSize(dimension);
		// Typed text that is not a valid date within the range is rejected.
		expiryDateBox.setInvalidValueAllowed(false);
		// The initial pick is seven days from now.
		Calendar calendar2 = Calendar.getInstance();
		calendar2.add(Calendar.DAY_OF_MONTH, 7);
		expiryDateBox.setCalendar(calendar2);
		expiryDateBox.setLocale(Locale.getDefault());
		expiryDateBox.setShowNoneButton(false);
		expiryDateBox.setShowTodayButton(false);

		expiryDatePanel.add(expiryCheckBox, CC.xy(1, 1));
		expiryDatePanel.add(expiryDateBox, CC.xy(3, 1));
		shareOptionsPanel.add(expiryDatePanel, CC.xy(3, 2));

		shareOptionsPanel.add(applyPanel, CC.xy(3, 6));
		mainPanel.add(shareOptionsPanel, CC.xy(2, 6));
	}

	/**
	 * In admin mode only the label and workspace combo are shown. Otherwise a radio pair chooses
	 * between the current workspace, with a name field, and a file chosen by browsing.
	 */
	private final void createWorkspaceSelection() {
		selectionPanel = new JPanel(new FormLayout("fill:pref,25dlu:grow,fill:pref,5dlu", "fill:pref"));
		JPanel workspacePanel = new JPanel(new FormLayout("fill:pref,2dlu,fill:pref,2dlu,fill:pref", "2dlu,fill:pref,2dlu,pref"));
		JLabel currentWorkspaceLabel = new JLabel(Language.getString("SELECT_CURRENT_WORKSPACE"));
		currentWorkspaceRadio = new JRadioButton();
		selectWorkspaceRadio = new JRadioButton();
		workspaceNameField.setPreferredSize(new Dimension(150, 20));
		JLabel selectWorkspaceLabel = new JLabel(Language.getString("SELECT_WORKSPACE"));
		workspaceCombo = new DFNComboBox();
		workspaceCombo.setPreferredSize(new Dimension(120, 20));
		workspaceCombo.addItem(new KeyValue<String>("", Language.getString("NO_WORKSPACES")));
		workspaceCombo.addItemListener(new WorkspaceSharingAdminWindowClosure6(this));
		workspaceNameField.addFocusListener(new WorkspaceSharingAdminWindowClosure7(this));
		final JButton browseButton = new JButton(Language.getString("BROWSE_WORKSPACE"));
		// Browse stays disabled until the select-workspace radio is chosen, which enables it and
		// disables the name field.
		browseButton.setEnabled(false);
		browseButton.setPreferredSize(new Dimension(120, 20));
		browseButton.addActionListener(new WorkspaceSharingAdminWindowClosure8(this));

		workspaceLabel.setHorizontalAlignment(SwingConstants.CENTER);

		if (adminMode) {
			workspacePanel.add(selectWorkspaceLabel, CC.xy(1, 2));
			workspacePanel.add(workspaceCombo, CC.xy(3, 2));
		} else {
			workspacePanel.add(currentWorkspaceRadio, CC.xy(1, 4));
			workspacePanel.add(currentWorkspaceLabel, CC.xy(3, 4));
			workspacePanel.add(workspaceNameField, CC.xy(5, 4));
			workspacePanel.add(selectWorkspaceRadio, CC.xy(1, 2));
			workspacePanel.add(browseButton, CC.xy(3, 2));
			workspacePanel.add(workspaceLabel, CC.xy(5, 2));
		}

		// The radios are grouped and current is preselected even in admin mode, where neither
		// radio is added to the panel.
		ButtonGroup workspaceOptions = new ButtonGroup();
		workspaceOptions.add(currentWorkspaceRadio);
		workspaceOptions.add(selectWorkspaceRadio);
		currentWorkspaceRadio.setSelected(true);
		currentWorkspaceRadio.addActionListener(new WorkspaceSharingAdminWindowClosure9(this, browseButton));
		selectWorkspaceRadio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				browseButton.setEnabled(true);
				workspaceNameField.setEnabled(false);
			}
		});

		selectionPanel.add(workspacePanel, CC.xy(1, 1));
		JPanel filterPanel;
		// The non-admin layout adds an 8dlu top row, so its label sits in row 2 and the field in
		// row 4.
		if (adminMode) {
			filterPanel = new JPanel(new FormLayout(
					"fill:pref,2dlu,fill:pref,10dlu", "fill:pref,5dlu,fill:pref"));
		} else {
			filterPanel = new JPanel(new FormLayout(
					"fill:pref,2dlu,fill:pref,10dlu",
					"8dlu,fill:pref,5dlu,fill:pref"));
		}
		JLabel searchLabel = new JLabel(Language.getString("FILTER_BY_USERNAME"));
		JLabel searchUserLabel = new JLabel(Language.getString("SEARCH_USER"));
		// Starts in the grey italic placeholder state that the focus listener below switches in
		// and out of.
		userNameField.setText(Language.getString("ENTER_USER_NAME"));
		userNameField.setForeground(Color.GRAY);
		userNameField.setFont(getFont().deriveFont(Font.ITALIC));
		userNameField.setPreferredSize(new Dimension(250, 20));
		userNameField.addFocusListener(new FocusListener() {
			// Clears the field only when it still holds the exact placeholder, so text the user
			// typed is kept on refocus.
			public void focusGained(FocusEvent e) {
				if (userNameField.getText().equals(
						Language.getString("ENTER_USER_NAME"))) {
					userNameField.setText("");
					userNameField.setForeground(foreground);
					userNameField.setFont(getFont().deriveFont(Font.PLAIN));
				}
			}

			// An empty field gets the placeholder back. Any typed text is left alone.
			public void focusLost(FocusEvent e) {
				if (userNameField.getText().equals("")) {
					userNameField.setText(Language.getString("ENTER_USER_NAME"));
					userNameField.setForeground(Color.GRAY);
					userNameField
							.setFont(getFont().deriveFont(Font.ITALIC));
				}
			}
		});
		JButton addUserButton = new JButton(Theme.getImageIcon("watchlist/add_symbol.png"));
		addUserButton.setPreferredSize(new Dimension(20, 20));
		addUserButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs the lookup on its own thread so the event dispatch thread is not held while
				// sharingService searches.
				new Thread(new Runnable() {
					public void run() {
						progressBar.showProgressBar(30);
						if (userNameField.getText().equals(
								Language.getString("ENTER_USER_NAME"))) {
							JOptionPane.showMessageDialog(instance, Language.getString("USER_NAME_EMPTY"));
							progressBar.hideProgressBar();
							return;
						}
						WorkspaceUser user = sharingService
								.searchUser(userNameField.getText());
						// A null result means no user matched the text. Otherwise addNewUser
						// applies the cap and duplicate checks.
						if (user == null) {
							JOptionPane.showMessageDialog(instance, Language.getString("NO_USER_FOUND"));
						} else {
							addNewUser(user);
						}
						// The field is reset after both outcomes, ready for the next name.
						clearSearchText();
						progressBar.hideProgressBar();
					}
				}).start();

			}
		});

		searchField = new JTextField();
		searchField.setPreferredSize(new Dimension(150, 20));
		// Every key release starts a new UserFilterThread with the field's current text.
		searchField.addKeyListener(this);
		if (adminMode) {
			filterPanel.add(searchLabel, CC.xy(1, 1));
			filterPanel.add(searchField, CC.xy(1, 3));
		} else {
			filterPanel.add(searchUserLabel, CC.xy(1, 2));
			filterPanel.add(userNameField, CC.xy(1, 4));
			filterPanel.add(addUserButton, CC.xy(3, 4));
		}

		selectionPanel.add(filterPanel, CC.xy(3, 1));
		mainPanel.add(selectionPanel, CC.xy(2, 2));
	}

	/**
	 * Fixed width; the height below is also fixed, at 420.
	 */
	@Override
	public int getComponentWidth() {
		return 780;
	}

	@Override
	public int getComponentHeight() {
		return 420;
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("common/sharews.png");
	}

	/**
	 * Copies the four radio flags onto every user whose selection flag is set, then picks the
	 * level in the order read-only hidden, read-only show, read-modify hidden, read-modify show.
	 * Since the group holds one selection, exactly one branch applies. The expiry date is written
	 * only when the box is ticked; otherwise each user keeps their date. Unselected users are
	 * untouched.
	 */
	final void applyPermissions() {
		boolean ro_hd = readOnlyHiddenRadio.isSelected();
		boolean ro_ed = readOnlyShowRadio.isSelected();
		boolean rm_hd = readModifyHiddenRadio.isSelected();
		boolean rm_ed = readModifyShowRadio.isSelected();
		Date expiryDate = expiryDateBox.getDate();
		boolean expiryEnabled = expiryCheckBox.isSelected();
		for (WorkspaceUser sharedUser : sharedUsers) {
			if (sharedUser.isUserSelected()) {
				sharedUser.setReadOnlyHidden(ro_hd);
				sharedUser.setReadOnlyShow(ro_ed);
				sharedUser.setReadModifyHidden(rm_hd);
				sharedUser.setReadModifyShow(rm_ed);
				if (ro_hd) {
					sharedUser.setPermission_level(WorkspacePermission.READ_ONLY_HIDDEN);
				} else if (ro_ed) {
					sharedUser.setPermission_level(WorkspacePermission.READ_ONLY_SHOW);
				} else if (rm_hd) {
					sharedUser.setPermission_level(WorkspacePermission.READ_MODIFY_HIDDEN);
				} else if (rm_ed) {
					sharedUser.setPermission_level(WorkspacePermission.READ_MODIFY_SHOW);
				}
				if (expiryEnabled) {
					sharedUser.setDisplayExpDate(expiryDate);
				}
			}
		}
		userTable.updateTable();
	}

	/**
	 * The cap is checked before duplicates, so at 21 users even a duplicate gets the maximum
	 * message. Duplicates are matched on userId by equals. A repeated id leaves the list unchanged
	 * and shows a message.
	 */
	public void addNewUser(WorkspaceUser user) {
		boolean exists = false;
		if (sharedUsers.size() == maxUsers) {
			JOptionPane.showMessageDialog(this, Language.getString("MAXIMUM_USER_EXCEED"));
			return;
		}
		for (WorkspaceUser sharedUser : sharedUsers) {
			if (sharedUser.getUserId().equals(user.getUserId())) {
				exists = true;
				break;
			}
		}
		if (!exists) {
			sharedUsers.add(user);
			userTable.updateTable();
		} else {
			JOptionPane.showMessageDialog(this, Language.getString("USER_ALREADY_ADDED"));
		}
	}

	/**
	 * Restores the same placeholder state that the focus listener sets when the field is left
	 * empty.
	 */
	public void clearSearchText() {
		userNameField.setText(Language.getString("ENTER_USER_NAME"));
		userNameField.setForeground(Color.GRAY);
		userNameField.setFont(getFont().deriveFont(Font.ITALIC));
	}

	/**
	 * Both fields are cleared first, so a cancelled dialog or a rejected file leaves them null.
	 * The extension test looks at the last three characters and the name drops the last four. For
	 * example, "trading.wsp" gives "trading". Each line is appended with the platform line
	 * separator. If reading fails partway, the text read so far is still stored.
	 */
	final void importWorkspaceFile() {
		importedWorkspaceName = null;
		profileData = null;
		File file = null;

		JFileChooser fc = new JFileChooser();
		// For right-to-left languages, the chooser is mirrored and given the current language's
		// locale.
		if (!Language.isLTR()) {
			fc.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			fc.setLocale(new Locale(Language.getLanguageTag()));
		}
		fc.addChoosableFileFilter(new WorkspaceFileFilter());
		if (fc.showOpenDialog(UIContext.getSharedInstance().getCurrentFrame()) == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
		}

		if (file != null) {
			StringBuilder profileModel = new StringBuilder();
			String fileName = file.getName();
			if (fileName.substring(fileName.length() - 3, fileName.length())
					.equals("wsp")) {
				importedWorkspaceName = fileName.substring(0,
						fileName.length() - 4);
				workspaceLabel.setText(importedWorkspaceName);
				BufferedReader in = null;
				FileReader fileReader = null;
				try {
					fileReader = new FileReader(file.getAbsolutePath());
					in = new BufferedReader(fileReader);
					String str;
					while ((str = in.readLine()) != null) {
						profileModel.append(str);
						profileModel.append(System
								.getProperty("line.separator"));
					}
				} catch (IOException ioErr) {
					DFNLogger.error(WorksPaceSharingWindow.class,
							"error occured", ioErr);
				} finally {
					// Closing the BufferedReader also closes the FileReader inside it. The
					// FileReader is closed directly only when the wrapper was never created.
					try {
						if (in != null) {
							in.close();
						} else if (fileReader != null) {
							fileReader.close();
						}
					} catch (IOException closeErr) {
						DFNLogger.error(WorksPaceSharingWindow.class,
								"error occured", closeErr);
					}
				}
				profileData = profileModel.toString();
			} else {
				JOptionPane.showMessageDialog(this,
						Language.getString("WRONG_FILE_FORMAT"));
			}

		}

	}

	public void keyTyped(KeyEvent ke) {

		System.out.println();
	}

	public void keyPressed(KeyEvent ke) {

	}

	public void keyReleased(KeyEvent ke) {
		(new UserFilterThread(this, searchField.getText())).start();
	}

	/**
	 * Refreshes the static foreground first, so later placeholder switches use the new color. It
	 * then recolors the name field and the table, and logs any failure instead of throwing it.
	 */
	public void applyTheme() {
		try {
			foreground = Theme.getColor("foregroundColor");
			userNameField.setForeground(foreground);

			userTable.applyTheme();
			super.applyTheme();
		} catch (Exception ex) {
			DFNLogger.error(WorkspaceSharingAdminWindow.class, "applyTheme()",
					ex);
		}
	}

	/**
	 * Writes each user as id|expirySeconds|levelInt, with the users joined by commas. For example,
	 * two users give "idA|sA|pA,idB|sB|pB", and an empty list gives "".
	 */
	final String serializeSharedUsers() {
		StringBuilder sb = new StringBuilder();
		int i = 1;
		for (WorkspaceUser sharedUser : sharedUsers) {
			sb.append(sharedUser.getUserId());
			sb.append("|");
			sb.append(sharedUser.getExpDateInSecond());
			sb.append("|");
			sb.append(sharedUser.getPermission_level().toInt());
			// i counts the entries written so far, so a comma goes only before a following entry
			// and never after the last.
			if (sharedUsers.size() > i) {
				sb.append(",");
			}
			i++;
		}

		return sb.toString();
	}

	private final ProgressBar getProgressBar() {

		return progressBar;
	}

	/**
	 * Clears and refills the shared list in place, so the table's reference stays the same list,
	 * then passes it to setUsers again. The progress bar covers the whole fetch.
	 */
	private final void loadSharedUsers(final String userId) {
		new Thread(new Runnable() {
			public void run() {
				progressBar.showProgressBar();
				ArrayList<WorkspaceUser> userList = sharingService
						.getSharedUserList(userId);
				sharedUsers.clear();
				sharedUsers.addAll(userList);
				userTable.setUsers(sharedUsers);
				progressBar.hideProgressBar();

			}
		}).start();
	}

	/**
	 * Only admin mode fetches the owner's workspaces. They are appended after the placeholder
	 * entry.
	 */
	final private void loadOwnWorkspaces() {
		if (adminMode) {
			new Thread(new Runnable() {
				public void run() {
					ArrayList<KeyValue<String>> loadedWorkspaces = sharingService
							.getOwnWorkspaceList();
					for (KeyValue<String> name : loadedWorkspaces) {
						workspaceCombo.addItem(name);
					}
					// replace the "no workspaces" placeholder once real entries exist
					if (loadedWorkspaces.size() > 0) {
						// The first real entry is selected before index 0 is removed, so the item
						// being removed is not the selected one.
						workspaceCombo.setSelectedIndex(1);
						workspaceCombo.removeItemAt(0);
					}
				}
			}).start();
		}
	}

	/**
	 * Unregisters this plugin id from its workspace container, then disposes the hosting frame.
	 * Any failure, such as a parent that is not a FocusableInternalFrame, is logged.
	 */
	final void closeWindow() {
		try {
			WorkspaceContext
					.getWorkspaceContainer(this.getComponentObject()
							.getContainerId())
					.removePluginId(this.getPluginId());
			((FocusableInternalFrame) this.getParentContainer()).dispose();
		} catch (Exception ex) {
			DFNLogger.error(WorksPaceSharingWindow.class,
					"Error in closing window", ex);
		}
	}

	// lets the separately compiled listeners reload the shared users
	static void reloadSharedUsers(WorkspaceSharingAdminWindow window, String userId) {
		// Returns at once. The reload runs on the new thread that loadSharedUsers starts.
		window.loadSharedUsers(userId);
	}

}
