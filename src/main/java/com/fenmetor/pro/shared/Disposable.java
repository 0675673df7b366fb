package com.fenmetor.pro.shared;

/**
 * Cleanup mechanics for a class.
 * <p/>
 * cleanUpData() - Clean up i.e. free unused memory in the class.
 * <p/>
 * exitThread() - Destroys/removes memory allocations/objects/references in a
 * class for a clean exit.
 */
public interface Disposable {

    /**
     * Releases the threads and references the class holds, for exit.
     */
    public void exitThread();

    /**
     * Frees data the class no longer needs, while leaving the class usable.
     */
    public void cleanUpData();
}
