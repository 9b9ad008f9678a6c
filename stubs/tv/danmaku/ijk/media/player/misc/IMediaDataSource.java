// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, a native player not served here):
// a source of media bytes that a player reads at random positions.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
