/*
 * Handles save by folding the chosen price source into the study parameters and passing them to
 * the dialog's save routine.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePriceSourceListener implements ActionListener {
    final IndicatorFormatDialog dialog;
    SavePriceSourceListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only when the dialog already holds a price source is it replaced by the selector's
        // current choice and stored under priceFieldKey, replacing any earlier entry.
        if (!SharedMethods.isNullOrEmptyString(dialog.priceInputSource)) {
            dialog.priceInputSource = PriceSourceSelector.getSelectedPriceSource();
            dialog.propertyModel.getPropertyData().put(dialog.priceFieldKey, new ELParam(dialog.priceFieldKey, dialog.priceInputSource));
        }
        // The save runs either way, with the same map the property table shows.
        dialog.saveStudy(dialog.propertyModel.getPropertyData());
    }
}
