/*
 * Captures the generic type ArrayList of Commission so Gson can rebuild the stored commission list
 * with its element type.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Commission;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class CommissionListType extends TypeToken<ArrayList<Commission>> {
    CommissionListType() {}
}
