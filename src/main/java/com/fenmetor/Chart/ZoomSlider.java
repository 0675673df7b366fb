/*
 * Draws a horizontal range slider whose handle shows what share of a data set is visible (zoom)
 * and where that share starts (beginPos), both as percentages. The mouse handlers set up in init
 * send presses to startDrag, drags to dragSlider and releases to endDrag. A drag of the left grip,
 * right grip or body changes the nested SliderHandle's pixel geometry, then setZoom turns the
 * pixels back into percentages and fireSliderChanged hands them to the one listener. The reverse
 * direction runs through refreshHandle, which rebuilds the pixels from the percentages;
 * resetSlider, setZoomAndPos, setPos and setBounds use it without notifying the listener.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.SliderChangedEventArgs;
import com.fenmetor.pro.chart.ChartConstants.SliderChangedListener;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class ZoomSlider extends JLabel {

    /**
     * Built at the end of the constructor; painting, hit tests and every drag read it.
     */
    public SliderHandle handle;
    protected Rectangle sliderBounds;
    protected int minDragX;
    protected int maxDragX;
    protected int rightOffset;
    protected int minRightX;
    /**
     * Pointer x at the last processed drag event, stored after clamping, so each drag applies only
     * the delta since then.
     */
    protected int lastX;
    /**
     * startDrag sets at most one of sizingLeft, sizingRight and Moving per press. sizingLeft also
     * tells setZoom to keep the right edge fixed when zoom is raised to minZoom.
     */
    public boolean sizingLeft = false;
    public boolean sizingRight = false;
    /**
     * True only after a whole-handle move and false after a resize; endDrag does not reset it.
     */
    public boolean sliderdragged = false;
    public boolean Moving = false;
    private Color foregroundColor;
    private Color backgroundColor;
    private Color borderColor;
    private Color shadowColor;
    /**
     * Package-private so SliderHandle can read both percentages when it rebuilds its pixels.
     */
    double zoom = 100;
    double beginPos = 0;
    /**
     * The default of 0 means zoom is never raised by the clamp in setZoom.
     */
    private double minZoom = 0;
    private Color sliderFGColor = new Color(230, 230, 230);
    private Color sliderBGColor = new Color(203, 204, 205);
    /**
     * Only one listener is held: adding another replaces it, and remove clears it.
     */
    private ChartConstants.SliderChangedListener sliderListener = null;

    public double getZoom() {
        return this.zoom;
    }

    public double getBeginPos() {
        return this.beginPos;
    }

    public double getMinZoom() {
        return this.minZoom;
    }

    public void setMinZoom(double val) {
        this.minZoom = val;
    }

    public Color getSliderFGColor() {
        return this.sliderFGColor;
    }

    public void setSLiderFGColor(Color cl) {
        this.sliderFGColor = cl;
        repaint();
    }

    public Color getSliderBGColor() {
        return this.sliderBGColor;
    }

    public void setSliderBGColor(Color cl) {
        this.sliderBGColor = cl;
        repaint();
    }

    public void addSliderChangedListener(ChartConstants.SliderChangedListener lstr) {
        sliderListener = lstr;
    }

    public void removeSliderChangedListener() {
        sliderListener = null;
    }

    protected void fireSliderChanged() {
        // The event carries the current zoom and beginPos, so callers must update both before
        // firing.
        ChartConstants.SliderChangedEventArgs ev = new ChartConstants.SliderChangedEventArgs(zoom, beginPos);

        if (sliderListener != null) {
            sliderListener.sliderChanged(ev);
        }
    }

    public ZoomSlider(int width, int height, double zm, double pos) {
        try {
            // JLabel's constructor calls updateUI before this class's field initializers run, and
            // those initializers then overwrite both colors, so init reads the theme colors again.
            init();
            zoom = zm;
            beginPos = pos;
            // The handle is built after zoom and beginPos are set because its constructor sizes
            // itself from them.
            handle = new SliderHandle(this, width, height);
        } catch (Exception e) {
        }
    }

    @Override
    public void updateUI() {
        sliderFGColor = Theme.getColor("CHART_ZSLIDER_FG_COLOR");
        sliderBGColor = Theme.getColor("CHART_ZSLIDER_BG_COLOR");
        super.updateUI();
    }

    private void init() {
        sliderFGColor = Theme.getColor("CHART_ZSLIDER_FG_COLOR");
        sliderBGColor = Theme.getColor("CHART_ZSLIDER_BG_COLOR");


        // A null layout leaves painting and hit testing as the only geometry.
        setLayout(null);

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                updateCursor(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                dragSlider(e);
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                startDrag(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                endDrag(e);
            }
        });
    }

    /**
     * Pixel allowance added to the handle's drawn width on top of its proportional part and taken
     * out of the track, so even at zoom 0 the handle is drawn 50 pixels wide.
     */
    public final int MIN_HANDLE_WIDTH = 50;

   

    public void resetSlider(double total_datasize, double visible_records, double startFrom) {
        // 250 visible of 1000 records starting at 500 gives zoom 25 and beginPos 50.
        zoom = (visible_records / total_datasize) * 100; //size%
        beginPos = (startFrom / total_datasize) * 100;  //pos%
        handle.refreshHandle(getWidth());
        this.repaint();
    }

    /**
     * Reverses refreshHandle: with a 452-pixel slider the track is 400, so a 100-pixel handle at
     * left 101 gives zoom 25 and beginPos 25. Zoom is clamped up to minZoom and the handle redrawn
     * at that size; a left-grip drag then moves beginPos back so the right edge stays put.
     */
    public void setZoom() {
        
        zoom = (handle.getWidth() * 100.0) / (this.getWidth() - MIN_HANDLE_WIDTH - 2);

        beginPos = ((handle.getLeft() - 1.0F) * 100.0F) / (this.getWidth() - MIN_HANDLE_WIDTH - 2);

        if (zoom < minZoom) {
            if (sizingLeft) {
                beginPos = beginPos + zoom - minZoom;
            }
            zoom = minZoom;
            handle.refreshHandle(getWidth());
        }

        this.repaint();
    }

    final void startDrag(MouseEvent e) {
        lastX = e.getX();
        // Bounds are absolute pointer positions fixed at press time. Left and lastX move by the
        // same delta on every drag, so the gap between them never changes. Keeping the pointer at
        // or above minDragX therefore keeps the handle's left at 1 or more.
        minDragX = lastX - handle.getLeft() + 1;
        // Left-grip sizing can't take the pointer past 50 pixels before the right grip's x.
        maxDragX = (int) handle.getRightRect().getX() - MIN_HANDLE_WIDTH;
        // The gap from the press point to one pixel past the drawn right edge; clamping X to
        // getWidth() - rightOffset keeps that edge at getWidth() - 1 at most.
        rightOffset = (handle.getLeft() + handle.getWidth()) + MIN_HANDLE_WIDTH - lastX + 1;
        // A right-grip drag can't take the pointer left of the handle's left + 53.
        minRightX = (int) handle.getLeftRect().getX() + 1 + MIN_HANDLE_WIDTH;

        // The left grip is tested first, so a press where the grips overlap resizes from the left.
        if (isOnLeftGrip(e.getX(), e.getY())) {
            sizingLeft = true;
        } else if (isOnRightGrip(e.getX(), e.getY())) {
            sizingRight = true;
        } else if (isOnHandle(e.getX(), e.getY())) {
            Moving = true;
            setCursor(new Cursor(Cursor.MOVE_CURSOR));
        }

    }

    final void endDrag(MouseEvent e) {
        // Only Moving changed the cursor in startDrag; updateCursor restores the resize cursors on
        // the next mouse move.
        sizingLeft = false;
        sizingRight = false;
        if (Moving) {
            setCursor(Cursor.getDefaultCursor());
            Moving = false;
        }
    }

    private boolean isOnLeftGrip(int X, int Y) {
        // The left grip is the first 4 pixels of the handle, over the full slider height.
        return new Rectangle(handle.getLeft(), 0, 4, this.getHeight()).contains(X, Y);
    }

    private boolean isOnRightGrip(int X, int Y) {
        // The right grip is the last 4 pixels of the drawn handle, whose width includes
        // MIN_HANDLE_WIDTH.
        return new Rectangle((handle.getLeft() + handle.getWidth()) + MIN_HANDLE_WIDTH - 4, 0, 4, this.getHeight()).contains(X, Y);
    }

    private boolean isOnHandle(int X, int Y) {
        return handle.getBoundsRect().contains(X, Y);
    }

    final void updateCursor(MouseEvent e) {
        if (isOnLeftGrip(e.getX(), e.getY())) {
            this.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
        } else if (isOnRightGrip(e.getX(), e.getY())) {
            this.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
        } else {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    final void dragSlider(MouseEvent e) {
        int X = e.getX();

        // Each branch clamps X, moves the handle by the clamped delta, recomputes the percentages
        // from pixels and notifies the listener on every drag event.
        if (sizingLeft) {
            if (X < minDragX) {
                X = minDragX;

            } else if (X > maxDragX) {
                X = maxDragX;
            }

            handle.MoveLeft(X - lastX);
            sliderdragged = false;
            setZoom();
            fireSliderChanged();
        } else if (sizingRight) {
            if (X < minRightX) {
                X = minRightX;

            } else if (X > (this.getWidth() - rightOffset)) {
                X = (this.getWidth() - rightOffset);
            }

            handle.MoveRight(X - lastX);
            sliderdragged = false;
            setZoom();
            fireSliderChanged();
        } else if (Moving) {
            if (X < minDragX) {
                X = minDragX;

            } else if (X > (this.getWidth() - rightOffset)) {
                X = (this.getWidth() - rightOffset);
            }

            handle.MoveHandle(X - lastX);
            sliderdragged = true;
            setZoom();
            fireSliderChanged();
        }

        // The clamped position is stored, not the raw one, so pulling past a limit and coming back
        // doesn't move the handle until the pointer re-enters the range.
        lastX = X;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        // beginPos is cut to an integer before the step, so 12.7 with one positive wheel click
        // becomes 11. init does not register this method, and unlike a drag it does not fire the
        // listener.
        int new_beginPos = (int) beginPos - (e.getWheelRotation());

        if (new_beginPos < 0 && e.getWheelRotation() > 0) {
            return;
        }

        // Stops backward scrolling once the handle's left is within 4 pixels of the last position
        // where the whole drawn handle still fits.
        if (handle.getLeft() > (this.getWidth() - handle.getWidth() - MIN_HANDLE_WIDTH - 4) && e.getWheelRotation() < 0) {
            return;
        }

        beginPos = new_beginPos;
        handle.refreshHandle(getWidth());
        repaint();
    }
   @Override
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(sliderBGColor);
        // The track is drawn sunken across the whole component and the handle raised over it, at
        // its proportional width plus MIN_HANDLE_WIDTH.
        g2.fill3DRect(0, 0, this.getWidth(), this.getHeight(), false);
        g2.setColor(sliderFGColor);
        g2.fill3DRect(handle.getLeft(), handle.getTop(), (handle.getWidth() + MIN_HANDLE_WIDTH), handle.getHeight(), true);
        paintGrips(g2);
    }

    private final void paintGrips(Graphics g) {
        Rectangle leftRect = handle.getLeftRect();
        Rectangle rightRect = handle.getRightRect();
        int gw = 3;

        g.setColor(UIManager.getColor("controlHighlight"));

        // Highlight on the top and left of each grip strip and shadow on the bottom and right give
        // the strips a raised look.
        g.drawPolyline(new int[]{(int) leftRect.getX(), (int) leftRect.getX(), (int) leftRect.getX() + (int) leftRect.getWidth()},
                new int[]{(int) leftRect.getY() + (int) leftRect.getHeight(), (int) leftRect.getY(), (int) leftRect.getY()}, gw);

        g.drawPolyline(new int[]{(int) rightRect.getX(), (int) rightRect.getX(), (int) rightRect.getX() + (int) rightRect.getWidth()},
                new int[]{(int) rightRect.getY() + (int) rightRect.getHeight(), (int) rightRect.getY(), (int) rightRect.getY()}, gw);

        g.setColor(UIManager.getColor("controlShadow"));

        g.drawPolyline(new int[]{(int) leftRect.getX(), (int) leftRect.getX() + (int) leftRect.getWidth(), (int) leftRect.getX() + (int) leftRect.getWidth()},
                new int[]{(int) leftRect.getY() + (int) leftRect.getHeight(), (int) leftRect.getY() + (int) leftRect.getHeight(), (int) leftRect.getY()}, gw);

        g.drawPolyline(new int[]{(int) rightRect.getX(), (int) rightRect.getX() + (int) rightRect.getWidth(), (int) rightRect.getX() + (int) rightRect.getWidth()},
                new int[]{(int) rightRect.getY() + (int) rightRect.getHeight(), (int) rightRect.getY() + (int) rightRect.getHeight(), (int) rightRect.getY()}, gw);

        int halfHlevel = (int) leftRect.getHeight() / 2;
        int x1 = (int) leftRect.getX() + (int) leftRect.getWidth() + 2;
        int x2 = (int) rightRect.getX() - 2;
        int yCenter = (int) leftRect.getY() + (int) leftRect.getHeight() / 2;

        // Each triangle spans the grip strip's height and is twice that height wide. The left
        // triangle's tip is at x1, facing left; the right one's tip is at x2, facing right.
        int[] leftX = new int[]{x1, x1 + (2 * halfHlevel), x1 + (2 * halfHlevel)};
        int[] halfH = new int[]{yCenter, yCenter - halfHlevel, yCenter + halfHlevel};

        int[] rightX = new int[]{x2, x2 - (2 * halfHlevel), x2 - (2 * halfHlevel)};

        g.fillPolygon(leftX, halfH, gw);
        g.fillPolygon(rightX, halfH, gw);

        g.setColor(UIManager.getColor("controlLtHighlight"));
        g.drawLine(x1, yCenter, x1 + (2 * halfHlevel), yCenter - halfHlevel);
        g.drawLine(x2 - (2 * halfHlevel), yCenter - halfHlevel, x2 - (2 * halfHlevel), yCenter + halfHlevel);

        g.setColor(UIManager.getColor("controlShadow"));
        g.drawLine(x1, yCenter, x1 + (2 * halfHlevel), yCenter + halfHlevel);
        g.drawLine(x2 - (2 * halfHlevel), yCenter - halfHlevel, x2, yCenter);

        g.setColor(UIManager.getColor("controlDkShadow"));
        g.drawLine(x1 + (2 * halfHlevel), yCenter - halfHlevel, x1 + (2 * halfHlevel), yCenter + halfHlevel);
        g.drawLine(x2 - (2 * halfHlevel), yCenter + halfHlevel, x2, yCenter);
    }
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // refreshHandle takes the new width as an argument because getWidth still returns the old
        // width until super.setBounds runs.
        handle.refreshHandle(width);
        super.setBounds(x, y, width, height);
    }

    public void setZoomAndPos(double zoom, double pos) {
        this.zoom = zoom;
        this.beginPos = pos;
        handle.refreshHandle(getWidth());
        this.repaint();
    }

    public void setPos(double pos) {
        this.beginPos = pos;
        handle.refreshHandle(getWidth());
        this.repaint();
    }

    public void setSliderHeight(int sliderHeight) {
        this.handle.setHeight(sliderHeight);
    }

    public void performHandDrag(double pos) {
        setPos(pos);
        // setPos redraws from the given position; setZoom then recomputes both percentages from
        // the rounded pixels before the listener sees them.
        setZoom();
        fireSliderChanged();
    }

    public static class SliderHandle {

        private int left;
        private int top;
        private int width;
        private int height;
        private int trackWidth;
        /**
         * Unrounded copies of width and left; the Move methods change them by the same integer
         * deltas as the int fields.
         */
        public double dWidth;
        public double dLeft;
        private final Rectangle leftRect;
        private final Rectangle rightRect;
        final ZoomSlider owner;

        public SliderHandle(ZoomSlider slider, int totalWidth, int totalHeight) {
            owner = slider;
            leftRect = new Rectangle();
            rightRect = new Rectangle();
            // Unlike refreshHandle, this subtracts no extra 2 and adds no 1 to left; setBounds
            // later calls refreshHandle and switches to its geometry.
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

        public Rectangle getBoundsRect() {
            return new Rectangle(left, top, width + owner.MIN_HANDLE_WIDTH, height);
        }

        public void setLeftRect() {
            // A 2-pixel strip inset 2 pixels from the handle's left and top edges, 4 pixels
            // shorter than the handle.
            leftRect.setBounds((left + 2), top + 2, 2, height - 4);
        }

        public void setRightRect() {
            // Placed 4 pixels in from the drawn right edge at left + width + MIN_HANDLE_WIDTH.
            rightRect.setBounds((left + width) + owner.MIN_HANDLE_WIDTH - 4, top + 2, 2, height - 4);
        }

        public void MoveLeft(int incr_dcr) {
            // Resizing from the left shrinks the width by the same amount the left edge moves, so
            // the right edge stays put.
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

        public void refreshHandle(int newWidth) {
            // A 452-pixel slider gives a 400-pixel track; zoom 25 and beginPos 50 then give width
            // 100 and left 201. The 1-pixel offset on left is what setZoom subtracts back.
            trackWidth = newWidth - owner.MIN_HANDLE_WIDTH - 2;
            setWidth((int) Math.round(trackWidth * owner.zoom / 100));
            dWidth = (trackWidth * owner.zoom / 100);
            setLeft((int) Math.round(trackWidth * owner.beginPos / 100) + 1);
            dLeft = ((trackWidth * owner.beginPos / 100) + 1);
            setLeftRect();
            setRightRect();
        }
    }
}
