package com.tw.evsanix.taiwaninn

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.wefika.horizontalpicker.HorizontalPicker
import n7.l_2
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class MainActivity : androidx.appcompat.app.c_2(), u3.c_2
{
    var lastTagUrl = ""
    companion object
    {
    }
    private var countAll : Int=0
    inner class CustomInfoWindowGoogleMap : u3.a_2.b_2 {
        @SuppressLint("SetTextI18n")
        override fun getInfoWindow(marker: w3.b_2): View? {
            val infoTitle = mInfoView.findViewById<TextView>(R.id.tv_title) as TextView
            val infoSnippet = mInfoView.findViewById<TextView>(R.id.tv_subtitle) as TextView
            val detailbutton =  mInfoView.findViewById<Button>(R.id.detailbutton) as Button
            // Reset on each call because the shared view may still have the button hidden from an
            // earlier marker.
            detailbutton.visibility = View.VISIBLE
            val title = marker.c()
            var id1 : Int = -1
            var sp_lon : String = ""
            var sp_lat : String = ""
            // Untagged markers keep their own title
            var sp_name_origin = title ?: ""
            var sp_name1 = ""

            if (title != null)
            {
                // Tags are tested in this order and the first match wins. A branch runs when l_2.r
                // returns something other than the title, and that result is then parsed as the
                // list index. A non-numeric remainder throws NumberFormatException, and the index
                // must be within the matching list.
                if( l_2.r(title, "旅店", "", false) != title)
                {
                    id1 = Integer.parseInt( l_2.r(title, "旅店", "", false))
                    sp_lat = HotelList[id1].positionLat.toString()
                    sp_lon = HotelList[id1].positionLon.toString()
                    sp_name_origin = "旅店"
                }
                else if( l_2.r(title, "景點", "", false) != title)
                {
                    id1 = Integer.parseInt( l_2.r(title, "景點", "", false))
                    sp_lat = SpotList[id1].positionLat.toString()
                    sp_lon = SpotList[id1].positionLon.toString()
                    sp_name_origin = "觀光景點"
                }
                else if( l_2.r(title, "餐飲", "", false) != title)
                {
                    id1 = Integer.parseInt( l_2.r(title, "餐飲", "", false))
                    sp_lat = FoodList[id1].positionLat.toString()
                    sp_lon = FoodList[id1].positionLon.toString()
                    sp_name_origin = "餐飲服務"
                }

                else if( l_2.r(title, "活動", "", false) != title)
                {
                    id1 = Integer.parseInt( l_2.r(title, "活動", "", false))
                    sp_lat = ActivityList[id1].positionLat.toString()
                    sp_lon = ActivityList[id1].positionLon.toString()
                    sp_name_origin = "活動"
                }

                else if( l_2.r(title, "熊電", "", false) != title)
                {
                    id1 = Integer.parseInt( l_2.r(title, "熊電", "", false))
                    // g_data entries store latitude in lan, unlike the other lists.
                    sp_lat = g_data[id1].lan.toString()
                    sp_lon = g_data[id1].lon.toString()
                    // Markers built from g_data have no detail page, so the button is hidden for
                    // them.
                    detailbutton.visibility = View.INVISIBLE
                    sp_name_origin = "流動夜市"
                }
            }
            sp_name1 = sp_name_origin
            infoTitle.text = sp_name1
            var sp_distance  : String? = null
            if (id1 != -1)
            {

                sp_distance = getDistanceString(sp_lat.toDouble(), sp_lon.toDouble())
            }
            var toadd  = marker.b()
            // The distance line is added only for tagged markers, and only when getDistanceString
            // did not return "無".
            if(id1 != -1 && sp_distance!="無")
            {
                toadd  += "\n" + "距離"  + sp_distance
            }
            infoSnippet.text = toadd

            return mInfoView
        }

        override fun getInfoContents(marker: w3.b_2): View?
        {
            // Returning null here leaves getInfoWindow as the only source of the window's view.
            return null
        }

        /**
         * One inflated view is shared by every marker, so getInfoWindow has to reset every field
         * it changes on each call.
         */
        private val mInfoView: View = layoutInflater.inflate(R.layout.custominfowindow, null)

    }
    private var myLat : Double = 0.0
    private var myLon : Double = 0.0
    private var  weather_url : String? = null
    private fun updateGPSPositionWeather(lat : String , lon : String )
    {
        periodTxt.text = "天氣查詢中..."
        periodTxt.visibility = View.VISIBLE
        val mark = (0..10).random()
        // Picks one of five request URLs from (hour + random 0..10) % 5, so calls are spread
        // across them. For example, hour "14" with mark 3 gives 17 % 5 = 2. The result is always
        // 0..4, so weather_url is always set before jsonWeather runs.
        when(((Integer.parseInt(getNowTimeHour()) + mark)%5))
        {
            0 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_1&lang=zh_tw"
            1 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_2&lang=zh_tw"
            2 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_3&lang=zh_tw"
            3 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_4&lang=zh_tw"
            4 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_5&lang=zh_tw"
        }

        jsonWeather()
    }

    // Same URL choice as updateGPSPositionWeather, but it leaves periodTxt unchanged, so no
    // "querying" text is shown.
    private fun updateGPSPositionWeather2(lat : String , lon : String )
    {
        val mark = (0..10).random()
        when(((Integer.parseInt(getNowTimeHour()) + mark)%5))
        {
            0 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_1&lang=zh_tw"
            1 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_2&lang=zh_tw"
            2 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_3&lang=zh_tw"
            3 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_4&lang=zh_tw"
            4 -> weather_url = "https://api.openweathermap.org/data/2.5/weather?lat=${lat}&lon=${lon}&appid=YOUR_OPENWEATHERMAP_API_KEY_5&lang=zh_tw"
        }
        jsonWeather()
    }


    fun getNowTimeHour(): String
    {
        val now = Calendar.getInstance()
        // "HH" gives a two-digit 00..23 hour, which callers pass to Integer.parseInt.
        val dateTimeString= SimpleDateFormat("HH", Locale.TAIWAN).format(now.time)
        return dateTimeString
    }

    fun getNow(): String
    {
        val now = Calendar.getInstance()
        val dateTimeString= SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.TAIWAN).format(now.time)
        return dateTimeString
    }

    fun getVersionCode(): Int {
        var versionCode = 0
        try {
            // Stays 0 if the package lookup fails.
            versionCode = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }
    var hotelbodystring : String = ""
    var spotbodystring : String = ""
    var foodbodystring : String = ""
    var activitybodystring : String = ""
    /*--  ad ---*/


    private lateinit var adView: AdView

    var HotelList : ArrayList<hoteldata> = ArrayList()
    var SpotList : ArrayList<spotdata> = ArrayList()
    var FoodList : ArrayList<fooddata> = ArrayList()
    var ActivityList : ArrayList<activitydata> = ArrayList()

    var g_data  : ArrayList<new_data> = ArrayList()

    public override fun onDestroy()
    {
        adView.a()
        super.onDestroy()
    }
    public override fun onPause()
    {
        adView.c()
        super.onPause()
    }
    public override fun onResume()
    {
        super.onResume()
        adView.d()
    }
    public override fun onRestart()
    {
        super.onRestart()
        // The image is refreshed only when permission is still granted.
        if(hasPermission())
        {
            show_image_unlcok(false)
        }
    }
    public override fun onStop()
    {
        super.onStop()
        myLat = 0.0
        myLon = 0.0
        // Leaving the screen clears the stored position and finishes every activity in the task,
        // so the next launch starts again from zero coordinates.
        finishAffinity()
    }
    fun dialPhoneNumber(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNumber")
        try {
            // Without a dialer the tap does nothing instead of crashing.
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // No app can handle dialing
        }
    }
    val numberWeeks: Array<Int> = arrayOf()

    private lateinit var picker: HorizontalPicker
    var token : Boolean = false
    var updateRun : Boolean = false
    private fun trans2word(index: Int): String
    {
        var add = "" // 星期一~日
        // A weekday is appended when its flag is "0". Days go Monday to Sunday, so w1 = "0" and w3
        // = "0" give "一三". If no flag is "0", the result is "".
        if(g_data[index].w1 == "0")
        {
            add += "一"
        }
        if(g_data[index].w2 == "0")
        {
            add += "二"
        }
        if(g_data[index].w3 == "0")
        {
            add += "三"
        }
        if(g_data[index].w4 == "0")
        {
            add += "四"
        }
        if(g_data[index].w5 == "0")
        {
            add += "五"
        }
        if(g_data[index].w6 == "0")
        {
            add += "六"
        }
        if(g_data[index].w7 == "0")
        {
            add += "日"
        }
        return add
    }

    private var myPreferences: String? =  null


    private var p_LastUpdatedDate : String? = null
    private var p_HotelAllJsonString : String? = null
    private var p_SpotAllJsonString: String? = null
    private var p_FoodAllJsonString: String? = null
    private var p_ActivityAllJsonString: String? = null
    private var p_versioncode: String? = null
    // Mode 1 loads the cached JSON, date and version; mode 2 saves them. Any other mode does
    // nothing. Missing keys load as "".
    private fun spf(mode: Int)
    {
        val sharepref: SharedPreferences = getSharedPreferences(myPreferences, Context.MODE_PRIVATE)
        if(mode == 1)
        {
            p_HotelAllJsonString = sharepref.getString("spf_HotelAllJsonString", "").toString()
            p_SpotAllJsonString = sharepref.getString("spf_SpotAllJsonString", "").toString()
            p_FoodAllJsonString = sharepref.getString("spf_FoodAllJsonString", "").toString()
            p_ActivityAllJsonString = sharepref.getString("spf_ActivityAllJsonString", "").toString()
            p_LastUpdatedDate = sharepref.getString("spf_LastUpdatedDate", "").toString()
            p_versioncode = sharepref.getString("spf_version", "").toString()
        }
        if(mode ==2)
        {
            val editor = sharepref.edit()
            editor.putString("spf_HotelAllJsonString", p_HotelAllJsonString)
            editor.putString("spf_SpotAllJsonString", p_SpotAllJsonString)
            editor.putString("spf_FoodAllJsonString", p_FoodAllJsonString)
            editor.putString("spf_ActivityAllJsonString", p_ActivityAllJsonString)
            editor.putString("spf_LastUpdatedDate", p_LastUpdatedDate)
            editor.putString("spf_version", p_versioncode)
            // commit writes synchronously, so the cache is on disk before this returns.
            editor.commit()
        }
        return
    }

    private fun tokenAllProcess()
    {
        // Loads the stored key first so the check below sees persisted values rather than stale
        // globals.
        spfToken2(1)
        // A new token is requested when none is stored or when diffTwoDatetime2 reports a nonzero
        // gap between its fetch time and now.
        if(Global.tokenKey=="" || diffTwoDatetime2(Global.tokenKeyGetDateime, getNowDateTime())!=0)
        {
            jsonGetTDXToeknProcess()
        }
        return
    }

    private fun updateAndGoToTaiwan()
    {
        var tostr : String
        if(isConnected)
        {
            // 直接丟到整個天下去給他更新
            token = true
            picker.setSelectedItem(0)
            updateProcedureCO()
            if(hasPermission()){goToTaiwan(0)}
            // When nothing was counted, no toast is shown.
            if(countAll == 0)
            {
                return
            }
            tostr = getString(R.string.str_c1) + countAll.toString() + getString(R.string.str_c2)
        }
        else
        {
            tostr = getString(R.string.str_c3)
        }
        customToast(tostr)
    }
    private var isConnected = false

    private lateinit var periodTxt: TextView

    fun spfToken2(mode: Int)
    {
        val sharepref= getSecretSharedPref(this)
        if(mode == 1)
        {
            Global.tokenKeyGetDateime = sharepref.getString("tokenKeyGetDatetimePF", "").toString()
            Global.tokenKey = sharepref.getString("tokenKeyPF", "").toString()
        }
        if(mode == 2)
        {
            var editor = sharepref.edit()
            // Each value is committed in its own edit.
            editor.putString("tokenKeyPF", Global.tokenKey).commit()
            editor = sharepref.edit()
            editor.putString("tokenKeyGetDatetimePF", Global.tokenKeyGetDateime).commit()
        }
        return
    }
}
