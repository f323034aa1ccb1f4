/*
 * Reads a zip file's end record and central directory into one entry per file, with its name,
 * CRC-32, compressed length and data offset. Unlike the library's reader, this stub keeps no
 * method or uncompressed length and offers no way to open an entry's data.
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Stand-in for the Play zip library's reader: the entries of a zip file's central directory. */
public class ZipResourceFile {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_LENGTH = 22;
    private static final int CENTRAL_SIGNATURE = 0x02014b50;
    private static final int CENTRAL_LENGTH = 46;
    private static final int LOCAL_LENGTH = 30;

    public static final class ZipEntryRO {
        public final String mFileName;
        public final long mCRC32;
        public final long mCompressedLength;
        private final String mZipFileName;
        private final long mOffset;

        ZipEntryRO(String zipFileName, String fileName, long crc32, long compressedLength, long offset) {
            mZipFileName = zipFileName;
            mFileName = fileName;
            mCRC32 = crc32;
            mCompressedLength = compressedLength;
            mOffset = offset;
        }

        /** Where the entry's data starts in the zip file. */
        public long getOffset() {
            return mOffset;
        }

        public String getZipFileName() {
            return mZipFileName;
        }
    }

    private final ZipEntryRO[] mEntries;

    public ZipResourceFile(String zipFileName) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(zipFileName, "r")) {
            // The end record closes the file, followed only by a comment of at most 64 KiB.
            int tail = (int) Math.min(file.length(), EOCD_LENGTH + 0xFFFF);
            ByteBuffer end = read(file, file.length() - tail, tail);
            int eocd = tail - EOCD_LENGTH;
            while (eocd >= 0 && end.getInt(eocd) != EOCD_SIGNATURE) {
                eocd--;
            }
            if (eocd < 0) {
                throw new IOException("Not a zip file: " + zipFileName);
            }
            mEntries = new ZipEntryRO[end.getShort(eocd + 10) & 0xFFFF];
            ByteBuffer dir = read(file, end.getInt(eocd + 16) & 0xFFFFFFFFL, end.getInt(eocd + 12));
            for (int i = 0, p = 0; i < mEntries.length; i++) {
                if (dir.getInt(p) != CENTRAL_SIGNATURE) {
                    throw new IOException("Bad central directory in " + zipFileName);
                }
                int nameLength = dir.getShort(p + 28) & 0xFFFF;
                String name = new String(dir.array(), p + CENTRAL_LENGTH, nameLength, StandardCharsets.UTF_8);
                long localHeader = dir.getInt(p + 42) & 0xFFFFFFFFL;
                ByteBuffer local = read(file, localHeader, LOCAL_LENGTH);
                long offset = localHeader + LOCAL_LENGTH + (local.getShort(26) & 0xFFFF) + (local.getShort(28) & 0xFFFF);
                mEntries[i] = new ZipEntryRO(zipFileName, name, dir.getInt(p + 16) & 0xFFFFFFFFL,
                        dir.getInt(p + 20) & 0xFFFFFFFFL, offset);
                p += CENTRAL_LENGTH + nameLength + (dir.getShort(p + 30) & 0xFFFF) + (dir.getShort(p + 32) & 0xFFFF);
            }
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long position, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(position);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries;
    }
}
