/*
 * Stores the latest mouse position over the tree map in pmTreeMap.mousePoint; drags leave the
 * stored point unchanged.
 */
package com.fenmetor.performancemap;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class PMTreeMapClosure2 implements MouseMotionListener {

    final PMTreeMap pmTreeMap;

    PMTreeMapClosure2(PMTreeMap pmTreeMap) {
        this.pmTreeMap = pmTreeMap;
    }

    public void mouseDragged(MouseEvent e) {

    }

    public void mouseMoved(MouseEvent e) {
        pmTreeMap.mousePoint = e.getPoint();
    }

}
