/*
 * Shows an ImageIcon centred in a 40 by 40 etched label inside a panel, striping rows by parity
 * and drawing a matte border on unselected rows. The panel, label and icon fields live on one
 * shared instance, built only through getSharedInstance because the constructor is private. Each
 * call reconfigures and returns that same panel.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.ui.shared.DfnMatteBorder;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DfnProfileImageRenderer extends DfnDefaultTableRenderer {

    private static DfnProfileImageRenderer instance = null;

    /**
     * One-pixel lines top and bottom only; the constructor replaces their colours.
     */
    private DfnMatteBorder cellBorder = new DfnMatteBorder(1, 0, 1, 0, tableGridColor);

    JPanel panel = new JPanel();
    JLabel label = new JLabel();
    ImageIcon profileImage;

    private DfnProfileImageRenderer() {
        label.setPreferredSize(new Dimension(40, 40));
        label.setBorder(BorderFactory.createEtchedBorder(DfnDefaultTableRenderer.borderColor, DfnDefaultTableRenderer.darkBorderColor));
        cellBorder.setTopColor(DfnDefaultTableRenderer.borderColor);
        cellBorder.setBottomColor(DfnDefaultTableRenderer.darkBorderColor);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public static DfnProfileImageRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnProfileImageRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            // A value that is not an ImageIcon throws here, and the empty catch then returns the
            // panel with the icon and background from the previous call; null casts fine and
            // clears the icon.
            profileImage = (ImageIcon) value;
            label.setIcon(profileImage);
            if (row % 2 == 0) {
                panel.setBackground(DfnDefaultTableRenderer.evenTopColor);
            } else {
                panel.setBackground(DfnDefaultTableRenderer.oddTopColor);
            }
            // Selection only drops the border, and the striped background stays.
            if (isSelected) {
                panel.setBorder(null);
            } else {
                panel.setBorder(cellBorder);
            }
            label.setVerticalAlignment(SwingConstants.CENTER);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            // Re-adding the label keeps the panel at one child, because AWT removes a component
            // from its current parent before adding it.
            panel.add(label);
        } catch (Exception e) {
        }
        return panel;
    }
}
