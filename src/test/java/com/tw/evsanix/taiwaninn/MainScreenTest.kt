package com.tw.evsanix.taiwaninn

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.SupportMapFragment
import com.wefika.horizontalpicker.HorizontalPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen itself: launch, permission, the other screens, the banner and the lifecycle. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun banner(main: MainActivity) = main.findViewById<AdView>(R.id.ad_view_container).getChildAt(0) as AdView

    @Test
    fun launcherOpensSplashWhoseTapShowsTheMainScreen() {
        Phone.prepare()
        assertEquals(SplashActivity::class.java.name,
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        val main = Phone.launchAndLoad()
        assertEquals("台灣旅店地圖", main.supportActionBar!!.title)
        assertEquals("旅店、景點、餐飲與活動", main.supportActionBar!!.subtitle)
        assertEquals(listOf("旅店", "觀光景點", "餐飲服務", "活動資訊", "流動夜市"),
            main.findViewById<HorizontalPicker>(R.id.picker).values.map { it.toString() })
        assertEquals("7", main.findViewById<TextView>(R.id.count_txt).text.toString())
        assertTrue(main.findViewById<TextView>(R.id.updatetxt).text.matches(Regex("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d 更新資料")))
        val menu = main.findViewById<FloatingActionsMenu>(R.id.multiple_actions)
        for (id in listOf(R.id.fab0, R.id.fab1, R.id.fab2, R.id.fab_my_location, R.id.fab_taiwan, R.id.fab_update)) {
            assertEquals(menu, main.findViewById<View>(id).parent)
        }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)
        assertNull(Phone.dialog())
    }

    @Test
    fun withoutLocationPermissionTheDialogAsksThenGrantHidesTheLockAndDenyOffersSettings() {
        Phone.prepare(permissions = emptyArray())
        val main = Phone.launch().get()
        val ask = Phone.dialog()!!
        assertEquals("需要位置權限", ask.text(R.id.dialog_title))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.image_unlock).visibility)
        ask.findViewById<Button>(R.id.dialog_positive)!!.performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            request.requestedPermissions.toList())
        assertFalse(ask.isShowing)

        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.image_unlock).visibility)

        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf())
        val settings = Phone.dialog()!!
        assertEquals("權限設定", settings.text(R.id.dialog_title))
        settings.findViewById<Button>(R.id.dialog_positive)!!.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:com.tw.evsanix.taiwaninn", opened.dataString)
    }

    @Test
    fun menuButtonsOpenSettingsFavouritesAndTheAboutDialog() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        main.findViewById<View>(R.id.fab0).performClick()
        assertEquals(MainSetting::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.fab1).performClick()
        val favourites = shadowOf(main).nextStartedActivityForResult
        assertEquals(FavoritActivity::class.java.name, favourites.intent.component!!.className)
        assertEquals(55, favourites.requestCode)
        Robolectric.buildActivity(MainSetting::class.java).setup()
        Robolectric.buildActivity(FavoritActivity::class.java).setup()

        main.findViewById<View>(R.id.fab2).performClick()
        val about = Phone.dialog()!!
        assertEquals("關於本程式", about.text(R.id.dialog_title))
        assertTrue(about.text(R.id.dialog_message).contains("TDX"))
        about.findViewById<Button>(R.id.dialog_positive)!!.performClick()
        assertFalse(about.isShowing)
    }

    @Test
    fun bannerAsksForOneAdOnceItsContainerIsLaidOut() {
        Phone.prepare()
        val main = Phone.launch().get()
        val banner = banner(main)
        assertEquals(1, banner.requests.size)
        assertEquals(411, banner.adSize.width)
        main.findViewById<View>(R.id.ad_view_container).requestLayout()
        Phone.waitUntil(200) { false }
        assertEquals(1, banner.requests.size)
    }

    @Test
    fun adaptiveBannerFollowsTheWidthTiersCappedByTheScreenAndFloorsAtFifty() {
        Phone.prepare(server = false)
        for ((screen, size) in listOf("w700dp-h891dp" to 87, "w640dp-h891dp" to 81, "w600dp-h891dp" to 77,
                "w480dp-h891dp" to 68, "w411dp-h891dp" to 64, "w411dp-h400dp" to 60, "w411dp-h300dp" to 50)) {
            RuntimeEnvironment.setQualifiers(screen)
            val banner = banner(Phone.load(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
            assertEquals(screen, size, banner.adSize.height)
        }
    }

    @Test
    fun lifecyclePausesResumesAndDestroysTheBannerAndStopEndsTheTask() {
        Phone.prepare()
        val controller = Phone.launch()
        val main = controller.get()
        val banner = banner(main)
        controller.pause()
        assertEquals("paused", banner.state)
        main.findViewById<View>(R.id.image_unlock).visibility = View.VISIBLE
        main.field("myLat").setDouble(main, 25.0)
        controller.stop()
        assertTrue(main.isFinishing)
        assertEquals(0.0, main.field("myLat").getDouble(main), 0.0)
        controller.restart()
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.image_unlock).visibility)
        controller.start().resume()
        assertEquals("resumed", banner.state)
        controller.pause().stop().destroy()
        assertEquals("destroyed", banner.state)
    }
}
