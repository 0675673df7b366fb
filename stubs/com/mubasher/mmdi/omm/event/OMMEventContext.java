// Stand-in for the market-data SDK's OMMEventContext: wraps an OMMEvent for the message listener.
package com.mubasher.mmdi.omm.event;

public class OMMEventContext {

    private final OMMEvent ommEvent;

    public OMMEventContext(OMMEvent ommEvent) {
        this.ommEvent = ommEvent;
    }

    public OMMEvent getOmmEvent() {
        return ommEvent;
    }
}
