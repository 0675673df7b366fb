/*
 * Widens table columns to fit their cell text. Before each cell is rendered, the renderer's label
 * text is measured with the label's font, and the column's preferred width is raised to the
 * largest of that measure, the current preferred width and the prepared component's own preferred
 * width. Because the current width is one of the candidates, a column only ever grows.
 */
package com.fenmetor.descriptionpage.companyprofile;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;
import javax.swing.text.View;

import sun.swing.SwingUtilities2;

public class AutoFitColumnTable extends JTable {

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        int rendererWidth = 0;
        TableColumn tableColumn = getColumnModel().getColumn(column);
        // A renderer call without selection or focus gives the plain text to measure. The cell is
        // prepared after it, so a renderer that reuses one component still shows selection and focus.
        Component comp = renderer.getTableCellRendererComponent(
                this, this.getValueAt(row, column), false, false, row, column);
        if (comp instanceof JLabel) {
            int nGap = 0;
            JLabel label = (JLabel) comp;
            Insets insets = label.getInsets();
            if (insets != null) {
                // Fifty pixels of slack are added to the label's side insets. With insets of 2 and
                // 2 and text 120 pixels wide, the measured width is 174. With no insets, no slack
                // is added at all.
                nGap = insets.left + insets.right + 50;
            }
            FontMetrics fm = SwingUtilities2.getFontMetrics(label, label.getFont());
            // A label showing HTML keeps its rendered view under the "html" client property.
            // Measuring that view's document text counts only the visible characters, not the
            // markup tags.
            View view = (View) label.getClientProperty("html");
            String strToCal;
            if (view != null) {
                Document doc = view.getDocument();
                try {
                    strToCal = doc.getText(0, doc.getLength()).trim();
                } catch (Exception exp) {
                    // If the document text can't be read, the raw label text is measured instead,
                    // tags included.
                    strToCal = label.getText();
                }
            } else {
                strToCal = label.getText();
            }
            rendererWidth = fm.stringWidth(strToCal) + nGap;
        }
        Component component = super.prepareRenderer(renderer, row, column);

        // Once a column has been widened for a long value, it keeps that width when shorter values
        // are shown later.
        int width = Math.max(rendererWidth, tableColumn.getPreferredWidth());
        tableColumn.setPreferredWidth(Math.max(component.getPreferredSize().width, width));
        return component;
    }

}
