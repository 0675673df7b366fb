/*
 * Chooses whether a position is sized as a fixed share count or a dollar amount.
 */
package com.fenmetor.Chart.BackTesting;

public enum PositionSizeType {
    FixedShares,
    Dollars,
}
