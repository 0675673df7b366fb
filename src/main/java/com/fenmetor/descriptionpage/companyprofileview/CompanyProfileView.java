/*
 * Shows a company profile for one selected symbol in a scrollable Swing panel: a basic-info grid
 * with index membership on the left, and contact details, management and subsidiaries tables on
 * the right. setStatus builds the UI once. Then each changeSymbol, whether called directly,
 * through a symbol key or with saved parameters, clears the view on the Swing event thread and
 * starts a background thread that requests profile, stock, classification, management, free-float,
 * index and subsidiary data. Every update is applied on the event thread and dropped unless its
 * symbol still equals the volatile loadingSymbol, so only the latest selection is shown. A load
 * into the shared VASDataContext store and the reading of its records are done under one lock on
 * that class. fieldLabels holds the label for each BasicInfoType, and the formatting steps read
 * other entries from it, such as the currency texts appended to capital values.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.vas.VASDataContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.JideTable;
import com.jidesoft.list.DefaultPreviewImageIcon;
import com.jidesoft.list.ImagePreviewList;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import java.util.Base64;

/**
 * Extends AbstractPlugin, so the host drives it through setStatus, changeSymbol, applyTheme and
 * closePlugin. It implements Themeable for theme updates and DfnEventListener so it can be
 * registered for events, though eventOccurred does nothing.
 */
@SuppressWarnings("serial")
public class CompanyProfileView extends AbstractPlugin implements Themeable, DfnEventListener {

    /**
     * Key of the symbol whose data should be shown, in "exchange~symbol" form. loadSymbol writes
     * it on the calling thread before starting the loader, and each event-thread callback compares
     * its own symbol against it. Being volatile, a newer write is seen by those checks, so the
     * results of an older load are dropped.
     */
    private volatile String loadingSymbol;
    private JPanel contentPanel;
    private JPanel basicInfoPanel;
    private JPanel sidePanel;
    private JPanel companyDetailsPanel;
    private JPanel indicesPanel;
    private JPanel investmentsPanel;
    private JPanel subsidiariesPanel;

    /**
     * Package-private, like the three models below; createTable removes each table's header and
     * turns off all selection.
     */
    JideTable indicesTable;
    JideTable managementTable;
    JideTable subsidiariesTable;

    IndicesMembershipTableModel indicesModel;
    CompanyProfileTableModel managementModel;
    InvestmentTableModel subsidiariesModel;

    /**
     * Field-name labels in the order createFieldLabel was called; applyRowColors pairs each one
     * with the valueLabels entry at the same index.
     */
    private List<JLabel> headerLabels;
    /**
     * Value labels in creation order, including the six company-detail labels, which have no
     * field-name label.
     */
    private List<JLabel> valueLabels;

    private JLabel basicInfoHeader;
    private JLabel managementHeader;
    private JLabel indicesHeader;
    private JLabel investmentsHeader;

    /**
     * Market cap value label; changeSymbol binds it to a symbol key, and loadBasicInfo does not
     * fill it.
     */
    private StockDataLabel marketCapLabel;

    /**
     * Supplies free-float and index-membership data; its methods are called on the loader thread.
     */
    private CompanyProfileProcessor infoProvider;

    /**
     * Label for each BasicInfoType. createValueLabel puts the visible labels here, and
     * loadBasicInfo adds unattached labels for types without one, such as the currency fields, so
     * formatFieldValues can read their text.
     */
    private HashMap<BasicInfoType, JLabel> fieldLabels;

    /**
     * longFormat is used for TOTAL_STOCKS, doubleLongFormat for other Double values and for paid
     * capital, and preciseFormat for PAR_VALUE.
     */
    private DfnDecimalFormat longFormat;
    private DfnDecimalFormat doubleLongFormat;
    private DfnDecimalFormat preciseFormat;
    
    private JPanel logoPanel;
	protected ImagePreviewList logoPreviewList;

    /**
     * One-time setup called from setStatus. fieldLabels must exist before buildLayout, because
     * createValueLabel fills it. buildLayout must run before createTables and
     * buildCompanyDetailsPanel, which add into the panels it creates. The last call registers this
     * view with ComponentUpdateContext under the THREE_HUNDRED_MILLISECONDS thread type.
     */
    private void isSymbolSupported() {
        fieldLabels = new HashMap<>();
        longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
        doubleLongFormat = new DfnDecimalFormat(SharedMethods.getDoubleLongFormat());
        // Three decimals with grouping and at least one integer digit: 10 gives "10.000", 1234.5
        // gives "1,234.500" and 0.5 gives "0.500".
        preciseFormat = new DfnDecimalFormat("###,###,##0.000");

        infoProvider = new CompanyProfileProcessor();

        buildLayout();
        createTables();
        buildCompanyDetailsPanel();

        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
    }

    /**
     * Creates every panel and label field, then lays out the left basic-info grid and the right
     * side column inside contentPanel, which is wrapped in a scroll pane that fills the view.
     */
    private void buildLayout() {
        contentPanel = new JPanel();
        basicInfoPanel = new JPanel();
        sidePanel = new JPanel();
        companyDetailsPanel = new JPanel();
        indicesPanel = new JPanel();
        investmentsPanel = new JPanel();
        subsidiariesPanel = new JPanel();
        logoPanel = new JPanel();

        headerLabels = new ArrayList<>();
        valueLabels = new ArrayList<>();

        basicInfoHeader = new JLabel();
        managementHeader = new JLabel();
        indicesHeader = new JLabel();
        investmentsHeader = new JLabel();
        marketCapLabel = new StockDataLabel();

        // A single cell at 100% width and height, so the scroll pane added at the end fills the
        // plugin.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));

        // Column 2 holds the basic-info panel and column 4 the side panel, both growing, with a
        // 5dlu gap between them.
        contentPanel.setLayout(new FormLayout("2dlu," +
                "fill:pref:grow," +
                "5dlu," +
                "fill:pref:grow," +
                "2dlu",
                "fill:pref:grow"));

        // Field names go in column 2 and values in column 4, with column 3 as a growing gap. Rows
        // alternate between a content row, at even numbers 2 to 32, and a 2dlu spacer. Row 3 has
        // zero height, and row 4 is fixed at 110 for the wrapping activity text.
        basicInfoPanel.setLayout(new FormLayout("2dlu," +
                "fill:pref," +
                "20dlu:grow," +
                "fill:pref:grow," +
                "2dlu:grow",
                "2dlu," +
                        "fill:pref," +
                        "0," +
                        "fill:110," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu:grow"));

        styleHeaderLabel(basicInfoHeader, Language.getString("CP_BASIC_INFO"));
        basicInfoPanel.add(basicInfoHeader, CC.xyw(2, 2, 4));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.COMPANY_ACTIVITY), CC.xy(2, 4));
        // Spans columns 4 to 5 and rows 4 to 6, so the wrapped activity text has the fixed-height
        // row 4 to grow into.
        basicInfoPanel.add(createValueLabel(BasicInfoType.COMPANY_ACTIVITY), CC.xywh(4, 4, 2, 3));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.INDUSTRY_GROUP), CC.xy(2, 6));
        basicInfoPanel.add(createValueLabel(BasicInfoType.INDUSTRY_GROUP), CC.xy(4, 6));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.SUB_INDUSTRY), CC.xy(2, 8));
        basicInfoPanel.add(createValueLabel(BasicInfoType.SUB_INDUSTRY), CC.xy(4, 8));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.ISIN), CC.xy(2, 10));
        basicInfoPanel.add(createValueLabel(BasicInfoType.ISIN), CC.xy(4, 10));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.CONTACT_PERSON), CC.xy(2, 12));
        basicInfoPanel.add(createValueLabel(BasicInfoType.CONTACT_PERSON), CC.xy(4, 12));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.ESTABLISHMENT_DATE), CC.xy(2, 14));
        basicInfoPanel.add(createValueLabel(BasicInfoType.ESTABLISHMENT_DATE), CC.xy(4, 14));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.LISTING_DATE), CC.xy(2, 16));
        basicInfoPanel.add(createValueLabel(BasicInfoType.LISTING_DATE), CC.xy(4, 16));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.TOTAL_STOCKS), CC.xy(2, 18));
        basicInfoPanel.add(createValueLabel(BasicInfoType.TOTAL_STOCKS), CC.xy(4, 18));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.FREE_FLOAT_SHARES), CC.xy(2, 20));
        basicInfoPanel.add(createValueLabel(BasicInfoType.FREE_FLOAT_SHARES), CC.xy(4, 20));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.PAR_VALUE), CC.xy(2, 22));
        basicInfoPanel.add(createValueLabel(BasicInfoType.PAR_VALUE), CC.xy(4, 22));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.PAID_CAPITAL), CC.xy(2, 24));
        basicInfoPanel.add(createValueLabel(BasicInfoType.PAID_CAPITAL), CC.xy(4, 24));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.MARKET_CAPITAL), CC.xy(2, 26));
        // Uses the StockDataLabel from setupMarketCapLabel rather than a createValueLabel label,
        // so it has no fieldLabels entry and clearData does not empty it.
        basicInfoPanel.add(setupMarketCapLabel(), CC.xy(4, 26));

        basicInfoPanel.add(createFieldLabel(BasicInfoType.AUTHORIZED_CAPITAL), CC.xy(2, 28));
        basicInfoPanel.add(createValueLabel(BasicInfoType.AUTHORIZED_CAPITAL), CC.xy(4, 28));

        styleHeaderLabel(indicesHeader, Language.getString("CP_INDICES_MEMBERSHIP"));
        // A height of 1 gives the same cell span as xyw(2, 30, 4).
        basicInfoPanel.add(indicesHeader, CC.xywh(2, 30, 4, 1));

        indicesPanel.setLayout(new BorderLayout());
        // createTables and loadIndicesMembership place the indices table, or a "not available"
        // label, at this panel's CENTER.
        basicInfoPanel.add(indicesPanel, CC.xywh(2, 32, 4, 1));

        // A single content column with content rows 2, 4, 6, 8 and 10 between spacers; the last
        // spacer grows to take spare height.
        sidePanel.setLayout(new FormLayout("2dlu," +
                "fill:pref:grow," +
                "2dlu",
                "2dlu," +
                        "fill:pref," +
                        "5dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu:grow"));

        styleHeaderLabel(managementHeader, Language.getString("CP_MANAGEMENT"));
        // Row 4 heads investmentsPanel at row 6, which createTables fills with the management
        // table.
        sidePanel.add(managementHeader, CC.xyw(2, 4, 2));

        styleHeaderLabel(investmentsHeader, Language.getString("CP_INVESTMENTS"));
        // Row 8 heads subsidiariesPanel at row 10, which holds the subsidiaries table.
        sidePanel.add(investmentsHeader, CC.xyw(2, 8, 2));

        // buildCompanyDetailsPanel replaces this BorderLayout with a FormLayout.
        companyDetailsPanel.setLayout(new BorderLayout());
        sidePanel.add(companyDetailsPanel, CC.xy(2, 2));

        investmentsPanel.setLayout(new BorderLayout());
        sidePanel.add(investmentsPanel, CC.xy(2, 6));

        subsidiariesPanel.setLayout(new BorderLayout());
        sidePanel.add(subsidiariesPanel, CC.xy(2, 10));

        contentPanel.add(basicInfoPanel, CC.xy(2, 1));
        contentPanel.add(sidePanel, CC.xy(4, 1));

        JScrollPane scrollPane = new PanelScrollPane(contentPanel);
        // Each scroll-arrow click or wheel unit moves the view by 20 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        add(scrollPane);
    }

    /**
     * Sets the label's field name, type and source, then appends the suffix once to whatever text
     * the label holds at build time.
     */
    private StockDataLabel setupMarketCapLabel() {
        marketCapLabel.setFieldName("MARKETCAP_MILLION");
        marketCapLabel.setFieldType(2);
        marketCapLabel.setFieldSource(3);
        marketCapLabel.setText(marketCapLabel.getText().concat(" SAR"));

        return marketCapLabel;
    }

    /**
     * Replaces the BorderLayout set in buildLayout with a single column. The six contact value
     * labels go in rows 2 to 12 between 2dlu spacers and have no field-name labels.
     */
    private void buildCompanyDetailsPanel() {
        companyDetailsPanel.setLayout(new FormLayout("fill:pref:grow",
                "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu," +
                        "fill:pref," +
                        "2dlu"));

        companyDetailsPanel.add(createValueLabel(BasicInfoType.COMPANY_NAME), CC.xy(1, 2));
        companyDetailsPanel.add(createValueLabel(BasicInfoType.COMPANY_ADDRESS), CC.xy(1, 4));
        companyDetailsPanel.add(createValueLabel(BasicInfoType.COMPANY_PHONE), CC.xy(1, 6));
        companyDetailsPanel.add(createValueLabel(BasicInfoType.COMPANY_FAX), CC.xy(1, 8));
        companyDetailsPanel.add(createValueLabel(BasicInfoType.COMPANY_WEB), CC.xy(1, 10));
        companyDetailsPanel.add(createValueLabel(BasicInfoType.COMPANY_EMAIL), CC.xy(1, 12));
    }

    /**
     * Called at the end of loadBasicInfo, after its loop has set the label texts. clearData and
     * loadBasicInfo rebuild the text on every load, so the prefixes and suffixes added here do not
     * pile up across loads. The currency labels read here are the unattached ones that
     * loadBasicInfo creates.
     */
    private void formatFieldValues() {
    	fieldLabels.get(BasicInfoType.COMPANY_NAME).setFont(fieldLabels.get(BasicInfoType.COMPANY_NAME).getFont().deriveFont(Font.BOLD));

        // Example: phone text "12345" becomes "T: 12345".
        fieldLabels.get(BasicInfoType.COMPANY_PHONE).setText("T: ".concat(fieldLabels.get(BasicInfoType.COMPANY_PHONE).getText()));
        fieldLabels.get(BasicInfoType.COMPANY_FAX).setText("F: ".concat(fieldLabels.get(BasicInfoType.COMPANY_FAX).getText()));

        fieldLabels.get(BasicInfoType.COMPANY_WEB).setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));

        fieldLabels.get(BasicInfoType.COMPANY_EMAIL).setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));

        // Example: par value "10.000" with currency text "EUR" becomes "10.000 EUR". Paid and
        // authorized capital follow the same pattern, each with its own currency label.
        fieldLabels.get(BasicInfoType.PAR_VALUE).setText(fieldLabels.get(BasicInfoType.PAR_VALUE).getText()
                .concat(" ").concat(fieldLabels.get(BasicInfoType.COMPANY_CURRENCY).getText()));

        fieldLabels.get(BasicInfoType.PAID_CAPITAL).setText(fieldLabels.get(BasicInfoType.PAID_CAPITAL).getText()
                .concat(" ").concat(fieldLabels.get(BasicInfoType.PAID_CAPITAL_CURRENCY).getText()));

        fieldLabels.get(BasicInfoType.AUTHORIZED_CAPITAL).setText(fieldLabels.get(BasicInfoType.AUTHORIZED_CAPITAL).getText()
                .concat(" ").concat(fieldLabels.get(BasicInfoType.AUTHORISED_CAPITAL_CURRENCY).getText()));
    }

    /**
     * The label must be opaque for its theme background to be painted. applyTheme sets the colour
     * again for the basic-info, management and indices headers.
     */
    private void styleHeaderLabel(JLabel label, String text) {
        label.setText(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setHorizontalAlignment(JLabel.LEFT);
        label.setOpaque(true);
        label.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        label.setPreferredSize(new Dimension(100, 20));
    }

    /**
     * Each model is built with a reference to this view. The tables need their models before
     * setColumnWidths reads their columns. The management table goes into investmentsPanel, which
     * sits under the management header.
     */
    private void createTables() {
        indicesModel = new CompanyProfileViewClosure(this);
        managementModel = new CompanyProfileViewClosure2(this);
        subsidiariesModel = new CompanyProfileViewClosure3(this);

        // The cast holds because createTable always constructs a JideTable.
        indicesTable = ((JideTable) createTable(indicesModel));
        // The indices and management tables each get their renderer from
        // CompanyProfileTableRenderer.getSharedInstance; the subsidiaries table uses
        // InvestmentTableRenderer.
        CompanyProfileTableRenderer renderer = CompanyProfileTableRenderer.getSharedInstance();
        indicesTable.setDefaultRenderer(Object.class, renderer);
        indicesPanel.add(indicesTable, BorderLayout.CENTER);

        managementTable = ((JideTable) createTable(managementModel));
        CompanyProfileTableRenderer renderer1 = CompanyProfileTableRenderer.getSharedInstance();
        managementTable.setDefaultRenderer(Object.class, renderer1);
        investmentsPanel.add(managementTable, BorderLayout.CENTER);

        subsidiariesTable = ((JideTable) createTable(subsidiariesModel));
        InvestmentTableRenderer renderer2 = InvestmentTableRenderer.getSharedInstance();
        subsidiariesTable.setDefaultRenderer(Object.class, renderer2);
        subsidiariesPanel.add(subsidiariesTable, BorderLayout.CENTER);

        setColumnWidths();
    }

    /**
     * These are only preferred widths; the AUTO_RESIZE_ALL_COLUMNS mode set in createTable still
     * stretches or shrinks the columns to the table width. The indices model needs at least two
     * columns and the subsidiaries model at least one, or getColumn throws.
     */
    private void setColumnWidths() {
        indicesTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        indicesTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        subsidiariesTable.getColumnModel().getColumn(0).setPreferredWidth(200);
    }
    
    /**
     * Builds a one-item preview list from the logo decoded from the COMPANY_LOGO label text, with
     * fixed name and description strings and a 250 by 135 cell, installs JIDE expanded tips on it,
     * and adds it to logoPanel's CENTER inside a scroll pane.
     */
    private void createLogoPreview() {
		DefaultListModel logoModel = new DefaultListModel();
		logoModel.addElement(new DefaultPreviewImageIcon(new ImageIcon(decodeLogoImage()), "Fish",
				"This is a sample description"));
		logoPreviewList = new CompanyProfileViewClosure4(this, logoModel);
		logoPreviewList.setShowDetails(7);
		logoPreviewList.setCellDimension(new Dimension(250, 135));
		ExpandedTipUtils.install(logoPreviewList);
		logoPanel.add(new JScrollPane(logoPreviewList), BorderLayout.CENTER);
	}
    
    /**
     * Treats the COMPANY_LOGO label text as Base64; the MIME decoder ignores line separators and
     * other characters outside the Base64 alphabet. ImageIO.read returns null when no installed
     * reader accepts the bytes, and an IOException also gives null. Malformed input, such as bad
     * padding, raises IllegalArgumentException, which is not caught here.
     */
    private BufferedImage decodeLogoImage(){
    	try{
    		String str = fieldLabels.get(BasicInfoType.COMPANY_LOGO).getText() ;
			byte[] bytesDecoded = Base64.getMimeDecoder().decode(str);
	    	InputStream decodedFileStream = new ByteArrayInputStream(bytesDecoded);
	    	return ImageIO.read(decodedFileStream);
    	}
    	catch(IOException e){
    	}
		return null;
    	
    }

    /**
     * The text comes from the type's language tag. The label is bold with a 120 by 20 preferred
     * size, and is appended to headerLabels so row colouring can find it by index.
     */
    private JLabel createFieldLabel(BasicInfoType companyField) {
        JLabel label = new JLabel(Language.getString(companyField.getLanguageTag()));
        label.setHorizontalAlignment(JLabel.LEADING);
        label.setPreferredSize(new Dimension(120, 20));
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        headerLabels.add(label);

        return label;
    }

    /**
     * COMPANY_ACTIVITY gets a StyledLabel that wraps between 2 and 6 rows. Its preferred width is
     * fixed at 200 while its computed height is kept, so long text wraps instead of widening the
     * grid. Every other type gets a plain JLabel. The label is registered in fieldLabels, where a
     * second call for the same type would replace the entry, and is appended to valueLabels.
     */
    private JLabel createValueLabel(BasicInfoType companyField) {
        JLabel label = null;
        if (companyField == BasicInfoType.COMPANY_ACTIVITY) {
            label = new StyledLabel();
            ((StyledLabel) label).setLineWrap(true);
            ((StyledLabel) label).setMaxRows(6);
            ((StyledLabel) label).setMinRows(2);
            label.setPreferredSize(new Dimension(200, label.getPreferredSize().height));
        } else {
            label = new JLabel();
        }

        fieldLabels.put(companyField, label);
        valueLabels.add(label);

        return label;
    }

    /**
     * Even indices (0, 2, ...) get DP_BACKGROUND_COLOR and odd ones TABLE_ROW_EVEN_BG_COLOR.
     * headerLabels sets the loop bound, so valueLabels must hold at least as many entries; after
     * setup it holds 18 against 13.
     */
    private void applyRowColors() {
        for (int i = 0; i < headerLabels.size(); i++) {
            if (i % 2 == 0) {
                headerLabels.get(i).setBackground(Theme.getColor("DP_BACKGROUND_COLOR"));
                valueLabels.get(i).setBackground(Theme.getColor("DP_BACKGROUND_COLOR"));
            } else {
                headerLabels.get(i).setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
                valueLabels.get(i).setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
            }
        }
    }

    /**
     * Builds a display-only table: no header, no selection of any kind, no grid lines, 20-pixel
     * rows and the theme background.
     */
    private JTable createTable(TableModel tableModel) {
        JTable table = new JideTable();

        table.setModel(tableModel);
        table.setTableHeader(null);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setShowGrid(false);
        table.setRowHeight(20);
        table.setBackground(Theme.getColor("backgroundColor"));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        return table;
    }

    /**
     * Runs on the event thread before each load. It empties every label in fieldLabels, including
     * the unattached ones, and gives each model null data before firing a refresh.
     */
    private void clearData() {
        for (JLabel label : fieldLabels.values()) {
            label.setText("");
        }

        indicesModel.setDataHolder(null);
        indicesModel.fireTableDataChanged();

        managementModel.setDataList(null);
        managementModel.fireTableDataChanged();

        subsidiariesModel.setDataList(null);
        subsidiariesModel.fireTableDataChanged();
    }

    /**
     * Builds the key as exchange + "~" + symbol; for example, "EXA" and "1010" give "EXA~1010".
     */
    private void loadSymbol(final SymbolSearchObject symbolSearchObject) {
        String symbol = String.valueOf(symbolSearchObject.getCompanyID());
        symbol = symbolSearchObject.getExchange() + "~" + symbolSearchObject.getSymbol();

        // Queued before the loader thread starts, so on the event thread it runs ahead of every
        // result this load posts.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                clearData();
            }
        });

        final String sym = symbol;
        // Set before the thread starts, so every check made for this load sees this symbol until a
        // later loadSymbol replaces it. Earlier loader threads are not stopped: they keep
        // fetching, but their results fail the check on the event thread.
        loadingSymbol = sym;

        // Data is fetched on a separate named thread so the network requests do not block the
        // caller. The runnable reaches loadData through loadProfileData.
        new Thread(new CompanyProfileViewClosure5(this, sym), "CompanyProfileDataLoader").start();
    }

    /**
     * Runs on the loader thread. Basic info, sub-industry and management are read only when the
     * company-info request succeeds, while free float and index membership are fetched
     * independently of it. Results are shown on the Swing event thread, and those for a symbol
     * that is no longer the one loading are dropped there.
     */
    private void loadData(final String symbol) {
        try {
            HashMap<String, String> vasParams = new HashMap<>();
            vasParams.put("S", symbol);

            // Requests five record types in one call. loadBasicInfo reads CP and STK,
            // loadSubIndustry reads CPCLS, and loadManagement reads INMGT and COMGTREP from the
            // store this call fills.
            String infoTypes = "CP,INMGT,CPCLS,STK,COMGTREP";
            boolean loadSuccess;
            // Every load clears the shared company store first, so a load and the reading of what
            // it stored hold one lock: another view's load cannot empty the store in between.
            synchronized (VASDataContext.class) {
                // When the load reports failure nothing is read, and the labels and tables keep
                // the empty state that clearData left.
                loadSuccess = VASDataContext.loadCompanyInfo(infoTypes, null, vasParams, false, true, Language.getLanguageTag(), false);
                if (loadSuccess) {
                    final HashMap<String, String> infoParams = vasParams;
                    // invokeAndWait keeps the lock held until the event thread has finished
                    // reading the store. An exception from the load, the wait or the runnable goes
                    // to the catch below and skips every remaining request for this symbol.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if (!symbol.equals(loadingSymbol)) return;
                            loadBasicInfo(infoParams);
                            loadSubIndustry(infoParams);
                            loadManagement(infoParams);
                        }
                    });
                }
            }

            // These run after the event thread has finished loadBasicInfo, and their updates are
            // queued later, so the free-float text replaces any value loadBasicInfo wrote to the
            // same label.
            loadFreeFloatShares(symbol);
            loadIndicesMembership(symbol);

            vasParams = new HashMap<>();
            vasParams.put("S", symbol);

            synchronized (VASDataContext.class) {
                // Same lock pattern as above: the subsidiaries load and the event-thread read of
                // its SUBS records happen under one hold of the lock.
                loadSuccess = VASDataContext.loadInvestmentInfo("SUBS", null, vasParams, false, true, Language.getLanguageTag(), false);
                if (loadSuccess) {
                    final HashMap<String, String> investmentParams = vasParams;
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if (symbol.equals(loadingSymbol)) loadSubsidiaries(investmentParams);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Logged and not rethrown; whatever was already shown for this symbol stays.
            DFNLogger.error(CompanyProfileView.class, "[load()]", e);
        }
    }

    /**
     * Fetched on the loader thread; the label is set later on the event thread, and only if this
     * symbol is still the one loading.
     */
    private void loadFreeFloatShares(final String symbol) {
        final String freeFloatShares = infoProvider.getFFHIS(symbol);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!symbol.equals(loadingSymbol)) return;
                fieldLabels.get(BasicInfoType.FREE_FLOAT_SHARES).setText(freeFloatShares);
            }
        });
    }

    /**
     * An empty result adds a "not available" label at CENTER, and because BorderLayout lays out
     * only the last component added there, it takes the table's place. A non-empty result adds the
     * table again to take that place back. The model gets the list either way. The provider must
     * not return null here, since size() is called on the result.
     */
    private void loadIndicesMembership(final String symbol) {
        final ArrayList indices = infoProvider.getIndicesMembership(symbol);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!symbol.equals(loadingSymbol)) return;
                if (indices.size() == 0) {
                    JLabel label = new JLabel(Language.getString("CP_INDICES_MEMBERSHIP_NOT_AVAILABLE"));
                    indicesPanel.add(label, BorderLayout.CENTER);
                } else {
                    indicesPanel.add(indicesTable, BorderLayout.CENTER);
                }
                indicesModel.setDataHolder(indices);
                indicesModel.fireTableDataChanged();
            }
        });
    }

    /**
     * Fills every BasicInfoType from the profile (CP) and stock (STK) records. It returns without
     * change when there is no profile record.
     */
    private void loadBasicInfo(HashMap<String, String> vasParams) {
        try {
            VASDataObject companyInfoType = VASDataContext.getSharedInstance().getSingleVASObject("CP", vasParams);
            VASDataObject stockInfoType = VASDataContext.getSharedInstance().getSingleVASObject("STK", vasParams);

            // Only the profile record is checked. A missing STK record makes each STK field fail
            // on its own inside the loop.
            if (companyInfoType == null) {
                return;
            }

            ProfileUtils.getBasicInfoTypeFiledsForInfoType("CP");

            for (BasicInfoType companyField : BasicInfoType.values()) {
                try {
                    String[] fieldIDs = companyField.getFieldIds();
                    String fieldValue = "";

                    // Fields with several ids are read from the CP record and joined, each
                    // followed by a space; for example, values "Main St" and null give "Main St
                    // null ".
                    if (fieldIDs.length > 1) {
                        for (String fieldID : fieldIDs) {
                            fieldValue += String.valueOf(companyInfoType.get(fieldID)).concat(" ");
                        }
                    } else if (companyField.getInfoType().equals("STK")) {
                        // A Double STK value is formatted by field: TOTAL_STOCKS with longFormat,
                        // PAID_CAPITAL through computePaidCapital, PAR_VALUE with three decimals,
                        // and all others with doubleLongFormat. A non-Double value, null included,
                        // goes through String.valueOf, so a missing one shows as "null".
                        if (stockInfoType.get(fieldIDs[0]) instanceof Double) {
                            if (companyField == BasicInfoType.TOTAL_STOCKS) {
                                fieldValue = String.valueOf(longFormat.format(stockInfoType.get(fieldIDs[0])));
                            }else if(companyField == BasicInfoType.PAID_CAPITAL){
                            	fieldValue = computePaidCapital(stockInfoType);
                            }else if(companyField == BasicInfoType.PAR_VALUE){
                            	fieldValue = String.valueOf(preciseFormat.format(stockInfoType.get(fieldIDs[0])));
                            }
                            else {
                                fieldValue = String.valueOf(doubleLongFormat.format(stockInfoType.get(fieldIDs[0])));
                            }
                        } else {
                            fieldValue = String.valueOf(stockInfoType.get(fieldIDs[0]));
                        }
                    } else if(companyField.getInfoType().equals("CP")){
                    	// A single-id CP field gets doubleLongFormat when its value is a Double
                    	// and String.valueOf otherwise.
                    	if(companyInfoType.get(fieldIDs[0]) instanceof Double){
                    		fieldValue = String.valueOf(doubleLongFormat.format(companyInfoType.get(fieldIDs[0])));
                    	}
                    	else{
                    		fieldValue = String.valueOf(companyInfoType.get(fieldIDs[0]));
                    	}
                    	
                    } 
                    else {
                        // Types from any other record are skipped and get no label entry here.
                        continue;
                    }

                    // Dates are parsed with the ProfileUtils parser and rewritten in its display
                    // format. Text that does not parse, including "null" from a missing value,
                    // becomes empty.
                    if (companyField == BasicInfoType.ESTABLISHMENT_DATE || companyField == BasicInfoType.LISTING_DATE) {
                        try {
                            SimpleDateFormat parser = ProfileUtils.getDateParser();
                            Date date = parser.parse(fieldValue);

                            SimpleDateFormat formatter = ProfileUtils.getDateFormat();
                            fieldValue = formatter.format(date);
                        } catch (ParseException parseException) {
                            fieldValue = "";
                        }
                    }

                    // A type with no visible label gets an unattached one, so formatFieldValues
                    // can still read its text.
                    if (fieldLabels.get(companyField) == null) {
                        fieldLabels.put(companyField, new JLabel());
                    }
                    fieldLabels.get(companyField).setText(fieldValue);
                    // The full activity text is also set as an HTML-wrapped tooltip, since the
                    // label shows at most six rows.
                    if (companyField == BasicInfoType.COMPANY_ACTIVITY) {
                        fieldLabels.get(companyField).setToolTipText(ProfileUtils.getHtmlWrappedText(fieldValue));
                    }
                } catch (Exception e) {
                    // A failing field is logged and skipped, keeping the text clearData set, and
                    // the loop goes on to the next type.
                    DFNLogger.error(CompanyProfileView.class, "Failed to load data for the field " + companyField.name(), e);
                }
            }

            formatFieldValues();
        } catch (Exception e) {
            // An exception here, including one from formatFieldValues, leaves the rest of the
            // formatting undone.
            DFNLogger.error(CompanyProfileView.class, "[loadFieldsFromCPInfoType()]", e);
        }
    }

    /**
     * Runs on the event thread inside loadData's invokeAndWait, while the lock on VASDataContext
     * is held. A new list is built on each call, so no rows are kept from an earlier symbol.
     */
    private void loadSubsidiaries(HashMap<String, String> vasParams) {
        ArrayList<CompanyOwnership> dataList = new ArrayList<CompanyOwnership>();
        collectSubsidiaries(vasParams, dataList, new Hashtable<String, String>());

        subsidiariesModel.setDataList(dataList);
        subsidiariesModel.fireTableDataChanged();
    }

    /**
     * Only SUBS records whose SUBS_COMP_ID is null or empty become rows, with ownership from
     * OWN_PCT and the name passed through Language.getNativeString. A null list from the store
     * adds nothing, and an exception keeps the rows already added.
     */
    @SuppressWarnings("unchecked")
    private void collectSubsidiaries(HashMap<String, String> vasParams, List<CompanyOwnership> dataList, Hashtable<String, String> nameIndex) {
        try {
            List<VASDataObject> subsidiariesVASList = (List<VASDataObject>) VASDataContext.getSharedInstance().getMutiyVasDataObjects("SUBS", vasParams);
            if (subsidiariesVASList == null) {
                return;
            }

            if (!subsidiariesVASList.isEmpty()) {
                for (VASDataObject dataObject : subsidiariesVASList) {
                    if (SharedMethods.isNullOrEmptyString(dataObject.getStringValue("SUBS_COMP_ID"))) {
                        CompanyOwnership entry = new CompanyOwnership();
                        entry.setOwnership(dataObject.getDoubleValue("OWN_PCT"));
                        entry.setCompany(Language.getNativeString(dataObject.getStringValue("SUBS_COMP_NAME")));
                        dataList.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(CompanyProfileView.class, "[loadFieldsFromINMGTInfoType()]", e);
        }
    }

	/**
	 * The product of the STK record's PAID_CAPITAL and PAR_VALUE fields, formatted with
	 * doubleLongFormat; for example, 1,000,000 and 10.0 give 10,000,000 before formatting. A null
	 * or non-Double value throws inside the try, and the method then returns null.
	 */
	private String computePaidCapital(VASDataObject stockInfoType) {
		try {
			Double paidCapital = (Double) stockInfoType.get(BasicInfoType.PAID_CAPITAL.getFieldIds()[0])
					* (Double) stockInfoType.get(BasicInfoType.PAR_VALUE.getFieldIds()[0]);
			return String.valueOf(doubleLongFormat.format(paidCapital));
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * Looks for the first CPCLS record whose CLASSIFICATION_ID is "GICSL4" and shows its
     * SUB_INDUSTRY field. Because it runs after loadBasicInfo, it replaces the text set there for
     * that type. If records exist but none match, the label becomes empty; a null list leaves it
     * as it was.
     */
    @SuppressWarnings("unchecked")
    private void loadSubIndustry(HashMap<String, String> vasParams) {
        try {
            List<VASDataObject> cpclsVASList = (List<VASDataObject>) VASDataContext.getSharedInstance().getMutiyVasDataObjects("CPCLS", vasParams);
            if (cpclsVASList == null) {
                return;
            }

            String value = "";

            if (!cpclsVASList.isEmpty()) {
                for (VASDataObject dataObject : cpclsVASList) {
                    if ("GICSL4".equals(dataObject.get("CLASSIFICATION_ID"))) {
                        value = String.valueOf(dataObject.get(BasicInfoType.SUB_INDUSTRY.getFieldIds()[0]));
                        break;
                    }
                }
            }

            fieldLabels.get(BasicInfoType.SUB_INDUSTRY).setText(value);
        } catch (Exception e) {
            DFNLogger.error(CompanyProfileView.class, "[loadFieldsFromCPCLSInfoType()]", e);
        }
    }

    /**
     * Merges the current INMGT entries and then the COMGTREP entries into one list, sorts it and
     * hands it to the model. Both collectors get the designation index, but only collectManagement
     * writes to it.
     */
    private void loadManagement(HashMap<String, String> vasParams) {
        ArrayList<ExecutiveInfo> dataList = new ArrayList<ExecutiveInfo>();

        Hashtable<String, String> designationPriorityIndex = new Hashtable<String, String>();


        collectManagement(vasParams, dataList, designationPriorityIndex);
        collectCompanyManagement(vasParams, dataList, designationPriorityIndex);

        sortDataList(dataList);

        managementModel.setDataList(dataList);
        managementModel.fireTableDataChanged();
    }

    /**
     * Skips records with a non-empty MGT_RESIGN_DATE. Each kept record gives a name made of
     * FIRST_NAME and LAST_NAME joined by a space, plus its DESIGNATION, MGT_START_DATE, and
     * DESIG_ID as the priority. An exception keeps the entries already added.
     */
    @SuppressWarnings("unchecked")
    private void collectManagement(HashMap<String, String> vasParams, List<ExecutiveInfo> dataList, Hashtable<String, String> designationPriorityIndex) {
        try {
            List<VASDataObject> managementVASList = (List<VASDataObject>) VASDataContext.getSharedInstance().getMutiyVasDataObjects("INMGT", vasParams);
            if (managementVASList == null) {
                return;
            }

            if (!managementVASList.isEmpty()) {
                for (VASDataObject dataObject : managementVASList) {
                    if (SharedMethods.isNullOrEmptyString(dataObject.getStringValue("MGT_RESIGN_DATE"))) {
                        ExecutiveInfo entry = new ExecutiveInfo();
                        entry.setName(dataObject.getStringValue("FIRST_NAME") + " " + dataObject.getStringValue("LAST_NAME"));
                        entry.setDesignation(dataObject.getStringValue("DESIGNATION"));
                        entry.setStartDate(dataObject.getStringValue("MGT_START_DATE"));
                        entry.setPriorityOrder(dataObject.getIntValue("DESIG_ID"));

                        dataList.add(entry);

                        if (!designationPriorityIndex.contains(entry.getDesignation())) {
                            designationPriorityIndex.put(entry.getDesignation(), Integer.toString(entry.getPriorityOrder()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(CompanyProfileView.class, "[loadFieldsFromINMGTInfoType()]", e);
        }
    }

    /**
     * Same filter and fields as collectManagement, except that the last name comes from
     * INDIVIDUAL_LAST_NAME and the start date from DESIGNATION_DATE. The designation index is not
     * updated.
     */
    @SuppressWarnings("unchecked")
    private void collectCompanyManagement(HashMap<String, String> vasParams, List<ExecutiveInfo> dataList, Hashtable<String, String> designationPriorityIndex) {
        try {
            List<VASDataObject> comgtrepVASList = (List<VASDataObject>) VASDataContext.getSharedInstance().getMutiyVasDataObjects("COMGTREP", vasParams);
            if (comgtrepVASList == null) {
                return;
            }

            if (!comgtrepVASList.isEmpty()) {
                for (VASDataObject dataObject : comgtrepVASList) {
                    if (SharedMethods.isNullOrEmptyString(dataObject.getStringValue("MGT_RESIGN_DATE"))) {
                        ExecutiveInfo entry = new ExecutiveInfo();
                        entry.setName(dataObject.getStringValue("FIRST_NAME") + " " + dataObject.getStringValue("INDIVIDUAL_LAST_NAME"));
                        entry.setDesignation(dataObject.getStringValue("DESIGNATION"));
                        entry.setStartDate(dataObject.getStringValue("DESIGNATION_DATE"));
                        entry.setPriorityOrder(dataObject.getIntValue("DESIG_ID"));
                        dataList.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(CompanyProfileView.class, "[loadFieldsFromCOMGTREPInfoType()]", e);
        }
    }

    /**
     * Sorts in place with the CompanyProfileViewClosure6 comparator and leaves null or empty lists
     * alone. Only the last entry is checked, so at most one entry is moved.
     */
    public void sortDataList(ArrayList<ExecutiveInfo> selectedManagementEntries) {
        if (selectedManagementEntries != null && !selectedManagementEntries.isEmpty()) {
            Collections.sort(selectedManagementEntries, new CompanyProfileViewClosure6(this));
            // an entry with priority 16768 that sorts last is moved to the top, after priority 1 when present
            if (selectedManagementEntries.get(selectedManagementEntries.size() - 1).getPriorityOrder() == 16768) {
                // Example: priorities 1, 3, 5, 16768 become 1, 16768, 3, 5.
                if (selectedManagementEntries.get(0).getPriorityOrder() == 1) {
                    // Adding at index 1 shifts the rest right but leaves the moved entry at the
                    // end as well, so removing the last index drops that second reference.
                    selectedManagementEntries.add(1, selectedManagementEntries.get(selectedManagementEntries.size() - 1));
                    selectedManagementEntries.remove(selectedManagementEntries.size() - 1);
                } else {
                    // Example: 2, 3, 16768 become 16768, 2, 3. A single 16768 entry is added in
                    // front of itself and then removed from the end, so the list is unchanged.
                    selectedManagementEntries.add(0, selectedManagementEntries.get(selectedManagementEntries.size() - 1));
                    selectedManagementEntries.remove(selectedManagementEntries.size() - 1);
                }
            }
        }
    }

    @Override
    public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
        super.setBeans(pluginBean, configBean);
    }

    /**
     * Entry point that builds the view. It registers for theme updates, runs the one-time setup,
     * loads the saved symbol when saveParams has a non-null sixth element, applies the UI
     * orientation and subscribes to EXCHANGE_ADDED. saveParams must not be null. The setup has to
     * come before fireSymbolChanged, since loading needs the labels and models.
     */
    @Override
    public void setStatus(Object[] saveParams) {
        Theme.getSharedInstance().registerComponent(this);
        isSymbolSupported();
        if (saveParams.length > 5 && saveParams[5] != null) {
            fireSymbolChanged((SymbolSearchObject) saveParams[5]);
        }
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * Returns no saved state for any status type.
     */
    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType statusType) {
        return null;
    }

    /**
     * Splits the key into symbol, exchange and contributor, looks up the matching
     * SymbolSearchObject and loads it. A key with no match changes nothing beyond the base-class
     * call.
     */
    @Override
    public void changeSymbolKey(String symbolKey) {
        super.changeSymbolKey(symbolKey);
        String symbol = SharedMethods.getSymbolFromKey(symbolKey);
        String exchange = SharedMethods.getExchangeFromKey(symbolKey);
        String instType = SharedMethods.getContributorFromKey(symbolKey);
        SymbolSearchObject searchObject = SharedMethods.getSymbolSearchObject(symbol, exchange, instType, true);
        if (searchObject != null) {
            changeSymbol(searchObject);
        }
    }

    /**
     * A null symbol reaches only the base class. marketCapLabel stays null until setStatus has
     * built the view, and the check skips rebinding in that case.
     */
    @Override
    public void changeSymbol(SymbolSearchObject symbolSearchObject) {
        super.changeSymbol(symbolSearchObject);
        if (symbolSearchObject != null) {
            if(marketCapLabel != null){
            	marketCapLabel.setSymbolKey(symbolSearchObject.getSymbolKey());
            }
            loadSymbol(symbolSearchObject);
        }
    }

    /**
     * The copy gets this view's bean objects and the new plugin ID; its UI is built only when
     * setStatus is called on it.
     */
    @Override
    public AbstractPlugin createFreshCopy(String newID, String IP) {
        CompanyProfileView freshCopy = new CompanyProfileView();
        freshCopy.setBeans(this.getPluginBean(), this.getConfigBean());
        freshCopy.getPluginBean().setPluginID(newID);
        DFNLogger.log(CompanyProfileView.class, "Description Page - CompanyProfileView");
        return freshCopy;
    }

    /**
     * Removes the theme registration made in setStatus before the base close.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    /**
     * Refreshes the look and feel of the whole component tree, then sets the theme colours again
     * on the basic-info, management and indices headers and on the web and email labels. setStatus
     * must have run first, since this reads fieldLabels.
     */
    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);

        basicInfoHeader.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        managementHeader.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        indicesHeader.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        fieldLabels.get(BasicInfoType.COMPANY_WEB).setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        fieldLabels.get(BasicInfoType.COMPANY_EMAIL).setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
    }

    /**
     * Does nothing for any event, including the EXCHANGE_ADDED registration made in setStatus.
     */
    @Override
    public void eventOccurred(DfnEvent event, Object objData) {
    }

    /**
     * Empty, as is cleanUpData below.
     */
    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * Takes the same path as changeSymbol; setStatus uses it to load the saved symbol.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolObject) {
        changeSymbol(symbolObject);
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("descriptionpages/description_pages.png");
    }

    /**
     * Returns a fixed width of 1000 whatever the content.
     */
    @Override
    public int getComponentWidth() {
        return 1000;
    }

    /**
     * Static and package-private, so another class in this package can run the private loadData.
     * It runs on whichever thread calls it, which for the loader runnable is that runnable's own
     * thread.
     */
    static void loadProfileData(CompanyProfileView view, String symbol) {
        view.loadData(symbol);
    }
}
