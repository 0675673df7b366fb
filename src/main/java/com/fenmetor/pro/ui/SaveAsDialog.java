/*
 * Modal save-as dialog for browsing the HOME navigator tree, choosing a folder and a name, and
 * saving the source component, a WorkspaceContainer or an AbstractPlugin, into that folder.
 * showNode fills the list from the current node, the mouse handlers switch back to save mode, and
 * actionPerformed routes the name field and the Save, Cancel, Back, Level-up and New-folder
 * buttons. currentNode and historyStack hold the browse position and are also changed by
 * NewFolderDialog. showDialog sets the replace policy and the starting name before the dialog is
 * shown. Saving checks for a name clash and, when replacing is allowed, may delete the existing
 * entry after confirmation.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.NavigatorContext;
import com.fenmetor.pro.workspace.DefaultProfileContext;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.dialog.JideOptionPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SaveAsDialog extends JDialog implements ActionListener {

	/**
	 * The component being saved; showDialog casts anything that is not an AbstractPlugin to
	 * WorkspaceContainer.
	 */
	private Component sourceComponent;

	JTextField nameField = new JTextField();
	JButton saveButton = new JButton(Language.getString("SAVE"));
	private JButton cancelButton = new JButton(Language.getString("CANCEL"));
	/**
	 * When true, a name clash is only reported and never replaced; showDialog sets it.
	 */
	private boolean cannotReplace = false;
	/**
	 * True when Save saves under the typed name; false when Save opens the selected folder
	 * instead.
	 */
	boolean saveMode = true;
	private JTextField locationField = new JTextField();
	private JButton backButton;
	private JButton levelUpButton;
	private JButton newFolderButton;
	JList nodeList;
	/**
	 * Backing vector of the list; a JList built on a Vector gets no change events, so showNode
	 * calls updateUI after refilling it.
	 */
	Vector<NavigatorTreeNodeObject> listItems = new Vector<NavigatorTreeNodeObject>();
	/**
	 * Browsing starts at the HOME panel's root, and showDialog resets currentNode to rootNode each
	 * time it is called.
	 */
	NavigatorTreeNodeObject currentNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
	private NavigatorTreeNodeObject rootNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
	/**
	 * Nodes left behind while browsing; Back pops them, and NewFolderDialog also pushes here.
	 */
	Stack<NavigatorTreeNodeObject> historyStack = new Stack<NavigatorTreeNodeObject>();
	int screenIndex;
	/**
	 * The module's name when showDialog ran; it prefills the field and marks a replace that keeps
	 * the same name.
	 */
	private String originalName = "";
	private boolean dirty = false;

	public SaveAsDialog(Frame parent, Component sourceComponent, int screenIndex) {
		super(parent, Language.getString("SAVE_AS"), true);
		this.sourceComponent = sourceComponent;
		this.screenIndex = screenIndex;
		this.setModalityType(ModalityType.DOCUMENT_MODAL);
		setPreferredSize(new Dimension(250, 90));
		FlexGridLayout layout = new FlexGridLayout(new String[] { "100%" }, new String[] { "20", "25" },
				8, 8);
		setLayout(layout);
		getRootPane().setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
		nodeList = new JList(listItems);
		nodeList.setCellRenderer(new NavigatorCellRenderer());
		// The click handlers use this 30 to find the bottom edge of the last row.
		nodeList.setFixedCellHeight(30);
		nodeList.setValueIsAdjusting(false);
		nodeList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// A double click counts only above the bottom of the last cell: with 4 items
					// the last cell spans y 90 to 120, so a click at y 100 selects and opens row
					// 3, while one at y 130 only clears the selection. openSelectedFolder does
					// nothing while saveMode is true.
					int yLocOfLastCell = nodeList.indexToLocation(listItems.size() - 1).y + nodeList.getFixedCellHeight();
					if (yLocOfLastCell > e.getY()) {
						int rowAtPoint = nodeList.locationToIndex(e.getPoint());
						nodeList.setSelectedIndex(rowAtPoint);
						if (rowAtPoint != -1) {
							openSelectedFolder();
						}
					}
					// The selection is cleared after every double click, whether or not a folder
					// was opened.
					nodeList.clearSelection();
				} else if (nodeList.indexToLocation(listItems.size() - 1).y + nodeList.getFixedCellHeight() < e.getY()) {
					// click below the last entry: back to saving in the current folder
					saveButton.setText(Language.getString("SAVE"));
					saveMode = true;
					nodeList.clearSelection();
				}
			}
		});

		new JScrollPane(nodeList).addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				saveButton.setText(Language.getString("SAVE"));
				saveMode = true;
			}
		});
		// nodeList and saveButton must exist before this call, since showNode touches both.
		showNode(rootNode);
		// Enter in the name field goes through actionPerformed, exactly like the Save button.
		nameField.addActionListener(this);
		nameField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Same check as in NewFolderDialog: whitespace is removed, any of ! / : ; . ? " <
				// > * | clears the field, and so does text longer than 20 characters.
				if (!nameField.getText().replaceAll("\\s", "").matches("[^!/\\:;.?\"<>*|]*")) {
					JOptionPane.showMessageDialog(SaveAsDialog.this,
							Language.getString("MSG_ALPHA_NUMERIC_CHARACTERS"), Language.getString("INVALID_SPREADSHEET_NAME"),
							JOptionPane.WARNING_MESSAGE);
					nameField.setText("");
				} else if (nameField.getText().length() > 20) {
					JOptionPane.showMessageDialog(SaveAsDialog.this,
							String.format(Language.getString("MAXIMUM_LENGTH_FOR_COMPONENT_NAME"), 20),
							Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
					nameField.setText("");
				}
			}
		});

		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
		JPanel locationPanel = new JPanel(new FlexGridLayout(new String[] { "40", "115", "100%", "20", "20", "20" },
				new String[] { "100%" }, 3, 0));
		JPanel namePanel = new JPanel(new FlexGridLayout(new String[] { "40", "100%" }, new String[] { "100%" }));
		JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[] { "100%", "70", "70" }, new String[] { "100%" }, 5,
				0));
		backButton = new JButton();
		backButton.setIcon(Theme.getImageIcon("common/back.png"));
		backButton.setToolTipText(Language.getString("BACK"));
		backButton.addActionListener(this);
		backButton.setPreferredSize(new Dimension(20, 20));
		// Back starts disabled because the history is empty.
		backButton.setEnabled(false);
		levelUpButton = new JButton();
		levelUpButton.setIcon(Theme.getImageIcon("common/level_up.png"));
		levelUpButton.setToolTipText(Language.getString("LEVEL_UP"));
		levelUpButton.addActionListener(this);
		levelUpButton.setPreferredSize(new Dimension(20, 20));
		newFolderButton = new JButton();
		newFolderButton.setToolTipText(Language.getString("NEW_FOLDER"));
		newFolderButton.setIcon(Theme.getImageIcon("common/folder.png"));
		newFolderButton.addActionListener(this);
		newFolderButton.setPreferredSize(new Dimension(20, 20));
		locationPanel.add(new JLabel(Language.getString("LOCATION")));
		locationPanel.add(locationField);
		locationPanel.add(new JLabel());
		locationPanel.add(backButton);
		locationPanel.add(levelUpButton);
		locationPanel.add(newFolderButton);

		namePanel.add(new JLabel(Language.getString("COMPONENT_NAME")));
		namePanel.add(nameField);

		buttonPanel.add(new JLabel());
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);

		add(namePanel);
		add(buttonPanel);
		pack();
		GUISettings.applyOrientation(this);
	}

	/**
	 * Picks the mode from the selected row. A folder turns Save into Open and restores the
	 * original name. Any other entry puts its own text in the field so it can be saved over. With
	 * no selection the button returns to Save and the field to the original name.
	 */
	private final void updateSaveButton() {

		if (listItems.size() > 0 && nodeList.getSelectedIndex() > -1) {
			final NavigatorTreeNodeObject node = listItems.get(nodeList.getSelectedIndex());
			if (node.getType().equals("FOLDER")) {
				saveButton.setText(Language.getString("OPEN"));
				nameField.setText(originalName);
				saveMode = false;
			} else {
				saveButton.setText(Language.getString("SAVE"));
				nameField.setText(node.getNodeText());
				saveMode = true;
			}

		} else {
			saveButton.setText(Language.getString("SAVE"));
			nameField.setText(originalName);
			saveMode = true;

		}
	}

	/**
	 * Replaces the list rows with node's children in getSubNodes order and shows node's text in
	 * the location field. With no children the dialog is forced into save mode; otherwise the
	 * first row is selected.
	 */
	final void showNode(final NavigatorTreeNodeObject node) {
		listItems.clear();
		locationField.setText(node.getNodeText());
		for (final NavigatorTreeNodeObject child : node.getSubNodes()) {
			listItems.add(child);
		}
		nodeList.setVisibleRowCount(node.getSubNodes().size());
		nodeList.updateUI();
		if (node.getSubNodes().size() < 1) {
			saveButton.setText(Language.getString("SAVE"));
			saveMode = true;
		} else {
			nodeList.setSelectedIndex(0);
		}

	}

	/**
	 * Save button handler: in save mode it saves the trimmed name under currentNode, first asking
	 * for a market mode while the default profile is being edited; otherwise it opens the selected
	 * folder.
	 */
	public void saveActionPerformed() {

		if (saveMode) {
			NavigatorTreeNodeObject parentNode = currentNode;
			String name = nameField.getText().trim();
			if (DefaultProfileContext.isEditing()) {
				confirmMarketModeAndSave(name, parentNode);
			} else {
				saveActionPerformed(name, parentNode);
			}
		} else {
			openSelectedFolder();
			nodeList.clearSelection();
		}
	}

	/**
	 * Saves under the HOME root rather than currentNode, with the same market-mode step during
	 * profile editing.
	 */
	public void saveActionPerformed(String name) {
		if (DefaultProfileContext.isEditing()) {
			confirmMarketModeAndSave(name, WorkspaceContext.getNavigatorPanel("HOME").getRootNode());
		} else {
			saveActionPerformed(name, WorkspaceContext.getNavigatorPanel("HOME").getRootNode());
		}
	}

	/**
	 * The clash check looks in parentNode, while the save itself is given currentNode; the two are
	 * the same only when called from the no-argument saveActionPerformed.
	 */
	public void saveActionPerformed(String name, NavigatorTreeNodeObject parentNode) {

		if (SharedMethods.isNullOrEmptyString(name)) {
			JOptionPane.showMessageDialog(this,
					Language.getString("MSG_ENTER_COMPONENT_NAME"), Language.getString("SAVE_ERROR"), JOptionPane.WARNING_MESSAGE);
		} else {
			// The type comes from the workspace plugin record for the source's id; for any other
			// kind of source it stays empty.
			String type = "";
			if (sourceComponent instanceof WorkspaceContainer) {
				type = WorkspaceContext.getPlugin(((WorkspaceContainer) sourceComponent).getId()).getType();
			} else if (sourceComponent instanceof AbstractPlugin) {
				type = WorkspaceContext.getPlugin(((AbstractPlugin) sourceComponent).getPluginId()).getType();
			}
			if (!parentNode.containsSubNodeName(name, type)) {
				if (sourceComponent instanceof WorkspaceContainer) {
					((WorkspaceContainer) sourceComponent).saveContainer(name, currentNode, cannotReplace, true);
				} else if (sourceComponent instanceof AbstractPlugin) {
					((AbstractPlugin) sourceComponent).savePlugin(name, currentNode, cannotReplace);
				}
				// The dialog is hidden, not disposed, so it can be shown again.
				setVisible(false);
			} else {
				if (!cannotReplace) {
					boolean saveName = false;
					// saveName is true when the clashing name is the module's own original name.
					// In that case the delete call below gets false as its last flag; for example,
					// a clash on "Sheet2" when the original name is "Sheet1" passes true.
					if (!SharedMethods.isNullOrEmptyString(originalName) && name.equals(originalName)) {
						saveName = true;
					}
					int response = JideOptionPane.showConfirmDialog(this,
							String.format(Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS_REPLACE"), name, parentNode.getNodeText()),
							Language.getString("SAVE_ERROR"), JideOptionPane.YES_NO_OPTION);
					if (response == JideOptionPane.YES_OPTION) {
						NavigatorTreeNodeObject existingNode = parentNode.getNodeByNodeText(name);
						// The existing node's id must be numeric, or parseInt throws
						// NumberFormatException; only the plugin branch uses the parsed value.
						final int containerId = Integer.parseInt(existingNode.getId());

						// replace the existing entry: delete it first, then save under the same name
						if (sourceComponent instanceof WorkspaceContainer) {
							NavigatorContext.getSharedInstance().deleteContainer(
									WorkspaceContext.getSelectedHomeNode(existingNode.getId(), existingNode.getType()), true,
									screenIndex, saveName ? false : true);
							((WorkspaceContainer) sourceComponent).saveContainer(name, currentNode, cannotReplace, true);
						} else if (sourceComponent instanceof AbstractPlugin) {
							NavigatorContext.getSharedInstance().deletePlugin(containerId,
									WorkspaceContext.getSelectedHomeNode(existingNode.getId(), existingNode.getType()),
									saveName ? false : true);
							((AbstractPlugin) sourceComponent).savePlugin(name, currentNode, cannotReplace);
						}

						// On No the dialog stays open so another name can be entered.
						setVisible(false);
					}
				} else {
					// With cannotReplace set, a clash only produces this warning, and the dialog
					// stays open.
					JOptionPane.showMessageDialog(this,
							String.format(Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS_CANNOT_REPLACE"), name,
									parentNode.getNodeText()),
							Language.getString("SAVE_ERROR"), JOptionPane.WARNING_MESSAGE);
				}
			}
		}

	}

	private final void noOp() {
	}

	/**
	 * Descends into the selected row only outside save mode. The current node goes onto the
	 * history and Back is enabled. The selected row index is used as the child index, and showNode
	 * added the rows in getSubNodes order.
	 */
	final void openSelectedFolder() {
		if (!saveMode) {
			historyStack.push(currentNode);
			backButton.setEnabled(true);
			currentNode = currentNode.getSubNodeByIndex(nodeList.getSelectedIndex());
			showNode(currentNode);
		}
	}

	/**
	 * Sets the replace policy, prefills and selects the module's current name, and restarts
	 * browsing at the root node.
	 */
	public void showDialog(boolean cannotReplace) {
		this.cannotReplace = cannotReplace;
		int moduleId;
		if (sourceComponent instanceof AbstractPlugin) {
			moduleId = ((AbstractPlugin) sourceComponent).getPluginId();
		} else {
			moduleId = ((WorkspaceContainer) sourceComponent).getId();
		}

		originalName = WorkspaceContext.getPlugin(moduleId).getName();
		nameField.setText(originalName);
		nameField.selectAll();

		currentNode = rootNode;

		Point loc = SharedMethods.getScreenCenterPoint(screenIndex);
		// Centres the dialog on the given screen using its packed size.
		this.setLocation(loc.x - (getWidth() / 2), loc.y - (getHeight() / 2));
		setVisible(true);
		toFront();
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				nameField.requestFocusInWindow();
			}
		});

	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == nameField || source == saveButton) {
			saveActionPerformed();
		} else if (source == newFolderButton) {
			// NewFolderDialog is modal, so setVisible blocks until it closes; the list is then
			// rebuilt from currentNode, which that dialog may have changed to the new folder.
			NewFolderDialog newFolder = new NewFolderDialog(this, this);
			Point loc = SharedMethods.getScreenCenterPoint(screenIndex);
			newFolder.setLocation(loc.x - (newFolder.getWidth() / 2), loc.y - (newFolder.getHeight() / 2));
			newFolder.setVisible(true);
			newFolder.toFront();
			showNode(currentNode);
		} else if (source == levelUpButton) {
			// The root has no parent id, so Level-up does nothing there. Otherwise the history is
			// cut down to just the node being left, so Back afterwards returns one step down.
			if (currentNode.getParentId() != null) {
				historyStack.clear();
				historyStack.push(currentNode);
				backButton.setEnabled(true);
				// The parent id string is parsed as an integer and resolved to a node through
				// getModuleLocation.
				currentNode = WorkspaceContext.getModuleLocation(Integer.valueOf(currentNode.getParentId()));
				showNode(currentNode);
				nodeList.clearSelection();
			}
		} else if (source == backButton) {
			if (historyStack.size() > 0) {
				NavigatorTreeNodeObject popNode = historyStack.pop();
				currentNode = popNode;
				showNode(popNode);
				// Back is disabled once the history is empty, so it cannot pop an empty stack.
				if (historyStack.size() == 0) {
					backButton.setEnabled(false);
				}
				nodeList.clearSelection();
			}
		} else if (source == cancelButton) {
			setVisible(false);
		}

	}

	/**
	 * Asks for multi- or single-market mode with only an OK option. Each radio writes the
	 * watch-list local-market setting as soon as it is picked: single sets true, multi sets false.
	 * The preselection through setSelected fires no action event, so the setting stays unchanged
	 * unless a radio is clicked.
	 */
	private final void confirmMarketModeAndSave(final String name, final NavigatorTreeNodeObject parentNode) {
		JPanel p = new JPanel(new FlexGridLayout(new String[] { "150" }, new String[] { "25", "25" }, 5, 5, true, true));
		final ButtonGroup timeFrameGroup = new ButtonGroup();

		final JRadioButton multiMarketMode = new JRadioButton(Language.getString("MULTI_MARKET_MODE"));
		multiMarketMode.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (multiMarketMode.isSelected()) {
					Settings.setWatchListLocalMarketMode(false);
				}
			}
		});

		timeFrameGroup.add(multiMarketMode);
		p.add(multiMarketMode);

		final JRadioButton singleMarketMode = new JRadioButton(Language.getString("SINGLE_MARKET_MODE"));
		singleMarketMode.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (singleMarketMode.isSelected()) {
					Settings.setWatchListLocalMarketMode(true);
				}
			}
		});
		timeFrameGroup.add(singleMarketMode);
		multiMarketMode.setSelected(true);

		p.add(singleMarketMode);

		Object[] options = { Language.getString("OK") };
		int result = JOptionPane.showOptionDialog(UIContext.getSharedInstance().getFrameInScreen(screenIndex), p,
				Language.getString("TXT_SELECT_MARKET_MODE"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
				options, options[0]);

		// OK is option index 0, which equals OK_OPTION; closing the window returns CLOSED_OPTION
		// and nothing is saved.
		if (result == JOptionPane.OK_OPTION) {
			saveActionPerformed(name, parentNode);
		}

	}
}
