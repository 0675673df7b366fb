/*
 * Three save choices for chart templates: confirm first, always save, or ignore.
 */
package com.fenmetor.Chart.Template;

public enum TemplateSaveOption {
    CONFIRM_BEFORE_SAVE_CHART_TEMPLATE,
    ALWAYS_SAVE_CHART_TEMPLATE,
    IGNORE_SAVE_OPTION_CHART_TEMPLATE;
}
