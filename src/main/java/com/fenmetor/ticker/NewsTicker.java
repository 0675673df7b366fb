/*
 * Scrolls news headlines across a one-line panel, either leftwards or rightwards. feed() reads
 * headlines for each selected provider from the news data store and appends them as paint objects
 * to a queue capped at 25, waiting while the queue is full. setPositions() places each new item
 * next to the one before it, moves every item by one pixel per call and drops items that have left
 * the panel. paintComponent() draws each item from a cached image. The mouse listener pauses
 * scrolling on hover and opens a clicked headline's body, and a font change clears widths, images
 * and positions so items are laid out again.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.Marker;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.News;
import com.fenmetor.pro.datastore.NewsCategoryContext;
import com.fenmetor.pro.datastore.NewsDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.font.CustomFontListener;
import com.fenmetor.ticker.TickerConfig.NewsTickerObject;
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
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JPanel;

/**
 * The same 30-pixel gap after each headline is used in three places: the click hit test,
 * paintTicker's width and setPositions' spacing.
 */
public class NewsTicker extends JPanel implements TickerComponent, CustomFontListener, Marker {

    // 0 scrolls leftwards, 1 scrolls rightwards, 2 follows the language direction
    private int direction = 0;
    Ticker ticker;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Starting x of the first item: the panel's right edge when scrolling leftwards, 0 when
     * scrolling rightwards.
     */
    private int xPos1;
    /**
     * Text baseline inside the panel, kept centred by the formula used in the constructor and in
     * setModuleFont.
     */
    private int yPos1;
    /**
     * Gates both painting of items and feeding of the queue; while false, paintComponent only
     * fills the background.
     */
    private boolean tickerOn;
    /**
     * Cleared on mouse enter and restored on exit, so isTickerPlayed reports a pause while the
     * pointer is over the panel.
     */
    boolean tickerPlayed = true;
    int indexOnTicker;
    /**
     * The constructor fills in a default when this is empty, and setSelectedProviders refills this
     * same list object in place.
     */
    private List<String> selectedProviders;
    private NewsTickerObject newsTickerObject;
    /**
     * Shared by feed (adds), setPositions and paintTicker (move, draw and remove) and the click
     * handler (hit test); a concurrent queue lets iteration go on while entries are added or
     * removed.
     */
    ConcurrentLinkedQueue<NewsTickerPaintObject> newsQueue = new ConcurrentLinkedQueue<NewsTickerPaintObject>();
    /**
     * Last headline hit by a click; it is read by the thread that opens the news body.
     */
    NewsTickerPaintObject selectedNews;
    private int fontHeight;
    private int fontDescent;
    boolean mouseOver;

    private Font font;
    private FontMetrics fontMetrics;
    /**
     * While true, leaving the panel with the mouse does not resume scrolling.
     */
    private boolean popupVisible;

    /**
     * Upper bound on queued items; feed waits in 50 ms steps while the queue is at this size.
     */
    private final int DEFAULT_NEWS_QUEUE_SIZE = 25;

    public NewsTicker(final Ticker ticker, int indexOnTicker, NewsTickerObject newsTickerObject) {
        setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 25));
        setSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 25));
        this.ticker = ticker;
        this.indexOnTicker = indexOnTicker;
        this.selectedProviders = newsTickerObject.getSelectedProviders();

        try {
            // With no saved providers, the default key is the news-provider constant joined by a
            // dot to the upper-cased country code of the user's selected exchange; if that key is
            // not offered, every listed provider is used instead.
            if (this.selectedProviders.isEmpty()) {
                List<String> news = NewsCategoryContext.getSharedInstance().getNewsProviderList();
                List<String> selectedNews = Collections.synchronizedList(new ArrayList<String>());

                String defaultProviderKey = DataConstants.NEWS_PROVIDERS.MUBASHER + "." +
                        ExchangeStore.getSharedInstance().getExchange(ProUser.getSharedInstance().getSelectedExchange()).getCountryCode().toUpperCase();

                if (news.contains(defaultProviderKey)) {
                    selectedNews.add(defaultProviderKey);
                } else {
                    selectedNews = NewsCategoryContext.getSharedInstance().getNewsProviderList();
                }
                this.selectedProviders = selectedNews;
            }

        } catch (Exception e) {
            DFNLogger.error(NewsTicker.class, "", e);
        }


        this.newsTickerObject = newsTickerObject;
        // Header requests are sent before the font and layout are set up, and this ticker is
        // registered in the news request list.
        sendNewsRequests();
        this.font = new DFNFont(newsTickerObject.getFontName(), newsTickerObject.getFontStyle(), newsTickerObject.getFontSize());

        fontMetrics = getFontMetrics(this.font);

        fontHeight = fontMetrics.getHeight();
        fontDescent = fontMetrics.getDescent();

        canvasWidth = this.getPreferredSize().width;
        canvasHeight = this.getPreferredSize().height;

        // Centres the text vertically: for a 25-pixel panel, font height 15 and descent 3, the
        // baseline is (25 - 15) / 2 + 15 - 3 = 17.
        yPos1 = (canvasHeight - fontHeight) / 2 + fontHeight - fontDescent;

        // Direction 2 resolves to 0 (leftwards) for left-to-right languages and to 1 otherwise;
        // any other value is used as given.
        if (newsTickerObject.getDirection() == 2) {
            if (Language.isLTR()) {
                direction = 0;
            } else {
                direction = 1;
            }
        } else {
            direction = newsTickerObject.getDirection();
        }

        if (direction == 0) {
            this.xPos1 = canvasWidth;

        } else if (direction == 1) {
            this.xPos1 = 0;
        }

        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                int mouseXPos = me.getX();
                // Hit test over the headline plus its 30-pixel gap: an item at x 100 with width
                // 200 catches clicks from 100 to 329.
                for (NewsTickerPaintObject news : newsQueue) {
                    if (mouseXPos >= news.getXPos() && mouseXPos < (news.getXPos() + news.getStrWidth() + 30)) {
                        selectedNews = news;
                        break;
                    }
                }

                // Right button opens the shared ticker menu for this screen; any other button
                // opens the selected headline's body.
                if (me.getButton() == MouseEvent.BUTTON3) {
                    TickerRightClickMenu.getInstanceForScreen(NewsTicker.this.ticker.getScreenId()).showRightClickMenu(me, "NEWS", NewsTicker.this.indexOnTicker, NewsTicker.this.ticker);
                } else {
                    Runnable rightClickRunnable = new Runnable() {

                        public void run() {
                            if (selectedNews != null) {

                                // The body container gets one pipe-separated string in the order
                                // provider, id, header, date, language.
                                StringBuilder sb = new StringBuilder();
                                sb.append(selectedNews.getProvider());
                                sb.append("|");
                                sb.append(selectedNews.getNewsId());
                                sb.append("|");
                                sb.append(selectedNews.getNewsHeader());
                                sb.append("|");
                                sb.append(selectedNews.getDate());
                                sb.append("|");
                                sb.append(selectedNews.getLanguage());

                                if (SharedMethods.getCurrentDesktop(NewsTicker.this.ticker.getScreenId()) != null) {
                                    Point point = SharedMethods.getScreenCenterPoint(NewsTicker.this.ticker.getScreenId());
                                    // The body window's corner is placed 300 pixels left of and
                                    // above the screen centre.
                                    SharedMethods.getCurrentDesktop(NewsTicker.this.ticker.getScreenId()).addNewPluginContainer("ID_NEWS_BODY", point.x - 300, point.y - 300, null, sb.toString());

                                }
                            }
                        }
                    };

                    // The body is opened on its own thread instead of on the event thread that
                    // delivered the click.
                    Thread rightClickThread = new Thread(rightClickRunnable, "OpenNewsBody");
                    rightClickThread.start();
                }
            }

            public void mouseEntered(MouseEvent me) {
                mouseOver = true;
                tickerPlayed = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent me) {
                if (!isPopupVisible()) {
                    tickerPlayed = true;
                }
                mouseOver = false;
                setCursor(Cursor.getDefaultCursor());
            }
        });

        // Scrolling is marked as running only when at least one provider is selected.
        if (!selectedProviders.isEmpty()) {
            this.tickerPlayed = true;
        }
    }

    public void paintComponent(Graphics g) {
        g.setColor(Theme.getColor("TICKER_BG_COLOR"));
        // The background is painted on every repaint, even while tickerOn is false.
        g.fillRect(0, 0, Ticker.getTickerWidth(), canvasHeight);
        g.setFont(font);

        if (tickerOn) {
            paintTicker(g);
        }
    }

    private final void paintTicker(Graphics g) {
        Graphics2D g2d2 = null;

        int imageWidth;
        for (NewsTickerPaintObject n : newsQueue) {
            try {
                // Items whose provider was deselected after they were queued are removed here, at
                // paint time, not when the selection changes.
                if (!selectedProviders.contains(n.getProvider())) {
                    // remove(n) drops this entry from a deselected provider wherever it sits in
                    // the queue.
                    newsQueue.remove(n);
                    continue;
                }
                // imageWidth is the item's width plus the 30-pixel gap, the same spacing
                // setPositions uses.
                imageWidth = n.getStrWidth() + 30;
                g.setColor(Theme.getColor("BLUE_FONT_COLOR"));

                // Each headline is drawn once into an ARGB image the width of its text and
                // fontHeight + 4 high, using the current colour and font with text antialiasing;
                // later repaints only blit the cached image until setModuleFont clears it.
                if (n.getImage() == null) {
                    BufferedImage img2 = new BufferedImage(n.getStrWidth(), fontHeight + 4, BufferedImage.TYPE_INT_ARGB);
                    g2d2 = (Graphics2D) img2.getGraphics();
                    g2d2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g2d2.setColor(g.getColor());
                    g2d2.setFont(g.getFont());
                    g2d2.drawString(n.getNewsHeader(), 0, yPos1);
                    n.setImage(img2);
                }

                // Images are drawn at y 0 because the baseline offset was already applied when the
                // image was rendered.
                g.drawImage(n.getImage(), n.getXPos(), 0, this);

            } catch (Exception e) {
                // A failure on one item is logged and the loop goes on with the next item.
                DFNLogger.error(this.getClass(), "", e);
            }
        }
        // Top and bottom border lines are drawn after the items so they stay on top of them.
        g.setColor(Theme.getColor("TICKER_BORDER_TOP_COLOR"));
        g.drawLine(0, 0, Ticker.getTickerWidth(), 0);
        g.setColor(Theme.getColor("TICKER_BORDER_BOTTOM_COLOR"));
        g.drawLine(0, canvasHeight, Ticker.getTickerWidth(), canvasHeight);

    }

    /**
     * Moves every item by one pixel per call, so the scroll speed depends on how often this is
     * called.
     */
    public void setPositions() {
        NewsTickerPaintObject n = null;
        int separator = 30;
        // Tracks where the next uninitialized item should go; it starts at xPos1 and is updated
        // from each item's position before that item moves.
        int lastNewsXPos = xPos1;

        for (Iterator iterator = newsQueue.iterator(); iterator.hasNext(); ) {
            n = (NewsTickerPaintObject) iterator.next();

            int strWidth = n.getStrWidth() + separator;

            // First placement: when scrolling leftwards, an item starts where the previous one
            // ends. With xPos1 1920 and a 200-pixel headline, it sits at 1920 and the next starts
            // at 1920 + 230 = 2150. When scrolling rightwards, each item is placed one width plus
            // the gap to the left of the previous one.
            if (!n.isXPosInitialized()) {
                if (direction == 0) {
                    n.setXPos(lastNewsXPos);
                } else
                    n.setXPos(lastNewsXPos - strWidth);
                n.setXPosInitialized(true);
            }

            if (direction == 0) {
                lastNewsXPos = n.getXPos() + strWidth;

                n.decrementXPos();

                // An item counts as gone once it has moved a full width plus the gap past the left
                // edge; in that case the queue's head entry is removed.
                if (n.getXPos() < -strWidth) {
                    newsQueue.remove();
                }
            } else {
                lastNewsXPos = n.getXPos();
                n.incrementXPos();

                // When scrolling rightwards, an item counts as gone once its x passes the panel
                // width; the queue's head entry is then removed.
                if (n.getXPos() > canvasWidth) {
                    newsQueue.remove();
                }
            }

        }
    }


    public List<String> getSelectedProviders() {
        return selectedProviders;
    }

    /**
     * Copies the given names into the existing list object instead of replacing the reference.
     */
    public void setSelectedProviders(List<String> selectedProviders) {
        this.selectedProviders.clear();
        for (Iterator iterator = selectedProviders.iterator(); iterator.hasNext(); ) {
            String provider = (String) iterator.next();
            this.selectedProviders.add(provider);
        }
    }

    /**
     * Sends a header request for every provider the news context lists, not only the selected
     * ones; a null provider list is skipped, but this ticker is registered either way.
     */
    private final void sendNewsRequests() {
        List<String> newsCategories = NewsCategoryContext.getSharedInstance().getNewsProviderList();
        if (newsCategories != null) {
            for (String s : newsCategories) {
                RealTimePriceDataContext.sendNewsHeaderRequest(s);
            }
        }
        RealTimePriceDataContext.addToNewsRequestList(this);
    }

    public TickerObject getTickerObject() {
        return newsTickerObject;
    }

    /**
     * The raw value, including 2, is stored in the config, while the field holds the resolved 0 or
     * 1; only xPos1 is reset here, so items already placed keep their positions.
     */
    public void setDirection(int direction) {
        this.newsTickerObject.setDirection(direction);
        if (direction == 2) {
            if (Language.isLTR()) {
                this.direction = 0;
            } else {
                this.direction = 1;
            }
        } else {
            this.direction = direction;
        }

        if (this.direction == 0) {
            this.xPos1 = canvasWidth;

        } else if (this.direction == 1) {
            this.xPos1 = 0;
        }
    }

    /**
     * Speed is only stored in the ticker config; nothing in this class reads it.
     */
    public void setSpeed(int speed) {
        this.newsTickerObject.setSpeed(speed);
    }

    /**
     * Reports not playing whenever no provider is selected, whatever the flag holds.
     */
    public boolean isTickerPlayed() {
        return tickerPlayed && !selectedProviders.isEmpty();
    }

    public void setTickerOn(boolean tickerOn) {
        this.tickerOn = tickerOn;
    }

    public void setTickerPlayed(boolean tickerPlayed) {
        this.tickerPlayed = tickerPlayed;
    }

    public void removeAllRequests() {

    }

    /**
     * Iterates the selected providers in list order and copies each provider's news table into a
     * local queue before walking it.
     */
    public void feed() {
        try {
            if (tickerOn) {
                for (int i = 0; i < selectedProviders.size(); i++) {
                    String provider = selectedProviders.get(i);
                    ArrayList<News> news = NewsDataStore.getNewsTableByCategory(provider);
                    ConcurrentLinkedQueue<News> newsQueue = new ConcurrentLinkedQueue<News>();

                    if (news != null) {
                        newsQueue.addAll(news);
                        for (News n : newsQueue) {
                            // Blocks the calling thread while the shared queue is full, waking
                            // every 50 ms; turning tickerOn off ends the wait.
                            while (tickerOn && this.newsQueue.size() >= DEFAULT_NEWS_QUEUE_SIZE) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    DFNLogger.error(this.getClass(), "", e);
                                }
                            }

                            // Checked again because the wait can end with the queue still full
                            // when tickerOn was switched off; in that case the item is skipped.
                            if (this.newsQueue.size() < DEFAULT_NEWS_QUEUE_SIZE) {
                                String header = n.getStringValue("NEWS_HEADLINE");
                                String date = "";

                                try {
                                    // NEWS_DATE is parsed as yyyyMMddHHmmss and reformatted with
                                    // the application's date-time pattern; a missing or unparsable
                                    // value leaves the date empty.
                                    String dateStr = (String) n.get("NEWS_DATE");
                                    SimpleDateFormat sdf = new SimpleDateFormat(SharedMethods.getDateTimeFormatter());
                                    SimpleDateFormat parser = new SimpleDateFormat("yyyyMMddHHmmss");
                                    Date dateVal = parser.parse(dateStr);
                                    date = sdf.format(dateVal);

                                } catch (Exception e) {
                                    date = "";
                                }

                                // The width is measured with the current font metrics, and an
                                // empty language code is stored as EN.
                                NewsTickerPaintObject newsTickerPaintObject = new NewsTickerPaintObject(n.getStringValue("NEWS_ID"),
                                        n.getExchange(), header, provider, fontMetrics.stringWidth(header),
                                        date, "".equals(String.valueOf(n.get("LANGUAGE_CODE"))) ? "EN" : String.valueOf(n.get("LANGUAGE_CODE")));

                                this.newsQueue.add(newsTickerPaintObject);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }


    /**
     * Saves the font's name, size and style to the config so the change persists with the ticker
     * settings.
     */
    public void setModuleFont(Font font) {
        this.newsTickerObject.setFontName(font.getFontName());
        this.newsTickerObject.setFontSize(font.getSize());
        this.newsTickerObject.setFontStyle(font.getStyle());

        this.fontMetrics = getFontMetrics(font);
        this.fontHeight = fontMetrics.getHeight();
        this.fontDescent = fontMetrics.getDescent();
        // The panel height becomes font height + 4; with font height 15 and descent 3, the new
        // baseline is (19 - 15) / 2 + 15 - 3 = 14.
        setSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, fontHeight + 4));
        setPreferredSize(new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, fontHeight + 4));
        canvasHeight = getPreferredSize().height;
        yPos1 = (canvasHeight - fontHeight) / 2 + fontHeight - fontDescent;

        // Each queued item gets a new width, drops its cached image and is marked unplaced, so the
        // next setPositions lays the queue out again starting from xPos1.
        for (NewsTickerPaintObject newsTickerPaintObject : newsQueue) {
            newsTickerPaintObject.setStrWidth(fontMetrics.stringWidth(newsTickerPaintObject.getNewsHeader()));
            if (newsTickerPaintObject.getImage() != null) {
                newsTickerPaintObject.getImage().flush();
            }
            newsTickerPaintObject.setImage(null);
            newsTickerPaintObject.setXPosInitialized(false);
        }
        this.font = font;
        // Tells the UI to update this screen's ticker divider, since the panel height may have
        // changed.
        UIContext.getSharedInstance().setTickerDivider(ticker.getScreenId(), ticker.getTickerObject().getPosition());
    }

    public Font getModuleFont() {
        return font;
    }

    public int getTickerComponentHeight() {
        return canvasHeight;
    }

    public void loadTickerData() {

    }

    public boolean isMouseOver() {
        return mouseOver;
    }

    public boolean isPopupVisible() {
        return popupVisible;
    }

    public void setPopupVisible(boolean popupVisible) {
        this.popupVisible = popupVisible;
    }
}
