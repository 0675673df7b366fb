/*
 * A timer that remembers the task last passed to the two-argument schedule and reports whether
 * that task, if it is a FinishableTask, has finished.
 */
package com.fenmetor.pro.ui;

import java.util.Timer;
import java.util.TimerTask;

public class TrackingTimer extends Timer {
    TimerTask lastTask;

    public void schedule(TimerTask task, long delay){
        lastTask = task;
        super.schedule(task, delay);
    }

    public boolean isFinished(){
        if (lastTask instanceof FinishableTask){
            return ((FinishableTask)lastTask).isFinished();
        }
        return false;
    }


}
