/*
 * A bold 9-point button that keeps a reference to its SmartZoomWindow; zero insets let short
 * labels fit narrow cells.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.DFNFont;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;

public class PeriodButton extends JButton{
	
	final SmartZoomWindow owner;
	PeriodButton(SmartZoomWindow owner,String text)
	{
		super(text);
		this.owner=owner;
		setFont(new DFNFont("Tahoma", Font.BOLD, 9));
	}
	@Override
	public Insets getInsets()
	{  
		return new Insets(0,0,0,0);  
	}
	
		

}
