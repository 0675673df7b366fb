package com.fenmetor.alertModule;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.testsupport.Session;
import com.fenmetor.testsupport.StandIns;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

/**
 * Price alerts as the set-alert window makes them (SetAlert: conditions, then
 * RequestHandler.subscribeAlert) against the price-feed stand-in, which keeps them and triggers
 * them from lines appended to alerts.txt.
 */
@Timeout(120)
class AlertFlowTest {

    @BeforeAll
    static void signIn() {
        // Runs once, before any test, so both tests share one signed-in price session.
        Session.signInPrice();
    }

    @Test
    void anAlertIsAcceptedThenTriggeredByThePrice() {
        Alert alert = alert("1010", "0", condition("LAST_TRADE_PRICE", ">", 32.0));
        RequestHandler.subscribeAlert(alert);
        StandIns.await(20, () -> "ALERT_STATUS_PENDING".equals(store().get(alert.getToken()).getStatus()), "alert accepted");

        // 32.50 is above the condition's 32.0, so this line meets the condition.
        StandIns.append("price", "alerts.txt", "TDWL 1010 | trigger-val=LAST_TRADE_PRICE=32.50");
        StandIns.await(20, () -> "ALERT_STATUS_TRIGGERED".equals(store().get(alert.getToken()).getStatus()), "alert triggered");
    }

    @Test
    void theConditionsComeBackWithTheAlertHistory() {
        Alert alert = alert("2222", "1", condition("LAST_TRADE_PRICE", ">=", 33.5), condition("VOLUME", "<", 2500000), condition("CHANGE", "<=", -0.25));
        RequestHandler.subscribeAlert(alert);
        StandIns.await(20, () -> store().get(alert.getToken()) != null, "alert accepted");
        Alert accepted = store().get(alert.getToken());

        RequestHandler.sendAlertHistoryRequest();
        // Compares references, not contents: the history reply puts a new object in the store
        // under the same token, and that swap is the signal the history has arrived.
        StandIns.await(20, () -> store().get(alert.getToken()) != accepted, "alert history");
        Alert fromHistory = store().get(alert.getToken());
        assertNotSame(accepted, fromHistory);
        // "1" is the match mode given when the alert was built.
        assertEquals("1", fromHistory.getAlertCondition());
        assertEquals(describe(alert), describe(fromHistory));
    }

    private static AlertStore store() {
        return (AlertStore) DataStoreContext.get(AlertStore.ID);
    }

    private static Alert alert(String symbol, String matchAnyOrAll, AlertObject... conditions) {
        Alert alert = new Alert(SharedMethods.getSymbolKey(symbol, "TDWL", "TDWL"));
        List<AlertObject> list = new ArrayList<AlertObject>();
        for (AlertObject c : conditions) {
            list.add(c);
        }
        alert.setAlertList(list);
        alert.setExpiration("7");
        alert.setFrequency("1");
        alert.setAlertCondition(matchAnyOrAll);
        alert.setInstrumentType(0);
        return alert;
    }

    private static AlertObject condition(String field, String criteria, double value) {
        AlertObject c = new AlertObject();
        c.setParameter(field);
        c.setCriteria(criteria);
        c.setValue(value);
        return c;
    }

    /**
     * One string per condition, in list order, so the comparison also checks that the conditions
     * come back in the order they were sent.
     */
    private static List<String> describe(Alert alert) {
        List<String> out = new ArrayList<String>();
        for (AlertObject c : alert.getAlertList()) {
            out.add(c.getParameter() + " " + c.getCriteria() + " " + c.getValue());
        }
        return out;
    }
}
