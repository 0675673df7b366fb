package com.fenmetor.ide;

import com.fenmetor.Chart.PropertyDialogs.ErrorDialog;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BasicIDE$NewEasyStudyDialog$1 implements ActionListener {
    final BasicIDE$NewEasyStudyDialog dialog;

    BasicIDE$NewEasyStudyDialog$1(BasicIDE$NewEasyStudyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Result 0 is set before validation, so it stays 0 even when a check fails and the dialog
        // stays open.
        this.dialog.setDialogResult(0);
        String easyStudyName = this.dialog.textField.getText();
        // Identifier-like rule: starts with a letter, underscore or dollar; dots are allowed after
        // the first character. Applied only to functions.
        Pattern p = Pattern.compile("^[a-zA-Z_$][a-zA-Z0-9_$.]*$");
        Matcher m = p.matcher(easyStudyName);
        if (easyStudyName.isEmpty()) {
            ErrorDialog.showEasyDialog(this.dialog.ide, Language.getString("ES_NAME_EMPTY"));
        } else if (this.dialog.studyType == ClassTemplateType.FUNCTION && !m.matches()) {
            // Invalid input is cleared before the error shows; the empty case returns early
            // without clearing.
            this.dialog.textField.setText("");
            ErrorDialog.showEasyDialog(this.dialog.ide, Language.getString("ES_NAME_CONVENTION"));
        } else if (easyStudyName.length() > 35) {
            this.dialog.textField.setText("");
            ErrorDialog.showEasyDialog(this.dialog.ide, Language.getString("ES_LONG_IND_NAME"));
        } else if (EasyAnalysisTechniques.isEasyStudyAlreadyExists(easyStudyName, this.dialog.studyType)) {
            this.dialog.textField.setText("");
            ErrorDialog.showEasyDialog(this.dialog.ide, Language.getString("ES_NAME_ALREADY_IN_USE"));
        } else {
            // A strategy also creates a buy/sell alert study with the same name and details.
            if (this.dialog.studyType == ClassTemplateType.STRATEGY) {
                EasyAnalysisTechniques.createEasyStudy(easyStudyName, ClassTemplateType.BUY_SELL_ALERT, "", false, this.dialog.textFieldShort.getText(), this.dialog.textAreaNotes.getText(), true, this.dialog.templateCombo.getSelectedIndex());
            }
            EasyAnalysisTechniques.createEasyStudy(easyStudyName, this.dialog.studyType, "", false, this.dialog.textFieldShort.getText(), this.dialog.textAreaNotes.getText(), true, this.dialog.templateCombo.getSelectedIndex());
            // The tab is opened only after the study exists.
            this.dialog.ide.addNewStudyTab(easyStudyName, this.dialog.studyType, true, "");
            this.dialog.setVisible(false);
            this.dialog.dispose();
        }
    }
}
