/*
 * Static helpers for the SDK's networking and playback data. They build OkHttp clients whose TLS
 * uses the platform default X509 trust manager, and pick a non-mp3 playback entry, which also
 * drives the offline video list and the first playback URL. They hash URL paths or file names into
 * cache keys, resolve host IPs on a pool thread while the caller waits, cancel tagged calls, and
 * format speeds, buffer durations and option letters. The option helpers share the indexLetters
 * table, which the static initializer fills once.
 */
package com.melsanor.melsanor_live_sdk.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melsanor.melsanor_live_sdk.offline.entity.OfflineVideo;
import com.melsanor.melsanor_live_sdk.offline.entity.VideoFullMessageEntity;
import com.melsanor.melsanor_live_sdk.report.entity.BufferTimeEntity;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Point;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SharedPlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.OptionEntity;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 网络工具类
 */
public final class NetUtils {

  /**
   * The SSL context and the builder get the same trust manager instance, so OkHttp's certificate
   * checks match the socket factory. Any failure, including a platform with no X509 manager, is
   * rethrown wrapped in a RuntimeException.
   */
  public static OkHttpClient createTrustAllClient() {
    try {
      // 取得平台默认的证书信任管理器。
      final TrustManager[] trustManagers = new TrustManager[] { defaultTrustManager() };

      // 安装这个证书信任管理器。
      final SSLContext sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, trustManagers, new SecureRandom());

      // 取得SSL套接字工厂
      final SSLSocketFactory socketFactory = sslContext.getSocketFactory();

      final OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.sslSocketFactory(socketFactory, (X509TrustManager) trustManagers[0]);

      return builder.build();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Same setup as createTrustAllClient, but returns the unbuilt builder so more settings can be
   * added, and rethrows failures unwrapped through sneakyThrow.
   */
  private static OkHttpClient.Builder createTrustAllBuilder() {
    try {
      // 取得平台默认的证书信任管理器。
      final TrustManager[] trustManagers = new TrustManager[] { defaultTrustManager() };

      // 安装这个证书信任管理器。
      final SSLContext sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, trustManagers, new SecureRandom());

      // 取得SSL套接字工厂
      final SSLSocketFactory socketFactory = sslContext.getSocketFactory();

      final OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.sslSocketFactory(socketFactory, (X509TrustManager) trustManagers[0]);

      return builder;
    } catch (Throwable e) {
      // sneakyThrow never returns; writing throw here only ends the branch for Java's flow rules,
      // while the original Throwable propagates unchanged.
      throw sneakyThrow(e);
    }
  }

  /**
   * Initialising with a null KeyStore makes the factory load the platform's default trusted CA
   * store. The first X509TrustManager it returns is used. Package access lets TrustAllCertsManager
   * delegate to the same kind of manager.
   */
  static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
    final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    for (TrustManager manager : factory.getTrustManagers()) {
      if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
    }
    throw new IllegalStateException("No X509TrustManager available");
  }

  /**
   * 挑选可用的回放链接信息。非mp3格式。
   */
  public static PlaybackUrlInfo pickPlayableInfo(PlaybackUrlInfo[] candidates) {
    // Null or empty input gives null; a non-empty array always yields an entry.
    if (candidates == null || candidates.length == 0) return null;

    PlaybackUrlInfo playable = null;

    // Takes the first entry whose format is not "mp3", so formats [mp3, mp4, flv] pick the mp4
    // entry. Elements must be non-null.
    for (PlaybackUrlInfo info : candidates) {
      if (!"mp3".equals(info.getsFormat())) {
        playable = info;
        break;
      }
    }

    // When every entry is mp3, for example [mp3, mp3], the first one is used anyway.
    if (playable == null) playable = candidates[0];

    return playable;
  }

  /**
   * 把视频全息信息转换为离线缓存视频实体。
   * <p>
   * 包含：{@link VideoFullMessageEntity} -> List<{@link OfflineVideo}>
   */
  public static List<OfflineVideo> toOfflineVideos(VideoFullMessageEntity videoFull) {
    // videoFull must be non-null; a null or empty play URL array gives null.
    return toOfflineVideos(videoFull.getVideoPlayUrls());
  }

  /**
   * 把回放链接信息转换为离线缓存视频实体。
   * <p>
   * 包含：PlaybackUrlInfo[] -> List<{@link OfflineVideo}>
   */
  public static List<OfflineVideo> toOfflineVideos(PlaybackUrlInfo[] playbackUrlInfos) {
    // Null or empty input returns null rather than an empty list, so callers must check for it.
    if (playbackUrlInfos == null || playbackUrlInfos.length <= 0) return null;

    List<OfflineVideo> videos = new ArrayList<>();
    final PlaybackUrlInfo playable = pickPlayableInfo(playbackUrlInfos);

    if (playable == null) return videos;

    videos.add(new OfflineVideo(playable.getPlayUrl(), playable.getsFileName(), playable.getlFileSize(),
      playable.getiDuration()));

    // The chosen entry comes first, then each of its shared entries in array order;
    // getSharedPlaybackUrlInfos is iterated directly and must not be null.
    for (SharedPlaybackUrlInfo sharedPlaybackUrlInfo : playable.getSharedPlaybackUrlInfos()) {
      videos.add(new OfflineVideo(sharedPlaybackUrlInfo.getPlayUrl(), sharedPlaybackUrlInfo.getsFileName(),
        sharedPlaybackUrlInfo.getlFileSize(), sharedPlaybackUrlInfo.getiDuration()));
    }

    return videos;
  }

  /**
   * 提供double精确的加法运算。
   *
   * @param v1 被加数
   * @param v2 加数
   * @return 两个参数的和
   */
  public static double addPrecise(double v1, double v2) {
    // Going through Double.toString sums the shortest decimal forms, so 0.1 and 0.2 give 0.3
    // instead of 0.30000000000000004.
    final BigDecimal b1 = new BigDecimal(Double.toString(v1));
    final BigDecimal b2 = new BigDecimal(Double.toString(v2));

    return b1.add(b2).doubleValue();
  }

  /**
   * 取url path的md5值（用于区分缓存文件）。
   *
   * @param url 示例：<p>
   * http://cdn.example/xxx/xxx/a?b=1&c=2
   * </p>
   * <p>
   * 计算出：<p>http://cdn.example/xxx/xxx/a</p>
   * </p>
   */
  public static String md5OfUrlPath(final String url) {
    // Stripping only happens when a '?' sits past position 0, and the cut uses the first '?', so
    // "a?b?c" hashes "a". Input with no such '?', or where stripping throws, is hashed whole.
    if (!TextUtils.isEmpty(url) && url.lastIndexOf("?") > 0) {
      try {
        return EncryptUtils.encryptMD5ToString(url.substring(0, url.indexOf("?")));
      } catch (Exception e) {
        AppLog.logError(e);
      }
    }

    return EncryptUtils.encryptMD5ToString(url);
  }

  /**
   * 取url中文件名称的md5值（用于区分缓存文件）。
   *
   * @param url 示例：<p>
   * http://cdn.example/xxx/xxxxx/xxx/xxxxxx.ts?b=1&c=2
   * </p>
   * <p>
   * 计算出：<p>xxxxxx.ts</p>
   * </p>
   */
  public static String md5OfUrlFileName(final String url) {
    // Keeps the text after the last '/', then cuts at the first '?' past position 0, so
    // ".../seg01.ts?b=1" hashes "seg01.ts". Input with no '/' past position 0, or where this
    // throws, is hashed whole.
    if (!TextUtils.isEmpty(url) && url.lastIndexOf("/") > 0) {
      try {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        // A name that begins with '?' keeps its query, because only indexes above 0 are cut.
        if (fileName.indexOf("?") > 0) {
          fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return EncryptUtils.encryptMD5ToString(fileName);
      } catch (Exception e) {
        AppLog.logError(e);
      }
    }

    return EncryptUtils.encryptMD5ToString(url);
  }

  /**
   * Only the first body of each cached array is examined. An array is skipped when it is null or
   * empty, when its first body is not type 10008, when the bytes do not parse, or when the page
   * URL is empty. The set drops URLs repeated across entries, and the map itself must be non-null.
   */
  public static Set<String> collectPageUrls(Map<Long, ClientMsgBody[]> msgBodysCache) {
    Set<String> urls = new HashSet<>();

    Collection<ClientMsgBody[]> clientMsgBodys = msgBodysCache.values();
    for (ClientMsgBody[] clientMsgBodyList : clientMsgBodys) {
      if (clientMsgBodyList == null || clientMsgBodyList.length == 0) continue;

      ClientMsgBody clientMsgBody = clientMsgBodyList[0];
      // 只处理类型为10008的课件页消息
      if (clientMsgBody.geteType() != 10008) continue;

      Page page;
      try {
        // A parse failure skips just that entry, so one bad message does not stop the scan.
        page = JsonUtils.fromJson(clientMsgBody.getBytes(), Page.class);
      } catch (Exception e) {
        continue;
      }

      if (page != null && !StringUtils.isEmpty(page.getsUrl())) {
        urls.add(page.getsUrl());
      }
    }

    return urls;
  }

  /**
   * Uses decimal units of 1000, not 1024: 999 gives "999 B/s", 1500 gives "1.5 KB/s" and 2500000
   * gives "2.50 MB/s". Zero and negative values give "0 B/s".
   */
  public static String formatSpeed(long bytesPerSecond) {
    if (bytesPerSecond <= 0) return "0 B/s";

    // Multiplying and then dividing by 1000 leaves the value in bytes per second, only converted
    // to float.
    float f = bytesPerSecond * 1000f / 1000f;
    float k = (float) 1000;
    float m = k * k;

    if (f >= m) {
      return String.format(Locale.US, "%.2f MB/s", f / k / k);
    } else if (f >= k) {
      return String.format(Locale.US, "%.1f KB/s", f / k);
    } else {
      return String.format(Locale.US, "%d B/s", (long) f);
    }
  }

  private static String extractHost(String url) {
    if (StringUtils.isEmpty(url)) return null;

    int indexOfSlash2, indexOfSlash3;
    try {
      int slashes = 0;
      indexOfSlash2 = indexOfSlash3 = 0;
      for (int i = 0; i < url.length(); ++i) {
        if (url.charAt(i) == '/') {
          ++slashes;
          if (slashes == 2) indexOfSlash2 = i;
          else if (slashes == 3) {
            indexOfSlash3 = i;
          }
        }
      }
      return url.substring(indexOfSlash2 + 1, indexOfSlash3);
    } catch (Exception e) {
      AppLog.logError(e);
      return "";
    }
  }

  /**
   * Passes the string straight to the lookup with no host extraction, so it expects a bare host
   * name. Empty input gives "unknown ip" and a failed lookup gives an empty string.
   */
  private static String resolveHostIp(String url) {
    if (StringUtils.isEmpty(url)) return "unknown ip";

    final InetAddress address = lookupInetAddress(url);
    return address != null ? address.getHostAddress() : "";
  }

  /**
   * An empty or unparseable host gives "unknown ip" and an unresolvable one gives an empty string.
   * A host with a port, such as "h:8080", goes to the lookup as is.
   */
  public static String resolveHostOfUrl(String url) {
    final String host = extractHost(url);

    if (StringUtils.isEmpty(host)) return "unknown ip";

    final InetAddress address = lookupInetAddress(host);
    return address != null ? address.getHostAddress() : "";
  }

  /**
   * Android rejects network calls on the main thread, so getByName runs on the AsyncTask pool, and
   * get() then blocks the caller until the lookup ends. Unknown hosts, interruption and task
   * failures all give null.
   */
  private static InetAddress lookupInetAddress(String url) {
    try {
      return new AsyncTask<String, Integer, InetAddress>() {
        @Override protected InetAddress doInBackground(String... strings) {
          try {
            return InetAddress.getByName(strings[0]);
          } catch (UnknownHostException e) {
            return null;
          }
        }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url).get();
    } catch (InterruptedException | ExecutionException e) {
      return null;
    }
  }

  /**
   * Builds a new array with the first argument's points followed by the second's. When one
   * argument is null, the other is copied alone, and two nulls give null. The Point objects
   * themselves are shared, not cloned.
   */
  public static Point[] concatPoints(Point[] lHspoints, Point[] lHCpoints) {
    if (lHspoints == null && lHCpoints == null) return null;

    if (lHspoints == null) {
      Point[] result = new Point[lHCpoints.length];
      System.arraycopy(lHCpoints, 0, result, 0, result.length);
      return result;
    }

    if (lHCpoints == null) {
      Point[] result = new Point[lHspoints.length];
      System.arraycopy(lHspoints, 0, result, 0, result.length);
      return result;
    }

    Point[] result = new Point[lHspoints.length + lHCpoints.length];
    System.arraycopy(lHspoints, 0, result, 0, lHspoints.length);
    System.arraycopy(lHCpoints, 0, result, lHspoints.length, lHCpoints.length);
    return result;
  }

  /**
   * Cancels each queued call and then each running call whose request tag equals tag. A null
   * client or tag does nothing.
   */
  public static void cancelCallsByTag(OkHttpClient client, Object tag) {
    if (client == null || tag == null) return;

    for (okhttp3.Call call : client.dispatcher().queuedCalls()) {
      if (tag.equals(call.request().tag())) {
        call.cancel();
      }
    }

    for (okhttp3.Call call : client.dispatcher().runningCalls()) {
      if (tag.equals(call.request().tag())) {
        call.cancel();
      }
    }
  }

  /**
   * Any string that starts with "http", which covers "https", is left as is. Other strings get the
   * static host prepended, so "/img/a.png" becomes static host + "/img/a.png". Null or empty input
   * is returned unchanged.
   */
  public static String toAbsoluteUrl(String url) {
    if (TextUtils.isEmpty(url)) return url;

    if (!url.startsWith("http") && !url.startsWith("https")) {
      url = LiveNetEnv.getStaticHost() + url;
    }

    return url;
  }

  /**
   * 取第一个播放链接的播放地址。
   */
  public static String getFirstPlayUrl(PlayUrlInfo[] playUrlInfos) {
    // Gives an empty string, not null, when there is no entry.
    PlayUrlInfo firstPlayUrlInfo = getFirstPlayUrlInfo(playUrlInfos);
    return firstPlayUrlInfo != null ? firstPlayUrlInfo.getsUrl() : "";
  }

  /**
   * 取第一个播放链接信息。
   */
  public static PlayUrlInfo getFirstPlayUrlInfo(PlayUrlInfo[] playUrlInfos) {
    if (playUrlInfos == null || playUrlInfos.length == 0) return null;

    return playUrlInfos[0];
  }

  /**
   * Uses the same non-mp3 choice as toOfflineVideos and gives an empty string for a null or empty
   * array.
   */
  public static String getFirstPlaybackUrl(PlaybackUrlInfo[] playbackUrlInfos) {
    final PlaybackUrlInfo playable = pickPlayableInfo(playbackUrlInfos);
    return playable != null ? playable.getsUrl() : "";
  }

  /**
   * 构造上报给服务器的缓冲数据json字符串。
   */
  public static String buildBufferTimeJson(IjkMediaPlayer ijkMediaPlayer) {
    BufferTimeEntity bufferTimeEntity = null;
    try {
      // The cached duration is in milliseconds and is rounded to one decimal second, so 2345 ms
      // becomes 2.3. Any player error is logged, and the method then returns an empty string.
      long videoCachedDuration = ijkMediaPlayer.getVideoCachedDuration();

      // Formatting with Locale.US keeps '.' as the decimal separator, so Float.valueOf can parse
      // the text back.
      Float cacheSeconds = Float.valueOf(String.format(Locale.US, "%.1f", videoCachedDuration / 1000f));
      bufferTimeEntity = new BufferTimeEntity(cacheSeconds);
    } catch (Exception ignore) {
      AppLog.logError(ignore);
    }
    if (bufferTimeEntity == null) return "";


    String bufferJsonString = JsonUtils.toJson(bufferTimeEntity);

    return bufferJsonString;
  }

  /**
   * Maps option indexes 0 to 25 onto the letters A to Z; other indexes map to null.
   */
  static Map<Integer, String> indexLetters = new HashMap<>();

  static {
    indexLetters.put(0, "A");
    indexLetters.put(1, "B");
    indexLetters.put(2, "C");
    indexLetters.put(3, "D");
    indexLetters.put(4, "E");
    indexLetters.put(5, "F");
    indexLetters.put(6, "G");
    indexLetters.put(7, "H");
    indexLetters.put(8, "I");
    indexLetters.put(9, "J");
    indexLetters.put(10, "K");
    indexLetters.put(11, "L");
    indexLetters.put(12, "M");
    indexLetters.put(13, "N");
    indexLetters.put(14, "O");
    indexLetters.put(15, "P");
    indexLetters.put(16, "Q");
    indexLetters.put(17, "R");
    indexLetters.put(18, "S");
    indexLetters.put(19, "T");
    indexLetters.put(20, "U");
    indexLetters.put(21, "V");
    indexLetters.put(22, "W");
    indexLetters.put(23, "X");
    indexLetters.put(24, "Y");
    indexLetters.put(25, "Z");
  }

  /**
   * Appends the letter for each index in order, so [0, 2] gives "AC". An index with no letter
   * appends "null", and a null list throws.
   */
  public static String indexesToLetters(List<Integer> indexes) {
    StringBuilder letters = new StringBuilder();
    for (Integer index : indexes) {
      letters.append(indexLetters.get(index));
    }
    return letters.toString();
  }

  /**
   * Creates one option per index, labelled A, B, C and so on; counts above 26 give options with
   * null labels.
   */
  public static List<OptionEntity> createOptions(int optionCount) {
    List<OptionEntity> options = new ArrayList<>();
    if (optionCount <= 0) return options;

    for (int i = 0; i < optionCount; i++) {
      options.add(new OptionEntity(indexLetters.get(i)));
    }
    return options;
  }

  private static List<String> nullStringList() {
    return null;
  }

  /**
   * 不经包装地原样抛出任意异常（包括受检异常）。
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original Throwable, checked or not, is thrown
    // unchanged. The RuntimeException return type only lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
