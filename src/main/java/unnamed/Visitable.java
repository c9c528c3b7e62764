/*
 * Declares the public Visitable interface, which has no members.
 */
package unnamed;

public interface Visitable
{
}
