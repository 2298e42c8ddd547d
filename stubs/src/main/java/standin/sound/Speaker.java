// Stand-in for a sound device (its speaker line): the real machine supplies its own audio devices.
package standin.sound;

import java.util.Locale;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays what is written in real time while the line runs; prints its format when it starts and on
 * close how much it played, e.g. {@code [SPEAKER] played 1.25 s (40000 bytes)}.
 */
final class Speaker extends DeviceLine implements SourceDataLine {
    private long played;
    private long queued;
    private long clockNanos;

    Speaker() { super(SoundDevice.SPEAKER); }

    /** Moves what has played since the last call from the queue to the played count; returns what is still queued. */
    private synchronized long settle() {
        long now = System.nanoTime();
        if (running) {
            long due = Math.min(queued, bytesIn(now - clockNanos));
            played += due;
            queued -= due;
            clockNanos = queued == 0 ? now : clockNanos + nanosFor(due);
        } else {
            clockNanos = now;
        }
        return queued;
    }

    @Override
    public synchronized int write(byte[] b, int off, int len) {
        if (!open) return 0;
        if (len % format.getFrameSize() != 0) throw new IllegalArgumentException("Not whole frames: " + len);
        settle();
        queued += len;
        return len;
    }

    /** Blocks until everything written has played (waiting while stopped), or the line closes. */
    @Override
    public synchronized void drain() {
        try {
            while (open && settle() > 0) wait(Math.max(1, nanosFor(queued) / 1_000_000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public synchronized void flush() {
        settle();
        queued = 0;
    }

    @Override
    public synchronized void start() {
        settle();
        if (open && !running) System.out.println("[SPEAKER] playing " + format);
        running = open;
        notifyAll();
    }

    @Override
    public synchronized void stop() {
        settle();
        running = false;
    }

    @Override
    public synchronized void close() {
        if (!open) return;
        settle();
        System.out.printf(Locale.ROOT, "[SPEAKER] played %.2f s (%d bytes)%n", nanosFor(played) / 1e9, played);
        super.close();
    }

    @Override public synchronized boolean isActive() { return running && settle() > 0; }
    @Override public synchronized int available() { return (int) Math.max(0, getBufferSize() - settle()); }
    @Override protected synchronized long position() { settle(); return played; }
}
