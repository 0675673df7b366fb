/*
 * Collects the watchlist details on one wizard page: a name, one column type and one symbols type,
 * and a target workspace. The two types come from radio lists built out of the enum type lists,
 * and the workspace is either an existing tab from the combo or a new one. The default types and
 * the wlNo value go into the shared model while the panel is built, and getModel later adds the
 * name, workspace id and new-workspace flag. Radio clicks update the model at once and keep
 * CONDITIONAL_SYMBOLS and MULTI_COL_COLUMNS from being chosen together by disabling the opposite
 * button. isValidationSuccess rejects an empty or already used name.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.shared.radioenum.EnumButtonModel;
import com.fenmetor.pro.ui.shared.radioenum.RadioEnum;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Serves as the single action listener for the two workspace radios and for every column and
 * symbol type radio. actionPerformed tells them apart by source.
 */
public class WatchlistDetailsPanel extends WizardPanel implements ActionListener{

	private JTextField wlNameField;
	private JComboBox workspaceCombo;
	private JRadioButton newWorkspaceRadio, existingWorkspaceRadio;
	private ButtonGroup symbolsGroup;
	private ButtonGroup columnsGroup;

	
	public WatchlistDetailsPanel(CreationWizardDialog parent) {
		super(parent);
	}

	@Override
	protected JPanel buildPanel() {
		// createNamePanel and createTypesPanel write into the shared model while building (wlNo
		// and the default types), so the model holds those values before the user touches
		// anything.
		setLayout(new BorderLayout());
		add(createNamePanel(), BorderLayout.NORTH);
		add(createTypesPanel(), BorderLayout.CENTER);
		add(createWorkspacePanel(), BorderLayout.SOUTH);
		return this;
	}

	@Override
	protected void onPageShown() {
		
	}
	
	private final JPanel createNamePanel()
	{
		JPanel form = new JPanel(new FormLayout("2dlu,fill:pref,3dlu,fill:pref:grow,2dlu:grow", "2dlu,fill:pref:grow,2dlu"));
		
		wlNameField = new JTextField();
		model.setWlNo(WorkspaceContext.getWatchlistID());
		
		form.add(new JLabel(Language.getString("WL_CREATION_NAME")), CC.xy(2, 2));
		form.add(wlNameField, CC.xy(4, 2));
		
		return form;
	}
	
	private final JPanel createTypesPanel(){
		// The columns panel sits on the left and the symbols panel on the right, both growing
		// equally with a 10dlu gap between them.
		JPanel form = new JPanel(new FormLayout("4dlu,fill:pref:grow,10dlu,fill:pref:grow,4dlu", "2dlu,fill:pref"));
		
		form.add(createColumnsPanel(), CC.xy(2, 2));
		form.add(createSymbolsPanel(), CC.xy(4, 2));
		return form;
	}
	
	private final JPanel createColumnsPanel()
	{
		JPanel form = new JPanel(new BorderLayout());
		form.setBorder(BorderFactory.createLineBorder(Color.GRAY));
				
		JPanel headerPanel = new JPanel(new FormLayout("2dlu,fill:pref,2dlu,fill:pref:grow,0:grow", "2dlu,fill:pref:grow"));
		headerPanel.add(new JLabel(Theme.getImageIcon("watchlist/column.png")), CC.xy(2, 2));
		headerPanel.add(new JLabel(Language.getString("WL_CREATIO_COL_PREF")), CC.xy(4, 2));
		
		form.add(headerPanel, BorderLayout.NORTH);
		
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));
		JRadioButton radioBtn;

		columnsGroup = new ButtonGroup();
		// Only types with isDisplay get a button. A type marked default is selected and also
		// written to the model, because the group's setSelected fires no action event, so
		// actionPerformed would never record it.
		for (WatchlistColumnType columnType : WatchlistColumnType.getColumnTypesList()) {
			if (columnType.isDisplay()){
				radioBtn = new JRadioButton(Language.getString(columnType.getName()));
				radioBtn.addActionListener(this);
				EnumButtonModel bm = new EnumButtonModel();
				bm.setEnum(columnType);
				// The enum-carrying model must be set before the button joins the group, since
				// ButtonGroup.add registers the button's current model.
				radioBtn.setModel(bm);
				columnsGroup.add(radioBtn);
				if (columnType.isDeafult()){
					columnsGroup.setSelected(bm, true);

					model.setColumnTypes(columnType);
				}
								
				centerPanel.add(radioBtn);
			}
			
		}


		form.add(centerPanel, BorderLayout.CENTER);
		return form;
	}
	private final JPanel createSymbolsPanel(){
		JPanel form = new JPanel(new BorderLayout());
		form.setBorder(BorderFactory.createLineBorder(Color.GRAY));
				
		JPanel headerPanel = new JPanel(new FormLayout("2dlu,fill:pref,2dlu,fill:pref:grow,0:grow", "2dlu,fill:pref:grow"));
		headerPanel.add(new JLabel(Theme.getImageIcon("watchlist/row.png")), CC.xy(2, 2));
		headerPanel.add(new JLabel(Language.getString("WL_CREATIO_SYM_PREF")), CC.xy(4, 2));

		form.add(headerPanel, BorderLayout.NORTH);
		
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));
		
		JRadioButton radioBtn;

		symbolsGroup = new ButtonGroup();
		// Built the same way as the column radios in createColumnsPanel.
		for (WatchlistSymbolsType symbolsType : WatchlistSymbolsType.getSymbolsTypeList()) {
			if (symbolsType.isDisplay()){
				radioBtn = new JRadioButton(Language.getString(symbolsType.getName()));
				radioBtn.addActionListener(this);
				EnumButtonModel bm = new EnumButtonModel();
				bm.setEnum(symbolsType);
				radioBtn.setModel(bm);
				symbolsGroup.add(radioBtn);
				
				if (symbolsType.isDeafult()){
					symbolsGroup.setSelected(bm, true);
					
					model.setSymbolsTypes(symbolsType);
				}
				
				centerPanel.add(radioBtn);
			}
			
		}
		
		
		form.add(centerPanel, BorderLayout.CENTER);
		GUISettings.applyOrientation(centerPanel);
		return form;
	}
	
	private final JPanel createWorkspacePanel()
	{
		JPanel form = new JPanel(new FormLayout("2dlu,fill:pref,5dlu,fill:pref,fill:pref:grow,3dlu,fill:pref,2dlu", "2dlu,fill:pref,2dlu"));
		
		ButtonGroup radioGroup = new ButtonGroup();
		// This radio has no text, because the combo beside it names the workspace it stands for.
		existingWorkspaceRadio = new JRadioButton();
		newWorkspaceRadio = new JRadioButton(Language.getString("WL_CREATION_NEW_WRKSPC"));
		
		existingWorkspaceRadio.addActionListener(this);
		newWorkspaceRadio.addActionListener(this);
		
		radioGroup.add(existingWorkspaceRadio);
		radioGroup.add(newWorkspaceRadio);
		
		// The items are KeyValue<Integer> entries from the workspace tab list, and getModel reads
		// the key of the selected one.
		workspaceCombo = new JComboBox(getWorkspaceTabs());
		
		form.add(new JLabel(Language.getString("WL_CREATION_WRKSPACE")), CC.xy(2, 2));
		form.add(existingWorkspaceRadio, CC.xy(4, 2));
		form.add(workspaceCombo, CC.xy(5, 2));
		form.add(newWorkspaceRadio, CC.xy(7, 2));

		// Existing workspace is preselected only when at least one tab exists, and New otherwise.
		// Selecting through the group fires no action event, so the combo's enabled state is not
		// changed here.
		if (getWorkspaceTabs().size() > 0)
			radioGroup.setSelected(existingWorkspaceRadio.getModel(), true);
		else
			radioGroup.setSelected(newWorkspaceRadio.getModel(), true);
		
		return form;
	}
	
	private final Vector<KeyValue<Integer>> getWorkspaceTabs(){
		return WorkspaceContext.getTabsList();
	}

	@Override
	public boolean isValidationSuccess() {
		
		// The empty check runs first, so the store is only asked about non-empty names. Either
		// failure shows a message with this panel as parent and returns false.
		String wlName = this.wlNameField.getText();
		if (SharedMethods.isNullOrEmptyString(wlName)){
			JOptionPane.showMessageDialog(this, Language.getString("EMPTY_NAME_NOT_ALLOWED"));
			return false;
		}
		else if (WatchlistStore.getInstance().checkWLNameExists(wlName))
		{
			JOptionPane.showMessageDialog(this, Language.getString("NAME_EXIST"));
			return false;
		}
		
		return true;
	}

	@Override
	public WatchlistWizardModel getModel() {
		model.setWlName(this.wlNameField.getText());
		
		try {
			// With an empty combo, getSelectedItem returns null and the dereference throws, so the
			// catch stores -1000. A workspace id is stored even when New is chosen, and
			// isNewWrkSpc records which radio is on.
			model.setWrkSpaceID(((KeyValue<Integer>) this.workspaceCombo.getSelectedItem()).getKey() );
		} catch (Exception pe) {
			model.setWrkSpaceID(-1000);
		}
		model.setIsNewWrkSpc(newWorkspaceRadio.isSelected());
		return model;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The workspace radios only toggle the combo: New disables it and Existing enables it.
		if (e.getSource() == newWorkspaceRadio)
		{
			workspaceCombo.setEnabled(false);
		}
		else if (e.getSource() == existingWorkspaceRadio)
		{
			workspaceCombo.setEnabled(true);
		}			
		else if (((JRadioButton)e.getSource()).getModel() instanceof EnumButtonModel)
		{
			RadioEnum radioEnum = ((EnumButtonModel)((JRadioButton)e.getSource()).getModel()).getEnum();

			if (radioEnum instanceof WatchlistSymbolsType) {
				// Clearing and reselecting pins the group on the clicked button before the model
				// is updated.
				symbolsGroup.clearSelection();
				symbolsGroup.setSelected(((JRadioButton)e.getSource()).getModel(), true);

				model.setSymbolsTypes((WatchlistSymbolsType) radioEnum);
				// Example: choosing CONDITIONAL_SYMBOLS disables the MULTI_COL_COLUMNS button, and
				// picking any other symbol type re-enables every column button.
				if ((WatchlistSymbolsType) radioEnum == WatchlistSymbolsType.CONDITIONAL_SYMBOLS){
					// conditional symbols cannot be combined with multi column columns
					disableColumnChoice(WatchlistSymbolsType.CONDITIONAL_SYMBOLS, WatchlistColumnType.MULTI_COL_COLUMNS);
				}else{
					enableColumnChoices();					
				}
				
			} else if (radioEnum instanceof WatchlistColumnType) {
				columnsGroup.clearSelection();
				columnsGroup.setSelected(((JRadioButton)e.getSource()).getModel(), true);

				model.setColumnTypes((WatchlistColumnType) radioEnum);
				
				// The mirror rule: choosing MULTI_COL_COLUMNS disables the CONDITIONAL_SYMBOLS
				// button, and any other column type re-enables every symbol button.
				if ((WatchlistColumnType) radioEnum == WatchlistColumnType.MULTI_COL_COLUMNS){
					// multi column columns cannot be combined with conditional symbols
					disableSymbolChoice(WatchlistColumnType.MULTI_COL_COLUMNS, WatchlistSymbolsType.CONDITIONAL_SYMBOLS);
				}else{
					enableSymbolChoices();
				}				
			}
			
			// Any enum choice turns the wizard's OK button on. A failure there is logged rather
			// than thrown out of the listener.
			try {
				this.wizard.toggleOkBtn(true);
			} catch (Exception ex) {
				DFNLogger.error(WizardPanel.class, "", ex);
			}
		}
	}
	
	/**
	 * Only the second argument is used. The first button whose enum is that symbol type, matched
	 * by identity, is disabled and the loop stops there. Every button in symbolsGroup carries a
	 * WatchlistSymbolsType, so the cast holds.
	 */
	private final void disableSymbolChoice(WatchlistColumnType mulCol, WatchlistSymbolsType conSymbol){
		
		Enumeration<AbstractButton> radioButtons = symbolsGroup.getElements();
		while (radioButtons.hasMoreElements()) {
			AbstractButton but = radioButtons.nextElement();
			if (but.getModel() instanceof EnumButtonModel
					&& (WatchlistSymbolsType) ((EnumButtonModel) but.getModel()).getEnum() == conSymbol) {
				
				but.setEnabled(false);
				break;
			}
		}
	}
	
	/**
	 * Re-enables every disabled enum button in the group, not only the one that
	 * disableSymbolChoice turned off.
	 */
	private final void enableSymbolChoices(){
		
		Enumeration<AbstractButton> radioButtons = symbolsGroup.getElements();
		while (radioButtons.hasMoreElements()) {
			AbstractButton but = radioButtons.nextElement();
			if (but.getModel() instanceof EnumButtonModel && !but.isEnabled()) {
				but.setEnabled(true);
			}
		}
	}
	/**
	 * Column counterpart of disableSymbolChoice: only mulCol is matched, by identity, and the
	 * first match is disabled.
	 */
	private final void disableColumnChoice(WatchlistSymbolsType conSymbol, WatchlistColumnType mulCol){
		
		Enumeration<AbstractButton> radioButtons = columnsGroup.getElements();
		while (radioButtons.hasMoreElements()) {
			AbstractButton but = radioButtons.nextElement();
			if (but.getModel() instanceof EnumButtonModel
					&& (WatchlistColumnType) ((EnumButtonModel) but.getModel()).getEnum() == mulCol) {
				
				but.setEnabled(false);
				break;
			}
		}
	}
	/**
	 * Column counterpart of enableSymbolChoices, re-enabling every disabled column button.
	 */
	private final void enableColumnChoices(){
		
		Enumeration<AbstractButton> radioButtons = columnsGroup.getElements();
		while (radioButtons.hasMoreElements()) {
			AbstractButton but = radioButtons.nextElement();
			if (but.getModel() instanceof EnumButtonModel && !but.isEnabled()) {
				but.setEnabled(true);
			}
		}
	}
}
