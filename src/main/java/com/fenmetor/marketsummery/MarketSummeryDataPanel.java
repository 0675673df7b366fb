/*
 * Shows a market summary for one exchange: trade, volume and turnover labels, up, down and
 * unchanged counts with their percentages, and a pie chart of those three counts. setStatus builds
 * the UI first. It registers custom XML tags, renders the descriptor through swixml, which fills
 * the component fields, and attaches the chart. reload then selects an exchange and redraws, and
 * the one-second updater calls updateTable to redraw again. All drawing reads the shared
 * MarketSummeryDataStore under the exchange held in the exchange field, so that field must be set
 * before any redraw.
 */
package com.fenmetor.marketsummery;

import com.fenmetor.marketoverview.MarketOverview;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummery;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDateFormat;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.StockLabel;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.AbstractPieSegmentRenderer;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.render.SimplePieLabelRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;

import sun.awt.image.ToolkitImage;

/**
 * Acts as a plugin window, a periodically refreshed table, a theme listener and an event listener
 * at once, and most of its component fields are filled by swixml from ids in the XML descriptor
 * rather than by this class.
 */
public class MarketSummeryDataPanel extends AbstractPlugin implements UpdatableTable, Themeable, DfnEventListener {


    private JLabel volume;
    private JLabel turnOver;
    private JLabel trades;
    private JLabel ups;
    private JLabel downs;
    private JLabel noChange;
    private JLabel upsBox;
    private JLabel downsBox;
    private JLabel noChangeBox;

    private JLabel marketStatus;
    private JLabel marketName;
    private JLabel upsper;
    private JLabel downspers;
    private JLabel noChangeper;
    private static Color NEGATIVE_FOREGROUND = Theme.getColor("CHANGE_DOWN_FG_COLOR");;
    private static Color POSITIVE_FOREGROUND = Theme.getColor("CHANGE_UP_FG_COLOR");;
    private static Color DEFAULT_FOREGROUND = Theme.getColor("foregroundColor");

    //data fields
    private StockLabel upsValue;
    private StockLabel downsValue;
    private MarketSummeryDateFormatter marketDateValue;
    private MarketSummaryCashmap netCashPctChangeValue;
    private MarketSummaryCashNet netcash;
    /**
     * Holds the vertical separator picture as a BufferedImage so that resize can scale it.
     */
    private BufferedImage image;
    private StockLabel noTradesValue;
    private StockLabel marketTurnOverValue;
    private StockLabel marketVolumeValue;
    private StockLabel noChangeValue;


    private JPanel cashpanel;
    private JPanel gradient;
    private JPanel dataPanel1;
    private JPanel dataPanel2;
    private JPanel dataPanel3;
    private JPanel statusPanel;
    private JPanel tagPanel;
    private JLabel separator1;
    private JLabel perCashmap;
    private JLabel perCashNet;


    private JPanel mainPanel;

    private String exchange;

    private SwingEngine swingEngine;
    /**
     * Must be a MarketOverview, because renameExchange and createFrame cast it to read the
     * selected exchange.
     */
    AbstractPlugin parent;
    /**
     * Loaded as a classpath resource through this class's class loader in createFrame.
     */
    private static String DESCRIPTOR_FULL = "xml/marketSummery_xml/MarketSummery.xml";
    private DfnDateFormat dateFormat;
    private ChartStyle redStyle;
    private ChartStyle greenStyle;
    private ChartStyle blueStyle;
    private ChartCategory<String> red;
    private ChartCategory<String> green;
    private ChartCategory<String> blue;
    private Chart pieChart;
    private DefaultPieSegmentRenderer defaultPieSegmentRenderer;
    private DefaultChartModel pieChartModel;
    private JPanel chatPanel;
    private JPanel chartPanel;
    /**
     * Each highlight is attached both to a category and to the point plotted for it, and
     * useColorHighlights maps it to a colour; that mapping is what colours each pie segment.
     */
    Highlight redHighlight;
    Highlight greenHighlight;
    Highlight blueHighlight;
    private AbstractPieSegmentRenderer segmentRenderer;
    private SimplePieLabelRenderer labelRenderer;
    /**
     * Created in the constructor so that it exists before getChatContainPanel hands it to the
     * label renderer; drawChart gives it the current total on each redraw.
     */
    private MSPointLabeler pointLabeler;
    private boolean isActive = true;
    private DfnDecimalFormat formater;
    /**
     * Looked up once when the class loads and shared by every panel instance; drawChart reads each
     * exchange's summary from it.
     */
    public static MarketSummeryDataStore marketSummeryDataStore = (MarketSummeryDataStore) DataStoreContext.get(5);

    /**
     * Only the labeler and the number format are prepared here, because the components are built
     * later by setStatus.
     */
    public MarketSummeryDataPanel() {
        pointLabeler = new MSPointLabeler();
        formater =  SharedMethods.getDecimalFormatNoCommaNoSpace(2);
    }

    public void init() {
        DFNLogger.log(MarketSummeryDataPanel.class, "MarketSummeryDataPanel Called");
    }

    public int getComponentWidth() {
        return 500;
    }

    public int getComponentHeight() {
        return 400;
    }

    public ActionListener getActionListner() {
        return new MarketSummeryAction();
    }

    public void setParent(AbstractPlugin parent) {
        this.parent = parent;
    }

    /**
     * The copy receives the bean objects returned by this panel's getters, then its plugin bean
     * gets the new window id; it has no components until setStatus runs on it.
     */
    public AbstractPlugin createFreshCopy(String newWindowID, String windowTypeID) {
        MarketSummeryDataPanel marketSummeryDataPanel = new MarketSummeryDataPanel();
        marketSummeryDataPanel.setBeans(getPluginBean(), getConfigBean());
        marketSummeryDataPanel.getPluginBean().setPluginID(newWindowID);
        DFNLogger.log(MarketSummeryDataPanel.class, "MarketSummeryDataPanel Loding");
        return marketSummeryDataPanel;
    }

    public void changeSymbolKey(String key) {
        super.changeExchangeKey(key);
    }

    /**
     * args[0] must hold the exchange key; with no arguments the index error falls into the catch
     * and is only logged, leaving the panel unchanged.
     */
    public void reload(Object... args) {
        try {
            String exchg = args[0].toString();
            // An exchange that this window type does not support hides the panel instead of
            // redrawing it.
            if (SharedMethods.isValidWindowTypeForExchange(exchg, getWindowTypeID())) {
                setVisible(true);
                // The field is set before the chart redraw because drawChart looks the summary up
                // by this field, not by the argument.
                setExchange(exchg);
                changeSymbolKey(getExchange());
                // refresh the chart for the new exchange
                changePIChat(getExchange());
                // The title comes from the parent's selected exchange, not from exchg, so the two
                // agree only if the parent has already switched.
                renameExchange();
                netCashPctChangeValue.setExchangeStatic(exchg);
                netcash.setExchangeStatic(exchg);
                // Rebuilt on every reload so that it picks up the date-time pattern current at
                // that moment.
                dateFormat = new DfnDateFormat(SharedMethods.getDateTimeFormat());
            } else {
                setVisible(false);
            }
        } catch (Exception e) {

            DFNLogger.error(MarketSummeryDataPanel.class, "", e);

        }
    }

    /**
     * Builds the whole UI. The tags must be registered before createFrame renders the descriptor,
     * because the descriptor refers to these tag names.
     */
    public void setStatus(Object[] statusObjects) {
        Theme.getSharedInstance().registerComponent(this);
        this.setLayout(new BorderLayout());
        // Passing this as the client lets swixml assign rendered components to the fields whose
        // names match their ids.
        swingEngine = new SwingEngine(this);
        swingEngine.getTaglib().registerTag("StockDataLabel", StockDataLabel.class);
        swingEngine.getTaglib().registerTag("MarketSummeryDateFormatter", MarketSummeryDateFormatter.class);
        swingEngine.getTaglib().registerTag("MarketSummeryMarketStatusFormatter", MarketSummeryMarketStatusFormatter.class);
        swingEngine.getTaglib().registerTag("GradientPanel", GradientPanel.class);
        swingEngine.getTaglib().registerTag("MarketSummaryCashmap", MarketSummaryCashmap.class);
        swingEngine.getTaglib().registerTag("MarketSummaryCashNet", MarketSummaryCashNet.class);
        swingEngine.getTaglib().registerTag("ExchangeDataLabel", StockLabel.class);

        createFrame(DESCRIPTOR_FULL);
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

        // Subscribes to exchange-added events, which are delivered to eventOccurred.
        DfnEventManager.add(this , DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {
        return null;
    }

    /**
     * Re-reads every colour from Theme, so a theme switch recolours the labels, the segment
     * outlines and the three legend boxes. Any exception while painting the boxes is caught and
     * ignored.
     */
    public void applyTheme() {

        SwingUtilities.updateComponentTreeUI(this);
        labelRenderer.setForeground(Theme.getColor("foregroundColor"));
        segmentRenderer.setOutlineColor(Theme.getColor("backgroundColor"));


        if (labelRenderer != null) {
            labelRenderer.setForeground(Theme.getColor("foregroundColor"));
        }
        try{
        upsBox.setOpaque(true);
        upsBox.setBackground(Theme.getColor("CHANGE_UP_FG_COLOR"));
        upsBox.repaint();

        downsBox.setOpaque(true);
        downsBox.setBackground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
        downsBox.repaint();


        noChangeBox.setOpaque(true);
        noChangeBox.setBackground(Theme.getColor("BLUE_FONT_COLOR"));
        noChangeBox.repaint();
        }catch(Exception e){

        }
    }




    public void setActiveOnRoot(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActiveOnRoot() {
        return isActive;
    }

    public void eventOccurred(DfnEvent event, Object object) {
    }

    /**
     * Turns the action command into the exchange's short description through the parent and runs
     * reload later on the Swing event thread, so the components are changed only on that thread.
     */
    class MarketSummeryAction implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            final String s = parent.getExchangeShortDescription(actionEvent.getActionCommand());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    reload(s);

                }
            });

        }
    }


    public void exitThread() {
    }

    public void cleanUpData() {
    }

    /**
     * Called by the one-second updater registered in createFrame; it rebuilds the points from the
     * store without restarting the animation, unlike changePIChat.
     */
    @Override
    public void updateTable() {
        drawChart();
        pieChart.update();
    }

    /**
     * Replaces the exchange key shown by createFrame with the exchange's long description, in a
     * bold 14-point font; an exchange not found in ExchangeStore throws, and reload's catch logs
     * it.
     */
    private void renameExchange() {
        DFNFont font = new DFNFont(Font.BOLD, 14);
        marketName.setFont(font);

        String selectedExchange = ((MarketOverview) parent).getSelectedExchange();
        String str = ExchangeStore.getSharedInstance().getExchange(selectedExchange).getLongDescription();
        marketName.setText(str);
    }

    /**
     * Stretches the image to exactly newW by newH without keeping its aspect ratio, drawing into a
     * premultiplied ARGB image; for example, the separator becomes 2 pixels wide and 350 pixels
     * high.
     */
    public static BufferedImage resize(BufferedImage img, int newW, int newH) {
        BufferedImage dimg = new BufferedImage(newW, newH, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = dimg.createGraphics();
        g.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
        g.drawImage(img, 0, 0, newW, newH, null);
        g.dispose();
        return dimg;
    }



    /**
     * After render returns, the fields named in the descriptor are filled. If an id is missing,
     * its field stays null, the first use throws, and the rest of the setup, including adding
     * mainPanel and registering for updates, is skipped and only logged.
     */
    private void createFrame(String descriptor) {
        try {
            Class cls = this.getClass();
            ClassLoader cl = cls.getClassLoader();

            swingEngine.render(cl.getResource(descriptor));
            dataPanel1.setOpaque(false);
            dataPanel2.setOpaque(false);
            dataPanel3.setOpaque(false);
            statusPanel.setOpaque(false);
            tagPanel.setOpaque(false);
            cashpanel.setOpaque(false);
            perCashNet.setText(Language.getString("PERCASHMAP_NET"));
            perCashmap.setText(Language.getString("PERCASHMAP_MAP"));
            volume.setText(Language.getString("MARKET_SUMMERY_VOLUME"));
            turnOver.setText(Language.getString("MARKET_SUMMERY_TURNOVER"));
            trades.setText(Language.getString("MARKET_SUMMERY_TRADES"));
            ups.setText(Language.getString("MARKET_SUMMERY_UPS"));
            downs.setText(Language.getString("MARKET_SUMMERY_DOWNS"));
            noChange.setText(Language.getString("MARKET_SUMMERY_NOCHANGE"));

            // Shows the raw selected exchange key until renameExchange puts in the long
            // description.
            marketName.setText(((MarketOverview) parent).getSelectedExchange());
            noTradesValue.setHorizontalAlignment(SwingConstants.TRAILING);
            marketTurnOverValue.setHorizontalAlignment(SwingConstants.TRAILING);
            marketVolumeValue.setHorizontalAlignment(SwingConstants.TRAILING);
            noChangeValue.setHorizontalAlignment(SwingConstants.TRAILING);
            upsValue.setHorizontalAlignment(SwingConstants.TRAILING);
            downsValue.setHorizontalAlignment(SwingConstants.TRAILING);
            netcash.setHorizontalAlignment(SwingConstants.TRAILING);
            marketDateValue.setHorizontalAlignment(SwingConstants.TRAILING);
            DFNFont font = new DFNFont(Font.BOLD, 11);
            noTradesValue.setFont(font);
            marketTurnOverValue.setFont(font);
            marketVolumeValue.setFont(font);
            netcash.setFont(font);
            noChangeValue.setFont(font);
            upsValue.setFont(font);
            downsValue.setFont(font);



            // The 10-by-10 legend boxes use the same theme keys as the down, up and unchanged
            // chart styles, so their colours match the pie segments.
            upsBox.setPreferredSize(new Dimension(10, 10));
            upsBox.setOpaque(true);
            upsBox.setBackground(Theme.getColor("CHANGE_UP_FG_COLOR"));

            downsBox.setPreferredSize(new Dimension(10, 10));
            downsBox.setOpaque(true);
            downsBox.setBackground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));

            noChangeBox.setPreferredSize(new Dimension(10, 10));
            noChangeBox.setOpaque(true);
            noChangeBox.setBackground(Theme.getColor("BLUE_FONT_COLOR"));

            // The icon's image may be a plain AWT image, so it is converted to a BufferedImage for
            // resize; any other image type fails the cast and ends in the catch.
            ImageIcon icon = Theme.getImageIcon("descriptionpages/VerticalSeperator.png");

            if (icon.getImage() instanceof BufferedImage) {
                image = (BufferedImage) icon.getImage();
            } else {
                ToolkitImage tk = (ToolkitImage) icon.getImage();
                image = tk.getBufferedImage();
            }
            ImageIcon icon1 = new ImageIcon(resize(image, 2, 350));
            separator1.setIcon(icon1);
            chatPanel.setOpaque(false);
            chartPanel.setOpaque(false);
            chartPanel.add(getChatContainPanel(), BorderLayout.CENTER);

            // mainPanel comes from the descriptor and is added to this panel only after all its
            // children are configured.
            this.add(mainPanel, BorderLayout.CENTER);
            Theme.getSharedInstance().registerComponent(this);
            // From here on the updater calls updateTable, so the chart must already exist, which
            // the line above ensures.
            super.addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, this);
        } catch (Exception e) {
            DFNLogger.error(MarketSummeryDataPanel.class, "createFrame", e);
        }
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbolKey() {
        return getExchange();
    }

    /**
     * Removes the theme registration added in setStatus and createFrame before the base class
     * closes the plugin.
     */
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();

    }

    /**
     * Builds the pie chart and its holder panel, and stores the chart, model, categories,
     * highlights and renderers in fields for drawChart and applyTheme. It must run before any
     * redraw, because drawChart adds points to pieChartModel.
     */
    public JPanel getChatContainPanel() {

        JPanel holderPanel = new JPanel(new FormLayout("fill:pref", "fill:pref"));
        CellConstraints cc = new CellConstraints();
        holderPanel.setOpaque(false);

        redHighlight = new Highlight("Down");
        greenHighlight = new Highlight("Up");
        blueHighlight = new Highlight("No Change");

        red = new ChartCategory<String>("Down", redHighlight);
        green = new ChartCategory<String>("Up", greenHighlight);
        blue = new ChartCategory<String>("No Change", blueHighlight);
        CategoryRange categoryRange = new CategoryRange();
        // Sets the category order to Down, Up, No Change, the same order in which drawChart adds
        // the points.
        categoryRange.add(red).add(green).add(blue);
        redStyle = new ChartStyle(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
        greenStyle = new ChartStyle(Theme.getColor("CHANGE_UP_FG_COLOR"));
        blueStyle = new ChartStyle(Theme.getColor("BLUE_FONT_COLOR"));
        CategoryAxis xAxis = new CategoryAxis(categoryRange);
        Axis yAxis = new Axis(new NumericRange(0, 40));
        ChartStyle defaultStyle = new ChartStyle();
        defaultStyle.setBarsVisible(true);
        defaultStyle.setLinesVisible(false);
        pieChartModel = new DefaultChartModel();
        // The chart is created at 150 by 150 but then given a preferred size of 125 by 125, and
        // the single-cell form layout uses the preferred size.
        pieChart = new Chart(new Dimension(150, 150));
        defaultPieSegmentRenderer = new DefaultPieSegmentRenderer();
        pieChart.setOpaque(false);
        holderPanel.add(pieChart, cc.xy(1, 1));
        pieChart.setPreferredSize(new Dimension(125, 125));
        pieChart.addModel(pieChartModel);
        pieChart.setChartType(ChartType.PIE);
        pieChart.setStyle(pieChartModel, defaultStyle);
        pieChart.setSelectionShowsOutline(false);
        defaultPieSegmentRenderer.setAlwaysShowOutlines(false);
        // Reads the outline flag from the chart's current renderer so that the replacement
        // renderer keeps the same setting.
        AbstractPieSegmentRenderer abstractPieSegmentRenderer = (AbstractPieSegmentRenderer) pieChart.getPieSegmentRenderer();
        labelRenderer = new SimplePieLabelRenderer();
        labelRenderer.setBackground(null);
        labelRenderer.setForeground(Theme.getColor("foregroundColor"));
        labelRenderer.setRadiusProportion(2.0);
        labelRenderer.setOutlineColor(null);
        labelRenderer.setLabelFont(new DFNFont(Font.BOLD, 0));
        // The labeler supplies each segment's label text, using the total that drawChart sets
        // before adding points.
        labelRenderer.setPointLabeler(pointLabeler);

        segmentRenderer = new DefaultPieSegmentRenderer();
        segmentRenderer.setPieLabelRenderer(labelRenderer);
        segmentRenderer.setOutlineWidth(3);
        segmentRenderer.setAlwaysShowOutlines(abstractPieSegmentRenderer.isAlwaysShowOutlines());

        pieChart.setPieSegmentRenderer(segmentRenderer);
        useColorHighlights(pieChart);
        pieChart.startAnimation();
        pieChart.update();
        return holderPanel;
    }

    /**
     * Must run after the categories and styles are created, since it reads the highlights from the
     * categories; withBars is used because the default style draws bars, not lines.
     */
    private void useColorHighlights(Chart chart) {
        (chart).setHighlightStyle(red.getHighlight(), new ChartStyle(redStyle).withBars());
        (chart).setHighlightStyle(green.getHighlight(), new ChartStyle(greenStyle).withBars());
        (chart).setHighlightStyle(blue.getHighlight(), new ChartStyle(blueStyle).withBars());
    }

    /**
     * Uses the exchange field rather than exchKey, then restarts the animation so the new
     * exchange's pie animates in.
     */
    public void changePIChat(String exchKey) {
        drawChart();
        pieChart.startAnimation();
        pieChart.update();
    }

    /**
     * Clears the points first, so a missing summary leaves the pie empty while the percentage
     * labels keep their last text. When all three counts are zero the labels are cleared as well.
     * Otherwise the pie gets three points. For example, downs 30, ups 60 and unchanged 10 give a
     * total of 100, with segments of 30, 60 and 10 and labels built from 30%, 60% and 10%.
     */
    public void drawChart() {
        try {
            MarketSummery mSm = marketSummeryDataStore.get(exchange);
            pieChartModel.clearPoints();
            if (mSm != null) {
                // With no counts at all, the percentages would have a zero total, so the labels
                // are blanked and no points are added.
                if ((mSm.getIntValue("NO_DOWNS") == 0) &&
                        (mSm.getIntValue("NO_UPS") == 0) &&
                        (mSm.getIntValue("NO_CHANGE") == 0)) {
                    downspers.setText("");
                    upsper.setText("");
                    noChangeper.setText("");

                } else {
                    // The total is set before the points are added, so the labeler can show each
                    // segment relative to the whole.
                    pointLabeler.setTotal(mSm.getIntValue("NO_DOWNS") + mSm.getIntValue("NO_UPS") + mSm.getIntValue("NO_CHANGE"));

                    pieChartModel.addPoint(new ChartPoint(red, new RealPosition(mSm.getIntValue("NO_DOWNS")), redHighlight));
                    pieChartModel.addPoint(new ChartPoint(green, new RealPosition(mSm.getIntValue("NO_UPS")), greenHighlight));
                    pieChartModel.addPoint(new ChartPoint(blue, new RealPosition(mSm.getIntValue("NO_CHANGE")), blueHighlight));
                    int total = mSm.getIntValue("NO_DOWNS") + mSm.getIntValue("NO_UPS") + mSm.getIntValue("NO_CHANGE");

                    DFNFont font = new DFNFont(Font.BOLD, 11);
                    downspers.setFont(font);
                    upsper.setFont(font);
                    noChangeper.setFont(font);


                    // The total is passed as first and each count as next, so each label is that
                    // count's share of the sum of all three.
                    downspers.setText(calculator(total, mSm.getIntValue("NO_DOWNS")));
                    upsper.setText(calculator(total, mSm.getIntValue("NO_UPS")));
                    noChangeper.setText(calculator(total, mSm.getIntValue("NO_CHANGE")));
                }
            }

        } catch (Exception e) {
            DFNLogger.error(MarketSummeryDataPanel.class, "error in drawing graph-", e);
        }
    }

    /**
     * Returns next as a percentage of first, wrapped in brackets, or an empty string when first is
     * zero or negative. Shares below 10 get an extra leading space, so that labels of different
     * widths line up. For example, first 200 and next 15 give 7.5, which takes the padded branch,
     * while next 50 gives 25 and a single space.
     */
    public String calculator(double first, double next) {
        if (first > 0.0) {
            double percentage = next / (first) * 100;
            if (percentage >= 10) {
                return "(" + formater.format(percentage) + "% )";
            } else {
                return "(  " + formater.format(percentage) + "% )";
            }
        } else {
            return ("");
        }
    }

}
