/*
 * Holds eleven public integer tables, each declared with no elements, so every one has length zero
 * and any index into them throws ArrayIndexOutOfBoundsException; the constructor creates an
 * instance with no state.
 */
package tr.gov.alvotec;

/**
 * Empty integer tables.
 */
public class EmptyTables {

    public static final int[] tableA = new int[] {
    };
    public static final int[] tableB = new int[] {
    };
    public static final int[] tableC = new int[] {
    };
    public static final int[] tableD = new int[] {
    };
    public static final int[] tableE = new int[] {
    };
    public static final int[] tableF = new int[] {
    };
    public static final int[] tableG = new int[] {
    };
    public static final int[] tableH = new int[] {
    };
    public static final int[] tableI = new int[] {
    };
    public static final int[] tableJ = new int[] {
    };
    public static final int[] tableK = new int[] {
    };

    public EmptyTables() {
    }
}
