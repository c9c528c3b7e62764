package unnamed;

/**
 * Type of the second argument of the 3DES key context; it carries nothing.
 */
interface SlotAccessor {
}
