/*
 * Categories a SearchResult can belong to; equals compares them by identity.
 */
package com.fenmetor.easysearch;

public enum SearchResultType {
	HEADER,
	SYMBOL,
	MODULE,
	WORKSPACE;
}
