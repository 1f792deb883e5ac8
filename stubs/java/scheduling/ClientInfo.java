// Stand-in for the Google data-transport runtime's event scheduler (datatransport, not on the class path): the member the in-tree code calls, plain body.
package scheduling;

import api.ScheduleCallback;
import transport.runtime.CastServiceInterface;
import transport.runtime.KeyConfig;

public class ClientInfo {
    public void schedule(CastServiceInterface context, KeyConfig event, ScheduleCallback callback) {
    }
}
