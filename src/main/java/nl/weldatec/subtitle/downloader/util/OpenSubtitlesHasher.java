/*
 * Produces the 16-hex-digit hash from either a local file, through memory-mapped reads, or a
 * stream of known size, such as an SMB file. Both routes reduce each 64 KiB chunk with
 * computeHashForChunk and add the file size.
 */
package nl.weldatec.subtitle.downloader.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;

import jcifs.smb.SmbFile;

import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.model.CustomSmbFile;

/**
 * Computes the OpenSubtitles hash: the file size plus the sums of the first and
 * last 64 KiB, read as little-endian longs.
 */
public class OpenSubtitlesHasher {
    private static final int HASH_CHUNK_SIZE = 64 * 1024;

    public static String computeHash(File file) throws IOException {
        long size = file.length();
        long chunkSizeForFile = Math.min(HASH_CHUNK_SIZE, size);

        FileChannel fileChannel = new FileInputStream(file).getChannel();

        try {
            // The two mappings overlap when the file is shorter than 128 KiB. For a 100 KiB file
            // the tail starts at 102400 - 65536 = 36864, and both chunks are 65536 bytes long.
            long head = computeHashForChunk(fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, chunkSizeForFile));
            long tail = computeHashForChunk(fileChannel.map(FileChannel.MapMode.READ_ONLY, Math.max(size - HASH_CHUNK_SIZE, 0), chunkSizeForFile));

            // The sum wraps on overflow. %016x prints negative longs as their unsigned
            // two's-complement hex, padded to 16 digits.
            return String.format("%016x", size + head + tail);
        } finally {
            fileChannel.close();
        }
    }

    public static String computeHash(InputStream in, long size) throws IOException {
        long chunkSizeForFile = Math.min(HASH_CHUNK_SIZE, size);
        // The buffer holds the head followed directly by the tail. For a file of 102400 bytes,
        // loadSize is 102400 and tail_offset is 36864, so the whole file is read and the tail
        // chunk is its last 65536 bytes.
        int loadSize = (int) Math.min(2 * HASH_CHUNK_SIZE, size);
        final int tail_offset = loadSize - (int) chunkSizeForFile;
        byte[] data = new byte[loadSize];
        DataInputStream dataInputStream = new DataInputStream(in);
        dataInputStream.readFully(data, 0, (int) chunkSizeForFile);
        long position = chunkSizeForFile;
        long tail = size - chunkSizeForFile;

        // Skips only the bytes between the head and the tail start. When the file is 128 KiB or
        // smaller, position already exceeds tail and no skip happens.
        while (position < tail) {
            position += dataInputStream.skip(tail - position);
            if (position < 0) {
                break;
            }
        }
        // For files of 64 KiB or less, tail_offset is 0, nothing more is read, and head and tail
        // cover the same bytes.
        dataInputStream.readFully(data, (int) chunkSizeForFile, tail_offset);

        long head = computeHashForChunk(ByteBuffer.wrap(data, 0, (int) chunkSizeForFile));
        long t = computeHashForChunk(ByteBuffer.wrap(data, tail_offset, (int) chunkSizeForFile));

        return String.format("%016x", size + head + t);
    }

    private static long computeHashForChunk(ByteBuffer buffer) {
        // Any trailing bytes short of a full 8-byte long are left out of the sum.
        LongBuffer longBuffer = buffer.order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
        long hash = 0;

        while (longBuffer.hasRemaining()) {
            hash += longBuffer.get();
        }

        return hash;
    }

    /**
     * Types other than the local and SMB variants get an empty string instead of a hash.
     */
    public static String computeHash(CustomFile customFile) throws IOException {
        if(customFile instanceof CustomLocalFile){
            return computeHash(((CustomLocalFile) customFile).getFile());
        }else if(customFile instanceof CustomSmbFile){
            SmbFile file = ((CustomSmbFile) customFile).getFile();
            try (InputStream in = file.getInputStream()) {
                return computeHash(in, file.length());
            }
        }else {
            return "";
        }
    }
}
