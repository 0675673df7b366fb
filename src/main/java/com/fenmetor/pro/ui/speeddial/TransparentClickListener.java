/*
 * Handles clicks on the speed-dial panel outside its tiles and settings icon. Unless the shared
 * workspace is read-only, it finds the desktop on the current screen's selected tab and makes that
 * desktop's speed-dial frame transparent. A click with any mouse button triggers this, and clicks
 * while a tab other than a desktop is selected are ignored.
 */
package com.fenmetor.pro.ui.speeddial;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FocusableInternalFrame;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TransparentClickListener extends MouseAdapter {
    /**
     * These fields are overwritten on each click and hold only the last click's lookup.
     */
    FocusableInternalFrame speedDialPanel;
    Component selectedComponent;
    DesktopContainer activeDesktop;
    final SpeedDialPanel outer;

    TransparentClickListener(SpeedDialPanel outer) {
        super();
        this.outer=outer;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if(!SharedMethods.isReadOnlySharedWorkspace()) {
            selectedComponent = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
            if(selectedComponent instanceof DesktopContainer){
                activeDesktop=(DesktopContainer)selectedComponent;
                speedDialPanel=activeDesktop.getSpeedDialPanel();

                speedDialPanel.setTransparent(true);
                speedDialPanel.transparent();


            }

        }
    }
}
