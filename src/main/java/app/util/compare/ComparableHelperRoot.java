/*
 * Adds nothing to ComparableHelperBase and only lengthens the inheritance chain.
 */
package app.util.compare;

class ComparableHelperRoot extends ComparableHelperBase{}
