/*
 * Menu action that adds a named study of a given template type to the graph of the parent menu's
 * frame. When the shared workspace is read-only, it shows a localized not-supported message over
 * the current frame instead. A ChartLimitException shows its own message, and any other exception
 * is logged against GraphPopupMenu, so a failed add does not propagate out of the handler.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.chart.ChartLimitException;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class GraphPopupFavouriteStudyListener implements ActionListener {
    GraphPopupFavouriteStudyListener(GraphPopupMenu indicatorsMenu, String studyName, ClassTemplateType templateType) {
        this.parent = indicatorsMenu;
        this.studyName = studyName;
        this.templateType = templateType;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            try {
                this.parent.graphFrame.getGraph().addNewEasyStudy(studyName, templateType);
            } catch (ChartLimitException ex) {
                ex.showMessage();
            } catch (Exception ex) {
                DFNLogger.error(GraphPopupMenu.class, "", ex);
            }

        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }

    final private GraphPopupMenu parent;
    final private String studyName;
    final private ClassTemplateType templateType;
}
