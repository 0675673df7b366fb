/*
 * Parses each JSON string in parts into a FloatingWindowObject with UserData.gson and appends it
 * to the caller's list, in array order. A string that fails to parse is skipped after the error
 * and the serialized shared profile are logged and an ErrorReportPlugin is created, so the
 * remaining strings still load. The elapsed milliseconds are logged as part 1.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.shared.FloatingWindowObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

final class UserDataClosure6 implements Runnable {

    public void run() {
        long time = System.currentTimeMillis();
        String as[] = parts;
        int i = as.length;
        for (int j = 0; j < i; j++) {
            String s = as[j];
            try {
                FloatingWindowObject floatingwindowobject = UserData.gson.fromJson(s, FloatingWindowObject.class);
                list.add(floatingwindowobject);
            } catch (JsonSyntaxException e) {
                DFNLogger.error(UserData.class, "", e);
                DFNLogger.log(UserData.class, (new StringBuilder("----------------Profile String-------")).append(UserData.gson.toJson(UserData.getSharedInstance().getDAT())).toString());
                new ErrorReportPlugin();
            }
        }

        DFNLogger.log(UserData.class, (new StringBuilder("----------Time for userdata part 1: ")).append(System.currentTimeMillis() - time).toString());
    }

        final String parts[];
        final ArrayList list;

    UserDataClosure6(String[] strings, ArrayList list) {
        this.parts = strings;
        this.list = list;
    }
    }
