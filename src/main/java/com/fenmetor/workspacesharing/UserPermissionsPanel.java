/*
 * Builds and drives the table of user permissions. The constructor creates the editors and
 * renderers. createUI builds a SortableTable over a UsersTableModel whose columns come from the
 * "USERS_TABLE" definition, and setUsers then shares one user list between this panel and that
 * model. Edits flow back through setValueAt, which updates the WorkspaceUser and fires a data
 * change; header clicks toggle select-all on NAME or flip the expiry sort. createUI must run
 * before setUsers, setValueAt or any header click, since those use the table and model it creates.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;
import com.fenmetor.workspacesharing.editors.CheckBoxCellEditor;
import com.fenmetor.workspacesharing.editors.DateCellEditor;
import com.fenmetor.workspacesharing.editors.RadioButtonCellEditor;
import com.fenmetor.workspacesharing.renders.CheckBoxCellRenderer;
import com.fenmetor.workspacesharing.renders.DateCellRenderer;
import com.fenmetor.workspacesharing.renders.RadioButtonCellRenderer;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class UserPermissionsPanel extends JPanel {

	SortableTable table;

	private DfnTableObject tableObject;

	UsersTableModel usersModel;

	private WorksPaceSharingWindow window;

	private CheckBoxCellEditor nameEditor;
	private CheckBoxCellRenderer nameRenderer;

	private RadioButtonCellEditor permissionEditor;
	private RadioButtonCellRenderer permissionRenderer;

	private DateCellRenderer expiryRenderer;
	private DateCellEditor expiryEditor;

	private SelectAllHeaderRenderer selectAllHeaderRenderer;
	private ExpiryHeaderRenderer expiryHeaderRenderer;

	ArrayList<WorkspaceUser> users;

	public UserPermissionsPanel(WorksPaceSharingWindow window) {

		this.window = window;

		DefaultDateModel expDateModel = new DefaultDateModel();
		nameEditor = new CheckBoxCellEditor(this);
		nameRenderer = new CheckBoxCellRenderer();

		permissionEditor = new RadioButtonCellEditor(this);
		permissionRenderer = new RadioButtonCellRenderer();

		expiryEditor = new DateCellEditor(this, expDateModel);
		expiryRenderer = new DateCellRenderer();

		selectAllHeaderRenderer = new SelectAllHeaderRenderer(this);
		expiryHeaderRenderer = new ExpiryHeaderRenderer(this);

	}

	public JPanel createUI() {

		return buildTable();
	}

	private final JPanel buildTable() {

		JPanel holderPanel = new JPanel(new BorderLayout());

		// The table definition is loaded once and reused if createUI runs again, but each call
		// still builds a new model and table.
		if (tableObject == null) {
			tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("USERS_TABLE");
		}

		// The model starts with an empty list; rows appear only after setUsers supplies the shared
		// list.
		this.usersModel = new UsersTableModel(tableObject, new ArrayList<WorkspaceUser>());

		table = new SortableTable(usersModel);
		// Built-in sorting is off; expiry ordering is done by reordering the model's list in
		// sortByExpiry.
		table.setSortable(false);

		table.setRowHeight(25);

		// Stops an open cell editor when the table loses focus rather than leaving it active.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		int columnCount = table.getColumnModel().getColumnCount();

		for (int i = 0; i < columnCount; i++) {

			TableColumn column = table.getColumnModel().getColumn(i);

			// Maps each view column to the definition entry with the same index, which holds here
			// because no column has been moved yet.
			DfnColumnObject columnObject = tableObject.getColumns()[i];
			column.setIdentifier(columnObject.getColumnId());

			// Renderer and editor are chosen by column id: the four permission columns share one
			// radio-button pair, DELETE gets a blank header and the shared icon renderer, and any
			// other column uses the renderer named in its definition.
			if (column.getIdentifier().equals("NAME")) {
				column.setCellRenderer(nameRenderer);
				column.setCellEditor(nameEditor);
			} else if (column.getIdentifier().equals("EXPIRY_DATE")) {
				column.setCellRenderer(this.expiryRenderer);
				column.setCellEditor(expiryEditor);
			} else if (column.getIdentifier().equals("READ_ONLY_HIDDEN") || column.getIdentifier().equals("READ_ONLY_SHOW")
					|| column.getIdentifier().equals("READ_MODIFY_HIDDEN") || column.getIdentifier().equals("READ_MODIFY_SHOW")) {
				column.setCellRenderer(permissionRenderer);
				column.setCellEditor(permissionEditor);
			} else if (column.getIdentifier().equals("DELETE")) {
				column.setHeaderValue("");
				column.setCellRenderer(DeleteIconRenderer.getSharedInstance());
			} else {
				column.setCellRenderer(DfnRenderingManger.getDfnRenderer(columnObject.getRenderingId()));
			}

			// Only NAME and EXPIRY_DATE get custom headers, matching the two columns that
			// handleHeaderClick reacts to.
			if (column.getIdentifier().equals("NAME")) {
				column.setHeaderRenderer(selectAllHeaderRenderer);
			} else if (column.getIdentifier().equals("EXPIRY_DATE")) {
				column.setHeaderRenderer(expiryHeaderRenderer);
			}

			column.setPreferredWidth(columnObject.getColumnSize());
			column.setWidth(columnObject.getColumnSize());
		}

		table.getTableHeader().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent event) {

				handleHeaderClick(event);

			}

		});

		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {

				SortableTable table = (SortableTable) e.getSource();

				// Row and column come from the table's current selection, not from the point that
				// was clicked.
				int selectedRow = table.getSelectedRow();
				int columnIndex = table.getSelectedColumn();

				TableColumn column = UserPermissionsPanel.this.table.getColumnModel().getColumn(columnIndex);

				if (column.getIdentifier().equals("DELETE")) {

					// Removes the row from the list shared with the model, so firing a data change
					// is enough to update the view; deleting row 2 of 5 leaves 4 rows, and the
					// former rows 3 and 4 move up.
					users.remove(selectedRow);

					usersModel.fireTableDataChanged();
				}
			}

		});

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		holderPanel.add(scrollPane);

		return holderPanel;
	}

	/**
	 * Applies an edited value, addressed by column id, to the user at rowIndex; an index past the
	 * end of the list or a null value is ignored. For the permission columns only true has an
	 * effect: true in READ_MODIFY_SHOW leaves that flag alone set and sets permission_level to
	 * READ_MODIFY_SHOW, while false changes nothing.
	 */
	public void setValueAt(Object obj, int rowIndex, String columnId) {

		if (users.size() > rowIndex) {

			if (obj != null) {
				WorkspaceUser user = users.get(rowIndex);

				// USER_NAME edits are accepted but change no field.
				if (columnId.equals("USER_NAME")) {
				} else if (columnId.equals("EXPIRY_DATE")) {
					user.setDisplayExpDate((Date) obj);
				} else if (columnId.equals("USER_SELECTED")) {
					user.setUserSelected((Boolean) obj);
				} else {

					if (obj instanceof Boolean) {

						if (((Boolean) obj).booleanValue() == true) {

							// permissions are exclusive: clear all before setting the chosen one
							user.setReadOnlyHidden(false);
							user.setReadOnlyShow(false);
							user.setReadModifyHidden(false);
							user.setReadModifyShow(false);

							if (columnId.equals("READ_ONLY_HIDDEN")) {
								user.setReadOnlyHidden((Boolean) obj);
								user.setPermission_level(WorkspacePermission.READ_ONLY_HIDDEN);
							} else if (columnId.equals("READ_ONLY_SHOW")) {
								user.setReadOnlyShow((Boolean) obj);
								user.setPermission_level(WorkspacePermission.READ_ONLY_SHOW);
							} else if (columnId.equals("READ_MODIFY_HIDDEN")) {
								user.setReadModifyHidden((Boolean) obj);
								user.setPermission_level(WorkspacePermission.READ_MODIFY_HIDDEN);
							} else if (columnId.equals("READ_MODIFY_SHOW")) {
								user.setReadModifyShow((Boolean) obj);
								user.setPermission_level(WorkspacePermission.READ_MODIFY_SHOW);
							}

						}

					}

				}

				// Fired for any non-null value at a valid row, even when no field changed.
				usersModel.fireTableDataChanged();
			}
		}

	}

	public void updateTable() {
		table.updateUI();
	}

	/**
	 * Panel and model hold the same list object, so removals and in-place sorts made through
	 * either one are seen by both.
	 */
	protected void setUsers(ArrayList<WorkspaceUser> users) {
		this.users= users;
		usersModel.setData(users);
		usersModel.fireTableDataChanged();
	}

	public SortableTable getTable() {
		return table;
	}

	/**
	 * Sorts the model's list in place and fires a data change so the table shows the new order.
	 * If ascending is true, later dates come first, because "before"
	 * returns 1. A null expiry date throws.
	 */
	private final void sortByExpiry(final boolean ascending) {

		final int i;

		if (ascending) {
			i = 1;
		} else {
			i = -1;
		}

		Collections.sort(this.usersModel.getData(), new Comparator<WorkspaceUser>() {

			@Override
			public int compare(WorkspaceUser user1, WorkspaceUser user2) {

				// Equal dates return 0, and because Collections.sort is stable, users with the
				// same date keep their previous relative order.
				if (user1.getDisplayExpDate().before(user2.getDisplayExpDate())) {
					return 1 * i;
				} else if (user1.getDisplayExpDate().after(user2.getDisplayExpDate())) {
					return -1 * i;
				} else {
					return 0;
				}
			}
		});
		this.usersModel.fireTableDataChanged();
	}

	private final void handleHeaderClick(final MouseEvent event) {

		int columnIndex = this.table.columnAtPoint(event.getPoint());
		TableColumn column = this.table.getColumnModel().getColumn(columnIndex);

		// Flips the model's select-all flag and copies the new value onto every user, so the
		// header checkbox and the rows agree; with the flag false, one click ticks every row.
		if (column.getIdentifier().equals("NAME")) {

			this.usersModel.setAllUsersSelected(!this.usersModel.isAllUsersSelected());

			for (WorkspaceUser user : users) {
				user.setUserSelected(this.usersModel.isAllUsersSelected());
			}

			this.usersModel.fireTableDataChanged();

		} else if (column.getIdentifier().equals("EXPIRY_DATE")) {

			// The stored order is flipped before sorting, so the header arrow and the sort read
			// the same value.
			this.usersModel.setExpiryDateSortOrder(!this.usersModel.isExpiryDateSortOrder());
			sortByExpiry(this.usersModel.isExpiryDateSortOrder());
		}

	}

	/**
	 * Pushes the current theme into the editors and renderers, some through static methods and
	 * others through this panel's instances; the two header renderers only reload their stored
	 * colors.
	 */
	public void applyTheme() {

		CheckBoxCellRenderer.applyTheme();
		DateCellRenderer.applyTheme();
		RadioButtonCellRenderer.applyTheme();
		CheckBoxCellEditor.applyTheme();
		RadioButtonCellEditor.applyTheme();
		this.expiryEditor.applyTheme();
		this.selectAllHeaderRenderer.applyTheme();
		this.expiryHeaderRenderer.applyTheme();

	}

}
