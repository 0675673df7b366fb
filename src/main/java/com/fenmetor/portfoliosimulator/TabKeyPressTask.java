/*
 * Sends one Tab keystroke through the operating system from its own thread, so focus moves on from
 * the component that currently holds it.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

class TabKeyPressTask implements Runnable {

    final SplitFactorDialog owner;

    TabKeyPressTask(SplitFactorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        try {
            // A press is sent, followed by the matching key release.
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_TAB);
            robot.keyRelease(KeyEvent.VK_TAB);
        } catch (AWTException awt) {
            // A Robot cannot be created on some platforms; the error is logged against the
            // dialog's class.
            DFNLogger.error(SplitFactorDialog.class, "", awt);
        }
    }

}
