/*
 * Builds the Swing tabs that edit a chart line study and writes each edit back live. Every control
 * changes a working copy of the study and then calls dynamicChangeObjectProperties. That method
 * copies the working copy onto the study on the chart, maps times to bar indices again when the
 * study is not free style, and redraws the graph. createTabbedPane always adds the style tab. It
 * adds a text tab for studies holding text, and a points tab when the copy has any x or y values.
 * Each control gets its starting value before its listener is added.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.LineStudies.LineStudyOptions;
import com.fenmetor.Chart.LineStudies.TextFontHolder;
import com.fenmetor.Chart.LineStudies.TextNote;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.PropertyDialogs.CommonElements.IconListCellRenderer;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.combobox.DateComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Builds the property tabs of a line study and pushes edits made on a working copy back to the
 * study on the chart.
 */
public class PropertyDialogFactory {
    /**
     * Row labels of the pen style list; row i is turned into a style by PenStyle.get(i), so this
     * order must match the order of the styles.
     */
    private static final String[] styleNames = {Language.getString("SOLID"), Language.getString("DOT"), Language.getString("DASH"),
            Language.getString("DASH_DOT"), Language.getString("DASH_DOT_DOT")};
    /**
     * Row labels of the width list; the chosen row's text is parsed as the pen width, so each
     * entry must be a float literal, e.g. row 2 gives 2.0f.
     */
    private static final String[] widthNames = {"1.0", "1.5", "2.0", "3.0", "5.0"};

    /**
     * Copies the edited study's values into the target and redraws. The target is the first
     * argument. Unless the study is free style its bar indices are worked out again from the
     * times, since an edit may have moved a point.
     */
    public static void dynamicChangeObjectProperties(LineStudy target, LineStudy edited, StockGraph graph) {
        // A missing study, or a copy that is the study itself, has nothing to copy, but the graph
        // is still redrawn.
        if (target == null || edited == null || target == edited) {
            if (graph != null) {
                graph.reDrawAll();
            }
            return;
        }
        target.assignValuesFrom(edited);
        if (graph != null) {
            // Free-style studies keep the indices they have, and a study without x values is left
            // as it is; the others get bar indices mapped from their x times.
            if (!target.isFreeStyle() && target.getXArray() != null) {
                target.setIndexArray(graph.convertXArrayTimeToIndex(target.getXArray()));
            }
            graph.reDrawAll();
        }
    }

    /**
     * The date picked in the box, or the graph's last bar time when the box is empty.
     */
    static Calendar getSelectedCalendar(DateComboBox dateBox, StockGraph graph) {
        Calendar calendar = Calendar.getInstance();
        Date date = dateBox.getDate();
        if (date != null) {
            calendar.setTime(date);
        } else {
            // With no date chosen, the time of the last non-null bar is used; a negative index
            // from the store is clamped to bar 0.
            calendar.setTimeInMillis(graph.GDMgr.getTimeMillisec(Math.max(0, graph.GDMgr.getLastNotNullIndexOfGraphStore())));
        }
        return calendar;
    }

    /**
     * Style tab (colour, pen style and width, and the options the study has) and, for a study
     * placed on points, a points tab with the date and price of each. Controls edit the given
     * copy and apply it to the study at once.
     */
    public static JTabbedPane createTabbedPane(LineStudy study, LineStudy edited, StockGraph graph) {
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.addTab(Language.getString("CHART_SYMBOL_PROP_STYLE"), createStylePanel(study, edited, graph));
        if (edited instanceof TextFontHolder) {
            JTextArea textArea = new JTextArea(((TextFontHolder) edited).getText(), 5, 25);
            textArea.addKeyListener(new StudyTextKeyAdapter((TextFontHolder) edited, textArea));
            JPanel textPanel = new JPanel(new BorderLayout());
            textPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
            textPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
            tabPane.addTab(Language.getString("TEXT"), textPanel);
        }
        // The points tab appears when either array has at least one value; edited is dereferenced
        // here and above, so it must not be null.
        if ((edited.getXArray() != null && edited.getXArray().length > 0) || (edited.getYArray() != null && edited.getYArray().length > 0)) {
            tabPane.addTab(Language.getString("STRATEGY_POINTS"), createPointsPanel(study, edited, graph));
        }
        return tabPane;
    }

    private static JPanel createStylePanel(LineStudy study, LineStudy edited, StockGraph graph) {
        DefaultColorChooserPanel colorChooser = new DefaultColorChooserPanel();
        // The starting colour is set before the listener is added, so opening the tab does not
        // trigger an apply.
        colorChooser.setSelectedColor(edited.getColor());
        colorChooser.addItemListener(e -> {
            Color color = colorChooser.getSelectedColor();
            if (color != null) {
                edited.setColor(color);
                dynamicChangeObjectProperties(study, edited, graph);
            }
        });
        colorChooser.setBorder(BorderFactory.createLineBorder(Color.gray));

        Icon[] styleIcons = {Theme.getImageIcon("chart/graph_line_style_solid.gif"), Theme.getImageIcon("chart/graph_line_style_dot.gif"),
                Theme.getImageIcon("chart/graph_line_style_dash.gif"), Theme.getImageIcon("chart/graph_line_style_dash_dot.gif"),
                Theme.getImageIcon("chart/graph_line_style_dash_dot_dot.gif")};
        // A missing pen style selects row 0, otherwise Value() is used straight as the row; the
        // listener is added only after createList has set this selection, so it fires no apply.
        JList styleList = createList(styleNames, styleIcons, edited.getPenStyle() == null ? 0 : edited.getPenStyle().Value());
        styleList.addListSelectionListener(e -> {
            // Events while the selection is still adjusting are skipped, as is a cleared selection
            // (index -1), so only a settled choice is applied.
            if (!e.getValueIsAdjusting() && styleList.getSelectedIndex() >= 0) {
                edited.setPenStyle(ChartConstants.PenStyle.get(styleList.getSelectedIndex()));
                dynamicChangeObjectProperties(study, edited, graph);
            }
        });
        Icon[] widthIcons = {Theme.getImageIcon("chart/graph_line_width_0p5.gif"), Theme.getImageIcon("chart/graph_line_width_1p0.gif"),
                Theme.getImageIcon("chart/graph_line_width_1p5.gif"), Theme.getImageIcon("chart/graph_line_width_2p0.gif"),
                Theme.getImageIcon("chart/graph_line_width_3p0.gif")};
        // The stored width picks its row through widthIndex, e.g. 2.5 falls to row 3, which reads
        // 3.0.
        JList widthList = createList(widthNames, widthIcons, widthIndex(edited.getPenWidth()));
        widthList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && widthList.getSelectedIndex() >= 0) {
                edited.setPenWidth(Float.parseFloat(widthNames[widthList.getSelectedIndex()]));
                dynamicChangeObjectProperties(study, edited, graph);
            }
        });

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        String[] titles = {"CHART_ANAL_COLOR", "CHART_SYMBOL_PROP_STYLE", "CHART_ANAL_WEIGHT"};
        JComponent[] controls = {colorChooser, styleList, widthList};
        // Column i gets its title on row 0 and its control on row 1; the constraints object is
        // reused, so gridx and gridy are set again on each pass.
        for (int i = 0; i < titles.length; i++) {
            gbc.gridx = i;
            gbc.gridy = 0;
            JLabel label = new JLabel(Language.getString(titles[i]));
            label.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
            panel.add(label, gbc);
            gbc.gridy = 1;
            panel.add(controls[i], gbc);
        }

        JPanel options = new JPanel(new GridBagLayout());
        GridBagConstraints ogbc = new GridBagConstraints();
        ogbc.anchor = GridBagConstraints.LINE_START;
        ogbc.gridx = 0;
        // The default box always starts unticked, while the other boxes start from the copy's
        // current values.
        JCheckBox userDefault = new JCheckBox(Language.getString("SET_AS_DEFAULT2"));
        userDefault.addActionListener(new UserDefaultToggle(edited, userDefault, study, graph));
        options.add(userDefault, ogbc);
        JCheckBox freeStyle = new JCheckBox(Language.getString("FREE_STYLE"), edited.isFreeStyle());
        freeStyle.addActionListener(new FreeStyleToggle(edited, freeStyle, study, graph));
        options.add(freeStyle, ogbc);
        // Bar count, net change and percentage change boxes appear only for studies that carry
        // those options; each listener gets both the options view and the copy.
        if (edited instanceof LineStudyOptions) {
            LineStudyOptions lso = (LineStudyOptions) edited;
            JCheckBox barCount = new JCheckBox(Language.getString("EPE_BAR_COUNT"), lso.isBarCount());
            barCount.addActionListener(new BarCountToggle(barCount, lso, study, edited, graph));
            options.add(barCount, ogbc);
            JCheckBox netChange = new JCheckBox(Language.getString("TREND_NET_CHANGE"), lso.isNetChange());
            netChange.addActionListener(new NetChangeToggle(netChange, lso, study, edited, graph));
            options.add(netChange, ogbc);
            JCheckBox percentageChange = new JCheckBox(Language.getString("CO_PERCENTAGE_CHANGE"), lso.isPercentageChange());
            percentageChange.addActionListener(new PercentageChangeToggle(percentageChange, lso, study, edited, graph));
            options.add(percentageChange, ogbc);
        }
        // Border and transparency need both the copy and the study to be text notes, since their
        // listeners take both as TextNote.
        if (edited instanceof TextNote && study instanceof TextNote) {
            JCheckBox showBorder = new JCheckBox(Language.getString("CO_TOOLTIP_BORDER"), ((TextNote) edited).isShowBorder());
            showBorder.addActionListener(new ShowBorderToggle((TextNote) edited, showBorder, (TextNote) study, graph));
            options.add(showBorder, ogbc);
            JCheckBox transparent = new JCheckBox(Language.getString("TRANSPARENT"), edited.isTransparent());
            transparent.addActionListener(new TransparencyToggle((TextNote) edited, transparent, (TextNote) study, graph));
            options.add(transparent, ogbc);
        }
        gbc.gridx = 0;
        gbc.gridy = 2;
        // The options row spans all three columns under the style controls.
        gbc.gridwidth = 3;
        panel.add(options, gbc);

        JPanel outer = new JPanel(new BorderLayout());
        // Placing the grid at NORTH keeps it at its preferred height at the top when the tab is
        // taller.
        outer.add(panel, BorderLayout.NORTH);
        return outer;
    }

    /**
     * One row per point: its date (a single point only moves in time) and its price.
     */
    private static JPanel createPointsPanel(LineStudy study, LineStudy edited, StockGraph graph) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Prices show with two to four decimals, e.g. 12.5 as 12.50 and 3.14159 as 3.1416.
        DecimalFormat format = new DecimalFormat("#0.00##");
        // The arrays are cloned once, and the same clone goes to every per-point listener, so the
        // panel works on its own copy of the point values.
        long[] xValues = edited.getXArray() == null ? new long[0] : edited.getXArray().clone();
        double[] yValues = edited.getYArray() == null ? new double[0] : edited.getYArray().clone();
        // Rows follow the longer array, so a row may have only a date or only a price when the
        // lengths differ.
        int points = Math.max(xValues.length, yValues.length);
        for (int i = 0; i < points; i++) {
            gbc.gridy = i;
            gbc.gridx = 0;
            panel.add(new JLabel(String.valueOf(i + 1)), gbc);
            if (i < xValues.length) {
                DateComboBox dateBox = new DateComboBox();
                dateBox.setDate(new Date(xValues[i]));
                // With exactly one x value the single-date listener is used; otherwise each row's
                // listener gets the shared times array and its row index as a byte.
                dateBox.addActionListener(xValues.length == 1 ? new SingleDateListener(graph, dateBox, edited, study)
                        : new PointDateListener(graph, dateBox, xValues, (byte) i, edited, study));
                gbc.gridx = 1;
                panel.add(new JLabel(Language.getString("DATE")), gbc);
                gbc.gridx = 2;
                panel.add(dateBox, gbc);
            }
            if (i < yValues.length) {
                JTextField priceField = new JTextField(format.format(yValues[i]), 8);
                // Prices split the same way: one y value uses the single-price listener, while
                // more values share the cloned price array, each with its row index and the
                // format.
                if (yValues.length == 1) {
                    priceField.addKeyListener(new SinglePriceKeyListener(priceField, edited, study, graph));
                } else {
                    priceField.addKeyListener(new PointPriceKeyAdapter(priceField, yValues, (byte) i, edited, study, graph, format));
                }
                gbc.gridx = 3;
                panel.add(new JLabel(Language.getString("PRICE")), gbc);
                gbc.gridx = 4;
                panel.add(priceField, gbc);
            }
        }
        JPanel outer = new JPanel(new BorderLayout());
        outer.add(panel, BorderLayout.NORTH);
        return outer;
    }

    /**
     * The names are the list data, and the renderer gets both arrays to draw each row with its
     * icon; the selection is set here, before any caller adds a listener.
     */
    private static JList createList(String[] names, Icon[] icons, int selected) {
        JList list = new JList(names);
        list.setCellRenderer(new IconListCellRenderer(names, icons));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedIndex(selected);
        list.setBorder(BorderFactory.createLineBorder(Color.gray));
        return list;
    }

    // nearest width row, with 0.1 of slack above each listed width
    private static int widthIndex(float width) {
        // Example: 1.0 gives row 0, 1.5 row 1, 2.5 row 3 and 5.0 row 4; anything at or under 1.1,
        // including 0 or negative widths, lands on row 0.
        if (width <= 1.1f) return 0;
        if (width <= 1.6f) return 1;
        if (width <= 2.1f) return 2;
        if (width <= 3.1f) return 3;
        return 4;
    }
}
