/*
 * Prints one component as a single page on the configured page format, shrunk to fit the printable
 * area or, optionally, scaled to fill it. print() shows the plugin screen's progress bar, then on
 * a new thread sets this object as the job's Printable, presets a Windows job through reflection,
 * shows the print dialog and prints, hiding the progress bar afterwards.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.Settings;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.lang.reflect.Method;


public class PagePrinter implements Printable
{

    private Component component;
    /**
     * True scales to fill the printable area, enlarging if needed; false only ever shrinks.
     */
    private boolean scaleToFit;

    AbstractPlugin plugin;

    private PagePrinter()
    {
    }

    public PagePrinter( AbstractPlugin plugin, Component component )
    {
        this(plugin, component, false);
    }

    public PagePrinter( AbstractPlugin plugin, Component component, boolean scaleToFit )
    {
        this.component = component;
        this.scaleToFit = scaleToFit;
        this.plugin = plugin;
    }

    public int print( Graphics graphics, PageFormat pageFormat, int pageIndex ) 
    {
        // The configured page format is used instead of the one passed in
        PageFormat  page        = Settings.getPageFormat();
        // Indexes above 0 return NO_SUCH_PAGE, so the job ends after one page; a null component
        // yields no pages.
        if ( component != null && pageIndex <= 0 ) {
            Graphics2D  g2          = ( Graphics2D ) graphics;
            double      compWidth   = component.getWidth();
            double      compHeight  = component.getHeight();

            double      scaleX      = page.getImageableWidth() / compWidth;
            double      scaleY      = page.getImageableHeight() / compHeight;
            // The smaller ratio keeps the aspect ratio and fits both sides, e.g. a 468x648 area
            // and a 936x648 component give 0.5 and 1.0, so 0.5.
            double      scaleFactor = Math.min( scaleX, scaleY );

            g2.translate(page.getImageableX(), page.getImageableY());
            if ( scaleToFit ) {
                g2.scale( scaleFactor, scaleFactor );
            }
            else {
                // Without scaleToFit, a 234x324 component in that area gets factor 2.0 and keeps
                // its natural size.
                if ( scaleFactor < 1.0 ) {
                    g2.scale( scaleFactor, scaleFactor );
                }
            }
            component.printAll( g2 );
            return PAGE_EXISTS;
        }
        else {
            return NO_SUCH_PAGE;
        }
    }

    public void print() {
        ProgressPane.getSharedInstanceForScreen( plugin.getScreenId() ).showProgressBar();
        Thread printThread = new Thread( new Runnable() {
            public void run() {
                PrinterJob job = PrinterJob.getPrinterJob();
                job.setPrintable( PagePrinter.this, Settings.getPageFormat() );
                // Matched by class name, so there is no compile-time dependency on the Windows job
                // class.
                if ( job.getClass().getName().equals( "sun.awt.windows.WPrinterJob" ) ) {
                    setRangeCopies( job );
                }

                if ( job.printDialog() ) {
                    try {
                        job.print();
                    } catch ( PrinterException e ) {
                        DFNLogger.error( PagePrinter.class, "Error while trying to print", e);
                    }
                }
                // Also reached after a cancelled dialog or a logged PrinterException.
                ProgressPane.getSharedInstanceForScreen( plugin.getScreenId() ).hide();
            }
        }, "Printing Thread" );
        printThread.start();
    }


    // Presets page range and copies on the Windows printer job through its non-public setter
    final void setRangeCopies( Object job )
    {
        final String setterName     = "setRangeCopiesAttribute";
        final Object parameter[]    = {
            new Integer( 1 ),
            new Integer( 1 ),
            Boolean.TRUE,
            new Integer( 1 )
        };
        final Class setterParams[]  = {
            Integer.TYPE,
            Integer.TYPE,
            Boolean.TYPE,
            Integer.TYPE
        };

        try
        {
            Method setter;
            // Finds only a method declared on the job's own class with this exact primitive
            // signature; setAccessible is needed because it is not public, and any failure is just
            // printed.
            setter = job.getClass().getDeclaredMethod( setterName, setterParams );
            setter.setAccessible( true );
            setter.invoke( job, parameter );
        }
        catch ( Exception exception )
        {
            exception.printStackTrace();
        }
    }
}
