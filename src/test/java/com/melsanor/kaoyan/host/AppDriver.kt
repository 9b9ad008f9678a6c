/*
 * Drives the whole app inside a Robolectric test the way Android and a user would. launch prepares
 * the process (providers, a SIM, services, media) and opens the launcher activity onto a stack of
 * activity controllers. settle then runs the main looper on a moving clock: it opens started
 * activities, reaps finished ones, delivers their results, and renders surfaces, frames and web
 * pages. screen, find and the command methods read and act on the roots, which are the top
 * activity's dialogs, newest first, then the activity itself. Every command settles and returns
 * the driver, so commands chain.
 */
package com.melsanor.kaoyan.host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Checkable
import android.widget.EditText
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import org.robolectric.Robolectric.buildService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The host's part of the start, under Robolectric: launches the launcher activity the way Android does, follows the
 * activities the app starts and finishes (results included), and acts as a user would: reads the screen (the visible
 * texts, the dialog on top), taps a view by its visible text or id, types into a field. Like Android, it binds the
 * manifest's services and asks the user for the runtime permissions that an activity requests.
 */
class AppDriver {
    /**
     * The test's application; package, service and shadow lookups all go through it.
     */
    val app = RuntimeEnvironment.getApplication()

    /** A new driver is a fresh install: utilcode's SPUtils keeps its preferences from an earlier test's application. */
    init { com.blankj.utilcode.util.SPUtils.getInstance().clear() }
    /**
     * Controllers of the open activities, oldest first, with the top one last; an entry leaves
     * only through reap, once its activity is finishing.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Maps a started activity to the activity and request code that started it for a result; reap
     * delivers the result and drops the entry.
     */
    private val requests = HashMap<Activity, Pair<Activity, Int>>()
    /**
     * The number of toasts that screen has already reported, so each toast is reported only once.
     */
    private var toastsSeen = 0
    /**
     * The number of entries of outside that screen has already reported.
     */
    private var outsideSeen = 0
    /**
     * The first activity opened; follow reads Robolectric's start queues through its shadow.
     */
    private var first: Activity? = null

    /** The intents started for Android or another app to answer (a chooser, a browser), in order. */
    val outside = ArrayList<Intent>()

    /**
     * Null once the stack is empty.
     */
    val top: Activity? get() = stack.lastOrNull()?.get()

    /**
     * Providers are created before the first activity, and services and the media provider are in
     * place before any screen can bind to a service or play media.
     */
    fun launch(): AppDriver {
        createProviders()
        sim("13800138000")
        bindServices()
        playMedia()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        // With no caller and request code -1, the launcher activity registers no result request.
        open(intent, null, -1)
        return this
    }

    /** The SIM in the device: the number the carrier knows it by (one-click login reads it); null for none. */
    fun sim(number: String?): AppDriver {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number(number)
        return this
    }

    /** A first launch up to the login, as a user goes: agree, close the update dialog, page through the guide, pick [subject]. */
    fun firstLaunch(subject: String = "自考"): AppDriver =
        launch().settle(3000).run("同意").run("#mImgClose").run("swipe").run("swipe").run("#tv_bottom_start").run(subject)

    /** The first launch, then the one-click login as the SIM's [mobile], up to the main tabs. */
    fun signIn(mobile: String = "13800138000"): AppDriver = firstLaunch().sim(mobile).run("Allow").run("一键登录").settle(3000)

    /** Creates each content provider of the manifest, as Android does when the app's process starts. */
    private fun createProviders() {
        // GET_PROVIDERS fills the package's provider list, and GET_META_DATA makes each
        // ProviderInfo passed to create carry its meta-data; orEmpty covers a manifest with no
        // providers.
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        for (info in app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<android.content.ContentProvider>).create(info)
        }
    }

    /** Creates each service of the manifest and hands its binder to whoever binds it, by component or by its actions. */
    private fun bindServices() {
        val pm = app.packageManager
        for (info in pm.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()) {
            // The component intent and each action intent below all map to the same binder from
            // one service instance, so every client shares that instance.
            val cn = ComponentName(app.packageName, info.name)
            val intent = Intent().setComponent(cn)
            @Suppress("UNCHECKED_CAST")
            val binder = buildService(Class.forName(info.name) as Class<android.app.Service>, intent).create().get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, binder)
            // An intent that names only an action and this package reaches the service too.
            for (filter in shadowOf(pm).getIntentFiltersForService(cn)) for (action in filter.actionsIterator()) {
                val byAction = Intent(action).setPackage(app.packageName)
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(byAction, cn, binder)
            }
        }
    }

    /**
     * The device's media player: it reads the length from the file's movie header (mvhd) at the URL, and reports the
     * first rendered frame once playing starts, as a decoder does.
     */
    private fun playMedia() = ShadowMediaPlayer.setMediaInfoProvider { source ->
        val url = source.javaClass.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
        // The whole file at the address is fetched so that its header can be read.
        val file = java.net.URL(url).readBytes()
        // ISO-8859-1 maps each byte to exactly one char, so the string index of the box type is
        // also its byte index.
        val at = String(file, Charsets.ISO_8859_1).indexOf("mvhd")
        // Sixteen bytes past the box type come the time scale and then the duration, each a 4-byte
        // big-endian int (ByteBuffer's default order); wrap starts reading at that offset.
        val head = java.nio.ByteBuffer.wrap(file, at + 16, 8)
        // The first int read is the time scale and the second is the duration: a scale of 600 and
        // a duration of 3000 give 3000 * 1000 / 600 = 5000 ms. The rendering-start info fires 1 ms
        // into playback.
        ShadowMediaPlayer.MediaInfo((head.int.let { scale -> head.int * 1000L / scale }).toInt(), 0)
            .apply { scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) }
    }

    /** The display gives each shown TextureView its surface (Robolectric draws without the layers that would). */
    private val surfaces = java.util.WeakHashMap<TextureView, Boolean>()
    /**
     * Walks the shown views from the top activity's window. Each TextureView that has a listener
     * gets onSurfaceTextureAvailable once, keyed in the weak map so that a dropped view is not
     * kept alive.
     */
    private fun showSurfaces(v: View? = top?.window?.decorView) {
        if (v == null || !v.isShown) return
        // put returns null only the first time a view is recorded, so the callback fires once per
        // view.
        if (v is TextureView && v.surfaceTextureListener != null && surfaces.put(v, true) == null)
            v.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), v.width, v.height)
        if (v is ViewGroup) for (i in 0 until v.childCount) showSurfaces(v.getChildAt(i))
    }

    /** The display's frame: each shown window is drawn, which moves what moves as it draws (a pager's scroll to its page). */
    private fun drawFrames() {
        // Roots of zero width or height are skipped, because createBitmap rejects a zero size.
        for (root in roots()) if (root.width > 0 && root.height > 0)
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    /** The runtime-permission request that the top activity waits on, as Android's dialog shows it. */
    private fun permissionRequest() = top?.let { shadowOf(it).lastRequestedPermission }?.takeIf { it !in answered }
    /**
     * Holds the requests already answered. Robolectric keeps the last request on the activity, so
     * without this set the same dialog would show again after its answer.
     */
    private val answered = HashSet<Any>()

    /** The user's answer to that dialog: the permissions are granted or not, and the activity gets the result. */
    private fun answerPermissions(allow: Boolean): AppDriver {
        // Called only while permissionRequest finds a pending request, so top and its last request
        // both exist.
        val a = top!!
        val req = shadowOf(a).lastRequestedPermission!!
        // Deny grants nothing; either way the request joins answered, and every permission in it
        // gets the same result.
        if (allow) shadowOf(app).grantPermissions(*req.requestedPermissions)
        answered.add(req)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(req.requestedPermissions.size) { result })
        return settle()
    }

    /**
     * Opens the activity that an intent names, handling the task flags first. CLEAR_TASK finishes
     * everything already on the stack before the new activity is built. CLEAR_TOP or SINGLE_TOP,
     * when an instance of the class is already on the stack, finishes what lies above it and hands
     * that instance the intent instead of building a new one.
     */
    private fun open(intent: Intent, caller: Activity?, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // The newest instance of the class counts, so with two on the stack the upper one is
        // reused.
        val existing = stack.indexOfLast { it.get().javaClass == cls }
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            // The finished activities stay on the stack until the next reap, which follow runs
            // right after this start.
            stack.toList().forEach { it.get().finish() }
        } else if (existing >= 0 && flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            stack.drop(existing + 1).forEach { it.get().finish() }
            // Reaping first makes the reused activity the top before it is resumed, and delivers
            // the results of those that were above it.
            reap()
            uncover(stack[existing].newIntent(intent))
            return
        }
        // The old top is paused before the new activity is built and stopped after it is set up,
        // the order Android uses. covered.add fails for an activity that is already covered, which
        // keeps it from being paused twice.
        val under = stack.lastOrNull()?.takeIf { !it.get().isFinishing && covered.add(it) }
        under?.pause()
        val c = Robolectric.buildActivity(cls, intent)
        // Kept for follow, which needs some activity's shadow to read the global start queues.
        if (first == null) first = c.get()
        stack.add(c)
        // Only a start for a result, with a caller, registers an entry, so a plain start hands
        // back nothing when it finishes.
        if (caller != null && requestCode >= 0) requests[c.get()] = caller to requestCode
        c.setup()
        under?.stop()
    }

    /** The activities that another one covers: Android pauses and stops each, and restarts it when it is on top again. */
    private val covered = HashSet<ActivityController<out Activity>>()

    private fun uncover(c: ActivityController<out Activity>) {
        // A covered activity goes through restart and then resume; one that was never covered is
        // only resumed.
        if (covered.remove(c)) c.restart().resume() else c.resume()
    }

    /** Runs the main looper and waits for background work for [ms], following started and finished activities. */
    fun settle(ms: Long = 1500): AppDriver {
        // The do-while runs at least one pass, even when ms is 0.
        val end = System.currentTimeMillis() + ms
        var last = System.currentTimeMillis()
        do {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            showSurfaces()
            drawFrames()
            loadPages()
            // The sleep gives background threads, such as network calls, time to post back; the
            // idleFor that follows then advances the looper's clock by at least these 25 ms.
            Thread.sleep(25)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)) // the device's clock runs on with the wall clock
            last = now
        } while (now < end)
        // A last idle and follow after the deadline, so no started activity is left unopened when
        // the driver returns.
        shadowOf(Looper.getMainLooper()).idle()
        follow()
        return this
    }

    /** Opens each activity started since (Robolectric records every start twice: with its request code and without). */
    private fun follow() {
        // Nothing can have been started before the first activity exists.
        val any = first ?: return // the queues are global: any activity's shadow reads them
        var moved = true
        // Loops until a pass neither opens nor reaps anything, because a new or uncovered activity
        // may start or finish others in its callbacks.
        while (moved) {
            moved = false
            while (true) {
                val next = shadowOf(any).nextStartedActivityForResult ?: break
                // Drains the second record of the same start, so the plain queue never replays it.
                shadowOf(app).nextStartedActivity
                // The intent is kept in outside for screen, and as waiting for pick, paired with
                // the activity that was on top at that moment.
                if (next.intent.component?.packageName != app.packageName) { outside.add(next.intent); waiting = top to next; continue } // a chooser or another app: not ours
                // The current top is the caller; a plain start carries request code -1, so no
                // result is registered for it.
                open(next.intent, top, next.requestCode)
                moved = true
            }
            if (reap()) moved = true
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The last request for result that another app answers (album, camera), with the activity that made it. */
    private var waiting: Pair<Activity?, org.robolectric.shadows.ShadowActivity.IntentForResult>? = null

    /**
     * The album's or camera's part: the user picks [file] there, or leaves with back when it is null. The album hands back
     * the file's address; the camera, asked for no output file, the picture itself as a thumbnail in the "data" extra.
     */
    fun pick(file: File?): AppDriver {
        // Reads and clears the waiting request, so each album or camera request is answered only
        // once.
        val (a, req) = waiting ?: error("no album or camera request is waiting:\n" + screen())
        waiting = null
        val data = when {
            file == null -> null
            // A null file cancels. A camera request gets the file decoded into a Bitmap in the
            // data extra, and any other request gets the file's URI as its data.
            req.intent.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE -> Intent().putExtra("data", android.graphics.BitmapFactory.decodeFile(file.path))
            else -> Intent().setData(android.net.Uri.fromFile(file))
        }
        // The result goes to the activity that was on top when the request left the app, even if
        // another activity is on top now.
        shadowOf(a!!).receiveResult(req.intent, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        return settle()
    }

    /**
     * Removes every finishing activity from the stack, newest first. Each is torn down and its
     * result delivered to its caller, then the new top is brought back. Returns true if anything
     * was removed.
     */
    private fun reap(): Boolean {
        var any = false
        for (c in stack.toList().reversed()) {
            val a = c.get()
            if (!a.isFinishing) continue
            any = true
            stack.remove(c)
            (if (covered.remove(c)) c else c.pause().stop()).destroy()
            val req = requests.remove(a)
            // A caller that is itself finishing gets no result.
            if (req != null && !req.first.isFinishing) {
                // The caller receives the finished activity's result code and result intent.
                shadowOf(req.first).receiveResult(
                    Intent().setClass(req.first, a.javaClass), shadowOf(a).resultCode, shadowOf(a).resultIntent
                )
            }
            // Skipped while the new top is itself finishing, since a later turn of this loop
            // removes it.
            stack.lastOrNull()?.let { if (!it.get().isFinishing) uncover(it) }
        }
        return any
    }

    /** The dialogs shown over the top activity (those of the activities under it are hidden by it, as on a screen), each once (a dialog shown again after its activity restarts is recorded again). */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().distinct().filter { it.isShowing && ownerOf(it) == top }

    /**
     * A dialog's context may wrap its activity, so base contexts are unwrapped until an Activity
     * or a plain context is reached; null means no activity owns the dialog.
     */
    private fun ownerOf(d: Dialog): Activity? {
        var c: android.content.Context? = d.context
        while (c is android.content.ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    /**
     * The last-shown dialog comes first and the activity's window last, which is the order that
     * find and shown search in.
     */
    private fun roots(): List<View> = dialogs().reversed().map { it.window!!.decorView } +
        listOfNotNull(top?.window?.decorView)

    /** What the screen shows now: the activity, the dialog on top, the texts and tappable views, the latest toast. */
    fun screen(): String {
        val sb = StringBuilder()
        val a = top
        sb.append("== ").append(a?.javaClass?.simpleName ?: "(no activity: the app has finished)").append('\n')
        // A pending permission request is listed first, as the dialog that would cover everything
        // else.
        permissionRequest()?.let {
            sb.append("-- permission dialog: allow ").append(it.requestedPermissions.joinToString()).append("?\n  [Allow]  [Deny]\n")
        }
        for (d in dialogs().reversed()) {
            sb.append("-- dialog on top:\n")
            describe(d.window!!.decorView, sb)
        }
        if (a != null) {
            if (dialogs().isNotEmpty()) sb.append("-- under it:\n")
            describe(a.window.decorView, sb)
        }
        val toasts = ShadowToast.shownToastCount()
        // Only a toast shown since the last call is reported; a toast without text is described by
        // the texts in its own view.
        if (toasts > toastsSeen) {
            sb.append("-- toast: ").append(ShadowToast.getTextOfLatestToast() ?: textsOf(ShadowToast.getLatestToast().view)).append('\n')
            toastsSeen = toasts
        }
        // what was handed to Android or another app (a chooser holds the shared intent); a permission request is the dialog above
        for (i in outside.drop(outsideSeen)) if (i.action != "android.content.pm.action.REQUEST_PERMISSIONS") {
            val inner = i.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            sb.append("-- to another app: ").append(i.action ?: "").append(inner?.action?.let { " of $it" } ?: "")
                .append(i.component?.let { " " + it.flattenToShortString() } ?: "")
                .append((inner ?: i).getStringExtra(Intent.EXTRA_TEXT)?.let { " text: " + it.replace('\n', ' ') } ?: "").append('\n')
        }
        outsideSeen = outside.size
        return sb.toString()
    }

    /** Shown, not under a view laid over the whole window (a player in full screen), and not a pager's page scrolled off. */
    private fun visible(v: View): Boolean {
        // A view is hidden when a later sibling directly under a window root is shown and is
        // exactly the size of that root, since that sibling is drawn over it.
        if (!v.isShown) return false
        val w = v.parent as? ViewGroup
        if (w != null && w.parent !is View && (w.indexOfChild(v) + 1 until w.childCount).any { w.getChildAt(it).run { isShown && width == w.width && height == w.height } }) return false
        val p = v.parent as? androidx.viewpager.widget.ViewPager ?: return true
        // A pager's page is visible when its left edge, less the pager's scroll, falls within the
        // pager. With a width of 1080 and scrollX 1080, the page at left 1080 gives 0 and shows,
        // while the page at left 0 gives -1080 and is hidden. coerceAtLeast(1) keeps an unmeasured
        // pager from giving an empty range.
        return v.left - p.scrollX in 0 until p.width.coerceAtLeast(1)
    }

    /** The texts of a view that is not on the screen, such as a toast's own view. */
    private fun textsOf(v: View?): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString(" ") { textsOf(v.getChildAt(it)) }.trim()
        else -> ""
    }

    /**
     * Writes one line per visible view in tree order, skipping hidden subtrees entirely. Fields
     * show their text, or their hint in parentheses; texts are bracketed when clickable and get a
     * tick or a box when checkable. Web pages show their address, words and links, seek bars show
     * a percentage, and clickable leaf views are listed when they have an id.
     */
    private fun describe(v: View, sb: StringBuilder) {
        if (!visible(v)) return
        val id = idName(v)
        when (v) {
            is EditText -> sb.append("  [field").append(id?.let { " #$it" } ?: "").append("] ")
                .append(if (v.text.isNullOrEmpty()) "(${v.hint ?: ""})" else v.text).append('\n')
            is TextView -> if (!v.text.isNullOrBlank()) {
                // Newlines become spaces so that each view stays on one line.
                sb.append("  ").append(if (v.isClickable) "[" else "").append(v.text.toString().replace('\n', ' '))
                if (v is Checkable) sb.append(if (v.isChecked) " ✓" else " ☐")
                sb.append(if (v.isClickable) "]" else "").append(id?.let { "  #$it" } ?: "").append('\n')
            } else if (v.isClickable && id != null) sb.append("  [#").append(id).append("]\n")
            is WebView -> pages[v]?.let { (url, html) ->
                if (url.isNotEmpty()) sb.append("  (page ").append(url).append(")\n") // HTML given as data has no address
                // Everything up to the body tag is dropped, and links are cut out before the tags
                // are stripped, since the links get their own lines below.
                val text = html.substringAfter("<body", "").substringAfter('>').replace(LINK, "") // the page's words; its links follow
                    .replace(Regex("(?s)<script.*?</script>|<style.*?</style>|<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim()
                // Entities are decoded only after the tags are stripped, so an escaped < in the
                // text is not read as a tag.
                if (text.isNotEmpty()) sb.append("  ").append(unescape(text)).append('\n')
                LINK.findAll(html).forEach { sb.append("  [page ").append(unescape(it.groupValues[3])).append("]\n") }
            }
            is SeekBar -> sb.append("  [seek bar").append(id?.let { " #$it" } ?: "").append("] ")
                .append((v.progress - v.min) * 100 / (v.max - v.min).coerceAtLeast(1)).append("%\n")
            else -> if (v.isClickable && id != null && v !is ViewGroup) sb.append("  [#").append(id).append("]\n")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) describe(v.getChildAt(i), sb)
    }

    /**
     * Only ids in the app's own resource package (top byte 0x7f) get a name; framework ids,
     * generated ids and failed lookups all give null.
     */
    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 != 0x7f) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /**
     * Finds a shown view by "#id" or by its visible text (exact first, then contained), on the top dialog first;
     * the first match drawn in the window (else the first), or with "TARGET@N" the Nth match, in the screen's order.
     */
    fun find(target: String): View? {
        // "OK@2" splits into the name OK and the second match; without @N, the whole target is the
        // name.
        val nth = Regex("(.+)@(\\d+)").matchEntire(target)
        val name = nth?.groupValues?.get(1) ?: target
        // Roots are searched in turn and the first root with any hit wins, so a dialog hides
        // matches in the activity under it.
        for (root in roots()) {
            val all = ArrayList<View>()
            collect(root, all)
            // An exact match on the trimmed text is preferred; containment is tried only when no
            // view in this root matches exactly.
            val hits = if (name.startsWith("#")) all.filter { idName(it) == name.substring(1) }
            else all.filter { it is TextView && it.text?.toString()?.trim() == name }
                .ifEmpty { all.filter { it is TextView && it.text?.toString()?.contains(name) == true } }
            // Without @N, a match with some part drawn in the window beats an earlier one that is
            // scrolled or clipped out of sight; with @N, an index past the last hit gives null.
            if (hits.isNotEmpty()) return if (nth == null) hits.firstOrNull { !it.seenPart().isEmpty } ?: hits[0]
            else hits.getOrNull(nth.groupValues[2].toInt() - 1)
        }
        return null
    }

    /**
     * Visibility prunes whole subtrees, so a hidden parent hides all of its children.
     */
    private fun collect(v: View, out: MutableList<View>) {
        if (!visible(v)) return
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    /** Waits, as a user does, up to [ms] for the target to show (the server's answer may take a while). */
    fun await(target: String, ms: Long = 20000): View? {
        val end = System.currentTimeMillis() + ms
        var v = find(target)
        // Each retry settles 200 ms, so the app keeps running, receiving responses and opening
        // activities, while the driver waits.
        while (v == null && System.currentTimeMillis() < end) { settle(200); v = find(target) }
        return v
    }

    /**
     * Taps the view the user would hit: the target or the nearest clickable view that holds it. A view that listens to
     * touches (a player's surface) gets the finger's down and up at its centre, which its own view turns into the click;
     * a link in a text (the text's link span showing the target) and a view that nothing clickable holds (a video view
     * that takes touches itself) get them there through the window, as the views under the finger do.
     */
    fun tap(target: String): AppDriver {
        // await does not throw: a target that never shows leaves found null, and the check below
        // then fails with the screen in its message.
        val found = await(target)
        // A text whose link span reads exactly as the target is tapped at that link rather than at
        // the view's centre.
        val link = (found as? TextView)?.let { linkAt(it, target) }
        val seen = found?.seenPart()
        // A view with no drawn part, or a link whose point lies outside the drawn part, counts as
        // out of the finger's reach.
        if (seen == null || seen.isEmpty || link != null && !seen.contains(link.first.toInt(), link.second.toInt())) // the finger can't reach it
            error("nothing on the screen matches \"$target\":\n" + screen())
        var v: View? = found
        // Climbs to the nearest clickable ancestor, which is where the tap would land.
        while (v != null && !v.isClickable) v = v.parent as? View
        // Links and views with no clickable holder get a real touch through their window. A
        // clickable view with no touch listener is clicked directly, and one with a touch listener
        // gets the touch itself, so that listener sees both down and up.
        when {
            link != null -> finger(found, link, link)
            v == null -> finger(found, found.centre, found.centre)
            shadowOf(v).onTouchListener == null -> v.performClick()
            else -> finger(v, v.centre, v.centre, window = false)
        }
        return settle()
    }

    /**
     * Half the width and half the height: the centre in the view's own coordinates.
     */
    private val View.centre get() = width / 2f to height / 2f

    /** The part of the view drawn in its window (empty if none), in the view's coordinates. */
    private fun View.seenPart(): android.graphics.Rect {
        // getGlobalVisibleRect gives the drawn part in the root's coordinates; subtracting the
        // view's window location turns it into view coordinates, so it can be compared with the
        // centre and link points.
        val r = android.graphics.Rect()
        if (!getGlobalVisibleRect(r)) r.setEmpty()
        IntArray(2).also { getLocationInWindow(it) }.let { r.offset(-it[0], -it[1]) }
        return r
    }

    /** Where [tv] draws its link span showing [text] (its middle, in the view's coordinates), if it has one. */
    private fun linkAt(tv: TextView, text: String): Pair<Float, Float>? {
        // A plain text has no spans, so null.
        val s = tv.text as? Spanned ?: return null
        val span = s.getSpans(0, s.length, ClickableSpan::class.java)
            .firstOrNull { s.substring(s.getSpanStart(it), s.getSpanEnd(it)).trim() == text } ?: return null
        // The span's middle character gives x, and the middle of its line gives y; padding is
        // added and scrolling taken away to land in the view's coordinates.
        val at = (s.getSpanStart(span) + s.getSpanEnd(span)) / 2
        val line = tv.layout.getLineForOffset(at)
        return tv.totalPaddingLeft + tv.layout.getPrimaryHorizontal(at) - tv.scrollX to
            tv.totalPaddingTop + (tv.layout.getLineTop(line) + tv.layout.getLineBottom(line)) / 2f - tv.scrollY
    }

    /**
     * A finger on [v]'s window, as the touch screen reports it: down at the first point (in [v]'s coordinates), moving
     * through the others a frame apart, up at the last; the window hands it to the views there (or [v] gets it itself).
     */
    private fun finger(v: View, vararg points: Pair<Float, Float>, window: Boolean = true) {
        // With window false, the events go to v itself, and the offsets below cancel to zero.
        val root = if (window) v.rootView else v
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val origin = IntArray(2).also { root.getLocationInWindow(it) }
        // Event times are backdated so that the last event falls at now: six points start 80 ms
        // ago and come 16 ms apart, about one frame each.
        val start = SystemClock.uptimeMillis() - 16L * points.lastIndex
        for ((i, p) in points.withIndex()) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // A point in v's coordinates, plus v's window location, less the root's window
            // location, gives the point in the root's coordinates.
            val e = MotionEvent.obtain(start, start + 16L * i, action, at[0] - origin[0] + p.first, at[1] - origin[1] + p.second, 0)
            root.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    /** Types [text] into the field "#id" (or the field showing that hint). */
    fun type(target: String, text: String): AppDriver {
        val v = await(target) as? EditText ?: error("no field \"$target\":\n" + screen())
        // Focus comes first, as a tap on the field would give it, so focus listeners run before
        // the text changes.
        v.requestFocus()
        // The whole text is replaced in one step.
        v.setText(text)
        return settle(300)
    }

    /** Swipes the pager "#id" (or the first one shown) to its next page, as a finger's fling does. */
    fun swipe(target: String): AppDriver {
        // An empty target takes the first pager shown; an id may name either the pager or its
        // direct parent.
        val pager = shown().filterIsInstance<androidx.viewpager.widget.ViewPager>()
            .firstOrNull { target.isEmpty() || idName(it) == target.removePrefix("#") || idName(it.parent as View) == target.removePrefix("#") }
            ?: error("no pager \"$target\" on the screen:\n" + screen())
        // The page change is set directly, and the frames drawn while settling play out the
        // scroll.
        pager.currentItem = pager.currentItem + 1
        return settle(500)
    }

    /** The views shown, in the screen's order, on the top dialog first. */
    private fun shown(): List<View> = ArrayList<View>().also { all -> roots().forEach { collect(it, all) } }

    /**
     * Swipes up on the list "#id" (or the first shown one that scrolls down, else the first shown): a finger's drag
     * from three quarters of its height to a quarter, held there before it lifts (no fling, so each swipe moves the list
     * by as much); at the list's end this pulls up its next page (load-more).
     */
    fun scroll(target: String): AppDriver {
        // RecyclerView and other ScrollingView implementations, scroll views and list views all
        // count as lists.
        val lists = shown().filter { it is androidx.core.view.ScrollingView || it is ScrollView || it is android.widget.AbsListView }
        // Without a target, the first list that can still scroll down is chosen, so a list earlier
        // on the screen that has reached its end is passed over.
        val list = (if (target.isEmpty()) lists.firstOrNull { it.canScrollVertically(1) } ?: lists.firstOrNull()
            else lists.firstOrNull { idName(it) == target.removePrefix("#") }) ?: error("no list \"$target\" on the screen:\n" + screen())
        val r = list.seenPart()
        // Sixteen points: y moves from 0.75 to 0.25 of the drawn height in steps of 0.05 over the
        // first eleven, and the last six stay put, which brings the finger's speed to zero before
        // it lifts.
        finger(list, *Array(16) { r.exactCenterX() to r.top + r.height() * (0.75f - minOf(it, 10) * 0.05f) })
        return settle(1000)
    }

    /** "[#id=]F": drags the seek bar "#id" (or the first one shown) from its thumb to F of its length (0.5 or 50%), as a finger does. */
    fun seek(command: String): AppDriver {
        // "#bar=50%" gives the target #bar and 0.5; "0.3" has no '=', so the target is empty and
        // the first seek bar is used.
        val target = command.substringBefore('=', "")
        val to = command.substringAfter('=').let { if (it.endsWith('%')) it.dropLast(1).toFloat() / 100 else it.toFloat() }
        val bar = shown().filterIsInstance<SeekBar>().firstOrNull { target.isEmpty() || idName(it) == target.removePrefix("#") }
            ?: error("no seek bar \"$target\" on the screen:\n" + screen())
        val width = bar.width - bar.paddingLeft - bar.paddingRight
        // This is the thumb's x. With no padding, a width of 100, a range of 0 to 100 and progress
        // 20, it starts at 20, and seeking to 0.5 moves through 20, 26, 32, 38, 44 and 50.
        val from = bar.paddingLeft + width * (bar.progress - bar.min) / (bar.max - bar.min).toFloat()
        finger(bar, *Array(6) { (from + (bar.paddingLeft + width * to - from) * it / 5) to bar.height / 2f })
        return settle()
    }

    /**
     * Runs one command of the start: "tap TEXT", "#id", "TEXT" (a tap), "TEXT@N" or "#id@N" (the Nth match), or
     * "type #id=TEXT"; "swipe [#id]" pages a pager; "scroll [#id]" swipes a list up; "seek [#id=]F" drags a seek bar to
     * F (0.5 or 50%); "page TEXT" taps a link in the web page; "back" presses back; "pick FILE" answers the album.
     */
    fun run(command: String): AppDriver {
        // The order of the checks matters. Allow and Deny answer the permission dialog only while
        // one is pending, and otherwise fall through to a tap on that text. scroll must stand
        // alone or take a #id, so other texts that start with scroll are tapped.
        val c = command.trim()
        return when {
            c == "back" -> { top?.onBackPressed(); settle() }
            (c == "Allow" || c == "Deny") && permissionRequest() != null -> answerPermissions(c == "Allow")
            c.startsWith("type ") -> c.removePrefix("type ").let { type(it.substringBefore('='), it.substringAfter('=')) }
            c.startsWith("swipe") -> swipe(c.removePrefix("swipe").trim())
            c == "scroll" || c.startsWith("scroll #") -> scroll(c.removePrefix("scroll").trim())
            c.startsWith("seek ") -> seek(c.removePrefix("seek ").trim())
            c.startsWith("page ") -> tapInPage(c.removePrefix("page "))
            c.startsWith("pick ") -> pick(File(c.removePrefix("pick ").trim()))
            c == "cancel" -> pick(null)
            // "wait" alone, or followed by something that is not a number, settles 3000 ms; "wait
            // 500" settles 500 ms.
            c.startsWith("wait") -> settle(c.removePrefix("wait").trim().toLongOrNull() ?: 3000)
            else -> tap(c.removePrefix("tap "))
        }
    }

    /** Saves a PNG of the top activity with its dialogs drawn over it (needs Robolectric's native graphics). */
    fun snapshot(file: File) {
        // With no activity there is nothing to draw, and no file is written.
        val a = top ?: return
        val root = a.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size before layout.
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        for (d in dialogs()) {
            val dv = d.window!!.decorView
            // Each dialog gets a dim layer over everything drawn so far, and its window is then
            // drawn centred.
            canvas.drawColor(0x66000000)
            canvas.save()
            canvas.translate(((w - dv.width) / 2).toFloat(), ((h - dv.height) / 2).toFloat())
            dv.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The web engine's part: each shown web view's newly loaded URL is fetched, and its clients hear the page's title and end;
     * HTML newly given as data (loadData, loadDataWithBaseURL) is the page itself.
     */
    private val pages = HashMap<WebView, Pair<String, String>>()
    /**
     * These are compared with the current URL and data, so only a change triggers a load.
     */
    private val loads = HashMap<WebView, Pair<String?, String?>>() // the last URL and data each web view was seen with

    /**
     * Scans only the top activity's window, not its dialogs.
     */
    private fun loadPages() {
        val views = ArrayList<View>()
        top?.window?.decorView?.let { collect(it, views) }
        for (w in views.filterIsInstance<WebView>()) {
            val url = shadowOf(w).lastLoadedUrl
            // Data given through loadDataWithBaseURL takes precedence over loadData.
            val data = shadowOf(w).lastLoadDataWithBaseURL?.data ?: shadowOf(w).lastLoadData?.data
            val (urlBefore, dataBefore) = loads.put(w, url to data) ?: (null to null)
            // A different data string object counts as new data even when its text is equal; such
            // a page has an empty address and gets no client callbacks.
            if (data != null && data !== dataBefore) { pages[w] = "" to data; continue }
            // An unchanged URL is loaded once; a URL seen before but removed from pages, as
            // tapInPage does, is fetched again.
            if (url == null || url == urlBefore && w in pages) continue
            val html = runCatching { // like a web engine, it sends the address's non-ASCII characters UTF-8 encoded
                (URL(url.replace(Regex("[^\\x00-\\x7F]+")) { java.net.URLEncoder.encode(it.value, "UTF-8") }).openConnection() as HttpURLConnection)
                    .apply { connectTimeout = 2000; readTimeout = 5000 }
                    .inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
            }.getOrDefault("")
            // A failed fetch, a timeout included, leaves an empty page, whose title then falls
            // back to the address.
            pages[w] = url to html
            // The callbacks follow a page load's order: started, progress at 100, title, then
            // finished.
            shadowOf(w).webViewClient?.onPageStarted(w, url, null)
            shadowOf(w).webChromeClient?.onProgressChanged(w, 100)
            val title = Regex("<title>(.*?)</title>").find(html)?.let { unescape(it.groupValues[1]) }
            shadowOf(w).webChromeClient?.onReceivedTitle(w, title ?: url) // an error page shows its address
            shadowOf(w).webViewClient?.onPageFinished(w, url)
        }
    }

    /**
     * Taps the link showing [text] in the top web page: a "javascript:object.method('text')" link calls the page's Java object
     * as the page's script does (on the web engine's JavaBridge thread, only an @JavascriptInterface method); another link loads.
     */
    fun tapInPage(text: String): AppDriver {
        // Takes the first page whose web view is shown in the top activity; with none, the call
        // fails.
        val (w, page) = pages.entries.firstOrNull { it.key.isShown && it.key.context == top }?.toPair() ?: error("no web page shown")
        // Links are matched on their unescaped, trimmed text; group 2 of the match is the href.
        val href = LINK.findAll(page.second).firstOrNull { unescape(it.groupValues[3]).trim() == text }?.groupValues?.get(2)
            ?.let { unescape(it) } ?: error("no link \"$text\" in the page ${page.first}")
        // Matches javascript:name.method('arg') with an optional window. prefix; anything else is
        // treated as a plain link.
        val call = Regex("^javascript:(?:window\\.)?(\\w+)\\.(\\w+)\\('(.*)'\\)$").find(href)
        if (call == null) {
            pages.remove(w) // a tapped link loads again, even the page's own address
            // A relative href resolves against the page's address.
            w.loadUrl(URL(URL(page.first), href).toString())
            return settle()
        }
        val (name, method, arg) = call.destructured
        val target = shadowOf(w).getJavascriptInterface(name) ?: error("the page has no object \"$name\"")
        val m = target.javaClass.getMethod(method, String::class.java)
        // Only a method marked @JavascriptInterface is run, because a page's script can reach no
        // other.
        check(m.isAnnotationPresent(JavascriptInterface::class.java)) { "$method is not reachable from the page" }
        var failure: Throwable? = null
        // The call runs on its own thread named JavaBridge and is joined, so the code sees a
        // thread other than the main one. Inside the argument, \' and \\ are unescaped, in that
        // order, and any exception the method throws is rethrown here without its reflection
        // wrapper.
        val bridge = Thread({
            try { m.invoke(target, arg.replace("\\'", "'").replace("\\\\", "\\")) }
            catch (e: java.lang.reflect.InvocationTargetException) { failure = e.cause }
        }, "JavaBridge")
        bridge.start()
        bridge.join()
        failure?.let { throw it }
        return settle()
    }

    /**
     * &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
     */
    private fun unescape(s: String) = s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    private companion object {
        // Group 1 is the quote, which must also close the href; group 2 is the href and group 3
        // the link's text; href must be the first attribute of the tag.
        val LINK = Regex("<a\\s+href=([\"'])(.*?)\\1[^>]*>(.*?)</a>")
    }
}
