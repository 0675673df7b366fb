// Stand-in for the market-data SDK's ResourceAllocation: the window-type (resource) ids allowed for
// one exchange, or for the system ("SYS"), from the price server's login reply.
package com.mubasher.mmdi.entitlement;

public class ResourceAllocation {

    private final int[] resourceIds;

    public ResourceAllocation(int[] resourceIds) {
        this.resourceIds = resourceIds;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }
}
