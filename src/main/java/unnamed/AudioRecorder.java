package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Consumer;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**
 * Records sound from the system input line into a WAV file, reporting the input level (0..100) while it runs.
 */
public class AudioRecorder {

    private static final AudioFormat FORMAT = new AudioFormat(44100f, 16, 1, true, false);

    private AudioDevice device;
    private final Consumer<Float> levelListener;
    private TargetDataLine line;
    private Thread worker;
    private Path output;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public AudioRecorder(AudioDevice device, Consumer<Float> levelListener) {
        this.device = device;
        this.levelListener = levelListener;
    }

    public AudioDevice getDevice() { return device; }

    public void setDevice(AudioDevice device) { this.device = device; }

    public synchronized boolean start(Path output) {
        if (line != null) return false;
        try {
            line = AudioSystem.getTargetDataLine(FORMAT);
            line.open(FORMAT);
        } catch (LineUnavailableException | IllegalArgumentException e) {
            Log.logger.error(e.getMessage(), e);
            line = null;
            return false;
        }
        this.output = output;
        data.reset();
        line.start();
        final TargetDataLine in = line;
        worker = new Thread(() -> {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer, 0, buffer.length)) > 0) {
                data.write(buffer, 0, n);
                if (levelListener != null) levelListener.accept(level(buffer, n));
            }
        }, "AudioRecorder");
        worker.start();
        return true;
    }

    public synchronized boolean finish() {
        if (line == null) return false;
        line.stop();
        line.close();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        line = null;
        byte[] bytes = data.toByteArray();
        try (AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(bytes), FORMAT, bytes.length / FORMAT.getFrameSize())) {
            AudioSystem.write(stream, AudioFileFormat.Type.WAVE, output.toFile());
            return true;
        } catch (IOException e) {
            Log.logger.error(e.getMessage(), e);
            return false;
        }
    }

    private static float level(byte[] buffer, int length) {
        int peak = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = Math.abs((short) ((buffer[i + 1] << 8) | (buffer[i] & 0xff)));
            peak = Math.max(peak, sample);
        }
        return 100f * peak / Short.MAX_VALUE;
    }
}
