/*
 * Renders table headers: the strike column header is an add button, the title and a delete button
 * side by side, and every other header is a single bordered, centred label. Swing renderer
 * components are only painted and receive no events, so this same object also listens for clicks
 * on the real header. A click in the strike column is tested against where each button was last
 * laid out: add starts the chain's background refresh and delete lowers its limits.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.shared.Theme;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class StrikeHeaderRenderer extends JPanel implements TableCellRenderer, MouseListener {

    JButton addButton;
    JButton deleteButton;
    JLabel headerLabel;
    final OptionChain chain;

    public StrikeHeaderRenderer(OptionChain chain) {
        super();
        this.chain = chain;
        Insets insets = new Insets(0, 0, 0, 0);
        this.addButton = new JideButton(Theme.getImageIcon("optionchain/addRow.png"));
        this.addButton.setContentAreaFilled(false);
        this.addButton.setBorder(BorderFactory.createEmptyBorder());
        this.addButton.setMargin(insets);
        this.deleteButton = new JButton(Theme.getImageIcon("optionchain/deleteRow.png"));
        this.deleteButton.setContentAreaFilled(false);
        this.deleteButton.setBorder(BorderFactory.createEmptyBorder());
        this.deleteButton.setMargin(insets);
        this.headerLabel = new JLabel();
        this.headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.headerLabel.setForeground(Theme.getColor("TABLE_HEADER_FONT_COLOR"));
        // The chain's table must exist before this renderer is built, because the listener is
        // registered on its header here.
        chain.table.getTable().getTableHeader().addMouseListener(this);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Column identifiers must be Strings. The one panel is rebuilt on every call because it
        // serves all columns.
        if (!((String) table.getColumnModel().getColumn(column).getIdentifier()).equals("STRIKE_COLUMN")) {
            this.removeAll();
            this.setLayout(new GridLayout(1, 1));
            this.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
            // Other columns get a fresh bordered label each time, centred.
            JLabel label = new JLabel((String) value);
            label.setBorder(BorderFactory.createLineBorder(Theme.getColor("TABLE_GRID_COLOR")));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setForeground(Theme.getColor("TABLE_HEADER_FONT_COLOR"));
            this.add(label);
        } else {
            this.removeAll();
            // One row of three equal cells: add, title, delete.
            this.setLayout(new GridLayout(1, 3));
            this.setBackground(Theme.getColor("TABLE_HEADER_DARK_BG_COLOR"));
            this.headerLabel.setText((String) value);
            this.add(this.addButton);
            this.add(this.headerLabel);
            this.add(this.deleteButton);
        }

        return this;
    }

    public void mouseClicked(MouseEvent event) {
        // columnAtPoint returns a view index, so the identifier is read from the column model at
        // that index. A click outside any column gives -1 and is ignored.
        int viewColumn = this.chain.table.getTable().columnAtPoint(event.getPoint());
        if (viewColumn < 0) {
            return;
        }
        String columnId = String.valueOf(this.chain.table.getTable().getColumnModel().getColumn(viewColumn).getIdentifier());
        if (columnId.equals("STRIKE_COLUMN")) {
            // These are the bounds from the most recent layout of the strike header, so clicks
            // only hit once that header has been painted.
            Rectangle addBounds = this.addButton.getBounds();
            Rectangle deleteBounds = this.deleteButton.getBounds();
            // The strike column's current view position is used, so the hit test follows column
            // reordering.
            Rectangle headerRect = this.chain.table.getTable().getTableHeader().getHeaderRect(this.chain.table.getTable().getColumnModel().getColumnIndex("STRIKE_COLUMN"));
            // button bounds are relative to the header cell, move them into header coordinates
            addBounds.translate(headerRect.x, headerRect.y);
            deleteBounds.translate(headerRect.x, headerRect.y);
            // For example, with the strike cell at x = 200 and the add button at 0–30 within it, a
            // click at x = 215 hits add.
            if (addBounds.contains(event.getX(), event.getY())) {
                this.chain.startBackgroundRefresh();
            } else if (deleteBounds.contains(event.getX(), event.getY())) {
                this.chain.decreaseLimits();
            }
        }

    }

    /**
     * Only clicks are handled; the other mouse events do nothing.
     */
    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

}
