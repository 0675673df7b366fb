/*
 * Captures the map from string keys to lists of PortfolioTransaction as a generic Type, so Gson
 * restores typed transactions instead of plain maps.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

final class TransactionMapType extends
	TypeToken<HashMap<String, ArrayList<PortfolioTransaction>>> {
    TransactionMapType() {}
}
