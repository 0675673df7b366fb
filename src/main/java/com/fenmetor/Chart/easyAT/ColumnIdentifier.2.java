package com.fenmetor.Chart.easyAT;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * Identifies a column by its display name; two identifiers with equal names, including both null,
 * are equal.
 */
public class ColumnIdentifier
{
  private String name;
  
  public ColumnIdentifier(String name)
  {
    this.name = name;
  }
  
  public int hashCode()
  {
    // Consistent with equals: a null name hashes to zero.
    return this.name == null ? 0 : this.name.hashCode();
  }
  
  public boolean equals(Object obj)
  {
    return ((obj instanceof ColumnIdentifier)) && (JideSwingUtilities.equals(this.name, ((ColumnIdentifier)obj).name));
  }
  
  public String toString()
  {
    return this.name;
  }
}
