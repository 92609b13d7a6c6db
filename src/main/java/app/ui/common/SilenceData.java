package app.ui.common;

/**
 * Data of the seek test: one MPEG-1 Layer III frame of silence (32 kbit/s, 44100 Hz, mono, no CRC;
 * 144 * 32000 / 44100 = 104 bytes) and the times at which test playback started and completed.
 * The frame is the 4-byte header followed by zero side information and no main data, so every
 * granule decodes to silence and frames can be repeated back to back.
 */
public class SilenceData {

    public static long startTime;
    public static long completionTime;

    public static final byte[] frameBytes = new byte[104];

    static {
        // Sync word, MPEG-1, Layer III, no CRC / 32 kbit/s, 44100 Hz, no padding / mono, original.
        frameBytes[0] = (byte) 0xFF;
        frameBytes[1] = (byte) 0xFB;
        frameBytes[2] = (byte) 0x10;
        frameBytes[3] = (byte) 0xC4;
    }
}
