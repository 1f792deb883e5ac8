package lang;

/**
 * Result type of callbacks that return nothing (they return null), like Kotlin's Unit.
 */
public final class VoidResult {

    private VoidResult() {
    }
}
