/*
 * Keeps a shared 100-slot array of SinglePlotProperty entries and fills its first twelve slots
 * with preset drawing styles, while a static lookup builds one style per numeric code. Each entry
 * gets the same color twice, a line width, a pen style, an integer and true. The instance array is
 * only read and written through the getter and setter, and slots stay null until
 * generateSourceCosmetics runs. That method fills only indexes 0 to 11, so slots 12 to 99 stay
 * null. getCosmeticsTempo uses no instance state and returns a new object on every call.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ELIndicators.SinglePlotProperty;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;

import java.awt.Color;

public class PlotCosmetics {

	
	/**
	 * Starts with 100 null slots, so a reader that walks the whole array must skip nulls even
	 * after generateSourceCosmetics has run.
	 */
	private SinglePlotProperty[] plotProperties = new SinglePlotProperty[100];
	
	public SinglePlotProperty[] getSinglePlotProperties(){
		return this.plotProperties;
	}

	/**
	 * Stores the caller's array reference as it is, so later writes by generateSourceCosmetics
	 * land in that same array. An array shorter than 12 makes that method throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setSinglePlotProperties(SinglePlotProperty singlePlotProperty[]){
		plotProperties=singlePlotProperty;
	}
	/**
	 * Overwrites slots 0 to 11 on every call, so any custom values placed there are replaced. All
	 * entries use width 1.5. Slots 8 to 10 use PEN_DASH and the rest use PEN_SOLID. Slot 11 has
	 * the same color and pen as slot 3 and differs only in its fifth argument, 2 instead of 0.
	 */
	public void generateSourceCosmetics(){

		plotProperties[0] = new SinglePlotProperty(new Color(153,51,255), new Color(153,51,255),1.5f, ChartConstants.PenStyle.PEN_SOLID,0,true);
		plotProperties[1] = new SinglePlotProperty(new Color(255,0,0), new Color(255,0,0),1.5f, ChartConstants.PenStyle.PEN_SOLID,0,true);
		plotProperties[2] = new SinglePlotProperty(new Color(0,255,0), new Color(0,255,0),1.5f, ChartConstants.PenStyle.PEN_SOLID,0,true);
		plotProperties[3] = new SinglePlotProperty(new Color(0,0,255), new Color(0,0,255),1.5f, ChartConstants.PenStyle.PEN_SOLID,0,true);
		plotProperties[4] = new SinglePlotProperty(new Color(153,76,0), new Color(153,76,0),1.5f, ChartConstants.PenStyle.PEN_SOLID,0,true);
		plotProperties[5] = new SinglePlotProperty(new Color(255,128,0), new Color(255,128,0),1.5f, ChartConstants.PenStyle.PEN_SOLID,0,true);
		plotProperties[6] = new SinglePlotProperty(new Color(128,128,128), new Color(128,128,128),1.5f, ChartConstants.PenStyle.PEN_SOLID,0,true);
		plotProperties[7] = new SinglePlotProperty(new Color(255,255,0), new Color(255,255,0),1.5f, ChartConstants.PenStyle.PEN_SOLID,0,true);
		plotProperties[8] = new SinglePlotProperty(new Color(128,128,128), new Color(128,128,128),1.5f, ChartConstants.PenStyle.PEN_DASH,0,true);
		plotProperties[9] = new SinglePlotProperty(new Color(0,255,0), new Color(0,255,0),1.5f, ChartConstants.PenStyle.PEN_DASH,0,true);
		plotProperties[10] = new SinglePlotProperty(new Color(0,0,255), new Color(0,0,255),1.5f, ChartConstants.PenStyle.PEN_DASH,0,true);
		plotProperties[11] = new SinglePlotProperty(new Color(0,0,255), new Color(0,0,255),1.5f, ChartConstants.PenStyle.PEN_SOLID,2,true);

	}
	
	/**
	 * Maps a code to a newly built property with width 1.0, except code 29, which uses 3.0. Codes
	 * 24 and 25 have no case, so they fall to the default, as do negative codes and codes above
	 * 30.
	 */
	public static SinglePlotProperty getCosmeticsTempo(int num){

		SinglePlotProperty prop;
		switch(num){
		case 0:
			 prop = new SinglePlotProperty(new Color(153,0,153), new Color(153,0,153),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 1:
			 prop = new SinglePlotProperty(new Color(70,130,180), new Color(70,130,180),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 2:
			 prop = new SinglePlotProperty(new Color(255,0,0), new Color(255,0,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 3:	 
			 prop = new SinglePlotProperty(new Color(0,230,0), new Color(0,230,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 4:
			 prop = new SinglePlotProperty(new Color(153,76,0), new Color(153,76,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 5:
			 prop = new SinglePlotProperty(new Color(255,128,0), new Color(255,128,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 6:
			 prop = new SinglePlotProperty(new Color(128,128,128), new Color(128,128,128),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 7:
			 prop = new SinglePlotProperty(new Color(255,215,0), new Color(255,215,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 8:
			 prop = new SinglePlotProperty(new Color(128,128,128), new Color(128,128,128),1.0f, ChartConstants.PenStyle.PEN_DASH,0,true);
			break;
		case 9:
			 prop = new SinglePlotProperty(new Color(0,170,0), new Color(0,170,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 10:
			 prop = new SinglePlotProperty(new Color(100,130,60), new Color(100,130,60),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 11:
			 prop = new SinglePlotProperty(new Color(51,153,255), new Color(51,153,255),1.0f, ChartConstants.PenStyle.PEN_SOLID,13,true);
			break;	
		case 12:
			 prop = new SinglePlotProperty(new Color(0,170,0), new Color(0,170,0),1.0f, ChartConstants.PenStyle.PEN_DASH,0,true);
			break;
		case 13:
			 prop = new SinglePlotProperty(new Color(0,76,153), new Color(0,76,153),1.0f, ChartConstants.PenStyle.PEN_DASH,0,true);
			break;
		case 14:
			 prop = new SinglePlotProperty(new Color(0,0,255), new Color(0,0,255),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 15:
			 prop = new SinglePlotProperty(new Color(200,100,0), new Color(200,100,0),1.0f, ChartConstants.PenStyle.PEN_DASH,0,true);
			break;
		case 16:
			 prop = new SinglePlotProperty(new Color(0,230,0), new Color(0,230,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
		case 17:
			 prop = new SinglePlotProperty(new Color(255,0,0), new Color(255,0,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,1,true);
			break;
		case 18:
			 prop = new SinglePlotProperty(new Color(0,170,0), new Color(0,170,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,1,true);
			break;
		case 19:
			 prop = new SinglePlotProperty(new Color(195,96,42), new Color(195,96,42),1.0f, ChartConstants.PenStyle.PEN_SOLID,13,true);
			break;
		case 20:
			 prop = new SinglePlotProperty(new Color(255,0,0), new Color(255,0,0),1.0f, ChartConstants.PenStyle.PEN_DASH,0,true);
			break;
		case 21:
			 prop = new SinglePlotProperty(new Color(0,170,0), new Color(0,170,0),1.0f, ChartConstants.PenStyle.PEN_DASH,0,true);
			break;	
		case 22:
			 prop = new SinglePlotProperty(new Color(195,96,42), new Color(195,96,42),1.0f, ChartConstants.PenStyle.PEN_SOLID,1,true);
			break;
		case 23:
			 prop = new SinglePlotProperty(new Color(51,153,255), new Color(51,153,255),1.0f, ChartConstants.PenStyle.PEN_SOLID,1,true);
			break;
		case 26:
			 prop = new SinglePlotProperty(new Color(0,170,0), new Color(0,170,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,13,true);
			break;	
		case 27:
			 prop = new SinglePlotProperty(new Color(255,0,0), new Color(255,0,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,13,true);
			break;
		case 28:
			 prop = new SinglePlotProperty(new Color(255,0,0), new Color(255,0,0),1.0f, ChartConstants.PenStyle.PEN_SOLID,1,true);
			break;
		case 29:
			 prop = new SinglePlotProperty(new Color(51,153,255), new Color(51,153,255),3.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
			break;
			
		case 30:
			 prop = new SinglePlotProperty(new Color(153,0,153), new Color(153,0,153),1.0f, ChartConstants.PenStyle.PEN_SOLID,15,true);
			break;
		// Reached for 24, 25 and any number outside 0 to 30, so callers always get a non-null
		// property.
		default :
			 prop = new SinglePlotProperty(new Color(218,112,214), new Color(218,112,214),1.0f, ChartConstants.PenStyle.PEN_SOLID,0,true);
   
		}
		return prop;
	}
}
