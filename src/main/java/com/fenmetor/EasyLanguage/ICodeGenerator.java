/*
 * Turns a CIProgram into generated code returned as one string.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.EasyLanguage.statements.CIProgram;

public interface ICodeGenerator {
	String generateCode(CIProgram program);			
}
