package com.fenmetor.alertModule.alertSummary;

import com.fenmetor.alertModule.Alert;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.Comparator;

class AlertComparator implements Comparator<Alert> {

    @Override
    public int compare(Alert a1, Alert a2) {
        // An alert with no created date sorts first; if both lack one, they count as equal.
        if(SharedMethods.isNullOrEmptyString(a1.getCreatedDate())){
            return SharedMethods.isNullOrEmptyString(a2.getCreatedDate()) ? 0 : - 1;
        } else if(SharedMethods.isNullOrEmptyString(a2.getCreatedDate())){
            return +1;
        }
        try {
            // The date holds the 8-character date, then the time from index 8 on. A newer a1
            // returns -1, so the list runs newest first, and equal times return 0.
            if(SharedMethods.getTradeTimeInMillis(a1.getCreatedDate().substring(0, 8), a1.getCreatedDate().substring(8)) <
                    SharedMethods.getTradeTimeInMillis(a2.getCreatedDate().substring(0, 8), a2.getCreatedDate().substring(8))){
                return 1;
            } else if(SharedMethods.getTradeTimeInMillis(a1.getCreatedDate().substring(0, 8), a1.getCreatedDate().substring(8)) >
                    SharedMethods.getTradeTimeInMillis(a2.getCreatedDate().substring(0, 8), a2.getCreatedDate().substring(8))){
                return -1;
            } else{
                return 0;
            }
        } catch (Exception e) {
            DFNLogger.error(AlertSummary.class, "",e);
        }
        // Reached only when parsing fails, and then the two alerts count as equal.
        return 0;
    }

}
