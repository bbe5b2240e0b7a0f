/*
 * The steps depend on their order. registerRawSounds runs before launch, and the main looper is
 * idled so the first frame is laid out. Only then is a bitmap sized from the decor view, filled by
 * PixelCopy, and compressed at full quality into the PNG.
 */
package com.example.omando

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app: the real MainActivity in Robolectric (the Android host here), and saves a
 * picture of its screen to target/omando-start.png. Each run has a fresh data dir, so the app opens
 * with its defaults (Arabic, light).
 * Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        registerRawSounds()
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The copy is delivered through the main-looper handler, so the looper is idled again
            // below before the bitmap is written; the empty listener ignores the copy's status.
            PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
            shadowOf(Looper.getMainLooper()).idle()
            File("target/omando-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("MainActivity started; screen saved to target/omando-start.png")
        }
    }
}
