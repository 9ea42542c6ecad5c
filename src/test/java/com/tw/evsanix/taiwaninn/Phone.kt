/*
 * Drives the app under Robolectric as a user's phone would, for the tests. prepare must run before
 * launch, because it resets the shared globalCompanion fields, starts or stops TdxServer, grants
 * permissions and stores the fix that launch reads. launch taps the splash into MainActivity and
 * feeds the fix in before onCreate. It then waits for a token, finishes the lifecycle and waits in
 * load for the data. Every later wait goes through waitUntil, which idles the main looper so that
 * posted callbacks run.
 */
package com.tw.evsanix.taiwaninn

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.wefika.horizontalpicker.HorizontalPicker
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.AndroidKeyStoreProvider
import standin.TdxServer

/**
 * The phone that the tests and the start drive: Robolectric's device with the host's stand-ins
 * (the key store provider and the TDX and weather server), the network up, and the permissions
 * and location fix a run asks for.
 */
object Phone {
    val TAIPEI = fix(25.0330, 121.5654)
    val LOCATION = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    fun fix(latitude: Double, longitude: Double) = Location(LocationManager.NETWORK_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * Lets launch wait for a token only when a server can answer; without it, a run with no server
     * would sit out the full five seconds.
     */
    private var serverUp = false

    /** A fresh phone, Global's state as at a process start. */
    fun prepare(server: Boolean = true, permissions: Array<String> = LOCATION, fix: Location? = TAIPEI) {
        AndroidKeyStoreProvider.install()
        if (server) TdxServer.start() else TdxServer.stop()
        serverUp = server
        // These fields outlive a test within one process, so each goes back to empty or zero;
        // launch reads an empty tokenKey as no token yet.
        globalCompanion.tokenKey = ""
        globalCompanion.tokenKeyGetDateime = ""
        globalCompanion.callNumber = ""
        globalCompanion.markerNumber = 0
        val app = RuntimeEnvironment.getApplication()
        // Only the listed permissions are granted, so an empty array grants none.
        shadowOf(app).grantPermissions(*permissions)
        this.fix = fix
    }

    private var fix: Location? = null

    /** The location manager of an activity, whose context has its own. */
    fun locations(activity: MainActivity) = shadowOf(activity.getSystemService(LocationManager::class.java))

    /**
     * Opens the app from the launcher and taps the splash. The map loads once the token request
     * has had its answer, as it does on a phone, where the map takes the longer. Returns once the
     * data load that the map starts has ended, so that no load outlives its test.
     */
    fun launch(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Robolectric records the tap's start request instead of running it, so the next screen is
        // read from nextStartedActivity and built below.
        splash.findViewById<View>(R.id.splash).performClick()
        val next = shadowOf(splash).nextStartedActivity
        check(next.component?.className == MainActivity::class.java.name) { "the splash tap opened $next" }
        val main = Robolectric.buildActivity(MainActivity::class.java, next)
        // The manager is taken before create, so the providers and the fix are in place when
        // onCreate asks for them.
        val locations = locations(main.get())
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        fix?.let { locations.simulateLocation(it) }
        main.create()
        val end = System.currentTimeMillis() + 5000
        // The loop only sleeps and never idles the main looper, so only work off the main thread
        // can fill tokenKey; after 5000 ms launch goes on without a token.
        while (serverUp && globalCompanion.tokenKey == "" && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        return main.start().postCreate(null).resume().visible().also { load(it.get()) }
    }

    /** Launches and returns the main screen once the data have arrived or the failure dialog shows. */
    fun launchAndLoad(): MainActivity = launch().get()

    /** Waits until the activity's data load has ended: its date shows, or its failure dialog has. */
    fun load(main: MainActivity): MainActivity {
        val failure = main.getString(R.string.str_can_not_get)
        waitUntil {
            main.findViewById<TextView>(R.id.updatetxt).text.endsWith(main.getString(R.string.sData))
                || ShadowDialog.getShownDialogs().any { dialog ->
                    var context = dialog.context
                    // Wrappers are peeled off to reach the dialog's activity, so failure dialogs
                    // of other activities are not counted.
                    while (context is ContextWrapper && context !is Activity) context = context.baseContext
                    context == main && dialog.findViewById<TextView>(R.id.dialog_message)?.text?.toString() == failure
                }
        }
        // The result of waitUntil is dropped, so main is returned even when neither sign came.
        return main
    }

    /** Runs the main looper, as the phone would, until the condition holds or the time is up. */
    fun waitUntil(millis: Long = 20000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) {
                return true
            }
            // Each round idles the looper before testing, so posted callbacks have run; a millis
            // of zero or less returns false without testing the condition once.
            Thread.sleep(20)
        }
        return false
    }

    fun map(activity: MainActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // getMapAsync only posts its callback, so idling is needed before map is set; if it never
        // is, the !! below throws.
        waitUntil { map != null }
        return map!!
    }

    /** The map's markers once the clustering has drawn them. */
    fun markers(activity: MainActivity) = map(activity).also { map -> waitUntil { map.markers.isNotEmpty() } }.markers

    /** Selects a picker item as a swipe of the user's would, through the listener that the app set. */
    fun pick(activity: MainActivity, item: Int) {
        val picker = activity.findViewById<HorizontalPicker>(R.id.picker)
        // The listener is called directly, bypassing the picker's own scrolling; if the app set no
        // listener, the cast of null throws.
        val listener = HorizontalPicker::class.java.getDeclaredField("onItemSelected").also { it.isAccessible = true }
        (listener.get(picker) as HorizontalPicker.OnItemSelected).onItemSelected(item)
    }

    /** The dialog built on awesome_dilaog that shows last, if any. */
    fun dialog(): AlertDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /** The texts of the custom toasts shown so far. */
    fun toasts(): List<String> = ShadowDialog.getShownDialogs().filter { it !is AlertDialog }
        .mapNotNull { it.findViewById<TextView>(R.id.toast_message)?.text?.toString() }
}

/** The text of one view of a dialog built on awesome_dilaog. */
fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

/** Calls one of the activity's own private rules, as the screens that use it would. */
@Suppress("UNCHECKED_CAST")
fun <T> MainActivity.rule(name: String, vararg args: Any): T {
    // Takes the first method named this, or this plus a dollar suffix, with as many parameters as
    // arguments; types are not compared, and no match throws NoSuchElementException.
    val method = MainActivity::class.java.declaredMethods.first {
        (it.name == name || it.name.startsWith("$name$")) && it.parameterCount == args.size
    }
    method.isAccessible = true
    return try {
        method.invoke(this, *args) as T
    } catch (e: java.lang.reflect.InvocationTargetException) {
        // Rethrows the method's own exception, so a test can expect ParseException rather than the
        // reflection wrapper.
        throw e.targetException
    }
}

/** Reads or sets one of the activity's private fields. */
fun MainActivity.field(name: String) = MainActivity::class.java.getDeclaredField(name).also { it.isAccessible = true }
