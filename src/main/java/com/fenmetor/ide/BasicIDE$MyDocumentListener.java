package com.fenmetor.ide;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks one tab dirty on any change to its document; the tab index is fixed at construction.
 */
class BasicIDE$MyDocumentListener
    implements DocumentListener {
    private int tab;
    final BasicIDE ide;

    BasicIDE$MyDocumentListener(BasicIDE basicIDE, int index) {
        this.ide = basicIDE;
        // If tabs are removed or reordered, this stored index can point at a different tab.
        this.tab = index;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.doUpdate();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.doUpdate();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        this.doUpdate();
    }

    public void doUpdate() {
        // Sets the saved flag first so the status bar refresh that follows reads the dirty state.
        this.ide.tabSavedMap.put(this.tab, false);
        EasyAnalysisTechniques.setEasyStudyStatus((String)this.ide.tabNameMap.get(this.tab), (ClassTemplateType)((Object)this.ide.tabStudyTypeMap.get(this.tab)), false);
        this.ide.updateStatusBar(this.tab);
        String sTitle = this.ide.tabbedEditorPane.getTitleAt(this.tab);
        // The check keeps repeated edits from appending a second asterisk.
        if (!sTitle.endsWith("*")) {
            this.ide.tabbedEditorPane.setTitleAt(this.tab, sTitle + "*");
        }
    }

}
