/*
 * Shows one slot of the index panel. The slot holds either a prompt to pick a symbol or, once
 * setData binds a stock key, that stock's symbol, delayed marker, last trade price, change and
 * percent change over a background image. setData fetches the stock, builds an upper row and a
 * lower row, swaps out the prompt panel and registers the pane with the owner's updater. That
 * updater's thread calls updatePanel to refresh the values, label colours and the up, down or flat
 * image. setToDefaultView clears the owner's selection for this slot's location and puts the
 * prompt back. The image is painted scaled, tiled or at actual size, and components added through
 * add are made non-opaque so it shows through.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopup;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPopupManager;
import com.fenmetor.pro.ui.shared.DfnRoundedPanel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class SymbolPane extends DfnRoundedPanel {
    /**
     * paintComponent selects the drawing mode from these values, and any other style value falls
     * back to scaled drawing.
     */
    public static final int SCALED = 0;
    public static final int TILED = 1;
    public static final int ACTUAL = 2;
    /**
     * Slot index that setToDefaultView passes to the owner context when it clears this slot's
     * selected symbol and instrument.
     */
    int location = 0;
    final SymbolPanel owner;
    JidePopupMenu menuList = new JidePopupMenu();
    JidePopupMenu setSymbolPopup = new JidePopupMenu();
    ArrayList<TWMenuItem> moduleInvokerMenuItems;
    /**
     * initUI attaches a listener to this item; setSymbol gets none in this class.
     */
    TWMenuItem removeSymbol = new TWMenuItem(Language.getString("REMOVE_SYMBOL"), Theme.getImageIcon("indexpanel/remove_symbol.png"));
    TWMenuItem setSymbol = new TWMenuItem(Language.getString("SP_SET_SYMBOL"), Theme.getImageIcon("common/open_pre_defined.png"));
    private Paint painter;
    private int style = SCALED;
    /**
     * Alignments are read only by drawActual; the setters clamp them to the range 0 to 1.
     */
    private float alignmentX = 0.5f;
    private float alignmentY = 0.5f;
    private boolean isTransparentAdd = true;
    /**
     * Reloaded from key on every updatePanel call, so it can go stale between calls.
     */
    Stock stock = null;
    private JLabel addSymbol;
    private JLabel lblSymbol = new JLabel();
    private JLabel lblDelayed = new JLabel();
    private JLabel lblDescription = new JLabel();
    private JLabel lblChange = new JLabel();
    private JLabel lblPctChange = new JLabel();
    private JLabel lblLastTradesPrice = new JLabel();
    private Image image;
    /**
     * Upper row columns hold the symbol, the delayed marker, the price (the only growing column)
     * and the percent change in a fixed 65px column.
     */
    private JPanel upperPanel = new JPanel(new FormLayout("fill:pref,fill:pref,fill:pref:grow,fill:65px", "fill:pref:grow"));
    /**
     * Lower row gives the description all remaining width and the change a 90-wide column.
     */
    private JPanel lowerPanel = new JPanel(new FlexGridLayout(new String[]{"100%", "90"}, new String[]{"100%"}));
    /**
     * Two growing zero-width columns keep the prompt label centred in column 2.
     */
    private JPanel defaultPanel = new JPanel(new FormLayout("0:grow,pref,0:grow", "pref"));
    /**
     * Fixed format built with 2 and used for percent change; decimalFormat is rebuilt per update
     * from the stock's own decimal places.
     */
    private DfnDecimalFormat format = SharedMethods.getDecimalformats(2);
    private DfnDecimalFormat decimalFormat;
    private SymbolSearchObject searchObject = null;
    /**
     * A null key means no symbol is bound; updatePanel and applyTheme both branch on it.
     */
    String key;
    SymbolPane pane;
    private Color foreGroundColor = Theme.getColor("foregroundColor");


    public SymbolPane(SymbolPanel owner, int location) {
        super();
        this.owner = owner;
        this.location = location;
        pane = this;
        // initUI reads fonts from owner.indexPanelContext, so owner must be assigned before this
        // call.
        initUI();

        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private void initUI() {
        this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_nochange.png").getImage());
        // Two equal rows: the prompt panel alone takes the first row, and after setData the upper
        // and lower panels take one row each.
        FlexGridLayout flexGridLayout = new FlexGridLayout(new String[]{"100%"}, new String[]{"50%", "50%"});
        setLayout(flexGridLayout);
        addSymbol = new JLabel(Language.getString("SP_SET_SYMBOL"));
        addSymbol.setFont(owner.indexPanelContext.getDefaultBoldFont());
        defaultPanel.add(addSymbol, new CellConstraints().xy(2, 1));
        add(defaultPanel);

        removeSymbol.addActionListener(new SymbolPanelSymbolPaneClosure(this));

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.addMouseListener(new SymbolPanelSymbolPaneClosure2(this));
    }

    /**
     * The owner's context becomes the selected plugin and the component is recorded as the focused
     * panel before the search popup opens. The popup is then placed relative to that component.
     */
    final void showGlobalPopUp(JComponent component) {
        GlobalSearchPopup globalSearchPopup = GlobalSearchPopupManager.getSharedInstance().getSearchPopup(UIContext.getSharedInstance().getCurrentScreenId());
        UIContext.getSharedInstance().setSelectedPlugin(owner.indexPanelContext);
        owner.indexPanelContext.setFocusedSymbolPanel(component);
        globalSearchPopup.showGlobalSearchPopup(false);
        globalSearchPopup.setLocationRelativeTo(component);
    }

    /**
     * Starts both labels at the default colour and overrides each by sign, so a zero value keeps
     * the default. For example, change -0.35 with percent change 0 gives a negative-coloured
     * change label and a default-coloured percent label. If stock is null, the exception is caught
     * and both labels stay at the default.
     */
    private void applyColor() {
        try {
            lblChange.setForeground(SymbolPanel.DEFAULT_FOREGROUND);
            lblPctChange.setForeground(SymbolPanel.DEFAULT_FOREGROUND);
            double change = stock.getDoubleValue("CHANGE");
            double pctChange = stock.getDoubleValue("PCT_CHANGE");
            if (change > 0) {
                lblChange.setForeground(SymbolPanel.POSITIVE_FOREGROUND);
            } else if (change < 0) {
                lblChange.setForeground(SymbolPanel.NEGATIVE_FOREGROUND);
            }
            if (pctChange > 0) {
                lblPctChange.setForeground(SymbolPanel.POSITIVE_FOREGROUND);
            } else if (pctChange < 0) {
                lblPctChange.setForeground(SymbolPanel.NEGATIVE_FOREGROUND);
            }
        } catch (Exception e) {
        }
    }


    /**
     * getSymbol is called on the fetched stock without a null check, so skey must resolve to a
     * stock.
     */
    final void setData(String skey) {
        stock = SymbolPanel.getStockObject(skey);
        key = skey;
        SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(stock.getSymbol(), stock.getExchange(), stock.getContributor(), true, null, null);

        DFNLogger.log(SymbolPanel.class, stock.getSymbol());
        lblSymbol.setText(" " + stock.getSymbol() + " ");

        if (stock.isDelayed()) {
            lblDelayed.setText(Language.getDelayedIndicator());
        } else {
            lblDelayed.setText("");
        }

        // The search object's description wins over the stock's. If both are null, the label keeps
        // whatever text it had before.
        if (symbolSearchObject.getDescription() != null) {
            lblDescription.setText(Language.getNativeString(" " + symbolSearchObject.getDescription() + " "));
        } else if (stock.getDescription() != null) {
            lblDescription.setText(Language.getNativeString(stock.getDescription() + " "));
        }
        // Swing removes a component from its current parent before adding it, so repeated setData
        // calls move these labels rather than duplicating them.
        this.upperPanel.add(lblSymbol, CC.xy(1, 1));
        this.upperPanel.add(lblDelayed, CC.xy(2, 1));
        this.upperPanel.add(lblLastTradesPrice, CC.xy(3, 1));
        this.upperPanel.add(lblPctChange, CC.xy(4, 1));
        this.lowerPanel.add(lblDescription);
        this.lowerPanel.add(lblChange);
        this.upperPanel.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        this.lowerPanel.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

        lblLastTradesPrice.setHorizontalAlignment(SwingConstants.CENTER);
        lblChange.setHorizontalAlignment(SwingConstants.TRAILING);
        lblPctChange.setHorizontalAlignment(SwingConstants.TRAILING);

        lblDescription.setForeground(foreGroundColor);
        lblLastTradesPrice.setForeground(foreGroundColor);
        lblChange.setForeground(foreGroundColor);
        lblPctChange.setForeground(foreGroundColor);

        lblLastTradesPrice.setFont(owner.indexPanelContext.getDefaultBoldFont());
        lblChange.setFont(owner.indexPanelContext.getDefaultBoldFont());
        lblPctChange.setFont(owner.indexPanelContext.getDefaultBoldFont());


        lblSymbol.setForeground(foreGroundColor);
        lblDescription.setPreferredSize(new Dimension(130, 16));

        // Symbols longer than 8 characters, for example a 9-character code, get a bold 8-point
        // font so they fit the first column.
        if (stock.getSymbol().length() > 8) {
            lblSymbol.setFont(new DFNFont(Theme.getSharedInstance().getDefaultFontName(), Font.BOLD, 8));
        } else {
            lblSymbol.setFont(owner.indexPanelContext.getDefaultBoldFont());
        }

        lblDescription.setFont(owner.indexPanelContext.getDefaultPlainFont());
        lblDelayed.setForeground(foreGroundColor);
        lblDelayed.setFont(owner.indexPanelContext.getDefaultBoldFont());

        // Removing all three first, then adding upper before lower, puts them in the first and
        // second rows in that order whatever was shown before. Removing a component that is not
        // present does nothing.
        this.remove(upperPanel);
        this.remove(lowerPanel);
        this.remove(defaultPanel);
        this.add(upperPanel);
        this.add(lowerPanel);

        applyColor();
        upperPanel.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        lowerPanel.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        // registerPanes ignores a pane it already holds, so calling setData again does not
        // register this pane twice.
        owner.symbolPanelUpdator.registerPanes(this);

    }

    /**
     * Rereads the stock from key on each call. With no key, only the description font is reset.
     * Prices, colours and images change only while the owner context reports the symbol panel as
     * selected.
     */
    public void updatePanel() {
        try {
            stock = (key == null) ? null : SymbolPanel.getStockObject(key);

            if (stock != null) {
                lblSymbol.setText(" " + stock.getSymbol() + " ");
                if (stock.isDelayed()) {
                    lblDelayed.setText(Language.getDelayedIndicator());
                } else {
                    lblDelayed.setText("");
                }
            }
            lblDescription.setFont(owner.indexPanelContext.getDefaultPlainFont());

            if (owner.indexPanelContext.isSymbolPanelSelected() && stock != null) {
                decimalFormat = SharedMethods.getDecimalformats(stock.getDecimalPlaces());
                // Double.NEGATIVE_INFINITY marks a missing value and is shown as " - ".
                if (stock.getDoubleValue("TRADE_PRICE") != Double.NEGATIVE_INFINITY) {
                    lblLastTradesPrice.setText(decimalFormat.format(stock.getDoubleValue("TRADE_PRICE")));
                } else {
                    lblLastTradesPrice.setText(" - ");
                }

                if (stock.getDoubleValue("CHANGE") != Double.NEGATIVE_INFINITY) {
                    lblChange.setText(" " + decimalFormat.format(stock.getDoubleValue("CHANGE")) + " ");
                } else {
                    lblChange.setText(" - ");
                }
                if (stock.getDoubleValue("PCT_CHANGE") != Double.NEGATIVE_INFINITY) {
                    lblPctChange.setText(" " + format.format(stock.getDoubleValue("PCT_CHANGE")) + "% ");
                } else {
                    lblPctChange.setText(" - ");
                }

                // LTR and RTL layouts use mirrored positive and negative images. A change of
                // exactly zero uses the same flat image in both.
                if (Language.isLTR()) {
                    if (stock.getDoubleValue("CHANGE") > 0) {
                        this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_positive.png").getImage());
                        lblChange.setForeground(Theme.getColor("COMMON_GREEN_COLOR"));
                        lblPctChange.setForeground(Theme.getColor("COMMON_GREEN_COLOR"));
                    } else if (stock.getDoubleValue("CHANGE") < 0) {
                        this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_negative.png").getImage());
                        lblChange.setForeground(Theme.getColor("COMMON_RED_COLOR"));
                        lblPctChange.setForeground(Theme.getColor("COMMON_RED_COLOR"));
                    } else {
                        this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_nochange.png").getImage());
                        lblChange.setForeground(Theme.getColor("foregroundColor"));
                        lblPctChange.setForeground(Theme.getColor("foregroundColor"));
                    }
                } else {
                    if (stock.getDoubleValue("CHANGE") > 0) {
                        this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_positive_rtl.png").getImage());
                        lblChange.setForeground(Theme.getColor("COMMON_GREEN_COLOR"));
                        lblPctChange.setForeground(Theme.getColor("COMMON_GREEN_COLOR"));
                    } else if (stock.getDoubleValue("CHANGE") < 0) {
                        this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_negative_rtl.png").getImage());
                        lblChange.setForeground(Theme.getColor("COMMON_RED_COLOR"));
                        lblPctChange.setForeground(Theme.getColor("COMMON_RED_COLOR"));
                    } else {
                        this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_nochange.png").getImage());
                        lblChange.setForeground(Theme.getColor("foregroundColor"));
                        lblPctChange.setForeground(Theme.getColor("foregroundColor"));
                    }
                }

                // Runs after the branch above, so the label colours left in place are
                // SymbolPanel's positive, negative or default colours; the branch's lasting effect
                // is the image.
                applyColor();
                lblChange.setHorizontalAlignment(SwingConstants.TRAILING);
                lblPctChange.setHorizontalAlignment(SwingConstants.TRAILING);
                if (stock.getDescription() != null) {
                    lblDescription.setText(Language.getNativeString(" " + stock.getDescription() + " "));
                }
                // updateUI on both rows makes the new texts and colours take effect.
                upperPanel.updateUI();
                lowerPanel.updateUI();

            }
        } catch (Exception ex) {
            DFNLogger.error(SymbolPanel.class, ex.getMessage(), ex);
        }
    }

    /**
     * Reverses setData: clears this location in the owner context, then puts the prompt panel back
     * in place of the two data rows.
     */
    final void setToDefaultView() {
        owner.indexPanelContext.setSelectedSymbols(location, null);
        owner.indexPanelContext.setSelectedInsSymbols(location, 0);
        this.remove(upperPanel);
        this.remove(lowerPanel);
        // addSymbol already lives in defaultPanel, so adding it again only re-inserts it at the
        // same cell.
        defaultPanel.add(addSymbol, new CellConstraints().xy(2, 1));
        this.add(defaultPanel);
        // key is cleared too, so the updater no longer reloads a stock and applyTheme restores
        // the neutral image.
        this.key = null;
        this.stock = null;
        this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_nochange.png").getImage());
        updateUI();
    }

    final Stock getStockObj() {
        return stock;
    }

    private void setStockObj(String key) {
        stock = SymbolPanel.store.get(key);
    }

    /**
     * Each setter stores its value and repaints so the change shows at once.
     */
    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    public void setStyle(int style) {
        this.style = style;
        repaint();
    }

    public void setPaint(Paint painter) {
        this.painter = painter;
        repaint();
    }

    /**
     * Out-of-range values are clamped: 1.4 becomes 1.0 and -0.2 becomes 0.0.
     */
    public void setImageAlignmentX(float alignmentX) {
        this.alignmentX =
                (alignmentX > 1.0f) ? 1.0f : (alignmentX < 0.0f) ? 0.0f
                        : alignmentX;
        repaint();
    }

    public void setImageAlignmentY(float alignmentY) {
        this.alignmentY =
                (alignmentY > 1.0f) ? 1.0f : (alignmentY < 0.0f) ? 0.0f
                        : alignmentY;
        repaint();
    }

    /**
     * Routes through the two-argument add so the transparency step also applies here.
     */
    public void add(JComponent comp) {
        add(comp, null);
    }

    /**
     * When an image is set, the pane asks for exactly the image's size and ignores what the layout
     * would prefer.
     */
    @Override
    public Dimension getPreferredSize() {
        if (image == null) {
            return super.getPreferredSize();
        } else {
            return new Dimension(image.getWidth(null), image.getHeight(null));
        }
    }

    public void add(JComponent comp, Object constraints) {
        if (isTransparentAdd) {
            makeComponentTransparent(comp);
        }

        super.add(comp, constraints);
    }

    public void setTransparentAdd(boolean isTransparentAdd) {
        this.isTransparentAdd = isTransparentAdd;
    }

    /**
     * A scroll pane also needs its viewport and viewed component made non-opaque, or they would
     * hide the background image.
     */
    private void makeComponentTransparent(JComponent comp) {
        comp.setOpaque(false);

        if (comp instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) comp;
            final JViewport viewport = scrollPane.getViewport();

            viewport.setOpaque(false);
            Component c = viewport.getView();

            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(false);
            }
        }
    }


    /**
     * Paint order is the base panel, then the optional painter fill over the whole area, then the
     * image on top.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (painter != null) {
            Dimension size = getSize();
            Graphics2D g2 = (Graphics2D) g;

            g2.setPaint(painter);
            g2.fill(new Rectangle(0, 0, size.width, size.height));
        }

        if (image == null) {
            return;
        }

        switch (style) {
            case SCALED:
                drawScaled(g);
                break;

            case TILED:
                drawTiled(g);
                break;

            case ACTUAL:
                drawActual(g);
                break;

            default:
                drawScaled(g);
        }
    }

    private void drawScaled(Graphics g) {
        Dimension dim = getSize();
        g.drawImage(image, 0, 0, dim.width, dim.height, null);
    }

    /**
     * Steps by the image size from the top-left corner. A 100x40 pane with a 30x20 image draws at
     * x 0, 30, 60, 90 and y 0, 20, which is 8 copies, with the last column clipped.
     */
    private void drawTiled(Graphics g) {
        Dimension dim = getSize();
        int width = image.getWidth(null);
        int height = image.getHeight(null);

        for (int x = 0; x < dim.width; x += width) {
            for (int y = 0; y < dim.height; y += height) {
                g.drawImage(image, x, y, null, null);
            }
        }
    }

    /**
     * Places the image inside the insets by the alignment fraction of the spare space. With 200
     * available, a 150-wide image and alignmentX 0.5, x is 25 plus the left inset. A larger image
     * gets a negative offset and is cropped evenly at both sides.
     */
    private void drawActual(Graphics g) {
        Dimension dim = getSize();
        Insets insets = getInsets();
        int availableWidth = dim.width - insets.left - insets.right;
        int availableHeight = dim.height - insets.top - insets.bottom;
        float x =
                (availableWidth - image.getWidth(null)) * alignmentX;
        float y =
                (availableHeight - image.getHeight(null)) * alignmentY;

        g.drawImage(image, (int) x + insets.left, (int) y + insets.top, this);
    }


    public SymbolSearchObject getSymbolSearchObject() {
        return searchObject;
    }

    public void setSymbolSearchObject(SymbolSearchObject searchObject) {
        this.searchObject = searchObject;
    }

    /**
     * Resets every label to the new theme foreground. The neutral image is restored only for an
     * unbound pane, because a bound pane gets its image from updatePanel.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            foreGroundColor = Theme.getColor("foregroundColor");
            lblDescription.setForeground(foreGroundColor);
            lblLastTradesPrice.setForeground(foreGroundColor);
            lblChange.setForeground(foreGroundColor);
            lblPctChange.setForeground(foreGroundColor);

            lblSymbol.setForeground(foreGroundColor);
            lblDelayed.setForeground(foreGroundColor);
            addSymbol.setForeground(foreGroundColor);
            if(key==null){
                this.setImage(Theme.getImageIcon("indexpanel/symbol_panel_nochange.png").getImage());
            } 
        } catch (Exception ex) {
            DFNLogger.error(SymbolPanel.class, "[applyTheme()]", ex);
        }

    }
}
