/*
 * Stand-in for the JIDE AbstractFilter: a named filter that can be switched off. Subclasses say
 * in isValueFiltered whether a value is hidden; a disabled filter hides nothing.
 */
package com.jidesoft.filter;

public abstract class AbstractFilter<T> implements Filter<T> {
    private String name;
    private boolean enabled = true;

    public AbstractFilter() {
    }

    public AbstractFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract boolean isValueFiltered(T value);
}
