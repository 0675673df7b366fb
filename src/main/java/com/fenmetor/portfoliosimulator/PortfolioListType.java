/*
 * Captures ArrayList of Portfolio as a full generic Type so Gson can rebuild the stored portfolio
 * list.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class PortfolioListType extends TypeToken<ArrayList<Portfolio>> {
    PortfolioListType() {}
}
