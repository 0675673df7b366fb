package com.fenmetor.corporateevents;

import com.fenmetor.pro.datastore.DataObject;

/**
 * One corporate event of an exchange (symbol, title, start and end dates, ...), its fields keyed by
 * the header names of the calendar response.
 */
public class CorporateEventBean extends DataObject {
}
