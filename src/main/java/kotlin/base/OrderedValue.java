package kotlin.base;

public final class OrderedValue implements Comparable<OrderedValue> {
    // Instances carry no state, so they all order equally.
    @Override
    public int compareTo(OrderedValue other) {
        // Equal to any other instance, so sorting never reorders them.
        return 0;
    }
}
