/*
 * Shows one TemplateTableModel in a sortable grid with a radio column, a default marker, the name
 * and the creation date. A mouse press asks TemplateManager to clear the selection in every other
 * registered model, which keeps at most one radio chosen across tables.
 */
package com.fenmetor.Chart.Template;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.jidesoft.grid.SortableTable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

public class TemplateTable extends SortableTable implements MouseListener {

    /**
     * The model passed to the constructor. Keeping it lets getActualModel and the manager calls
     * refer to the TemplateTableModel itself, not whatever getModel returns.
     */
    TemplateTableModel templateModel;

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {

        TemplateManager.getInstance().clearRadioSelection(this.templateModel);
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public TemplateTableModel getActualModel() {
        return this.templateModel;
    }

    /**
     * The widths total 550 pixels. Because the constructor sets AUTO_RESIZE_OFF, they are kept
     * rather than stretched to fit the viewport.
     */
    private final void setColumnWidths() {
        this.getColumnModel().getColumn(0).setPreferredWidth(50);
        this.getColumnModel().getColumn(1).setPreferredWidth(80);
        this.getColumnModel().getColumn(2).setPreferredWidth(300);
        this.getColumnModel().getColumn(3).setPreferredWidth(120);
    }

    private final void setCellRenderers() {

        // Separate RadioCellEditor instances, so the renderer and the editor don't share one
        // JRadioButton whose state each call overwrites.
        this.getColumnModel().getColumn(0).setCellRenderer(new RadioCellEditor());
        this.getColumnModel().getColumn(0).setCellEditor(new RadioCellEditor());
        this.getColumnModel().getColumn(1).setCellRenderer(DfnRenderingManger.getDfnRenderer(11));
        this.getColumnModel().getColumn(2).setCellRenderer(DfnRenderingManger.getDfnRenderer(1));
        this.getColumnModel().getColumn(3).setCellRenderer(DfnRenderingManger.getDfnRenderer(1));

    }

    /**
     * Column setup runs after super(model), so the four columns from TemplateTableModel already
     * exist.
     */
    public TemplateTable(TemplateTableModel model) {

        super(model);
        this.templateModel = model;

        this.addMouseListener(this);
        this.setRowHeight(20);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        setColumnWidths();
        setCellRenderers();
    }
}
