// Stand-in for the Google data-transport runtime's transport factory (datatransport, not on the class path): the members the in-tree code calls, plain bodies.
package transport.runtime;

import java.util.Set;

import api.Encoding;
import api.TransportFactory;

final class ConfigStore implements TransportFactory {
    ConfigStore(Set<Encoding> encodings, CastServiceInterface context, TransportInternal transport) {
    }
}
