package unnamed;

/**
 * Supertype of {@link Defaults}; it has no members.
 */
class EcDomain {
}
