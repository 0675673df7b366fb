/*
 * Holds one desktop frame's saved layout (its component, location, size, state, mode, layer and
 * z-order) with a getter and setter for each. Its clone also copies the component, so a copy can
 * be changed without touching the original.
 */
package com.fenmetor.pro.ui.shared;

/**
 * Saved state of one internal frame on a desktop: its bounds, state, layer, z-order and the
 * component it shows. Mode 1 means the component is detached, 0 attached.
 */
public class DesktopFrame implements ContainerObject, Cloneable {

    /**
     * The only field that clone copies deeply; every other field is a primitive or a String, which
     * the shallow copy already separates.
     */
    private ComponentObject Component;
    private int LocationX;
    private int LocationY;
    private int Width;
    private int Height;
    private int State;
    private int Mode;
    private String Layer;
    private int ZOrder;

    public ComponentObject getComponent() {
        return Component;
    }

    public void setComponent(ComponentObject component) {
        Component = component;
    }

    public int getLocationX() {
        return LocationX;
    }

    public void setLocationX(int locationX) {
        LocationX = locationX;
    }

    public int getLocationY() {
        return LocationY;
    }

    public void setLocationY(int locationY) {
        LocationY = locationY;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public String getLayer() {
        return Layer;
    }

    public void setLayer(String layer) {
        Layer = layer;
    }

    public int getZOrder() {
        return ZOrder;
    }

    public void setZOrder(int zOrder) {
        ZOrder = zOrder;
    }

    /**
     * super.clone copies every field, and the component is then cloned so the two frames do not
     * share one ComponentObject; a null component stays null.
     */
    public Object clone() throws CloneNotSupportedException {
        DesktopFrame frame = (DesktopFrame) super.clone();
        if (Component != null) {
            frame.Component = (ComponentObject) Component.clone();
        }
        return frame;
    }
}
