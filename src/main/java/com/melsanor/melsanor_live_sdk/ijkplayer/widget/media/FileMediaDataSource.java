/*
 * Feeds a local file to the ijkplayer through IMediaDataSource. It reads bytes at the positions
 * the player asks for from a RandomAccessFile opened read-only.
 */
package com.melsanor.melsanor_live_sdk.ijkplayer.widget.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile mFile;
    private long mFileSize;

    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        // The size is taken once at open, so later changes to the file's length are not seen.
        mFileSize = mFile.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the pointer is elsewhere, so sequential reads skip the seek.
        if (mFile.getFilePointer() != position)
            mFile.seek(position);

        if (size == 0)
            return 0;

        // RandomAccessFile returns -1 here at end of file, or fewer bytes than size near the end.
        return mFile.read(buffer, offset, size);
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    @Override
    public void close() throws IOException {
        // After close, getSize reports 0.
        mFileSize = 0;
        mFile.close();
        mFile = null;
    }
}
