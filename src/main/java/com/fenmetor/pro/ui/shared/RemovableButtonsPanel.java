/*
 * Shows a row of buttons taken from an id-to-button map, lets the user choose which appear through
 * a checkbox list with an OK button, and reorders them by dragging. The map's keys fill the
 * checkbox list, and setSelectedButtons lays the chosen buttons out in a one-row FormLayout ended
 * by the add/remove button. It also writes their ids into panelObject, which is pushed as JSON to
 * the workspace plugin for this screen. Pressing a button records the average button width and
 * dragging moves the button by hand. Releasing turns its left edge into a slot index, reorders
 * movables and rebuilds the row through reLayoutComponents.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Registers itself as mouse and motion listener on every shown button, so the press, drag and
 * release handlers below get events from those buttons.
 */
public class RemovableButtonsPanel extends JPanel implements MouseListener,
		MouseMotionListener {

	/**
	 * Holds the visible button row; it gets a fresh FormLayout on each selection change and each
	 * drop.
	 */
	private JPanel mainPanel;
	private FormLayout formLayout;
	/**
	 * Maps each button id to its button; insertion order sets the checkbox list order and the
	 * default selection when no ids are given.
	 */
	private LinkedHashMap<String, JButton> namesNButtons;
	CheckBoxList checkBoxList;
	JPopupMenu checkBoxListPopup;
	private JButton addRemoveButton;
	private JPanel popupPanel;
	private JButton okButton;
	/**
	 * Set by the add/remove button's action, which builds a new panel on every click.
	 */
	AddRemoveButtonPanel addRemvPanel;
	/**
	 * Ids last shown; setSelectedButtons and reLayoutComponents replace this initial value.
	 */
	String[] currentButtonList = { "DQ", "DO" };
	/**
	 * Snapshot of averageComponentWidth taken on each drag event; mouseReleased measures slots in
	 * units of it.
	 */
	private int componentWidth = 25;
	/**
	 * Mean width of the shown buttons as of the last press; setSelectedButtons resets it to zero.
	 */
	private int averageComponentWidth = 25;
	/**
	 * Shown buttons in display order; the button at index i sits in layout column i + 2.
	 */
	List movables = new ArrayList(10);
	private JButton draggedButton;
	/**
	 * Left edge, in mainPanel coordinates, that the dragged button had before its latest shift;
	 * mouseReleased maps it to a slot.
	 */
	int x;
	int y;
	JButton colorfulObject;
	private int screenId;
	private ButtonPanelObject panelObject;
	/**
	 * Last pointer position, relative to the dragged button, used to size each drag shift.
	 */
	private int oldx;
	private int oldy;
	/**
	 * Source of the last press; a drag only moves a button that was also the pressed one, and a
	 * drop clears it.
	 */
	private Object clickedComponent;

	/**
	 * A null map leaves the checkbox list empty and the row holding only the add/remove button.
	 */
	public RemovableButtonsPanel(int screenId, ButtonPanelObject panelObject) {
		this(null, screenId, panelObject);
	}

	/**
	 * Passes null ids, so every key of aMap is shown in map order.
	 */
	public RemovableButtonsPanel(LinkedHashMap<String, JButton> aMap,
			int screenId, ButtonPanelObject panelObject) {
		this(aMap, null, screenId, panelObject);
	}

	public RemovableButtonsPanel(LinkedHashMap<String, JButton> aMap,
			String[] selectedIDs, int screenId, ButtonPanelObject panelObject) {
		try {

			this.screenId = screenId;
			// Assigned before setNamesNButtons runs, since that call reaches setSelectedButtons,
			// which writes ids into panelObject.
			this.panelObject = panelObject;
			mainPanel = new JPanel();
			checkBoxList = new CheckBoxList();
			popupPanel = new JPanel();
			addRemoveButton = new JButton();
			addRemoveButton.setContentAreaFilled(false);
			addRemoveButton.setBorder(null);
			addRemoveButton.setToolTipText(Language
					.getString("ADD_REMOVE_TOOLTIP"));
			addRemoveButton.setIcon(Theme
					.getImageIcon("common/Add_Remove_Buttons.png"));
			okButton = new JButton(Language.getString("BP_OK"));

			addRemoveButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					// Passes the current ids and this panel's width less 40 px, and keeps the new
					// panel in addRemvPanel.
					addRemvPanel = new AddRemoveButtonPanel(currentButtonList,
							screenId, getWidth() - 40);

				}
			});
			checkBoxListPopup = new JPopupMenu();

			// setting the class variable of the buttons panel
			setNamesNButtons(aMap, selectedIDs);

			mainPanel.setOpaque(false);
			// A one-cell grid that stretches mainPanel; both panels are non-opaque so the parent
			// background shows through.
			setLayout(new FormLayout("pref:grow", "pref:grow"));
			add(mainPanel, new CellConstraints(1, 1));
			setOpaque(false);

		} catch (Exception e) {

			// A failure during setup is only logged, so the caller still gets a panel, possibly
			// without the steps after the failing one.
			DFNLogger.error(getClass(), "", e);
		}
	}

	/**
	 * Rebuilds the popup with the list in row 1 and OK in row 2, then picks the buttons to show:
	 * currSelButtons if given, else every key in map order, else none when there is no map.
	 */
	private final void setCheckBox(String[] currSelButtons) {
		checkBoxListPopup.removeAll();
		popupPanel.removeAll();
		popupPanel
				.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow,fill:pref:grow"));
		if (namesNButtons != null) {
			String[] buttonName = new String[namesNButtons.size()];
			// toArray fills the sized array, so the list follows the map's insertion order.
			checkBoxList.setListData(namesNButtons.keySet().toArray(buttonName));
		} else
			checkBoxList.setListData(new String[0]);
		CellConstraints cc = new CellConstraints();

		popupPanel.add(checkBoxList, cc.xy(1, 1));

		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The checked values become the new row through setSelectedButtons, which rebuilds
				// movables from them and so drops any earlier drag order.
				checkBoxListPopup.setVisible(false);
				Object[] objects = checkBoxList.getCheckBoxListSelectedValues();
				String[] ids = new String[objects.length];

				for (int i = 0; i < objects.length; i++) {

					ids[i] = objects[i].toString();
				}

				setSelectedButtons(ids);

			}
		});

		popupPanel.add(okButton, cc.xy(1, 2));

		checkBoxListPopup.add(popupPanel);
		if (namesNButtons != null) {
			if (currSelButtons == null) {

				String[] buttonName = new String[namesNButtons.size()];
				this.setSelectedButtons(namesNButtons.keySet().toArray(
						buttonName));
			} else
				this.setSelectedButtons(currSelButtons);
		} else
			this.setSelectedButtons(new String[0]);
	}

	/**
	 * Ids missing from namesNButtons stay in the stored ids but get no column or button; a
	 * non-null map is needed once btnArray is non-empty.
	 */
	public void setSelectedButtons(String[] btnArray) {

		currentButtonList = btnArray;
		panelObject.setButtonIDs(btnArray);
		// The plugin content is panelObject as JSON, so it carries the ids just set.
		int bnpscreenId = WorkspaceContext.getGlobalNavigatorComponent(screenId);
		if (WorkspaceContext.getPlugin(bnpscreenId) != null) {
			WorkspaceContext.getPlugin(bnpscreenId).setContent(new Gson().toJson(panelObject));
		}
		averageComponentWidth = 0;
		// Hidden while children are removed and re-added, and shown again once the new layout is
		// complete.
		mainPanel.setVisible(false);
		mainPanel.removeAll();
		movables.clear();
		// Column spec is a 2dlu margin, one fixed px column per known button, a 4px gap and a pref
		// column for add/remove; widths 30 and 40 give 2dlu,30px,40px,4px,pref.
		StringBuilder str = new StringBuilder();
		str.append("2dlu,");
		for (int i = 0; i < btnArray.length; i++) {
			if (namesNButtons.containsKey(btnArray[i])) {
				str.append(namesNButtons.get(btnArray[i]).getPreferredSize().width);
				str.append("px,");
			}
		}

		str.append("4px,pref");
		formLayout = new FormLayout(str.toString(), "2px,pref,2px");
		mainPanel.setLayout(formLayout);
		CellConstraints cc = new CellConstraints();
		for (int i=0; i < btnArray.length; i++) {
			if(getNamesNButtons().containsKey(currentButtonList[i])){
				JButton button = getNamesNButtons().get(currentButtonList[i]);
				movables.add(button);
				// Removing before adding keeps one listener of each kind per button when this runs
				// again for the same buttons.
				button.removeMouseMotionListener(this);
				button.removeMouseListener(this);
				button.addMouseMotionListener(this);
				button.addMouseListener(this);
				// The column index follows the position in movables, so unknown ids leave no gap.
				mainPanel.add(button, cc.xy(movables.size()+1, 2));
			}
		}
		// With two buttons in columns 2 and 3, 2 + 3 = 5 is the pref column after the 4px gap.
		mainPanel.add(addRemoveButton, cc.xy(movables.size()+3, 2));
		// Keeps the popup's checks in step with the shown ids.
		checkBoxList.setSelectedObjects(btnArray);
		mainPanel.setVisible(true);
		mainPanel.updateUI();
		this.updateUI();
	}

	public LinkedHashMap<String, JButton> getNamesNButtons() {
		return namesNButtons;
	}

	/**
	 * Replaces the map and rebuilds both the checkbox list and the shown row; a null
	 * currSelButtons shows every key.
	 */
	public void setNamesNButtons(LinkedHashMap<String, JButton> namesNButtons,
			String[] currSelButtons) {
		this.namesNButtons = namesNButtons;

		setCheckBox(currSelButtons);
	}

	/**
	 * Shows every key of the new map in its insertion order.
	 */
	public void setNamesNButtons(LinkedHashMap<String, JButton> namesNButtons) {
		setNamesNButtons(namesNButtons, null);
	}

	public void setPopupPanelBackgroundColor(Color color) {
		popupPanel.setBackground(color);
		checkBoxList.setBackground(color);

	}

	/**
	 * Colours both this panel and mainPanel, which the constructor sets non-opaque.
	 */
	public void setPanelBackground(Color color) {
		this.setBackground(color);
		mainPanel.setBackground(color);

	}

	public void setAddRemoveButtonForegroundColor(Color color) {
		addRemoveButton.setForeground(color);

	}

	public void setOKButtonForegroundColor(Color color) {
		okButton.setForeground(color);

	}

	public void setAddRemoveButtonBackgroundColor(Color color) {
		addRemoveButton.setBackground(color);

	}

	public void setOKButtonBackgroundColor(Color color) {
		okButton.setBackground(color);

	}

	/**
	 * Moves the pressed button with the pointer by hand inside mainPanel; the layout decides
	 * nothing until release.
	 */
	public void mouseDragged(MouseEvent e) {

		draggedButton = ((JButton) e.getSource());
		// The average from the last press becomes the slot width used on release.
		componentWidth = averageComponentWidth;

		if (movables.contains(draggedButton)) {
			if (clickedComponent == draggedButton) {
				int new_x = e.getX();
				int new_y = e.getY();
				// ignore small jitters before moving the button
				if (Math.abs(new_x - oldx) > 3 || Math.abs(new_y - oldy) > 3) {
					Rectangle bounds = draggedButton.getBounds();
					x = (int) bounds.getX();
					y = (int) bounds.getY();
					// Shifts by the pointer delta and resizes to minimum size; a press at 10,5 and
					// a drag to 16,5 passes the 3 px test and moves the button 6 px right.
					draggedButton.setBounds(x + new_x - oldx, y
							+ new_y - oldy, draggedButton.getMinimumSize().width,
							draggedButton.getMinimumSize().height);
					oldx = new_x;
					oldy = new_y;

				}
			}
		}
	}

	/**
	 * Records the pressed source and its start point, and refreshes averageComponentWidth from the
	 * shown buttons' actual widths.
	 */
	public void mousePressed(MouseEvent e) {
		clickedComponent = e.getSource();
		Iterator it = movables.iterator();
		averageComponentWidth = 0;
		while (it.hasNext()) {

			// Sums every button's current width, starting again from zero on each press.
			averageComponentWidth += ((JButton) it.next()).getWidth();
		}
		// Integer division truncates: widths 30 and 41 give 71 / 2 = 35.
		averageComponentWidth /= movables.size();
		oldx = e.getX();
		oldy = e.getY();

	}

	/**
	 * Rebuilds mainPanel in movables order with the same column scheme as setSelectedButtons, and
	 * derives the ids from the buttons by reverse lookup so the stored order matches the row after
	 * a drop.
	 */
	private final void reLayoutComponents() {
		mainPanel.removeAll();
		StringBuilder str = new StringBuilder("2dlu,");
		for (int i = 0; i < movables.size(); i++) {
			str.append(((JButton) movables.get(i)).getPreferredSize().width);
			str.append("px,");
		}
		str.append("4px,pref");
		formLayout = new FormLayout(str.toString(), "2px,pref,2px");
		mainPanel.setLayout(formLayout);
		CellConstraints cc = new CellConstraints();
		currentButtonList = new String[movables.size()];
		for (int i = 0; i < movables.size(); i++) {
			JButton button = (JButton) movables.get(i);
			// Index i maps to column i + 2, right after the 2dlu margin column.
			mainPanel.add(button, cc.xy(i + 2, 2));
			// Writes the new order into a new array sized to movables.
			currentButtonList[i] = getButtonId(button);
		}
		panelObject.setButtonIDs(currentButtonList);
		// Like setSelectedButtons, the plugin is only updated when one exists.
		int bnpscreenId = WorkspaceContext.getGlobalNavigatorComponent(screenId);
		if (WorkspaceContext.getPlugin(bnpscreenId) != null) {
			WorkspaceContext.getPlugin(bnpscreenId).setContent(new Gson().toJson(panelObject));
		}
		mainPanel.add(addRemoveButton, cc.xy(movables.size()+3, 2));
		mainPanel.setVisible(true);

	}

	/**
	 * Reverse lookup by equals over keys in insertion order; the first matching key wins, and a
	 * button not in the map gives null.
	 */
	private final String getButtonId(JButton button) {
		for (String btnId : namesNButtons.keySet()) {
			if (namesNButtons.get(btnId).equals(button)) {
				return btnId;
			}
		}
		return null;
	}

	/**
	 * Slot k covers x above (2k-1)·w/2 up to (2k+1)·w/2, slot 0 takes anything up to w/2, and x
	 * past the last boundary goes to the last slot.
	 */
	public void mouseReleased(MouseEvent e) {
		try {
			if (draggedButton != null) {
				// the drop position of the dragged button picks its new slot
				switch (movables.size()) {
				// With one button the swap exchanges index 0 with itself.
				case 1:

					if (x <= (componentWidth / 2))
						Collections.swap(movables, movables
								.indexOf(draggedButton), 0);

					break;
				case 2:
					// Bounds use integer division left to right: for w = 25, 3 * 25 / 2 is 37.
					if (x <= (componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(0, draggedButton);

					} else if (x > (componentWidth / 2)
							&& x <= (3 * componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(1, draggedButton);

					} else if (x > (3 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(1, draggedButton);
					}
					break;
				case 3:
					if (x <= (componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(0, draggedButton);

					} else if (x > (componentWidth / 2)
							&& x <= (3 * componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(1, draggedButton);

					} else if (x > (3 * componentWidth / 2)
							&& x <= (5 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(2, draggedButton);

					} else if (x > (5 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(2, draggedButton);
					}
					break;
				// With w = 40 and x = 70, 70 is above 60 and at most 100, so the button goes to
				// index 2.
				case 4:
					if (x <= (componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(0, draggedButton);

					} else if (x > (componentWidth / 2)
							&& x <= (3 * componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(1, draggedButton);

					} else if (x > (3 * componentWidth / 2)
							&& x <= (5 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(2, draggedButton);

					} else if (x > (5 * componentWidth / 2)
							&& x <= (7 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(3, draggedButton);

					} else if (x > (7 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(3, draggedButton);
					}
					break;
				case 5:
					if (x <= (componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(0, draggedButton);

					} else if (x > (componentWidth / 2)
							&& x <= (3 * componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(1, draggedButton);

					} else if (x > (3 * componentWidth / 2)
							&& x <= (5 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(2, draggedButton);

					} else if (x > (5 * componentWidth / 2)
							&& x <= (7 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(3, draggedButton);

					} else if (x > (7 * componentWidth / 2)
							&& x <= (9 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(4, draggedButton);

					} else if (x > (9 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(4, draggedButton);
					}
					break;
				case 6:
					if (x <= (componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(0, draggedButton);

					} else if (x > (componentWidth / 2)
							&& x <= (3 * componentWidth / 2)) {
						movables.remove(draggedButton);
						movables.add(1, draggedButton);

					} else if (x > (3 * componentWidth / 2)
							&& x <= (5 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(2, draggedButton);

					} else if (x > (5 * componentWidth / 2)
							&& x <= (7 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(3, draggedButton);

					} else if (x > (7 * componentWidth / 2)
							&& x <= (9 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(4, draggedButton);

					} else if (x > (9 * componentWidth / 2)
							&& x <= (11 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(5, draggedButton);

					} else if (x > (11 * componentWidth / 2)) {
						movables.remove(draggedButton);

						movables.add(5, draggedButton);
					}
					break;
				default: {
					// Covers seven or more buttons by advancing while x passes each slot's right
					// edge, stopping at the last index; w = 40 and x = 70 stops at slot 2,
					// matching the fixed cases.
					int slot = 0;
					while (slot < movables.size() - 1
							&& x > ((2 * slot + 1) * componentWidth / 2))
						slot++;
					// Removing first means the insert index counts only the other buttons, so
					// index size - 1 places it last.
					movables.remove(draggedButton);
					movables.add(slot, draggedButton);
					break;
				}

				}
				// Rebuilds the row from the new order and saves the ids; clearing clickedComponent
				// means later drags need a new press.
				reLayoutComponents();
				this.updateUI();
				clickedComponent = null;
			}
		} catch (Exception exp) {

			// A failure in reordering or layout is logged and not passed on to the event
			// dispatcher.
			DFNLogger.error(RemovableButtonsPanel.class,
					"Error in creating layout", exp);
		}

	}

	/**
	 * These events play no part in reordering; the empty bodies only satisfy the listener
	 * interfaces.
	 */
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Returns the object whose button ids follow the shown row and are serialized to the plugin.
	 */
	public ButtonPanelObject getPanelObject() {
		return panelObject;
	}

}
