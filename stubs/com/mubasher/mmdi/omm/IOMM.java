// Stand-in for the market-data SDK's IOMM: decodes a received message into an OMMMsg.
package com.mubasher.mmdi.omm;

public interface IOMM {

    OMMMsg getOMM(OMMMsgContext ctx);
}
