package com.tw.evsanix.taiwaninn

import android.os.RemoteException
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.TextView
import c6.j1_2
import com.google.android.gms.maps.model.LatLng
import com.wefika.horizontalpicker.HorizontalPicker
import p7.c0_2
import u3.o_2

/**
 * Main map screen that places the fetched items as clustered markers, handles marker and cluster
 * clicks, and shows the item count and last update time.
 */
class MainActivity : androidx.appcompat.app.c_2(), u3.c_2 {

    //Initailize Field
    private lateinit var mMap: u3.a_2
    private lateinit var mClusterManager: m6.c_2<MyItem>

    //Today's weather
    private lateinit var weather_url: String

    //Count Data
    private var countAll: Int = 0

    private lateinit var countTxt: TextView
    private lateinit var updateTxt: TextView

    //Google Map
    private var myLat: Double = 0.0
    private var myLon: Double = 0.0

    /**
     * updateUI needs all four of these true before it shows the data.
     */
    private var jsonGetStatusHotel: Boolean = false
    private var jsonGetStatusSpot: Boolean = false
    private var jsonGetStatusFood: Boolean = false
    private var jsonGetStatusActivity: Boolean = false
    private var isConnected: Boolean = false

    private val HotelList: ArrayList<hoteldata> = ArrayList()
    private val g_data: ArrayList<new_data> = ArrayList()

    private var updateRun: Boolean = false

    private var token: Boolean = false

    private lateinit var picker: HorizontalPicker

    private lateinit var p_LastUpdatedDate: String
    private lateinit var p_versioncode: String


    /**
     * Centres the camera on myLat/myLon, then builds the cluster manager, its algorithm, its
     * renderer and its listeners. The map listeners are registered last, after the manager is
     * fully set up.
     */
    private fun setUpClusterer() {

        // Position the map.
        val cameraUpdate: k3.b_2 = try {
            val cameraUpdateFactory = androidx.lifecycle.d_2.i
            e3.l_2.e(cameraUpdateFactory, "CameraUpdateFactory is not initialized")
            val update = cameraUpdateFactory.S1(LatLng(myLat, myLon))
            e3.l_2.d(update)
            update
        } catch (e: RemoteException) {
            throw w3.d_2(e)
        }
        try {
            mMap.a.S0(cameraUpdate)
        } catch (e: RemoteException) {
            throw w3.d_2(e)
        }

        mClusterManager = m6.c_2(this, mMap)

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val widthInDp: Int =
            (metrics.widthPixels.toFloat() / metrics.density).toInt()
        val heightInDp =
            (metrics.heightPixels.toFloat() / metrics.density).toInt()
        // Replace the cluster algorithm, carrying over the items of the previous one.
        val algorithm = n6.d_2<MyItem>(
            widthInDp,
            heightInDp
        )
        // The new algorithm is locked before the swap and the old one while its items are copied,
        // so neither changes while items move across.
        algorithm.lock()
        try {
            val oldAlgorithm: n6.b_2<MyItem>? = mClusterManager.d
            mClusterManager.d = algorithm
            if (oldAlgorithm != null) {
                oldAlgorithm.lock()
                try {
                    algorithm.h(oldAlgorithm.a())
                } finally {
                    oldAlgorithm.unlock()
                }
            }
        } finally {
            algorithm.unlock()
        }
        if (mClusterManager.d.f()) {
            mClusterManager.d.b(mClusterManager.f.b())
        }
        mClusterManager.e()

        val map = CustomInfoWindowGoogleMap()
        mClusterManager.b.f = map

        val renderer: o6.a_2<MyItem> = MarkerClusterRenderer(this, mMap, mClusterManager)

        // Listeners are cleared on the current renderer before it is removed, then set again on
        // the new one below.
        mClusterManager.e.setOnClusterClickListener(null)
        mClusterManager.e.setOnClusterItemClickListener(null)
        mClusterManager.c.a()
        mClusterManager.b.a()

        mClusterManager.e.onRemove()
        mClusterManager.e = renderer

        renderer.onAdd()
        // Re-attach the manager's own cluster click listener so the new renderer keeps it.
        mClusterManager.e.setOnClusterClickListener(mClusterManager.j)
        mClusterManager.e.setOnClusterInfoWindowClickListener(null)
        mClusterManager.e.setOnClusterInfoWindowLongClickListener(null)
        mClusterManager.e.setOnClusterItemClickListener(null)
        mClusterManager.e.setOnClusterItemInfoWindowClickListener(null)
        mClusterManager.e.setOnClusterItemInfoWindowLongClickListener(null)
        mClusterManager.e()

        mClusterManager.b.e = u3.a_2.h_2 { marker ->
            try {
                marker.a.z()
            } catch (e: RemoteException) {
                throw w3.d_2(e)
            }
            updateGPSPositionWeather2(
                marker.a().i.toString(),
                marker.a().j.toString()
            )
            // The view is aimed 0.01 past the marker on the first coordinate, not at the marker
            // itself.
            goToThatLocation(marker.a().i + 0.01f, marker.a().j)
            true
        }


        mClusterManager.b.c = u3.a_2.e_2 { marker ->
            var isOpen: Boolean
            try {
                isOpen = marker.a.y()
            } catch (e: RemoteException) {
                throw w3.d_2(e)
            }
            if (isOpen) {
                // The marker title is a category name followed by the item's index.
                var info = "旅店"
                var distance = ""
                val getstringmarkernumber: String = marker.c().toString()
                val markernumberint: Int
                // The title is a category word followed by the item's index, e.g. "景點12" gives
                // index 12 and the label "觀光景點". A title containing a category word anywhere
                // matches, checked in this order, and any remainder that is not an integer makes
                // toInt throw NumberFormatException.
                if (getstringmarkernumber.replace(
                        "旅店",
                        ""
                    ).length != getstringmarkernumber.length
                ) {
                    markernumberint = getstringmarkernumber.replace(
                        "旅店",
                        ""
                    ).toInt()
                } else if (getstringmarkernumber.replace(
                        "景點",
                        ""
                    ).length != getstringmarkernumber.length
                ) {
                    markernumberint = getstringmarkernumber.replace(
                        "景點",
                        ""
                    ).toInt()
                    info = "觀光景點"
                } else if (getstringmarkernumber.replace(
                        "餐飲",
                        ""
                    ).length != getstringmarkernumber.length
                ) {
                    markernumberint = getstringmarkernumber.replace(
                        "餐飲",
                        ""
                    ).toInt()
                    info = "餐飲"
                } else if (getstringmarkernumber.replace(
                        "活動",
                        ""
                    ).length != getstringmarkernumber.length
                ) {
                    markernumberint = getstringmarkernumber.replace(
                        "活動",
                        ""
                    ).toInt()
                    info = "活動"
                } else if (getstringmarkernumber.replace(
                        "熊電",
                        ""
                    ).length != getstringmarkernumber.length
                ) {
                    markernumberint = getstringmarkernumber.replace(
                        "熊電",
                        ""
                    ).toInt()
                    info = "流動夜市"
                } else {
                    info = getstringmarkernumber
                    markernumberint = -1
                }
                if (markernumberint != -1) {
                    val distanceString = getDistanceString(marker.a().i, marker.a().j)
                    distance =
                        if (distanceString != "無") {
                            j.f_2.b(
                                "距離",
                                distanceString
                            )
                        } else {
                            "無"
                        }
                }
                // "熊電" markers show no popup window.
                if (info != "流動夜市") {
                    popLayoutwindow(info, markernumberint, distance)
                }
                try {
                    marker.a.o()
                } catch (e: RemoteException) {
                    throw w3.d_2(e)
                }
            }
        }
        val clusterClickListener =
            e_2(this)
        mClusterManager.j = clusterClickListener
        mClusterManager.e.setOnClusterClickListener(clusterClickListener)

        try {
            mMap.a.C1(o_2(mClusterManager))
        } catch (e: RemoteException) {
            throw w3.d_2(e)
        }
        try {
            mMap.a.R1(u3.d_2(mClusterManager))
        } catch (e: RemoteException) {
            throw w3.d_2(e)
        }
    }

    private fun trans2Number(i1: Int): String {
        val items = g_data[i1]
        var result: String = ""
        // A "0" flag marks the day as included. W1 = "0" and W3 = "0" give "周一 周三 ", with a
        // trailing space. No "0" flags give an empty string.
        if (g_data[i1].getW1() == "0") {
            result += "周一 "
        }
        if (g_data[i1].getW2() == "0") {
            result += "周二 "
        }
        if (g_data[i1].getW3() == "0") {
            result += "周三 "
        }
        if (g_data[i1].getW4() == "0") {
            result += "周四 "
        }
        if (g_data[i1].getW5() == "0") {
            result += "周五 "
        }
        if (g_data[i1].getW6() == "0") {
            result += "周六 "
        }
        if (g_data[i1].getW7() == "0") {
            result += "周日 "
        }
        return result
    }

    private fun updateAndGoToMylocation() {
        val s: String
        // Without a connection nothing is fetched and only the offline message is shown.
        if (isConnected) {
            token = true
            picker.setSelectedItem(0)
            updateProcedureCO()
            if (hasPermission()) {
                goToMyLocation()
            }
            // A zero count shows the access warning instead of the updated count.
            if (countAll == 0) {
                customToast("網路資源似乎無法存取，請確認一下。")
                countTxt.text = countAll.toString()
                return
            }
            s = ("已更新" + countAll + "筆資料。")
        } else {
            s = "網路似乎沒有開啟，無法更新!"
        }
        customToast(s)
    }

    private fun updateMyPositionWeather() {
        var random: Int
        // Exactly 0.0 on either coordinate skips the weather request.
        if (myLat != 0.0 && myLon != 0.0) {
            val randomNum: IntRange = 0..10
            random = randomNum.random()
            // Pick one of the five API keys.
            random = (random + getNowTimeHour().toInt()) % 5
            when (random) {
                0 -> weather_url =
                    "https://api.openweathermap.org/data/2.5/weather?lat=" + myLat + "&lon=" + myLon + "&appid=YOUR_OPENWEATHERMAP_APP_ID_1&lang=zh_tw"
                1 -> weather_url =
                    "https://api.openweathermap.org/data/2.5/weather?lat=" + myLat + "&lon=" + myLon + "&appid=YOUR_OPENWEATHERMAP_APP_ID_2&lang=zh_tw"
                2 -> weather_url =
                    "https://api.openweathermap.org/data/2.5/weather?lat=" + myLat + "&lon=" + myLon + "&appid=YOUR_OPENWEATHERMAP_APP_ID_3&lang=zh_tw"
                3 -> weather_url =
                    "https://api.openweathermap.org/data/2.5/weather?lat=" + myLat + "&lon=" + myLon + "&appid=YOUR_OPENWEATHERMAP_APP_ID_4&lang=zh_tw"
                4 -> weather_url =
                    "https://api.openweathermap.org/data/2.5/weather?lat=" + myLat + "&lon=" + myLon + "&appid=YOUR_OPENWEATHERMAP_APP_ID_5&lang=zh_tw"
            }
            jsonWeather()
        }
    }

    private fun updateProcedureCO() {
        // Counters and per-source flags are reset before the fetch is launched, so updateUI sees
        // only this run's results.
        resetCount()
        resetGetDataStatus()
        j1_2.m(e.a_2.a(c0_2.a)) {
            j1_2.n(c0_2.b) {
                updateProcedureCOAction(this@MainActivity)
            }
        }

    }

    private fun updateProcedureSPFCO() {
        // Same reset as updateProcedureCO before launching the other update action.
        resetCount()
        resetGetDataStatus()
        j1_2.m(e.a_2.a(c0_2.a)) {
            j1_2.n(c0_2.b) {
                updateProcedureSPFCOAction(this@MainActivity)
            }
        }

    }

    internal fun updateUI() {
        // Only continues when all four sources report success; otherwise the failure dialog below
        // is shown.
        if (jsonGetStatusHotel && jsonGetStatusSpot && jsonGetStatusFood && jsonGetStatusActivity) {
            // Flags are cleared first, so a later call shows the failure dialog unless all four
            // succeed again.
            resetGetDataStatus()
            countAll = HotelList.size
            countTxt.text = countAll.toString()
            customToast("圖標聚集處理中...")
            picker.setSelectedItem(0)
            Global.setMarkerNumber(0)
            addItemsFromList(0)

            p_LastUpdatedDate = getNow()
            p_versioncode = getVersionCode().toString()
                spf(2)

            // countAll and countTxt are read again after the list is added to the map and spf(2)
            // runs.
            countAll = HotelList.size
            countTxt.text = countAll.toString()

            resetupdateTxt()
            updateTxt.text = (p_LastUpdatedDate + getString(R.string.sData))
        } else {
            LayoutInflater.from(this)
            //AlertDialogBuilder
            val mBuilder =
                androidx.appcompat.app.b_2.a_2(this, R.style.full_screen_dialog)
            mBuilder.a.i = R.layout.awesome_dilaog
            //show dialog
            val mRepeatAlertDialog = mBuilder.a()
            mRepeatAlertDialog.show()
            val message = getString(R.string.str_message)
            a2.c_2.m(mRepeatAlertDialog, message, a0.a_2.c_2.a(this, android.R.color.white))

            val title = getString(R.string.str_can_not_get)
            a2.c_2.b(mRepeatAlertDialog, title, a0.a_2.c_2.a(this, android.R.color.white))

            a2.c_2.i(mRepeatAlertDialog)

            a2.c_2.a(mRepeatAlertDialog, R.drawable.layout_rounded_green)

            val cancelText = getString(R.string.str_close)
            a2.c_2.h(mRepeatAlertDialog,
                cancelText,
                R.drawable.layout_rounded_dark_white,
                a0.a_2.c_2.a(this, android.R.color.black)) { }


            // Flags are cleared on failure too, so the next update starts from none received.
            resetGetDataStatus()
        }
        // Cleared on both paths, whether the data was shown or the failure dialog was.
        updateRun = false
    }

}
