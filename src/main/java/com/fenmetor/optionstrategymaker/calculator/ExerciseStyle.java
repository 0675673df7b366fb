/*
 * European nodes only discount; American nodes also weigh immediate exercise in TreeNode.
 */
package com.fenmetor.optionstrategymaker.calculator;

public enum ExerciseStyle {
	American , European;
}
