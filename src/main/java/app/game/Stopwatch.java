package app.game;

/**
 * Measures the time elapsed since the last reset.
 */
public class Stopwatch {

    public Stopwatch() {
        reset();
    }

    public void reset() { startNanos = System.nanoTime(); }

    public float elapsedSeconds() {
        long endNanos = System.nanoTime();
        // Whole microseconds; e.g. 2,500,700,000 ns gives 2,500,700, returned as 2.5007.
        long duration = (endNanos - startNanos) / 1000l;
        return duration * 1.0f / 1000000;
    }

    private long startNanos;
}
