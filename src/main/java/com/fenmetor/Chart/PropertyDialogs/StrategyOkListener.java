/*
 * Handles the strategy editor's OK button. It compares the input parameters the strategy holds
 * with those in the parameter table. If they differ, it verifies the study again with the new
 * inputs and swaps the resulting calculation into the strategy on the live graph. The dialog
 * closes unless verification throws an ELException.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.SignalStyle;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.EasyStudyLoader;
import com.fenmetor.pro.shared.Language;
import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

class StrategyOkListener implements ActionListener {
    final StrategyEditorDialog dialog;

    StrategyOkListener(StrategyEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean isClose = true;
        HashMap oldProps = this.dialog.listToMap(this.dialog.strategy.getElParams());
        HashMap newProps = this.dialog.paramTableModel.getPropertyData();
        // When the maps are equal, verification is skipped entirely and the dialog simply closes.
        if (this.dialog.equalMaps(oldProps, newProps)) {
            System.out.println("[EASY] **** There is no change in input properties. ****[EASY]");
        } else {
            try {
                ArrayList newOptions = this.dialog.mapToList(newProps);
                SignalStyle[] oldEntryExitProperties = this.dialog.strategy.getEntryExitProperties();
                // verifyStudy runs before setCalcFunction is called, so if it throws, the strategy
                // keeps its old calculation, styles and parameters.
                this.dialog.strategy.setCalcFunction(EasyStudyLoader.getSharedInstance().verifyStudy(this.dialog.strategy.getStudyName(), this.dialog.strategy.getStudyType(), newOptions));
                // The styles read before the new calc function was set are put back, so the entry
                // and exit settings survive the swap.
                this.dialog.strategy.setEntryExitProperties(oldEntryExitProperties);
                this.dialog.strategy.setElParams(newOptions);
                this.dialog.graph.dynamicChangeCustomIndicator(this.dialog.strategy);
                System.out.println("[EASY] **** Successfully hot swapped. ****[EASY]");
            } catch (ELException e) {
                StringBuilder builder = new StringBuilder();
                String[] messages = e.getMessages();

                // The messages are joined with no separator between them.
                for (String message : messages) {
                    builder.append(message);
                }

                // Only an UnknownIdentifier error shows a warning; any other error type keeps the
                // dialog open without a message.
                if (e.getErrorType() == ELErrorType.UnknownIdentifier) {
                    JOptionPane.showMessageDialog(this.dialog.dialog, "Invalid input: " + builder.toString(), Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
                }

                isClose = false;
            }
        }

        // The result is set to affirmed even when verification fails and the dialog stays open.
        this.dialog.setDialogResult(StandardDialog.RESULT_AFFIRMED);
        if (isClose) {
            this.dialog.setVisible(false);
            this.dialog.dispose();
        }

    }
}
