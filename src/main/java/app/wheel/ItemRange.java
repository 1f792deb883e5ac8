/*
 * A span of consecutive item indexes given by a first index and a count, with no setters. getLast
 * is inclusive, so first 3 with count 4 covers 3 to 6, and a count of 0 contains no index.
 */
package app.wheel;

public class ItemRange {
    private int count;
    private int first;

    public ItemRange() {
        this(0, 0);
    }

    public ItemRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public boolean contains(int index) {
        return (index >= getFirst()) && (index <= getLast());
    }

    public int getCount() {
        return this.count;
    }

    public int getFirst() {
        return this.first;
    }

    public int getLast() {
        return getFirst() + getCount() - 1;
    }
}
