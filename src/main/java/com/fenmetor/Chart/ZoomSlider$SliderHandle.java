package com.fenmetor.Chart;

import java.awt.Rectangle;

/**
 * Pixel geometry of the zoom-bar handle. The int fields are used for drawing and hit tests; dWidth
 * and dLeft keep the same values without rounding.
 */
public class ZoomSlider$SliderHandle {

    private int left;
    private int top;
    private int width;
    private int height;
    private int trackWidth;
    public double dWidth;
    public double dLeft;
    private final Rectangle leftRect;
    private final Rectangle rightRect;
    final ZoomSlider owner;

    /**
     * This track width leaves out the 2-pixel border that refreshHandle subtracts and the 1-pixel
     * left offset it adds.
     */
    public ZoomSlider$SliderHandle(ZoomSlider slider, int totalWidth, int totalHeight) {
        owner = slider;
        leftRect = new Rectangle();
        rightRect = new Rectangle();
        trackWidth = totalWidth - slider.MIN_HANDLE_WIDTH;
        width = (int) Math.round(trackWidth * slider.zoom / 100);
        dWidth = (trackWidth * slider.zoom / 100);
        height = totalHeight - 2;
        left = (int) Math.round(trackWidth * slider.beginPos / 100);
        dLeft = (trackWidth * slider.beginPos / 100);
        top = 1;
        setLeftRect();
        setRightRect();
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setLeft(int Left) {
        left = Left;
    }

    public void setTop(int Top) {
        top = Top;
    }

    public void setWidth(int Width) {
        width = Width;
    }

    public void setHeight(int Height) {
        height = Height;
    }

    public Rectangle getLeftRect() {
        return leftRect;
    }

    public Rectangle getRightRect() {
        return rightRect;
    }

    /**
     * Includes the extra MIN_HANDLE_WIDTH, which matches the painted area.
     */
    public Rectangle getBoundsRect() {
        return new Rectangle(left, top, width + owner.MIN_HANDLE_WIDTH, height);
    }

    public void setLeftRect() {
        leftRect.setBounds((left + 2), top + 2, 2, height - 4);
    }

    public void setRightRect() {
        rightRect.setBounds((left + width) + owner.MIN_HANDLE_WIDTH - 4, top + 2, 2, height - 4);
    }

    /**
     * Moving the left edge by a positive amount narrows the handle by the same amount, so the
     * right edge stays put.
     */
    public void MoveLeft(int incr_dcr) {
        width = width - incr_dcr;
        dWidth = dWidth - incr_dcr;
        left = left + incr_dcr;
        dLeft = dLeft + incr_dcr;
        setLeftRect();
    }

    public void MoveRight(int incr_dcr) {
        width = width + incr_dcr;
        dWidth = dWidth + incr_dcr;
        setRightRect();
    }

    public void MoveHandle(int incr_dcr) {
        left = left + incr_dcr;
        dLeft = dLeft + incr_dcr;
        setLeftRect();
        setRightRect();
    }

    /**
     * Example: width 452 gives track 400; zoom 25 and beginPos 50 give width 100 and left 201,
     * leaving 1 pixel for the border.
     */
    public void refreshHandle(int newWidth) {
        trackWidth = newWidth - owner.MIN_HANDLE_WIDTH - 2;
        setWidth((int) Math.round(trackWidth * owner.zoom / 100));
        dWidth = (trackWidth * owner.zoom / 100);
        setLeft((int) Math.round(trackWidth * owner.beginPos / 100) + 1);
        dLeft = ((trackWidth * owner.beginPos / 100) + 1);
        setLeftRect();
        setRightRect();
    }
}
