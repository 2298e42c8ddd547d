// Stand-in for a sound device (its microphone line): the real machine supplies its own audio devices.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.TargetDataLine;

/**
 * Hears a steady 440 Hz tone, captured in real time while the line runs. With the system property
 * {@code standin.sound.mic=silent} (read when the line opens) it captures nothing.
 */
final class Microphone extends DeviceLine implements TargetDataLine {
    private static final double TONE_HZ = 440.0;

    private boolean silent;
    private long startNanos;
    private long capturedBeforeStart;
    private volatile long delivered;

    Microphone() { super(SoundDevice.MICROPHONE); }

    @Override
    public synchronized void open(AudioFormat format, int bufferSize) {
        super.open(format, bufferSize);
        silent = "silent".equals(System.getProperty("standin.sound.mic"));
    }

    private synchronized long captured() {
        if (silent) return 0;
        return capturedBeforeStart + (running ? bytesIn(System.nanoTime() - startNanos) : 0);
    }

    @Override
    public synchronized void start() {
        if (!open || running) return;
        startNanos = System.nanoTime();
        running = true;
    }

    @Override
    public synchronized void stop() {
        capturedBeforeStart = captured();
        running = false;
        notifyAll();
    }

    /** Blocks until len bytes are captured, or returns what was read when the line stops. */
    @Override
    public int read(byte[] b, int off, int len) {
        if (len % format.getFrameSize() != 0) throw new IllegalArgumentException("Not whole frames: " + len);
        int done = 0;
        while (done < len && running) {
            int ready = (int) Math.min(len - done, captured() - delivered);
            if (ready > 0) {
                tone(b, off + done, ready);
                done += ready;
                continue;
            }
            synchronized (this) {
                try {
                    wait(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return done;
    }

    private void tone(byte[] b, int off, int len) {
        int low = format.isBigEndian() ? 1 : 0;
        for (int i = 0; i < len; i += 2) {
            long frame = (delivered + i) / 2;
            short sample = (short) (8000 * Math.sin(2 * Math.PI * TONE_HZ * frame / format.getSampleRate()));
            b[off + i + low] = (byte) sample;
            b[off + i + 1 - low] = (byte) (sample >> 8);
        }
        delivered += len;
    }

    @Override public void drain() {}
    @Override public void flush() { delivered = captured(); }
    @Override public boolean isActive() { return running && !silent; }
    @Override public int available() { return (int) Math.min(getBufferSize(), captured() - delivered); }
    @Override protected long position() { return captured(); }
}
