/*
 * Stand-in for the JIDE PageNavigationSupport interface: a table model that shows its rows a page
 * at a time, with a settable page size.
 */
package com.jidesoft.paging;

/**
 * Only setPageSize is declared here, unlike JIDE's interface, which also declares methods for the
 * current page and page count.
 */
public interface PageNavigationSupport {
    void setPageSize(int pageSize);
}
