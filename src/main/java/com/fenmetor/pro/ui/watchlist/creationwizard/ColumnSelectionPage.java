/*
 * A wizard page where the user picks which watchlist columns to show, and in what order, by moving
 * their translated display names between an alphabetical "unselected" list and an ordered
 * "selected" list. buildPanel first resolves the table definition, using the saved default
 * watchlist state merged with the current template when one exists. A background thread then fills
 * the name maps and the unselected list, after which the event thread builds the components. Every
 * move edits the shared selectedColumns and unselectedColumns vectors, gives both lists fresh
 * data, points each filter field at that data and reapplies the filter. When the page is validated
 * or its model is read, the selection becomes a column bitmask plus the ordered names.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DfnQuickListFilterField;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.QuickListFilterField;
import com.jtattoo.border.JTBorderFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Both lists hold translated display names rather than ids, so every lookup back to a
 * DfnColumnObject repeats the same Language.getNativeString translation of the column name.
 */
public class ColumnSelectionPage extends WizardPanel implements ActionListener, MouseListener {
	private JButton addButton, removeButton, downButton, upButton,addAllButton,removeAllButton;
	/**
	 * Backs the selected list, and its order is the column order handed to the model; elements are
	 * display-name strings.
	 */
	private Vector selectedColumns = new Vector();
	/**
	 * Re-sorted after each change, so the unselected list always reads alphabetically.
	 */
	private Vector<String> unselectedColumns = new Vector<String>();
	private Vector<String> columnNameCache = new Vector<String>();
	private Vector<DfnColumnObject> columnObjects = new Vector<DfnColumnObject>();
	private Vector columnBuffer = new Vector();
	/**
	 * Entries here are never moved by moveSelectedColumn, and addAllColumns leaves them out of the
	 * rebuilt selected list.
	 */
	private Vector lockedColumns = new Vector();
	private Vector selectionBuffer = new Vector();
	private Vector hiddenColumns = new Vector();
	private HashMap<String, String> nameIdToDisplayName = new HashMap ();//contains columnNameId <--> displayName map
	private HashMap<String, String> displayNameToNameId = new HashMap ();//contains displayName <--> columnNameId map

	private JList selectedList, unselectedList;
	private JTextArea descriptionArea;
	private QuickListFilterField selectedFilterField;
	private QuickListFilterField unselectedFilterField;
	private String columnScope = "ALL_COLUMNS";
	private List<String> columnNames = new ArrayList<String>();
	private Vector<String> pendingColumnIds;
	private List<String> savedColumnIds;
	private List<String> savedColumnNames = new ArrayList<String>();//Display names of the columns listed in savedColumnIds
	private boolean validated = true;
	private DfnTableObject tableObject;
	private WatchlistState watchlistState;
	/**
	 * Key for fetching the watchlist table template from FileSystemManager, both here and in
	 * loadWatchlistState.
	 */
	private final String watchlistTableName = "WATHCLIST_TABLE";
	/**
	 * Resolved once when the page is constructed, then used by loadWatchlistState to find the
	 * saved custom settings component.
	 */
	private final String defaultComponentName  = PluginContext.getPluginContext().getPlugin("ID_WATCHLIST").getDefaultComponentName();

	public ColumnSelectionPage(CreationWizardDialog parent) {
		super(parent);
	}

	@Override
	protected JPanel buildPanel() {
		this.setLayout(new BorderLayout());
		// With a saved state, its stored table definition is merged with the current template so
		// that template columns missing from the saved definition still appear.
		watchlistState = loadWatchlistState();
		if(watchlistState != null) {
			Gson gson = new Gson();
			DfnTableObject original = gson.fromJson(watchlistState.getTableDefinition(), DfnTableObject.class);
			DfnTableObject template  = FileSystemManager.getSharedInstance().getDfnTableObject(watchlistTableName);
			tableObject = SharedMethods.mergeTableColumns(original, template);
		} else {
			tableObject = FileSystemManager.getSharedInstance().getDfnTableObject(watchlistTableName);
		}
		// loadColumns calls savedColumnIds.contains on the loader thread, so it must be non-null
		// before that thread starts.
		savedColumnIds = new ArrayList<>();
		savedColumnNames = new ArrayList<>();

		// Loading runs on a background thread and building then on the event thread, so buildPanel
		// returns an empty panel and the components are added later. tableObject must be assigned
		// before this thread starts.
		new Thread (new Runnable () {

			@Override
			public void run() {
				loadColumns ();
				SwingUtilities.invokeLater(new Runnable () {

					@Override
					public void run() {
						buildComponents ();
					}
				});
			}
		}, "WL Creation Wizard Columns Load").start();

		// The page itself is the panel; its children arrive later from buildComponents.
		return this;
	}

	@Override
	protected void onPageShown() {
	}

	/**
	 * An empty selection shows a message and returns false, which keeps the user on this page.
	 */
	@Override
	public boolean isValidationSuccess() {

		return applySelection();
	}

	/**
	 * Runs on the event thread once loadColumns is done, and it is what creates the buttons and
	 * lists the action and mouse handlers use.
	 */
	final void buildComponents() {

		JPanel centerPanel = new JPanel();

		 // In right-to-left layouts the arrow icons are swapped, so the add arrow still points
		 // from the unselected box toward the selected box.
		 String RightKey =Language.isLTR() ? "tableCustomizer/right.png" : "tableCustomizer/left.png";
	     String LeftKey = Language.isLTR() ? "tableCustomizer/left.png" : "tableCustomizer/right.png";
	     String RightAllKey = Language.isLTR() ? "tableCustomizer/right_all.png" : "tableCustomizer/left_all.png";
	     String LeftAllKey = Language.isLTR() ? "tableCustomizer/left_all.png" : "tableCustomizer/right_all.png";
	     addButton = new JButton(Theme.getImageIcon(RightKey));
	     addAllButton = new JButton(Theme.getImageIcon(RightAllKey));
	     removeButton = new JButton(Theme.getImageIcon(LeftKey));
	     removeAllButton = new JButton(Theme.getImageIcon(LeftAllKey));
	     downButton = new JButton(Theme.getImageIcon("tableCustomizer/down.png"));
	     upButton = new JButton(Theme.getImageIcon("tableCustomizer/up.png"));
		downButton.setPreferredSize(new Dimension(20, 20));
		upButton.setPreferredSize(new Dimension(20, 20));
		addButton.addActionListener(this);
		addAllButton.addActionListener(this);
		removeButton.addActionListener(this);
		removeAllButton.addActionListener(this);
		downButton.addActionListener(this);
		upButton.addActionListener(this);
		JPanel upperPanel = new JPanel();
		JPanel lowerPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JPanel upDownPanel = new JPanel();

		// The two grow rows centre the four 20-pixel button rows vertically: add-all at row 2, add
		// at 4, remove at 6 and remove-all at 8, with 2-pixel gaps between them.
		buttonPanel.setLayout(new FormLayout(

	            "2,fill:20,2, 1:grow",     // columns

	            "1:grow,fill:20,2,fill:20,2,fill:20,2,fill:20,1:grow"));    // rows

		CellConstraints cc = new CellConstraints();
		upDownPanel.setLayout(new FormLayout(

	            "2,fill:20,2",     // columns

	            "1:grow,fill:20,2,fill:20,1:grow"));
		JPanel footerPanel = new JPanel();

		selectedList = new JList(selectedColumns);
		// Sorted before the list is created, so the first display is alphabetical.
		Collections.sort(unselectedColumns);
		unselectedList = new JList(unselectedColumns);
		selectedList.setDragEnabled(true);

		JPanel boxPanel1 = new JPanel();
		JPanel boxPanel2 = new JPanel();

		boxPanel1.setPreferredSize(new Dimension(200, 300));
		boxPanel2.setPreferredSize(new Dimension(200, 300));
		boxPanel2.setLayout(new FormLayout(

	            "100:grow",     // columns

	            "2, fill:pref, 3, fill:pref, 3, 50:grow" ));

		boxPanel1.setBorder(JTBorderFactory.createTitleBorder(Language.getString("TC_SELECTED_COLS")));
		boxPanel2.setBorder(JTBorderFactory.createTitleBorder(Language.getString("TC_UNSELECTED_COLS")));

		selectedList.addMouseListener(this);
		unselectedList.addMouseListener(this);

		buttonPanel.add(addButton, cc.xy(2, 4));
		buttonPanel.add(addAllButton, cc.xy(2, 2));
		buttonPanel.add(removeButton, cc.xy(2, 6));
		buttonPanel.add(removeAllButton, cc.xy(2, 8));
		upDownPanel.add(upButton, cc.xy(2, 2));
		upDownPanel.add(downButton, cc.xy(2, 4));

		JScrollPane pjUnselectedList = new JScrollPane();
		JScrollPane pjSelectedList = new JScrollPane();

		pjUnselectedList.setPreferredSize(new Dimension(190, 238));

		// The filter field wraps the list's raw model, and the list is then switched to show the
		// filtered display model; selected indices therefore count visible rows, which is why the
		// move methods read values back through the filter field's list.
		FilterableListModel filterUModel = new FilterableListModel(unselectedList.getModel());
		unselectedFilterField = new DfnQuickListFilterField(filterUModel);
		unselectedFilterField.setPreferredSize(new Dimension(190, 20));
		unselectedFilterField.setList(unselectedList);
		unselectedList.setModel(unselectedFilterField.getDisplayListModel());

		pjUnselectedList.getViewport().add(unselectedList);

		pjSelectedList.setPreferredSize(new Dimension(190, 238));

		FilterableListModel filterSModel = new FilterableListModel(selectedList.getModel());
		selectedFilterField = new DfnQuickListFilterField(filterSModel);
		selectedFilterField.setPreferredSize(new Dimension(190, 20));
		selectedFilterField.setList(selectedList);
		selectedList.setModel(selectedFilterField.getDisplayListModel());

		pjSelectedList.getViewport().add(selectedList);

		boxPanel2.add(unselectedFilterField, cc.xy(1, 2));
		boxPanel2.add(pjUnselectedList, cc.xy(1, 6));

		upperPanel.add(boxPanel2, BorderLayout.BEFORE_LINE_BEGINS);
		upperPanel.add(buttonPanel, BorderLayout.CENTER);

		boxPanel1.add(selectedFilterField, BorderLayout.BEFORE_FIRST_LINE); //FilterField
		boxPanel1.add(pjSelectedList, BorderLayout.CENTER);

		upperPanel.add(boxPanel1, BorderLayout.AFTER_LINE_ENDS);
		upperPanel.add(upDownPanel, BorderLayout.AFTER_LINE_ENDS);

		boxPanel2.setOpaque(false);
		buttonPanel.setOpaque(false);
		boxPanel1.setOpaque(false);

		descriptionArea = new JTextArea();
		descriptionArea.setPreferredSize(new Dimension(100, 20));
		lowerPanel.add(descriptionArea, BorderLayout.WEST);

		centerPanel.add(upperPanel, BorderLayout.CENTER);
		centerPanel.add(footerPanel, BorderLayout.SOUTH);

		upperPanel.setOpaque(false);
		footerPanel.setOpaque(false);

		// Applied after all children are added so that the orientation reaches each of them.
		GUISettings.applyOrientation(this);
		add(centerPanel, BorderLayout.CENTER);
		// The components are added after buildPanel has already returned, so the layout has to be
		// recomputed.
		revalidate();
	}

	/**
	 * Runs on the loader thread, fills both name maps for every column and puts the offered
	 * columns into unselectedColumns.
	 */
	final void loadColumns() {

		columnNames.clear();
		columnBuffer.clear();
		DfnColumnObject[] columnsLocal = null;
		columnsLocal = tableObject.getColumns();
		new HashSet<String>(32);
		for(int i = 0; i < columnsLocal.length; i++){
			nameIdToDisplayName.put(columnsLocal[i].getColumnNameID(), Language.getNativeString(columnsLocal[i].getColumnName()));
			// Compares column ids, but records the matching display name so it lines up with what
			// the lists hold.
			if(savedColumnIds.contains(columnsLocal[i].getColumnId())) {
				savedColumnNames.add(Language.getNativeString(columnsLocal[i].getColumnName()));
			}
			displayNameToNameId.put(Language.getNativeString(columnsLocal[i].getColumnName()), columnsLocal[i].getColumnNameID());
			// A fixed value of 5 or 1 keeps a column out of the list; 0 or any other value of 2 or
			// more lets it in. For example, fixed=3 is offered, while fixed=1 is not.
			if(columnsLocal[i].getFixed() != 5 && (columnsLocal[i].getFixed() == 0 || columnsLocal[i].getFixed() >= 2) ) {
				// A zero-width column is offered only if it is not permanently hidden; a column
				// with any non-zero size is always offered.
				if (columnsLocal[i].getColumnSize() == 0){
					if(!columnsLocal[i].isPermanentHidden()){
						unselectedColumns.add(Language.getNativeString(columnsLocal[i].getColumnName()));
					}
				}else{
					unselectedColumns.add(Language.getNativeString(columnsLocal[i].getColumnName()));
				}
			}
		}
	}

	/**
	 * Applies the selection first so the model reflects the lists as they are now; with nothing
	 * selected this also shows the empty-selection message.
	 */
	@Override
	public WatchlistWizardModel getModel() {
		applySelection();
		return model;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == addButton) {
			addSelectedColumns();
		} else if (e.getSource() == addAllButton) {
			addAllColumns();
		} else if (e.getSource() == removeButton) {
			removeSelectedColumns();
		} else if (e.getSource() == removeAllButton) {
			removeAllColumns();
		} else if (e.getSource() == downButton) {
			// true moves the item toward the end of the selected list, false toward the start.
			moveSelectedColumn(true);
		} else if (e.getSource() == upButton) {
			moveSelectedColumn(false);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {

		// Single clicks only change the list selection; a double click moves the clicked list's
		// current selection to the other list.
		if (e.getClickCount() > 1) {
			Object source = e.getSource();
			if (source.equals(unselectedList)) {
				addSelectedColumns();
			} else if (source.equals(selectedList)) {
				removeSelectedColumns();
			}
		}
	}

	/**
	 * Sets one character per table column in table order, starting at '0' and becoming '1' where
	 * that column's display name is in selectedColumns. For example, with 4 columns and columns 0
	 * and 2 selected, "1010" reversed is "0101", which gives the mask 5 (bits 0 and 2).
	 */
	private final boolean applySelection() {
		if (selectedColumns.size() > 0) {
			DfnColumnObject temp1[] = tableObject.getColumns();

			int size = temp1.length;
			StringBuilder lock = new StringBuilder();

			for (int i = 0; i < size; i++) {
				lock.append("0");
			}

			for (int i = 0; i < size; i++) {
				try {
					DfnColumnObject objCol = temp1[i];
					if (selectedColumns.contains(Language.getNativeString(objCol.getColumnName()))) {
						DFNLogger.log(ColumnSelectionPage.class, "BBBB: "+objCol.getColumnName() + " "+objCol.getColumnIndex());
						DFNLogger.log(ColumnSelectionPage.class, "BBBB index: "+objCol.getColumnName() + " "+i);
						lock.replace(i, i+1, "1");
					}
				} catch (Exception ex) {
				}
			}

			// Reversing puts table column 0 at the least significant bit of the parsed BigInteger.
			StringBuilder lockString = lock.reverse();
			BigInteger mask = new BigInteger(lockString.toString(),2);
			// The mask records which columns are selected, and the vector carries their order.
			model.setCustomColumns(mask, selectedColumns);
			return true;
		} else {
			JOptionPane.showMessageDialog(this, Language.getString("WL_CREATION_COLUMN_ZERO"));
			return false;
		}
	}

	/**
	 * Appends the chosen rows to the end of the selected list, keeping the order of columns
	 * already there.
	 */
	private final void addSelectedColumns() {
		int[] selectedIndices = unselectedList.getSelectedIndices();
		List<Object> selectedCol = new ArrayList<Object>();
		selectedCol.addAll(selectedColumns);

		if (selectedIndices.length >= 0) {

			for (int i = 0; i < selectedIndices.length; i++) {

				// Indices refer to the filtered rows, so each value is read through the filter
				// field's list rather than from unselectedColumns.
				selectedCol.add(unselectedFilterField.getList().getModel().getElementAt(selectedIndices[i]));
			}

			//Removes selected columns from the unselected Columns list
			Vector<String> newUnselectedCol = new Vector<String>(unselectedColumns);
			for (int i = 0; i < selectedIndices.length; i++) {
				// removeElement drops only the first equal entry, so each chosen name is removed
				// once.
				newUnselectedCol.removeElement(unselectedFilterField.getList().getModel().getElementAt(selectedIndices[i]));
			}
			unselectedColumns = new Vector<String>(newUnselectedCol);
		}

		selectedColumns.removeAllElements();
		for (int i = 0; i < selectedCol.size(); i++) {

			selectedColumns.add(selectedCol.get(i));

		}
		Collections.sort(unselectedColumns);
		// setListData installs new raw models. The filter fields must then be pointed at those
		// models before the lists are switched back to the filtered display models, and the order
		// of these steps matters because getModel is read between them.
		selectedList.setListData(selectedColumns);
		unselectedList.setListData(unselectedColumns);

		selectedFilterField.getDisplayListModel().setActualModel(selectedList.getModel());
		unselectedFilterField.getDisplayListModel().setActualModel(unselectedList.getModel());
		selectedList.setModel(selectedFilterField.getDisplayListModel());
		unselectedList.setModel(unselectedFilterField.getDisplayListModel());

		// Reapplies whatever filter text is already typed to the new data.
		selectedFilterField.applyFilter();
		unselectedFilterField.applyFilter();

		selectedList.updateUI();
		unselectedList.updateUI();
	}

	private final void removeSelectedColumns() {

		// getSelectedValues returns values rather than indices, so these can be used directly even
		// when a filter is active.
		for (Object removed : selectedList.getSelectedValues()) {
			unselectedColumns.addElement(String.valueOf(removed));
			selectedColumns.removeElement(String.valueOf(removed));
		}
		Collections.sort(unselectedColumns);
		selectedList.setListData(selectedColumns);
		unselectedList.setListData(unselectedColumns);
		selectedFilterField.getDisplayListModel().setActualModel(selectedList.getModel());
		unselectedFilterField.getDisplayListModel().setActualModel(unselectedList.getModel());
		selectedList.setModel(selectedFilterField.getDisplayListModel());
		unselectedList.setModel(unselectedFilterField.getDisplayListModel());
		selectedFilterField.applyFilter();
		unselectedFilterField.applyFilter();
		selectedList.updateUI();
		unselectedList.updateUI();
	}

	/**
	 * Indices 0 to size-1 of the unselected list's current model cover only the rows that pass the
	 * filter, so hidden rows stay unselected.
	 */
	private final void addAllColumns() {
		int selectedIndices[] = new int[unselectedList.getModel().getSize()];
		for (int i = 0; i < unselectedList.getModel().getSize(); i++) {
			selectedIndices[i] = i;
		}

		List<Object> selectedCol = new ArrayList<Object>();	//List that contain all the selected(new + old) columns
		List<Object> selectedColCopy = new ArrayList<Object>();
		selectedCol.addAll(selectedColumns);

		if (selectedIndices.length >= 0) {
			for (int i = 0; i < selectedIndices.length; i++) {
				selectedCol.add(unselectedFilterField.getList().getModel().getElementAt(selectedIndices[i]));
			}

			//Removes all selected (new)columns from the unselected Columns list
			Vector<String> newUnselectedCol = new Vector<String>(unselectedColumns);
			for (int i = 0; i < selectedIndices.length; i++) {
				newUnselectedCol.removeElement(unselectedFilterField.getList().getModel().getElementAt(selectedIndices[i]));
			}
			unselectedColumns = new Vector<String>(newUnselectedCol);

		}

		selectedColumns.removeAllElements();

			// Any locked entry in the combined list is moved into selectedColCopy and taken out of
			// selectedCol, so it is not put back into selectedColumns.
			for (int i = 0; i < lockedColumns.size(); i++) {

				if(selectedCol.contains(lockedColumns.get(i))){
					selectedColCopy.add(lockedColumns.get(i));
					selectedCol.remove(lockedColumns.get(i));
				}
			}

		for (int i = 0; i < selectedCol.size(); i++) {

			selectedColumns.add(selectedCol.get(i));
		}


		Collections.sort(unselectedColumns);
		selectedList.setListData(selectedColumns);
		unselectedList.setListData(unselectedColumns);
		selectedFilterField.getDisplayListModel().setActualModel(selectedList.getModel());
		unselectedFilterField.getDisplayListModel().setActualModel(unselectedList.getModel());
		selectedList.setModel(selectedFilterField.getDisplayListModel());
		unselectedList.setModel(unselectedFilterField.getDisplayListModel());
		selectedFilterField.applyFilter();
		unselectedFilterField.applyFilter();
		selectedList.updateUI();
		unselectedList.updateUI();
	}

	private final void removeAllColumns() {

		int selectedIndices[] = new int[selectedList.getModel().getSize()];
		for (int i = 0; i < selectedList.getModel().getSize(); i++) {
			selectedIndices[i] = i;
		}
		Vector removedColumns = new Vector();
		if (selectedIndices.length >= 0) {
			for (int i = 0; i < selectedIndices.length; i++) {
				// Read through the filtered display model, so only the rows the user sees are moved.
				removedColumns.addElement(selectedFilterField.getList().getModel().getElementAt(selectedIndices[i]));
				unselectedColumns.addElement(String.valueOf(removedColumns.elementAt(i)));
			}
			// All values are read in the first loop before any are removed here.
			for (int i = 0; i < selectedIndices.length; i++) {

				selectedColumns.removeElement(removedColumns.elementAt(i));
			}
		}

		Collections.sort(unselectedColumns);
		selectedList.setListData(selectedColumns);
		unselectedList.setListData(unselectedColumns);
		selectedFilterField.getDisplayListModel().setActualModel(selectedList.getModel());
		unselectedFilterField.getDisplayListModel().setActualModel(unselectedList.getModel());
		selectedList.setModel(selectedFilterField.getDisplayListModel());
		unselectedList.setModel(unselectedFilterField.getDisplayListModel());


		selectedFilterField.applyFilter();
		unselectedFilterField.applyFilter();
		selectedList.updateUI();
		unselectedList.updateUI();
	}

	/**
	 * Only the first selected row moves, and locked columns stay where they are.
	 */
	private final void moveSelectedColumn(boolean down) {
		int[] selectedIndices = selectedList.getSelectedIndices();
		if (selectedIndices.length > 0) {
			int i = selectedIndices[0];
			if (!lockedColumns.contains(selectedColumns.get(i))) {//Check the locked link columns
				// The item is removed before findTargetIndex runs, so target positions refer to
				// the shortened list.
				Object selected = selectedColumns.remove(i);
				if (down) {
					int target = findTargetIndex(down, i);
					selectedColumns.add(target, selected);
					// Reselecting the moved item lets repeated clicks keep moving it.
					selectedList.setSelectedIndex(target);
				} else {
					int target = findTargetIndex(down, i);
					selectedColumns.add(target, selected);
					selectedList.setSelectedIndex(target);
				}
			}
		}

		// selectedColumns was edited in place, and a Vector fires no list events, so the list is
		// told to refresh.
		selectedList.updateUI();
	}

	/**
	 * Find the target position of moving column
	 * @param down true to move the column down, false to move it up
	 * @param i the current index of the column
	 * @return The selected new index
	 */
	private final int findTargetIndex(boolean down, int i) {
		// Down: target=(i+1)%(size+1), so it can reach size (the end) before wrapping to 0. With
		// [A,B,C] and C moved down, C is removed leaving size 2, target=3%3=0, and C lands at the
		// top. The loop keeps stepping past entries whose fixed value is at least 2.
		DfnColumnObject objCol = null;
		int oldIdx = i;
		int target;

		if (down) {
			do {
				target = (i + 1) % (selectedColumns.size() + 1);
				objCol = findColumnByName(selectedColumns.size() > target ? selectedColumns.get(target).toString() : null);
				i++;//increment the current index
			} while ((objCol != null) && (objCol.getFixed() >= 2));
			return target;
		} else {
			// Up from index 0 wraps to the end. Otherwise, if the entry at i-1 has a fixed value
			// of 2 or more, the item goes to the end instead. For example, moving A up from
			// [A,B,C] gives [B,C,A].
			target = (i - 1) > -1 ? (i - 1) : selectedColumns.size();
			objCol = findColumnByName(selectedColumns.size() > target ? selectedColumns.get(target).toString() : null);
			if((objCol != null) && (objCol.getFixed() >= 2)){
				target = selectedColumns.size();
			}
			return target ;
		}
	}

	/**
	 * Finds the table column by its displayed name
	 * @param columnName The displayed/ title name
	 * @return The object of the TableColumn
	 */
	private final DfnColumnObject findColumnByName(String columnName){
		// Returns the first column whose translated name matches; a null name or no match gives
		// null.
		if(columnName == null)
			return null;
		for (DfnColumnObject col : tableObject.getColumns()) {
			if (columnName.equals(Language.getNativeString(col.getColumnName()))) {
				return col;
			}
		}
		return null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	
	/**
	 * Uses the workspace default state if one exists. Otherwise it parses the saved settings JSON,
	 * merges its table definition with the template and stores the result as the default, so later
	 * calls take the first branch. With neither available, it returns the current field value.
	 */
	private final WatchlistState loadWatchlistState() {
		String id = "ID_WATCHLIST";
		
		if (WorkspaceContext.getDefaultState(id) != null) {
			watchlistState = (WatchlistState) WorkspaceContext.getDefaultState(id);
			return watchlistState;
		}

		if (!SharedMethods.isNullOrEmptyString(defaultComponentName)) {
			String xml = WorkspaceContext.getCustomSettingsComponent(defaultComponentName).getContent();

			if (SharedMethods.isNullOrEmptyString(xml) && id.equals("ID_MARKET_WATCH")) {
				xml = WorkspaceContext.getCustomSettingsComponent("watchListDefault").getContent();
			}

			if (!SharedMethods.isNullOrEmptyString(xml)) {
				Gson gson = new Gson();
				watchlistState = gson.fromJson(xml, WatchlistState.class);
				DfnTableObject original = gson.fromJson(watchlistState.getTableDefinition(), DfnTableObject.class);
				DfnTableObject tableTemplate= FileSystemManager.getSharedInstance().getDfnTableObject(watchlistTableName);
				//merge the current table with new table columns
				if(original!=null){
					tableTemplate = SharedMethods.mergeTableColumns(original, tableTemplate);
				}
				watchlistState.setTableDefinition(gson.toJson(tableTemplate));
				WorkspaceContext.setDefaultState(id, watchlistState);
			}
		}
		return watchlistState;
	}
}
