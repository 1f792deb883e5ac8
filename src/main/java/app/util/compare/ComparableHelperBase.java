/*
 * Adds nothing to ComparableHelper and only lengthens the inheritance chain.
 */
package app.util.compare;

class ComparableHelperBase extends ComparableHelper{}
