/*
 * Contract for order input validation, where true lets the inputs proceed.
 */
package com.fenmetor.orderwindow.validationlogics;

public interface IValidationLogic {	
	public boolean validateInputs();
}
