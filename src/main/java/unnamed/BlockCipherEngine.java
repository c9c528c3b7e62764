package unnamed;

/**
 * The cipher that owns a Blowfish key context and key-size iterator.
 */
abstract class BlockCipherEngine {
}
