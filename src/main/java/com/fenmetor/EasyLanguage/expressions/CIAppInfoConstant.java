/*
 * Wraps one AppInfoConstant value as an expression node. Its generated code is the fully qualified
 * enum constant.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.AppInfoConstant;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

public class CIAppInfoConstant extends CIExpression {
    private AppInfoConstant type;

    public AppInfoConstant getType() {
        return type;
    }

    public CIAppInfoConstant(AppInfoConstant type) {
        this.type = type;
    }

    @Override
    public String generateCode(CIProgram cp) {
        return "com.fenmetor.EasyLanguage.AppInfoConstant." + type.name();
    }

    @Override
    public ParamType evaluateOutputType() {
        // The result is DOUBLE no matter which constant is wrapped.
        return ParamType.DOUBLE;
    }
}
