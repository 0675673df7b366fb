// Stand-in for the market-data SDK's ISubscriber: receives the price server's messages on a reader
// thread and hands them to the registered listener.
package com.mubasher.mmdi.subscriber;

import com.mubasher.mmdi.subscriber.listener.IMessageListener;

public interface ISubscriber {

    void setMessageListener(IMessageListener listener);

    void startMessageListner();

    Double getReadKByteCount();
}
