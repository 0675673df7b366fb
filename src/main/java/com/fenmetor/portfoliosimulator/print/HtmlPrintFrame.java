/*
 * Lays out an HTML string in a hidden frame at the page's imageable width and hands it to a
 * printer job as a one-page Book. The frame is never shown; pack() forces layout so the pane has
 * its final size before the job prints it.
 */
package com.fenmetor.portfoliosimulator.print;

import java.awt.Dimension;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

public class HtmlPrintFrame extends JFrame   
{
    private PrintableEditorPane editorPane = new PrintableEditorPane();

    public HtmlPrintFrame(String htmlString, int tableFlag, PageFormat pageFormat, PrinterJob job )
    {
        editorPane.setBorder(null);
        editorPane.setContentType("text/html");
        editorPane.setText(htmlString);
        // A very tall temporary height lets the HTML wrap at the page width, so the preferred
        // height read on the next line covers the whole content.
        editorPane.setSize((int)pageFormat.getImageableWidth(), Short.MAX_VALUE);
        editorPane.setPreferredSize(new Dimension((int)pageFormat.getImageableWidth(), (int)editorPane.getPreferredSize().getHeight()));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setVisible(false);
        this.getContentPane().add(editorPane);
        pack();

        Book htmlPrinter = new Book();
        htmlPrinter.append(editorPane, pageFormat);
        job.setPageable(htmlPrinter);
    }
}
