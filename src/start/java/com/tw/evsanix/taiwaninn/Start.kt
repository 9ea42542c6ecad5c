package com.tw.evsanix.taiwaninn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the app as a phone runs it, on this machine. Starts the stand-in server, opens the
 * app from the launcher with the network up, location granted and a fix in Taipei, taps the
 * splash, lets the map load and the data arrive, prints what the main screen shows and writes
 * target/main-screen.png. With -Dstandin=off the server stays down.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        Phone.prepare(server = System.getProperty("standin") != "off")
        val main = Phone.launchAndLoad()
        val markers = if (Phone.dialog() == null) Phone.markers(main) else emptyList()
        Phone.waitUntil(2000) { false }
        val shown = { id: Int -> main.findViewById<TextView>(id).text }
        println("== main screen")
        println("title:    ${main.supportActionBar?.title}")
        println("subtitle: ${main.supportActionBar?.subtitle}")
        println("count:    ${shown(R.id.count_txt)}")
        println("updated:  ${shown(R.id.updatetxt)}")
        println("markers:  ${markers.size} shown")
        markers.forEach { println("  ${it.title ?: "cluster"} at ${it.position}") }
        Phone.dialog()?.let { println("dialog:   ${it.text(R.id.dialog_title)}: ${it.text(R.id.dialog_message)}") }
        val token = globalCompanion.tokenKey
        globalCompanion.tokenKey = ""
        main.spfToken2(1)
        println("token in encrypted preferences: ${token != "" && globalCompanion.tokenKey == token}")
        // The picker centres its text on the canvas height, which a phone's hardware rendering
        // gives each view; a layer of its own does the same in this drawing of the whole window.
        main.findViewById<View>(R.id.picker).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val root = main.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/main-screen.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture:  ${file.absolutePath}")
    }
}
