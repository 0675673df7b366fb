/*
 * Extends the market chooser dialog with a pair of radio buttons for filling horizontally or
 * vertically. The constructor builds those buttons, then creates a MarketChooserChoice holding the
 * invoking group's id and selected row, and hands that same object to the group's mediator.
 * FillModeListener later writes the radio state into it, so the mediator sees each change without
 * another setter call. createContentPanel places the superclass content above the buttons.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.watchlistselectiondialog.MultiWatchlistSelectionListener;
import com.fenmetor.pro.ui.treemarketchooser.MarketChooserDialog;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Adds a radio button group to choose between fill vertical and fill
 * horizontal.
 */
public class FillModeChooser extends MarketChooserDialog {

	private JPanel panel;
	JRadioButton horizontalButton;
	private JRadioButton verticalButton;
	MarketChooserChoice choice;

	public FillModeChooser(Frame pw,
			MultiWatchlistSelectionListener selectionEventListener,
			GroupWatchlistTable grp) {

		super(pw, selectionEventListener);
		buildUi();
		choice = new MarketChooserChoice();

		choice.invokingGroupId = grp.getGroupId();
		choice.invokingRowIndex = grp.getSelectedRow();
		// Starts false so the flag matches the vertical button that buildUi has already selected.
		choice.isHorizontal = !true;

		grp.getMediator().setMarketChooserChoice(choice);
	}

	private final void buildUi() {

		panel = new JPanel(new BorderLayout());

		JPanel fillPanel = new JPanel(new FormLayout("fill:pref:grow", // columns
				"fill:pref,fill:pref")); // rows

		fillPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
		horizontalButton = new JRadioButton(Language.getString("MCWL_FILL_HORIZONTAL"));
		horizontalButton.addActionListener(new FillModeListener(this));
		fillPanel.add(horizontalButton, CC.xy(1, 1));

		verticalButton = new JRadioButton(Language.getString("MCWL_FILL_VERTICAL"));
		verticalButton.addActionListener(new FillModeListener(this));
		fillPanel.add(verticalButton, CC.xy(1, 2));

		ButtonGroup group = new ButtonGroup();
		group.add(horizontalButton);
		group.add(verticalButton);
		// setSelected fires no action event, so the listener does not run here; the constructor
		// sets the matching default itself.
		verticalButton.setSelected(true);

		panel.add(fillPanel, BorderLayout.SOUTH);
	}

	@Override
	public JComponent createContentPanel() {
		JComponent cPanel = super.createContentPanel();
		panel.add(cPanel, BorderLayout.CENTER);
		return panel;
	}

}
