/*
 * Shows a modal dialog that takes a new name for the workspace component identified by pluginId.
 * It then applies that name to the workspace model, the navigator tree, open window and tab
 * titles, and the search index. Input is checked on each key release, and OK or Enter goes through
 * renameHandler to either the watchlist path or the generic module path, chosen by the plugin
 * type. Each path picks a saved or unsaved strategy, and navigator trees are refreshed later on
 * the event queue. The dialog closes on Cancel, after any module rename attempt, and after a
 * watchlist rename whose name was not already taken.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.menubar.TopMenuBar;
import com.fenmetor.pro.ui.shared.easySearch.EasySearchHelper;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RenameModuleDialog2 extends JDialog implements ActionListener {
	int screenId, pluginId;
	private String oldName;
	private WatchlistDefinition definition;

	JTextField txtNewName;
	private JButton btnOk, btnCancel;
	/**
	 * Set by the caller and never refreshed; it chooses the saved-module branch in renameModule,
	 * whatever the container's state is by the time OK is pressed.
	 */
	private boolean isSaved;
	/**
	 * Cleared at the start of each renameModule call and set only on the duplicate-name and
	 * empty-name branches. It decides whether the search index gets the new name.
	 */
	private boolean nameRejected;

	public RenameModuleDialog2(int screenId, String oldName, final int pluginId, boolean isSaved) {
		super(UIContext.getSharedInstance().getFrameInScreen(screenId), (Language.getString("RENAME") + " '" + oldName + "'"), true);
		// Document-modal blocks input to the owner frame of screenId and its window hierarchy, not
		// to the whole application.
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		this.screenId = screenId;
		this.pluginId = pluginId;
		this.oldName = oldName;
		this.isSaved = isSaved;

		setPreferredSize(new Dimension(300, 100));
		// Two columns (80 px label, rest for the field) and two rows (25 and 30 px). The empty
		// label added below fills the cell before the button panel.
		getContentPane().setLayout(new FlexGridLayout(new String[] { "80", "100%" }, new String[] { "25", "30" }, 5, 5));

		getContentPane().add(new JLabel(Language.getString("RENAME_DIALOG_NEW_NAME") + " :"));
		txtNewName = new JTextField();
		txtNewName.addActionListener(this);
		txtNewName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Reject reserved characters (whitespace ignored) and names longer than 20 characters
				if (!txtNewName.getText().replaceAll("\\s", "").matches("[^!/\\:;.?\"<>*|]*")) {
					JOptionPane.showMessageDialog(RenameModuleDialog2.this, Language.getString("MSG_ALPHA_NUMERIC_CHARACTERS"),
							Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
					txtNewName.setText("");
				} else if (txtNewName.getText().length() > 20) {
					JOptionPane.showMessageDialog(RenameModuleDialog2.this, String.format(Language.getString("MAXIMUM_LENGTH_FOR_COMPONENT_NAME"),
							20), Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
					txtNewName.setText("");
				}
			}
		});
		getContentPane().add(txtNewName);
		getContentPane().add(new JLabel());

		JPanel pnl = new JPanel(new FlexGridLayout(new String[] { "100%", "80", "80" }, new String[] { "100%" }, 5, 0));
		pnl.add(new JLabel());
		btnOk = new JButton(Language.getString("OK"));
		btnOk.addActionListener(this);
		pnl.add(btnOk);
		btnCancel = new JButton(Language.getString("CANCEL"));
		btnCancel.addActionListener(this);
		pnl.add(btnCancel);
		getContentPane().add(pnl);

		pack();
		GUISettings.applyOrientation(this);
	}

	public void showDialog() {
		// The old name is preselected so typing replaces it. The checks in keyReleased only run
		// once a key is released, not on this prefill.
		txtNewName.setText(oldName);
		txtNewName.selectAll();

		Point p = SharedMethods.getScreenCenterPoint(screenId);
		setLocation(p.x - (getWidth() / 2), p.y - (getHeight() / 2));
		// Because the dialog is modal, setVisible blocks here until the dialog is disposed.
		setVisible(true);
		toFront();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnOk) {
			renameHandler();
		} else if (source == btnCancel) {
			dispose();
		} else if (source == txtNewName) {
			renameHandler();
		}
	}

	private final void renameHandler() {
		// The plugin's type string decides the path: "ID_WATCHLIST" goes to the watchlist rename,
		// anything else to the generic module rename.
		if ("ID_WATCHLIST".equals(WorkspaceContext.getPlugin(pluginId).getType())) {
			renameWatchlist();
		} else {
			renameModule();
		}
	}

	private final void renameWatchlist() {
		final String newName = txtNewName.getText();

		// A taken watchlist name shows a message and returns without disposing, so the user can
		// edit and retry.
		if (WatchlistStore.getInstance().checkWLNameExists(newName)) {
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("NAME_EXIST"));
		} else {
			int parentId = pluginId;
			// A plugin with a positive watchlist parent ID is renamed through that parent, so all
			// its sibling watchlists get the same name. For example, pluginId 40 with parent 12
			// collects the watchlists of 12.
			if (WorkspaceContext.getPlugin(pluginId).getWatchlistParentID() > 0) {
				parentId = WorkspaceContext.getPlugin(pluginId).getWatchlistParentID();
			}
			ArrayList<WorkSpaceComponent> childs = WorkspaceContext.getWorkspaceWatclists(parentId);
			// When the parent has no workspace watchlists, only pluginId itself is renamed in the
			// else branch.
			if (childs.size() > 0) {
				for (int i = 0; i < childs.size(); i++) {
					// rename child watchlists too.
					WorkSpaceComponent component = childs.get(i);
					int id = component.getId();
					component.setName(newName);
					// Children not open in the workspace only get their component name changed.
					// Open ones are also persisted through the saved or unsaved path, depending on
					// their container's state.
					if (WorkspaceContext.getWorkspacePlugin(id) != null) {
						boolean isSaved = WorkspaceContext.getWorkspaceContainer(WorkspaceContext.getWorkspacePlugin(id).getComponentObject().getContainerId())
								.isSaved();
						if (isSaved) {
							renameSavedWL(newName, id);
						} else {
							renameUnSavedWL(newName, id);
						}
						// Only the first entry of the panel's definitions to load is renamed. Any
						// exception here, such as from an empty list, is logged and the loop moves
						// on to the next child.
						try {
							if (WorkspaceContext.getWorkspacePlugin(id) instanceof WatchlistPanel) {
								((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(id)).setWLNames(newName);
								if (((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(id)).getDefinitionToLoad() != null) {
									((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(id)).getDefinitionToLoad().get(0).setDisplayName(newName);
									((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(id)).getDefinitionToLoad().get(0).setWatchlistName(newName);
								}
							}
						} catch (Exception e) {
							DFNLogger.error(WatchlistRenameDialog.class, "getDefinitionToLoad", e);
						}
					}
				}
			} else {
				// rename parent watchlist
				boolean isSaved = WorkspaceContext.getWorkspaceContainer(WorkspaceContext.getWorkspacePlugin(pluginId).getComponentObject().getContainerId())
						.isSaved();
				if (isSaved) {
					renameSavedWL(newName, pluginId);
				} else {
					renameUnSavedWL(newName, pluginId);
				}
				try {
					if (WorkspaceContext.getWorkspacePlugin(pluginId) instanceof WatchlistPanel) {
						((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(pluginId)).getDefinitionToLoad().get(0).setDisplayName(newName);
						((WatchlistPanel) WorkspaceContext.getWorkspacePlugin(pluginId)).getDefinitionToLoad().get(0).setWatchlistName(newName);
					}
				} catch (Exception e) {
					DFNLogger.error(WatchlistRenameDialog.class, "getDefinitionToLoad", e);
				}
			}

			if (definition != null) {
				definition.setWatchlistName(newName);
				definition.setDisplayName(newName);
			}
			// Deferred to the event queue so the trees are rebuilt after the renames above have
			// finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
				}
			});

			EasySearchHelper.updateEasySearchWorkspaces(pluginId, newName);

			// Saves the plugin's container after the rename. Skipped when the plugin is not open
			// in the workspace.
			if (WorkspaceContext.getWorkspacePlugin(pluginId) != null) {
				WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(WorkspaceContext.getWorkspacePlugin(pluginId).getComponentObject().getContainerId());
				container.saveInBackground(false);
			}
			
			this.dispose();

			// Reload the My Stocks list in all the menu bars after the rename.
			TopMenuBar[] menuBars = UIContext.getSharedInstance().getMenuBars();
			for (TopMenuBar menuBar : menuBars) {
				menuBar.reloadMyStocks();
			}
		}
	}

	/**
	 * Renames a watchlist whose container is saved. Names that equal the old name after trimming
	 * are ignored silently, and a duplicate or empty name shows a warning and restores the node
	 * text.
	 */
	public void renameSavedWL(final String newName, int oldPluginID) {

		NavigatorTreeNodeObject node = WorkspaceContext.getNode(oldPluginID);
		// getParentId is a string and must parse as an integer, or a NumberFormatException
		// propagates. IDs below 1000 resolve to the HOME navigator's root node; for example, "7"
		// uses HOME root and "1042" uses node 1042.
		int parentID = Integer.parseInt(node.getParentId());
		NavigatorTreeNodeObject parentNode = null;
		if (parentID < 1000) {
			parentNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
		} else {
			parentNode = WorkspaceContext.getNode(parentID);
		}
		// Captured before the rename so the created-item entry can be moved from the old path key
		// to the new one below.
		String oldPath = node.getPathFromRoot();

		// Records each node's current path before the text changes. replaceRenamedItems relies on
		// getCurrentPath still returning the old path while getPathFromRoot returns the new one.
		node.setCurrentPaths();

		String oldName = WorkspaceContext.getPlugin(oldPluginID).getName();
		if (!newName.trim().equals(oldName.trim())) {
			if (!SharedMethods.isNullOrEmptyString(newName)) {
				int id = 0;
				// The duplicate check is per node type under the same parent, so a sheet and a
				// watchlist may share a name.
				if (!parentNode.containsSubNodeName(newName, node.getType())) {
					
					// Flex sheets and desktops are containers and are renamed through
					// renameContainer. All other types go through doRename, which only acts if the
					// plugin is in the saved store.
					if (node.getType().equals(ComponentKind.FLEX_SHEET.name()) || node.getType().equals(ComponentKind.DESKTOP.name())) {
						renameContainer(node, oldPluginID, newName);
					} else {
						doRename(node, oldPluginID, oldName, newName, parentNode);
					}
					node.updateNodeTextWhenParentGiven(parentNode, newName);
					String newPath = node.getPathFromRoot();
					if (WorkspaceContext.getCreatedItems().containsKey(oldPath)) {
						WorkspaceContext.addCreatedItem(newPath, WorkspaceContext.getCreatedItemId(oldPath));
						WorkspaceContext.removeCreatedItem(oldPath);
					}
					replaceRenamedItems(node);
					TopMenuBar menuBars[] = UIContext.getSharedInstance().getMenuBars();
					for (TopMenuBar menuBar : menuBars) {
						menuBar.reloadMyStocks();
					}
				} else {
					JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId),
							String.format(Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS"), newName, parentNode.getNodeText()),
							Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
					node.setNodeText(oldName);
				}
			} else {
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), Language.getString("MSG_ENTER_SPREADSHEET_NAME"),
						Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
				node.setNodeText(oldName);
			}
		}
	}

	/**
	 * Three cases are tried in order. A container ID is renamed through its save dialog. A plugin
	 * in a saved container is saved under the new name and then the container is saved later on
	 * the event queue. A plugin in an unsaved container is only retitled in place. An ID in
	 * neither store is left unchanged.
	 */
	public void renameUnSavedWL(final String newName, int oldPluginID) {
		if (WorkspaceContext.getWorkspaceContainerStore().containsKey(oldPluginID)) {
			WorkspaceContext.getWorkspaceContainer(oldPluginID).getSaveDialog().saveActionPerformed(newName);
		} else if (WorkspaceContext.getWorkspacePluginStore().containsKey(oldPluginID)) {
			final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(oldPluginID);
			final int containerId = plugin.getComponentObject().getContainerId();
			final WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);
			if (container.isSaved()) {
				plugin.savePluginActionPerformed(newName, WorkspaceContext.getNode(containerId), false);
				// The container save is queued so it runs after savePluginActionPerformed has
				// returned.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						container.saveActionPerformed(true);
					}
				});
			} else {
				NavigatorTreeNodeObject node = WorkspaceContext.getNode(oldPluginID);
				int parentID = Integer.parseInt(node.getParentId());
				NavigatorTreeNodeObject parentNode = null;
				if (parentID < 1000) {
					parentNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
				} else {
					parentNode = WorkspaceContext.getNode(parentID);
				}

				node.setCurrentPaths();

				String oldName = WorkspaceContext.getPlugin(oldPluginID).getName();
				if (!newName.trim().equals(oldName.trim())) {
					if (!SharedMethods.isNullOrEmptyString(newName)) {
						int id = 0;
						// Unlike the saved path, a duplicate or empty name here shows no message
						// and leaves the node text unchanged.
						if (!parentNode.containsSubNodeName(newName, node.getType())) {
							node.updateNodeTextWhenParentGiven(parentNode, newName);
							if (WorkspaceContext.getWorkspacePluginStore().containsKey(oldPluginID)) {
								plugin.setTitle(newName);
								plugin.setWatchlistTitle(newName);
								if(plugin.getParentContainer() instanceof JInternalFrame){
									((JInternalFrame) plugin.getParentContainer()).setTitle(newName);
								}
								WorkspaceContext.renameComponent(oldPluginID, newName);
							}
						}
					}
				}
			}
		}
	}

	private final void renameModule() {
		// Take the entered text
		final String newName = txtNewName.getText();
		// Cleared on each attempt so a rejection from an earlier try cannot block the search
		// update.
		nameRejected = false;
		if (isSaved) {
			Runnable runnable = new Runnable() {
				public void run() {
					NavigatorTreeNodeObject node = WorkspaceContext.getNode(pluginId);
					int parentID = Integer.parseInt(node.getParentId());
					NavigatorTreeNodeObject parentNode = null;
					if (parentID < 1000) {
						parentNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
					} else {
						parentNode = WorkspaceContext.getNode(parentID);
					}
					String oldPath = node.getPathFromRoot();

					node.setCurrentPaths();

					String oldName = WorkspaceContext.getPlugin(pluginId).getName();
					// A name that differs only by surrounding spaces counts as unchanged: nothing
					// is renamed and nameRejected stays false.
					if (!newName.trim().equals(oldName.trim())) {
						if (!SharedMethods.isNullOrEmptyString(newName)) {
							int id = 0;
							// The same parent and type duplicate rule as renameSavedWL. A match
							// warns, restores the node text and marks the name rejected.
							boolean matchFound = parentNode.containsSubNodeName(newName, node.getType());
							if (!matchFound) {
								if (node.getType().equals(ComponentKind.FLEX_SHEET.name()) || node.getType().equals(ComponentKind.DESKTOP.name())) {
									renameContainer(node, pluginId, newName);
								} else {
									doRename(node, pluginId, oldName, newName, parentNode);
								}
								node.updateNodeTextWhenParentGiven(parentNode, newName);
								String newPath = node.getPathFromRoot();
								if (WorkspaceContext.getCreatedItems().containsKey(oldPath)) {
									WorkspaceContext.addCreatedItem(newPath, WorkspaceContext.getCreatedItemId(oldPath));
									WorkspaceContext.removeCreatedItem(oldPath);
								}
								replaceRenamedItems(node);
								TopMenuBar menuBars[] = UIContext.getSharedInstance().getMenuBars();
								for (TopMenuBar menuBar : menuBars) {
									menuBar.reloadMyStocks();
								}
							} else {
								JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), String.format(
										Language.getString("MSG_COMPONENT_NAME_ALREADY_EXISTS"), newName, parentNode.getNodeText()), Language
										.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
								node.setNodeText(oldName);
								nameRejected = true;
							}
						} else {
							JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(screenId), Language
									.getString("MSG_ENTER_SPREADSHEET_NAME"), Language.getString("INVALID_SPREADSHEET_NAME"), JOptionPane.WARNING_MESSAGE);
							node.setNodeText(oldName);
							nameRejected = true;
						}
					}
				}
			};
			// run() is called directly, so the saved-module rename finishes on the event thread
			// before the navigator refresh and search update below.
			Thread thread = new Thread(runnable, "RenameSaved");
			thread.run();
		} else if (WorkspaceContext.getWorkspaceContainerStore().containsKey(pluginId)) {
			// The container and saved-container branches leave nameRejected false, so the search
			// index always receives newName for them.
			WorkspaceContext.getWorkspaceContainer(pluginId).getSaveDialog().saveActionPerformed(newName);
		} else if (WorkspaceContext.getWorkspacePluginStore().containsKey(pluginId)) {
			final AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginId);
			final int containerId = plugin.getComponentObject().getContainerId();
			final WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(containerId);

			if (container.isSaved()) {
				plugin.savePluginActionPerformed(newName, WorkspaceContext.getNode(containerId), false);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						container.saveActionPerformed(true);
					}
				});
			} else {
				NavigatorTreeNodeObject node = WorkspaceContext.getNode(pluginId);
				int parentID = Integer.parseInt(node.getParentId());
				NavigatorTreeNodeObject parentNode = null;
				if (parentID < 1000) {
					parentNode = WorkspaceContext.getNavigatorPanel("HOME").getRootNode();
				} else {
					parentNode = WorkspaceContext.getNode(parentID);
				}

				node.setCurrentPaths();

				String oldName = WorkspaceContext.getPlugin(pluginId).getName();
				if (!newName.trim().equals(oldName.trim())) {
					if (!SharedMethods.isNullOrEmptyString(newName)) {
						int id = 0;
						if (!parentNode.containsSubNodeName(newName, node.getType())) {
							node.updateNodeTextWhenParentGiven(parentNode, newName);
							if (WorkspaceContext.getWorkspacePluginStore().containsKey(pluginId)) {
								plugin.setTitle(newName);
								plugin.setWatchlistTitle(newName);
								if(plugin.getParentContainer() instanceof JInternalFrame){
									((JInternalFrame) plugin.getParentContainer()).setTitle(newName);
								}
								WorkspaceContext.renameComponent(pluginId, newName);
							}
						} else {
							// On this unsaved path, duplicate and empty names are rejected without
							// any message.
							nameRejected = true;
						}
					} else {
						nameRejected = true;
					}
				}
			}
		}
		// Runs on every path, including rejected names.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NavigatorContext.getSharedInstance().updateTreesInAllNavigators(0);
			}
		});

		// Skipped when the entered name was rejected, so search entries keep the current name.
		if (!nameRejected) {
			EasySearchHelper.updateEasySearchWorkspaces(pluginId, newName);
		}
		this.dispose();
	}

	/**
	 * Walks sub-nodes depth-first and moves each created-item entry keyed by a sub-node's recorded
	 * old path to its new path from the root, keeping the same ID. Sub-nodes without an entry are
	 * skipped but still searched below.
	 */
	final void replaceRenamedItems(NavigatorTreeNodeObject node) {
		for (NavigatorTreeNodeObject subNode : node.getSubNodes()) {
			String subNodePath = subNode.getCurrentPath();
			if (WorkspaceContext.getCreatedItems().containsKey(subNodePath)) {
				WorkspaceContext.addCreatedItem(subNode.getPathFromRoot(), WorkspaceContext.getCreatedItemId(subNodePath));
				WorkspaceContext.removeCreatedItem(subNodePath);
			}
			replaceRenamedItems(subNode);
		}
	}

	/**
	 * Does nothing unless pluginID is in the saved plugin store. Otherwise it renames the stored
	 * component, any open plugin's titles, and the node, then saves synchronously.
	 */
	final void doRename(NavigatorTreeNodeObject node, int pluginID, String oldName, String newName, NavigatorTreeNodeObject parentNode) {
		if (WorkspaceContext.getSavedPluginStore().containsKey(pluginID)) {
			WorkSpaceComponent sPlugin = WorkspaceContext.getSavedPlugin(pluginID);
			// Watchlist listeners are notified while the stored component still carries the old
			// name.
			if (sPlugin.getType().equals("ID_WATCHLIST")) {
				WorkspaceContext.fireWatchListRenamed(oldName, newName);
			}

			sPlugin.setName(newName);

			if (WorkspaceContext.getWorkspacePluginStore().containsKey(pluginID)) {
				AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginID);
				plugin.setTitle(newName);
				plugin.setWatchlistTitle(newName);

				if (plugin.getParentContainer() instanceof JTabbedPane) {
					// The tab index is looked up from the plugin's position in the tabbed pane, so
					// the matching tab title is updated.
					int componentIndex = ((JTabbedPane) plugin.getParentContainer()).indexOfComponent(plugin);
					((JTabbedPane) plugin.getParentContainer()).setTitleAt(componentIndex, newName);
				} else if (plugin.getParentContainer() instanceof JInternalFrame) {
					((JInternalFrame) plugin.getParentContainer()).setTitle(newName);
				}

				WorkspaceContext.renameComponent(pluginID, newName);
			}
			node.updateNodeTextWhenParentGiven(parentNode, newName);

			RenameModuleDialog2Closure7 runnable = new RenameModuleDialog2Closure7(this, pluginID);
			Thread thread = new Thread(runnable, "saveRenamedComponent");
			// run() executes the save on the calling thread, so the save finishes before doRename
			// returns.
			thread.run();
		}
	}

	/**
	 * Renames the stored container and its node text. If the container is open, it also retitles
	 * its page tab, renames the component and reloads the workspace menu. It then saves on the
	 * calling thread.
	 */
	final void renameContainer(NavigatorTreeNodeObject node, int pluginID, final String newName) {
		WorkSpaceComponent sPlugin = WorkspaceContext.getSavedPlugin(pluginID);
		sPlugin.setName(newName);
		node.updateNodeText(newName);

		if (WorkspaceContext.getWorkspaceContainerStore().containsKey(pluginID)) {
			WorkspaceContainer container = WorkspaceContext.getWorkspaceContainer(pluginID);
			if (container.getParentComponentObject() instanceof PageObject) {
				// Only containers whose parent is a page get a tab title change, at the page's
				// index in the parent tabbed pane.
				int index = WorkspaceContext.getPageIndex((PageObject) container.getParentComponentObject());
				((JTabbedPane) container.getParentContainer()).setTitleAt(index, newName);
			}
			WorkspaceContext.renameComponent(pluginID, newName);
			UIContext.getSharedInstance().reloadWorkspaceMenu();
		}

		RenameModuleDialog2Closure8 runnable = new RenameModuleDialog2Closure8(this, pluginID);
		Thread thread = new Thread(runnable, "saveRenamedComponent");
		thread.run();
	}

}
