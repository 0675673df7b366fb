package com.fenmetor.pro.ui;

/**
 * Where the desktop last opened a frame of one module, so the next frame of that module cascades
 * from it.
 */
class FramePosition {
    final DesktopContainer desktop;
    private final int xCoordinate;
    private final int yCoordinate;

    /**
     * Coordinates are stored as given; nothing here clamps them or adds a cascade offset.
     */
    FramePosition(DesktopContainer desktop, int xCoordinate, int yCoordinate) {
        this.desktop = desktop;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
    }

    public int getxCoordinate() {
        return xCoordinate;
    }

    public int getyCoordinate() {
        return yCoordinate;
    }
}
