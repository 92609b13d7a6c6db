package app.audio.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * AAC audio read frame by frame without a decoder: an ADTS stream (.aac) by its frame headers, an
 * MPEG-4 file (.m4a) by the sample tables of its first sound track. The gain of a frame is its
 * length, as quieter frames take fewer bytes. A cut is written as an ADTS stream: ADTS frames are
 * copied as they are, MPEG-4 samples get an ADTS header made from the track's decoder config.
 */
public class AacSoundFile extends SoundFile {

    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    // True when the frames in the file carry their own ADTS headers.
    public boolean adts;
    public int profile;
    public int sampleRateIndex;
    public int channelConfig;

    @Override
    public boolean readFile(byte[] data) {
        if (data == null) {
            return false;
        }
        if (data.length >= 8 && matches(data, 4, "ftyp")) {
            return readMp4(data) && reportProgress(data.length, data.length);
        }
        return readAdts(data);
    }

    private boolean readAdts(byte[] data) {
        adts = true;
        int pos = id3Length(data);
        int step = 0;
        while (pos + 7 <= data.length) {
            int length = ((data[pos + 3] & 3) << 11) | ((data[pos + 4] & 0xFF) << 3) | ((data[pos + 5] & 0xFF) >> 5);
            int rateIndex = (data[pos + 2] >> 2) & 15;
            boolean header = (data[pos] & 0xFF) == 0xFF && (data[pos + 1] & 0xF6) == 0xF0 && rateIndex < 13
                    && length >= 7 && pos + length <= data.length && (numFrames == 0 || rateIndex == sampleRateIndex);
            if (!header) {
                pos++;
                continue;
            }
            if (numFrames == 0) {
                profile = (data[pos + 2] >> 6) & 3;
                sampleRateIndex = rateIndex;
                channelConfig = ((data[pos + 2] & 1) << 2) | ((data[pos + 3] >> 6) & 3);
                sampleRate = SAMPLE_RATES[rateIndex];
                samplesPerFrame = 1024 * ((data[pos + 6] & 3) + 1);
                channels = channelConfig;
            }
            addFrame(pos, length, length);
            pos += length;
            if (++step % 1000 == 0 && !reportProgress(pos, data.length)) {
                return false;
            }
        }
        return reportProgress(data.length, data.length);
    }

    /**
     * Reads the first track whose handler is "soun" and whose sample entry has an AAC decoder config.
     */
    private boolean readMp4(byte[] data) {
        int[] moov = findBox(data, 0, data.length, "moov");
        if (moov == null) {
            return false;
        }
        for (int[] trak = findBox(data, moov[0], moov[1], "trak"); trak != null; trak = findBox(data, trak[1], moov[1], "trak")) {
            int[] mdia = findBox(data, trak[0], trak[1], "mdia");
            int[] hdlr = mdia == null ? null : findBox(data, mdia[0], mdia[1], "hdlr");
            int[] minf = mdia == null ? null : findBox(data, mdia[0], mdia[1], "minf");
            int[] stbl = minf == null ? null : findBox(data, minf[0], minf[1], "stbl");
            if (hdlr == null || stbl == null || !matches(data, hdlr[0] + 8, "soun") || !readDecoderConfig(data, stbl)) {
                continue;
            }
            int[] stsz = findBox(data, stbl[0], stbl[1], "stsz");
            int[] stsc = findBox(data, stbl[0], stbl[1], "stsc");
            int[] stco = findBox(data, stbl[0], stbl[1], "stco");
            int[] co64 = findBox(data, stbl[0], stbl[1], "co64");
            if (stsz == null || stsc == null || (stco == null && co64 == null)) {
                return false;
            }
            int fixedSize = u32(data, stsz[0] + 4);
            int sampleCount = u32(data, stsz[0] + 8);
            int chunkCount = u32(data, (stco != null ? stco : co64)[0] + 4);
            int runs = u32(data, stsc[0] + 4);
            int sample = 0;
            int run = 0;
            for (int chunk = 1; chunk <= chunkCount && sample < sampleCount; chunk++) {
                // The run that holds this chunk: the last one whose first chunk is not after it.
                while (run + 1 < runs && u32(data, stsc[0] + 8 + (run + 1) * 12) <= chunk) {
                    run++;
                }
                int samplesInChunk = u32(data, stsc[0] + 8 + run * 12 + 4);
                long offset = stco != null ? u32(data, stco[0] + 8 + (chunk - 1) * 4) & 0xFFFFFFFFL
                        : (long) u32(data, co64[0] + 8 + (chunk - 1) * 8) << 32 | (u32(data, co64[0] + 12 + (chunk - 1) * 8) & 0xFFFFFFFFL);
                for (int i = 0; i < samplesInChunk && sample < sampleCount; i++, sample++) {
                    int size = fixedSize != 0 ? fixedSize : u32(data, stsz[0] + 12 + sample * 4);
                    if (offset + size > data.length) {
                        return numFrames > 0;
                    }
                    addFrame((int) offset, size, size);
                    offset += size;
                }
                if (chunk % 1000 == 0 && !reportProgress(chunk, chunkCount)) {
                    return false;
                }
            }
            return numFrames > 0;
        }
        return false;
    }

    /**
     * Reads profile, sample rate and channels from the AudioSpecificConfig in stsd/mp4a/esds.
     */
    private boolean readDecoderConfig(byte[] data, int[] stbl) {
        int[] stsd = findBox(data, stbl[0], stbl[1], "stsd");
        if (stsd == null || !matches(data, stsd[0] + 12, "mp4a")) {
            return false;
        }
        int entryEnd = stsd[0] + 8 + u32(data, stsd[0] + 8);
        int entry = stsd[0] + 16;
        // Sound sample entry versions 1 and 2 (QuickTime) have 16 or 36 more bytes before the boxes.
        int version = ((data[entry + 8] & 0xFF) << 8) | (data[entry + 9] & 0xFF);
        int[] esds = findBox(data, entry + 28 + (version == 1 ? 16 : version == 2 ? 36 : 0), Math.min(entryEnd, data.length), "esds");
        if (esds == null) {
            return false;
        }
        int pos = esds[0] + 4;
        while (pos < esds[1]) {
            int tag = data[pos++] & 0xFF;
            int length = 0;
            for (int i = 0; i < 4; i++) {
                int b = data[pos++] & 0xFF;
                length = (length << 7) | (b & 0x7F);
                if ((b & 0x80) == 0) {
                    break;
                }
            }
            if (tag == 0x03) {
                int flags = data[pos + 2] & 0xFF;
                pos += 3 + ((flags & 0x80) != 0 ? 2 : 0) + ((flags & 0x20) != 0 ? 2 : 0);
                if ((flags & 0x40) != 0) {
                    pos += 1 + (data[pos] & 0xFF);
                }
            } else if (tag == 0x04) {
                pos += 13;
            } else if (tag == 0x05) {
                int objectType = (data[pos] & 0xFF) >> 3;
                sampleRateIndex = ((data[pos] & 7) << 1) | ((data[pos + 1] & 0xFF) >> 7);
                channelConfig = ((data[pos + 1] & 0xFF) >> 3) & 15;
                if (sampleRateIndex >= 13 || objectType == 0 || objectType == 31) {
                    return false;
                }
                // SBR and PS streams (types 5, 29) are AAC LC at the core rate underneath.
                profile = objectType >= 1 && objectType <= 4 ? objectType - 1 : 1;
                sampleRate = SAMPLE_RATES[sampleRateIndex];
                samplesPerFrame = 1024;
                channels = channelConfig;
                return true;
            } else {
                pos += length;
            }
        }
        return false;
    }

    /**
     * MPEG-4 samples are no playable byte range on their own, so only ADTS frames give offsets.
     */
    @Override
    public int getFrameOffset(int frame) {
        return adts ? super.getFrameOffset(frame) : -1;
    }

    @Override
    public byte[] writeFrame(RandomAccessFile in, OutputStream out, int i, byte[] buffer) throws IOException {
        if (!adts) {
            int length = frameLengths[i] + 7;
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1,
                    (byte) ((profile << 6) | (sampleRateIndex << 2) | ((channelConfig >> 2) & 1)),
                    (byte) (((channelConfig & 3) << 6) | ((length >> 11) & 3)),
                    (byte) ((length >> 3) & 0xFF),
                    (byte) (((length & 7) << 5) | 0x1F),
                    (byte) 0xFC});
        }
        return super.writeFrame(in, out, i, buffer);
    }

    /**
     * The first box of the type in [from, end): {start of its content, its end}, or null.
     */
    private static int[] findBox(byte[] data, int from, int end, String type) {
        int pos = from;
        while (pos + 8 <= end) {
            long size = u32(data, pos) & 0xFFFFFFFFL;
            int header = 8;
            if (size == 1 && pos + 16 <= end) {
                size = (long) u32(data, pos + 8) << 32 | (u32(data, pos + 12) & 0xFFFFFFFFL);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                return null;
            }
            if (matches(data, pos + 4, type)) {
                return new int[]{pos + header, (int) (pos + size)};
            }
            pos += (int) size;
        }
        return null;
    }

    private static int u32(byte[] data, int pos) {
        return (data[pos] & 0xFF) << 24 | (data[pos + 1] & 0xFF) << 16 | (data[pos + 2] & 0xFF) << 8 | (data[pos + 3] & 0xFF);
    }
}
