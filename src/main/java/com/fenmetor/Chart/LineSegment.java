package com.fenmetor.Chart;

import java.awt.Color;
import java.awt.Stroke;

/**
 * Line between (x1,y1) and (x2,y2) with color and stroke. It also keeps the entry and exit source
 * ids.
 */
public class LineSegment {
    public Color color = null;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public Stroke stroke;
    public int entrySourceId ;
    public int exitSourceId ;

    public LineSegment(Color c, int p1, int p2, int p3, int p4, Stroke stroke,int entrySourceId,int exitSourceId ) {
        color = c;
        x1 = p1;
        y1 = p2;
        x2 = p3;
        y2 = p4;
        this.stroke=stroke;
        this.entrySourceId =entrySourceId;
        this.exitSourceId =exitSourceId;
    }
}
