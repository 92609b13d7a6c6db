package app.audio.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * An audio file read frame by frame without a decoder. This class reads MPEG audio (mp3): the frame
 * headers give each frame's offset, length, sample rate and samples, and the Layer III side
 * information gives a gain per frame for the waveform. A selection is cut by copying whole frames.
 * AacSoundFile does the same for AAC. Frame numbers count the audio frames, so frame n starts at
 * n * samplesPerFrame / sampleRate seconds.
 */
public class SoundFile {

    public interface ProgressListener {
        /**
         * Gets the fraction read so far; returning false stops reading.
         */
        boolean onProgress(double fractionComplete);
    }

    /**
     * Makes an empty SoundFile of one kind for the file extensions it answers.
     */
    public interface CodecFactory {
        SoundFile createSoundFile();

        String[] getSupportedExtensions();
    }

    public static class Mp3Factory implements CodecFactory {
        @Override
        public SoundFile createSoundFile() {
            return new SoundFile();
        }

        @Override
        public String[] getSupportedExtensions() {
            return new String[]{"mp3"};
        }
    }

    public static final CodecFactory[] FACTORIES = {new Mp3Factory(), new CodecProvider()};

    public File inputFile;
    public int sampleRate;
    public int samplesPerFrame;
    public int channels;
    public int numFrames;
    public int[] frameOffsets = new int[0];
    public int[] frameLengths = new int[0];
    public int[] frameGains = new int[0];
    public ProgressListener progressListener;

    /**
     * Reads the file with the kind of SoundFile its extension names. Null when the extension is not
     * supported, no audio frame is found or the listener stopped the reading.
     */
    public static SoundFile create(String path, ProgressListener progressListener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        String name = file.getName().toLowerCase();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        for (CodecFactory factory : FACTORIES) {
            for (String supported : factory.getSupportedExtensions()) {
                if (supported.equals(extension)) {
                    SoundFile soundFile = factory.createSoundFile();
                    soundFile.progressListener = progressListener;
                    soundFile.inputFile = file;
                    if (!soundFile.readFile(readBytes(file, progressListener)) || soundFile.numFrames == 0) {
                        return null;
                    }
                    return soundFile;
                }
            }
        }
        return null;
    }

    // Reading the bytes is the first half of the progress, finding the frames the second.
    private static byte[] readBytes(File file, ProgressListener listener) throws IOException {
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File too large: " + file);
        }
        byte[] data = new byte[(int) length];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, Math.min(65536, data.length - read));
                if (n < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                read += n;
                if (listener != null && !listener.onProgress(0.5 * read / data.length)) {
                    return null;
                }
            }
        }
        return data;
    }

    /**
     * Reports progress through the second half; false when the listener stops the reading.
     */
    public boolean reportProgress(int position, int length) {
        return progressListener == null || progressListener.onProgress(0.5 + 0.5 * position / Math.max(1, length));
    }

    public void addFrame(int offset, int length, int gain) {
        if (numFrames == frameOffsets.length) {
            int size = Math.max(64, numFrames * 2);
            frameOffsets = java.util.Arrays.copyOf(frameOffsets, size);
            frameLengths = java.util.Arrays.copyOf(frameLengths, size);
            frameGains = java.util.Arrays.copyOf(frameGains, size);
        }
        frameOffsets[numFrames] = offset;
        frameLengths[numFrames] = length;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /**
     * Byte offset in the file where the frame starts; the frame count gives the end of the last
     * frame, any other frame -1.
     */
    public int getFrameOffset(int frame) {
        if (frame < 0 || frame > numFrames || numFrames == 0) {
            return -1;
        }
        if (frame == numFrames) {
            return frameOffsets[numFrames - 1] + frameLengths[numFrames - 1];
        }
        return frameOffsets[frame];
    }

    /**
     * Writes numFrames frames from startFrame on (as far as the file has them) to outputFile.
     */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int start = Math.max(0, Math.min(startFrame, this.numFrames));
        int end = Math.max(start, Math.min(start + numFrames, this.numFrames));
        try (RandomAccessFile in = new RandomAccessFile(inputFile, "r");
             OutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[8192];
            for (int i = start; i < end; i++) {
                buffer = writeFrame(in, out, i, buffer);
            }
        }
    }

    /**
     * Copies frame i of the input to out. AacSoundFile puts a header before frames that have none.
     */
    public byte[] writeFrame(RandomAccessFile in, OutputStream out, int i, byte[] buffer) throws IOException {
        int length = frameLengths[i];
        if (buffer.length < length) {
            buffer = new byte[length];
        }
        in.seek(frameOffsets[i]);
        in.readFully(buffer, 0, length);
        out.write(buffer, 0, length);
        return buffer;
    }

    // Bit rates in kbit/s by [MPEG-1 ? 0 : 1][layer - 1][index].
    private static final int[][][] BITRATES = {
            {{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
                    {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
                    {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}},
            {{0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}}};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    /**
     * Finds the MPEG audio frames after any ID3v2 tag. Bytes that are not a frame of the same
     * version, layer and sample rate as the first are skipped; a Xing/Info/VBRI header frame is
     * left out, because its frame count and table would be wrong for a cut.
     */
    public boolean readFile(byte[] data) {
        if (data == null) {
            return false;
        }
        int pos = id3Length(data);
        int firstHeader = 0;
        int step = 0;
        while (pos + 4 <= data.length) {
            int header = (data[pos] & 0xFF) << 24 | (data[pos + 1] & 0xFF) << 16 | (data[pos + 2] & 0xFF) << 8 | (data[pos + 3] & 0xFF);
            int length = frameLength(header);
            // Version, layer and sample rate must stay those of the first frame.
            boolean same = firstHeader == 0 || (header & 0xFFFE0C00) == (firstHeader & 0xFFFE0C00);
            if (length <= 0 || !same || pos + length > data.length) {
                pos++;
                continue;
            }
            if (firstHeader == 0) {
                // The first frame counts only when another frame follows it (or the data ends).
                int next = pos + length;
                if (next + 4 <= data.length && frameLength((data[next] & 0xFF) << 24 | (data[next + 1] & 0xFF) << 16
                        | (data[next + 2] & 0xFF) << 8 | (data[next + 3] & 0xFF)) <= 0) {
                    pos++;
                    continue;
                }
                firstHeader = header;
                boolean mpeg1 = (header >> 19 & 3) == 3;
                int layer = 4 - (header >> 17 & 3);
                sampleRate = SAMPLE_RATES[header >> 10 & 3] >> (mpeg1 ? 0 : (header >> 19 & 3) == 2 ? 1 : 2);
                samplesPerFrame = layer == 1 ? 384 : (layer == 3 && !mpeg1) ? 576 : 1152;
                channels = (header >> 6 & 3) == 3 ? 1 : 2;
                if (isInfoFrame(data, pos, header)) {
                    pos += length;
                    continue;
                }
            }
            addFrame(pos, length, frameGain(data, pos, header, length));
            pos += length;
            if (++step % 1000 == 0 && !reportProgress(pos, data.length)) {
                return false;
            }
        }
        return reportProgress(data.length, data.length);
    }

    /**
     * Length of the ID3v2 tag at the start of the data, 0 when there is none.
     */
    public static int id3Length(byte[] data) {
        if (data.length < 10 || data[0] != 'I' || data[1] != 'D' || data[2] != '3') {
            return 0;
        }
        int length = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
        return (data[5] & 0x10) != 0 ? length + 10 : length;
    }

    /**
     * Length in bytes of the frame with this header, 0 when it is no valid MPEG audio header.
     */
    public static int frameLength(int header) {
        int version = header >> 19 & 3;
        int layer = 4 - (header >> 17 & 3);
        int bitrateIndex = header >> 12 & 15;
        int rateIndex = header >> 10 & 3;
        if ((header & 0xFFE00000) != 0xFFE00000 || version == 1 || layer == 4 || bitrateIndex == 0
                || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        int bitrate = BITRATES[mpeg1 ? 0 : 1][layer - 1][bitrateIndex] * 1000;
        int sampleRate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
        int padding = header >> 9 & 1;
        if (layer == 1) {
            return (12 * bitrate / sampleRate + padding) * 4;
        }
        return (layer == 3 && !mpeg1 ? 72 : 144) * bitrate / sampleRate + padding;
    }

    private static int sideInfoStart(int header) {
        return 4 + ((header >> 16 & 1) == 0 ? 2 : 0);
    }

    private static int sideInfoLength(int header) {
        boolean mpeg1 = (header >> 19 & 3) == 3;
        boolean mono = (header >> 6 & 3) == 3;
        return mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
    }

    private static boolean isInfoFrame(byte[] data, int pos, int header) {
        return matches(data, pos + sideInfoStart(header) + sideInfoLength(header), "Xing")
                || matches(data, pos + sideInfoStart(header) + sideInfoLength(header), "Info")
                || matches(data, pos + 36, "VBRI");
    }

    public static boolean matches(byte[] data, int pos, String tag) {
        if (pos + tag.length() > data.length) {
            return false;
        }
        for (int i = 0; i < tag.length(); i++) {
            if (data[pos + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loudness estimate of a frame: for Layer III the largest global_gain (0-255) of its granules
     * and channels, read from the side information; for Layers I and II the frame's length, as
     * quiet passages take fewer bytes at a variable bit rate. WaveformView scales gains to their range.
     */
    public static int frameGain(byte[] data, int pos, int header, int length) {
        int layer = 4 - (header >> 17 & 3);
        if (layer != 3) {
            return length;
        }
        boolean mpeg1 = (header >> 19 & 3) == 3;
        int channels = (header >> 6 & 3) == 3 ? 1 : 2;
        int bit = (pos + sideInfoStart(header)) * 8;
        // main_data_begin, private bits and scfsi come before the granules.
        bit += mpeg1 ? 9 + (channels == 1 ? 5 : 3) + 4 * channels : 8 + channels;
        int granules = mpeg1 ? 2 : 1;
        int max = 0;
        for (int g = 0; g < granules; g++) {
            for (int ch = 0; ch < channels; ch++) {
                // part2_3_length (12) and big_values (9) come before global_gain (8).
                max = Math.max(max, readBits(data, bit + 21, 8));
                bit += mpeg1 ? 59 : 63;
            }
        }
        return max;
    }

    private static int readBits(byte[] data, int bit, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int b = bit + i;
            value = value << 1 | (b / 8 < data.length ? (data[b / 8] >> (7 - b % 8)) & 1 : 0);
        }
        return value;
    }
}
