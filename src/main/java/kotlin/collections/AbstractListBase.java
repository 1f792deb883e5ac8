package kotlin.collections;

/**
 * Adds nothing to CollectionsKt__IterablesKt.
 */
class AbstractListBase extends CollectionsKt__IterablesKt {
}
