/*
 * Holds the per-key tables for a block cipher engine: an 18-entry round-key array and four
 * 256-entry substitution tables, allocated empty and filled elsewhere. Cloning copies every array
 * but keeps the same engine reference, so a copy's tables can change without affecting the
 * original.
 */
package unnamed;

class SubkeyTables implements Cloneable
{
    final BlockCipherEngine engine;
    int[] roundKeys;
    int[] sBox0;
    int[] sBox1;
    int[] sBox2;
    int[] sBox3;
    
    SubkeyTables(final BlockCipherEngine engine) {
        this.engine = engine;
        this.roundKeys = new int[18];
        this.sBox0 = new int[256];
        this.sBox1 = new int[256];
        this.sBox2 = new int[256];
        this.sBox3 = new int[256];
    }
    
    private SubkeyTables(final BlockCipherEngine engine, final SubkeyTables subkeyTables) {
        this.engine = engine;
        this.roundKeys = subkeyTables.roundKeys.clone();
        this.sBox0 = subkeyTables.sBox0.clone();
        this.sBox1 = subkeyTables.sBox1.clone();
        this.sBox2 = subkeyTables.sBox2.clone();
        this.sBox3 = subkeyTables.sBox3.clone();
    }
    
    @Override
    public Object clone() {
        return new SubkeyTables(this.engine, this);
    }
}
