// Stand-in for a sound device (a javax.sound.sampled service provider): the real machine supplies its own audio devices.
package standin.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/** Offers the one stand-in device: a microphone that hears a tone and a speaker that reports what it played. */
public class SoundDeviceProvider extends MixerProvider {
    private static final SoundDevice DEVICE = new SoundDevice();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {DEVICE.getMixerInfo()};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info.equals(DEVICE.getMixerInfo())) return DEVICE;
        throw new IllegalArgumentException("Not a mixer of this provider: " + info);
    }
}
