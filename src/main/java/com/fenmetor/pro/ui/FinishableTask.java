/*
 * A timer task with a public finished flag that subclasses set themselves.
 */
package com.fenmetor.pro.ui;

import java.util.TimerTask;

public abstract class FinishableTask extends TimerTask {
    public boolean isFinished = false;

    public boolean isFinished() {
        return isFinished;
    }

}
