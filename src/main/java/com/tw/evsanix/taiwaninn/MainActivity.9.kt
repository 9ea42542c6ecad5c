package com.tw.evsanix.taiwaninn

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.tw.evsanix.taiwaninn.all_data_class.Json4KotlinBase
import com.wefika.horizontalpicker.HorizontalPicker

import java.io.IOException
import java.net.URL
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 主頁面
 */
class MainActivity : androidx.appcompat.app.c_2(), u3.c_2 {

    // banner 廣告物件
    private var initialLayoutComplete = false
    private lateinit var multipleActions: FloatingActionsMenu

    // 開機確認項目
    private var isConnected = false

    // 更新按鍵鎖定
    private var updateRun = false

    // 解鎖圖片
    private lateinit var imageUnlock: ImageView

    // json 取得狀態
    private var jsonGetStatusHotel = false
    private var jsonGetStatusFood = false
    private var jsonGetStatusSpot = false
    private var jsonGetStatusActivity = false
    private var jsonGetStatusWeather = false

    // 資料陣列
    private var HotelList = ArrayList<hoteldata>()
    private var SpotList = ArrayList<spotdata>()
    private var FoodList = ArrayList<fooddata>()
    private var ActivityList = ArrayList<activitydata>()

    // json 取出資料
    private var weatherDescription: String = ""
    private var weatherTemp: String = ""
    private var weatherHumidity: String = ""
    private var weatherMessage: String = ""

    // top view (picker 和 count)
    private lateinit var countTxt: TextView
    private lateinit var picker: HorizontalPicker
    private lateinit var updateTxt: TextView
    private lateinit var weatherTxt: TextView

    // 用來記錄 version 跟 update data 用的
    private var p_versioncode: String = ""
    private var p_LastUpdatedDate: String = ""

    // 地圖
    private lateinit var mMap: u3.a_2

    // 縮放地圖參數設定
    private var zoominMyPositionValue = 0f

    // 網址函式紀錄
    private var weather_url: String = ""

    // marker 選擇 count 紀錄
    private var countHotel: Int = 0
    private var countSpot: Int = 0
    private var countFood: Int = 0
    private var countActivity: Int = 0
    private var countAll: Int = 0

    // 連網 weather 取得 json 資料
    private fun jsonWeather() {
        // Cleared before the request so a result from an earlier fetch is not read as current
        // while this one is pending.
        jsonGetStatusWeather = false
        val client = OkHttpClient()
        val request = Request.Builder().url(weather_url).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                jsonGetStatusWeather = false
            }

            // Runs on an OkHttp worker thread, so the weather fields are written off the main
            // thread.
            override fun onResponse(call: Call, response: Response) {
                try {
                    // A null body throws here and lands in the catch, leaving the status false.
                    val body = response.body()!!.string()
                    val gson = f6.h_2()
                    val base = gson.a(Json4KotlinBase::class.java, body) as Json4KotlinBase
                    // An empty weather list throws here, which also leaves the status false.
                    weatherDescription = base.weather.get(0).description
                    // 溫度由 Kelvin 轉為攝氏
                    weatherTemp = "${String.format("%.1f", (base.main.temp.toDouble() - 273.15))}°C"
                    weatherHumidity = "${base.main.humidity}%"
                    weatherMessage = " "+weatherDescription + " " + weatherTemp + " 濕度" + weatherHumidity
                    runOnUiThread {
                    }
                    // Set only after every field parsed, so true means all four weather strings
                    // are filled.
                    jsonGetStatusWeather = true
                } catch (e: Exception) {
                    jsonGetStatusWeather = false
                }
            }
        })
    }

    // banner 版面配置完成後只載入一次廣告
    private fun onBannerLayoutComplete() {
        // Layout callbacks can fire more than once; the flag keeps loadBanner to a single call.
        if (!initialLayoutComplete) {
            initialLayoutComplete = true
            loadBanner()
        }
    }

    // 我的位置按鍵
    private fun onMyLocationClick(view: View) {
        multipleActions.a()
        if (!hasPermission()) {
            checkPermission()
        } else {
            goToMyLocation()
            // The unlock image is hidden only once permission is held.
            show_image_unlcok(false)
        }
    }

    // 依 picker 選項回到台灣全圖
    private fun onTaiwanClick(view: View) {
        customToast("圖標聚集處理中...")
        // Any selection outside 0 to 4 leaves the map where it is.
        when (picker.selectedItem) {
            0 -> goToTaiwan(0)
            1 -> goToTaiwan(1)
            2 -> goToTaiwan(2)
            3 -> goToTaiwan(3)
            4 -> goToTaiwan(4)
        }
        multipleActions.a()
    }

    // 更新資料按鍵
    private fun onUpdateClick(view: View) {
        isConnected = isInternetAvailable(this)
        // updateRun blocks repeat taps while an update runs; it is not cleared in this method.
        if (!updateRun) {
            if (isConnected) {
                updateRun = true
                countTxt.setText("稍後")
                updateTxt.setText("更新中")
                customToast("更新中，請稍後....")
                updateProcedureCO()
            } else {
                customToast(getString(R.string.str_c3))
            }
        }
        // The menu collapses whether or not an update started.
        multipleActions.a()
    }

    // 地圖載入後依記錄的 version 決定更新流程
    private fun onMapReadyUpdate() {
        // The empty check skips toInt on a first run; a non-empty p_versioncode must hold an
        // integer or toInt throws. Both branches move to the Taiwan view first.
        if (p_versioncode != "" && p_versioncode.toInt() >= getVersionCode()) {
            p_LastUpdatedDate.length
            goToTaiwan(0)
            updateProcedureSPFCO()
        } else {
            goToTaiwan(0)
            updateProcedureCO()
        }
    }

    // cluster 點擊：依目前縮放比例放大到該位置
    private fun onClusterClick(cluster: m6.a_2): Boolean {
        // Zoom is rounded to one decimal with Locale.US so the string always uses a dot and
        // toFloat can parse it; for example 11.46 becomes "11.5" and then 11.5f.
        val zoom = String.format(Locale.US, "%.1f", mMap.b().j).toFloat()
        if (zoom < zoominMyPositionValue) {
            goToThatLocationZoomIn(zoominMyPositionValue, cluster.position.i, cluster.position.j)
        } else {
            // At or past zoominMyPositionValue the camera goes 4.5 levels deeper, so a value of 10
            // gives 14.5. Returning true marks the click as handled.
            goToThatLocationZoomIn(zoominMyPositionValue + 4.5f, cluster.position.i, cluster.position.j)
        }
        return true
    }

    // 重置 marker 數量
    private fun resetCount() {
        countHotel = 0
        countSpot = 0
        countFood = 0
        countActivity = 0
        countAll = 0
    }

    // 重置 json 讀取資料狀態
    private fun resetGetDataStatus() {
        jsonGetStatusHotel = false
        jsonGetStatusFood = false
        jsonGetStatusSpot = false
        jsonGetStatusActivity = false
        jsonGetStatusWeather = false
    }

    // 重置天氣現況文字
    private fun resetWeatherTxt() {
        // The fields are cleared inside the UI runnable, so callers on a network thread do not
        // touch weatherTxt directly.
        runOnUiThread {
            weatherDescription = ""
            weatherTemp = ""
            weatherHumidity = ""
            weatherMessage = ""
            weatherTxt.text = ""
            weatherTxt.setVisibility(View.INVISIBLE)
        }
    }

    // 重置 updateTxt
    private fun resetupdateTxt() {
        runOnUiThread {
            updateTxt.text = ""
        }
    }

    // 設定 imageUnlock 監聽器
    private fun setImageSetOnListensers() {
        imageUnlock.setOnClickListener {
            if (!hasPermission()) {
                checkPermission()
            } else {
                show_image_unlcok(false)
            }
        }
    }

    // show count all of Text
    private fun showCountAllTxt() {
        runOnUiThread {
            // The total comes from the list sizes, not from the per-category counters.
            countAll = HotelList.size + SpotList.size + ActivityList.size + FoodList.size
            countTxt.setText("$countAll")
        }
    }

    // show image_unlock
    private fun show_image_unlcok(show: Boolean) {
        if (show) {
            imageUnlock.setVisibility(View.VISIBLE)
        } else {
            imageUnlock.setVisibility(View.INVISIBLE)
        }
    }

    // 下載酒店第一張圖片並顯示說明
    private fun popLayoutwindowHotelPic1(i1: Int, handler: Handler, imgThumb: ImageView, imgText: TextView) {
        var url1: URL
        var bmp1: Bitmap? = null

        // A null pictureUrl1 becomes the text "null", which makes URL throw and is caught below.
        val url1Text = "${HotelList[i1].pictureUrl1}"
        try {
            url1 = URL(url1Text)
            // decodeStream returns null for data it cannot decode, and that null is then set on
            // the view.
            bmp1 = BitmapFactory.decodeStream(url1.openStream())
            handler.post {
                imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                imgThumb.setImageBitmap(bmp1)
                // The list is read again when the post runs; a null description keeps the text
                // already shown.
                if (HotelList[i1].pictureDescription1 != null) {
                    imgText.setText(HotelList[i1].pictureDescription1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 下載酒店第二張圖片並顯示說明
    private fun popLayoutwindowHotelPic2(i1: Int, handler: Handler, imgThumb: ImageView, imgText: TextView) {
        var url1: URL
        var bmp1: Bitmap? = null

        val url1Text = "${HotelList[i1].pictureUrl2}"
        try {
            url1 = URL(url1Text)
            bmp1 = BitmapFactory.decodeStream(url1.openStream())
            handler.post {
                imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                imgThumb.setImageBitmap(bmp1)
                if (HotelList[i1].pictureDescription2 != null) {
                    imgText.setText(HotelList[i1].pictureDescription2)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 下載酒店第三張圖片並顯示說明
    private fun popLayoutwindowHotelPic3(i1: Int, handler: Handler, imgThumb: ImageView, imgText: TextView) {
        var url1: URL
        var bmp1: Bitmap? = null

        val url1Text = "${HotelList[i1].pictureUrl3}"
        try {
            url1 = URL(url1Text)
            bmp1 = BitmapFactory.decodeStream(url1.openStream())
            handler.post {
                imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                imgThumb.setImageBitmap(bmp1)
                if (HotelList[i1].pictureDescription3 != null) {
                    imgText.setText(HotelList[i1].pictureDescription3)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 下載景點圖片並顯示說明
    private fun popLayoutwindowSpotPic1(i1: Int, handler: Handler, imgThumb: ImageView, imgText: TextView) {
        var url1: URL
        var bmp1: Bitmap? = null

        val url1Text = "${SpotList[i1].pictureUrl1}"
        try {
            url1 = URL(url1Text)
            bmp1 = BitmapFactory.decodeStream(url1.openStream())
            handler.post {
                imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                imgThumb.setImageBitmap(bmp1)
                if (SpotList[i1].pictureDescription1 != null) {
                    imgText.setText(SpotList[i1].pictureDescription1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 下載美食圖片並顯示說明
    private fun popLayoutwindowFoodPic1(i1: Int, handler: Handler, imgThumb: ImageView, imgText: TextView) {
        var url1: URL
        var bmp1: Bitmap? = null

        val url1Text = "${FoodList[i1].pictureUrl1}"
        try {
            url1 = URL(url1Text)
            bmp1 = BitmapFactory.decodeStream(url1.openStream())
            handler.post {
                imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                imgThumb.setImageBitmap(bmp1)
                if (FoodList[i1].pictureDescription1 != null) {
                    imgText.setText(FoodList[i1].pictureDescription1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 下載活動圖片並顯示說明
    private fun popLayoutwindowActivityPic1(i1: Int, handler: Handler, imgThumb: ImageView, imgText: TextView) {
        var url1: URL
        var bmp1: Bitmap? = null

        val url1Text = "${ActivityList[i1].pictureUrl1}"
        try {
            url1 = URL(url1Text)
            bmp1 = BitmapFactory.decodeStream(url1.openStream())
            handler.post {
                imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                imgThumb.setImageBitmap(bmp1)
                if (ActivityList[i1].pictureDescription1 != null) {
                    imgText.setText(ActivityList[i1].pictureDescription1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 關閉 popup 視窗
    private fun popLayoutwindowDismiss(popWindow: PopupWindow) {
        popWindow.dismiss()
    }
}
