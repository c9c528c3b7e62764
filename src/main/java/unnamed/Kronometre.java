package unnamed;

/**
 * A stopwatch: baslat starts it, durdur stops it and adds the time passed.
 */
public class Kronometre {
    private long started;
    private long elapsed;

    public Kronometre(String label) {
    }

    public void baslat() {
        this.started = System.nanoTime();
    }

    public void durdur() {
        // Each stop adds to elapsed, so several runs add up.
        this.elapsed += System.nanoTime() - this.started;
    }
}
