// Stand-in for a sound device (the common part of its data lines): the real machine supplies its own audio devices.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;

/** Open/start state and a real-time clock; the bytes a line has moved are counted in frames of its format. */
abstract class DeviceLine implements DataLine {
    private final DataLine.Info info;
    protected AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
    private int bufferSize;
    protected volatile boolean open;
    protected volatile boolean running;

    DeviceLine(DataLine.Info info) { this.info = info; }

    public synchronized void open(AudioFormat format, int bufferSize) {
        if (!info.isFormatSupported(format)) throw new IllegalArgumentException("Format not supported: " + format);
        this.format = format;
        this.bufferSize = bufferSize > 0 ? bufferSize : bytesIn(1_000_000_000L);
        open = true;
    }

    public void open(AudioFormat format) { open(format, AudioSystem.NOT_SPECIFIED); }
    @Override public void open() { open(format); }

    @Override
    public synchronized void close() {
        running = false;
        open = false;
        notifyAll();
    }

    /** Whole frames of this line's format that fit in the given time. */
    protected int bytesIn(long nanos) {
        return (int) Math.min(Integer.MAX_VALUE, (long) (nanos / 1e9 * format.getFrameRate()) * format.getFrameSize());
    }

    protected long nanosFor(long bytes) {
        return (long) (bytes / format.getFrameSize() / format.getFrameRate() * 1e9);
    }

    /** The bytes this line has played or captured so far. */
    protected abstract long position();

    @Override public boolean isOpen() { return open; }
    @Override public boolean isRunning() { return running; }
    @Override public AudioFormat getFormat() { return format; }
    @Override public int getBufferSize() { return bufferSize; }
    @Override public int getFramePosition() { return (int) getLongFramePosition(); }
    @Override public long getLongFramePosition() { return position() / format.getFrameSize(); }
    @Override public long getMicrosecondPosition() { return nanosFor(position()) / 1000; }
    @Override public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
    @Override public Line.Info getLineInfo() { return info; }
    @Override public Control[] getControls() { return new Control[0]; }
    @Override public boolean isControlSupported(Control.Type control) { return false; }
    @Override public Control getControl(Control.Type control) { throw new IllegalArgumentException("No control " + control); }
    @Override public void addLineListener(LineListener listener) {}
    @Override public void removeLineListener(LineListener listener) {}
}
