package kotlin.collections;

/**
 * Adds nothing to CollectionsKt__MutableCollectionsJVMKt.
 */
class AbstractCollectionBase extends CollectionsKt__MutableCollectionsJVMKt {
}
