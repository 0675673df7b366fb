/*
 * Tells every registered navigator state listener, by passing false, that the navigator is not
 * collapsed.
 */
package com.fenmetor.pro.ui;

class UIContextClosure7
  implements Runnable
{
  final UIContext context;
  
  UIContextClosure7(UIContext uiContext)
  {
    context = uiContext;
  }
  
  public void run()
  {
    for (NavigatorStateListener tmpNavigatorStateListener : context.iNavigatorListeners) {
      tmpNavigatorStateListener.changeNavigatorState(false);
    }
  }
}
