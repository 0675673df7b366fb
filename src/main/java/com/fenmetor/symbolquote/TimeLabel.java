/*
 * Turns time-of-day text into a time shown in the exchange's time zone. The parsed time is added
 * to dayStartMillis, converted by TimeZoneContext and formatted, and text that does not parse
 * leaves the label blank.
 */
package com.fenmetor.symbolquote;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfnlabel.DfnResizableDataLabel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeLabel extends DfnResizableDataLabel
{
  private static long dayStartMillis = 0L;
  private SimpleDateFormat timeParser;
  private SimpleDateFormat timeFormatter;
  
  public TimeLabel()
  {
    this.timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
    this.timeFormatter = new SimpleDateFormat(SharedMethods.getTimeFormat());
  }
  
  @Override
  public void setUnformatedText(Object pText, String exchange, DfnDecimalFormat df)
  {
    try
    {
      long timeInMillis = this.timeParser.parse(pText.toString()).getTime();
      Date originalDate = new Date(dayStartMillis + timeInMillis);
      setText(this.timeFormatter.format(TimeZoneContext.getTimeZoneConvertedDate(originalDate, exchange)));
    }
    catch (ParseException e)
    {
      setText("");
    }
  }
  
  static
  {
    // Rounds the load-time clock down to a whole multiple of 86400000 ms, the start of that UTC
    // day, which then stays fixed: 100,000,000 ms becomes 86,400,000.
    dayStartMillis = System.currentTimeMillis() / 86400000L;
    dayStartMillis *= 86400000L;
  }
}
