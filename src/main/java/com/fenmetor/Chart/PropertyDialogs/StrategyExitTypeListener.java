/*
 * When the exit type combo changes, this loads the stored settings of the Exit_Sell style (index
 * 0) or the Exit_Cover style (any other index) into the dialog's exit controls. These are the four
 * colour choosers, the pen style and line weight lists, the two check boxes, and the arrow symbol
 * list. It only reads the strategy and refreshes widgets; nothing is redrawn here. The exit
 * listeners then write later edits to whichever style the combo now shows, so this reload keeps
 * the controls in step with the style being edited.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.ChartSymbol;
import com.fenmetor.pro.shared.DFNComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyExitTypeListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyExitTypeListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The source is cast to DFNComboBox, so this listener may only be registered on that kind
        // of combo box.
        DFNComboBox comboBox = (DFNComboBox) event.getSource();
        if (comboBox.getSelectedIndex() == 0) {
            this.dialog.exitArrowColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getArrowSymbolColor());
            this.dialog.exitTickColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getTickSymbolColor());
            this.dialog.exitProfitColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getProfitableTradeColor());
            this.dialog.exitUnprofitColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getUnprofitableTradeColor());
            // The pen style's Value() is used as the list row, the same mapping PenStyle.get
            // reverses in StrategyExitConnectionStyleListener.
            this.dialog.exitStyleList.setSelectedIndex(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getConnectionPenStyle().Value());
            // getEquivalentWeight turns the stored float line width into a row index of
            // exitWeightList.
            this.dialog.exitWeightList.setSelectedIndex(this.dialog.getEquivalentWeight(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).getConnectionLineWidth()));
            this.dialog.showExitSignalName.setSelected(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).isShowSignalName());
            // The exit check box shows the style's connect-entry-to-exit flag, the same flag that
            // StrategyConnectExitToEntryListener writes.
            this.dialog.connectExitToEntry.setSelected(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Sell).isConnectEntryToExit());
            // Sell exits offer sellSymbols, while the cover branch below offers buySymbols.
            this.dialog.exitArrowList.setListData(ChartSymbol.sellSymbols);
        } else {
            this.dialog.exitArrowColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).getArrowSymbolColor());
            this.dialog.exitTickColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).getTickSymbolColor());
            this.dialog.exitProfitColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).getProfitableTradeColor());
            this.dialog.exitUnprofitColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).getUnprofitableTradeColor());
            this.dialog.exitStyleList.setSelectedIndex(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).getConnectionPenStyle().Value());
            this.dialog.exitWeightList.setSelectedIndex(this.dialog.getEquivalentWeight(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).getConnectionLineWidth()));
            this.dialog.showExitSignalName.setSelected(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).isShowSignalName());
            this.dialog.connectExitToEntry.setSelected(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Exit_Cover).isConnectEntryToExit());
            this.dialog.exitArrowList.setListData(ChartSymbol.buySymbols);
        }

    }
}
