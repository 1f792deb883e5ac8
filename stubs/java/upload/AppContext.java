// Stand-in for the Google data-transport runtime's work initializer (datatransport, not on the class path): the member the in-tree code calls, plain body.
package upload;

public class AppContext {
    public void initialize() {
    }
}
