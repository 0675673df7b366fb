/*
 * Shows a green arrow for a value of zero or more and a red arrow for a negative value.
 * setUnformatedText loads the themed icon and keeps its image as a BufferedImage in arrowImage.
 * paintComponent draws that image at the left edge, centred vertically and scaled by the factors
 * that resize stores. Both factors start at 0, so resize has to run before the arrow shows at a
 * visible size.
 */
package com.fenmetor.symbolquote;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import sun.awt.image.ToolkitImage;

public class ChangeArrowLabel extends DfnResizableDataLabel
{
  private boolean autoScale = true;
  private double scaleX;
  private double scaleY;
  private BufferedImage arrowImage;
  
  @Override
  public void setUnformatedText(Object pText, DfnDecimalFormat df)
  {
    // Parsing sits outside the try, so text that is not a number throws to the caller and the
    // previous arrow stays. Zero counts as rising, so 0.0 shows the green arrow.
    double trend = Double.parseDouble(pText.toString());
    try
    {
      if (trend >= 0.0D)
      {
        ImageIcon otherImage = Theme.getImageIcon("common/green_arrow.png");
        setIcon(otherImage);
        if ((otherImage.getImage() instanceof BufferedImage)) {
          this.arrowImage = ((BufferedImage)otherImage.getImage());
        } else {
          this.arrowImage = ((ToolkitImage)otherImage.getImage()).getBufferedImage();
        }
      }
      else
      {
        ImageIcon otherImage = Theme.getImageIcon("common/red_arrow.png");
        setIcon(otherImage);
        if ((otherImage.getImage() instanceof BufferedImage)) {
          this.arrowImage = ((BufferedImage)otherImage.getImage());
        } else {
          this.arrowImage = ((ToolkitImage)otherImage.getImage()).getBufferedImage();
        }
      }
    }
    catch (Exception e)
    {
      // Any failure while loading or converting the image clears both the icon and the cached
      // image, so nothing is painted.
      setIcon(null);
      this.arrowImage = null;
    }
  }
  
  @Override
  protected void paintComponent(Graphics g)
  {
    // super.paintComponent is not called, so this drawing replaces the label's own icon and text
    // painting.
    if (this.arrowImage != null) {
      try
      {
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        
        int mainWidth = getWidth();
        int mainHeight = getHeight();
        int thisWidth = this.arrowImage.getWidth();
        int thisHeight = this.arrowImage.getHeight();
        
        // The translation is set before scaling, so the offset is in component pixels: a height of
        // 30, an image of 10 and a scaleY of 1.5 give (30 - 15) / 2 = 7.5.
        AffineTransform tx = AffineTransform.getTranslateInstance(0.0D, (mainHeight - thisHeight * this.scaleY) / 2.0D);
        tx.scale(this.scaleX, this.scaleY);
        
        g2.drawImage(this.arrowImage, tx, this);
      }
      catch (Exception e)
      {
        DFNLogger.error(ChangeArrowLabel.class, "error in paintComponent method", e);
      }
    }
  }
  
  @Override
  public void resize(double pWidthRatio, double pHeightRatio)
  {
    if (this.autoScale) {
      // Ratios below 1 are raised to 1, so the arrow only ever grows: ratios of 0.8 wide and 1.4
      // high give a scaleX of 1.0 and a scaleY of 1.4.
      if ((pHeightRatio > 1.0D) || (pWidthRatio > 1.0D))
      {
        if (pWidthRatio > 1.0D) {
          this.scaleX = pWidthRatio;
        } else {
          this.scaleX = 1.0D;
        }
        if (pHeightRatio > 1.0D) {
          this.scaleY = pHeightRatio;
        } else {
          this.scaleY = 1.0D;
        }
      }
      else
      {
        this.scaleX = 1.0D;
        this.scaleY = 1.0D;
      }
    }
  }
}
