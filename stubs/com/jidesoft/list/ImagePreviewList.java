/*
 * Stand-in for the JIDE ImagePreviewList: a list that lays its elements out in rows of cells of a
 * set size, drawing each DefaultPreviewImageIcon as its image scaled into the cell with, as the
 * detail flags ask, its title (1) and description (4) below.
 */
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

public class ImagePreviewList extends JList {
    private int _showDetails = 1;

    public ImagePreviewList(ListModel model) {
        super(model);
        setLayoutOrientation(HORIZONTAL_WRAP);
        setVisibleRowCount(-1);
        setCellRenderer(new PreviewRenderer());
        setCellDimension(new Dimension(120, 120));
    }

    public void setCellDimension(Dimension size) {
        setFixedCellWidth(size.width);
        setFixedCellHeight(size.height);
    }

    public void setShowDetails(int showDetails) {
        _showDetails = showDetails;
        repaint();
    }

    private class PreviewRenderer extends JPanel implements ListCellRenderer {
        private Image _image;
        private final JComponent _picture = new JComponent() {
            protected void paintComponent(Graphics g) {
                if (_image == null) {
                    return;
                }
                int w = _image.getWidth(null);
                int h = _image.getHeight(null);
                if (w <= 0 || h <= 0) {
                    return;
                }
                double scale = Math.min(1.0, Math.min((double) getWidth() / w, (double) getHeight() / h));
                int sw = (int) (w * scale);
                int sh = (int) (h * scale);
                g.drawImage(_image, (getWidth() - sw) / 2, (getHeight() - sh) / 2, sw, sh, null);
            }
        };
        private final JLabel _text = new JLabel();

        PreviewRenderer() {
            super(new BorderLayout());
            _text.setHorizontalAlignment(SwingConstants.CENTER);
            add(_picture, BorderLayout.CENTER);
            add(_text, BorderLayout.SOUTH);
            setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            String title = null;
            String description = null;
            _image = null;
            if (value instanceof DefaultPreviewImageIcon) {
                DefaultPreviewImageIcon preview = (DefaultPreviewImageIcon) value;
                _image = preview.getImageIcon() == null ? null : preview.getImageIcon().getImage();
                title = preview.getTitle();
                description = preview.getDescription();
            } else if (value != null) {
                title = value.toString();
            }
            StringBuilder text = new StringBuilder();
            if ((_showDetails & 1) != 0 && title != null) {
                text.append(title);
            }
            if ((_showDetails & 4) != 0 && description != null) {
                text.append(text.length() > 0 ? " - " : "").append(description);
            }
            _text.setText(text.toString());
            _text.setVisible(text.length() > 0);
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            _text.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return this;
        }
    }
}
