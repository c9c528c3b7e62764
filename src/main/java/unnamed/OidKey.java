package unnamed;

import java.util.Arrays;

/**
 * An object identifier as a table key, compared by its content.
 */
final class OidKey {
    final int[] oid;

    OidKey(int[] oid) {
        // The array is kept, not copied; changing it after use as a key changes its hash.
        this.oid = oid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OidKey && Arrays.equals(((OidKey) o).oid, this.oid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.oid);
    }
}
