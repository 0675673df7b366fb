package com.fenmetor.pro.shared;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The modules that hold requests made while offline; notifyModules tells them the price connection
 * is back, so they send those requests.
 */
public class OfflineRequestNotificationContext {

    private static OfflineRequestNotificationContext self;
    /**
     * Copy-on-write, so modules can register while notifyModules runs; a module added during a
     * call is first told on the next call.
     */
    private final CopyOnWriteArrayList<OfflineRequestNotification> modules = new CopyOnWriteArrayList<OfflineRequestNotification>();

    public static synchronized OfflineRequestNotificationContext getSharedInstance() {
        if (self == null) {
            self = new OfflineRequestNotificationContext();
        }
        return self;
    }

    public void register(OfflineRequestNotification module) {
        // A module registered twice is told once. Nothing here removes modules, so they stay for
        // the life of the instance.
        modules.addIfAbsent(module);
    }

    public void notifyModules() {
        for (OfflineRequestNotification module : modules) {
            try {
                module.getOfflineRequestNotification();
            } catch (Exception e) {
                // A failing module is logged, and the remaining modules are still told.
                DFNLogger.error(OfflineRequestNotificationContext.class, "Offline requests of " + module.getClass().getName(), e);
            }
        }
    }
}
