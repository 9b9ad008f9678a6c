// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, a native player not served here):
// loads the player's native libraries; the stand-in has none.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
