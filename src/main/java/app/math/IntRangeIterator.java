/*
 * Walks an arithmetic progression from first to last by step and returns primitive ints, with
 * hasMore marking whether a value remains and next holding the value to return.
 */
package app.math;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * 按步长迭代原始 int 值的迭代器，不装箱为 Integer
 *
 */

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private final int last;
    private boolean hasMore;
    private int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean hasMore;
        if (step > 0) {
            hasMore = first <= last;
        } else {
            hasMore = first >= last;
        }

        this.hasMore = hasMore;
        // An empty range parks next on last with hasMore false, so the first nextInt call throws.
        this.next = hasMore ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Reaching last returns it once and ends the walk, so for first 1, last 7, step 3 the
        // calls return 1, 4, 7 and then throw.
        if (value == this.last) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }

            this.hasMore = false;
        } else {
            this.next += this.step;
        }

        return value;
    }
}
