/*
 * Observable tied to a HistoryDataManager owner, used to push one object to every registered
 * observer.
 */
package com.fenmetor.pro.marketdata.historydata;

import java.util.Observable;

public class ChangeNotifier extends Observable
{
  final HistoryDataManager owner;
  
  protected ChangeNotifier(HistoryDataManager owner)
  {
    this.owner = owner;
  }
  
  public void notifyRegisteredObservers(Object o)
  {
    // Must come first, because notifyObservers skips observers unless the changed flag is set.
    setChanged();
    notifyObservers(o);
  }
}
