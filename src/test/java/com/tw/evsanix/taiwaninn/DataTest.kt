package com.tw.evsanix.taiwaninn

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TdxServer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The data: the TDX token, the first load, the cache, the update button and the failures. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cache get() = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

    private fun count(main: MainActivity) = main.findViewById<TextView>(R.id.count_txt).text.toString()
    private fun updated(main: MainActivity) = main.findViewById<TextView>(R.id.updatetxt).text.toString()

    @Test
    fun firstLoadFetchesTheFeedsShowsHotelMarkersAndSavesTheCache() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        assertNull(Phone.dialog())
        assertEquals("7", count(main))
        assertTrue(updated(main).endsWith(" 更新資料"))
        val hotels = Phone.markers(main).filter { it.title != null }
        assertTrue(hotels.isNotEmpty())
        hotels.forEach {
            assertTrue(it.title!!.startsWith("旅店"))
            assertEquals(R.drawable.m3, it.icon.resourceId)
        }
        assertEquals("2", cache.getString("spf_version", ""))
        for (feed in listOf("Hotel" to "北門站前旅店", "Spot" to "象山步道", "Food" to "永康街牛肉麵", "Activity" to "台北燈節")) {
            assertTrue(cache.getString("spf_${feed.first}AllJsonString", "")!!.contains(feed.second))
        }
        assertEquals(updated(main), cache.getString("spf_LastUpdatedDate", "") + " 更新資料")
    }

    @Test
    fun aSecondStartOfTheSameVersionLoadsFromTheCache() {
        Phone.prepare()
        val first = Phone.launchAndLoad()
        val saved = updated(first)
        TdxServer.stop()
        val second = Phone.launchAndLoad()
        assertNull(Phone.dialog())
        assertEquals("7", count(second))
        assertEquals(saved, updated(second))
        assertTrue(Phone.markers(second).any { it.title == "旅店4" })
    }

    @Test
    fun cachedJsonThatIsEmptyBrokenOrAnEmptyListShowsTheFailureDialog() {
        for (json in listOf("", "{not json", "[]")) {
            Phone.prepare(server = false)
            cache.edit().clear().putString("spf_version", "2").putString("spf_LastUpdatedDate", "2026/12/01 08:00:00")
                .putString("spf_HotelAllJsonString", json).putString("spf_SpotAllJsonString", "[{\"ScenicSpotName\":\"x\"}]")
                .putString("spf_FoodAllJsonString", "[{\"RestaurantName\":\"x\"}]")
                .putString("spf_ActivityAllJsonString", "[{\"ActivityName\":\"x\"}]").commit()
            val main = Phone.launchAndLoad()
            val dialog = Phone.dialog()
            assertEquals(json, "目前無法取得資料，請稍後再更新。", dialog?.text(R.id.dialog_message))
            assertEquals(json, "", updated(main))
            dialog!!.dismiss()
        }
    }

    @Test
    fun aFeedThatFailsShowsTheFailureDialogAndAllowsTheNextUpdate() {
        Phone.prepare()
        val today = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN).format(Calendar.getInstance().time)
        Robolectric.buildActivity(MainActivity::class.java).get().rule<SharedPreferences>("getSecretSharedPref", app)
            .edit().putString("tokenKeyPF", "revoked").putString("tokenKeyGetDatetimePF", today).commit()
        val main = Phone.launchAndLoad()
        val dialog = Phone.dialog()!!
        assertEquals("訊息", dialog.text(R.id.dialog_title))
        assertEquals("revoked", globalCompanion.tokenKey)
        assertEquals("", updated(main))
        assertFalse(main.field("updateRun").getBoolean(main))
    }

    @Test
    fun theTokenIsKeptEncryptedAndFetchedOnlyWhenMissingOrFromAnotherDay() {
        Phone.prepare()
        val first = Phone.launchAndLoad()
        val token = globalCompanion.tokenKey
        assertNotEquals("", token)
        val stored = app.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE).all
        assertFalse(stored.keys.any { it.contains("tokenKey") })
        assertFalse(stored.values.any { it.toString().contains(token) })
        globalCompanion.tokenKey = ""
        first.spfToken2(1)
        assertEquals(token, globalCompanion.tokenKey)

        Phone.launchAndLoad()
        assertEquals(token, globalCompanion.tokenKey)

        globalCompanion.tokenKeyGetDateime = "2020-01-01 00:00:00"
        first.spfToken2(2)
        Phone.launch()
        assertTrue(Phone.waitUntil { globalCompanion.tokenKey != token })
    }

    @Test
    fun updateButtonFetchesAgainIsBlockedWhileItRunsAndNeedsTheNetwork() {
        Phone.prepare()
        val main = Phone.launchAndLoad()
        val before = Phone.toasts().size
        main.findViewById<View>(R.id.fab_update).performClick()
        assertEquals("稍後", count(main))
        assertEquals("更新中", updated(main))
        main.findViewById<View>(R.id.fab_update).performClick()
        assertEquals(listOf("更新中，請稍後...."), Phone.toasts().drop(before))
        assertTrue(Phone.waitUntil { count(main) == "7" && updated(main).endsWith(" 更新資料") })

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        main.findViewById<View>(R.id.fab_update).performClick()
        assertEquals("網路似乎沒有開啟，無法更新!", Phone.toasts().last())
    }
}
