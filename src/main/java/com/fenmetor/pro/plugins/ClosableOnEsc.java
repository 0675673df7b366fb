package com.fenmetor.pro.plugins;

/**
* A component that can be set to close with the Esc action.
*/

public interface ClosableOnEsc {

	/**
	 * Whether Esc currently closes this component.
	 */
	boolean isClosableOnESC();
	
	void setClosableOnESC(boolean closableOnEsc);

}
