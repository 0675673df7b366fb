/*
 * A plugin window showing the theoretical open of one index of an exchange: a header with symbol,
 * change, percent change, theoretical open price and volume labels, a date picker and an index
 * chooser, above a chart. setStatus triggers the build in isSymbolSupported, which fills the index
 * box, takes the selected index as the current symbol, builds the header, picks the start date
 * from the stock's previous trade date and then creates the chart. Choosing another index or date
 * reloads the chart. The plugin registers with the update context when built and unregisters on
 * close.
 */
package com.fenmetor.theoreticalopen.index;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.theoreticalopen.SignedStockDataLabel;
import com.fenmetor.theoreticalopen.TheoreticalChartController;
import com.fenmetor.theoreticalopen.TheoreticalOpenPlugin;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TheoreticalIndexPlugin extends AbstractPlugin implements SymbolSearchEventListener {

    private StockDataLabel symbolLabel;
    private StockDataLabel topLabel;
    private StockDataLabel volumeLabel;
    private SignedStockDataLabel changeLabel;
    private SignedStockDataLabel pctChangeLabel;
    private JLabel topTitleLabel;
    private JLabel volumeTitleLabel;
    private JLabel dateTitleLabel;
    private DFNDateComboBox dateBox;
    String exchange = "TDWL";
    private SymbolSearchObject currentSymbol;

    TheoreticalChartController chart;
    private DFNComboBox indexBox;

    private Stock currentStock;
    /**
     * Parses PREV_TRADE_DATE values, which setInitialDate expects as digits from year through
     * second.
     */
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The order of steps matters: indexBox must exist before setDefaultIndex reads it and
     * buildHeader places it, setDefaultIndex sets currentStock for setInitialDate, and the date
     * must be set before buildChart reads it. While chart is still null, the symbol and date
     * listeners skip chart reloads.
     */
    private final void isSymbolSupported() {
            // Header row at natural height, a 5dlu gap, then the chart row, which takes the
            // remaining height.
            setLayout(
                    new FormLayout(
                            "fill:pref:grow",
                            "fill:pref, 5dlu, fill:pref:grow"
                    )
            );
            initIndexBox();
            setDefaultIndex();
            buildHeader();
            setInitialDate();
            buildChart();
            // closePlugin removes this same registration under the THREE_HUNDRED_ONE_MILLISECONDS
            // type.
            ComponentUpdateContext.getInstance()
                    .put(Constants.ThreadTypes.THREE_HUNDRED_ONE_MILLISECONDS,this);
    }

    /**
     * Needs a date in dateBox, so it runs after setInitialDate. The chart's width follows the
     * plugin width minus 100 at a height of 500, while the scroll pane's small preferred size lets
     * the growing form cell set the visible area.
     */
    private final void buildChart() {
        chart = new TheoreticalChartController();
        chart.setSso(currentSymbol);
        chart.initChart(dateBox.getDate());
        JPanel panel = new JPanel(new FormLayout(
                "5dlu, fill:pref:grow, 5dlu",
                "fill:pref:grow, 5dlu"
        ));
        chart.getChart().setPreferredSize(new Dimension(TheoreticalOpenPlugin.PLUGIN_WIDTH-100,500));
        JScrollPane scrollPane = new JScrollPane(chart.getChart());
        scrollPane.setPreferredSize(new Dimension(300,50));
        panel.add(scrollPane, CC.xy(2, 1));
        add(panel, CC.xy(1, 3));
    }

    @Override
    public Object[] getStatus(StatusInvokeType type) {
        return new Object[0];
    }

    /**
     * The box must hold at least one index, since the selection is cast and read.
     * fireSymbolChanged runs only for a found symbol, but currentSymbol takes the lookup result
     * either way, null included.
     */
    public void setDefaultIndex() {
        String key = (String)((KeyValue)indexBox.getSelectedItem()).getKey();
        String exchange = this.exchange;
        SymbolSearchObject searchObject = SharedMethods.getSymbolSearchObject(key,exchange,exchange,false);
        if(searchObject!= null){
            fireSymbolChanged(searchObject);
        }
        currentSymbol = searchObject;
    }

    /**
     * Returns an empty string when no symbol is set or reading the key fails; the failure is
     * logged.
     */
    @Override
    public String getSymbolKey() {
        String symbolKey = "";
        try {
            symbolKey = currentSymbol.getSymbolKey();
        } catch (Exception ex) {
            DFNLogger.error(TheoreticalIndexPlugin.class, "Exception in getSymbolKey()-", ex);
        }
        return symbolKey;
    }

    /**
     * Three sub-panels sit in one row, split by separator images: the symbol above change and
     * percent change, then the theoretical open price and volume with their titles, then the date
     * box and the index box created earlier.
     */
    private final void buildHeader() {
        JPanel tempPanel = new JPanel(new FormLayout(
                "5dlu,fill:pref,5dlu,fill:pref,5dlu:grow,5dlu",
                "fill:pref, 5dlu, fill:pref"
        ));
        // Spans columns 2 to 4 so the symbol covers both change labels beneath it.
        symbolLabel = createStockLabel("SYMBOL", 5, 3, 16, 11);
        changeLabel = createChangeLabel("CHANGE", 4, 3, 12);
        changeLabel.setUpImage(Theme.getImageIcon("common/green_up.png"));
        changeLabel.setDownImage(Theme.getImageIcon("common/red_down.png"));
        pctChangeLabel = createChangeLabel("PCT_CHANGE", 4, 3, 12);
        pctChangeLabel.setAppend("%");

        tempPanel.add(symbolLabel, CC.xyw(2,1,3));
        tempPanel.add(changeLabel, CC.xy(2,3));
        tempPanel.add(pctChangeLabel, CC.xy(4,3));

        JPanel tempPanel2 = new JPanel(new FormLayout(
                "5dlu,fill:pref,5dlu,fill:pref,15dlu:grow,5dlu",
                "fill:pref, 5dlu, fill:pref"
        ));
        topTitleLabel = new JLabel(Language.getString("TO_TOP"));
        volumeTitleLabel = new JLabel(Language.getString("TO_TOV"));
        topLabel = createStockLabel("TOP", 4, 3, 12, 11);
        volumeLabel = createStockLabel("THEORITICAL_OPEN_VOLUME", 3, 3, 12, 11);
        tempPanel2.add(topTitleLabel, CC.xy(2,1));
        tempPanel2.add(volumeTitleLabel, CC.xy(2,3));
        tempPanel2.add(topLabel, CC.xy(4,1));
        tempPanel2.add(volumeLabel, CC.xy(4,3));


        JPanel tempPanel3 = new JPanel(new FormLayout(
                "5dlu,fill:pref,10dlu,fill:pref,15dlu:grow,fill:pref,5dlu",
                "5dlu, fill:pref, 5dlu"
        ));

        dateTitleLabel = new JLabel(Language.getString("DATE"));
        dateBox = createDateBox();
        tempPanel3.add(dateTitleLabel, CC.xy(2,2));
        tempPanel3.add(dateBox, CC.xy(4,2));
        tempPanel3.add(indexBox,CC.xy(6,2));

        JPanel headerPanel = new JPanel();
        headerPanel.setOpaque(false);
        headerPanel.setLayout(new FormLayout("5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu:grow",
                "fill:pref")
        );
        headerPanel.add(tempPanel, CC.xy(2, 1));
        headerPanel.add(createSeparator(), CC.xywh(4, 1, 1, 1));
        headerPanel.add(tempPanel2, CC.xy(6, 1));

        headerPanel.add(createSeparator(), CC.xywh(8, 1, 1, 1));
        headerPanel.add(tempPanel3, CC.xy(10, 1));

        add(headerPanel, CC.xy(1, 1));
    }

    /**
     * Adds one entry per index of the exchange, keyed by index id and shown by description. The
     * listener is attached after the items are added, so filling the box fires no symbol change.
     * It does not check the event's state, so it runs for each item event the box reports.
     */
    private final void initIndexBox() {
        indexBox = new DFNComboBox();
        indexBox.setEditable(false);
        Exchange selectedExchange = ExchangeStore.getSharedInstance().getExchange(exchange);
        if(selectedExchange.getIndexes().size() >0){
            Set<String> indxKeys = selectedExchange.getIndexes().keySet();
            for(String key : indxKeys){
                KeyValue indexKv = new KeyValue(selectedExchange.getIndexes().get(key).getIndexId(),
                        selectedExchange.getIndexes().get(key).getDescription());
                indexBox.addItem(indexKv);
            }
        }
        indexBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                String key = (String) ((KeyValue)((DFNComboBox)itemEvent.getSource()).getSelectedItem()).getKey();
                String exchange = TheoreticalIndexPlugin.this.exchange;
                SymbolSearchObject searchObject = SharedMethods.getSymbolSearchObject(key,exchange,exchange,false);
                fireSymbolChanged(searchObject);
            }
        });

    }

    /**
     * The listener reloads chart data for the picked date and does nothing while chart is null, so
     * the setDate in setInitialDate leaves the chart alone. Load errors are logged and the picker
     * stays usable.
     */
    private final DFNDateComboBox createDateBox() {
        DFNDateComboBox dateComboBox = new DFNDateComboBox();
        dateComboBox.setShowTodayButton(false);
        dateComboBox.setShowNoneButton(false);
        dateComboBox.setShowOKButton(true);
        dateComboBox.setLocale(Locale.getDefault());
        dateComboBox.setPreferredSize(new Dimension(125, 22));
        dateComboBox.setEditable(false);
        dateComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                try {
                    if (chart != null) {
                        chart.setChartData(((DFNDateComboBox) itemEvent.getSource()).getDate());
                    }
                } catch (Exception ex) {
                    DFNLogger.error(TheoreticalIndexPlugin.class, "chart data binding ", ex);
                }
            }
        });
        return dateComboBox;
    }

    /**
     * Starts on the current stock's previous trade date when that field is present. A missing
     * stock or an empty field falls back to today, and so does a parse failure, which is also
     * logged.
     */
    private final void setInitialDate() {
        if (currentStock != null && !SharedMethods.isNullOrEmptyString(currentStock.getStringValue("PREV_TRADE_DATE"))) {
            try {
                Date date = timestampFormat.parse(currentStock.getStringValue("PREV_TRADE_DATE"));
                dateBox.setDate(date);
            } catch (Exception e) {
                DFNLogger.error(TheoreticalIndexPlugin.class, "Date format change ", e);
                dateBox.setDate(new Date());
            }
        } else dateBox.setDate(new Date());
    }

    private final JLabel createSeparator() {
        JLabel seperator = new JLabel();
        seperator.setIcon(Theme.getImageIcon("descriptionpages/seperator.png"));
        return seperator;
    }

    /**
     * type and source pass to the label unchanged; the font is the theme default at the given
     * size, in bold.
     */
    private final StockDataLabel createStockLabel(String field, int type, int source, int fontSize, int alignment) {
        StockDataLabel stockDataLabel = new StockDataLabel();
        stockDataLabel.setFieldName(field);
        stockDataLabel.setFieldType(type);
        stockDataLabel.setFieldSource(source);
        stockDataLabel.setFont(Theme.getSharedInstance().getDefaultFont(fontSize, Font.BOLD));
        stockDataLabel.setHorizontalAlignment(alignment);
        return stockDataLabel;
    }

    /**
     * Like createStockLabel, but trailing-aligned, with the theme's common green as the plus
     * colour and red as the minus colour.
     */
    private final SignedStockDataLabel createChangeLabel(String field, int type, int source, int fontSize) {
        SignedStockDataLabel signedStockDataLabel = new SignedStockDataLabel();
        signedStockDataLabel.setFieldName(field);
        signedStockDataLabel.setFieldType(type);
        signedStockDataLabel.setFieldSource(source);
        signedStockDataLabel.setFont(Theme.getSharedInstance().getDefaultFont(fontSize, Font.BOLD));
        signedStockDataLabel.setHorizontalAlignment(JLabel.TRAILING);
        signedStockDataLabel.setFgPlusColor(Theme.getColor("COMMON_GREEN_COLOR"));
        signedStockDataLabel.setFgMinusColor(Theme.getColor("COMMON_RED_COLOR"));
        return signedStockDataLabel;
    }

    /**
     * The copy shares this plugin's bean objects and gets the new id; its view is built later,
     * when setStatus runs.
     */
    @Override
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        TheoreticalIndexPlugin indexPlugin = new TheoreticalIndexPlugin();
        indexPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        indexPlugin.getPluginBean().setPluginID(id);
        DFNLogger.log(TheoreticalIndexPlugin.class, "TheoreticalIndexPlugin");
        return indexPlugin;
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * o[1] holds the plugin id as text. A null array or element skips it, and an array shorter
     * than two or a non-numeric id is caught and logged; the view is built afterwards in every
     * case.
     */
    @Override
    public void setStatus(Object[] o) {
        try {
            if (null != o && null != o[1]) {
                String ID = o[1].toString();
                setPluginId(Integer.parseInt(ID));
            }

        } catch (Exception ex) {
            DFNLogger.error(TheoreticalIndexPlugin.class, "[setStatus]", ex);
        }

        isSymbolSupported();
    }


    /**
     * Keeps currentSymbol and currentStock in step with the chosen symbol. Once the chart exists,
     * it rebinds the chart and reloads data for the date in the box. The argument must be
     * non-null, because its key is read.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        super.fireSymbolChanged(symbolSearchObject);
        currentSymbol = symbolSearchObject;
        currentStock = StockDataStore.getSharedInstance().get(currentSymbol.getSymbolKey());
        if (chart != null) {
            chart.setSso(symbolSearchObject);
            chart.setChartData(dateBox.getDate());
        }
    }

    /**
     * Unregisters from the same update type used in isSymbolSupported before the base close runs.
     */
    @Override
    public boolean closePlugin() {
        ComponentUpdateContext.getInstance().unregisterFromDataUpdater(Constants.ThreadTypes.THREE_HUNDRED_ONE_MILLISECONDS,this);
        return super.closePlugin();
    }
}
