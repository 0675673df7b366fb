/*
 * A Rectangle that also carries one chart panel's display settings. Its bounds come from the
 * inherited x, y, width and height. Beside the bounds it holds a title, a clearance that defaults
 * to 6, thousands and semi-log flags, minimized and closable flags, and a linked ChartSeries.
 * ChartModel2 finds panels by object identity, not by these bounds.
 */
package com.fenmetor.Chart;

import java.awt.Rectangle;

public class ChartPanel extends Rectangle {

    private boolean inThousands;
    private int clearance = 6;
    private String title = "";
    private boolean minimized = false;
    /**
     * semiLog and semiLogEnabled are independent flags; neither setter changes the other.
     */
    private boolean semiLog;
    private boolean semiLogEnabled = false;
    /**
     * Exposed through getCP and setCP.
     */
    private ChartSeries cp;
    private boolean closable = true;

    public int getClearance() {
        return clearance;
    }

    public void setClearance(int clearance) {
        this.clearance = clearance;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInThousands() {
        return inThousands;
    }

    public void setInThousands(boolean inThousands) {
        this.inThousands = inThousands;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinimized(boolean flag) {
        this.minimized = flag;
    }

    public boolean isMinimized() {
        return this.minimized;
    }

    public boolean isSemiLog() {
        return semiLog;
    }

    public void setSemiLog(boolean semiLog) {
        this.semiLog = semiLog;
    }

    public boolean isSemiLogEnabled() {
        return semiLogEnabled;
    }

    public void setSemiLogEnabled(boolean semiLogEnabled) {
        this.semiLogEnabled = semiLogEnabled;
    }

    public ChartSeries getCP() {
        return cp;
    }

    public void setCP(ChartSeries s) {
        this.cp = s;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean c) {
        this.closable = c;
    }

    public ChartPanel(int x, int y, int wd, int ht) {
        super(x, y, wd, ht);
    }

    public ChartPanel(Rectangle r) {
        super(r);
    }

    public ChartPanel() {
    }

    @Override
    public String toString() {
        // Gives only the title, empty by default, rather than the bounds text Rectangle would
        // print.
        return getTitle();
    }
}
