package crash;

import java.util.concurrent.atomic.AtomicReference;

public class BitFlags {
    private final static AtomicReference<Long> flags = new AtomicReference<>((long) 0);

    // Atomically ORs the given bits into the flags, giving up after five failed attempts
    public static void orFlags(long f) {
        int count = 0;
        // Unlike a plain CAS loop, contention past five tries silently drops the bits in f.
        while (count++ < 5) {
            Long v = flags.get();
            // Boxed Long compares by reference; this works because v is the exact object just
            // read.
            if (flags.compareAndSet(v, v | f)) break;
        }
    }
}
