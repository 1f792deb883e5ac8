// Stand-in for the Google data-transport runtime's component (datatransport, not on the class path): the member the in-tree code calls.
package transport.runtime;

interface RuntimeComponent {
    TransportRuntime getTransportRuntime();
}
