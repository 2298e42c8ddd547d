/*
 * Records microphone audio into memory and plays base64 PCM clips through the Java Sound system.
 * Recording is a start/stop pair: startRecording opens a line and a daemon thread copies its data
 * into a buffer until stopRecordingAsBase64Wav clears the shared flag, closes the line and wraps
 * the bytes as a base64 WAV. Playback runs asynchronously; each playPcmAudio call first stops the
 * current clip, then gives the new clip its own stop flag, so stopAudio halts only the newest
 * line.
 */
package com.bellerex.mcai.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");

    /**
     * 8000 Hz, 16-bit, mono, signed, little-endian: two bytes per frame. WAV_FORMAT matches it, so
     * captured bytes are labelled without conversion.
     */
    private static final AudioFormat RECORD_FORMAT = new AudioFormat(8000, 16, 1, true, false);
    private static final AudioFormat WAV_FORMAT = new AudioFormat(8000, 16, 1, true, false);

    private TargetDataLine microphone;

    private final AtomicBoolean recording = new AtomicBoolean(false);
    private ByteArrayOutputStream recordBuffer;

    private volatile SourceDataLine currentSpeaker;
    /** The stop flag of the newest playback; each playback gets its own. */
    private volatile AtomicBoolean stopPlayback = new AtomicBoolean(false);

    /**
     * Returns false if already recording or if the line is unsupported or unavailable, and true
     * once the reader thread has started.
     */
    public boolean startRecording() {
        if (recording.get()) {
            return false;
        }

        try {
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, RECORD_FORMAT);
            if (!AudioSystem.isLineSupported(info)) {
                LOGGER.error("Microphone not supported");
                return false;
            }

            microphone = (TargetDataLine) AudioSystem.getLine(info);
            microphone.open(RECORD_FORMAT);
            microphone.start();

            // The flag is set before the thread starts, or its loop would exit at once.
            recording.set(true);
            recordBuffer = new ByteArrayOutputStream();

            Thread recordThread = new Thread(() -> {
                byte[] buffer = new byte[4096];
                // The flag is checked between reads, so the loop ends after the read in progress
                // when stopRecording clears it.
                while (recording.get()) {
                    int bytesRead = microphone.read(buffer, 0, buffer.length);
                    if (bytesRead > 0) {
                        recordBuffer.write(buffer, 0, bytesRead);
                    }
                }
            }, "MCAI-Mic-Record");
            recordThread.setDaemon(true);
            recordThread.start();

            LOGGER.info("Recording started");
            return true;

        } catch (LineUnavailableException e) {
            LOGGER.error("Failed to open microphone", e);
            return false;
        }
    }

    /**
     * Returns null if not recording, if nothing was captured, or if WAV encoding fails.
     */
    public String stopRecordingAsBase64Wav() {
        if (!recording.get()) {
            return null;
        }

        recording.set(false);
        microphone.stop();
        microphone.close();

        byte[] pcmData = recordBuffer.toByteArray();
        if (pcmData.length == 0) {
            return null;
        }

        try {
            ByteArrayInputStream pcmStream = new ByteArrayInputStream(pcmData);
            // Frame count is bytes over frame size: 16000 bytes / 2 = 8000 frames, one second at 8
            // kHz.
            AudioInputStream audioStream = new AudioInputStream(pcmStream, WAV_FORMAT, pcmData.length / WAV_FORMAT.getFrameSize());

            ByteArrayOutputStream wavOut = new ByteArrayOutputStream();
            AudioSystem.write(audioStream, AudioFileFormat.Type.WAVE, wavOut);

            String b64 = Base64.getEncoder().encodeToString(wavOut.toByteArray());
            LOGGER.info("Recording stopped: {} bytes PCM, {} bytes WAV", pcmData.length, wavOut.size());
            return b64;

        } catch (IOException e) {
            LOGGER.error("Failed to encode WAV", e);
            return null;
        }
    }

    public boolean isRecording() {
        return recording.get();
    }

    /**
     * Stopping first sets the old clip's flag; the fresh flag then lets the new task run while the
     * old one sees its own flag set.
     */
    public CompletableFuture<Void> playPcmAudio(String base64Pcm, int sampleRate) {
        stopAudio();
        AtomicBoolean stopped = new AtomicBoolean(false);
        stopPlayback = stopped;

        return CompletableFuture.runAsync(() -> {
            try {
                byte[] pcmData = Base64.getDecoder().decode(base64Pcm);
                // Frame size is 2 bytes, so 48000 bytes at 24000 Hz give 24000 frames, one second
                // of sound.
                AudioFormat format = new AudioFormat(sampleRate, 16, 1, true, false);

                ByteArrayInputStream bais = new ByteArrayInputStream(pcmData);
                AudioInputStream audioStream = new AudioInputStream(bais, format, pcmData.length / format.getFrameSize());

                DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
                SourceDataLine speaker = (SourceDataLine) AudioSystem.getLine(info);
                speaker.open(format);
                speaker.start();
                synchronized (this) {
                    // A playback stopped before this point does not publish its line, and the loop
                    // below writes nothing to it.
                    if (!stopped.get()) currentSpeaker = speaker;
                }

                byte[] buffer = new byte[4096];
                int bytesRead;
                // Stop requests are noticed between 4096-byte chunks, so at most one chunk is
                // written after stopping.
                while ((bytesRead = audioStream.read(buffer)) != -1 && !stopped.get()) {
                    speaker.write(buffer, 0, bytesRead);
                }

                speaker.drain();
                speaker.close();
                // A stopped playback leaves currentSpeaker alone: stopAudio cleared it, or it now
                // holds a newer playback's line.
                synchronized (this) {
                    if (!stopped.get()) currentSpeaker = null;
                }
                LOGGER.info("Audio playback {}", stopped.get() ? "stopped" : "complete");

            } catch (Exception e) {
                synchronized (this) {
                    if (!stopped.get()) currentSpeaker = null;
                }
                LOGGER.error("Audio playback failed", e);
            }
        });
    }

    /**
     * Synchronized with the publish and clear blocks in playPcmAudio, so a line cannot be
     * published after its flag is set; stop and flush discard samples still queued in the line.
     */
    public synchronized void stopAudio() {
        stopPlayback.set(true);
        SourceDataLine speaker = currentSpeaker;
        if (speaker != null) {
            try {
                speaker.stop();
                speaker.flush();
                speaker.close();
            } catch (Exception e) {
                LOGGER.debug("Error stopping audio: {}", e.getMessage());
            }
            currentSpeaker = null;
        }
    }
}
