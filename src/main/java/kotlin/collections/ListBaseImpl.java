/*
 * Empty package-private subclass of AbstractListBase with no members.
 */
package kotlin.collections;

class ListBaseImpl extends AbstractListBase {
}
