/*
 * Checks MainActivity's private rules and the map screen built on them, using Phone. Most tests
 * prepare with no server, launch, and then call a private method through rule or set a private
 * field through field. The marker and phone-number tests run with the server up and go through the
 * picker, the markers, the info window and the popup. The night-market test reads its list
 * directly and never launches.
 */
package com.tw.evsanix.taiwaninn

import android.Manifest
import android.location.Location
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.ParseException

/** The rules the jobs rest on: marker titles, distances, Taiwan's bounds, dates, weekdays and phone numbers. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun markerTitlesNameTheirCategoryInTheInfoWindowAndPickThePopup() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        val map = Phone.map(main)
        // Each triple holds the picker item, the info window's expected label, and the start of
        // the popup text, or null where no popup may open.
        for ((item, label, popup) in listOf(Triple(0, "旅店", "台中綠園道飯店"), Triple(1, "觀光景點", "日月潭"),
                Triple(2, "餐飲服務", "台南擔仔麵"), Triple(3, "活動", "新竹風箏節"), Triple(4, "流動夜市", null))) {
            Phone.pick(main, item)
            val prefix = listOf("旅店", "景點", "餐飲", "活動", "熊電")[item]
            // Worked: item 2 looks for a title starting with 餐飲1, item 4 for one starting with 熊電,
            // and item 0 for 旅店4.
            val title = if (item == 4) prefix else if (item == 0) "旅店4" else prefix + "1"
            assertTrue(title, Phone.waitUntil { map.markers.any { it.title?.startsWith(title) == true } })
            val marker = map.markers.first { it.title?.startsWith(title) == true }
            marker.showInfoWindow()
            assertEquals(label, marker.infoWindow!!.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals(if (item == 4) View.INVISIBLE else View.VISIBLE,
                marker.infoWindow!!.findViewById<View>(R.id.detailbutton).visibility)
            val before = shadowOf(app).latestPopupWindow
            map.infoWindowClickListener!!.onInfoWindowClick(marker)
            val shown = shadowOf(app).latestPopupWindow
            if (popup == null) {
                // Item 4's click must open nothing, so the latest popup is still the earlier one.
                assertEquals(before, shown)
            } else {
                assertTrue(title, shown.contentView.findViewById<TextView>(R.id.textView1).text.startsWith(popup))
                shown.dismiss()
            }
        }

        @Suppress("UNCHECKED_CAST")
        val items = (main.field("mClusterManager").get(main) as ClusterManager<MyItem>).markerCollection
        // Added through the cluster manager's collection with no tag set, to check that the info
        // window falls back to the marker's own title and snippet.
        val untagged = items.addMarker(MarkerOptions().position(LatLng(23.5, 121.0)).title("玉山").snippet("山"))
        untagged.showInfoWindow()
        assertEquals("玉山", untagged.infoWindow!!.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("山", untagged.infoWindow!!.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        map.infoWindowClickListener!!.onInfoWindowClick(untagged)
        val blank = shadowOf(app).latestPopupWindow.contentView
        assertTrue(blank.findViewById<TextView>(R.id.textView1).text.isEmpty())
    }

    @Test
    fun distanceIsInWholeMetresBelowOneKilometreThenInTruncatedKilometresAndNoneWithoutAFix() {
        Phone.prepare(server = false)
        val main = Phone.launch().get()
        // Before myLat and myLon are set by hand, the rule answers 無.
        assertEquals("無", main.rule<String>("getDistanceString", 25.0, 121.5))
        main.field("myLat").setDouble(main, 25.0)
        main.field("myLon").setDouble(main, 121.5)
        // Worked: 0.005 degrees of latitude is about 553 m, shown in metres; 0.0179 degrees is
        // about 1980 m, cut to 1公里 rather than rounded to 2; one whole degree, about 110.7 km,
        // gives 110公里.
        assertEquals("553公尺", main.rule<String>("getDistanceString", 25.005, 121.5))
        assertEquals("1公里", main.rule<String>("getDistanceString", 25.0179, 121.5))
        assertEquals("110公里", main.rule<String>("getDistanceString", 26.0, 121.5))
    }

    @Test
    fun taiwanIsTheOpenBoxBetweenLatitudes21And25Point7AndLongitudes117And122Point7() {
        Phone.prepare(server = false)
        val main = Phone.launch().get()
        assertTrue(main.rule("inTaiwan", 25.0330, 121.5654))
        assertTrue(main.rule("inTaiwan", 21.0001, 117.0001))
        // The edges themselves fail while points just inside pass, so all four bounds are strict;
        // the last pair lies far outside.
        for ((lat, lon) in listOf(21.0 to 120.0, 25.7 to 120.0, 23.0 to 117.0, 23.0 to 122.7, 35.68 to 139.76)) {
            assertFalse("$lat,$lon", main.rule("inTaiwan", lat, lon))
        }
    }

    @Test
    fun dayDifferenceCountsWholeDaysOnlyAndNeedsTheFullPattern() {
        Phone.prepare(server = false)
        val main = Phone.launch().get()
        val diff = { before: String, now: String -> main.rule<Int>("diffTwoDatetime2", before, now) }
        // Worked: 23:00 to 01:00 the next day gives 0, so whole 24-hour spans are counted, not
        // calendar dates; 36 hours gives 1, and 49 hours backwards gives -2, truncated toward
        // zero.
        assertEquals(0, diff("2026-12-15 00:00:01", "2026-12-15 23:59:59"))
        assertEquals(0, diff("2026-12-14 23:00:00", "2026-12-15 01:00:00"))
        assertEquals(1, diff("2026-12-14 00:00:00", "2026-12-15 12:00:00"))
        assertEquals(-2, diff("2026-12-17 12:00:00", "2026-12-15 11:00:00"))
        // A date without its time part fails to parse, and rule passes the ParseException on
        // unwrapped.
        assertThrows(ParseException::class.java) { diff("2026/12/14", "2026-12-15 12:00:00") }
    }

    @Test
    fun nightMarketDaysListTheWeekdaysFlaggedZero() {
        Phone.prepare(server = false)
        val main = Phone.launch().get()
        main.rule<Unit>("AppendProcedure")
        // Every day listed keeps a trailing space, the last one included.
        assertEquals("周二 ", main.rule<String>("trans2Number", 0))
        assertEquals("周一 ", main.rule<String>("trans2Number", 1))
        assertEquals("周一 周二 周五 周六 周日 ", main.rule<String>("trans2Number", 144))
    }

    @Test
    fun nightMarketsStandBesideTheOthersOfTheirDistrict() {
        // The list comes straight from getArrayList(1), with its lan and lon fields converted to
        // doubles.
        val markets = CustomStringProcessKt.getArrayList(1)
        val metres = { a: Int, b: Int ->
            FloatArray(1).also { Location.distanceBetween(markets[a].lan.toDouble(), markets[a].lon.toDouble(),
                markets[b].lan.toDouble(), markets[b].lon.toDouble(), it) }[0]
        }
        assertTrue(metres(102, 109) < 3000) // 頭家厝 and 潭子勝利, both in Tanzi
        assertTrue(metres(253, 270) < 3000) // 仁美 and 鳥松, both in Niaosong
    }

    /** The "+886-4-..." form is dialled in MapTest; TDX's own form has no plus. */
    @Test
    fun phoneNumbersInTdxFormLoseTheCountryCodeAndDashesAndGainALeadingZero() {
        // CALL_PHONE is added so that the popup's phone button can start the dial.
        Phone.prepare(permissions = Phone.LOCATION + Manifest.permission.CALL_PHONE)
        val main = Phone.launchAndLoad()
        val map = Phone.map(main)
        Phone.pick(main, 2)
        assertTrue(Phone.waitUntil { map.markers.any { it.title == "餐飲1" } })
        val marker = map.markers.first { it.title == "餐飲1" }
        marker.showInfoWindow()
        map.infoWindowClickListener!!.onInfoWindowClick(marker)
        shadowOf(app).latestPopupWindow.contentView.findViewById<Button>(R.id.phonebutton).performClick()
        // The expected number is the TDX number with its country code and dashes dropped and a
        // leading 0 added.
        assertEquals("tel:062210002", shadowOf(main).nextStartedActivity.dataString)
    }
}
