/*
 * Keeps one shared list of Resortable objects, created lazily by getSharedInstance, to which
 * callers add and from which they remove entries, along with a started flag that only callers set
 * and read.
 */
package com.fenmetor.pro.plugins.dataupdate;

import java.util.ArrayList;

/**
 * Shared holder of resortable objects used for updating the Screen.
 *
 */
public class DataUpdateManager extends AbstractUpdator implements Runnable  {

	private static DataUpdateManager instance;
	/** holds Updatable objects */
	private ArrayList<Resortable> updatables;
	
	/** The interval between updates in milliseconds */
	private long intervalMillis = 1000;
	private boolean started;

	
	public static DataUpdateManager getSharedInstance() {
		if (instance == null) {
			instance = new DataUpdateManager();
		}
		return instance;
	}


	public DataUpdateManager() {
		updatables = new ArrayList<Resortable>();
	}

	public void add(Resortable updatable) {
		// The check uses equals, so an object equal to one already held is not added a second
		// time.
		if (!updatables.contains(updatable)) {  // prevent duplictes
			updatables.add(updatable);
		}
	}

	public void remove(Resortable updatable) {
		// Removing an object that is not held does nothing.
		if (updatables.contains(updatable)) {
			updatables.remove(updatable);
		}
	}

	@Override
	public void run() {
	}
	
    private final void pause(long millis) {
        try{
        	Thread.sleep(millis);
        } catch (InterruptedException e){}
    }


	public boolean isStarted() {
		return started;
	}

	public void setIsStarted(boolean started) {
		this.started = started;
	}

	
}
