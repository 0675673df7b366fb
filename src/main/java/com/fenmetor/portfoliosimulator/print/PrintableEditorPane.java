/*
 * Prints the editor pane's content by fitting its preferred size onto the page's imageable area.
 */
package com.fenmetor.portfoliosimulator.print;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JEditorPane;

class PrintableEditorPane extends JEditorPane implements Printable {

    public PrintableEditorPane() {
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio can change; content is shrunk to fit but
     * never enlarged. Returns PAGE_EXISTS for every pageIndex and paints the same content each
     * time.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) {

        Dimension size = getPreferredSize();
        // Moves the origin to the printable area's top-left corner before scaling.
        g.translate((int) pf.getImageableX(), (int) pf.getImageableY());

        Graphics2D g2d = (Graphics2D) g;
        double pageWidth = pf.getImageableWidth();
        double pageHeight = pf.getImageableHeight();
        double width = size.getWidth();
        double height = size.getHeight();
        double scaleX = pageWidth / width;
        double scaleY = pageHeight / height;

        if (scaleX > 1d) {
            {
                scaleX = 1d;
            }
        }
        if (scaleY > 1d) {
            {
                scaleY = 1d;
            }
        }
        g2d.scale(scaleX, scaleY);
        paint(g);

        return PAGE_EXISTS;
    }
}
