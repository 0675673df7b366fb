/*
 * A modal dialog that lets the user switch a table between row selection and cell selection. The
 * radio buttons start out reflecting the table's current flags. The table is changed only when OK
 * is pressed; Cancel and Escape both dispose the dialog and leave the table as it was. Because the
 * dialog is modal, showing it blocks the caller until it is disposed.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Language;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * This class is used to select the display type of the given table
 * View table in cell selection mode or row selection mode
 */
public class TableSelectionTypeChooser extends JDialog implements ActionListener {
    private JTable table;
    private JPanel optionPanel;
    private JRadioButton rowSelectionBtn;
    private JRadioButton cellSelectionBtn;
    private JButton okBtn = null,cancelBtn = null;
    private JComponent parent;

    /*
     *  Creates a modal chooser for the given table
     */
    public TableSelectionTypeChooser(JTable table, JComponent parent){
        this.setTitle(Language.getString("TABLE_SELECTION_TYPE_TITLE"));
        this.setModal(true);
        this.table =table;
        this.parent = parent;
        createUI();
    }

    /*
     * Method to generate and add all UI component in the Dialog
     */
    public void  createUI() {

        this.setLayout(new BorderLayout(0, 0));
        this.setPreferredSize(new Dimension(370,140));
        this.setLocationRelativeTo(table);
        this.optionPanel = new JPanel(new FlexGridLayout(new String[]{"100%"},new String[]{"20","5","20"}));

        this.rowSelectionBtn = new JRadioButton(Language.getString("TABLE_ROW_SELECTION"));
        rowSelectionBtn.setMnemonic(KeyEvent.VK_W);
        rowSelectionBtn.setActionCommand("Row Selection");

        this.cellSelectionBtn = new JRadioButton(Language.getString("TABLE_CELL_SELECTION"));
        this.cellSelectionBtn.setMnemonic(KeyEvent.VK_L);
        this.cellSelectionBtn.setActionCommand("Cell Selection");

        // Row mode is preselected only when rows are selectable and columns are not; every other
        // combination counts as cell selection.
        if(table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) {
            rowSelectionBtn.setSelected(true);
        }else {
            cellSelectionBtn.setSelected(true);
        }

        // The group makes the two radio buttons exclusive, so OK always sees exactly one of them
        // selected.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(rowSelectionBtn);
        btnGroup.add(cellSelectionBtn);

        this.optionPanel.add(this.rowSelectionBtn);
        this.optionPanel.add(new JLabel(""));
        this.optionPanel.add(this.cellSelectionBtn);

        this.okBtn = new JButton(Language.getString("COMMON_OK"));
		this.cancelBtn = new JButton(Language.getString("COMMON_CANCEL"));

        this.okBtn.addActionListener(this);
        this.cancelBtn.addActionListener(this);

        JPanel containerPanel = new JPanel(new FlexGridLayout(new String[]{"50%","50","5","50","50%"},new String[]{"20"}));
        containerPanel.add(new JLabel(""));
		containerPanel.add(this.okBtn);
		containerPanel.add(new JLabel(""));
		containerPanel.add(this.cancelBtn);
        // Replaces the BorderLayout set at the top, giving 70% of the height to the options and
        // 30% to the button row.
        this.setLayout(new FlexGridLayout(new String[]{"100%"},new String[]{"70%","30%"}));
		this.add(this.optionPanel);
		this.add(containerPanel);
        this.pack();
        // Runs after pack, so the dialog ends up 220 by 100 rather than at its preferred size;
        // placement relative to the parent likewise comes after the earlier placement relative to
        // the table.
        this.setSize(220,100);
        this.setLocationRelativeTo(parent);
    }

     /**
     * Overrides createRootPane() in JDialog
     * This is done to close the dialog with the Esc key.
     * @return JRootPane
     */
    protected JRootPane createRootPane() {
        // JDialog calls this while it is being built, so the Escape binding is in place before
        // createUI runs. WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus.
        JRootPane rootPane = new JRootPane();
        // registers hide function with escape key.
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(stroke, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", new AbstractAction(){
            public void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        });
        return rootPane;
    }

    /*
     * Method to execute action on current  object item selection
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == okBtn) {
            if(rowSelectionBtn.isSelected()) {
                // Turning cell selection off clears both the row and column flags in JTable, so
                // rows must be re-enabled afterwards; the two calls only work in this order.
                table.setCellSelectionEnabled(false);
                table.setRowSelectionAllowed(true);
            }else {
                table.setRowSelectionAllowed(false);
                // Turning cell selection on sets both the row and column flags, which gives
                // single-cell selection.
                table.setCellSelectionEnabled(true);               
                
            }
            this.dispose();
        } else if (e.getSource() == cancelBtn) {
            // Closes without touching the table.
            this.dispose();
        }
    }


}
