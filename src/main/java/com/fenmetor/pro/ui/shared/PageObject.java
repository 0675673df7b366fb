/*
 * A container record for one page, holding an id, the screen it sits on, a closable flag kept as
 * an int, and the component it holds. clone makes a shallow copy but gives the copy its own clone
 * of the component when that component is a DesktopObject. Any other component stays shared
 * between the original and the copy.
 */
package com.fenmetor.pro.ui.shared;

public class PageObject implements ContainerObject, Cloneable {

    private int Id;
    private ComponentObject Component;
    private int ScreenId;
    private int Closable = 0;

    public ComponentObject getComponent() {
        return Component;
    }

    public void setComponent(ComponentObject component) {
        Component = component;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getScreenId() {
        return ScreenId;
    }

    public void setScreenId(int screenId) {
        ScreenId = screenId;
    }

    public int getClosable() {
        return Closable;
    }

    public void setClosable(int closable) {
        Closable = closable;
    }

    public Object clone() throws CloneNotSupportedException {
        PageObject newDesktopContainer = (PageObject) super.clone();
        if (Component instanceof DesktopObject) {
            newDesktopContainer.Component = (DesktopObject) Component.clone();
        }
        return newDesktopContainer;
    }
}
