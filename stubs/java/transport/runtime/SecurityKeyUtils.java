// Stand-in for the Google data-transport runtime's encoded destination (datatransport, not on the class path): the member the in-tree code calls.
package transport.runtime;

import java.util.Set;

import api.Encoding;

public interface SecurityKeyUtils extends ConfigDefaults {
    Set<Encoding> getSupportedEncodings();
}
