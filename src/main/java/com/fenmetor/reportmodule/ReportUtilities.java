/*
 * Mirrors compiled report layouts for right-to-left languages and holds the parameter keys and
 * template paths that Report uses. doLayout walks every band of a report. For each element it
 * flips the X position within the printable width, turns left-aligned text to right-aligned, and
 * reverses table column order, recursing into column groups and their cells. Under a left-to-right
 * language it changes nothing.
 */
package com.fenmetor.reportmodule;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.components.table.BaseColumn;
import net.sf.jasperreports.components.table.StandardColumn;
import net.sf.jasperreports.components.table.StandardColumnGroup;
import net.sf.jasperreports.components.table.StandardTable;
import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBaseComponentElement;
import net.sf.jasperreports.engine.base.JRBaseTextElement;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;

public class ReportUtilities {
    /**
     * Parameter key under which Report passes the logo image to both the view and export fills.
     */
    public static final String Logo = "logo";
    public static final String Exchange = "exchange";
    /**
     * Report picks between this and the landscape path from its orientation.
     */
    public static final String letterHeadPath = "jasper/reportmodule/dfniLetterHead.jasper";
    public static final String letterHeadLandscapePath = "jasper/reportmodule/dfniLetterLandscapeHead.jasper";
    /**
     * Compared case-sensitively with equals in Report.
     */
    public static final String LANDSCAPE = "Landscape";
    public static final String PORTRAIT = "Portrait";

    public static String getResourceFile(String url) {
        return FileSystemManager.getResource(url).getFile();
    }

    /**
     * Mirror the X position of the elements for right to left languages.
     */
    public static void doLayout(JasperReport jasperReport) {
        // A left-to-right language returns here and leaves the template untouched.
        if (Language.isLTR())
            return;

        try {
            // The printable width is the page width less both margins, for example 595 - 20 - 20 =
            // 555.
            int pageWidth = jasperReport.getPageWidth() - jasperReport.getLeftMargin() - jasperReport.getRightMargin();

            /** page header **/
            doLayout(jasperReport.getPageHeader(), pageWidth);

            /** page footer **/
            doLayout(jasperReport.getPageFooter(), pageWidth);

            /** title **/
            doLayout(jasperReport.getTitle(), pageWidth);

            /** column header **/
            doLayout(jasperReport.getColumnHeader(), pageWidth);

            /** column footer **/
            doLayout(jasperReport.getColumnFooter(), pageWidth);

            /** summary **/
            doLayout(jasperReport.getSummary(), pageWidth);

            /** background **/
            doLayout(jasperReport.getBackground(), pageWidth);

            // The detail section can hold several bands, each mirrored on its own.
            if (jasperReport.getDetailSection() != null) {
                final JRBand[] bands = jasperReport.getDetailSection().getBands();
                for (final JRBand band : bands) {
                    doLayout(band, pageWidth);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so bands processed before a failure stay
            // mirrored.
            DFNLogger.error(ReportUtilities.class, "[doLayout()]", e);
        }
    }

    private static void doLayout(JRBand band, int pageWidth) {
        if (band == null) {
            return;
        }

        doLayout(band.getElements(), pageWidth);
    }

    private static void doLayout(JRElement[] elements, int pageWidth) {
        if (elements == null)
            return;

        for (final JRElement element : elements) {
            if (element instanceof JRBaseTextElement) {
                final JRBaseTextElement textElement = (JRBaseTextElement) element;
                // Only LEFT becomes RIGHT; right, centered and justified alignments are left as
                // they are.
                if (textElement.getHorizontalAlignmentValue() != null && textElement.getHorizontalAlignmentValue() == HorizontalAlignEnum.LEFT) {
                    textElement.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
                }
            }

            if (element instanceof JRBaseComponentElement) {
                JRBaseComponentElement componentElement = (JRBaseComponentElement) element;

                if (componentElement.getComponent() instanceof StandardTable) {
                    StandardTable table = (StandardTable) componentElement.getComponent();
                    if (table.getColumns() != null)
                        Collections.reverse(doLayout(table.getColumns()));
                }
            }

            // A width of 0 marks elements inside table cells, which get only the alignment and
            // table changes. Otherwise, with width 555, an element at x 10 and width 100 moves to
            // 555 - 10 - 100 = 445, keeping its 10-unit gap to the opposite edge.
            if (pageWidth != 0) {
                element.setX(pageWidth - element.getX() - element.getWidth());
            }
        }
    }

    /**
     * Recurses through column groups, reversing each group's sub-columns in place. For plain
     * columns only the detail cell's elements are processed, with width 0 so their positions stay
     * unchanged.
     */
    private static List<BaseColumn> doLayout(List<BaseColumn> columns) {
        if (columns != null) {
            for (BaseColumn column : columns) {
                if (column instanceof StandardColumnGroup) {
                    List<BaseColumn> _columns = doLayout(((StandardColumnGroup) column).getColumns());
                    if (_columns != null) {
                        Collections.reverse(_columns);
                    }
                } else if (column instanceof StandardColumn) {
                    doLayout(((StandardColumn) column).getDetailCell().getElements(), 0);
                }
            }
        }
        return columns;
    }

    /**
     * Not meant to be instantiated; all members are static.
     */
    private ReportUtilities() {
    }

}
