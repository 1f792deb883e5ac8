/*
 * Empty package-private subclass of ObjectBase, adding no members.
 */
package kotlin.collections;

class CollectionBase extends ObjectBase {
}
