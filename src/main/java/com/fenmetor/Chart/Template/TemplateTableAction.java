/*
 * Actions sent to TemplateManager.notifyTableModels; this dialog sends REFRESH_MODEL after
 * changing templates.
 */
package com.fenmetor.Chart.Template;

public enum TemplateTableAction {
    CLEAR_SELECTION,
    RETURN_SELECTION,
    REFRESH_MODEL;
}
