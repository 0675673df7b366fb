/*
 * Key listener whose keyReleased only defers to KeyAdapter, which does nothing.
 */
package com.fenmetor.Chart.PropertyDialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyReleaseHandler extends KeyAdapter {
   public void keyReleased(KeyEvent e) {
      super.keyReleased(e);
   }
}
