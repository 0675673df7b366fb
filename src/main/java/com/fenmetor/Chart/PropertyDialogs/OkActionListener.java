/*
 * Applies the dialog's parameter table to the indicator. If nothing changed, the dialog just
 * closes. Otherwise EasyStudyLoader verifies the study with the new parameters and returns the
 * calculation class to install before the graph is redrawn. If verification fails, the dialog
 * stays open.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ELIndicators.SinglePlotProperty;
import com.fenmetor.EasyLanguage.ELErrorType;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.EasyStudyLoader;
import com.fenmetor.pro.shared.Language;
import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

class OkActionListener implements ActionListener {
    final IndicatorPropertiesDialog owner;

    OkActionListener(IndicatorPropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setDialogResult(StandardDialog.RESULT_AFFIRMED);
        boolean success = true;
        // The baseline is a fresh copy of the indicator's current parameters, while propertyData
        // holds the edited copies that createTabPane made.
        HashMap<String, ELParam> previousParamData = owner.listToMap(owner.indicator.getElParams());
        HashMap<String, ELParam> propertyData = owner.tableModel.getPropertyData();

        if (owner.equalMaps(previousParamData, propertyData)) {
            System.out.println("[EASY] **** There is no change in input properties. ****[EASY]");
        } else {
            try {
                ArrayList<ELParam> elParams = owner.mapToList(propertyData);

                // The cosmetics are read before setCalcFunction and set again after it, so the
                // plot styles in effect are kept across the swap.
                SinglePlotProperty[] preservedPlotCosmetics = owner.indicator.getPlotCosmetics();
                Class func = EasyStudyLoader.getSharedInstance().verifyStudy(owner.indicator.getStudyName(),
                        owner.indicator.getStudyType(), elParams);

                owner.indicator.setCalcFunction(func);
                owner.indicator.setPlotCosmetics(preservedPlotCosmetics);
                // Parameters are stored only after verifyStudy returns, so a rejected set leaves
                // the indicator unchanged.
                owner.indicator.setElParams(elParams);
                owner.graph.dynamicChangeCustomIndicator(owner.indicator);
                System.out.println("[EASY] **** Successfully hot swapped. ****[EASY]");
            } catch (ELException ex) {
                StringBuilder errors = new StringBuilder();
                String[] messages = ex.getMessages();
                // Messages are joined with no separator. Only an UnknownIdentifier error shows a
                // warning, but every ELException sets success to false and keeps the dialog open.
                for(String msg : messages){
                    errors.append(msg);
                }

                if (ex.getErrorType() == ELErrorType.UnknownIdentifier) {
                    JOptionPane.showMessageDialog(owner.dialog, "Invalid input: " + errors.toString(), Language.getString("WARNING"),
                            JOptionPane.WARNING_MESSAGE);
                }
                success = false;
            }
        }
        if (success) {
            owner.setVisible(false);
            owner.dispose();
        }
    }
}
