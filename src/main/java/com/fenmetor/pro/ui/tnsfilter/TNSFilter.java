/*
 * A Swing panel lets the user narrow a stream of trades by price, volume, turnover and symbol, and
 * turns that input into filter objects. It builds its widgets from an XML layout and wires itself
 * in as the listener for the OK button, for key typing in twelve numeric text fields, and for
 * symbol search events. An OK click or a symbol search event runs one fixed sequence: readInputs
 * copies the field text into string fields, isValidateInput parses those strings into numeric
 * fields and checks them, and the setXFilters methods build ValueFilter and SymbolFilter lists
 * from both. Callers read the results through the list getters and the isXSelected checks. While
 * the user types, keyTyped limits the characters allowed and lets a category's above and below
 * fields be edited only when both its from and to fields hold text.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.datastore.timeNSales.SymbolFilter;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNDateSpinner;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LimitedLengthDocument;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.swixml.SwingEngine;

/**
 * Serves as its own ActionListener for the OK button, KeyListener for all twelve value fields, and
 * SymbolSearchEventListener for the embedded search component, so every user action enters through
 * one of those callbacks.
 */
public class TNSFilter extends JPanel implements ActionListener,KeyListener, ISymbolFilter, SymbolSearchEventListener {

    /**
     * Resolved through the class loader, so this is a classpath resource path and not a file
     * system path.
     */
    private static final String UI_FILTER_PANEL = "tnsfilter/FilterPanelUI.xml";
    /**
     * Raw text captured by readInputs. Whether each string is null or empty, and not the numeric
     * value, decides whether its filter is built, because the parsed numbers keep their old values
     * when a field is blank.
     */
    private String priceToString;
    private String priceFromString;
    private String priceBelowString;
    private String priceAboveString;
    private String volumeToString;
    private String volumeFromString;
    private String volumeBelowString;
    private String volumeAboveString;
    private String turnoverToString;
    private String turnoverFromString;
    private String turnoverBelowString;
    private String turnoverAboveString;
    private String symbol;
    //Filter values
    private double priceTo;
    private double priceFrom;
    private double priceBelow;
    private double priceAbove;
    private long volumeTo;
    private long volumeFrom;
    private long volumeBelow;
    private long volumeAbove;
    private double turnoverTo;
    private double turnoverFrom;
    private double turnoverBelow;
    private double turnoverAbove;
    /**
     * Replaced with new empty lists on every setFilters call, so a caller that kept a list from an
     * earlier getter call still holds the old contents.
     */
    private List<ValueFilter> priceFilters;
    private List<ValueFilter> volumeFilters;
    private List<ValueFilter> turnoverFilters;
    private List<SymbolFilter> symbolFilters;
    private JLabel intervalLabel;
    private JLabel dateLabel;
    private JLabel timeLabel;
    private JLabel periodLabel;
    private DFNComboBox intervalComboBox;
    private JPanel lowerFilterPanel;
    private JPanel symbolPanel;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JLabel aboveLabel;
    private JLabel belowLabel;
    private DfnColorComboBox aboveColorCombo;
    private DfnColorComboBox belowColorCombo;
    private JButton okButton;

    //GUI components
    JCheckBox priceCheckBox;
    JCheckBox volumeCheckBox;
    JCheckBox turnoverCheckBox;
    JTextField priceFromTextField;
    JTextField priceToTextField;
    JTextField priceAboveTextField;
    JTextField priceBelowTextField;
    JTextField volumeFromTextField;
    JTextField volumeToTextField;
    JTextField volumeAboveTextField;
    JTextField volumeBelowTextField;
    JTextField turnoverFromTextField;
    JTextField turnoverToTextField;
    JTextField turnoverAboveTextField;
    JTextField turnoverBelowTextField;
    private JRadioButton matchAllRadioButton;
    private JRadioButton matchAnyRadioButton;
    private ButtonGroup matchButtonGroup;
    /**
     * Set to true at the start of each setFilters run. A validator sets it back to false when its
     * category is checked but both its from and to fields are blank.
     */
    private boolean filled;
    /**
     * Filled from the theme in setLabels and handed out by the colour getters.
     */
    Color aboveFilterColor ;
    Color belowFilterColor ;
    /**
     * Created in code rather than by the XML layout and kept read-only; readInputs copies its text
     * into symbol.
     */
    JTextField txtSymbol;
    JCheckBox chkSymbol;
    AbstractPlugin abstractPlugin;
    SymbolSearchUI symbolSearchUI;
    /**
     * Set through setSymbolsList or fireSymbolChanged. It must be non-null and non-empty when the
     * symbol check box is selected, or validation fails.
     */
    private List<String> symbolsList;



    /**
     * Hides the symbol check box by default.
     */
    public TNSFilter() {
        this(false);
    }
    /**
     * init runs first so that every filter list getter returns an empty list, not null, before the
     * first OK click.
     */
    public TNSFilter(boolean isSymbolVisible) {
        init();
        createUI(isSymbolVisible);
    }

    private void init() {

        matchButtonGroup = new ButtonGroup();
        priceFilters = new ArrayList<ValueFilter>();
        volumeFilters = new ArrayList<ValueFilter>();
        turnoverFilters = new ArrayList<ValueFilter>();
        symbolFilters = new ArrayList<SymbolFilter>();
    }

    /**
     * Registers the custom tags so the XML can name these component classes. It renders the layout
     * and then runs setup methods that read fields such as okButton, symbolSearchUI and
     * lowerFilterPanel, which are never assigned in this class and so must be set by the rendering
     * step.
     */
    private void createUI(boolean isSymbolVisible) {

        this.setLayout(new BorderLayout());
        SwingEngine filterPanel = new SwingEngine(this);
        filterPanel.getTaglib().registerTag("DFNDateComboBox", DFNDateComboBox.class);
        filterPanel.getTaglib().registerTag("DFNDateSpinner", DFNDateSpinner.class);
        filterPanel.getTaglib().registerTag("DFNExchangeComboBox", DFNExchangeComboBox.class);
        filterPanel.getTaglib().registerTag("PreviewButton", PreviewButton.class);
        filterPanel.getTaglib().registerTag("GradientPanel", GradientPanel.class);
        filterPanel.getTaglib().registerTag("CollapsiblePane", CollapsiblePane.class);
        filterPanel.getTaglib().registerTag("JideButton", JideButton.class);
        filterPanel.getTaglib().registerTag("DFNComboBox", DFNComboBox.class);
        filterPanel.getTaglib().registerTag("SymbolSearchUI", SymbolSearchUI.class);
        try {
            // A render failure is only logged, and setup carries on with the steps that follow.
            this.add(filterPanel.render(getClass().getClassLoader().getResource(TNSFilter.UI_FILTER_PANEL)));
        } catch (Exception e) {
            DFNLogger.error(TNSFilter.class,"",e);
        }
        setButtons();
        setLabels();
        setTextFields();
        setCheckBoxs();
        setTheme();
        // Only changes visibility; isSymbolSelected and setFilters still read the box's selected
        // state.
        chkSymbol.setVisible(isSymbolVisible);

    }

    public void clearFilters() {
    }
    /**
     * Every value field starts read-only. In this class only keyTyped changes editability
     * afterwards, and only for the above and below fields.
     */
    private void setTextFields() {
        txtSymbol = new JTextField();

        priceFromTextField.setEditable(false);
        priceToTextField.setEditable(false);
        priceBelowTextField.setEditable(false);
        priceAboveTextField.setEditable(false);
        volumeFromTextField.setEditable(false);
        volumeToTextField.setEditable(false);
        volumeBelowTextField.setEditable(false);
        volumeAboveTextField.setEditable(false);
        turnoverFromTextField.setEditable(false);
        turnoverToTextField.setEditable(false);
        turnoverBelowTextField.setEditable(false);
        turnoverAboveTextField.setEditable(false);
        txtSymbol.setEditable(false);

        // The 18-character limit is applied to the four price fields only; the volume and turnover
        // fields get no length limit here.
        priceFromTextField.setDocument(new LimitedLengthDocument(18));
        priceToTextField.setDocument(new LimitedLengthDocument(18));
        priceBelowTextField.setDocument(new LimitedLengthDocument(18));
        priceAboveTextField.setDocument(new LimitedLengthDocument(18));

        priceFromTextField.addKeyListener(this);
        priceToTextField.addKeyListener(this);
        priceBelowTextField.addKeyListener(this);
        priceAboveTextField.addKeyListener(this);
        volumeFromTextField.addKeyListener(this);
        volumeToTextField.addKeyListener(this);
        volumeBelowTextField.addKeyListener(this);
        volumeAboveTextField.addKeyListener(this);
        turnoverFromTextField.addKeyListener(this);
        turnoverToTextField.addKeyListener(this);
        turnoverBelowTextField.addKeyListener(this);
        turnoverAboveTextField.addKeyListener(this);

    }



    /**
     * Localises the OK label and makes this panel the listener for the OK button and for symbol
     * search events. The search component starts disabled.
     */
    private void setButtons() {
        okButton.setText(Language.getString("MTNS_OK"));
        okButton.addActionListener(this);
        symbolSearchUI.addSymbolEventListener(this);
        symbolSearchUI.setEnableDisable(false);
    }

    /**
     * The order matters. The text is read first so the validators see the current input, and the
     * lists are emptied before validation, so a failed check leaves every list empty rather than
     * stale. For example, with price checked, from "5" and to "3", isValidPrice shows an error and
     * returns false, and no filter of any kind is built.
     */
    public void setFilters() {
        readInputs();
        this.filled = true;
        matchButtonGroup = new ButtonGroup();
        priceFilters = new ArrayList<ValueFilter>();
        volumeFilters = new ArrayList<ValueFilter>();
        turnoverFilters = new ArrayList<ValueFilter>();
        symbolFilters = new ArrayList<SymbolFilter>();
        // Only selected categories are built. A selected category with all four fields blank
        // passes validation but adds nothing to its list.
        if (isValidateInput()) {
            if (priceCheckBox.isSelected()) {
                setPriceFilters();
            }
            if (volumeCheckBox.isSelected()) {
                setVolumeFilters();
            }
            if (turnoverCheckBox.isSelected()) {
                setTurnoverFilters();
            }
            if (chkSymbol.isSelected()) {
            	setSymbolFilters();
            }
        }
    }
    
    /**
     * These four checks read the live check box state, which can differ from the state at the last
     * setFilters call.
     */
    public boolean isPriceSelected() {
    	return priceCheckBox.isSelected();
    }
    
    public boolean isVolumeSelected() {
    	return volumeCheckBox.isSelected();
    }
    public boolean isTurnoverSelected() {
    	return turnoverCheckBox.isSelected();
    }
    public boolean isSymbolSelected() {
    	return chkSymbol.isSelected();
    }

    /**
     * Takes a snapshot of every field so that validation and filter building work from the same
     * text even if the user keeps typing.
     */
    private void readInputs() {
        priceFromString = priceFromTextField.getText();
        priceToString = priceToTextField.getText();
        priceBelowString = priceBelowTextField.getText();
        priceAboveString = priceAboveTextField.getText();
        volumeFromString = volumeFromTextField.getText();
        volumeToString = volumeToTextField.getText();
        volumeBelowString = volumeBelowTextField.getText();
        volumeAboveString = volumeAboveTextField.getText();
        turnoverFromString = turnoverFromTextField.getText();
        turnoverToString = turnoverToTextField.getText();
        turnoverBelowString = turnoverBelowTextField.getText();
        turnoverAboveString = turnoverAboveTextField.getText();
        symbol = txtSymbol.getText();
    }

    /**
     * Returns the text captured at the last readInputs call, or null before the first one.
     */
    public String getSymbol() {
        return symbol;
    }
    /**
     * Checks price, volume, turnover and then symbol, and stops at the first failure, so at most
     * one error dialog appears. A category whose box is unchecked is skipped, so bad text in it
     * does not block the others.
     */
    private boolean isValidateInput() {
        
        if (priceCheckBox.isSelected() && !isValidPrice()) {
            return false;
        } else if (volumeCheckBox.isSelected() && !isValidVolume()) {
            return false;
        } else if (turnoverCheckBox.isSelected() && !isValidTurnover()) {
            return false;
        } else if (chkSymbol.isSelected() && !isValidSymbols()) {
        	return false;
        }
        
        return true;

    }
    /**
     * Wraps the current list reference in a single SymbolFilter without copying it.
     */
    private void setSymbolFilters() {
        symbolFilters.add(new SymbolFilter(this.symbolsList));
    }

    /**
     * Relies on the numbers parsed by isValidPrice in the same setFilters run, and appends to the
     * current list. From and to together make one range filter; only one of them gives a
     * single-bound filter (code 4 for from, 3 for to). Above (code 1) and below (code 2) are added
     * on their own. Example: from "10", to blank, above "12" gives two filters, (10, code 4) and
     * (12, code 1).
     */
    public void setPriceFilters() {

        if (!SharedMethods.isNullOrEmptyString(priceFromString) && !SharedMethods.isNullOrEmptyString(priceToString)) {

            priceFilters.add(new ValueFilter(priceFrom, priceTo, "TRADE_PRICE"));
        } else if (!SharedMethods.isNullOrEmptyString(priceFromString)) {
            priceFilters.add(new ValueFilter(priceFrom, "TRADE_PRICE", 4));
        } else if (!SharedMethods.isNullOrEmptyString(priceToString)) {
            priceFilters.add(new ValueFilter(priceTo, "TRADE_PRICE", 3));
        }

        if (!SharedMethods.isNullOrEmptyString(priceAboveString)) {
            priceFilters.add(new ValueFilter(priceAbove, "TRADE_PRICE", 1));
        }
        if (!SharedMethods.isNullOrEmptyString(priceBelowString)) {
            priceFilters.add(new ValueFilter(priceBelow, "TRADE_PRICE", 2));
        }
    }

    /**
     * Follows the same branching as setPriceFilters but on the long volume values, tagged with
     * TRADE_QTY.
     */
    public void setVolumeFilters() {

        if (!SharedMethods.isNullOrEmptyString(volumeFromString) && !SharedMethods.isNullOrEmptyString(volumeToString)) {
            volumeFilters.add(new ValueFilter(volumeFrom, volumeTo, "TRADE_QTY"));
        } else if (!SharedMethods.isNullOrEmptyString(volumeFromString)) {
            volumeFilters.add(new ValueFilter(volumeFrom, "TRADE_QTY", 4));
        } else if (!SharedMethods.isNullOrEmptyString(volumeToString)) {
            volumeFilters.add(new ValueFilter(volumeTo, "TRADE_QTY", 3));
        }

        if (!SharedMethods.isNullOrEmptyString(volumeAboveString)) {
            volumeFilters.add(new ValueFilter(volumeAbove, "TRADE_QTY", 1));
        }
        if (!SharedMethods.isNullOrEmptyString(volumeBelowString)) {
            volumeFilters.add(new ValueFilter(volumeBelow, "TRADE_QTY", 2));
        }
    }

    /**
     * Follows the same branching as setPriceFilters but on the turnover values, tagged with
     * TURNOVER.
     */
    public void setTurnoverFilters() {

        if (!SharedMethods.isNullOrEmptyString(turnoverFromString) && !SharedMethods.isNullOrEmptyString(turnoverToString)) {
            turnoverFilters.add(new ValueFilter(turnoverFrom, turnoverTo, "TURNOVER"));
        } else if (!SharedMethods.isNullOrEmptyString(turnoverFromString)) {
            turnoverFilters.add(new ValueFilter(turnoverFrom, "TURNOVER", 4));
        } else if (!SharedMethods.isNullOrEmptyString(turnoverToString)) {
            turnoverFilters.add(new ValueFilter(turnoverTo, "TURNOVER", 3));
        }

        if (!SharedMethods.isNullOrEmptyString(turnoverAboveString)) {
            turnoverFilters.add(new ValueFilter(turnoverAbove, "TURNOVER", 1));
        }
        if (!SharedMethods.isNullOrEmptyString(turnoverBelowString)) {
            turnoverFilters.add(new ValueFilter(turnoverBelow, "TURNOVER", 2));
        }
    }

    /**
     * Parses each non-empty price string into its numeric field. Any parse exception lands in the
     * catch block, which shows the invalid-price dialog. From must not be greater than to, and
     * below must not be greater than above; equal values pass. Example: below 12 with above 10
     * fails. The fields parsed before a failure keep their new values.
     */
    private boolean isValidPrice() {
        try {
            if (!SharedMethods.isNullOrEmptyString(priceAboveString)) {
                priceAbove = Double.parseDouble(priceAboveString);
            }
            if (!SharedMethods.isNullOrEmptyString(priceBelowString)) {
                priceBelow = Double.parseDouble(priceBelowString);
            }
            if (!SharedMethods.isNullOrEmptyString(priceFromString)) {
                priceFrom = Double.parseDouble(priceFromString);
            }
            if (!SharedMethods.isNullOrEmptyString(priceToString)) {
                priceTo = Double.parseDouble(priceToString);
            }
            if (!SharedMethods.isNullOrEmptyString(priceFromString) && !SharedMethods.isNullOrEmptyString(priceToString)) {
                if (priceFrom > priceTo) {
                    JOptionPane.showMessageDialog(this, Language.getString("MTNS_PRICE_FROM_GREATER"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            if (!SharedMethods.isNullOrEmptyString(priceAboveString) && !SharedMethods.isNullOrEmptyString(priceBelowString)) {
                if (priceBelow > priceAbove) {
                    JOptionPane.showMessageDialog(this, Language.getString("MTNS_PRICE_BELOW_GREATER"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            // Only clears filled; an empty range does not by itself make the input invalid.
            if (SharedMethods.isNullOrEmptyString(priceToString) && SharedMethods.isNullOrEmptyString(priceFromString)) {
                this.filled = false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, Language.getString("MTNS_INVALID_PRICE"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Uses the same parse and order checks as isValidPrice, on the turnover fields and with
     * turnover messages.
     */
    private boolean isValidTurnover() {
        try {
            if (!SharedMethods.isNullOrEmptyString(turnoverAboveString)) {
                turnoverAbove = Double.parseDouble(turnoverAboveString);
            }
            if (!SharedMethods.isNullOrEmptyString(turnoverBelowString)) {
                turnoverBelow = Double.parseDouble(turnoverBelowString);
            }
            if (!SharedMethods.isNullOrEmptyString(turnoverFromString)) {
                turnoverFrom = Double.parseDouble(turnoverFromString);
            }
            if (!SharedMethods.isNullOrEmptyString(turnoverToString)) {
                turnoverTo = Double.parseDouble(turnoverToString);
            }
            if (!SharedMethods.isNullOrEmptyString(turnoverFromString) && !SharedMethods.isNullOrEmptyString(turnoverToString)) {
                if (turnoverFrom > turnoverTo) {
                    JOptionPane.showMessageDialog(this, Language.getString("MTNS_TURNOVER_FROM_GREATER"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            if (!SharedMethods.isNullOrEmptyString(turnoverAboveString) && !SharedMethods.isNullOrEmptyString(turnoverBelowString)) {
                if (turnoverBelow > turnoverAbove) {
                    JOptionPane.showMessageDialog(this, Language.getString("MTNS_TURNOVER_BELOW_GREATER"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            if (SharedMethods.isNullOrEmptyString(turnoverToString) && SharedMethods.isNullOrEmptyString(turnoverFromString)) {
                this.filled = false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, Language.getString("MTNS_INVALID_TURNOVER"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Uses Long.parseLong, so text such as "1.5" fails; keyTyped already stops the period key from
     * reaching the volume fields.
     */
    private boolean isValidVolume() {
        try {

            if (!SharedMethods.isNullOrEmptyString(volumeAboveString)) {
                volumeAbove = Long.parseLong(volumeAboveString);
            }
            if (!SharedMethods.isNullOrEmptyString(volumeBelowString)) {
                volumeBelow = Long.parseLong(volumeBelowString);
            }
            if (!SharedMethods.isNullOrEmptyString(volumeFromString)) {
                volumeFrom = Long.parseLong(volumeFromString);
            }
            if (!SharedMethods.isNullOrEmptyString(volumeToString)) {
                volumeTo = Long.parseLong(volumeToString);
            }

            if (!SharedMethods.isNullOrEmptyString(volumeFromString) && !SharedMethods.isNullOrEmptyString(volumeToString)) {
                if (volumeFrom > volumeTo) {
                    JOptionPane.showMessageDialog(this, Language.getString("MTNS_VOLUME_FROM_GREATER"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            if (!SharedMethods.isNullOrEmptyString(volumeAboveString) && !SharedMethods.isNullOrEmptyString(volumeBelowString)) {
                if (volumeBelow > volumeAbove) {
                    JOptionPane.showMessageDialog(this, Language.getString("MTNS_VOLUME_BELOW_GREATER"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            if (SharedMethods.isNullOrEmptyString(volumeToString) && SharedMethods.isNullOrEmptyString(volumeFromString)) {
                this.filled = false;

            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, Language.getString("MTNS_INVALID_VOLUME"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    /**
     * Rejects a null or empty list with an error dialog. The list's contents are not checked.
     */
    private boolean isValidSymbols() {
    	       
        if (symbolsList == null || symbolsList.size() == 0) {
        	 JOptionPane.showMessageDialog(this, Language.getString("MTNS_INVALID_SYMBOLS"), Language.getString("MTNS_ERROR"), JOptionPane.ERROR_MESSAGE);
             return false;
         } else {
        	 return true;
         }
    }

    /**
     * The above and below labels and colour combos are built here rather than taken from the XML.
     * They are placed with CellConstraints at columns 9 and 11 of row 3, which expects
     * lowerFilterPanel to use a FormLayout with at least that many cells.
     */
    private void setLabels() {
        fromLabel.setText(Language.getString("MTNS_FROM"));
        fromLabel.setText(Language.getString("MTNS_FROM"));
        toLabel.setText(Language.getString("MTNS_TO"));
        aboveLabel = new JLabel();
        aboveLabel.setText(Language.getString("MTNS_ABOVE"));
        belowLabel = new JLabel();
        belowLabel.setText(Language.getString("MTNS_BELOW"));

        // LEADING puts the text before any icon.
        aboveLabel.setHorizontalTextPosition(JLabel.LEADING);
        belowLabel.setHorizontalTextPosition(JLabel.LEADING);
        aboveColorCombo = new DfnColorComboBox();
        aboveColorCombo.setPreferredSize(new Dimension(15, 15));
        // The initial colours come from the theme. A separate closure object bound to this panel
        // is registered as each combo's change listener.
        aboveFilterColor = Theme.getColor("MTNS_ABOVE_BG");
        aboveColorCombo.setSelectedColor(aboveFilterColor );
        aboveColorCombo.setColorChangeListener(new TNSFilterClosure(this));
        belowColorCombo = new DfnColorComboBox();
        belowColorCombo.setPreferredSize(new Dimension(15, 15));
        belowFilterColor = Theme.getColor("MTNS_BELOW_BG");
        belowColorCombo.setSelectedColor(belowFilterColor);
        belowColorCombo.setColorChangeListener(new TNSFilterClosure2(this));
        // Lays out three columns: label, a fixed gap of 5 in the layout's default size unit, then
        // the colour combo.
        JPanel panelAbovePanel = new JPanel(new FormLayout("fill:pref,5,fill:pref", "fill:pref"));
        panelAbovePanel.add(aboveLabel, CC.xy(1, 1));
        panelAbovePanel.add(aboveColorCombo, CC.xy(3, 1));


        lowerFilterPanel.add(panelAbovePanel, CC.xy(9, 3));

        JPanel panelBelowPanel = new JPanel(new FormLayout("fill:pref,5,fill:pref", "fill:pref"));
        panelBelowPanel.add(belowLabel, CC.xy(1, 1));
        panelBelowPanel.add(belowColorCombo, CC.xy(3, 1));
        lowerFilterPanel.add(panelBelowPanel, CC.xy(11, 3));

    }

    /**
     * Returns the colour last stored in the field, first set from the theme in setLabels.
     */
    public Color getAboveFilterColor() {
        return aboveFilterColor ;
    }

    public Color getBelowFilterColor() {
        return belowFilterColor ;
    }

    /**
     * The symbol box reuses a trade-column language key for its label. Each check box gets its own
     * closure instance bound to this panel.
     */
    private void setCheckBoxs() {
        chkSymbol.setText(Language.getString("DM_TRADE_COL_SYMBOL"));
        priceCheckBox.setText(Language.getString("MTNS_PRICE"));
        volumeCheckBox.setText(Language.getString("MTNS_VOLUME"));
        turnoverCheckBox.setText(Language.getString("MTNS_TURNOVER"));
        priceCheckBox.addActionListener(new TNSFilterClosure3(this));
        volumeCheckBox.addActionListener(new TNSFilterClosure4(this));
        turnoverCheckBox.addActionListener(new TNSFilterClosure5(this));
        chkSymbol.addActionListener(new TNSFilterClosure6(this));
    }

    /**
     * Makes the panel and its check boxes transparent, so whatever lies behind them shows through.
     */
    private void setTheme() {
        this.setOpaque(false);
        priceCheckBox.setOpaque(false);
        volumeCheckBox.setOpaque(false);
        turnoverCheckBox.setOpaque(false);
        lowerFilterPanel.setOpaque(false);
        chkSymbol.setOpaque(false);
    }

    /**
     * Enables both match radio buttons only when at least two of the three value check boxes are
     * selected; the symbol box is not counted. Because && binds tighter than ||, the condition is
     * a simple OR of three pairs. Example: price and turnover selected enables them; volume alone
     * disables them.
     */
    private void setMatchAnyRadioButton() {

        if (priceCheckBox.isSelected() && volumeCheckBox.isSelected() || volumeCheckBox.isSelected() && turnoverCheckBox.isSelected() || turnoverCheckBox.isSelected() && priceCheckBox.isSelected()) {

            matchAnyRadioButton.setEnabled(true);
            matchAllRadioButton.setEnabled(true);
        } else {
            matchAnyRadioButton.setEnabled(false);
            matchAllRadioButton.setEnabled(false);
        }
    }

    /**
     * Responds only to the OK button. It rebuilds the filters and then calls the enableFilters
     * hook, which is public and has an empty body in this class.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okButton)) {
            this.setFilters();
            enableFilters();
        }
    }
    
    public void enableFilters() {
	}
    
    public void setFilterRenderers(){
    }

    /**
     * Consuming a key event stops the typed character from being inserted. Price and turnover
     * fields accept digits, backspace and at most one period; for example, a second "." typed
     * after "12.5" is dropped. Volume fields accept digits and backspace only.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        if (e.getSource().equals(priceAboveTextField) || e.getSource().equals(priceBelowTextField) || e.getSource().equals(priceFromTextField) || e.getSource().equals(priceToTextField) || e.getSource().equals(turnoverAboveTextField) || e.getSource().equals(turnoverBelowTextField) || e.getSource().equals(turnoverFromTextField) || e.getSource().equals(turnoverToTextField)) {

            if (e.getKeyChar() == KeyEvent.VK_PERIOD && ((JTextField) e.getSource()).getText().contains(".")) {
                e.consume();
                return;
            }

            if (!Character.isDigit(e.getKeyChar()) && e.getKeyChar() != KeyEvent.VK_BACK_SPACE && e.getKeyChar() != KeyEvent.VK_PERIOD) {
                e.consume();
                return;
            }
        } else if (e.getSource().equals(volumeAboveTextField) || e.getSource().equals(volumeBelowTextField) || e.getSource().equals(volumeFromTextField) || e.getSource().equals(volumeToTextField)) {
            if (!Character.isDigit(e.getKeyChar()) && e.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
                e.consume();
                return;
            }
        }

        // On backspace in a from or to field, the category's above and below fields are cleared
        // and locked as soon as either of its from or to fields is empty.
        if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
            if (e.getSource().equals(priceFromTextField) || e.getSource().equals(priceToTextField)) {
                if (SharedMethods.isNullOrEmptyString(priceFromTextField.getText()) || SharedMethods.isNullOrEmptyString(priceToTextField.getText())) {
                    priceAboveTextField.setText(null);
                    priceBelowTextField.setText(null);
                    priceAboveTextField.setEditable(false);
                    priceBelowTextField.setEditable(false);
                }
            } else if (e.getSource().equals(volumeFromTextField) || e.getSource().equals(volumeToTextField)) {
                if (SharedMethods.isNullOrEmptyString(volumeFromTextField.getText()) || SharedMethods.isNullOrEmptyString(volumeToTextField.getText())) {
                    volumeAboveTextField.setText(null);
                    volumeBelowTextField.setText(null);
                    volumeAboveTextField.setEditable(false);
                    volumeBelowTextField.setEditable(false);
                }
            } else if (e.getSource().equals(turnoverFromTextField) || e.getSource().equals(turnoverToTextField)) {
                if (SharedMethods.isNullOrEmptyString(turnoverFromTextField.getText()) || SharedMethods.isNullOrEmptyString(turnoverToTextField.getText())) {
                    turnoverAboveTextField.setText(null);
                    turnoverBelowTextField.setText(null);
                    turnoverAboveTextField.setEditable(false);
                    turnoverBelowTextField.setEditable(false);
                }
            }
        } else if (e.getSource().equals(priceFromTextField)) {
            if (!SharedMethods.isNullOrEmptyString(priceToTextField.getText())) {
                priceAboveTextField.setEditable(true);
                priceBelowTextField.setEditable(true);
            } else {
                priceAboveTextField.setText(null);
                priceBelowTextField.setText(null);
                priceAboveTextField.setEditable(false);
                priceBelowTextField.setEditable(false);
            }
        } else if (e.getSource().equals(priceToTextField)) {
            if (!SharedMethods.isNullOrEmptyString(priceFromTextField.getText())) {
                priceAboveTextField.setEditable(true);
                priceBelowTextField.setEditable(true);
            } else {
                priceAboveTextField.setText(null);
                priceBelowTextField.setText(null);
                priceAboveTextField.setEditable(false);
                priceBelowTextField.setEditable(false);
            }
        } else if (e.getSource().equals(volumeFromTextField)) {
            if (!SharedMethods.isNullOrEmptyString(volumeToTextField.getText())) {
                volumeAboveTextField.setEditable(true);
                volumeBelowTextField.setEditable(true);
            } else {
                volumeAboveTextField.setText(null);
                volumeBelowTextField.setText(null);
                volumeAboveTextField.setEditable(false);
                volumeBelowTextField.setEditable(false);
            }
        } else if (e.getSource().equals(volumeToTextField)) {
            if (!SharedMethods.isNullOrEmptyString(volumeFromTextField.getText())) {
                volumeAboveTextField.setEditable(true);
                volumeBelowTextField.setEditable(true);
            } else {
                volumeAboveTextField.setText(null);
                volumeBelowTextField.setText(null);
                volumeAboveTextField.setEditable(false);
                volumeBelowTextField.setEditable(false);
            }
        } else if (e.getSource().equals(turnoverFromTextField)) {
            if (!SharedMethods.isNullOrEmptyString(turnoverToTextField.getText())) {
                turnoverAboveTextField.setEditable(true);
                turnoverBelowTextField.setEditable(true);
            } else {
                turnoverAboveTextField.setText(null);
                turnoverBelowTextField.setText(null);
                turnoverAboveTextField.setEditable(false);
                turnoverBelowTextField.setEditable(false);
            }
        } else if (e.getSource().equals(turnoverToTextField)) {
            if (!SharedMethods.isNullOrEmptyString(turnoverFromTextField.getText())) {
                turnoverAboveTextField.setEditable(true);
                turnoverBelowTextField.setEditable(true);
            } else {
                turnoverAboveTextField.setText(null);
                turnoverBelowTextField.setText(null);
                turnoverAboveTextField.setEditable(false);
                turnoverBelowTextField.setEditable(false);
            }
        }
    }

    /**
     * These getters return the last parsed numbers, which are 0 before any successful parse and
     * are not reset when a field is blanked.
     */
    public double getPriceAbove() {
        return priceAbove;
    }

    public double getPriceBelow() {
        return priceBelow;
    }

    public long getVolumeBelow() {
        return volumeBelow;
    }

    public long getVolumeAbove() {

        return volumeAbove;
    }

    public double getTurnoverBelow() {
        return turnoverBelow;
    }

    public double getTurnoverAbove() {
        return turnoverAbove;
    }

    /**
     * Returns the list instance built by the last setFilters call; a later call replaces it.
     */
    public List<ValueFilter> getPriceFilters() {
        return priceFilters;
    }

    public List<ValueFilter> getVolumeFilters() {
        return volumeFilters;
    }

    public List<ValueFilter> getTurnoverFilters() {
        return turnoverFilters;
    }


    /**
     * keyPressed and keyReleased are left empty; all key filtering is done in keyTyped.
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

	@Override
	public List<String> getSymbolsList() {
		return symbolsList;
	}

	/**
	 * Stores the given reference directly, so later changes the caller makes to that list show up
	 * in isValidSymbols and setSymbolFilters.
	 */
	@Override
	public void setSymbolsList(List<String> slist) {
		this.symbolsList = slist;
	}

	/**
	 * Turns a search selection into a one-element list holding its symbol key, then rebuilds the
	 * filters at once as an OK click would. The symbol filter is still built only if the symbol
	 * check box is selected.
	 */
	@Override
	public void fireSymbolChanged(SymbolSearchObject symbolObject) {
		ArrayList<String> symbolList = new ArrayList<String>();
		symbolList.add(symbolObject.getSymbolKey());
		setSymbolsList(symbolList);
		setFilters();
		this.enableFilters();
	}

}
