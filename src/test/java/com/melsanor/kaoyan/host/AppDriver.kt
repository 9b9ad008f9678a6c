package com.melsanor.kaoyan.host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The host's part of the start, under Robolectric: launches the launcher activity the way Android does, follows the
 * activities the app starts and finishes (results included), and acts as a user would: reads the screen (the visible
 * texts, the dialog on top), taps a view by its visible text or id, types into a field.
 */
class AppDriver {
    val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val requests = HashMap<Activity, Pair<Activity, Int>>()
    private var toastsSeen = 0

    val top: Activity? get() = stack.lastOrNull()?.get()

    fun launch(): AppDriver {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        open(intent, null, -1)
        return this
    }

    private fun open(intent: Intent, caller: Activity?, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val existing = stack.indexOfLast { it.get().javaClass == cls }
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.toList().forEach { it.get().finish() }
        } else if (existing >= 0 && flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            stack.drop(existing + 1).forEach { it.get().finish() }
            reap()
            stack[existing].newIntent(intent).resume()
            return
        }
        val c = Robolectric.buildActivity(cls, intent)
        stack.add(c)
        if (caller != null && requestCode >= 0) requests[c.get()] = caller to requestCode
        c.setup()
    }

    /** Runs the main looper and waits for background work for [ms], following started and finished activities. */
    fun settle(ms: Long = 1500): AppDriver {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            Thread.sleep(25)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        follow()
        return this
    }

    private fun follow() {
        var moved = true
        while (moved) {
            moved = false
            for (c in stack.toList()) {
                val next = shadowOf(c.get()).nextStartedActivityForResult ?: continue
                if (next.intent.component == null) continue // a chooser or another app: not ours
                open(next.intent, c.get(), next.requestCode)
                moved = true
            }
            val started = shadowOf(app).nextStartedActivity
            if (started?.component != null) { open(started, null, -1); moved = true }
            if (reap()) moved = true
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun reap(): Boolean {
        var any = false
        for (c in stack.toList().reversed()) {
            val a = c.get()
            if (!a.isFinishing) continue
            any = true
            stack.remove(c)
            c.pause().stop().destroy()
            val req = requests.remove(a)
            if (req != null && !req.first.isFinishing) {
                shadowOf(req.first).receiveResult(
                    Intent().setClass(req.first, a.javaClass), shadowOf(a).resultCode, shadowOf(a).resultIntent
                )
            }
            stack.lastOrNull()?.let { if (!it.get().isFinishing) it.resume() }
        }
        return any
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun roots(): List<View> = dialogs().reversed().map { it.window!!.decorView } +
        listOfNotNull(top?.window?.decorView)

    /** What the screen shows now: the activity, the dialog on top, the texts and tappable views, the latest toast. */
    fun screen(): String {
        val sb = StringBuilder()
        val a = top
        sb.append("== ").append(a?.javaClass?.simpleName ?: "(no activity: the app has finished)").append('\n')
        for (d in dialogs().reversed()) {
            sb.append("-- dialog on top:\n")
            describe(d.window!!.decorView, sb)
        }
        if (a != null) {
            if (dialogs().isNotEmpty()) sb.append("-- under it:\n")
            describe(a.window.decorView, sb)
        }
        val toasts = ShadowToast.shownToastCount()
        if (toasts > toastsSeen) {
            sb.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n')
            toastsSeen = toasts
        }
        return sb.toString()
    }

    private fun describe(v: View, sb: StringBuilder) {
        if (!v.isShown) return
        val id = idName(v)
        when (v) {
            is EditText -> sb.append("  [field").append(id?.let { " #$it" } ?: "").append("] ")
                .append(if (v.text.isNullOrEmpty()) "(${v.hint ?: ""})" else v.text).append('\n')
            is TextView -> if (!v.text.isNullOrBlank()) {
                sb.append("  ").append(if (v.isClickable) "[" else "").append(v.text.toString().replace('\n', ' '))
                if (v is Checkable) sb.append(if (v.isChecked) " ✓" else " ☐")
                sb.append(if (v.isClickable) "]" else "").append(id?.let { "  #$it" } ?: "").append('\n')
            } else if (v.isClickable && id != null) sb.append("  [#").append(id).append("]\n")
            else -> if (v.isClickable && id != null && v !is ViewGroup) sb.append("  [#").append(id).append("]\n")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) describe(v.getChildAt(i), sb)
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 != 0x7f) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /** Finds a shown view by "#id" or by its visible text (exact first, then contained), on the top dialog first. */
    fun find(target: String): View? {
        for (root in roots()) {
            val all = ArrayList<View>()
            collect(root, all)
            val hit = if (target.startsWith("#")) all.firstOrNull { idName(it) == target.substring(1) }
            else all.firstOrNull { it is TextView && it.text?.toString()?.trim() == target }
                ?: all.firstOrNull { it is TextView && it.text?.toString()?.contains(target) == true }
            if (hit != null) return hit
        }
        return null
    }

    private fun collect(v: View, out: MutableList<View>) {
        if (!v.isShown) return
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    /** Taps the view the user would hit: the target or the nearest clickable view that holds it. */
    fun tap(target: String): AppDriver {
        var v: View? = find(target) ?: error("nothing on the screen matches \"$target\":\n" + screen())
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: error("\"$target\" is not tappable")).performClick()
        return settle()
    }

    /** Types [text] into the field "#id" (or the field showing that hint). */
    fun type(target: String, text: String): AppDriver {
        val v = find(target) as? EditText ?: error("no field \"$target\":\n" + screen())
        v.requestFocus()
        v.setText(text)
        return settle(300)
    }

    /** Runs one command of the start: "tap TEXT", "#id", "TEXT" (a tap), or "type #id=TEXT"; "back" presses back. */
    fun run(command: String): AppDriver {
        val c = command.trim()
        return when {
            c == "back" -> { top?.onBackPressed(); settle() }
            c.startsWith("type ") -> c.removePrefix("type ").let { type(it.substringBefore('='), it.substringAfter('=')) }
            c.startsWith("wait") -> settle(c.removePrefix("wait").trim().toLongOrNull() ?: 3000)
            else -> tap(c.removePrefix("tap "))
        }
    }

    /** Saves a PNG of the top activity with its dialogs drawn over it (needs Robolectric's native graphics). */
    fun snapshot(file: File) {
        val a = top ?: return
        val root = a.window.decorView
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        for (d in dialogs()) {
            val dv = d.window!!.decorView
            canvas.drawColor(0x66000000)
            canvas.save()
            canvas.translate(((w - dv.width) / 2).toFloat(), ((h - dv.height) / 2).toFloat())
            dv.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
