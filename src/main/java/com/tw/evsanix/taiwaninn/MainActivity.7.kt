package com.tw.evsanix.taiwaninn

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.gson.Gson
import com.wefika.horizontalpicker.HorizontalPicker

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request

class MainActivity : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var toolbar: Toolbar
    private lateinit var myWebView: WebView
    private lateinit var adViewContainer: AdView
    private lateinit var multipleActions: FloatingActionsMenu
    private lateinit var fab0: FloatingActionButton
    private lateinit var fab1: FloatingActionButton
    private lateinit var fab2: FloatingActionButton
    private var FoodList = ArrayList<fooddata>()
    private var ActivityList = ArrayList<activitydata>()
    private lateinit var countTxt: TextView
    private lateinit var weatherTxt: TextView
    private lateinit var updateTxt: TextView
    private lateinit var imageUnlock: ImageView
    private var myLat = 0.0  // 目前位置緯度
    private var myLon = 0.0  // 目前位置經度

    private lateinit var picker: HorizontalPicker
    private val numberWeeks: Array<Int?>

    private var g_data = ArrayList<new_data>()
    private var isConnected = false
    private var foodbodystring: String? = null
    private var activitybodystring: String? = null
    /**
     * These flags become true only when the matching list holds at least one entry.
     */
    private var jsonGetStatusFood: Boolean = false
    private var jsonGetStatusActivity: Boolean = false

    // TDX 活動資料來源位址
    private val strURLActivity: String
    /**
     * This holds the last raw activity response from the TDX request and is the input for
     * jsonActivitySPFProcess.
     */
    private var p_ActivityAllJsonString: String? = null

    internal fun AppendProcedure() {
        g_data.clear()
        // numberWeeks[7] holds the size of the new g_data, so numberWeeks needs at least 8 slots.
        g_data = getArrayList(op = 1)
        numberWeeks[7] = g_data.size
    }

    private fun checkNetworkStatus() {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // This starts from false, so having no active network leaves isConnected false.
        isConnected = false
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.isConnected) {
                isConnected = true
            } else {
                isConnected = false
            }
        }
    }

    private fun isInternetAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.run {
            connectivityManager.activeNetwork?.run {
                connectivityManager.getNetworkCapabilities(this)?.run {
                    // Only Wi-Fi, cellular and Ethernet transports count. Any other transport, or
                    // no active network or capabilities, returns false.
                    result = when {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                }
            }
        }

        return result
    }

    private fun diffTwoDatetime2(thedayB4: String, nowdate: String): Int {
        //偵測thedayB4在nowdate之前幾天.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN)
        // Both strings must match "yyyy-MM-dd HH:mm:ss", or parse throws ParseException to the
        // caller.
        val d2 = sdf.parse(nowdate)
        val d1 = sdf.parse(thedayB4)

        //Get msec from each, and subtract.
        val diff = d2.time - d1.time
        // Integer division truncates toward zero, so only whole days count. A 36-hour gap
        // (129,600,000 ms) gives 1, and a gap under 24 hours gives 0. The result is negative when
        // thedayB4 is later than nowdate.
        val diffDays = diff / (24 * 60 * 60 * 1000)
        val hours = (diff - diffDays * 24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        val minutes = (diff - diffDays * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000)
        val diffSeconds = diff / 1000 % 60
        return diffDays.toInt()
    }

    private fun getNowDateTime():String{
        val cal:Calendar = Calendar.getInstance()
        // This uses the same pattern and locale as diffTwoDatetime2, so its output can be passed
        // straight in as nowdate.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN)
        val strdt = sdf.format(cal.time)
        return strdt
    }

    private fun getOpenStr(i:Int):String{
        // Monday through Saturday are checked in order, and the first day whose flag is "0" wins.
        // If none of them is "0", the result is Sunday without its flag being read. i must be a
        // valid index into g_data.
        if (g_data[i].getW1()=="0"){
            return "一"
        }
        if (g_data[i].getW2()=="0"){
            return "二"
        }
        if (g_data[i].getW3()=="0"){
            return "三"
        }
        if (g_data[i].getW4()=="0"){
            return "四"
        }
        if (g_data[i].getW5()=="0"){
            return "五"
        }
        if (g_data[i].getW6()=="0"){
            return "六"
        }
        return "日"
    }

    private fun getDistanceString(LatS:Double,LonS:Double):String{
        // 0.0 in either coordinate means no fix yet, so a real position on the equator or the
        // prime meridian also shows "無".
        if (myLat != 0.0 && myLon != 0.0) {
            val locationMine = Location("my")
            locationMine.latitude = myLat
            locationMine.longitude = myLon
            val locationMap = Location("locationA")
            locationMap.latitude = LatS
            locationMap.longitude = LonS

            // Under 1000 m the distance is shown in whole metres. From 1000 m up it is shown in
            // whole kilometres, truncated, so 1999 m shows as "1公里".
            if (locationMine.distanceTo(locationMap).toInt() < 1000) {
                return (locationMine.distanceTo(locationMap).toInt()).toString() + "公尺"
            } else {
                return (locationMine.distanceTo(locationMap).toDouble() / 1000).toInt().toString() + "公里"
            }

        }
        return "無"
    }

    private fun inTaiwan(ltatt:Double,lonn:Double):Boolean{
        // All four bounds are exclusive, so a point exactly on 21.0, 25.7, 117.0 or 122.7 counts
        // as outside.
        if (ltatt>21.0 && ltatt<25.7 && lonn>117.0 && lonn<122.7){
            return true
        }
        return false
    }

    //init 設定函數內容
    private fun initFind(){
        // This must run after the layout is set. Otherwise findViewById returns null and the cast
        // throws.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        adViewContainer = findViewById<View>(R.id.ad_view_container) as AdView
        fab0 = findViewById<View>(R.id.fab0) as FloatingActionButton
        fab1 = findViewById<View>(R.id.fab1) as FloatingActionButton
        fab2 = findViewById<View>(R.id.fab2) as FloatingActionButton
        multipleActions = findViewById<View>(R.id.multiple_actions) as FloatingActionsMenu
        countTxt = findViewById<View>(R.id.count_txt) as TextView
        weatherTxt = findViewById<View>(R.id.weathertxt) as TextView
        updateTxt= findViewById<View>(R.id.updatetxt) as TextView
        imageUnlock = findViewById<View>(R.id.image_unlock) as ImageView

        picker = findViewById<View>(R.id.picker) as HorizontalPicker
        myWebView = findViewById<View>(R.id.myWebView) as WebView



    }

    private fun jsonActivityFileProcess() {
        try{
            // The inner catch turns any failure into a cleared list with the status off. A null
            // asset string fails at the !! and ends up there too.
            try { // json to  ArraryListdata
                //  讀取asset目錄底下的檔案
                val jsonstring = getJsonDataFromAsset(applicationContext, "activity.json")
                val g_Gson = Gson()
                val g_activities = g_Gson.fromJson(
                    jsonstring!!,
                    Array<all_data_class.tdxActivity>::class.java
                )

                // The list is cleared before refilling, so a reparse replaces entries instead of
                // appending duplicates.
                ActivityList.clear()
                for (jj in g_activities.indices) {
                    val g_t = activitydata(
                        Activity_ID = g_activities[jj].getActivityID(),
                        Activity_Name = g_activities[jj].getActivityName(),

                        Position_Lat = g_activities[jj].getPosition()?.getPositionLat(),
                        Position_Lon = g_activities[jj].getPosition()?.getPositionLon(),

                        Class_1 = g_activities[jj].getClass1(),
                        Description = g_activities[jj].getDescription(),
                        Location = g_activities[jj].getLocation(),
                        Address = g_activities[jj].getAddress(),
                        Phone = g_activities[jj].getPhone(),
                        Class_2 = g_activities[jj].getClass2(),
                        UpdateTime = g_activities[jj].getUpdateTime(),

                        Picture_Url_1 = g_activities[jj].getPicture()?.getPictureUrl1(),
                        Picture_Description_1 = g_activities[jj].getPicture()?.getPictureDescription1(),

                        Picture_Url_2 = g_activities[jj].getPicture()?.getPictureUrl2(),
                        Picture_Description_2 = g_activities[jj].getPicture()?.getPictureDescription2(),

                        Picture_Url_3 = g_activities[jj].getPicture()?.getPictureUrl3(),
                        Picture_Description_3 = g_activities[jj].getPicture()?.getPictureDescription3(),

                        WebsiteUrl = g_activities[jj].getWebsiteUrl(),
                        Organizer = g_activities[jj].getOrganizer(),
                        StartTime = g_activities[jj].getStartTime(),
                        EndTime = g_activities[jj].getEndTime()
                    )
                    ActivityList.add(g_t)
                }

                // The status is set only when at least one entry was mapped. The body string is
                // kept only in that case and is emptied otherwise.
                if (ActivityList.size > 0){
                    jsonGetStatusActivity = true
                    activitybodystring = jsonstring
                }else{
                    jsonGetStatusActivity = false
                    activitybodystring = ""
                }

            } catch (i: Exception) {
                ActivityList.clear()
                jsonGetStatusActivity = false
                activitybodystring = ""
            }

        }catch (e: Exception) {
        }
    }

    internal fun jsonActivityProcessTDXCO(authorization: String?) {
        val client = OkHttpClient.Builder().build()
        val request = Request.Builder()
            .addHeader("accept", "*/*")
            .addHeader("Authorization", authorization)
            .url(strURLActivity)
            .get()
            .build()
        // execute() blocks until the server answers, so this must run off the main thread. Network
        // and parse errors are not caught here and reach the caller. A null body leaves the lists,
        // flags and stored payload unchanged.
        val response = client.newCall(request).execute()

        response.body()?.string()?.let { responseString ->
            p_ActivityAllJsonString = responseString
            val g_activities = Gson().fromJson(
                responseString,
                Array<all_data_class.tdxActivity>::class.java
            )

            ActivityList.clear()
            for (jj in g_activities.indices) {
                val g_t = activitydata(
                    Activity_ID = g_activities[jj].getActivityID(),
                    Activity_Name = g_activities[jj].getActivityName(),

                    Position_Lat = g_activities[jj].getPosition()?.getPositionLat(),
                    Position_Lon = g_activities[jj].getPosition()?.getPositionLon(),

                    Class_1 = g_activities[jj].getClass1(),
                    Description = g_activities[jj].getDescription(),
                    Location = g_activities[jj].getLocation(),
                    Address = g_activities[jj].getAddress(),
                    Phone = g_activities[jj].getPhone(),
                    Class_2 = g_activities[jj].getClass2(),
                    UpdateTime = g_activities[jj].getUpdateTime(),

                    Picture_Url_1 = g_activities[jj].getPicture()?.getPictureUrl1(),
                    Picture_Description_1 = g_activities[jj].getPicture()?.getPictureDescription1(),

                    Picture_Url_2 = g_activities[jj].getPicture()?.getPictureUrl2(),
                    Picture_Description_2 = g_activities[jj].getPicture()?.getPictureDescription2(),

                    Picture_Url_3 = g_activities[jj].getPicture()?.getPictureUrl3(),
                    Picture_Description_3 = g_activities[jj].getPicture()?.getPictureDescription3(),

                    WebsiteUrl = g_activities[jj].getWebsiteUrl(),
                    Organizer = g_activities[jj].getOrganizer(),
                    StartTime = g_activities[jj].getStartTime(),
                    EndTime = g_activities[jj].getEndTime()
                )
                ActivityList.add(g_t)
            }

            if (ActivityList.size > 0){
                jsonGetStatusActivity = true
                activitybodystring = responseString
            }else{
                jsonGetStatusActivity = false
                activitybodystring = ""
            }

            responseString.contains("Not Found", true)
        }
    }

    private fun jsonFoodFileProcess() {
        try{
            try { // json to  ArraryListdata
                //  讀取asset目錄底下的檔案
                val jsonstring = getJsonDataFromAsset(applicationContext, "food.json")
                val g_Gson = Gson()
                val g_activities = g_Gson.fromJson(
                    jsonstring!!,
                    Array<all_data_class.tdxFood>::class.java
                )

                FoodList.clear()
                for (j in g_activities.indices) {
                    // The Class field is filled from the Class_2 value. Only the first picture is
                    // kept for food entries.
                    val g_t = fooddata(
                        RestaurantID = g_activities[j].getRestaurantID(),
                        RestaurantName = g_activities[j].getRestaurantName(),
                        PositionLat = g_activities[j].getPosition()?.getPositionLat(),
                        PositionLon = g_activities[j].getPosition()?.getPositionLon(),
                        Class = g_activities[j].getClass_2(),
                        Description = g_activities[j].getDescription(),
                        Address = g_activities[j].getAddress(),
                        Phone = g_activities[j].getPhone(),
                        Grade = g_activities[j].getGrade(),
                        UpdateTime = g_activities[j].getUpdateTime(),
                        PictureUrl = g_activities[j].getPicture()?.getPictureUrl1(),
                        PictureDescription = g_activities[j].getPicture()?.getPictureDescription1(),
                        OpenTime = g_activities[j].getOpenTime(),
                        WebsiteUrl = g_activities[j].getWebsiteUrl()
                    )
                    FoodList.add(g_t)

                }


                if (FoodList.size > 0){
                    jsonGetStatusFood = true
                    foodbodystring = jsonstring
                }else{
                    jsonGetStatusFood = false
                    foodbodystring =""
                }

            } catch (i: Exception) {
                FoodList.clear()
                jsonGetStatusFood = false
                foodbodystring = ""
            }

        }catch (e: Exception) {
        }



    }

    internal fun jsonActivitySPFProcess() {   // 由已儲存的活動JSON字串轉換為ActivityList
        try {
            try {
                // JSON 轉 ActivityList
                val g_Gson = Gson()
                // A null stored string makes Gson return null. The loop below then throws, and the
                // catch clears the list and status.
                val g_activities = g_Gson.fromJson(
                    p_ActivityAllJsonString,
                    Array<all_data_class.tdxActivity>::class.java
                )

                ActivityList.clear()
                for (jj in g_activities.indices) {
                    val g_t = activitydata(
                        Activity_ID = g_activities[jj].getActivityID(),
                        Activity_Name = g_activities[jj].getActivityName(),

                        Position_Lat = g_activities[jj].getPosition()?.getPositionLat(),
                        Position_Lon = g_activities[jj].getPosition()?.getPositionLon(),

                        Class_1 = g_activities[jj].getClass1(),
                        Description = g_activities[jj].getDescription(),
                        Location = g_activities[jj].getLocation(),
                        Address = g_activities[jj].getAddress(),
                        Phone = g_activities[jj].getPhone(),
                        Class_2 = g_activities[jj].getClass2(),
                        UpdateTime = g_activities[jj].getUpdateTime(),

                        Picture_Url_1 = g_activities[jj].getPicture()?.getPictureUrl1(),
                        Picture_Description_1 = g_activities[jj].getPicture()?.getPictureDescription1(),

                        Picture_Url_2 = g_activities[jj].getPicture()?.getPictureUrl2(),
                        Picture_Description_2 = g_activities[jj].getPicture()?.getPictureDescription2(),

                        Picture_Url_3 = g_activities[jj].getPicture()?.getPictureUrl3(),
                        Picture_Description_3 = g_activities[jj].getPicture()?.getPictureDescription3(),

                        WebsiteUrl = g_activities[jj].getWebsiteUrl(),
                        Organizer = g_activities[jj].getOrganizer(),
                        StartTime = g_activities[jj].getStartTime(),
                        EndTime = g_activities[jj].getEndTime()
                    )
                    ActivityList.add(g_t)

                }

                if (ActivityList.size > 0){
                    jsonGetStatusActivity = true
                    activitybodystring = p_ActivityAllJsonString
                }else{
                    jsonGetStatusActivity = false
                    activitybodystring = ""
                }

            } catch (i: Exception) {
                ActivityList.clear()
                jsonGetStatusActivity = false
                activitybodystring = ""
            }


        } catch (e: Exception) {
        }
    }

    private fun getLocation(k:LocationManager): Location? {
        var myLoction: Location? = null


            // A permission check has only two results, so "not DENIED" here is the same as GRANTED
            // in hasPermission.
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                if (k.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    myLoction = k.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }
            }

            //有多個provider回傳改變, 但只取用NETWORK
            k.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60*3 * 1000, // 3 分鐘偵測一次
                1000.toFloat(), object : LocationListener {
                    override fun onLocationChanged(arg0: Location) {
                        myLat = arg0.latitude
                        myLon = arg0.longitude
                    }
                    override fun onProviderDisabled(arg0: String) {
                        // The coordinates are reset to "unknown" only when no last-known fix was
                        // found at registration time. Otherwise the previous values stay.
                        if (myLoction == null) {
                            myLat = 0.0
                            myLon = 0.0
                        }
                    }
                    override fun onProviderEnabled(arg0: String) {
                        // success GPS or NETWORK
                        if (myLoction != null) {
                            myLat = myLoction.latitude
                            myLon = myLoction.longitude
                        }
                    }
                    override fun onStatusChanged(
                        arg0: String,
                        arg1: Int,
                        arg2: Bundle
                    ) {
                    }
                })

        return myLoction
    }


    // 確認是否已取得定位權限
    private fun hasPermission(): Boolean {
        // Only the coarse location permission is checked.
        val checkPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        return checkPermission == PackageManager.PERMISSION_GRANTED
    }

    // 確認是否已取得撥打電話權限
    private fun hasPermissionCallPhone(): Boolean {
        val checkPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
        return checkPermission == PackageManager.PERMISSION_GRANTED
    }



}
