/*
 * Empty package-private subclass of AbstractCollectionBase with no members.
 */
package kotlin.collections;

class MutableCollectionBase extends AbstractCollectionBase {
}
