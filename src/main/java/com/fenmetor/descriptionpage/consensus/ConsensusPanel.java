/*
 * Shows a symbol's fair-value consensus as a plugin: a vertical ConsensusSlider, the number of
 * fair values, and the consensus written against a scale of 5. setStatus builds the components.
 * changeSymbol, also reached through fireSymbolChanged, stores the symbol and refreshes the slider
 * and labels from the shared FairValueStore, so setStatus has to run before the first symbol
 * change. When reading the store fails, the slider and labels are hidden and a localized no-data
 * label is shown instead.
 */
package com.fenmetor.descriptionpage.consensus;

import com.fenmetor.pro.datastore.FairValueStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConsensusPanel extends AbstractPlugin implements SymbolSearchEventListener {

    private JLabel consensusValueLabel;
    private JLabel countLabel;
    private ConsensusSlider slider;
    private SymbolSearchObject symbol;
    /**
     * Upper end of the displayed scale, matching the slider maximum of 50 once ConsensusSlider
     * multiplies a value by 10.
     */
    private final int scale = 5;
    private JLabel noDataLabel;
    private JPanel contentPanel;

    @Override
    public void setStatus(Object[] status) {
        super.setStatus(status);
        Theme.getSharedInstance().registerComponent(this);
        isSymbolSupported();
        GUISettings.applyOrientation(this);
    }

    /**
     * Builds the whole layout: the hidden no-data label at the top, and below it the slider above
     * the caption/value panel.
     */
    private final void isSymbolSupported() {
        setLayout(new BorderLayout());
        // The outer columns and rows give the slider a 30dlu left margin and 5dlu padding; it sits
        // in the growing middle cell (2,2).
        JPanel sliderPanel = new JPanel(new FormLayout("30dlu, fill:pref:grow, 5dlu", "5dlu, fill:pref:grow, 5dlu"));
        slider = new ConsensusSlider();
        slider.setPreferredSize(new Dimension(25, ConsensusSlider.SLIDER_HEIGHT));
        // A value of 1 becomes slider value 10, the minimum, so the thumb starts at the bottom
        // (SELL) end until a symbol arrives; being disabled, the slider cannot be dragged.
        slider.setActualVal(1);
        slider.setEnabled(false);

        noDataLabel = new JLabel(Language.getString("NO_DATA_AVAILABLE"));
        noDataLabel.setVisible(false);

        contentPanel = new JPanel(new BorderLayout());

        sliderPanel.add(slider, CC.xy(2, 2));

        contentPanel.add(sliderPanel, BorderLayout.CENTER);
        contentPanel.add(buildConsensusInfoPanel(), BorderLayout.SOUTH);

        add(noDataLabel, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
    }


    private final JPanel buildConsensusInfoPanel() {
        // Captions go in column 2 and their values in column 4, on rows 2 and 4; the odd columns
        // and rows are spacing.
        JPanel panel = new JPanel(new FormLayout("30dlu, fill:pref, 5dlu, fill:pref, 2dlu", "5dlu, fill:pref, 5dlu, fill:pref, 5dlu"));

        JLabel countCaption = new JLabel(Language.getString("CONSENSUS_COUNT"));
        JLabel consensusCaption = new JLabel(Language.getString("FAIR_VALUE_CONSENSUS"));

        countLabel = new JLabel();
        consensusValueLabel = new JLabel();

        panel.add(countCaption, CC.xy(2, 2));
        panel.add(consensusCaption, CC.xy(2, 4));
        panel.add(countLabel, CC.xy(4, 2));
        panel.add(consensusValueLabel, CC.xy(4, 4));

        return panel;
    }

    @Override
    public int getComponentWidth() {
        return 250;
    }

    @Override
    public int getDefaultComponentWidth() {
        return getComponentWidth();
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String procName) {

        ConsensusPanel cp = new ConsensusPanel();
        // The copy receives this plugin's beans, and the new plugin ID is then set on the copy's
        // plugin bean.
        cp.setBeans(this.getPluginBean(), this.getConfigBean());
        cp.getPluginBean().setPluginID(pluginID);

        DFNLogger.log(ConsensusPanel.class, "ConsensusPanel plugin Loading");
        return cp;
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
        super.fireSymbolChanged(symbolSearchObject);
        changeSymbol(symbolSearchObject);
    }

    @Override
    public void changeSymbol(SymbolSearchObject searchObject) {
        super.changeSymbol(searchObject);
        // The symbol must be stored before updateValues, which reads its key.
        this.symbol = searchObject;
        updateValues();
        setSymbolSpecificTitle(symbol.getSymbolKey());
    }

    private final void updateValues() {
        try {
            // Visibility is reset first, so a symbol with data recovers the normal view after a
            // previous no-data state.
            contentPanel.setVisible(true);
            noDataLabel.setVisible(false);
            double consensusValue = FairValueStore.getSharedInstance().getConsensusValue(symbol.getSymbolKey());
            slider.setActualVal(consensusValue);
            // For example, a consensus of 3.5 shows "3.5 / 5" and moves the thumb to slider value
            // 35.
            consensusValueLabel.setText(consensusValue + " / " + scale);
            // Shows how many fair values the store returns for the symbol; an exception here or
            // above switches to the no-data view in the catch.
            countLabel.setText(FairValueStore.getSharedInstance().getFairValue(symbol.getSymbolKey()).size() + "");
        } catch (Exception e) {
            contentPanel.setVisible(false);
            noDataLabel.setVisible(true);
            DFNLogger.error(ConsensusPanel.class, "Error in setting values to consensus panel", e);
        }
    }


    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    @Override
    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        // No state is saved, so the returned status is always empty.
        return new Object[0];
    }

    @Override
    public void setSymbolSpecificTitle(String title) {
        super.setSymbolSpecificTitle(title);
    }

}
