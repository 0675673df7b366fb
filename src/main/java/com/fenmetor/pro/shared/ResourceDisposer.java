package com.fenmetor.pro.shared;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the Disposables that hold threads or large data (weakly, so a closed window can go).
 */
public class ResourceDisposer {

    private static ResourceDisposer self;
    /**
     * Weak keys, so a Disposable referenced nowhere else drops out on its own; the synchronized
     * wrapper lets any thread register.
     */
    private final Set<Disposable> disposables = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Disposable, Boolean>()));

    public static synchronized ResourceDisposer getSharedInstance() {
        if (self == null) {
            self = new ResourceDisposer();
        }
        return self;
    }

    public void registerDisposable(Disposable disposable) {
        // Registering the same object twice keeps one entry.
        disposables.add(disposable);
    }
}
