/*
 * Keeps the alerts received from the trading server in a map keyed by reference id, and updates
 * that map from server responses. processResponse chooses a handler from the response's type and
 * requestType: list inquiries load or delete alerts, and single alerts are created, modified or
 * deactivated. After a change, each handler notifies observers with the matching
 * AlertStoreNotifications value. The create, modify, deactivate and delete handlers also show the
 * resulting text in a dialog. Exceptions inside the handlers are logged and not rethrown.
 */
package com.fenmetor.pro.tradedata.datastore.Alert;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.Alert;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.AlertListInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

import java.util.HashMap;

import javax.swing.JOptionPane;

public class AlertDataStoreNCBC  extends AlertDataStore {

    /**
     * Created eagerly behind a private constructor, so getInstance never returns null.
     */
    private static AlertDataStoreNCBC instance = new AlertDataStoreNCBC();
    /**
     * Keyed by alert reference id. getAlertMap returns this live map itself, so changes made
     * through it affect the store.
     */
    private HashMap<String, Alert> alertMap = new HashMap<String, Alert>();

    private AlertDataStoreNCBC() {
    }

    public static AlertDataStoreNCBC getInstance() {
        return instance;
    }

    public HashMap<String, Alert> getAlertMap() {
        return alertMap;
    }

    public void clearStore() {
        alertMap.clear();
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(AlertDataStoreNCBC.class, "<NCBC_ALERT_DATASTORE> PROCESS ALERT DATA RESPONSE");

        if (mixObject == null) {
            return;
        }
        if (mixObject instanceof AlertListInquiryObject) {
            AlertListInquiryObject inquiryObj = (AlertListInquiryObject) mixObject;
            // Request types 101 and 105 are handled only for list inquiries, and 102 to 104 only
            // for single alerts. Any other combination is ignored without a message.
            switch (mixObject.requestType) {
                case 101:
                    addAllAlertData((AlertListInquiryObject) mixObject);
                    break;
                case 105:
                    deleteAlert(inquiryObj);
                    break;
                default:
                    break;
            }

        } else if (mixObject instanceof Alert) {
            Alert alert = (Alert) mixObject;
            switch (mixObject.requestType) {
                case 102:
                    addNewAlert(alert, Language.getString("ALERT_CREATED_MESSAGE"));
                    break;
                case 103:
                    addNewAlert(alert, Language.getString("ALERT_MODIFIED"));
                    break;
                case 104:
                    deactivateAlert(alert);
                    break;
                default:
                    break;
            }
        }
    }

    private void addAllAlertData(AlertListInquiryObject mixObject) {
        try {
            // Alerts already in the map are updated in place, so references held elsewhere stay
            // valid, and new reference ids are added. Observers are notified even when the list is
            // empty.
            if (mixObject.getAlerts().size() > 0) {
                Alert existAlert = null;
                for (Alert newAlert : mixObject.getAlerts()) {
                    existAlert = alertMap.get(newAlert.getReferenceId());
                    if (existAlert != null) {
                        existAlert.updateExistingAlert(newAlert);
                    } else {
                        alertMap.put(newAlert.getReferenceId(), newAlert);
                    }
                }
            }
            notifyObservers(AlertStoreNotifications.ADDED_NEW_ALERTS);
        } catch (Exception e) {
            TradeCoreLogger.error(AlertDataStoreNCBC.class, "",e);
        }
    }

    private void addNewAlert(Alert alert, String successMsg) {
        try {
            // With an ERROR status the map is left unchanged and the alert keeps the server's
            // text, which is then shown. Otherwise the alert is stored and its text is replaced by
            // the success message.
            if (AlertUtils.AlertStatus.getAlertStatusForId(alert.getStatus())!= AlertUtils.AlertStatus.ERROR) {
                this.alertMap.put(alert.getReferenceId(), alert);
                alert.setText(successMsg);
                notifyObservers(AlertStoreNotifications.ADDED_NEW_ALERTS);
            }
            this.showMessage(alert.getText());
        } catch (Exception e) {
             TradeCoreLogger.error(AlertDataStoreNCBC.class, "",e);
        }
    }

    private void deactivateAlert(Alert alert) {
        try {
            // Only the status of an alert already in the map is changed. For an unknown reference
            // id, the incoming text is shown unchanged.
            if (AlertUtils.AlertStatus.getAlertStatusForId(alert.getStatus())!= AlertUtils.AlertStatus.ERROR) {
                Alert existingAlert = this.alertMap.get(alert.getReferenceId());
                if (existingAlert != null) {
                    existingAlert.setStatus(alert.getStatus());
                    alert.setText(Language.getString("ALERT_DEACTIVATED"));
                    notifyObservers(AlertStoreNotifications.DEACTIVATED_ALERT);
                }
            }
            this.showMessage(alert.getText());
        } catch (Exception e) {
            TradeCoreLogger.error(AlertDataStoreNCBC.class, "",e);
        }
    }

    private void deleteAlert(AlertListInquiryObject inquiry) {

        try {
            // A non-numeric message status throws here, so the error is logged and no message is
            // shown.
            AlertUtils.AlertStatus inquiryStatus = AlertUtils.AlertStatus.getAlertStatusForId(Integer.valueOf(inquiry.getMessageStatus()));
            if (inquiryStatus == AlertUtils.AlertStatus.GROUP_MARKED_AS_DELETED && inquiry.getAlerts().size() > 0) {
                for (Alert alert : inquiry.getAlerts()) {
                    // An entry is removed only when the group is marked as deleted, the single
                    // alert is marked as deleted, and the alert has a reference id.
                    if (!SharedMethods.isNullOrEmptyString(alert.getReferenceId()) && AlertUtils.AlertStatus.getAlertStatusForId(alert.getStatus()) == AlertUtils.AlertStatus.MARKED_AS_DELETED) {
                        this.alertMap.remove(alert.getReferenceId());
                    }
                }
                inquiry.setMessageCode(Language.getString("ALERT_DELETE_MESSAGE"));
                notifyObservers(AlertStoreNotifications.REMOVED_ALERTS);
            }
            this.showMessage(inquiry.getMessageCode());
        } catch (Exception e) {
            TradeCoreLogger.error(AlertDataStoreNCBC.class, "", e);
        }
    }

    private void showMessage(String msg) {
        // Skips null, empty and the literal text "null" so that no empty dialog appears. The
        // dialog has no parent and blocks until it is dismissed.
        if (!SharedMethods.isNullOrEmptyString(msg) && !msg.equalsIgnoreCase("null")) {
            JOptionPane.showMessageDialog(null, msg);
        }
    }
}
