// Stand-in for a sound device (a javax.sound.sampled mixer): the real machine supplies its own audio devices.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/** A device with one kind of microphone line and one kind of speaker line, both 16-bit signed mono PCM at any rate. */
final class SoundDevice implements Mixer {
    private static final AudioFormat[] FORMATS = {
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, false),
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, true)};
    static final DataLine.Info MICROPHONE = new DataLine.Info(TargetDataLine.class, FORMATS, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
    static final DataLine.Info SPEAKER = new DataLine.Info(SourceDataLine.class, FORMATS, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

    private final Mixer.Info info = new Mixer.Info("Stand-in sound device", "standin", "Microphone hearing a tone, speaker reporting playback", "1.0") {};
    private boolean open;

    @Override public Mixer.Info getMixerInfo() { return info; }
    @Override public Line.Info[] getSourceLineInfo() { return new Line.Info[] {SPEAKER}; }
    @Override public Line.Info[] getTargetLineInfo() { return new Line.Info[] {MICROPHONE}; }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info wanted) {
        return wanted.matches(SPEAKER) ? getSourceLineInfo() : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info wanted) {
        return wanted.matches(MICROPHONE) ? getTargetLineInfo() : new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info wanted) {
        return wanted.matches(SPEAKER) || wanted.matches(MICROPHONE);
    }

    @Override
    public Line getLine(Line.Info wanted) throws LineUnavailableException {
        if (wanted.matches(MICROPHONE)) return new Microphone();
        if (wanted.matches(SPEAKER)) return new Speaker();
        throw new IllegalArgumentException("Line not supported: " + wanted);
    }

    @Override public int getMaxLines(Line.Info wanted) { return isLineSupported(wanted) ? AudioSystem.NOT_SPECIFIED : 0; }
    /**
     * In this stub both arrays are always empty, even while Microphone or Speaker lines from
     * getLine are open, since the device keeps no record of the lines it hands out;
     * javax.sound.sampled defines these methods as returning the source or target lines currently
     * open on the mixer.
     */
    @Override public Line[] getSourceLines() { return new Line[0]; }
    @Override public Line[] getTargetLines() { return new Line[0]; }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("Synchronization not supported");
    }

    @Override public void unsynchronize(Line[] lines) {}
    @Override public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
    @Override public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
    @Override public void open() { open = true; }
    @Override public void close() { open = false; }
    @Override public boolean isOpen() { return open; }
    @Override public Control[] getControls() { return new Control[0]; }
    @Override public boolean isControlSupported(Control.Type control) { return false; }
    @Override public Control getControl(Control.Type control) { throw new IllegalArgumentException("No control " + control); }
    @Override public void addLineListener(LineListener listener) {}
    @Override public void removeLineListener(LineListener listener) {}
}
