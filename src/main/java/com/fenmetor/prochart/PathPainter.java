/*
 * Draws point sequences on a Graphics2D: a line through consecutive points, a filled area between
 * the points and a base line, and a vertical stroke from each point to y = 50.
 */
package com.fenmetor.prochart;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class PathPainter {

	/**
	 * Draws one vertical segment per point, from the point to the fixed y value 50.
	 */
	public void fillPath(Graphics graphics, Point2D.Float[] points) {

		for (int i = 0; i < points.length; i++) {
			((Graphics2D) graphics).draw(new Line2D.Float((float) points[i]. getX(), (float) points[i]. getY(), (float) points[i]. getX(), 50));

		}

	}

	/**
	 * Fills the area under the path: the polygon starts at (first x, baseY), passes through every
	 * point and ends at (last x, baseY). For example, points (0,10) and (5,20) with baseY 40 give
	 * the polygon (0,40), (0,10), (5,20), (5,40). Coordinates are truncated to int, and type is
	 * not read.
	 */
	public void fillPath(Graphics graphics, Point2D.Float[] points, float baseY, int type) {

		Graphics2D g2d = (Graphics2D) graphics;

		int xpoints[] = new int[points.length + 2];
		int ypoints[] = new int[points.length + 2];

		xpoints[0] = (int) points[0].getX();
		ypoints[0] = (int) baseY;

		for (int i = 1; i <= points.length; i++) {
			xpoints[i] = (int) points[i - 1].getX();
			ypoints[i] = (int) points[i - 1].getY();
		}

		xpoints[points.length + 1] = (int) points[points.length - 1].getX();
		ypoints[points.length + 1] = (int) baseY;

		g2d.fillPolygon(xpoints, ypoints, xpoints.length);

	}

	/**
	 * Joins each point to the next one; with fewer than two points, nothing is drawn.
	 */
	public void drawPath(Graphics graphics, Point2D.Float[] points) {
		for (int i = 0; i < points.length - 1; i++) {

			((Graphics2D) graphics).draw(new Line2D.Float(new Point2D.Float((float) points[i].getX(), (float) points[i].getY()),
					new Point2D.Float((float) points[i + 1].getX(), (float) points[i + 1].getY())));

		}

	}

}
