/*
 * Static helper that builds a new kotlin.Pair from two values, first then second.
 */
package kotlin.base;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PairFactory {
  @NotNull
  public static final <A, B> Pair<A, B> pairOf(A first, B second) {
      return (new Pair<A, B>(first, second));
  }
}
