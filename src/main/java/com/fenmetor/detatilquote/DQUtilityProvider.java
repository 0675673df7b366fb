/*
 * Builds the four panels of a detail quote card from an asset mapping: intraday, history, bid/ask
 * with row names, and support/resistance analysis. Each configured field list sizes its panel to
 * one FIELD_HEIGHT row per field and lays it out as a single-column grid, filled in list order.
 * Every data cell comes from getObject by label type, is registered in its parent panel under the
 * field name, and, when it is a QuoteDataLabel, gets the field's formatting flags and an 18-point
 * Arial font. The size fields are public, non-final statics that createCard reads each time it
 * runs, so changing them only affects cards built afterwards.
 */
package com.fenmetor.detatilquote;

import com.fenmetor.detatilquote.common.BidAskNamePanel;
import com.fenmetor.detatilquote.common.FormLabelFieldPanel;
import com.fenmetor.detatilquote.common.HeaderLabel;
import com.fenmetor.detatilquote.common.HeaderTextLabel;
import com.fenmetor.detatilquote.common.LabelFieldPanel;
import com.fenmetor.detatilquote.common.LabelPanel;
import com.fenmetor.detatilquote.common.SupportResistancePanel;
import com.fenmetor.detatilquote.stocklabel.BidAskLabel;
import com.fenmetor.detatilquote.stocklabel.DateLabel;
import com.fenmetor.detatilquote.stocklabel.DateTimeLabel;
import com.fenmetor.detatilquote.stocklabel.DatedValueLabel;
import com.fenmetor.detatilquote.stocklabel.DayCountLabel;
import com.fenmetor.detatilquote.stocklabel.MinMaxPriceLabel;
import com.fenmetor.detatilquote.stocklabel.QuoteDataLabel;
import com.fenmetor.detatilquote.stocklabel.ScaledValueLabel;
import com.fenmetor.detatilquote.stocklabel.TradeDateTimeLabel;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class DQUtilityProvider {

    /**
     * Pixel sizes shared by every panel built here; each row is FIELD_HEIGHT tall, so a panel with
     * n fields is given a preferred height of n * 27.
     */
    public static int INTR_WIDTH = 800;
    public static int HIST_WIDTH = 1000;
    public static int FIELD_HEIGHT = 27;
    public static int CHART_WIDTH = 342;

    /**
     * Returns the panels at fixed indexes (0 intraday, 1 history, 2 bid/ask/name, 3
     * support/resistance), so callers can rely on position. All four are created even when their
     * field list or section is missing; such panels stay empty and keep their default size. The
     * intraday and history panels of the mapping are read with no null check, so the mapping must
     * supply both, while the support/resistance and bid/ask sections are skipped when absent.
     */
    public static LabelPanel[] createCard(DQUtilities.AssetMapping assetMapping) {

        LabelPanel[] panels = new LabelPanel[4];

        LabelPanel intrdayLabelPanel = new LabelPanel();
        LabelPanel historyLabelPanel = new LabelPanel();
        BidAskNamePanel bidAskNamePanel = new BidAskNamePanel();
        SupportResistancePanel analsysPanel = new SupportResistancePanel();

        panels[0] = intrdayLabelPanel;
        panels[1] = historyLabelPanel;
        panels[2] = bidAskNamePanel;
        panels[3] = analsysPanel;

        // The list is raw, so each element is cast to PanelField inside the loop; a list of any
        // other element type fails at that cast.
        List list = assetMapping.getIntradayPanel().getFieldList();
        if(list != null) {
            // Width is fixed and height grows with the field count, e.g. 10 intraday fields give
            // 800 x 270.
            intrdayLabelPanel.setPreferredSize(new Dimension(INTR_WIDTH, list.size() * FIELD_HEIGHT));
            // A grid of n rows and one column makes each added LabelFieldPanel take one full-width
            // row in the order the fields are listed.
            intrdayLabelPanel.setLayout(new GridLayout(list.size(), 1));
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                DQUtilities.PanelField panelField = (DQUtilities.PanelField) iterator.next();
                // The NULL entry becomes a spacer row: a translated header beside an empty JLabel,
                // with no data label created or registered in the panel.
                if (panelField == DQUtilities.PanelField.NULL) {
                    intrdayLabelPanel.add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())), new JLabel("")));
                } else if (panelField.getType() == 3) {
                    // Fields of type 3 get a HeaderTextLabel header instead of a HeaderLabel; the
                    // value cell is built exactly as for other fields.
                    intrdayLabelPanel.add(new LabelFieldPanel(new HeaderTextLabel(Language.getString(panelField.getLabelName())),
                            getComponent(intrdayLabelPanel, panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(), panelField.isBracket(), panelField.isPercentageMark(),
                                    panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive()
                            )));
                } else {
                    // Every other field pairs a plain HeaderLabel with the label built by
                    // getComponent, which also registers that label in intrdayLabelPanel under its
                    // field name.
                    intrdayLabelPanel.add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())),
                            getComponent(intrdayLabelPanel, panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(),
                                    panelField.isBracket(), panelField.isPercentageMark(), panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive()
                            )));
                }
            }
        }

        // The same list variable is reused for each section, so each block reads its own list
        // before the null check that guards it.
        list = assetMapping.getHistoryPanel().getFieldList();

        if(list != null) {
            // History rows follow the same rules as intraday but use the wider HIST_WIDTH, e.g. 6
            // fields give 1000 x 162.
            historyLabelPanel.setPreferredSize(new Dimension(HIST_WIDTH, list.size() * FIELD_HEIGHT));
            historyLabelPanel.setLayout(new GridLayout(list.size(), 1));
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                DQUtilities.PanelField panelField = (DQUtilities.PanelField) iterator.next();
                if (panelField == DQUtilities.PanelField.NULL) {
                    historyLabelPanel.add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())), new JLabel("")));
                } else if (panelField.getType() == 3) {
                    historyLabelPanel.add(new LabelFieldPanel(new HeaderTextLabel(Language.getString(panelField.getLabelName())),
                            getComponent(historyLabelPanel, panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(), panelField.isBracket(), panelField.isPercentageMark(),
                                    panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive()
                            )));
                } else {
                    historyLabelPanel.add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())),
                            getComponent(historyLabelPanel, panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(), panelField.isBracket(), panelField.isPercentageMark(),
                                    panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive()
                            )));
                }
            }
        }

        // When the mapping has no support/resistance section, the analysis panel at index 3 is
        // returned empty and unsized.
        DQUtilities.SupportResistancePanel supportResistancePanel = assetMapping.getSupportResistancePanel();
        if (supportResistancePanel != null) {
            list = supportResistancePanel.getSupportPanel().getFieldList();
            if (list != null) {

                // The outer panel height adds the pivot rows to the support rows, so the pivot
                // list is read here, counting as no rows when null; 4 support and 3 pivot
                // fields give 342 x 189. Resistance rows are not counted in this height.
                analsysPanel.setPreferredSize(new Dimension(CHART_WIDTH, list.size() * FIELD_HEIGHT
                        + (supportResistancePanel.getPivotPanel().getFieldList() == null ? 0
                        : supportResistancePanel.getPivotPanel().getFieldList().size() * FIELD_HEIGHT)));

                // Only the height of the inner support panel is set; its current preferred width
                // is kept. Unlike the intraday and history blocks, no type 3 case exists here, so
                // every non-NULL field gets a HeaderLabel.
                analsysPanel.getSupportPanel().setPreferredSize(new Dimension(analsysPanel.getSupportPanel().getPreferredSize().width, list.size() * FIELD_HEIGHT));
                analsysPanel.getSupportPanel().setLayout(new GridLayout(list.size(), 1));

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    DQUtilities.PanelField panelField = (DQUtilities.PanelField) iterator.next();
                    if (panelField == DQUtilities.PanelField.NULL) {
                        analsysPanel.getSupportPanel().add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())), new JLabel("")));
                    } else {
                        analsysPanel.getSupportPanel().add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())),
                                getComponent(analsysPanel.getSupportPanel(), panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(), panelField.isBracket(), panelField.isPercentageMark(),
                                        panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive()
                                )));
                    }
                }
            }

            // The resistance panel is sized from its own row count, independently of the outer
            // analysis panel's height.
            list = supportResistancePanel.getResistancePanel().getFieldList();
            if (list != null) {

                // Inner panel width is taken from its existing preferred size, e.g. 5 resistance
                // fields set the height to 135 without changing the width.
                analsysPanel.getResistancePanel().setPreferredSize(new Dimension(analsysPanel.getResistancePanel().getPreferredSize().width, list.size() * FIELD_HEIGHT));
                analsysPanel.getResistancePanel().setLayout(new GridLayout(list.size(), 1));

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    DQUtilities.PanelField panelField = (DQUtilities.PanelField) iterator.next();
                    if (panelField == DQUtilities.PanelField.NULL) {
                        analsysPanel.getResistancePanel().add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())), new JLabel("")));
                    } else {
                        analsysPanel.getResistancePanel().add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())),
                                getComponent(analsysPanel.getResistancePanel(), panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(), panelField.isBracket(), panelField.isPercentageMark(),
                                        panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive()
                                )));
                    }
                }
            }

            // Pivot rows are wrapped in FormLabelFieldPanel rather than LabelFieldPanel, and their
            // value cells are requested through getBoldComponent.
            list = supportResistancePanel.getPivotPanel().getFieldList();
            if (list != null) {

                analsysPanel.getPivotPanel().setPreferredSize(new Dimension(analsysPanel.getPivotPanel().getPreferredSize().width, list.size() * FIELD_HEIGHT));
                analsysPanel.getPivotPanel().setLayout(new GridLayout(list.size(), 1));

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    DQUtilities.PanelField panelField = (DQUtilities.PanelField) iterator.next();
                    if (panelField == DQUtilities.PanelField.NULL) {
                        analsysPanel.getPivotPanel().add(new LabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())), new JLabel("")));
                    } else {
                        // Passing true for bold makes the bold Arial 18 font replace the plain one
                        // that getBoldComponent sets first on a QuoteDataLabel.
                        analsysPanel.getPivotPanel().add(new FormLabelFieldPanel(new HeaderLabel(Language.getString(panelField.getLabelName())),
                                getBoldComponent(analsysPanel.getResistancePanel(), panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(), panelField.isBracket(), panelField.isPercentageMark(),
                                        panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive(), true
                                )));
                    }
                }
            }

        }

        // When the mapping has no bid/ask section, the panel at index 2 is returned empty and
        // unsized.
        DQUtilities.BidAskPanel bidAskPanel = assetMapping.getBidAskPanel();
        if (bidAskPanel != null) {

            list = bidAskPanel.getNamePanel().getFieldList();
            if (list != null) {

                // The outer bid/ask panel's height comes from the name rows alone, e.g. 5 names
                // give 342 x 135; the bid and ask columns are sized separately below.
                bidAskNamePanel.setPreferredSize(new Dimension(CHART_WIDTH, list.size() * FIELD_HEIGHT));
                bidAskNamePanel.getNamePanel().setPreferredSize(new Dimension(bidAskNamePanel.getNamePanel().getPreferredSize().width, list.size() * FIELD_HEIGHT));
                bidAskNamePanel.getNamePanel().setLayout(new GridLayout(list.size(), 1));

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    // Name entries are NameField, not PanelField, and produce only a translated
                    // header per row, with no data label registered.
                    DQUtilities.NameField nameField = (DQUtilities.NameField) iterator.next();
                    bidAskNamePanel.getNamePanel().add(new HeaderLabel(Language.getString(nameField.getLabelName())));
                }

            }

            // Bid values are added directly as cells with no header or LabelFieldPanel wrapper;
            // the row labels come from the name column built above.
            list = bidAskPanel.getBidPanel().getFieldList();
            if (list != null) {

                bidAskNamePanel.getBidPanel().setPreferredSize(new Dimension(bidAskNamePanel.getBidPanel().getPreferredSize().width, list.size() * FIELD_HEIGHT));
                bidAskNamePanel.getBidPanel().setLayout(new GridLayout(list.size(), 1));

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    DQUtilities.PanelField panelField = (DQUtilities.PanelField) iterator.next();
                    bidAskNamePanel.getBidPanel().add(getComponent(bidAskNamePanel.getBidPanel(), panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(), panelField.isBracket(), panelField.isPercentageMark(),
                            panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive()
                    ));
                }

            }

            // Ask values mirror the bid column, each registered in the ask panel under its own
            // field name.
            list = bidAskPanel.getAskPanel().getFieldList();
            if (list != null) {

                bidAskNamePanel.getAskPanel().setPreferredSize(new Dimension(bidAskNamePanel.getAskPanel().getPreferredSize().width, list.size() * FIELD_HEIGHT));
                bidAskNamePanel.getAskPanel().setLayout(new GridLayout(list.size(), 1));

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    DQUtilities.PanelField panelField = (DQUtilities.PanelField) iterator.next();
                    bidAskNamePanel.getAskPanel().add(getComponent(bidAskNamePanel.getAskPanel(), panelField.getLabelType(), panelField.getFieldName(), panelField.getFieldSource(), panelField.getFieldType(), panelField.getType(), panelField.isBracket(), panelField.isPercentageMark(),
                            panelField.getDecimalFormat(), panelField.isAdjustFonts(), panelField.isColorNegative(), panelField.isColorPositive()
                    ));
                }

            }

        }

        // The array is filled before any field is processed, so it holds the same four panel
        // instances that the blocks above populated.
        return panels;
    }

    /**
     * Convenience form of getBoldComponent that always passes bold as false, so QuoteDataLabel
     * cells end up with the plain 18-point font.
     */
    public static JComponent getComponent(LabelPanel parentPanel, int labelType, String fieldName, int fieldSource,
                                          int fieldType, int type, boolean bracket, boolean percentageMark, DfnDecimalFormat decimalFormat, boolean adjustFonts, boolean colorNegative, boolean colorPositive) {
        return getBoldComponent(parentPanel, labelType, fieldName, fieldSource, fieldType, type, bracket, percentageMark,
                decimalFormat, adjustFonts, colorNegative, colorPositive, false);
    }

    /**
     * Creates the label through getObject, registers it in parentPanel with put under fieldName,
     * then applies formatting. The flags and the plain font are only applied when the label is a
     * QuoteDataLabel; other label types are returned as getObject built them.
     */
    public static JComponent getBoldComponent(LabelPanel parentPanel, int labelType, String fieldName, int fieldSource,
                                              int fieldType, int type, boolean bracket, boolean percentageMark, DfnDecimalFormat decimalFormat, boolean adjustFonts, boolean colorNegative, boolean colorPositive, boolean bold) {
        StockDataLabel label = getObject(labelType, fieldName, fieldSource, fieldType);
        // The key is always the fieldName argument, even for label types 4 and 5, whose labels
        // read fixed 52-week keys instead.
        parentPanel.put(fieldName, label);

        if (label instanceof QuoteDataLabel) {
            ((QuoteDataLabel) label).setBracket(bracket);
            ((QuoteDataLabel) label).setPercentageMark(percentageMark);
            ((QuoteDataLabel) label).setDecimalFormat(decimalFormat);
            ((QuoteDataLabel) label).setAdjustFonts(adjustFonts);
            ((QuoteDataLabel) label).setColorNegative(colorNegative);
            ((QuoteDataLabel) label).setColorPositive(colorPositive);

            ((QuoteDataLabel) label).setFont(Theme.getCustomFont("Arial", Font.PLAIN, 18));
        }

        // This runs after the plain font is set, so with bold true the bold Arial 18 font is the
        // one that remains.
        if (bold) {
            ((QuoteDataLabel) label).setFont(Theme.getCustomFont("Arial", Font.BOLD, 18));
        }

        return label;
    }

    /**
     * Maps the numeric label type to a label class, passing the field name, source and type
     * through unchanged. Types 1 to 9 each pick a specific class; any other value, including 0 or
     * a negative, falls to the default QuoteDataLabel.
     */
    public static StockDataLabel getObject(int lableType, String fieldName, int fieldSource, int fieldType) {
        switch (lableType) {
            case 1:
                return new ScaledValueLabel(fieldName, fieldSource, fieldType);
            case 2:
                return new TradeDateTimeLabel(fieldName, fieldSource, fieldType);
            case 3:
                return new BidAskLabel(fieldName, fieldSource, fieldType);
            // 52 week high and low ignore the field name and use fixed date/value keys
            case 4:
                return new DatedValueLabel("52WK_HIGH_DATE", "52WK_HIGH", fieldSource, fieldType);
            case 5:
                return new DatedValueLabel("52WK_LOW_DATE", "52WK_LOW", fieldSource, fieldType);
            case 6:
                return new DateTimeLabel(fieldName, fieldSource, fieldType);
            case 7:
                return new DateLabel(fieldName, fieldSource, fieldType);
            case 8:
                return new DayCountLabel(fieldName, fieldSource, fieldType);
            case 9:
                return new MinMaxPriceLabel(fieldName, fieldSource, fieldType);

            // The default is the only branch that is certain to create a QuoteDataLabel, which
            // getBoldComponent needs in order to apply the formatting flags.
            default:
                return new QuoteDataLabel(fieldName, fieldSource, fieldType);
        }
    }

}
