// Stand-in for the Google data-transport runtime's clock (datatransport, not on the class path): the member the in-tree code calls, plain body.
package timing;

public class ConfigHolder {
    public long getTime() {
        return 0L;
    }
}
