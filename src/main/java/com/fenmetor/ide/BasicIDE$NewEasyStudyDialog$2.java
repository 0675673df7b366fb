package com.fenmetor.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicIDE$NewEasyStudyDialog$2 implements ActionListener {
    final BasicIDE$NewEasyStudyDialog dialog;

    BasicIDE$NewEasyStudyDialog$2(BasicIDE$NewEasyStudyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Cancel reports -1, distinct from the 0 set by OK.
        this.dialog.setDialogResult(-1);
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}
