/*
 * Holds one search hit: the text to show, its SearchResultType, an optional SymbolSearchObject and
 * optional highlighted text. Equality and hashing use value, type and sso, where a missing sso
 * matches only another missing sso. Highlighted text plays no part in either, and sorting uses the
 * value alone.
 */
package com.fenmetor.easysearch;

import com.fenmetor.symbolsearch.SymbolSearchObject;

public class SearchResult implements Comparable<SearchResult> {
	private String value;
	private String highlightedText;
	private SearchResultType type;
	private SymbolSearchObject sso;
	
	public SearchResult(String value, SearchResultType type) {
		this.value = value;
		this.type = type;
	}

    public SearchResult(String value, SearchResultType type, SymbolSearchObject sso) {
     this.value = value;
     this.type = type;
     this.sso = sso;
   }

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public SearchResultType getType() {
		return type;
	}

	public void setHighlightedText(String highlightedText) {
		this.highlightedText = highlightedText;
	}

	public String getHighlightedText() {
		return highlightedText;
	}
	
	/**
	 * Sums the value and type hashes and adds the sso hash only when one is set, so results that
	 * equals treats as equal hash alike; value must not be null here or in equals.
	 */
	public int hashCode() {
	    if (this.sso == null) {
	        return this.value.hashCode() + this.type.hashCode();
	    } else {
	        return this.value.hashCode() + this.type.hashCode() + this.sso.hashCode();
	    }
	  }
	  public boolean equals(Object object) {
	    if (object instanceof SearchResult) {
	      SearchResult tmp = (SearchResult)object;
	      // When this side has no sso, the other result must have none either,
	      // so equality holds both ways.
	      if(this.sso == null) {
	          return this.value.equals(tmp.getValue()) && this.type == tmp.getType() && tmp.sso == null;
	      } else {
	          return (this.value.equals(tmp.getValue())) && (this.type ==
                     tmp.getType()) && (this.sso.equals(tmp.sso));
	      }
	    }
	    else
	      return false;
	  }

    public SymbolSearchObject getSso() {
        return sso;
    }

    public void setSso(SymbolSearchObject sso) {
        this.sso = sso;
    }
    

    /**
     * Orders by value alone, so a HEADER and a SYMBOL both valued "ABC" compare as 0 even though
     * equals returns false for them.
     */
    public int compareTo(SearchResult tmp) {
      return this.value.compareTo(tmp.value);
    }
}
