/*
 * Event object carrying one of the static state codes, passed in as type and returned by getState.
 */
package com.fenmetor.prochart;

import java.util.EventObject;

public class TabStateEvent extends EventObject{

	public static int  STATE_SELECTED = 0;
	public static int  STATE_ADDED =2;
	public static int  STATE_REMOVED =3;
	public static int  STATE_HIGHLIGHTED =4;
	
	private int state;
	public TabStateEvent(Object source,int type) {
		super(source);
		state = type;
	}

	public int getState(){
		return state;
	}
}
