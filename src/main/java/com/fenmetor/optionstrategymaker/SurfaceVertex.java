package com.fenmetor.optionstrategymaker;

/**
 * One point of the 3D profit surface: x is the scaled stock price, y the scaled time and z the
 * profit. x and y lie in the canvas range -10..10; z is the unscaled value and may be NaN.
 */
public class SurfaceVertex {
    public final float x;
    public final float y;
    /**
     * Unscaled profit; NaN leaves every quad touching this point undrawn.
     */
    public final float z;

    public SurfaceVertex(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
