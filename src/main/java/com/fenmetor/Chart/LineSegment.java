/*
 * Describes one line from (x1, y1) to (x2, y2) with its color and stroke, plus entry and exit
 * source IDs; the constructor fills every field, and all stay public and mutable.
 */
package com.fenmetor.Chart;

import java.awt.Color;
import java.awt.Stroke;

public class LineSegment {
    public Color color = null;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public Stroke stroke;
    public int entrySourceId ;
    public int exitSourceId ;

    public LineSegment(Color c, int startX, int startY, int endX, int endY, Stroke stroke,int entrySourceId,int exitSourceId ) {
        color = c;
        x1 = startX;
        y1 = startY;
        x2 = endX;
        y2 = endY;
        this.stroke=stroke;
        this.entrySourceId =entrySourceId;
        this.exitSourceId =exitSourceId;
    }
}
