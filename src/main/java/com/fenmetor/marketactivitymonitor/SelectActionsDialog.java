/*
 * Shows a modal dialog where the user sorts market activity actions into a selected and an
 * unselected list, and on OK writes the selected action ids into the plugin's filter criteria.
 * populateActions fills both vectors and the name/id maps, then buildLayout wraps each
 * vector-backed JList in a quick-filter model and calls showPopup, which blocks the constructor
 * until the dialog is hidden. The move methods edit the two vectors by action name and then
 * rebuild or refresh the filtered list models, so the vectors, not the displayed lists, hold the
 * true contents.
 */
package com.fenmetor.marketactivitymonitor;

import com.fenmetor.pro.datastore.marketactivitymonitor.MarketActivityActions;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnQuickListFilterField;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.QuickListFilterField;
import com.jtattoo.border.JTBorderFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SelectActionsDialog extends JDialog implements ActionListener, MouseListener, KeyListener {

	private MarketActivityMonitorPlugin plugin;
	private HashMap<String, String> actionIdToName = new HashMap<String, String>();
	/**
	 * Maps each display name back to its action id, so saveFilterCriteria can turn the selected
	 * names into ids; if two ids shared a name, the later id would win.
	 */
	private HashMap<String, String> actionNameToId = new HashMap<String, String>();

	private boolean dirty = false;

	private JButton okButton;
	private JButton cancelButton;
	private JButton moveRightButton;
	private JButton moveLeftButton;
	private JButton moveDownButton;
	private JButton moveUpButton;
	private JButton moveRightAllButton;
	private JButton moveLeftAllButton;

	/**
	 * Holds the names of the selected actions in the order the user built, and it is never sorted,
	 * unlike unselectedActions.
	 */
	private Vector selectedActions = new Vector();
	private Vector<String> unselectedActions = new Vector<String>();
	private Vector<String> extraActions = new Vector<String>();

	private JList selectedList;
	private JList unselectedList;
	private JTextArea keyInputArea;

	private QuickListFilterField selectedFilterField;
	private QuickListFilterField unselectedFilterField;

	private List<String> selectedActionIds = new ArrayList<String>();
	private List<String> selectedActionNames = new ArrayList<String>();

	/**
	 * The order matters: the dialog is made modal before buildLayout shows it, and populateActions
	 * must fill the vectors before buildLayout creates lists over them.
	 */
	public SelectActionsDialog(MarketActivityMonitorPlugin plugin) {
		super(UIContext.getFrame());
		this.plugin = plugin;
		this.setModal(true);
		populateActions();
		buildLayout();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	private final void populateActions() {
		HashSet<String> staticActions = new HashSet<String>(32);
		
		// Replaces the initial empty list with the list returned by MarketActivityActions.
		selectedActionIds = MarketActivityActions.getActionIdList();

		// Action numbers 1 to 22 are read from MarketActivityActions; each name is filed under exactly
		// one of selectedActions and unselectedActions, according to the plugin's current filter.
		for (int i = 1; i <= 22; i++) {
			actionIdToName.put(MarketActivityActions.getActionId(i), MarketActivityActions.getActionName(i));
			if (selectedActionIds.contains(MarketActivityActions.getActionId(i))) {
				selectedActionNames.add(MarketActivityActions.getActionName(i));
			}
			actionNameToId.put(MarketActivityActions.getActionName(i), MarketActivityActions.getActionId(i));

			// Membership is decided by the plugin's current filter criteria, so reopening the
			// dialog shows the last saved choice.
			if (plugin.getFilterCriteria().getFilteredActionList().contains(MarketActivityActions.getActionId(i))) {
//				selectedActions will be added with the action names according to the filter criteria
				selectedActions.add(MarketActivityActions.getActionName(i));
			} else {
		
				unselectedActions.add(MarketActivityActions.getActionName(i));
			}
		}
	}

	private final void buildLayout() {
		setTitle(Language.getString("MAM_SELECT_ACTIONS"));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(480, 400);
		// This centring on the whole screen is temporary, because showPopup later moves the dialog
		// to the centre of the plugin's screen.
		setLocation((int) (screenSize.getWidth() / 2) - 230, (int) (screenSize.getHeight() / 2) - 200);
		setResizable(false);

		okButton = new JButton(Language.getString("OK"));
		cancelButton = new JButton(Language.getString("CANCEL"));
		
		String rightPngImage = "tableCustomizer/right.png";
		String leftPngImage = "tableCustomizer/left.png";
		String rightAllPngImage = "tableCustomizer/right_all.png";
		String leftAllPngImage = "tableCustomizer/left_all.png";
		// In right-to-left languages the arrow icons are swapped, so each arrow still points the
		// way items move once applyOrientation mirrors the layout.
		if(!Language.isLTR()){
			rightPngImage = "tableCustomizer/left.png";
			leftPngImage = "tableCustomizer/right.png";
			rightAllPngImage = "tableCustomizer/left_all.png";
			leftAllPngImage = "tableCustomizer/right_all.png";			
		}
		
		moveRightButton = new JButton(Theme.getImageIcon(rightPngImage));
		moveRightAllButton = new JButton(Theme.getImageIcon(rightAllPngImage));
		moveLeftButton = new JButton(Theme.getImageIcon(leftPngImage));
		moveLeftAllButton = new JButton(Theme.getImageIcon(leftAllPngImage));
		moveDownButton = new JButton(Theme.getImageIcon("tableCustomizer/down.png"));
		moveUpButton = new JButton(Theme.getImageIcon("tableCustomizer/up.png"));

		moveDownButton.setPreferredSize(new Dimension(20, 20));
		moveUpButton.setPreferredSize(new Dimension(20, 20));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		moveRightButton.addActionListener(this);
		moveRightAllButton.addActionListener(this);
		moveLeftButton.addActionListener(this);
		moveLeftAllButton.addActionListener(this);
		moveDownButton.addActionListener(this);
		moveUpButton.addActionListener(this);
		okButton.setPreferredSize(new Dimension(80, 25));
		cancelButton.setPreferredSize(new Dimension(80, 25));

		JPanel top = new JPanel();
		JPanel mid = new JPanel();
		JPanel buttonPnl = new JPanel();
		JPanel movePnl = new JPanel();

		// Column 2 is a 20-pixel strip, and rows 2, 4, 6 and 8 are 20-pixel button slots with
		// 2-pixel gaps, while the growing rows above and below keep the buttons centred.
		movePnl.setLayout(new FormLayout("2,fill:20,2, 1:grow", "1:grow,fill:20,2,fill:20,2,fill:20,2,fill:20,1:grow"));

		CellConstraints cc = new CellConstraints();

		selectedList = new JList(selectedActions);
		// Sorting before the JList is created makes the unselected names show alphabetically from
		// the start, and each move sorts again.
		Collections.sort(unselectedActions);
		unselectedList = new JList(unselectedActions);
		selectedList.setDragEnabled(true);

		// Only the unselected list gets the themed renderer, and the selected list keeps the
		// default one.
		unselectedList.setCellRenderer(new ListRenderer(this, new Vector(1)));

		JPanel jPnlleft = new JPanel();
		JPanel jPnlright = new JPanel();
		jPnlleft.setPreferredSize(new Dimension(200, 300));
		jPnlright.setPreferredSize(new Dimension(200, 300));
		jPnlright.setLayout(new FormLayout("100:grow", "2, fill:pref, 3, fill:pref, 3, 50:grow"));
		jPnlleft.setBorder(JTBorderFactory.createTitleBorder(Language.getString("MAM_SELECTED_ACTIONS")));
		jPnlright.setBorder(JTBorderFactory.createTitleBorder(Language.getString("MAM_UNSELECTED_ACTIONS")));

		selectedList.addMouseListener(this);
		unselectedList.addMouseListener(this);

		movePnl.add(moveRightButton, cc.xy(2, 4));
		movePnl.add(moveRightAllButton, cc.xy(2, 2));
		movePnl.add(moveLeftButton, cc.xy(2, 6));
		movePnl.add(moveLeftAllButton, cc.xy(2, 8));
		JScrollPane scr1 = new JScrollPane();
		scr1.setPreferredSize(new Dimension(190, 238));

		// filter fields
		FilterableListModel filterListModel1 = new FilterableListModel(unselectedList.getModel());

		unselectedFilterField = new DfnQuickListFilterField(filterListModel1);
		unselectedFilterField.setPreferredSize(new Dimension(190, 20));
		unselectedFilterField.setList(unselectedList);
		// From here on the list shows the filter field's display model, so the list's indices and
		// getModel() refer to filtered positions, while the underlying model still reads
		// unselectedActions directly.
		unselectedList.setModel(unselectedFilterField.getDisplayListModel());

		scr1.getViewport().add(unselectedList);

		JScrollPane scr2 = new JScrollPane();
		scr2.setPreferredSize(new Dimension(190, 238));

		FilterableListModel filterListModel2 = new FilterableListModel(selectedList.getModel());

		selectedFilterField = new DfnQuickListFilterField(filterListModel2);
		selectedFilterField.setPreferredSize(new Dimension(190, 20));
		selectedFilterField.setList(selectedList);
		selectedList.setModel(selectedFilterField.getDisplayListModel());

		scr2.getViewport().add(selectedList);
		jPnlright.add(unselectedFilterField, cc.xy(1, 2));
		jPnlright.add(scr1, cc.xy(1, 6));

		// mid keeps JPanel's default FlowLayout, so its children line up in add order: unselected
		// panel, move buttons, selected panel.
		mid.add(jPnlright, BorderLayout.BEFORE_LINE_BEGINS);
		mid.add(movePnl, BorderLayout.CENTER);

		jPnlleft.add(selectedFilterField, BorderLayout.BEFORE_FIRST_LINE);
		jPnlleft.add(scr2, BorderLayout.CENTER);

		mid.add(jPnlleft, BorderLayout.AFTER_LINE_ENDS);

		jPnlright.setOpaque(false);
		movePnl.setOpaque(false);
		jPnlleft.setOpaque(false);

		buttonPnl.add(okButton, BorderLayout.WEST);
		buttonPnl.add(cancelButton, BorderLayout.EAST);

		keyInputArea = new JTextArea();
		keyInputArea.setPreferredSize(new Dimension(100, 20));
		keyInputArea.addKeyListener(this);
		top.add(keyInputArea, BorderLayout.WEST);

		getContentPane().add(mid, BorderLayout.CENTER);
		getContentPane().add(buttonPnl, BorderLayout.SOUTH);

		mid.setOpaque(false);
		buttonPnl.setOpaque(false);
		// Orientation must be applied before showPopup, because the modal setVisible call does not
		// return until the dialog closes.
		GUISettings.applyOrientation(this);
		showPopup();
	}

	/**
	 * The location is worked out from the preferred size before pack gives the dialog its final
	 * size, and setVisible then blocks until the dialog is hidden because the dialog is modal.
	 */
	public void showPopup() {
		Point point = SharedMethods.getScreenCenterPoint(plugin.getScreenId());
		this.setLocation(point.x - this.getPreferredSize().width / 2, point.y - this.getPreferredSize().height / 2);

		this.pack();
		this.setVisible(true);
	}

	/**
	 * Moves every unselected name that the filter is showing, not every name in unselectedActions:
	 * with [A, B, C] and a filter showing only B, only B moves.
	 */
	private final void moveAllRight() {
		int indices[] = new int[unselectedList.getModel().getSize()];
		for (int i = 0; i < unselectedList.getModel().getSize(); i++) {
			indices[i] = i;
		}

		ArrayList selected = new ArrayList();

		selected.addAll(selectedActions);

		if (indices.length >= 0) {
			for (int i = 0; i < indices.length; i++) {
				selected.add(unselectedFilterField.getList().getModel().getElementAt(indices[i]));
			}

			for (int i = 0; i < indices.length; i++) {
				// Removes by the names just appended to selected, so removal does not depend on
				// the displayed model.
				unselectedActions.removeElement(selected.get(selected.size() - indices.length + i));
			}
		}

		// selectedActions is cleared and refilled rather than replaced, so this same Vector object
		// keeps holding the selected names.
		selectedActions.removeAllElements();

		for (int i = 0; i < selected.size(); i++) {
			selectedActions.add(selected.get(i));
		}

		Collections.sort(unselectedActions);
		// setListData makes a new base model, so the filter's display model is pointed at it and
		// installed again; otherwise the list would keep showing the old contents.
		selectedList.setListData(selectedActions);
		selectedFilterField.getDisplayListModel().setActualModel(selectedList.getModel());
		selectedList.setModel(selectedFilterField.getDisplayListModel());

		// The unselected base model reads the vector directly, so re-applying the filter is enough
		// to drop the moved names from view.
		unselectedFilterField.applyFilter();
		selectedFilterField.applyFilter();

		selectedList.updateUI();
		unselectedList.updateUI();

	}

	/**
	 * Moves the highlighted unselected names to the end of the selected list, in display order;
	 * with nothing highlighted the loops do nothing and only the refresh runs.
	 */
	private final void moveSelectedRight() {
		int indices[] = unselectedList.getSelectedIndices();
		ArrayList selected = new ArrayList();
		selected.addAll(selectedActions);

		if (indices.length >= 0) {
			for (int i = 0; i < indices.length; i++) {
				selected.add(unselectedFilterField.getList().getModel().getElementAt(indices[i]));
			}

			for (int i = 0; i < indices.length; i++) {
				// With three names already selected and two moved, selected has five entries and
				// positions 3 and 4 are the names removed from unselectedActions.
				unselectedActions.removeElement(selected.get(selected.size() - indices.length + i));
			}
		}

		selectedActions.removeAllElements();

		for (int i = 0; i < selected.size(); i++) {
			selectedActions.add(selected.get(i));
		}

		Collections.sort(unselectedActions);
		selectedList.setListData(selectedActions);
		selectedFilterField.getDisplayListModel().setActualModel(selectedList.getModel());
		selectedList.setModel(selectedFilterField.getDisplayListModel());
	
		unselectedFilterField.applyFilter();
		selectedFilterField.applyFilter();

		selectedList.updateUI();
		unselectedList.updateUI();

	}

	/**
	 * Moves every name the selected list's filter is currently showing back to unselectedActions.
	 */
	private final void moveAllLeft() {
		// Indices here index the displayed (filtered) selected list.
		int indices[] = new int[selectedList.getModel().getSize()];
		for (int i = 0; i < selectedList.getModel().getSize(); i++) {
			indices[i] = i;
		}

		if (indices.length >= 0) {
			for (int i = 0; i < indices.length; i++) {

				// String.valueOf turns the raw list element into the String that the typed vector
				// holds.
				unselectedActions.addElement(String.valueOf(selectedList.getModel().getElementAt(indices[i])));
			}

			for (int i = 0; i < indices.length; i++) {
				// Removes by the names just appended to unselectedActions.
				selectedActions.removeElement(unselectedActions.elementAt(unselectedActions.size() - indices.length + i));
			}
		}

		// Both vectors have changed here, so both lists get new base models and the filters are
		// re-pointed and re-applied, as in moveAllRight.
		Collections.sort(unselectedActions);
		selectedList.setListData(selectedActions);
		unselectedList.setListData(unselectedActions);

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
	 * Moves the highlighted selected names back to the unselected side, where they are then sorted
	 * into place.
	 */
	private final void moveSelectedLeft() {
		// Selected indices refer to the displayed selected list.
		int indices[] = selectedList.getSelectedIndices();
		if (indices.length >= 0) {
			for (int i = 0; i < indices.length; i++) {

				unselectedActions.addElement(String.valueOf(selectedList.getModel().getElementAt(indices[i])));
			}

			for (int i = 0; i < indices.length; i++) {
				// For example, with five unselected names and two added, positions 5 and 6 hold
				// the names to remove from selectedActions.
				selectedActions.removeElement(unselectedActions.elementAt(unselectedActions.size() - indices.length + i));
			}
		}

		Collections.sort(unselectedActions);
		selectedList.setListData(selectedActions);
		unselectedList.setListData(unselectedActions);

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
	 * Saving comes before hiding, because hiding ends the modal wait in the constructor.
	 */
	public void btnApplyActionPerformed() {

		saveFilterCriteria();
		setVisible(false);
	}

	/**
	 * The new id list follows the order of selectedActions, so the user's arrangement becomes the
	 * filter order. Each name came from actionNameToId's keys, so every lookup finds an id.
	 */
	private final void saveFilterCriteria() {
		ArrayList newSelectedActionIds = new ArrayList();

		for (int i = 0; i < selectedActions.size(); i++) {
			newSelectedActionIds.add(actionNameToId.get(selectedActions.get(i)));
		}

		plugin.getFilterCriteria().setFilteredActionList(newSelectedActionIds);
	}

	/**
	 * Events are matched on the exact button that fired them. Cancel only hides the dialog, so the
	 * plugin's filter criteria stay as they were.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			btnApplyActionPerformed();
		} else if (e.getSource() == cancelButton) {
			setVisible(false);
		} else if (e.getSource() == moveRightButton) {
			moveSelectedRight();
		} else if (e.getSource() == moveRightAllButton) {
			moveAllRight();
		} else if (e.getSource() == moveLeftButton) {
			moveSelectedLeft();
		} else if (e.getSource() == moveLeftAllButton) {
			moveAllLeft();
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A double click acts on the item that its first click selected, moving it to the other
		// list.
		if (e.getClickCount() > 1) {
			Object source = e.getSource();
			if (source.equals(unselectedList)) {
				moveSelectedRight();
			} else if (source.equals(selectedList)) {
				moveSelectedLeft();
			}
		}
	}

	/**
	 * The MouseListener methods that follow are required by the interface; only mouseClicked does
	 * anything.
	 */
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
	 * The KeyListener methods are empty, so keys typed in keyInputArea have no effect.
	 */
	@Override
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {
	}
}
