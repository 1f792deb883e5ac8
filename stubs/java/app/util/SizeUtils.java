/* Stand-in for the SDK's int arithmetic helper (not served): products that clamp instead of overflowing. */
package app.util;

public final class SizeUtils {

    public static int saturatedMultiply(int a, int b) {
        long product = (long) a * b;
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, product));
    }
}
