/*
 * Stand-in for the JIDE MemoryStatusBarItem: a status bar cell that shows the Java heap in use
 * against the heap size, as a filled bar with "used/total MB", refreshed every second. A click
 * runs the garbage collector.
 */
package com.jidesoft.status;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.Timer;

public class MemoryStatusBarItem extends JPanel {
    private Color _fillColor = new Color(160, 190, 230);
    private final Timer _timer;

    public MemoryStatusBarItem() {
        setPreferredSize(new Dimension(120, 20));
        setToolTipText("Click to run the garbage collector");
        _timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                repaint();
            }
        });
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if (isShowing()) {
                    _timer.start();
                } else {
                    _timer.stop();
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                System.gc();
                repaint();
            }
        });
    }

    public void setFillColor(Color fillColor) {
        _fillColor = fillColor;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        long used = total - runtime.freeMemory();
        int width = getWidth() - 2;
        g.setColor(_fillColor);
        g.fillRect(1, 1, (int) (width * (double) used / Math.max(1, total)), getHeight() - 2);
        g.setColor(getForeground());
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        String text = (used >> 20) + "M/" + (total >> 20) + "M";
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
    }
}
