/*
 * Picks the validation for an order window by release code and runs it through validate; every
 * release code takes the default branch, so all of them get CommonValidationLogic.
 */
package com.fenmetor.orderwindow.validationlogics;

import com.fenmetor.orderwindow.OrderWindow;

import config.AppConfig;

public class ValidationLogicFactory {

	private IValidationLogic validationLogic;
	
	
	public ValidationLogicFactory(OrderWindow orderWindow) {
		
		switch (AppConfig.releaseCode()) {
		default:
			this.validationLogic = new CommonValidationLogic(orderWindow);		

		}
	}
	
	public boolean validate(){
		return this.validationLogic.validateInputs();
	}
}
