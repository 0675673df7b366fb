/*
 * Opens the chart help page in a browser. The help URL from Settings has its "[LANGUGE]" token
 * replaced with the current language tag in lower case, and the result is passed to
 * BrowserInvoker.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.BrowserInvoker;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartFrameClosure
  implements ActionListener
{
  final ChartFrame frame;

  ChartFrameClosure(ChartFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      BrowserInvoker.invokeURL(Settings.getHelpChartUrl().replace("[LANGUGE]", Language.getLanguageTag().toLowerCase()));
    }
    catch (Exception e)
    {
      // Any exception from building or opening the URL is logged with an empty message and then
      // swallowed, so it never reaches the caller of actionPerformed.
      DFNLogger.error(getClass(), "", e);
    }
  }
}
