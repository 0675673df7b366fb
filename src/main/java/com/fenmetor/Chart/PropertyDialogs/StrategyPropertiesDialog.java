/*
 * Builds a fixed-size, non-resizable strategy properties dialog for a StockGraph and fills its
 * controls from the graph's strategy data manager. The constructor stores the graph, then packs
 * and shows the dialog. The create methods that build the content read stockGraph, so it must be
 * set before that. createContentPanel stacks a tabbed pane over an OK/Cancel bar, and the single
 * General tab combines three titled sections: costs and capital, trade size, and position limits.
 * Each section lays out its controls, loads their starting values and keeps the editable ones in
 * package-private fields, which the listeners given this dialog can reach.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.BackTesting.PositionSizeType;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.InsetsUIResource;

/**
 * Subclasses JIDE's StandardDialog, which asks createBannerPanel, createContentPanel and
 * createButtonPanel for the parts of the dialog.
 */
public class StrategyPropertiesDialog extends StandardDialog {
    /**
     * Graph whose GDMgr strategy data manager supplies every starting value shown here; it is
     * dereferenced while the content is built, so it must not be null.
     */
    StockGraph stockGraph;

    /**
     * Gray outline shared, with the bold 11-point font and titleColor below, by the titled border
     * of every section panel.
     */
    private Border border = BorderFactory.createLineBorder(Color.gray);
    private Font font = Theme.getSharedInstance().getDefaultFont().deriveFont(Font.BOLD, 11.0F);

    private Color titleColor = Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR");


    /**
     * Editable controls created by the section builders and kept in fields instead of locals; they
     * stay null until the content panel has been built.
     */
    JTextField commissionField;
    JTextField slippageField;
    JTextField initialCapitalField;
    JTextField interestRateField;
    JRadioButton commissionPerTradeButton;
    JRadioButton commissionPerShareButton;
    JRadioButton slippagePerTradeButton;
    JRadioButton slippagePerShareButton;
    JRadioButton fixedSharesButton;
    JRadioButton perTradeSizeButton;
    JTextField fixedSharesSizeField;
    JTextField perTradeSizeField;
    JTextField roundOffField;
    JTextField minimumQuantityField;
    /**
     * These labels are kept in fields so their enabled state can follow the trade size mode
     * together with the fields they describe.
     */
    JLabel spacerLabel;
    JLabel dollarLabel;
    JLabel roundDownLabel;
    JLabel sharesUnitsLabel;
    JLabel minimumQuantityLabel;
    /**
     * Checkbox and field for the entry limit; the field is enabled only while the checkbox is
     * selected.
     */
    JCheckBox positionLimitCheckBox;
    JTextField entryLimitField;

    /**
     * Returns null so the dialog gets no banner above the content.
     */
    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * Puts the tab pane in the center with the OK/Cancel bar below it; the empty border leaves 7
     * pixels above and 5 on the other sides.
     */
    public JComponent createContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(7, 5, 5, 5));

        contentPanel.add(createTabPane(), BorderLayout.CENTER);
        contentPanel.add(createBottomPanel(), BorderLayout.SOUTH);


        return contentPanel;
    }

    /**
     * Returns null because OK and Cancel are built by createBottomPanel inside the content, not by
     * the standard button panel.
     */
    @Override
    public ButtonPanel createButtonPanel() {
        return null;
    }

    /**
     * Fixed size that pack() uses; the sections set 540-pixel widths so that they fit inside it
     * with the borders and insets.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(570, 470);
    }

    public StrategyPropertiesDialog(StockGraph stockGraph) {

        // Parent is the application's current frame and the title is the localized
        // FORMAT_ALL_STRAT string.
        super(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FORMAT_ALL_STRAT"));
        // Assigned before pack() because building the content reads stockGraph for every starting
        // value.
        this.stockGraph = stockGraph;
        setResizable(false);
        pack();
        // Comes after pack() so the final size is known when the dialog is centered on the graph
        // component.
        this.setLocationRelativeTo(stockGraph);
        setVisible(true);

    }

    /**
     * Holds a single General tab; the narrower tab area insets apply only to this pane.
     */
    public DfnTabbedPane createTabPane() {
        DfnTabbedPane tabbedPane = new DfnTabbedPane() {
            @Override
            public void updateUI() {
                // temporarily override the tab area insets while the UI delegate is installed
                Object insets = UIManager.getDefaults().get("TabbedPane.tabAreaInsets");
                UIManager.getDefaults().put("TabbedPane.tabAreaInsets", new InsetsUIResource(1, 1, 0, 1));
                super.updateUI();
                // Restores the saved default so other tabbed panes keep the global inset. updateUI
                // runs from the JTabbedPane constructor and again whenever the component's UI is
                // updated, and every run repeats this swap. Putting back a null value removes the
                // key from UIDefaults.
                UIManager.getDefaults().put("TabbedPane.tabAreaInsets", insets);
            }
        };

        tabbedPane.addTab(Language.getString("GENERAL"), createGeneralPanel());

        return tabbedPane;
    }

    /**
     * Bar with a separator on top and the two buttons in the EAST slot, which pushes them to the
     * right edge; the empty WEST panel only fills the left side.
     */
    public JPanel createBottomPanel() {
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        JPanel bottomPanelSouth = new JPanel(new BorderLayout());
        JPanel bottomPanelEast = new JPanel();
        JPanel bottomPanelWest = new JPanel();

        JButton okButton = new JButton(Language.getString("OK"));
        // Both buttons get a fixed 60x20 size and a one-pixel outline in the theme's IDE text
        // color.
        okButton.setPreferredSize(new Dimension(60, 20));
        okButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        // The OK button is the root pane default, so Enter in any text field triggers StrategyPropertiesOkListener.
        this.getRootPane().setDefaultButton(okButton);
        // The listener receives this dialog, whose package-private input fields it can reach.
        okButton.addActionListener(new StrategyPropertiesOkListener(this));

        JButton cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.setPreferredSize(new Dimension(60, 20));
        cancelButton.setBorder(BorderFactory.createLineBorder(Theme.getColor("IDE_TEXT_FONT_COLOR")));
        cancelButton.addActionListener(new StrategyPropertiesCancelListener(this));

        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

        bottomPanelEast.add(okButton);
        bottomPanelEast.add(cancelButton);
        bottomPanelSouth.add(bottomPanelWest, BorderLayout.WEST);
        bottomPanelSouth.add(bottomPanelEast, BorderLayout.EAST);

        bottomPanel.add(separator, BorderLayout.NORTH);
        bottomPanel.add(bottomPanelSouth, BorderLayout.CENTER);

        return bottomPanel;
    }

    /**
     * Stacks the three sections in one column at rows 0, 1 and 2, each anchored to the top-left
     * with 2-pixel insets. The same GridBagConstraints object is changed between add calls, which
     * works because GridBagLayout copies the constraints on each add.
     */
    public JPanel createGeneralPanel() {

        JPanel panelCostsCapitalization = createCostsCapitalizationPanel();
        JPanel panelTradeSize = createTradeSizePanel();
        JPanel panelPositionLimits = createPositionLimitsPanel();

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.insets = new Insets(2, 2, 2, 2);

        // Row 1

        gbc.gridx = 0;
        gbc.gridy = 0;
        panel.add(panelCostsCapitalization, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        panel.add(panelTradeSize, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        panel.add(panelPositionLimits, gbc);

        // Preferred sizes can be set after adding because layout happens later; heights of 140,
        // 150 and 60 plus 4 pixels of insets each come to 362 pixels of the 470-pixel dialog.
        panelCostsCapitalization.setPreferredSize(new Dimension(540, 140));
        panelTradeSize.setPreferredSize(new Dimension(540, 150));
        panelPositionLimits.setPreferredSize(new Dimension(540, 60));

        JPanel panelWrapper = new JPanel(new BorderLayout());
        panelWrapper.add(panel, BorderLayout.CENTER);
        // The wrapper holds the stacked sections in CENTER and draws one gray line around the
        // whole tab body.
        panelWrapper.setBorder(BorderFactory.createLineBorder(Color.gray));


        return panelWrapper;
    }


    /**
     * Stacks the limit order fill section, at 130 pixels high, above the market order fill
     * section, at 90, with the same grid settings as the General panel.
     */
    public JPanel createBackTestPanel() {

        JPanel panelOrderPanel = createLimitOrderPanel();
        JPanel panelMktOrderPanel = createMktOrderPanel();

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.insets = new Insets(2, 2, 2, 2);

        // Row 1

        gbc.gridx = 0;
        gbc.gridy = 0;
        panel.add(panelOrderPanel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        panel.add(panelMktOrderPanel, gbc);

        panelOrderPanel.setPreferredSize(new Dimension(540, 130));
        panelMktOrderPanel.setPreferredSize(new Dimension(540, 90));


        JPanel panelWrapper = new JPanel(new BorderLayout());
        // NORTH keeps the stacked sections at their preferred height at the top instead of
        // stretching them down the wrapper.
        panelWrapper.add(panel, BorderLayout.NORTH);
        panelWrapper.setBorder(BorderFactory.createLineBorder(Color.gray));


        return panelWrapper;
    }

    /**
     * Lays out a 4-row grid: labels in column 0, unit signs in column 1, text fields in column 2,
     * per-trade buttons in column 3 and per-share buttons in column 4, with buttons only on the
     * commission and slippage rows. After the layout it loads the stored costs and capital into
     * the fields.
     */
    public JPanel createCostsCapitalizationPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;

        JLabel commissionLabel = new JLabel(Language.getString("COMMISION"));
        JLabel slippageLabel = new JLabel(Language.getString("POSITION_SLIPPAGE"));
        JLabel initialCapitalLabel = new JLabel(Language.getString("INITIAL_CAPITAL"));
        JLabel interestRateLabel = new JLabel(Language.getString("INTEREST_RATE"));
        JLabel dollar1Label = new JLabel("$");
        JLabel dollar2Label = new JLabel("$");
        JLabel dollar3Label = new JLabel("$");
        JLabel percentageLabel = new JLabel("%");


        commissionField = new JTextField();
        commissionField.setPreferredSize(new Dimension(60, 24));

        slippageField = new JTextField();
        slippageField.setPreferredSize(new Dimension(60, 24));

        initialCapitalField = new JTextField();
        initialCapitalField.setPreferredSize(new Dimension(60, 24));

        interestRateField = new JTextField();
        interestRateField.setPreferredSize(new Dimension(60, 24));

        gbc.insets = new Insets(0, 0, 0, 0);

        commissionPerTradeButton = new JRadioButton(Language.getString("PER_TRADE"));
        commissionPerShareButton = new JRadioButton(Language.getString("PER_SHARE_CONTRACT"));
        // Separate groups keep the commission and slippage choices independent of each other.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(commissionPerTradeButton);
        buttonGroup.add(commissionPerShareButton);

        slippagePerTradeButton = new JRadioButton(Language.getString("PER_TRADE"));
        slippagePerShareButton = new JRadioButton(Language.getString("PER_SHARE_CONTRACT"));
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(slippagePerTradeButton);
        buttonGroup1.add(slippagePerShareButton);

        gbc.insets = new Insets(2, 2, 2, 2);

        JPanel contentPanel = new JPanel(new GridBagLayout());


        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        contentPanel.add(commissionLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        contentPanel.add(slippageLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        contentPanel.add(initialCapitalLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        contentPanel.add(interestRateLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        contentPanel.add(dollar1Label, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        contentPanel.add(dollar2Label, gbc);

        gbc.gridx = 1;
        gbc.gridy = 2;
        contentPanel.add(dollar3Label, gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;
        contentPanel.add(percentageLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        contentPanel.add(commissionField, gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        contentPanel.add(slippageField, gbc);

        gbc.gridx = 2;
        gbc.gridy = 2;
        contentPanel.add(initialCapitalField, gbc);

        gbc.gridx = 2;
        gbc.gridy = 3;
        contentPanel.add(interestRateField, gbc);

        gbc.gridx = 3;
        gbc.gridy = 0;
        contentPanel.add(commissionPerTradeButton, gbc);

        gbc.gridx = 3;
        gbc.gridy = 1;
        contentPanel.add(slippagePerTradeButton, gbc);

        gbc.gridx = 4;
        gbc.gridy = 0;
        contentPanel.add(commissionPerShareButton, gbc);

        gbc.gridx = 4;
        gbc.gridy = 1;
        contentPanel.add(slippagePerShareButton, gbc);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(border, Language.getString("COST_CAP"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, font, titleColor));
        // WEST keeps the grid at its preferred width against the left edge of the titled border
        // rather than stretching it across 540 pixels.
        panel.add(contentPanel, BorderLayout.WEST);

        // The stored mode decides both buttons. In a ButtonGroup only the setSelected(true) call
        // takes effect, so exactly one of the pair ends up selected.
        boolean isCommissionPerTrade = stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().isCommissionPerTrade();

        commissionPerTradeButton.setSelected(isCommissionPerTrade);
        commissionPerShareButton.setSelected(!isCommissionPerTrade);

        double commission = 0.0d;

        // In per-share mode the field shows the stored commission divided by the trade size. With
        // floating-point values, a stored 10.0 and a trade size of 100 show 0.1. Per-trade mode
        // shows the stored value as it is.
        if (commissionPerTradeButton.isSelected()) {
            commission = stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getCommission();
        } else {
            commission = stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getCommission() / stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getTradeSize();
        }

        commissionField.setText(String.valueOf(commission));


        boolean isSlippagePerTrade = stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().isSlippagePerTrade();

        slippagePerTradeButton.setSelected(isSlippagePerTrade);
        slippagePerShareButton.setSelected(!isSlippagePerTrade);

        double slippage = 0.0d;

        // Slippage follows the same rule as commission: per-share mode shows the stored slippage
        // divided by the trade size.
        if (slippagePerTradeButton.isSelected()) {
            slippage = stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getSlippage();
        } else {
            slippage = stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getSlippage() / stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getTradeSize();
        }

        slippageField.setText(String.valueOf(slippage));


        // Initial capital and interest rate are shown as stored, through String.valueOf, with no
        // unit conversion.
        initialCapitalField.setText(String.valueOf(stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getInitialCapital()));


        interestRateField.setText(String.valueOf(stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getInterestRate()));

        return panel;
    }

    /**
     * The top grid pairs the fixed-shares and per-trade radio buttons with their fields; the
     * round-down and minimum quantity rows sit below it. After the layout it loads the stored size
     * type and values and enables or disables the per-trade controls to match.
     */
    public JPanel createTradeSizePanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.insets = new Insets(2, 0, 0, 0);

        fixedSharesButton = new JRadioButton(Language.getString("FIXED_SHARES_CONTACTS_UNITS"));
        perTradeSizeButton = new JRadioButton(Language.getString("D_PER_TRADE"));
        // One group makes the two sizing modes mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(fixedSharesButton);
        buttonGroup.add(perTradeSizeButton);

        // The two-space label fills column 1 in the fixed-shares row the way the dollar label does
        // in the per-trade row, so both size fields line up in column 2.
        spacerLabel = new JLabel("  ");
        dollarLabel = new JLabel("$ ");
        fixedSharesSizeField = new JTextField();
        perTradeSizeField = new JTextField();

        // Only the per-trade button has a listener, so selecting fixed shares again does not run
        // PerTradeSizeListener.
        perTradeSizeButton.addActionListener(new PerTradeSizeListener(this));

        fixedSharesSizeField.setPreferredSize(new Dimension(60, 24));
        perTradeSizeField.setPreferredSize(new Dimension(60, 24));

        JPanel firstPanel = new JPanel(new GridBagLayout());

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        firstPanel.add(fixedSharesButton, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        firstPanel.add(perTradeSizeButton, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        firstPanel.add(spacerLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        firstPanel.add(dollarLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        firstPanel.add(fixedSharesSizeField, gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        firstPanel.add(perTradeSizeField, gbc);

        JPanel secondPanel = new JPanel();
        roundOffField = new JTextField();
        roundDownLabel = new JLabel(Language.getString("ROUND_DOWN_TO_NEAREST"));
        secondPanel.add(roundDownLabel);
        secondPanel.add(roundOffField);
        sharesUnitsLabel = new JLabel(Language.getString("SHARES_CONTRACTS_UNITS"));
        secondPanel.add(sharesUnitsLabel);

        roundOffField.setPreferredSize(new Dimension(60, 24));

        JPanel thirdPanel = new JPanel();
        minimumQuantityField = new JTextField();
        minimumQuantityLabel = new JLabel(Language.getString("MINIMUM_NUMBER_SHARES_CON_UNI"));
        thirdPanel.add(minimumQuantityLabel);
        thirdPanel.add(minimumQuantityField);
        minimumQuantityField.setPreferredSize(new Dimension(60, 24));

        // The round-down and minimum quantity rows are stacked in their own grid, which then sits
        // below the first grid in the outer panel, reusing the same constraints object.
        JPanel secondContainerPanel = new JPanel(new GridBagLayout());

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        secondContainerPanel.add(secondPanel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        secondContainerPanel.add(thirdPanel, gbc);

        JPanel panel = new JPanel(new GridBagLayout());

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        panel.add(firstPanel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        panel.add(secondContainerPanel, gbc);

        JPanel containerPanel = new JPanel(new BorderLayout());
        containerPanel.setBorder(BorderFactory.createTitledBorder(border, Language.getString("TRADE_SIZE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, font, titleColor));
        containerPanel.add(panel, BorderLayout.WEST);

        // Any size type other than FixedShares selects the per-trade button.
        PositionSizeType sizeType = stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getTradeSizeType();

        boolean flag = sizeType == PositionSizeType.FixedShares;

        fixedSharesButton.setSelected(flag);

        // Both size fields are filled with the same stored trade size, whichever mode is active.
        fixedSharesSizeField.setText(String.valueOf(stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getTradeSize()));

        perTradeSizeButton.setSelected(!flag);

        perTradeSizeField.setText(String.valueOf(stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getTradeSize()));

        // Round-off and minimum quantity are loaded even in fixed-shares mode, where their fields
        // start disabled.
        roundOffField.setText(String.valueOf(stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getShareRoundOffValue()));

        minimumQuantityField.setText(String.valueOf(stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getShareMinimumQuantity()));

        // This initial enable state must match what PerTradeSizeListener sets when the per-trade button is
        // clicked, or the dialog opens in a state the user cannot reproduce. In fixed-shares mode
        // fixedSharesSizeField is never disabled.
        if (perTradeSizeButton.isSelected()) {
            dollarLabel.setEnabled(true);

            perTradeSizeField.setEnabled(true);

            roundDownLabel.setEnabled(true);

            roundOffField.setEnabled(true);

            sharesUnitsLabel.setEnabled(true);

            minimumQuantityLabel.setEnabled(true);

            minimumQuantityField.setEnabled(true);
        } else {
            dollarLabel.setEnabled(false);

            perTradeSizeField.setEnabled(false);

            roundDownLabel.setEnabled(false);

            roundOffField.setEnabled(false);

            sharesUnitsLabel.setEnabled(false);

            minimumQuantityLabel.setEnabled(false);

            minimumQuantityField.setEnabled(false);
        }

        return containerPanel;

    }


    /**
     * Builds the position limit section: one row with the checkbox, the entry limit field and a
     * trailing label, plus two radio buttons and a maximum-quantity row placed in rows 1 to 3.
     */
    public JPanel createPositionLimitsPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.insets = new Insets(0, 0, 0, 0);

        final JPanel firstPanel = new JPanel();
        positionLimitCheckBox = new JCheckBox(Language.getString("ALLOW_UPTO"));
        // The listener is attached before setSelected below; JCheckBox.setSelected does not fire
        // ActionListeners, so initial loading does not run PositionLimitListener.
        positionLimitCheckBox.addActionListener(new PositionLimitListener(this));
        entryLimitField = new JTextField();
        entryLimitField.setPreferredSize(new Dimension(60, 24));
        firstPanel.add(positionLimitCheckBox);
        firstPanel.add(entryLimitField);
        firstPanel.add(new JLabel(Language.getString("ENTRY_ORDERS_SAME_DIR")));

        JRadioButton secondPanelButton1 = new JRadioButton(Language.getString("ORDER_BY_DIF_ENTRY"));
        JRadioButton secondPanelButton2 = new JRadioButton(Language.getString("ENTRY_ORDER_MES_IGNORE"));
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(secondPanelButton1);
        buttonGroup.add(secondPanelButton2);

        JPanel thirdPanel = new JPanel();
        JTextField thirdPanelTextField = new JTextField();
        thirdPanel.add(new JLabel(Language.getString("MAX_NO_S_C_U_PER_POS")));
        thirdPanel.add(thirdPanelTextField);
        thirdPanelTextField.setPreferredSize(new Dimension(60, 24));

        JPanel panel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;

        panel.add(firstPanel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;

        panel.add(secondPanelButton1, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        panel.add(secondPanelButton2, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        panel.add(thirdPanel, gbc);

        // GridBagLayout skips hidden components, so only the first row takes space, which fits the
        // section's 60-pixel height.
        secondPanelButton1.setVisible(false);
        secondPanelButton2.setVisible(false);
        thirdPanel.setVisible(false);

        positionLimitCheckBox.setSelected(stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().isPositionLimited());

        // The stored entry limit is shown even when the field starts disabled.
        entryLimitField.setText(String.valueOf(stockGraph.GDMgr.getStrategyManager().getStrategyDataManager().getEntryLimit()));

        // The entry limit field is editable only while the limit checkbox is on. PositionLimitListener handles
        // later toggles, and it needs the same rule.
        if (positionLimitCheckBox.isSelected()) {
            entryLimitField.setEnabled(true);
        } else {
            entryLimitField.setEnabled(false);
        }

        JPanel containerPanel = new JPanel(new BorderLayout());
        containerPanel.setBorder(BorderFactory.createTitledBorder(border, Language.getString("CHART_POSITION_LIMITS"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, font, titleColor));
        containerPanel.add(panel, BorderLayout.WEST);


        return containerPanel;

    }

    /**
     * Builds the limit order fill section from local controls only: two plain radio rows on top,
     * then two rows that each hold a radio button, a 60-pixel field and a trailing label.
     */
    public JPanel createLimitOrderPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;

        JRadioButton firstRadioButton = new JRadioButton(Language.getString("CHART_STRAT_FILL_ENTIRE_ORDER_OCCUR"));
        JRadioButton secondPanelButton1 = new JRadioButton(Language.getString("CHART_STRAT_FILL_ENTIRE_ORDER_PRICE"));
        JRadioButton secondPanelButton2 = new JRadioButton(Language.getString("CHART_FILL_ORDER_AT"));
        JTextField firstTextField = new JTextField();
        firstTextField.setPreferredSize(new Dimension(60, 24));
        JLabel firstLabel = new JLabel(Language.getString("CHART_SHARE_TRADED_BETTER_LIMIT"));
        JRadioButton secondRadioButton = new JRadioButton(Language.getString("CHART_FILL_ORDER_AT"));
        JTextField secondTextField = new JTextField();
        secondTextField.setPreferredSize(new Dimension(60, 24));
        JLabel secondLabel = new JLabel(Language.getString("CHART_TRADE_OCCUR"));

        // All four buttons share one group although they sit in different sub-panels, so only one
        // fill assumption can be chosen at a time; none is selected at first.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(firstRadioButton);
        buttonGroup.add(secondPanelButton1);
        buttonGroup.add(secondPanelButton2);
        buttonGroup.add(secondRadioButton);

        JPanel firstPanel = new JPanel(new GridBagLayout());
        gbc.insets = new Insets(0, 0, 0, 0);

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        firstPanel.add(firstRadioButton, gbc);

        // Row 2
        gbc.gridx = 0;
        gbc.gridy = 1;
        firstPanel.add(secondPanelButton1, gbc);

        JPanel secondPanel = new JPanel(new GridBagLayout());
        // A 2-pixel bottom inset separates the two field rows; the insets change to 1 before the
        // sub-panels go into the container.
        gbc.insets = new Insets(0, 0, 2, 0);

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        secondPanel.add(secondPanelButton2, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        secondPanel.add(firstTextField, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        secondPanel.add(firstLabel, gbc);

        // Row 2
        gbc.gridx = 0;
        gbc.gridy = 1;
        secondPanel.add(secondRadioButton, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        secondPanel.add(secondTextField, gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        secondPanel.add(secondLabel, gbc);

        JPanel containerPanel = new JPanel(new GridBagLayout());
        containerPanel.setBorder(BorderFactory.createTitledBorder(border, Language.getString("LIMIT_ORDER_FILL_ASSUMP"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, font, titleColor));
        gbc.insets = new Insets(1, 1, 1, 1);

        // Row 1
        gbc.gridx = 0;
        gbc.gridy = 0;
        containerPanel.add(firstPanel, gbc);

        // Row 2
        gbc.gridx = 0;
        gbc.gridy = 1;
        containerPanel.add(secondPanel, gbc);

        return containerPanel;

    }


    /**
     * Builds the market order fill section: a slippage amount field between two labels, with a
     * fill-price checkbox below it; neither control is given a starting value.
     */
    public JPanel createMktOrderPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.insets = new Insets(2, 2, 2, 2);

        JPanel firstPanel = new JPanel();
        JTextField firstPanelTextField = new JTextField();
        firstPanel.add(new JLabel(Language.getString("APPLY_D")));
        firstPanel.add(firstPanelTextField);
        firstPanel.add(new JLabel(Language.getString("SLIPPAGE_TO_MARKET_ORDERS")));
        firstPanelTextField.setPreferredSize(new Dimension(60, 24));

        JCheckBox fillPriceCheckBox = new JCheckBox(Language.getString("FILL_PRICE_RESTRICT"));

        JPanel containerPanel1 = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        containerPanel1.add(firstPanel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        containerPanel1.add(fillPriceCheckBox, gbc);

        JPanel containerPanel = new JPanel(new BorderLayout());
        containerPanel.setBorder(BorderFactory.createTitledBorder(border, Language.getString("MKT_ORDER_FILL"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, font, titleColor));
        // WEST keeps the rows at their preferred width on the left side of the titled border.
        containerPanel.add(containerPanel1, BorderLayout.WEST);

        return containerPanel;
    }
}
