/*
 * Declares an empty package-private class with no members.
 */
package app.math;

class MathHelperBase {
}
