/*
 * Modal dialog that lists the commissions held by the shared PortfolioManager in a DfnTable. Two
 * model columns act as buttons: a left click in the edit column opens CommissionEditDialog in
 * EDIT_MODE for that row's Commission, and a left click in the delete column asks for confirmation
 * before removing it through the manager. The list is read once in the constructor, and the dialog
 * is hidden rather than disposed when closed.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Commission;
import com.fenmetor.portfoliosimulator.tablemodels.CommissionTableModel;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTableModel;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The dialog that shows the commission list. The editing and deletion of
 * commissions are invoked from here as well.
 * 
 */

public class CommissionListDialog extends JDialog {

	PortfolioSimulatorPanel plugin;
	DfnTable table;
	private ArrayList<Commission> commissions;
	private DfnTableObject tableObject;
	CommissionTableModel tableModel;
	
	/**
	 * Model column indexes of the edit and delete cells; sorting is turned off for both, and the
	 * click handler compares against them after mapping view columns to model columns.
	 */
	private static final int EDIT_COLUMN = 3;
	private static final int DELETE_COLUMN = 4;	
	
	public CommissionListDialog(PortfolioSimulatorPanel plugin) {
		super(UIContext.getFrame(), true);
		
		this.plugin = plugin;
				
		initDialog();
		
		// The list must be loaded before initTable, which builds the table model on it.
		commissions = PortfolioManager.getSharedInstance().getCommissionList();
				
		initTable();
		
		// This fixed size replaces the size that pack gave in initDialog, which ran before the
		// table was added.
		setSize(500, 150);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setLocationRelativeTo(this.plugin);
		
		// apply rtl
		GUISettings.applyOrientation(this);
	}

	private final void initTable() {
		// The table's column setup is looked up by this key.
		tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("PS_COMMISSION_LIST_TABLE");
		
		tableModel = new CommissionTableModel(tableObject, commissions);
		table = new DfnTable(tableObject, tableModel, null, true);
		table.setParentPlugin(plugin.getParentPlugin());
        ((SortableTableModel)table.getTable().getModel()).setColumnSortable(EDIT_COLUMN, false);
        ((SortableTableModel)table.getTable().getModel()).setColumnSortable(DELETE_COLUMN, false);
		
		table.getTable().addMouseListener(new java.awt.event.MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				int viewRow = table.getTable().getSelectedRow();
				// The selected row is a view index, and sorting can reorder rows, so it is mapped
				// back to the model row; a negative value (no selection) is passed through
				// unchanged.
				int row = viewRow < 0 ? viewRow : table.getActualRowAt(viewRow);
                // Mapping to the model column keeps the edit and delete checks working when the
                // user moves columns.
                int realCol = table.getTable().convertColumnIndexToModel(table.getTable().getSelectedColumn());

                if (realCol == EDIT_COLUMN && SwingUtilities.isLeftMouseButton(e)) {
                	// The model is asked for column -5, and the cast shows it returns the row's
                	// whole Commission object for that index.
                	Commission commission = (Commission) tableModel.getValueAt(row, -5);
                	
                	CommissionEditDialog commissionEditDialog = new CommissionEditDialog(plugin, CommissionEditDialog.EDIT_MODE);
                	commissionEditDialog.setCommissionObject(commission);
                    // The edit dialog is modal, so this call returns only after it is closed.
                    commissionEditDialog.setVisible(true);
                } else if (realCol == DELETE_COLUMN && SwingUtilities.isLeftMouseButton(e)) {
                	Commission commission = (Commission) tableModel.getValueAt(row, -5);
                	Language.getString("COMMISSION_DELETE_MESSAGE").replace("[NAME]", commission.getName());
                	// The [NAME] placeholder in the message is replaced with the commission's
                	// name, and only a YES answer removes it.
                	if (JOptionPane.showConfirmDialog(plugin, Language.getString("PS_MSG_COMMISSION_DELETE")
                    		.replace("[NAME]", commission.getName()), Language.getString("PORTFOLIO_STIM_WARNINGBOX"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                        PortfolioManager.getSharedInstance().removeCommission(commission);
                    }
                }
			}
		});
		
		// The table fills the single growing cell of the content pane's form layout.
		getContentPane().add(table, CC.xy(1, 1));
	}
		
	public DfnTable getTable() {
		return table;
	}
		
	private final void initDialog() {
		setTitle(Language.getString("PS_COMMISSION_LIST"));
		getContentPane().setLayout(new FormLayout("pref:grow", "pref:grow"));
		
		pack();
	}
}
