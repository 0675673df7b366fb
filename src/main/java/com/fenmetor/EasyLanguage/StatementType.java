/*
 * Lists the kinds of statement the EasyLanguage code tells apart, one constant per form, such as
 * plots, loops, conditionals, assignments and order commands.
 */
package com.fenmetor.EasyLanguage;

public enum StatementType {
    PLOT,
    PLOT_REF,
    EMPTY,
    DECLARE_VAR,
    OBJECT_ASSIGN,
    FOR_DO_END,
    WHILE_DO_END,
    ONCE,
    IF_THEN_END,
    IF_THEN_ELSE_END,
    DECLARE_ASSIGN,
    STRING,
    REPEAT_UNTIL,
    ATTRIBUTE_ASSIGN,
    CASE_STMT,
    ALERT,
    PRINT,
    RAISE_RUNTIME_ERROR,
    FUNCTION_RESULT,
    BUY_SELL,
    PAINT_BAR,
    SET_PLOT_COLOR,
    SET_PLOT_BG_COLOR,
    NO_PLOT
}
