/*
 * Holds one mutable flag, layering enabled, which starts true and is reached through a shared
 * instance.
 */
package com.fenmetor.pro.shared;

public class Customization {
    private static Customization self;
    private boolean isLayeringEnabled = true;
    
    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static Customization getSharedInstance() {
        if (self == null) {
            self = new Customization();
        }
        
        return self;
    }

    public boolean isLayeringEnabled() {
        return isLayeringEnabled;
    }

    public void setLayeringEnabled(boolean isLayeringEnabled) {
        this.isLayeringEnabled = isLayeringEnabled;
    }
}
