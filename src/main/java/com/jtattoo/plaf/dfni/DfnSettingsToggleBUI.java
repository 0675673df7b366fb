/*
 * Paints toggle buttons used as settings tabs: a selected button gets a bold 14-point font and the
 * selected theme colour, an unselected one a plain font and the tab background colour, with a line
 * border that is removed for pressed or selected buttons. paint lays out icon and text into static
 * rectangles, calls paintBackground, which also changes the button's font, colours and border,
 * then draws the icon and either HTML text or plain text through paintText. Fonts, colours and
 * metrics are set up from the component given to the constructor, and only when it is a
 * JToggleButton.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.AbstractLookAndFeel;
import com.jtattoo.plaf.JTattooUtilities;
import com.jtattoo.plaf.hifi.HiFiToggleButtonUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.View;

public class DfnSettingsToggleBUI extends HiFiToggleButtonUI {
	private  Font boldFont;
	private  Font normalFont;
	private  Color selectColor ;
	private  Color normalColor ;
	private Color borderColor;
	private Color foregroundColor;
	private Color selectedClrs;
	private Color normalClrs;
	private FontMetrics selectedFM;
	private FontMetrics normalFM;
	/**
	 * These rectangles are shared by every instance and refilled on each paint, so painting relies
	 * on running on one thread.
	 */
	private static final Rectangle viewRect = new Rectangle();
    private static final Rectangle textRect = new Rectangle();
    private static final Rectangle iconRect = new Rectangle();

	 public static ComponentUI createUI(JComponent c) {
        return new DfnSettingsToggleBUI(c);
    }
	
	/**
	 * If the component is not a JToggleButton, every field stays null.
	 */
	public DfnSettingsToggleBUI(JComponent com) {
		if (com instanceof JToggleButton) {
			boldFont =  new DFNFont(Font.BOLD,14);
			normalFont = new DFNFont(Font.PLAIN,14);
			 selectColor = Theme.getColor("SETTINGS_TAB_SELECTED_COLOR");
			 normalColor = Theme.getColor("SETTINGS_TAB_BACKGROUND");
			borderColor = Theme.getColor("SETTINGS_BORDER_COLOR");
			foregroundColor = Theme.getColor("SETTINGS_TAB_FOREGROUND");
			// Metrics for both fonts are taken once here; paintText picks between them by
			// selection state.
			selectedFM = com.getFontMetrics(boldFont);
			normalFM = com.getFontMetrics(normalFont);

		}
	}

	@Override
	protected void paintBackground(Graphics g, AbstractButton b) {
		// Font, colours and border are written to the button itself, so each paint also restyles
		// the component.
		b.setForeground(foregroundColor);
		if (b.isContentAreaFilled() && (b instanceof JToggleButton)) {
			JToggleButton tb = (JToggleButton) b;
			if (tb.isSelected()) {
				b.setBackground(selectColor);
				b.setFont(boldFont);
			} else {
				b.setBackground(normalColor);
				b.setFont(normalFont);
			}
		}
		int w = b.getWidth();
		int h = b.getHeight();
		b.setBorder(BorderFactory.createLineBorder(borderColor));

		ButtonModel model = b.getModel();
		// The local copy shadows the field; it starts as the unselected colour and switches to the
		// selected colour in the cases below.
		Color normalColor = this.normalColor;

		// Disabled buttons, and buttons whose background is not a ColorUIResource, take the empty
		// branch and keep the unselected colour.
		if (!(b.isEnabled() && (b.getBackground() instanceof ColorUIResource))) {
		} else if (b.isRolloverEnabled() && model.isRollover()) {
			normalColor = selectColor;
		} else if ((model.isPressed() && model.isArmed()) || model.isSelected()) {
			// Pressed-and-armed or selected buttons get the selected colour and lose the line
			// border; rollover also uses the selected colour but keeps the border.
			normalColor = selectColor;
			b.setBorder(BorderFactory.createEmptyBorder());
		}
		
		// The fill is inset one pixel on every side, leaving the outer ring for the border: a 100
		// by 30 button is filled from (1,1) at 98 by 28.
		fillColor(g, normalColor, 1, 1, w - 2, h - 2);

	}

	public static  void fillColor(Graphics g, Color fillColor, int x, int y, int w, int h) {

		g.setColor(fillColor);
		g.fillRect(x, y, w, h);
	}

	protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
		ButtonModel model = b.getModel();
		FontMetrics fm = b.isSelected() ? selectedFM : normalFM;
		// From Java 1.4 on, the displayed mnemonic index comes from the button; older versions
		// search the text for the mnemonic character.
		int mnemIndex = JTattooUtilities.getJavaVersion() >= 1.4 ? b.getDisplayedMnemonicIndex() : JTattooUtilities
				.findDisplayedMnemonicIndex(b.getText(), model.getMnemonic());
		int shiftX = 0;
		// A pressed, armed button draws its text one pixel right and one pixel down.
		if (model.isArmed() && model.isPressed()) {
			shiftX = 1;
		}
		Graphics2D g2D = (Graphics2D) g;
		Composite composite = g2D.getComposite();
		g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
		Color  normalForeground = b.getForeground();
		 Color bg = b.getBackground();
		// A disabled button uses the theme's disabled foreground whatever its background type.
		if (!model.isEnabled()) {
			if ((bg instanceof ColorUIResource)) {
				normalForeground = AbstractLookAndFeel.getTheme().getDisabledForegroundColor();
			} else
			{
				normalForeground = AbstractLookAndFeel.getTheme().getDisabledForegroundColor();
			}
		}

		g2D.setComposite(composite);
		g2D.setColor(normalForeground);
		// The baseline is the text rectangle's top plus the ascent of the chosen metrics.
		JTattooUtilities.drawStringUnderlineCharAt(b, g, text, mnemIndex, textRect.x + shiftX, textRect.y + shiftX + fm.getAscent());
	}
	
	  @Override
	  public void paint(Graphics g, JComponent c) {
		 	Graphics2D g2D = (Graphics2D)g;
	        AbstractButton b = (AbstractButton)c;

	        Font f = c.getFont();
	        g.setFont(f);
	        // Layout uses the button's font as it stands now, before paintBackground sets this
	        // paint's font.
	        FontMetrics fm = b.getFontMetrics(b.getFont());

	        Insets i = c.getInsets();

	        viewRect.x = i.left;
	        viewRect.y = i.top;
	        // viewRect is the area inside the insets: a width of 100 with left inset 2 and right
	        // inset 3 gives 95.
	        viewRect.width = b.getWidth() - (i.right + viewRect.x);
	        viewRect.height = b.getHeight() - (i.bottom + viewRect.y);

	        // The static text and icon rectangles still hold the last paint's values, so they are
	        // cleared first.
	        textRect.x = textRect.y = textRect.width = textRect.height = 0;
	        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

	        // layout the text and icon
	        int gap = this.defaultTextIconGap;
	        if (JTattooUtilities.getJavaVersion() >= 1.4) {
	           // Java 1.4
	           gap = b.getIconTextGap();
	        }
	        // layoutCompoundLabel fills iconRect and textRect and returns the text, clipped with
	        // an ellipsis if it does not fit; no gap is used when the button has no text.
	        String text = SwingUtilities.layoutCompoundLabel(
	           c, fm, b.getText(), b.getIcon(),
	           b.getVerticalAlignment(),
	           b.getHorizontalAlignment(),
	           b.getVerticalTextPosition(),
	           b.getHorizontalTextPosition(),
	           viewRect, iconRect, textRect, 
	           b.getText() == null ? 0 : gap);

	        // paint the button content
	        paintBackground(g, b);
	        // A disabled icon is drawn at half opacity, and the previous composite is restored
	        // afterwards.
	        if (b.getIcon() != null) {
	           if (! b.isEnabled()) {
	              Composite composite = g2D.getComposite();
	              g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
	              paintIcon(g, c, iconRect);
	              g2D.setComposite(composite);
	           } else {
	              paintIcon(g, c, iconRect);
	           }
	        }

	        if ((text != null) && (!text.equals("")) && (textRect != null)) {
	           // Buttons with HTML text hold a View in the html client property, which paints the
	           // text in place of paintText.
	           View v = (View) c.getClientProperty("html");
	           if (v != null) {
	              Object savedHints = null;
	              // The text anti-aliasing hint is swapped, and later restored, only when the
	              // theme turns it on.
	              if (AbstractLookAndFeel.getTheme().isTextAntiAliasingOn()) {
	                 savedHints = g2D.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
	                 g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, AbstractLookAndFeel.getTheme().getTextAntiAliasingHint());
	              }
	              v.paint(g, textRect);
	              if (AbstractLookAndFeel.getTheme().isTextAntiAliasingOn()) {
	                 g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, savedHints);
	              }
	           } else {
	              paintText(g, b, textRect, text);
	           }
	        }
	       
	    }
}
