package com.tw.evsanix.taiwaninn

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.algo.StaticCluster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The map: the picker, marker and info-window taps, the details, the phone, clusters and the camera buttons. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private val app = RuntimeEnvironment.getApplication()
    private val taiwan = LatLng(23.79565, 120.07388194)

    private fun marker(main: MainActivity, title: String): Marker {
        val map = Phone.map(main)
        Phone.waitUntil { map.markers.any { it.title == title } }
        return map.markers.first { it.title == title }
    }

    /** Taps the marker, then its info window; returns the detail popup. */
    private fun details(main: MainActivity, title: String): PopupWindow {
        val map = Phone.map(main)
        val marker = marker(main, title)
        map.markerClickListener!!.onMarkerClick(marker)
        map.infoWindowClickListener!!.onInfoWindowClick(marker)
        return shadowOf(app).latestPopupWindow
    }

    private fun PopupWindow.text(id: Int) = contentView.findViewById<TextView>(id).text.toString()

    @Test
    fun pickerShowsEachCategoryWithItsIconCountAndToast() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        val map = Phone.map(main)
        for ((item, icon, prefix, count, toast) in listOf(
            listOf(1, R.drawable.m4, "景點", "5", "觀光景點有5處。"),
            listOf(2, R.drawable.m1, "餐飲", "5", "餐飲服務有5筆。"),
            listOf(3, R.drawable.m2, "活動", "4", "活動資訊有4筆。"),
            listOf(4, R.drawable.redball, "熊電", "316", "流動夜市資料有316筆。"),
            listOf(0, R.drawable.m3, "旅店", "7", "旅店有7間。"))) {
            Phone.pick(main, item as Int)
            assertEquals(count, main.findViewById<TextView>(R.id.count_txt).text.toString())
            assertEquals(toast, Phone.toasts().last())
            assertTrue("item $item", Phone.waitUntil {
                val items = map.markers.filter { it.title != null }
                items.isNotEmpty() && items.all { it.title!!.startsWith(prefix as String) && it.icon.resourceId == icon }
            })
        }

        // A category that has nothing to show takes the last one's markers off the map.
        (main.field("ActivityList").get(main) as MutableList<*>).clear()
        Phone.pick(main, 3)
        assertEquals("0", main.findViewById<TextView>(R.id.count_txt).text.toString())
        assertTrue(Phone.waitUntil { map.markers.isEmpty() })
    }

    @Test
    fun tappingAMarkerShowsItsInfoWindowWithTheDistanceFetchesTheWeatherAndCentresIt() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        main.findViewById<View>(R.id.fab_my_location).performClick()
        Phone.locations(main).simulateLocation(Phone.fix(24.1477, 120.6736))
        main.findViewById<View>(R.id.fab_taiwan).performClick()
        val map = Phone.map(main)
        val marker = marker(main, "旅店4")
        assertTrue(map.markerClickListener!!.onMarkerClick(marker))
        val window = marker.infoWindow!!
        assertEquals("旅店", window.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("台中綠園道飯店\n台中市西區公益路150號\n+886-4-2322-0005\n距離1公里",
            window.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.detailbutton).visibility)
        assertEquals(24.161, map.cameraPosition.target.latitude, 1e-6)
        assertEquals(120.663, map.cameraPosition.target.longitude, 1e-9)
        assertTrue(Phone.waitUntil { (main.field("weatherMessage").get(main) as String).contains("濕度") })
    }

    @Test
    fun tappingTheInfoWindowOpensTheDetailsWithTheirPictureAndButtons() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        val popup = details(main, "旅店4")
        assertTrue(popup.isShowing)
        assertTrue(popup.text(R.id.textView1).startsWith("台中綠園道飯店"))
        val info = popup.text(R.id.textView2)
        for (part in listOf("台中市西區公益路150號", "電話：+886-4-2322-0005", "停車場：飯店後方", "更新時間：2026-11-30 01:02:03")) {
            assertTrue(part, info.contains(part))
        }
        assertTrue(Phone.waitUntil { popup.contentView.findViewById<ImageView>(R.id.imageView1).drawable != null })
        assertEquals("台中綠園道飯店外觀1", popup.text(R.id.imageTxt1))
        assertNotNull(popup.contentView.findViewById<Button>(R.id.phonebutton))
        assertFalse(marker(main, "旅店4").isInfoWindowShown)
        popup.contentView.findViewById<Button>(R.id.closebutton).performClick()
        assertFalse(popup.isShowing)
    }

    @Test
    fun eachCategorysDetailsCaptionItsOwnPicture() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        for ((item, title, caption) in listOf(Triple(1, "景點2", "安平古堡風景"),
                Triple(2, "餐飲2", "宜蘭三星蔥油餅招牌菜"), Triple(3, "活動2", "台東熱氣球嘉年華現場"))) {
            Phone.pick(main, item)
            val popup = details(main, title)
            assertTrue(title, Phone.waitUntil { popup.text(R.id.imageTxt1) != "" })
            assertEquals(caption, popup.text(R.id.imageTxt1))
            popup.dismiss()
        }
    }

    @Test
    fun phoneButtonDialsTheNormalisedNumberOrSaysThereIsNoneOrAsksForThePermission() {
        Phone.prepare(permissions = Phone.LOCATION + Manifest.permission.CALL_PHONE)
        val main = Phone.launchAndLoad()
        details(main, "旅店4").contentView.findViewById<Button>(R.id.phonebutton).performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0423220005", dial.dataString)

        details(main, "旅店6").contentView.findViewById<Button>(R.id.phonebutton).performClick()
        assertEquals("該筆圖標沒有提供電話號碼。", Phone.toasts().last())

        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        details(main, "旅店4").contentView.findViewById<Button>(R.id.phonebutton).performClick()
        val ask = Phone.dialog()!!
        assertEquals("需要撥打電話權限", ask.text(R.id.dialog_title))
        ask.findViewById<Button>(R.id.dialog_positive)!!.performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertEquals("權限設定", Phone.dialog()!!.text(R.id.dialog_title))
    }

    @Test
    fun tappingAClusterZoomsIntoItAndDeeperOnceClose() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        val map = Phone.map(main)
        val cluster = Phone.markers(main).first { it.title == null }
        assertTrue(map.markerClickListener!!.onMarkerClick(cluster))
        assertEquals(17.5f, map.cameraPosition.zoom)
        assertEquals(cluster.position, map.cameraPosition.target)
        assertTrue(main.onClusterClick(StaticCluster(LatLng(25.04, 121.51))))
        assertEquals(22f, map.cameraPosition.zoom)
    }

    @Test
    fun myLocationMovesToAFixInTaiwanElseShowsTaiwanOrSaysWhyItCannot() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        val map = Phone.map(main)
        val button = main.findViewById<View>(R.id.fab_my_location)
        val locations = Phone.locations(main)
        button.performClick()
        assertEquals(LatLng(25.0330, 121.5654), map.cameraPosition.target)
        assertEquals(17.5f, map.cameraPosition.zoom)

        locations.simulateLocation(Phone.fix(35.68, 139.76))
        button.performClick()
        assertEquals("取得裝置位置不在台灣範圍內，\n將顯示全灣全區。", Phone.toasts().last())
        assertEquals(taiwan, map.cameraPosition.target)
        assertEquals(7.25f, map.cameraPosition.zoom)

        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null)
        button.performClick()
        assertEquals("目前無法取得裝置位置資料，\n無法移動到位置處。", Phone.toasts().last())

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        button.performClick()
        val gps = Phone.dialog()!!
        assertEquals("啟用位置", gps.text(R.id.dialog_title))
        gps.findViewById<Button>(R.id.dialog_positive)!!.performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity.action)

        shadowOf(app).denyPermissions(*Phone.LOCATION)
        button.performClick()
        assertEquals("需要位置權限", Phone.dialog()!!.text(R.id.dialog_title))
    }

    @Test
    fun taiwanButtonShowsTheWholeIsland() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        val map = Phone.map(main)
        main.findViewById<View>(R.id.fab_my_location).performClick()
        assertEquals(17.5f, map.cameraPosition.zoom)
        main.findViewById<View>(R.id.fab_taiwan).performClick()
        assertEquals("圖標聚集處理中...", Phone.toasts().last())
        assertEquals(taiwan, map.cameraPosition.target)
        assertEquals(7.25f, map.cameraPosition.zoom)
    }
}
