/*
 * Runs the real launch path and reports the first screen a user sees. After Host.device, the
 * launcher MainActivity3 is built from the package's launch intent, and the intent it starts is
 * used to build the next screen. The main looper is idled after each build so posted work and
 * database callbacks settle before anything is read. That screen's visible texts are printed
 * depth-first and its decor view is drawn into a PNG, which needs the native graphics mode.
 */
package com.bravovio.onlinemonitor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app with Robolectric as its host:
 * `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * It does the host's part (the device's ANDROID_ID, a connected network and the network's
 * country), launches the launcher activity as Android would, follows the activity it starts,
 * prints the texts that screen shows and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Host.device()

        // The intent declared by the manifest's launcher entry; !! fails the run if the package
        // has none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(MainActivity3::class.java, launch).setup().get()
        Host.idle()
        val started = shadowOf(launcher).nextStartedActivity ?: error("the launcher started no activity")
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(started.component!!.className) as Class<Activity>
        val home = Robolectric.buildActivity(screen, started).setup().get()
        Host.idle()

        println("${screen.simpleName}: ${home.title}")
        printTexts(home.window.decorView)
        val root = home.window.decorView
        // At xhdpi a dp is two pixels, so a decor view filling the 360 by 640 dp screen gives a
        // bitmap of about 720 by 1280.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
