// Stand-in for the Google data-transport runtime's internal transport (datatransport, not on the class path): the member the in-tree code implements.
package transport.runtime;

import api.ScheduleCallback;

interface TransportInternal {
    void send(EventRequest event, ScheduleCallback callback);
}
