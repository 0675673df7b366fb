/*
 * A click on a label whose target is a predefined technique closes the popup and adds a study by
 * that technique's name, using the template type given at construction. Other targets are ignored.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Adds the clicked strategy or pattern to the chart, as a study of the given type.
 */
class ChartOptionsStudyClickListener extends MouseAdapter {
    final ChartOptionsPanel owner;
    final ClassTemplateType type;

    ChartOptionsStudyClickListener(ChartOptionsPanel owner, ClassTemplateType type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Object target = ((ClickableLabel) e.getSource()).getTargetObject();
        if (target instanceof PredefinedAnalysisTechnique) {
            owner.graph.hideOptionsPopup();
            try {
                owner.graph.addNewEasyStudy(((PredefinedAnalysisTechnique) target).getNAME(), type);
            } catch (ChartLimitException ex) {
                ex.showMessage();
            } catch (Exception ex) {
                DFNLogger.error(ChartOptionsStudyClickListener.class, "", ex);
            }
        }
    }
}
