/*
 * Turns a position word or an int into the int stored in poistion, which getPoistion returns.
 */
package com.fenmetor.EasyLanguage.generalparams;

public class CIPosition 
{
	private int poistion;
	public int getPoistion()
	{
		return poistion;
	}
	
	public CIPosition(String strPostion)
	{
		this.poistion = getPositionFromString(strPostion);
	}
	
	public CIPosition(int Position)
	{
		try
		{
			this.poistion = Position;
		}catch (Exception e) {
			this.poistion = 1;
		}
	}
	
	/**
	 * The match ignores case: ABOVE and OVER give 1, MIDDLE, CENTER and HIDDEN give 0, BELOW and
	 * UNDER give -1, and any other text also gives 1. A null argument throws NullPointerException
	 * from toUpperCase.
	 */
	public static int getPositionFromString(String str)
	{
		str = str.toUpperCase();
		
		if (str.equals("ABOVE"))
			return 1;
		else if (str.equals("MIDDLE"))
			return 0;
		else if (str.equals("CENTER"))
			return 0;
		else if (str.equals("HIDDEN"))
			return 0;
		else if (str.equals("BELOW"))
			return -1;
		else if (str.equals("OVER"))
			return 1;
		else if (str.equals("UNDER"))
			return -1;
		else return 1;
	}
}
