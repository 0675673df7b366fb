/*
 * Scrolls announcement headlines across a one-line Swing ticker strip, drawing each headline as a
 * cached image. feed() copies announcements for each selected exchange from AnnDataStore into
 * annQueue, capped at 25 entries, and waits while the queue is full. setPositions() places new
 * entries and moves every entry one step, dropping entries that have left the strip, and
 * paintComponent() draws the entries at their current x positions. A mouse click either shows the
 * shared right-click menu or opens the clicked announcement's body in a new desktop plugin
 * container. Hovering clears tickerPlayed, which isTickerPlayed() reports to the caller.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.font.CustomFontListener;
import com.fenmetor.ticker.TickerConfig.AnnouncementTickerObject;
import com.fenmetor.ticker.TickerConfig.TickerObject;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JPanel;

public class AnnouncementTicker extends JPanel implements TickerComponent, CustomFontListener {

    /**
     * xPos1 is the x edge from which newly queued entries are laid out; yPos1 is the text
     * baseline, used when rendering each headline image.
     */
    private int xPos1, yPos1, canvasHeight, canvasWidth;
    private Font font;
    private FontMetrics fontMetrics;
    private int fontHeight, fontDescent;
    private boolean tickerOn;
    /**
     * Holds only the resolved value 0 or 1; a configured value of 2 is turned into one of these
     * from the language's reading direction.
     */
    private int direction = 0; // 0-Right to left 1-Left to right
    /**
     * Cleared while the mouse is over the panel and set again on exit unless a popup is showing.
     */
    boolean tickerPlayed = true;
    Ticker ticker;
    int indexOnTicker;
    private List<String> selectedExchanges;
    private AnnouncementTickerObject annTickerObject;
    /**
     * A concurrent queue, so entries can be removed while another loop is iterating it; its order
     * is the left-to-right layout order of the entries.
     */
    ConcurrentLinkedQueue<AnnTickerPaintObject> annQueue = new ConcurrentLinkedQueue<AnnTickerPaintObject>();
    /**
     * Set by the last click that hit an entry; a click that hits nothing keeps the previous
     * selection.
     */
    AnnTickerPaintObject selectedAnnouncement;
    boolean mouseOver;
    private boolean popupVisible;

    /**
     * Upper bound for annQueue; feed() waits rather than add beyond it.
     */
    private final int DEFAULT_ANN_QUEUE_SIZE = 25;

    public AnnouncementTicker(Ticker ticker, int indexOnTicker, AnnouncementTickerObject annTickerObject) {
        this.setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 25));
        this.setSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 25));
        this.ticker = ticker;
        this.indexOnTicker = indexOnTicker;
        this.selectedExchanges = annTickerObject.getSelectedExchanges();
        // An empty configured list falls back to the user's default exchanges, so the ticker is
        // not left with nothing to show.
        if (selectedExchanges.size() == 0) {
            this.selectedExchanges = ProUser.getSharedInstance().getDefaultExchangeList();
        }
        this.annTickerObject = annTickerObject;

        if (ticker.getTickerObject().getPosition() != 3) {
        }
        font = new DFNFont(annTickerObject.getFontName(), annTickerObject.getFontStyle(), annTickerObject.getFontSize());
        fontMetrics = getFontMetrics(font);
        fontHeight = fontMetrics.getHeight();
        fontDescent = fontMetrics.getDescent();

        canvasWidth = getPreferredSize().width;
        canvasHeight = getPreferredSize().height;
        // Centres the text line vertically and puts the baseline at its bottom minus the descent;
        // e.g. height 25, font height 15, descent 4 gives (25 - 15) / 2 + 15 - 4 = 16.
        yPos1 = (canvasHeight - fontHeight) / 2 + fontHeight - fontDescent;
        // direction 2 follows the language's reading direction
        if (annTickerObject.getDirection() == 2) {
            if (Language.isLTR()) {
                direction = 0;
            } else {
                direction = 1;
            }
        } else {
            direction = annTickerObject.getDirection();
        }
        // Right-to-left entries start at the right edge and enter from there; left-to-right
        // entries are laid out leftwards from x = 0.
        if (direction == 0) {
            xPos1 = canvasWidth;
        } else if (direction == 1) {
            xPos1 = 0;
        }
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int currX = e.getX();
                // Hit test on x only, against each entry's drawn headline width (the 30 px gap
                // after it does not count).
                for (AnnTickerPaintObject obj : annQueue) {
                    if (currX >= obj.getXPos() && currX < (obj.getXPos() + obj.getStrWidth())) {
                        selectedAnnouncement = obj;
                        break;
                    }
                }
                // Right button shows the per-screen menu; any other button opens the body of
                // selectedAnnouncement.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    TickerRightClickMenu.getInstanceForScreen(AnnouncementTicker.this.ticker.getScreenId()).showRightClickMenu(e, "ANNOUNCEMENTS", indexOnTicker, AnnouncementTicker.this.ticker);
                } else {
                    // The body request is a pipe-separated string
                    // exchange|id|header|date|language, handed to the ID_ANN_BODY plugin
                    // container.
                    Runnable refreshThread = new Runnable() {
                        @Override
                        public void run() {

                            if (selectedAnnouncement != null) {
                                StringBuilder annBodyReqSb = new StringBuilder();
                                annBodyReqSb.append(selectedAnnouncement.getExchange());
                                annBodyReqSb.append("|");
                                annBodyReqSb.append(selectedAnnouncement.getAnnId());
                                annBodyReqSb.append("|");
                                annBodyReqSb.append(selectedAnnouncement.getAnnHeader());
                                annBodyReqSb.append("|");
                                annBodyReqSb.append(selectedAnnouncement.getDate());
                                annBodyReqSb.append("|");
                                annBodyReqSb.append(selectedAnnouncement.getLanguage());
                                if (SharedMethods.getCurrentDesktop(AnnouncementTicker.this.ticker.getScreenId()) != null) {
                                    Point centerPoint = SharedMethods.getScreenCenterPoint(AnnouncementTicker.this.ticker.getScreenId());
                                    // Places the container's corner 300 px up and left of the
                                    // screen centre.
                                    SharedMethods.getCurrentDesktop(AnnouncementTicker.this.ticker.getScreenId()).addNewPluginContainer("ID_ANN_BODY", centerPoint.x - 300, centerPoint.y - 300, null, annBodyReqSb.toString());
                                }
                            }
                        }
                    };
                    // Opening the body runs on its own thread, off the event-dispatch thread.
                    Thread thread = new Thread(refreshThread, "OpenAnnBody");
                    thread.start();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                tickerPlayed = false;
                mouseOver = true;
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Keeps the ticker paused while a popup opened from it is still visible.
                if (!isPopupVisible()) {
                    tickerPlayed = true;
                }
                mouseOver = false;
                setCursor(Cursor.getDefaultCursor());
            }

        });

        if (selectedExchanges.size() > 0) {
            tickerPlayed = true;
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        g.setColor(Theme.getColor("TICKER_BG_COLOR"));
        // Clears the whole strip width with the theme background before drawing; nothing is drawn
        // when the ticker is off.
        g.fillRect(0, 0, Ticker.getTickerWidth(), canvasHeight);
        g.setFont(font);
        if (tickerOn) {
            paintTicker(g);
        }
    }

    private final void paintTicker(Graphics g) {
        for (AnnTickerPaintObject annTickerPaintObject : annQueue) {
            try {
                // Entries whose exchange is no longer selected are dropped while painting; the
                // concurrent queue allows removal during this loop.
                if (selectedExchanges.contains(annTickerPaintObject.getExchange())) {
                    int cellWidth = annTickerPaintObject.getStrWidth() + 30;
                    g.setColor(Theme.getColor("BLUE_FONT_COLOR"));
                    // The headline image is rendered once and reused on later paints;
                    // setModuleFont() clears it so it is rebuilt with the new font.
                    if (annTickerPaintObject.getImage() == null) {
                        try {
                            if (!SharedMethods.isNullOrEmptyString(annTickerPaintObject.getAnnHeader())) {
                                // The image is as wide as the measured headline and 4 px taller
                                // than the font height; empty headlines get no image.
                                BufferedImage imgDynamic = new BufferedImage(annTickerPaintObject.getStrWidth(), fontHeight + 4, BufferedImage.TYPE_INT_ARGB);
                                Graphics2D g2d = (Graphics2D) imgDynamic.getGraphics();
                                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                                g2d.setColor(g.getColor());
                                g2d.setFont(font);
                                g2d.drawString(annTickerPaintObject.getAnnHeader(), 0, yPos1);
                                annTickerPaintObject.setImage(imgDynamic);
                            }
                        } catch (Exception e) {
                            DFNLogger.error(AnnouncementTicker.class, "Error in paintTicker-", e);
                        }
                    }
                    // Images are drawn at y = 0, so vertical placement comes from the baseline
                    // used when they were rendered.
                    g.drawImage(annTickerPaintObject.getImage(), annTickerPaintObject.getXPos(), 0, this);
                } else {
                    annQueue.remove(annTickerPaintObject);
                }
            } catch (Exception ex) {
                // A failure on one entry is logged and painting continues with the rest.
                DFNLogger.error(this.getClass(), "", ex);
            }
        }
        // Top and bottom border lines are drawn over the entries.
        g.setColor(Theme.getColor("TICKER_BORDER_TOP_COLOR"));
        g.drawLine(0, 0, Ticker.getTickerWidth(), 0);
        g.setColor(Theme.getColor("TICKER_BORDER_BOTTOM_COLOR"));
        g.drawLine(0, canvasHeight, Ticker.getTickerWidth(), canvasHeight);
    }

    public List<String> getSelectedExchanges() {
        return selectedExchanges;
    }

    public void setSelectedExchanges(List<String> selectedExchanges) {
        this.selectedExchanges = selectedExchanges;
    }

    @Override
    public TickerObject getTickerObject() {
        return annTickerObject;
    }

    @Override
    public void setDirection(int direction) {
        // The raw value, including 2, is kept in the config; only the field gets the resolved 0 or
        // 1, as in the constructor.
        annTickerObject.setDirection(direction);
        if (direction == 2) {
            if (Language.isLTR()) {
                this.direction = 0;
            } else {
                this.direction = 1;
            }
        } else {
            this.direction = direction;
        }
        // Resets the layout edge so entries not yet positioned start from the side matching the
        // new direction.
        if (this.direction == 0) {
            xPos1 = canvasWidth;
        } else if (this.direction == 1) {
            xPos1 = 0;
        }
    }

    @Override
    public void setSpeed(int speed) {
        annTickerObject.setSpeed(speed);
    }

    @Override
    public boolean isTickerPlayed() {
        // Reports paused whenever no exchange is selected, whatever tickerPlayed holds.
        return (tickerPlayed && selectedExchanges.size() > 0);
    }

    @Override
    public void setTickerOn(boolean tickerOn) {
        this.tickerOn = tickerOn;
    }

    @Override
    public void setTickerPlayed(boolean tickerPlayed) {
        this.tickerPlayed = tickerPlayed;
    }

    @Override
    public void removeAllRequests() {
    }

    @Override
    public void feed() {
        try {
            if (tickerOn) {
                for (String exchange : selectedExchanges) {
                    ArrayList list;
                    if ((list = AnnDataStore.getAnnExchangeTable(exchange)) != null) {
                        for (Announcement ann : (ArrayList<Announcement>) list) {
                            // Sleeps in 50 ms steps while the queue is full and leaves the loop
                            // early if the ticker is turned off.
                            while (tickerOn && annQueue.size() >= DEFAULT_ANN_QUEUE_SIZE) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException ex) {
                                    DFNLogger.error(this.getClass(), "", ex);
                                }
                            }
                            // Checked again because the wait loop also ends when tickerOn becomes
                            // false, with the queue still full.
                            if (annQueue.size() < DEFAULT_ANN_QUEUE_SIZE) {

                                String header = ann.getStringValue("ANN_HEADLINE");
                                String time = "";
                                try {
                                    // ANN_TIME is expected as yyyyMMddHHmm and is reformatted with
                                    // the application's date-time pattern.
                                    String timeString = (String) ann.get("ANN_TIME");
                                    SimpleDateFormat fmtOutgoing = new SimpleDateFormat(SharedMethods.getDateTimeFormatter());
                                    SimpleDateFormat fmtIncoming = new SimpleDateFormat("yyyyMMddHHmm");
                                    time = fmtOutgoing.format(fmtIncoming.parse(timeString));
                                } catch (Exception ex) {
                                    // unparsable time is shown as empty
                                    time = "";
                                }
                                // The width is measured once here with the current font metrics;
                                // an empty language code becomes "EN".
                                AnnTickerPaintObject annPaintObj = new AnnTickerPaintObject(ann.getIntValue("ANN_ID"), exchange, header, fontMetrics.stringWidth(header), time, (String.valueOf(ann.get("LANGUAGE_CODE")).isEmpty() ? "EN" : String.valueOf(ann.get("LANGUAGE_CODE"))));
                                annQueue.add(annPaintObj);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    @Override
    public void setPositions() {
        // prevX chains new entries end to end with a 30 px gap. Right-to-left from xPos1 = 1920, a
        // 200 px headline (cell 230) is placed at 1920 and the next new entry at 2150.
        // Left-to-right from 0, the first goes at -230 and the next at -460.
        int prevX = xPos1;
        for (AnnTickerPaintObject annTickerPaintObject : annQueue) {
            int cellWidth = annTickerPaintObject.getStrWidth() + 30;

            // Only entries not yet placed are positioned; placed entries keep their x and only
            // move.
            if (!annTickerPaintObject.isXPosInitialized()) {
                if (direction == 0) {
                    annTickerPaintObject.setXPos(prevX);
                } else {
                    annTickerPaintObject.setXPos(prevX - cellWidth);
                }
                annTickerPaintObject.setXPosInitialized(true);
            }

            if (direction == 0) {
                prevX = annTickerPaintObject.getXPos() + cellWidth;
                annTickerPaintObject.decrementXPos();
                if (annTickerPaintObject.getXPos() < (-1 * cellWidth)) {
                    // Removes the queue head, the earliest-added entry; an entry is dropped once x
                    // falls below minus its cell width, so its gap has also scrolled off.
                    annQueue.remove();
                }
            } else {
                prevX = annTickerPaintObject.getXPos();
                annTickerPaintObject.incrementXPos();
                // Left-to-right entries are dropped once their left edge passes the strip width.
                if (annTickerPaintObject.getXPos() > canvasWidth) {
                    annQueue.remove();
                }
            }
        }
    }

    @Override
    public void setModuleFont(Font font) {
        // Persists the font in the config so it survives a reload of the ticker settings.
        annTickerObject.setFontName(font.getFontName());
        annTickerObject.setFontSize(font.getSize());
        annTickerObject.setFontStyle(font.getStyle());
        fontMetrics = getFontMetrics(font);
        fontHeight = fontMetrics.getHeight();
        fontDescent = fontMetrics.getDescent();

        // The strip height follows the font: font height plus 4 px.
        setSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, fontHeight + 4));
        setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, fontHeight + 4));

        canvasHeight = getPreferredSize().height;
        yPos1 = (canvasHeight - fontHeight) / 2 + fontHeight - fontDescent;
        // Remeasures every queued headline, discards its cached image and marks it unplaced, so
        // the next setPositions() lays the queue out again from xPos1 with the new widths.
        for (Object obj : annQueue) {
            AnnTickerPaintObject annTickerPaintObject = (AnnTickerPaintObject) obj;
            annTickerPaintObject.setStrWidth(fontMetrics.stringWidth(annTickerPaintObject.getAnnHeader()));
            if (annTickerPaintObject.getImage() != null) {
                annTickerPaintObject.getImage().flush();
            }
            annTickerPaintObject.setImage(null);
            annTickerPaintObject.setXPosInitialized(false);
        }
        this.font = font;
        // The panel height has changed, so the divider for this screen and position is laid out
        // again.
        UIContext.getSharedInstance().setTickerDivider(ticker.getScreenId(), ticker.getTickerObject().getPosition());
    }

    @Override
    public Font getModuleFont() {
        return font;
    }

    @Override
    public int getTickerComponentHeight() {
        return canvasHeight;
    }

    @Override
    public void loadTickerData() {
    }

    @Override
    public boolean isMouseOver() {
        return mouseOver;
    }

    @Override
    public boolean isPopupVisible() {
        return popupVisible;
    }

    @Override
    public void setPopupVisible(boolean popupVisible) {
        this.popupVisible = popupVisible;
    }
}
