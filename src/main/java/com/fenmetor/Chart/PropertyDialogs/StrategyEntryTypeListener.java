/*
 * When the entry type combo changes, this loads the stored settings of the Entry_Buy style (index
 * 0) or the Entry_Short style (any other index) into the dialog's entry controls. These are the
 * four colour choosers, the pen style and line weight lists, the two check boxes, and the arrow
 * symbol list. It only reads the strategy and refreshes widgets; the graph is not redrawn here.
 * The per-control listeners then write later edits back to whichever style the combo now shows, so
 * this reload keeps the controls in step with the style being edited.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.ChartSymbol;
import com.fenmetor.pro.shared.DFNComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyEntryTypeListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyEntryTypeListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The source is cast to DFNComboBox, so this listener may only be registered on that kind
        // of combo box.
        DFNComboBox comboBox = (DFNComboBox) event.getSource();
        if (comboBox.getSelectedIndex() == 0) {
            this.dialog.entryArrowColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getArrowSymbolColor());
            this.dialog.entryTickColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getTickSymbolColor());
            this.dialog.entryProfitColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getProfitableTradeColor());
            this.dialog.entryUnprofitColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getUnprofitableTradeColor());
            // The pen style's Value() serves directly as the list row. This is the same
            // index-to-style mapping that PenStyle.get applies when a style list selection is
            // stored.
            this.dialog.entryStyleList.setSelectedIndex(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getConnectionPenStyle().Value());
            // getEquivalentWeight turns the stored float line width into a row index of
            // entryWeightList.
            this.dialog.entryWeightList.setSelectedIndex(this.dialog.getEquivalentWeight(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).getConnectionLineWidth()));
            this.dialog.showEntrySignalName.setSelected(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).isShowSignalName());
            this.dialog.connectEntryToExit.setSelected(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Buy).isConnectEntryToExit());
            // Buy entries offer buySymbols; the short branch below offers sellSymbols.
            this.dialog.entryArrowList.setListData(ChartSymbol.buySymbols);
        } else {
            this.dialog.entryArrowColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).getArrowSymbolColor());
            this.dialog.entryTickColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).getTickSymbolColor());
            this.dialog.entryProfitColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).getProfitableTradeColor());
            this.dialog.entryUnprofitColorChooser.setSelectedColor(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).getUnprofitableTradeColor());
            this.dialog.entryStyleList.setSelectedIndex(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).getConnectionPenStyle().Value());
            this.dialog.entryWeightList.setSelectedIndex(this.dialog.getEquivalentWeight(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).getConnectionLineWidth()));
            this.dialog.showEntrySignalName.setSelected(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).isShowSignalName());
            this.dialog.connectEntryToExit.setSelected(this.dialog.strategy.getEntryExitProperties(CustomStrategy.Entry_Short).isConnectEntryToExit());
            this.dialog.entryArrowList.setListData(ChartSymbol.sellSymbols);
        }

    }
}
