/*
 * Declares yc, a package-private class with no members.
 */
package unnamed;

class yc
{
}
