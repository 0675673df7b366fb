package com.fenmetor.optionchain;

/**
 * Option chain marker interface
 */

public interface OptionChainMarker {
}
