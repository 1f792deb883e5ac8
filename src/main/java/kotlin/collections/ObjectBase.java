/*
 * Empty package-private root class that CollectionBase extends.
 */
package kotlin.collections;

class ObjectBase {
}
