/*
 * Declares an interface with no constants or methods.
 */
package unnamed;

interface ErrorInfo
{
}
