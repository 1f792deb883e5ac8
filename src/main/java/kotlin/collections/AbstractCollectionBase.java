package kotlin.collections;

/**
 * Adds nothing to CollectionViewBase.
 */
class AbstractCollectionBase extends CollectionViewBase {
}
