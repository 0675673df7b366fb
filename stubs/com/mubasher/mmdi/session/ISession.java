// Stand-in for the market-data SDK's ISession: an authenticated price-server session, which makes
// the publisher (requests out) and the subscriber (messages in).
package com.mubasher.mmdi.session;

import com.mubasher.mmdi.publisher.IPublisher;
import com.mubasher.mmdi.subscriber.ISubscriber;

public interface ISession {

    IPublisher createMessagePublisher() throws Exception;

    ISubscriber createMessageSubscriber() throws Exception;
}
