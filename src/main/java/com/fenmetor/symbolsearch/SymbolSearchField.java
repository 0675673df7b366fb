/*
 * Text field that carries a hint label overlaid through a DefaultOverlayable. The constructor
 * wires up a focus listener and a document listener, and these show and hide that overlay by
 * reading the package-visible overlay and firstFocus fields. The parent search UI is only stored
 * and returned.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.swing.DefaultOverlayable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SymbolSearchField extends JTextField
{
  DefaultOverlayable overlay;
  private JLabel overlayLabel;
  /**
   * The focus listener clears this after the first focus gain, and that first gain is the only one
   * that shows the hint.
   */
  boolean firstFocus = true;
  private SymbolSearchUI parentUI;
  
  public SymbolSearchField(String infoText)
  {
    initComponents(infoText);
  }
  
  private void initComponents(String infoText)
  {
    this.overlayLabel = new JLabel(infoText);
    // A 10-pixel empty border on the left and right keeps the hint text off the edges of the
    // field.
    this.overlayLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
    
    this.overlay = new DefaultOverlayable(this);
    
    addFocusListener(new SymbolSearchFieldFocusListener(this));
    
    getDocument().addDocumentListener(new SymbolSearchFieldDocumentListener(this));
    
    this.overlay.addOverlayComponent(this.overlayLabel, Language.isLTR() ? 10 : 4);
    
    setBorder(BorderFactory.createEmptyBorder());
    
    requestFocus();
  }
  
  public DefaultOverlayable getOverlayField()
  {
    return this.overlay;
  }
  
  public void setOverlayText(String text)
  {
    this.overlayLabel.setText(text);
  }
  
  public boolean isOverlayVisible()
  {
    return this.overlayLabel.isVisible();
  }
  
  public SymbolSearchUI getParentComponent()
  {
    return this.parentUI;
  }
  
  public void setParentComponent(SymbolSearchUI parent)
  {
    this.parentUI = parent;
  }
}
