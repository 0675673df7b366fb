/*
 * Modes that choose which panels and buttons TemplateManagerDialog builds.
 */
package com.fenmetor.Chart.Template;

public enum TemplateDialogMode {
    SAVE_AS_TEMPLATE,
    DEFAULT_OPEN,
    SET_AS_DEFAULT;
}
