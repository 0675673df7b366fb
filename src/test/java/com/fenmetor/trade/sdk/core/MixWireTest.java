/*
 * Builds a new-order request through SharedMethods.getMixObject and parses its text back to check
 * that the header and the order fields, including the algo condition's slice block, come through
 * unchanged. It then builds a pushed order reply with a non-ASCII text and encodes it as UTF-8
 * bytes. Those bytes go through TradingMessageReader.readLine and
 * SharedMethods.processPendingOrder, and the resulting OrderDataObject must keep the client order
 * id, status and text.
 */
package com.fenmetor.trade.sdk.core;

import com.fenmetor.mtr.mix.beans.AlgoCondition;
import com.fenmetor.mtr.mix.beans.MIXHeader;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.trade.sdk.core.TradingShared.Order;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The MIX messages on the trading socket: a request as TradeRequestHandler writes it (one line)
 * and a pushed order reply as TradingMessageReader reads it (a byte per character) and maps it.
 */
class MixWireTest {

    @Test
    void anOrderRequestAndAnArabicRejectionSurviveTheWire() throws Exception {
        Order request = new Order(TradingConstants.GROUP_TRADING, TradingConstants.REQUEST_TYPE_NEW_ORDER, (byte) 0);
        request.setSymbol("1010");
        request.setSide(1);
        request.setOrdType('2');
        request.setPrice(31.45);
        request.setOrderQty(1500);
        AlgoCondition slice = new AlgoCondition();
        slice.setSliceOrderBlock("500");
        request.setAlgoCondition(slice);
        String line = SharedMethods.getMixObject(request).getMIXString();
        // The first newline's index equals length minus one only when it is the last character, so
        // the request forms exactly one line.
        assertEquals(line.length() - 1, line.indexOf('\n'), "one frame, ended by the newline");

        MIXObject sent = new MIXObject();
        // trim drops the closing newline before the line is parsed back.
        sent.setMIXString(line.trim());
        assertEquals(TradingConstants.GROUP_TRADING, sent.getMIXHeader().getGroup());
        assertEquals(TradingConstants.REQUEST_TYPE_NEW_ORDER, sent.getMIXHeader().getRequestType());
        com.fenmetor.mtr.mix.beans.Order onWire = (com.fenmetor.mtr.mix.beans.Order) sent.getTransferObjects()[0];
        assertEquals("1010", onWire.getSymbol());
        assertEquals('2', onWire.getOrdType());
        assertEquals(31.45, onWire.getPrice());
        assertEquals(1500, onWire.getOrderQty());
        assertEquals("500", onWire.getAlgoCondition().getSliceOrderBlock());

        // UTF-8 encodes each of these characters in more than one byte, so the final assertion
        // fails if the reader turns bytes into characters one at a time.
        String arabic = "\u0627\u0644\u0643\u0645\u064a\u0629 \u063a\u064a\u0631 \u0645\u062a\u0627\u062d\u0629";
        com.fenmetor.mtr.mix.beans.Order rejected = new com.fenmetor.mtr.mix.beans.Order();
        rejected.setClOrdID("T1");
        rejected.setOrdStatus('8');
        rejected.setText(arabic);
        MIXHeader header = new MIXHeader();
        header.setGroup(TradingConstants.GROUP_TRADING);
        header.setRequestType(101);
        MIXObject push = new MIXObject();
        push.setMIXHeader(header);
        push.setTransferObjects(rejected);
        byte[] wire = push.getMIXString().getBytes(StandardCharsets.UTF_8);

        MIXObject received = new MIXObject();
        received.setMIXString(TradingMessageReader.getSharedInstance().readLine(new ByteArrayInputStream(wire)));
        // The pushed reply carries one order, so it is the first entry of the mapped list.
        OrderDataObject order = ((OrderInquiryResponse) SharedMethods.processPendingOrder(received)).getOrderList().get(0);
        assertEquals("T1", order.getClientOrderID());
        assertEquals('8', order.getOrderStatus());
        assertEquals(arabic, order.getText());
    }
}
