package com.tw.evsanix.taiwaninn

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.security.crypto.EncryptedSharedPreferences
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm
import com.google.maps.android.clustering.view.ClusterRenderer
import com.tw.evsanix.taiwaninn.all_data_class.Json4KotlinBase
import com.tw.evsanix.taiwaninn.all_data_class.tdxFood
import com.tw.evsanix.taiwaninn.all_data_class.tdxHotel
import com.tw.evsanix.taiwaninn.all_data_class.tdxSpot
import com.tw.evsanix.taiwaninn.all_data_class.tokenK
import com.wefika.horizontalpicker.HorizontalPicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.ProviderException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import javax.crypto.KeyGenerator
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Global's companion. Global is Java, where the name Companion stands both for its nested class
 * and for its static field, and Kotlin reaches the field only where its type is given.
 */
internal val globalCompanion: Global.Companion = Global.Companion

/**
 * Keeps all screen state in its own fields: the item lists, per-category status flags, cached JSON
 * strings, the last device position and the current weather text. The weather fields and Global's
 * token are written on OkHttp callback threads, and the TDX loaders block on the network, so they
 * run off the main thread. Views, the map and the cluster manager are only touched on the main
 * thread.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback {
    
    // 谷歌地圖轉換地圖物件
    private lateinit var mMap: GoogleMap
    /**
     * Created in setUpClusterer, which onMapReady calls. Any call that reaches it earlier, such as
     * addItemsFromList or updateCounts, throws UninitializedPropertyAccessException.
     */
    private lateinit var mClusterManager: ClusterManager<MyItem>
    private lateinit var countTxt: TextView
    /**
     * Per-category counters. resetCount zeroes them before every update run, and nothing in this
     * class reads them afterwards.
     */
    private var countHotel = 0
    private var countSpot = 0
    private var countFood = 0
    private var countActivity = 0
    private var countSD = 0
    /**
     * The number shown in countTxt. Each time a category is drawn it is overwritten with that
     * category's full list size, and resetCount sets it back to 0 at the start of an update.
     */
    private var countAll = 0
    private var toolbar: Toolbar? = null
    private lateinit var fab0: FloatingActionButton
    private lateinit var fab1: FloatingActionButton
    private lateinit var fab2: FloatingActionButton
    /**
     * Last device position in degrees. A 0.0 in either coordinate means unknown, which makes
     * getDistanceString return 無 and makes updateMyPositionWeather skip its request.
     * goToMyLocation and onStop reset both to 0.0, and later fixes arrive through the listener
     * registered in getLocation.
     */
    private var myLat = 0.0
    private var myLon = 0.0
    private var token = false
    /**
     * Makes onBannerLayoutComplete load the banner only once, even though the global layout
     * listener installed in onCreate fires on every layout pass.
     */
    private var initialLayoutComplete = false
    // 解鎖圖片
    private lateinit var imageUnlock: ImageView
    private lateinit var multipleActions: FloatingActionsMenu
    private var myWebView: WebView? = null
    private var lastTagUrl = ""
    /**
     * One flag per category, set by its loader only when the parsed list is non-empty. updateUI
     * and updateUISPF need the hotel, spot, food and activity flags all true. resetGetDataStatus
     * clears them before each run and again after each check, so a stale true from an earlier run
     * cannot count twice.
     */
    private var jsonGetStatusHotel = false
    private var jsonGetStatusSpot = false
    private var jsonGetStatusFood = false
    private var jsonGetStatusActivity = false
    /**
     * True only after jsonWeather has parsed a full reply. It is cleared before each request and
     * on any failure.
     */
    private var jsonGetStatusWeather = false
    private var jsonGetStatusSD = false
    /**
     * Refreshed by calling isInternetAvailable at startup, after permission results and on the
     * update button. There is no network callback, so the value is only as current as the last of
     * those calls.
     */
    private var isConnected = false
    /**
     * Marker sources. A marker title holds a category tag plus the item's index in one of these
     * lists, so a list must not be reordered or replaced between drawing its markers and handling
     * taps on them, or taps resolve to the wrong item or go out of range.
     */
    private var HotelList = ArrayList<hoteldata>()
    private var SpotList = ArrayList<spotdata>()         //展望景點
    private var FoodList = ArrayList<fooddata>()
    private var ActivityList = ArrayList<activitydata>()
    /**
     * Replaced as a whole by AppendProcedure. Category 4 of addItemsFromList, the 熊電 marker tag
     * and the day-name helpers all index into it.
     */
    private var g_data = ArrayList<new_data>()
    /**
     * Eight slots, of which only index 7 is written in this class, with the size of g_data.
     */
    private val numberWeeks = arrayOf(0, 0, 0, 0, 0, 0, 0, 0)
    private lateinit var updateTxt: TextView
    private lateinit var weatherTxt: TextView
    private lateinit var periodTxt: TextView
    private var zoominValue = 2f
    /**
     * Camera zoom levels. 17.5 is used for the device position and for the first tap on a cluster,
     * 10 for goToThatLocationZoomOutMax and 7.25 for the island-wide view in goToTaiwan.
     */
    private var zoominMyPositionValue : Float = 17.5f
    private var zoomoutMaxValue : Float = 10f
    private var zoomTaiwan: Float = 7.25f
    /**
     * Source JSON text of the last successful parse for each category. A parse that yields an
     * empty list, or fails, sets it to the empty string.
     */
    private var hotelbodystring: String? = null
    private var spotbodystring: String? = null
    private var foodbodystring: String? = null
    private var activitybodystring: String? = null
    /**
     * Permission request codes matched in onRequestPermissionsResult. The location request sends 2
     * and the phone request sends 3.
     */
    private var myPermissionsAccessCoarseLocation = 1
    private var myPermissionsAccessCoarseFineLocation = 2
    private var myPermissionsCALLPHONE = 3
    /**
     * Pieces of the last parsed weather reply. jsonWeather joins them into weatherMessage, and
     * popLayoutwindow appends that under the item name when it is non-empty.
     */
    private var weatherDescription: String? = null
    private var weatherTemp: String? = null
    private var weatherHumidity: String? = null
    /* weather */
    private lateinit var weatherMessage : String //天氣訊息
    // 網址函式紀錄
    private var weather_url: String = ""
    /**
     * Hotel list endpoint. Each TDX loader sends the Authorization value it is given and expects
     * the body to be a JSON array of items.
     */
    private val strURLHotel =
        "https://tdx.transportdata.tw/api/basic/v2/Tourism/Hotel?format=JSON"

    private val strURLSpot =
        "https://tdx.transportdata.tw/api/basic/v2/Tourism/ScenicSpot?format=JSON"

    private val strURLFood =
        "https://tdx.transportdata.tw/api/basic/v2/Tourism/Restaurant?format=JSON"

    // TDX 活動資料來源位址
    private val strURLActivity =
        "https://tdx.transportdata.tw/api/basic/v2/Tourism/Activity?format=JSON"

    /**
     * Token endpoint that jsonGetTDXToeknProcess posts the client-credentials form to.
     */
    private var strTDXTokenUrl =
        "https://tdx.transportdata.tw/auth/realms/TDXConnect/protocol/openid-connect/token"

    /**
     * Name of the plain SharedPreferences file that spf uses for the cached JSON, the version code
     * and the last update time.
     */
    private var myPreferences = "myPrefs"
    // 用來記錄 version 跟 update data 用的
    private var p_versioncode: String = ""
    /**
     * Display time of the last successful network update. updateUI sets it from getNow, spf(2)
     * saves it, and updateUISPF shows it again when drawing from the cache.
     */
    private var p_LastUpdatedDate: String = ""
    /**
     * Raw JSON bodies of the last TDX responses. The TDX loaders set them, spf(1) loads them,
     * spf(2) saves them, and the *SPFProcess loaders parse them instead of calling the network.
     */
    private var p_HotelAllJsonString: String? = null
    private var p_SpotAllJsonString: String? = null
    private var p_FoodAllJsonString: String? = null
    private var p_ActivityAllJsonString: String? = null
    /**
     * adViewContainer is the view from the layout, and adView is created in onCreate and added
     * inside it. The lifecycle overrides pause, resume and destroy adView.
     */
    private lateinit var adViewContainer: AdView
    private lateinit var adView: AdView

    /**
     * Category chooser. updateUI selects its item 0 together with category 0, and onTaiwanClick
     * reacts to indices 0 to 4.
     */
    private lateinit var picker: HorizontalPicker
    /**
     * Set when onUpdateClick starts a run and cleared at the end of updateUI. While it is set,
     * further update taps are ignored.
     */
    private var updateRun = false
    private var name: String? = null
    private var position = 0
    
    companion object {
        /**
         * Banner unit that loadBanner sets on adView before the first request.
         */
        private const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        const val RecyclerID = "position"

        // The body of MobileAds' completion listener (MainResultListener), which needs nothing.
        @JvmStatic
        fun onAdsInitialized(status: InitializationStatus) {
        }

		// Shows the markers of the chosen category and toasts how many there are
		fun updateCounts(activity:MainActivity,category:Int)
		{
			// Emptied before every branch so the previous category's items never mix with the new
			// ones; a category outside 0..4 leaves it empty and countAll unchanged.
			activity.mClusterManager.clearItems()
			when(category)
			{
				0->
				{
					activity.countAll=activity.HotelList.size
					// Records the active category number in Global's companion before the markers
					// for that category are rebuilt.
					globalCompanion.setMarkerNumber(0)
					activity.addItemsFromList(0)
					activity.countTxt.text = activity.countAll.toString()
					activity.customToast("旅店有" + activity.countTxt.text + "間。")
				}
				1->
				{
					activity.countAll=activity.SpotList.size
					globalCompanion.setMarkerNumber(1)
					activity.addItemsFromList(1)
					activity.countTxt.text = activity.countAll.toString()
					activity.customToast("觀光景點有" + activity.countTxt.text + "處。")
				}
				2->
				{
					activity.countAll=activity.FoodList.size
					globalCompanion.setMarkerNumber(2)
					activity.addItemsFromList(2)
					activity.countTxt.text = activity.countAll.toString()
					activity.customToast("餐飲服務有" + activity.countTxt.text + "筆。")
				}
				3->
				{
					activity.countAll=activity.ActivityList.size
					globalCompanion.setMarkerNumber(3)
					activity.addItemsFromList(3)
					activity.countTxt.text = activity.countAll.toString()
					activity.customToast("活動資訊有" + activity.countTxt.text + "筆。")
								
				}
				4->
				{					
					activity.countAll=activity.g_data.size
					globalCompanion.setMarkerNumber(4)
					activity.addItemsFromList(4)
                    activity.countTxt.text = activity.countAll.toString()
                    activity.customToast("流動夜市資料有" + activity.countTxt.text + "筆。")

				}

			}
		}
    }

    /**
     * Replaces all cluster items with one category: 0 hotels, 1 spots, 2 food, 3 activities, 4
     * g_data. Any other value, or an empty list, only clears the items from the map. countTxt
     * shows the full list size, which includes entries skipped for blank coordinates. countTxt is
     * only updated when the chosen list is non-empty.
     */
    private fun addItemsFromList(list: Int) {
        // Items are dropped before the when, so each call shows exactly one category. The same
        // clearing also happens when the chosen list is empty or the number is unknown.
        mClusterManager.clearItems()
        when (list) {
            0 ->{
                if(HotelList.size>0) {
                    for (i in 0 until HotelList.size) {
                        if (HotelList[i].getPositionLat() != ("") && HotelList[i].getPositionLon() != ("")) {
                            // The title is the tag 旅店 followed by i, for example 旅店12 for the
                            // thirteenth hotel. The info window and the info-window click handler
                            // strip the tag and parse 12 back as the HotelList index. The snippet
                            // joins name, address and phone with newlines.
                            mClusterManager.addItem(
                                MyItem(
                                    HotelList[i].getPositionLat()!!.toDouble(),
                                    HotelList[i].getPositionLon()!!.toDouble(),
                                    "旅店" + i,
                                    HotelList[i].getHotelName().toString() + "\n" + HotelList[i].getAddress() + "\n" + HotelList[i].getPhone()
                                )
                            )
                        }
                    }
                    mClusterManager.cluster()
                    countTxt.setText(HotelList.size.toString())
                }}
            // Same pattern with the 景點 tag. The info-window click handler turns that tag into the
            // popup category 觀光景點.
            1 ->{
                if(SpotList.size>0){
                    for (i in 0 until SpotList.size) {
                        if (SpotList[i].getPositionLat() != ("") && SpotList[i].getPositionLon() != ("")) {
                            mClusterManager.addItem(
                                MyItem(
                                    SpotList[i].getPositionLat()!!.toDouble(),
                                    SpotList[i].getPositionLon()!!.toDouble(),
                                    "景點" + i,
                                    SpotList[i].getScenicSpotName()
                                            + "\n" + SpotList[i].getAddress() + "\n" + SpotList[i].getPhone()
                                )
                            )
                        }
                    }
                    mClusterManager.cluster()
                    countTxt.setText(SpotList.size.toString())
                }}
            // Restaurants use the 餐飲 tag, and the popup category is the same word.
            2 ->{if(FoodList.size>0) {
                for (i in 0 until FoodList.size) {
                    if (FoodList[i].getPositionLat() != ("") && FoodList[i].getPositionLon() != ("")) {
                        mClusterManager.addItem(
                            MyItem(
                                FoodList[i].getPositionLat()!!.toDouble(),
                                FoodList[i].getPositionLon()!!.toDouble(),
                                "餐飲" + i,
                                FoodList[i].getRestaurantName().toString() + "\n" + FoodList[i].getAddress() + "\n" + FoodList[i].getPhone()
                            )
                        )
                    }
                }
                mClusterManager.cluster()
                countTxt.setText(FoodList.size.toString())
            }}
            // Activities use the 活動 tag, and the popup category is the same word.
            3 ->{if(ActivityList.size>0) {
                for (i in 0 until ActivityList.size) {
                    if (ActivityList[i].getPositionLat() != ("") && ActivityList[i].getPositionLon() != ("")) {
                        mClusterManager.addItem(
                            MyItem(
                                ActivityList[i].getPositionLat()!!.toDouble(),
                                ActivityList[i].getPositionLon()!!.toDouble(),
                                "活動" + i,
                                ActivityList[i].getActivityName().toString() + "\n" + ActivityList[i].getAddress() + "\n" + ActivityList[i].getPhone()
                            )
                        )
                    }
                }
                mClusterManager.cluster()
                countTxt.setText(ActivityList.size.toString())
            }}
            // g_data items use their lan and lon fields, and the snippet ends with the open days
            // from trans2Number. Their 熊電 tag makes the info window hide its detail button, and it
            // makes the click handler skip the popup.
            4 ->{if(g_data.isNotEmpty()) {
                for (i in g_data.indices) {
                    if (g_data[i].lan != ("") && g_data[i].lon != ("")) {
                        mClusterManager.addItem(
                            MyItem(
                                g_data[i].lan!!.toDouble(),
                                g_data[i].lon!!.toDouble(),
                                "熊電" + i,
                                g_data[i].name + "\n大約地點：\n" + g_data[i].address + "\n開市："+trans2Number(i)
                            )
                        )
                    }
                }
                mClusterManager.cluster()
                countTxt.setText(g_data.size.toString())
            }}
            else -> {
            }
        }
        // Clustered once more after the items are in, so an empty list takes the last markers off.
        mClusterManager.cluster()
    }

    /**
     * Returns true at once when coarse location is already granted. Otherwise it shows a styled
     * explanation dialog and returns false immediately, without waiting for the user. Only the
     * dialog's positive button requests fine and coarse location together under code 2, and the
     * answer arrives in onRequestPermissionsResult.
     */
    private fun checkPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val builder =  AlertDialog.Builder(this,R.style.full_screen_dialog)
            builder.setView(R.layout.awesome_dilaog)
            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
            DialogStyler.setTitle(alertDialog,  getString(R.string.str_ask), ContextCompat.getColor(this,
                android.R.color.white))
            DialogStyler.setMessage(alertDialog,  getString(R.string.str_need),ContextCompat.getColor(this,
                android.R.color.white))
            DialogStyler.setDivider(alertDialog)
            DialogStyler.setBackground(alertDialog, R.drawable.layout_rounded_blue)
            DialogStyler.setNegativeButton(alertDialog,   getString(R.string.str_cancel), R.drawable.layout_rounded_dark_white,ContextCompat.getColor(this,
                android.R.color.black),{ })
            DialogStyler.setPositiveButton(alertDialog,  getString(R.string.str_next), R.drawable.layout_rounded_dark_white,ContextCompat.getColor(this,
                android.R.color.black),{
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    myPermissionsAccessCoarseFineLocation
                )
            })
            return false
        }
        return true
    }

    /**
     * Same flow for CALL_PHONE under request code 3. The popup's phone button calls it when the
     * permission is missing, so that tap dials nothing.
     */
    private fun checkPermissionCallphone(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val builder =  AlertDialog.Builder(this,R.style.full_screen_dialog)
            builder.setView(R.layout.awesome_dilaog)
            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
            DialogStyler.setTitle(alertDialog,  getString(R.string.str_askCall), ContextCompat.getColor(this,
                android.R.color.white))
            DialogStyler.setMessage(alertDialog,  getString(R.string.str_needCall),ContextCompat.getColor(this,
                android.R.color.white))
            DialogStyler.setDivider(alertDialog)
            DialogStyler.setBackground(alertDialog, R.drawable.layout_rounded_blue)
            DialogStyler.setNegativeButton(alertDialog,   getString(R.string.str_cancel), R.drawable.layout_rounded_dark_white,ContextCompat.getColor(this,
                android.R.color.black),{ })
            DialogStyler.setPositiveButton(alertDialog,  getString(R.string.str_next), R.drawable.layout_rounded_dark_white,ContextCompat.getColor(this,
                android.R.color.black),{
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    myPermissionsCALLPHONE
                )
            })
            return false
        }
        return true
    }
    
    /**
     * Builds a CustomToast, places it near the top centre, sets all three text views to 18 dp
     * black text with a white shadow on the title, shows it, animates it upwards and then fades
     * it. Its dismissal is scheduled for the moment the fade should end.
     */
    private fun customToast(myText: String) {
        val customToast = CustomToast(this, myText)
        val metrics = DisplayMetrics()
        customToast.activity.get().windowManager.defaultDisplay.getMetrics(metrics)
        // Place the toast a quarter of the screen height below the top edge
        val offsetY: Double = metrics.heightPixels * 0.25
        val layoutParams = customToast.layoutParams
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // On a display 2400 px tall, offsetY is 600.0 and the toast's top sits 600 px below the
        // top edge.
        layoutParams.y = offsetY.toInt()
        customToast.dialog.window!!.attributes = customToast.layoutParams
        // Length of the fade-out in ms. It is also part of the dismissal delay computed below.
        customToast.displayDuration = 1250
        customToast.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        customToast.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        customToast.detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        // Distance in pixels that the window slides up during the first animation.
        customToast.riseDistance = 50f
        val textColor = Color.parseColor("#000000")
        customToast.titleView.setTextColor(textColor)
        customToast.messageView.setTextColor(textColor)
        customToast.detailView.setTextColor(textColor)
        val shadowColor = Color.parseColor("#FFFFFF")
        customToast.titleView.setShadowLayer(5f, 2f, 2f, shadowColor)
        val titleView = customToast.titleView
        titleView.setTypeface(titleView.typeface, Typeface.NORMAL)
        customToast.messageView.setTypeface(customToast.titleView.typeface, Typeface.NORMAL)
        customToast.detailView.setTypeface(customToast.titleView.typeface, Typeface.NORMAL)
        customToast.dialog.show()
        val decorView = customToast.dialog.window!!.decorView
        // Slide up, then fade out after a short pause
        decorView.animate().translationY(-customToast.riseDistance).setStartDelay(0L)
            .setDuration(customToast.riseDuration.toLong()).start()
        // The fade is scheduled to start 200 ms after riseDuration and to last displayDuration.
        decorView.animate().alpha(0f).setStartDelay((customToast.riseDuration + 200).toLong())
            .setDuration(customToast.displayDuration.toLong()).start()
        // The callbacks are registered on the application, not on this activity, and
        // ToastDismissRunnable receives the same object along with the toast.
        val lifecycleCallbacks = ToastLifecycleCallbacks(customToast)
        customToast.activity.get().application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // The delay is riseDuration + 200 + displayDuration, which is riseDuration + 1450 ms with
        // the 1250 set above. Handler() binds to the calling thread's looper, so this method must
        // run on the main thread.
        Handler().postDelayed(
            ToastDismissRunnable(customToast, lifecycleCallbacks),
            (customToast.riseDuration + 200 + customToast.displayDuration).toLong()
        )
    }

    /**
     * Builds an adaptive banner size. The width in dp comes from the container, or from the screen
     * while the container is still 0 wide. The height is picked by width bands and then clamped
     * between 50 dp and the smaller of 90 dp and 15% of the screen height.
     */
    private fun getAdSize(): AdSize {
        val displayMetrics = DisplayMetrics()
        // From API 30 on, the activity's display gives the real metrics. Older versions use the
        // window manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(displayMetrics)
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }

        val density = displayMetrics.density
        var adWidthPixels = adViewContainer.width.toFloat()
        // Before the first layout the container is 0 px wide, so the full screen width is used
        // instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = displayMetrics.widthPixels.toFloat()
        }

        // For example, 1080 px at density 2.75 gives 392 dp.
        val adWidth = (adWidthPixels / density).toInt()

        val context = applicationContext ?: this
        val resources = context.resources
        val metrics = resources?.displayMetrics
        // Screen height in dp. -1 marks metrics that could not be read, and that case ends in
        // AdSize.INVALID.
        val height = if (resources != null && metrics != null && resources.configuration != null) {
            Math.round(metrics.heightPixels / metrics.density)
        } else {
            -1
        }

        val adaptiveBannerAdSize: AdSize
        if (height == -1) {
            adaptiveBannerAdSize = AdSize.INVALID
        } else {
            // Banner height follows the width, capped at 15% of the screen height
            val maxBannerHeight = 90
            // For example, a screen 851 dp tall gives round(127.65) = 128, so the 90 dp cap is the
            // smaller value and stays.
            val adSizeHeight = maxBannerHeight.coerceAtMost(Math.round(0.15f * height))
            // Widths above 655 dp scale the 728x90 shape and 633 to 655 dp get 81. Widths of 527
            // to 632 dp scale 468x60, 433 to 526 dp get 68, and anything narrower scales 320x50.
            // For example, 392 dp gives round(61.25) = 61.
            val bannerHeight = when {
                adWidth > 655 -> Math.round(adWidth / 728f * 90f)
                adWidth > 632 -> 81
                adWidth > 526 -> Math.round(adWidth / 468f * 60f)
                adWidth > 432 -> 68
                else -> Math.round(adWidth / 320f * 50f)
            }

            // The height is cut to the cap and then raised to at least 50, so the 392 dp example
            // ends as AdSize(392, 61). On a screen only 300 dp tall the cap is 45 and the floor of
            // 50 wins.
            val adaptiveBannerHeight = Math.max(bannerHeight.coerceAtMost(adSizeHeight), 50)
            adaptiveBannerAdSize = AdSize(adWidth, adaptiveBannerHeight)
        }
        adaptiveBannerAdSize.setFluid(true)

        return adaptiveBannerAdSize
    }

    // 存在手機端安全的共享偏好設定
    private fun getSecretSharedPref(context: Context): SharedPreferences {
        val applicationContext: Context = context.applicationContext
        // Describes a 256-bit AES key for GCM encryption and decryption without padding, stored in
        // the Android key store under the alias given here.
        var SPEC = KeyGenParameterSpec.Builder(
            "_androidx_security_master_key_",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        if (SPEC == null) {
            throw NullPointerException("KeyGenParameterSpec was null after build() check")
        }
        // Validate the master key specification
        if (SPEC.keySize != 256) {
            throw IllegalArgumentException("invalid key size, want 256 bits got ${SPEC.keySize} bits")
        }
        if (!Arrays.equals(SPEC.blockModes, arrayOf(KeyProperties.BLOCK_MODE_GCM))) {
            throw IllegalArgumentException("invalid block mode, want GCM got ${Arrays.toString(SPEC.blockModes)}")
        }
        if (SPEC.purposes != (KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)) {
            throw IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ${SPEC.purposes}")
        }
        if (!Arrays.equals(SPEC.encryptionPaddings, arrayOf(KeyProperties.ENCRYPTION_PADDING_NONE))) {
            throw IllegalArgumentException("invalid padding mode, want NoPadding got ${Arrays.toString(SPEC.encryptionPaddings)}")
        }
        // A key that requires user authentication must allow a validity window of at least one
        // second, so authentication on every use is rejected.
        if (SPEC.isUserAuthenticationRequired && SPEC.userAuthenticationValidityDurationSeconds < 1) {
            throw IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)")
        }
        // Create the master key in the Android key store if it does not exist yet
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // load(null) initialises the AndroidKeyStore instance, which has no file or password to
        // read.
        keyStore.load(null)
        // The key is generated only when its alias is missing. Later calls reuse the stored key,
        // which keeps the encrypted preferences readable across launches.
        if (!keyStore.containsAlias(SPEC.keystoreAlias)) {
            try {
                val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                keyGenerator.init(SPEC)
                keyGenerator.generateKey()
            } catch (e: ProviderException) {
                // Key store provider failures are rethrown as GeneralSecurityException. spfToken2
                // does not catch it, so it reaches whatever called spfToken2.
                throw GeneralSecurityException(e.message, e)
            }
        }
        var masterKeyAlias = SPEC.keystoreAlias

        // Opens the file secret_shared_prefs. Preference names are encrypted with AES256_SIV,
        // which is deterministic, so the same name always finds its entry, and values are
        // encrypted with AES256_GCM.
        return EncryptedSharedPreferences.create("secret_shared_prefs", masterKeyAlias, applicationContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)

    }

    /**
     * Re-enables every map control and gesture, then animates to a fixed centre at zoom zoomTaiwan
     * (7.25), facing north with no tilt. GoToTaiwanCallback is handed the animation's completion.
     */
    private fun goToTaiwan(time: Int){
        mMap.uiSettings.setZoomControlsEnabled(true)
        mMap.uiSettings.setScrollGesturesEnabled(true)
        mMap.uiSettings.setZoomGesturesEnabled(true)
        mMap.uiSettings.setRotateGesturesEnabled(true)
        mMap.uiSettings.setMyLocationButtonEnabled(true)
        mMap.uiSettings.setMapToolbarEnabled(true)
        mMap.uiSettings.setCompassEnabled(true)
        val TPLatLng : LatLng
        val immutableTaiwanMap : CameraPosition
        val gotoTaiwan : CameraUpdate
        TPLatLng = LatLng(23.79565, 120.07388194)
        immutableTaiwanMap = CameraPosition(TPLatLng, zoomTaiwan, 0.0F, 0.0F)
        gotoTaiwan = CameraUpdateFactory.newCameraPosition(immutableTaiwanMap)
        mMap.animateCamera(gotoTaiwan, GoToTaiwanCallback())
    }
    /**
     * Jumps without animation to the given point, keeps the current zoom and resets bearing and
     * tilt to 0. The marker click handler calls it with a small northward offset.
     */
    private fun goToThatLocation(givenLat: Double, givenLon: Double){
        // get the current position zoom
        mMap.uiSettings.setZoomControlsEnabled(true)
        mMap.uiSettings.setScrollGesturesEnabled(true)
        mMap.uiSettings.setZoomGesturesEnabled(true)
        mMap.uiSettings.setRotateGesturesEnabled(true)
        mMap.uiSettings.setMyLocationButtonEnabled(true)
        mMap.uiSettings.setMapToolbarEnabled(true)
        mMap.uiSettings.setCompassEnabled(true)
        var curLatLng = LatLng(givenLat, givenLon)
        var curzoom = mMap.cameraPosition.zoom
        val immutableMap = CameraPosition(curLatLng, curzoom, 0.0F, 0.0F)
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(immutableMap))
    }
    /**
     * Same instant jump with a zoom chosen by the caller. onClusterClick passes 17.5 or 22.0.
     */
    private fun goToThatLocationZoomIn(zoomIn: Float, givenLat: Double, givenLon: Double){
        mMap.uiSettings.setZoomControlsEnabled(true)
        mMap.uiSettings.setScrollGesturesEnabled(true)
        mMap.uiSettings.setZoomGesturesEnabled(true)
        mMap.uiSettings.setRotateGesturesEnabled(true)
        mMap.uiSettings.setMyLocationButtonEnabled(true)
        mMap.uiSettings.setMapToolbarEnabled(true)
        mMap.uiSettings.setCompassEnabled(true)
        var curLatLng = LatLng(givenLat, givenLon)
        val immutableMap = CameraPosition(curLatLng, zoomIn, 0.0F, 0.0F)
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(immutableMap))
    }
    /**
     * Same instant jump at zoomoutMaxValue, which is 10.
     */
    private fun goToThatLocationZoomOutMax(givenLat: Double, givenLon: Double){
        mMap.uiSettings.setZoomControlsEnabled(true)
        mMap.uiSettings.setScrollGesturesEnabled(true)
        mMap.uiSettings.setZoomGesturesEnabled(true)
        mMap.uiSettings.setRotateGesturesEnabled(true)
        mMap.uiSettings.setMyLocationButtonEnabled(true)
        mMap.uiSettings.setMapToolbarEnabled(true)
        mMap.uiSettings.setCompassEnabled(true)
        var curLatLng = LatLng(givenLat, givenLon)
        val immutableMap = CameraPosition(curLatLng, zoomoutMaxValue, 0.0F, 0.0F)
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(immutableMap))
    }

    /**
     * Turns on the my-location layer when permitted and reads the network provider's last fix
     * through getLocation. The camera moves there at zoom 17.5 only when location permission is
     * held, GPS is on, both coordinates are non-zero and the point lies inside inTaiwan's box. A
     * fix outside the box falls back to the island view, and a missing fix only shows a toast.
     */
    private fun goToMyLocation() {
        var readPermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (readPermission) {
            mMap.isMyLocationEnabled = true
        }
        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = getLocation(locationManager)
        if (location != null) {
            myLat = location.latitude
            myLon = location.longitude
        }
        else {
            myLat = 0.0
            myLon = 0.0
        }
        // Needs both location permission and an enabled GPS provider. Otherwise
        // locationShowAlertDialog offers the system location settings.
        if (hasPermission() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A 0.0 in either coordinate counts as no fix.
            if (!(myLat == 0.0 || myLon == 0.0)) {
                if (inTaiwan(myLat, myLon)) {
                    val currentLatLng = LatLng(myLat, myLon)
                    val mutableMap : CameraPosition
                    val gotoCurrentLatLng : CameraUpdate
                    mMap.uiSettings.setZoomControlsEnabled(true)
                    mMap.uiSettings.setScrollGesturesEnabled(true)
                    mMap.uiSettings.setZoomGesturesEnabled(true)
                    mMap.uiSettings.setRotateGesturesEnabled(true)
                    mMap.uiSettings.setMyLocationButtonEnabled(true)
                    mMap.uiSettings.setMapToolbarEnabled(true)
                    mMap.uiSettings.setCompassEnabled(true)
                    mutableMap = CameraPosition(currentLatLng, zoominMyPositionValue, 0.0F, 0.0F)
                    gotoCurrentLatLng = CameraUpdateFactory.newCameraPosition(mutableMap)
                    mMap.moveCamera(gotoCurrentLatLng)
                } else {
                    customToast("取得裝置位置不在台灣範圍內，\n將顯示全灣全區。")
                    goToTaiwan(0)
                }
            } else {
                customToast("目前無法取得裝置位置資料，\n無法移動到位置處。")
            }
        }
        else {
            locationShowAlertDialog()
        }
        // Both coordinates are cleared on the way out. Later distance texts therefore depend on
        // fixes delivered to the listener that getLocation registered.
        myLat = 0.0
        myLon = 0.0
    }

    /**
     * Sets the unit and the size before loadAd. getAdSize reads the container's width, and
     * onBannerLayoutComplete calls this only after that width is non-zero.
     */
    private fun loadBanner() {
        adView.setAdUnitId(AD_UNIT_ID)
        adView.setAdSize(getAdSize())

        // Create an ad request.
        val adRequestBuilder = AdRequest.Builder()
        val adRequest = adRequestBuilder.build()
        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }

    /**
     * Offers the system location settings page. Cancelling only shows a toast, and the positive
     * button opens the settings screen.
     */
    private fun locationShowAlertDialog() {
        val dialog = AlertDialog.Builder(this, R.style.full_screen_dialog)
        dialog.setView(R.layout.awesome_dilaog)
        val alertDialog = dialog.create()
        alertDialog.show()
        DialogStyler.setTitle(alertDialog, "啟用位置", ContextCompat.getColor(this, android.R.color.white))
        DialogStyler.setMessage(alertDialog, "位置設定似乎是關閉的，要進入位置設定頁面來開啟位置嗎?", ContextCompat.getColor(this, android.R.color.white))
        DialogStyler.setDivider(alertDialog)
        DialogStyler.setBackground(alertDialog, R.drawable.layout_rounded_green)
        DialogStyler.setNegativeButton(
            alertDialog,
            getString(R.string.str_cancel),
            R.drawable.layout_rounded_dark_white,
            ContextCompat.getColor(this, android.R.color.black)
        ) { customToast("無法移動最近一次的粗略位置處。") }
        DialogStyler.setPositiveButton(
            alertDialog,
            getString(R.string.str_ok),
            R.drawable.layout_rounded_dark_white,
            ContextCompat.getColor(this, android.R.color.black)
        ) {
            val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

            startActivity(myIntent)
        }
    }

    /**
     * Builds and shows a centred popup for one list item. name is the category word chosen by the
     * info-window click handler, index is the item's position in that category's list, and
     * distance is either ready text or 無. Text is filled at once, pictures are downloaded on
     * background executors and set when they arrive, and globalCompanion.callNumber is set for the
     * popup's phone button.
     */
    private fun popLayoutwindow(name: String, index: Int,distance: String) {
        //顯示popwindow
        val custompopwindow_view = layoutInflater.inflate(R.layout.custompopwindow, null)
        val cpTextView1 = custompopwindow_view.findViewById<TextView>(R.id.textView1)
        val cpTextView2 = custompopwindow_view.findViewById<TextView>(R.id.textView2)
        var cpImageTxt1 = custompopwindow_view.findViewById<View>(R.id.imageTxt1)
        var cpImageView1 = custompopwindow_view.findViewById<View>(R.id.imageView1)
        var cpImageTxt2 = custompopwindow_view.findViewById<View>(R.id.imageTxt2)
        var cpImageView2 = custompopwindow_view.findViewById<View>(R.id.imageView2)
        var cpImageTxt3 = custompopwindow_view.findViewById<View>(R.id.imageTxt3)
        var cpImageView3 = custompopwindow_view.findViewById<View>(R.id.imageView3)
        val scrollView_1 = custompopwindow_view.findViewById<ScrollView>(R.id.scrollView1)
        val params = scrollView_1.layoutParams
        val originHeight = params.height
        val scaleFactor_1: Int = 30 // 設置縮放比例為30%
        // Shrinks the scroll area by 30% using integer math, so 500 px becomes 500 - 150 = 350.
        // The special sizes stay as they are: WRAP_CONTENT (-2) gives -2 - 0 = -2, because -60 /
        // 100 truncates to 0.
        val valueHeight_1 = originHeight - (originHeight * scaleFactor_1 / 100)
        params.height  = valueHeight_1

        custompopwindow_view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val height = custompopwindow_view.measuredHeight
        val width = custompopwindow_view.measuredWidth

       // A new window and view are built on every call, so nothing carries over between popups
       // except globalCompanion.callNumber.
       val custompopwindow_pw = PopupWindow(this@MainActivity)
       custompopwindow_pw.contentView = custompopwindow_view
       custompopwindow_pw.width = ViewGroup.LayoutParams.WRAP_CONTENT
       custompopwindow_pw.height = ViewGroup.LayoutParams.WRAP_CONTENT

       // 设置PopupWindow的动画
       custompopwindow_pw.animationStyle = R.style.PopupAnimation
       // 设置背景，使得点击外部区域时PopupWindow可以消失
       custompopwindow_pw.isFocusable = true // 设置PopupWindow可获得焦点
       custompopwindow_pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // With -1 nothing below runs, so globalCompanion.callNumber keeps whatever value it had before this
        // popup opened.
        if (index != -1) {
            // The category words must equal those chosen by the info-window click handler: 旅店,
            // 觀光景點, 餐飲 and 活動. Any other word leaves the popup as the layout defines it.
            when (name) {
                "旅店" -> {
                    // Clearing replaces whatever the layout puts in these views, and callNumber
                    // starts at 無. A field this item lacks therefore shows nothing, and the phone
                    // button has no number to dial.
                    cpTextView1.text = ""
                    cpTextView2.text = ""
                    (cpImageTxt1 as TextView).text = ""
                    (cpImageTxt2 as TextView).text = ""
                    (cpImageTxt3 as TextView).text = ""
                    (cpImageView1 as ImageView).setImageDrawable(null)
                    (cpImageView2 as ImageView).setImageDrawable(null)
                    (cpImageView3 as ImageView).setImageDrawable(null)

                    globalCompanion.callNumber = "無"

                    // With a null hotel name nothing else about the item is shown, only the
                    // cleared views.
                    if (HotelList[index].hotelName != null) {
                        // weatherMessage holds the last parsed weather reply, which the marker tap
                        // requested for this marker's position. If that reply has not arrived yet,
                        // an older message or none is shown. weatherMessage is first set in
                        // onCreate through resetWeatherTxt, so reading it here never hits an
                        // uninitialized lateinit.
                        cpTextView1.text = if (weatherMessage.length > 0) {
                            HotelList[index].hotelName + "\n" + weatherMessage
                        } else {
                            HotelList[index].hotelName
                        }

                        var info_text = ""

                        if (HotelList[index].address != null) {
                            info_text += HotelList[index].address + "\n"
                        }
                        // distance is 無 when no device position is known. Otherwise it already
                        // starts with 距離.
                        if (distance!="無") {
                            info_text += distance+"\n"
                        }
                        // The raw phone text is stored for the phone button, which rewrites it
                        // into a local number before dialing.
                        if (HotelList[index].phone != null) {
                            info_text += "電話：" + HotelList[index].phone + "\n"
                            globalCompanion.callNumber = HotelList[index].phone.toString()
                        }
                        if (HotelList[index].fax != null) {
                            info_text += "傳真：" + HotelList[index].fax + "\n"
                        }
                        if (HotelList[index].websiteUrl != null) {
                            info_text += HotelList[index].websiteUrl + "\n"
                        }
                        if (HotelList[index].parkingInfo != null) {
                            info_text += HotelList[index].parkingInfo + "\n"
                        }
                        if (HotelList[index].description != null) {
                            info_text += "\n" + HotelList[index].description + "\n"
                        }
                        // Removes the +08:00 offset and turns the T separator into a space, so an
                        // ISO-style stamp reads as a plain date and time.
                        var strCache = HotelList[index].updateTime
                        if (strCache != null) {
                            info_text += "\n" + "更新時間：" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        cpTextView2.text = info_text

                        // Each picture gets its own single-thread executor. The index and the URL
                        // are checked again on that thread, and the result is posted to the main
                        // looper because views may only be changed there.
                        if (HotelList[index].pictureUrl1 != null) {
                            val executor_imageView1 = Executors.newSingleThreadExecutor()
                            val mainHandler_imageView1 = Handler(Looper.getMainLooper())
                            var bitmap: Any? = null

                            executor_imageView1.execute {
                                try {
                                    // The bounds check covers the case where HotelList was cleared
                                    // or refilled between opening the popup and this thread
                                    // running.
                                    bitmap = if (index >= 0 && index < HotelList.size && HotelList[index].pictureUrl1 != null ) {
                                        Global.downloadImageToBitmap(HotelList[index].pictureUrl1)
                                    } else {
                                        null
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                mainHandler_imageView1.post {
                                    // The picture's description is set only after its picture, so
                                    // the text never appears under an empty slot.
                                    if (bitmap != null && index!=-1){
                                        (cpImageView1 as ImageView).setImageDrawable(bitmap as Drawable)

                                        if (HotelList[index].pictureDescription1 != null){
                                            (cpImageTxt1 as TextView).text = HotelList[index].pictureDescription1
                                        }

                                    }
                                }
                            }
                        }

                        if (HotelList[index].pictureUrl2 != null) {
                            val executor_imageView2 = Executors.newSingleThreadExecutor()
                            val mainHandler_imageView2 = Handler(Looper.getMainLooper())
                            var bitmap: Any? = null

                            executor_imageView2.execute {
                                try {
                                    bitmap = if (index >= 0 && index < HotelList.size && HotelList[index].pictureUrl2 != null ) {
                                        Global.downloadImageToBitmap(HotelList[index].pictureUrl2)
                                    } else {
                                        null
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                mainHandler_imageView2.post {
                                    if (bitmap != null && index!=-1){
                                        (cpImageView2 as ImageView).setImageDrawable(bitmap as Drawable?)

                                        if (HotelList[index].pictureDescription2 != null){
                                            (cpImageTxt2 as TextView).text = HotelList[index].pictureDescription2
                                        }

                                    }
                                }
                            }
                        }

                        if (HotelList[index].pictureUrl3 != null) {
                            val executor_imageView3 = Executors.newSingleThreadExecutor()
                            val mainHandler_imageView3 = Handler(Looper.getMainLooper())
                            var bitmap: Any? = null

                            executor_imageView3.execute {
                                try {
                                    bitmap = if (index >= 0 && index < HotelList.size && HotelList[index].pictureUrl3 != null ) {
                                        Global.downloadImageToBitmap(HotelList[index].pictureUrl3)
                                    } else {
                                        null
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                mainHandler_imageView3.post {
                                    if (bitmap != null && index!=-1){
                                        (cpImageView3 as ImageView).setImageDrawable(bitmap as Drawable?)

                                        if (HotelList[index].pictureDescription3 != null){
                                            (cpImageTxt3 as TextView).text = HotelList[index].pictureDescription3
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                "熊電" -> {
                    // Only resets the phone number. The info-window click handler maps this tag to
                    // 流動夜市 and does not open the popup for it.
                    globalCompanion.callNumber = "無"
                }
                "餐飲" -> {
                    // Restaurants show one picture. Their text adds grade, website, service hours,
                    // class and description.
                    cpTextView1.text = ""
                    cpTextView2.text = ""
                    (cpImageTxt1 as TextView).text = ""
                    (cpImageTxt2 as TextView).text = ""
                    (cpImageTxt3 as TextView).text = ""
                    (cpImageView1 as ImageView).setImageDrawable(null)
                    (cpImageView2 as ImageView).setImageDrawable(null)
                    (cpImageView3 as ImageView).setImageDrawable(null)
                    globalCompanion.callNumber = "無"

                    if (FoodList[index].restaurantName != null) {
                        cpTextView1.text = FoodList[index].restaurantName
                        cpTextView1.text = if (weatherMessage.length > 0) {
                            FoodList[index].restaurantName + "\n" + weatherMessage
                        } else {
                            FoodList[index].restaurantName
                        }

                        var info_text = ""

                        if (FoodList[index].address != null) {
                            info_text += FoodList[index].address + "\n"
                        }

                        if (distance!="無") {
                            info_text += distance+"\n"
                        }

                        if (FoodList[index].phone != null) {
                            info_text += "電話：" + FoodList[index].phone + "\n"
                            globalCompanion.callNumber = FoodList[index].phone.toString()
                        }
                        if (FoodList[index].grade != null) {
                            info_text += FoodList[index].grade + "\n"
                        }
                        if (FoodList[index].websiteUrl != null) {
                            info_text += FoodList[index].websiteUrl + "\n"
                        }
                        // The service-hours text gets the same offset and separator cleanup as the
                        // timestamps.
                        var strCache = FoodList[index].openTime
                        if (strCache != null) {
                            info_text += "服務時間：" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        if (FoodList[index].class_2 != null) {
                            info_text += FoodList[index].class_2 + "\n"
                        }
                        if (FoodList[index].description != null) {
                            info_text += "\n" + FoodList[index].description + "\n"
                        }
                        strCache = FoodList[index].updateTime
                        if (strCache != null) {
                            info_text += "\n" + "更新時間:" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        cpTextView2.text = info_text

                        if (FoodList[index].pictureUrl1 != null  ) {
                            val executor_imageView1 = Executors.newSingleThreadExecutor()
                            val mainHandler_imageView1 = Handler(Looper.getMainLooper())
                            var bitmap: Any? = null
                            executor_imageView1.execute {
                                try {
                                    bitmap = if (index >= 0 && index < FoodList.size && FoodList[index].pictureUrl1 != null ) {
                                        Global.downloadImageToBitmap(FoodList[index].pictureUrl1)
                                    } else {
                                        null
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                mainHandler_imageView1.post {
                                    if (bitmap != null && index!=-1){
                                        (cpImageView1 as ImageView).setImageDrawable(bitmap as Drawable?)

                                        if (FoodList[index].pictureDescription1 != null){
                                            (cpImageTxt1 as TextView).text = FoodList[index].pictureDescription1
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                "觀光景點" -> {
                    // Spots show one picture. Their text adds level, class, opening time, travel,
                    // ticket and remark texts, the description and its detail.
                    cpTextView1.text = ""
                    cpTextView2.text = ""
                    (cpImageTxt1 as TextView).text = ""
                    (cpImageTxt2 as TextView).text = ""
                    (cpImageTxt3 as TextView).text = ""
                    (cpImageView1 as ImageView).setImageDrawable(null)
                    (cpImageView2 as ImageView).setImageDrawable(null)
                    (cpImageView3 as ImageView).setImageDrawable(null)
                    globalCompanion.callNumber = "無"

                    if (SpotList[index].scenicSpotName != null) {
                        cpTextView1.text = if (weatherMessage.length > 0) {
                            SpotList[index].scenicSpotName + "\n" + weatherMessage
                        } else {
                            SpotList[index].scenicSpotName
                        }

                        var info_text = ""

                        if (SpotList[index].address != null) {
                            info_text += SpotList[index].address + "\n"
                        }

                        if (distance!="無") {
                            info_text += distance+"\n"
                        }

                        if (SpotList[index].phone != null) {
                            info_text += "電話：" + SpotList[index].phone + "\n"
                            globalCompanion.callNumber = SpotList[index].phone.toString()
                        }
                        if (SpotList[index].level != null) {
                            info_text += SpotList[index].level + "\n"
                        }
                        if (SpotList[index].class1 != null) {
                            info_text += SpotList[index].class1 + "\n"
                        }
                        var strCache = SpotList[index].openTime
                        if (strCache != null) {
                            info_text += "開放時間：" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        if (SpotList[index].travelInfo != null) {
                            info_text += SpotList[index].travelInfo + "\n"
                        }
                        if (SpotList[index].ticketInfo != null) {
                            info_text += SpotList[index].ticketInfo + "\n"
                        }
                        if (SpotList[index].remarks != null) {
                            info_text += SpotList[index].remarks + "\n"
                        }
                        if (SpotList[index].description != null) {
                            info_text += "\n" + SpotList[index].description + "\n"
                        }
                        if (SpotList[index].descriptionDetail != null) {
                            info_text += SpotList[index].descriptionDetail + "\n"
                        }
                        strCache = SpotList[index].updateTime
                        if (strCache != null) {
                            info_text += "\n" + "更新時間：" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        cpTextView2.text = info_text

                        if (SpotList[index].pictureUrl1 != null ) {
                            val executor_imageView1 = Executors.newSingleThreadExecutor()
                            val mainHandler_imageView1 = Handler(Looper.getMainLooper())
                            var bitmap: Any? = null
                            executor_imageView1.execute {
                                try {
                                    bitmap = if (index >= 0 && index < SpotList.size && SpotList[index].pictureUrl1 != null ) {
                                        Global.downloadImageToBitmap(SpotList[index].pictureUrl1)
                                    } else {
                                        null
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                mainHandler_imageView1.post {
                                    if (bitmap != null && index!=-1){
                                        (cpImageView1 as ImageView).setImageDrawable(bitmap as Drawable?)

                                        if (SpotList[index].pictureDescription1 != null){
                                            (cpImageTxt1 as TextView).text = SpotList[index].pictureDescription1
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                "活動" -> {
                    cpTextView1.text = ""
                    cpTextView2.text = ""
                    (cpImageTxt1 as TextView).text = ""
                    (cpImageTxt2 as TextView).text = ""
                    (cpImageTxt3 as TextView).text = ""
                    (cpImageView1 as ImageView).setImageDrawable(null)
                    (cpImageView2 as ImageView).setImageDrawable(null)
                    (cpImageView3 as ImageView).setImageDrawable(null)
                    globalCompanion.callNumber = "無"
                    // Activities never assign globalCompanion.callNumber, so it stays "無" and the phone
                    // button always shows the no-number toast for them.
                    if (ActivityList[index].activityName != null) {
                        cpTextView1.text = ActivityList[index].activityName
                        cpTextView1.text = if (weatherMessage.length > 0) {
                            ActivityList[index].activityName + "\n" + weatherMessage
                        } else {
                            ActivityList[index].activityName
                        }

                        var info_text = ""

                        // Activities show the venue name before the address, and the start and end
                        // times after the two class lines.
                        if (ActivityList[index].location != null) {
                            info_text += ActivityList[index].location + "\n"
                        }

                        if (ActivityList[index].address != null) {
                            info_text += ActivityList[index].address + "\n"
                        }

                        if (distance!="無") {
                            info_text += distance+"\n"
                        }

                        if (ActivityList[index].phone != null) {
                            info_text += ActivityList[index].phone + "\n"
                        }
                        if (ActivityList[index].class1 != null) {
                            info_text += ActivityList[index].class1 + "\n"
                        }
                        if (ActivityList[index].class2 != null) {
                            info_text += ActivityList[index].class2 + "\n"
                        }
                        // Both the start time and the end time go through the same offset and
                        // separator cleanup as the update time.
                        var strCache = ActivityList[index].startTime
                        if (strCache != null) {
                            info_text += "開始時間：" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        strCache = ActivityList[index].endTime
                        if (strCache != null) {
                            info_text += "結束時間：" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        if (ActivityList[index].organizer != null) {
                            info_text += ActivityList[index].organizer + "\n"
                        }
                        if (ActivityList[index].description != null) {
                            info_text += "\n" + ActivityList[index].description + "\n"
                        }
                        strCache = ActivityList[index].updateTime
                        if (strCache != null) {
                            info_text += "\n" + "更新時間:" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        cpTextView2.text = info_text

                        if (ActivityList[index].pictureUrl1 != null ) {
                            val executor_imageView1 = Executors.newSingleThreadExecutor()
                            val mainHandler_imageView1 = Handler(Looper.getMainLooper())
                            var bitmap: Any? = null
                            executor_imageView1.execute {
                                try {
                                    bitmap = if (index >= 0 && index < ActivityList.size && ActivityList[index].pictureUrl1 != null ) {
                                        Global.downloadImageToBitmap(ActivityList[index].pictureUrl1)
                                    } else {
                                        null
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                mainHandler_imageView1.post {
                                    if (bitmap != null && index!=-1){
                                        (cpImageView1 as ImageView).setImageDrawable(bitmap as Drawable?)

                                        if (ActivityList[index].pictureDescription1 != null){
                                            (cpImageTxt1 as TextView).text = ActivityList[index].pictureDescription1
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The listener reads globalCompanion.callNumber when the button is tapped, not when the popup is
        // built, so it dials the value set most recently by any popup.
        val cpphone_button: Button = custompopwindow_view.findViewById(R.id.phonebutton)

        cpphone_button.setOnClickListener{
            //只要是電話1，都要進行撥號權限的檢查，如果同意才允許撥號。
            if (hasPermissionCallPhone()) {
                if (globalCompanion.callNumber != "無" ) {
                    // For example, 886-2-1111111 loses 886 and both dashes to become 21111111, and
                    // it is dialed as 021111111.
                    dialPhoneNumber("0"+globalCompanion.callNumber.replace("+886","").replace("886","").replace("-",""))
                }else{
                    customToast("該筆圖標沒有提供電話號碼。")
                }

            } else {
                checkPermissionCallphone()
            }
        }

        val cpclose_button: Button = custompopwindow_view.findViewById(R.id.closebutton)
        cpclose_button.setOnClickListener { v ->
            custompopwindow_pw.dismiss()
        }

        //location
        // 設置初始位置
        val offsetX = 0 // 您可以根據需要調整偏移值
        val offsetY = 0 // 您可以根據需要調整偏移值

        //window登場位置
        custompopwindow_pw.showAtLocation(
            custompopwindow_view,
            Gravity.CENTER or Gravity.CENTER,
            offsetX,
            offsetY
        )
    }

    /**
     * Creates the cluster manager for mMap and installs a screen-sized non-hierarchical algorithm,
     * the custom info window, MarkerClusterRenderer, marker and info-window listeners and the
     * cluster listener. The map then forwards camera-idle events and marker clicks to the manager,
     * which reclusters and routes taps to these listeners. onMapReady calls it once per map.
     */
    private fun setUpClusterer() {

        // Position the map.
        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLng(LatLng(myLat, myLon))
        mMap.moveCamera(cameraUpdate)

        mClusterManager = ClusterManager(this, mMap)

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Screen size in dp for the view-based algorithm. For example, 1080 x 2340 px at density
        // 2.75 gives 392 x 850 dp.
        val widthInDp: Int =
            (metrics.widthPixels.toFloat() / metrics.density).toInt()
        val heightInDp =
            (metrics.heightPixels.toFloat() / metrics.density).toInt()
        // Replace the cluster algorithm, carrying over the items of the previous one.
        val algorithm = NonHierarchicalViewBasedAlgorithm<MyItem>(
            widthInDp,
            heightInDp
        )
        mClusterManager.setAlgorithm(algorithm)

        mClusterManager.markerCollection.setInfoWindowAdapter(CustomInfoWindowGoogleMap())

        val renderer: ClusterRenderer<MyItem> = MarkerClusterRenderer(this, mMap, mClusterManager)

        mClusterManager.setRenderer(renderer)

        // Returning true consumes the click, so the map's default marker handling does not run.
        // Instead the handler shows the info window, requests weather for the marker's position,
        // and recentres about 0.01 degrees north of the marker at the current zoom, which leaves
        // the marker below the screen centre.
        mClusterManager.markerCollection.setOnMarkerClickListener { marker ->
            marker.showInfoWindow()
            updateGPSPositionWeather2(
                marker.position.latitude.toString(),
                marker.position.longitude.toString()
            )
            goToThatLocation(marker.position.latitude + 0.01f, marker.position.longitude)
            true
        }


        // A tap on an open info window opens the detail popup for the tagged item. Category words
        // here must match the branches of popLayoutwindow.
        mClusterManager.markerCollection.setOnInfoWindowClickListener { marker ->
            var isOpen: Boolean
            isOpen = marker.isInfoWindowShown
            if (isOpen) {
                // The marker title is a category name followed by the item's index.
                var info = "旅店"
                var distance = ""
                val getstringmarkernumber: String = marker.title.toString()
                val markernumberint: Int
                // A tag is found when removing it shortens the title. Tags are tried in the order
                // hotel, spot, food, activity, 熊電, and whatever remains must be digits or toInt
                // throws. For example, 景點7 gives category 觀光景點 with index 7.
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
                    // An untagged title becomes the popup category itself with index -1, so the
                    // popup opens with nothing filled in.
                    info = getstringmarkernumber
                    markernumberint = -1
                }
                if (markernumberint != -1) {
                    // Only tagged markers get a distance. 無 is passed through unchanged so the
                    // popup can leave the line out.
                    val distanceString = getDistanceString(marker.position.latitude, marker.position.longitude)
                    distance =
                        if (distanceString != "無") {
                            "距離" + distanceString
                        } else {
                            "無"
                        }
                }
                // 熊電 markers, mapped to 流動夜市, get no popup, but their info window is still closed.
                if (info != "流動夜市") {
                    popLayoutwindow(info, markernumberint, distance)
                }
                marker.hideInfoWindow()
            }
        }
        val clusterClickListener =
            MainClusterListener(this)
        // Cluster taps go to MainClusterListener, which is built around this activity.
        mClusterManager.setOnClusterClickListener(clusterClickListener)

        // The camera-idle listener lets the manager recluster after every pan or zoom. Marker
        // clicks must pass through the manager for the collection listeners above to fire.
        mMap.setOnCameraIdleListener(mClusterManager)
        mMap.setOnMarkerClickListener(mClusterManager)
    }

    /**
     * Lists, from Monday to Sunday, each day whose flag is the text 0, each followed by a space.
     * For example, w1 and w6 at 0 give 周一 周六 with a trailing space, and no matching flag gives an
     * empty string.
     */
    private fun trans2Number(i1: Int): String {
        var result: String = ""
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

    /**
     * With a network, selects the first picker item, starts the background update and moves to the
     * device position when permission is held. Without a network it only shows a toast.
     */
    private fun updateAndGoToMylocation() {
        val s: String
        if (isConnected) {
            token = true
            picker.setSelectedItem(0)
            updateProcedureCO()
            if (hasPermission()) {
                goToMyLocation()
            }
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

    /**
     * Needs a known position, with both coordinates non-zero. It picks one of five request
     * addresses and starts jsonWeather with it.
     */
    private fun updateMyPositionWeather() {
        var random: Int
        if (myLat != 0.0 && myLon != 0.0) {
            val randomNum: IntRange = 0..10
            random = randomNum.random()
            // Pick one of the five API keys.
            random = (random + getNowTimeHour().toInt()) % 5
            // For example, a draw of 7 at hour 14 gives (7 + 14) % 5 = 1, the second address. The
            // draws 0, 5 and 10 all give hour % 5, so at any hour that result comes up 3 times in
            // 11 and each other result twice.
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

    /**
     * Clears the counters and status flags first, so that updateUI only sees flags set during this
     * run. It then runs updateProcedureCOAction with this activity on the IO dispatcher, where
     * blocking network calls are allowed.
     */
    private fun updateProcedureCO() {
        resetCount()
        resetGetDataStatus()
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                updateProcedureCOAction(this@MainActivity)
            }
        }

    }

    /**
     * Same sequence for updateProcedureSPFCOAction, which onMapReadyUpdate picks when the cached
     * JSON belongs to the installed version or a newer one.
     */
    private fun updateProcedureSPFCO() {
        resetCount()
        resetGetDataStatus()
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                updateProcedureSPFCOAction(this@MainActivity)
            }
        }

    }

    /**
     * Finishes a network update. If all four categories loaded, it shows hotels, stamps the time
     * and version code, saves every cached string with spf(2) and refreshes the labels; otherwise
     * it shows a failure dialog. In both cases the flags are cleared and updateRun ends, which
     * re-enables the update button. It touches views, so it must run on the main thread.
     */
    internal fun updateUI() {
        if (jsonGetStatusHotel && jsonGetStatusSpot && jsonGetStatusFood && jsonGetStatusActivity) {
            resetGetDataStatus()
            countAll = HotelList.size
            countTxt.text = countAll.toString()
            customToast("圖標聚集處理中...")
            picker.setSelectedItem(0)
            globalCompanion.setMarkerNumber(0)
            addItemsFromList(0)

            p_LastUpdatedDate = getNow()
            // The version code stored here is what lets onMapReadyUpdate choose the cached path on
            // the next start.
            p_versioncode = getVersionCode().toString()
                // Saves the raw response strings held in the p_*AllJsonString fields, not the
                // parsed lists.
                spf(2)

            countAll = HotelList.size
            countTxt.text = countAll.toString()

            resetupdateTxt()
            updateTxt.text = (p_LastUpdatedDate + getString(R.string.sData))
        } else {
            //AlertDialogBuilder
            val mBuilder =
                AlertDialog.Builder(this, R.style.full_screen_dialog)
            mBuilder.setView(R.layout.awesome_dilaog)
            //show dialog
            val mRepeatAlertDialog = mBuilder.create()
            mRepeatAlertDialog.show()
            DialogStyler.setTitle(mRepeatAlertDialog, getString(R.string.str_message), ContextCompat.getColor(this, android.R.color.white))

            DialogStyler.setMessage(mRepeatAlertDialog, getString(R.string.str_can_not_get), ContextCompat.getColor(this, android.R.color.white))

            DialogStyler.setDivider(mRepeatAlertDialog)

            DialogStyler.setBackground(mRepeatAlertDialog, R.drawable.layout_rounded_green)

            DialogStyler.setPositiveButton(mRepeatAlertDialog,
                getString(R.string.str_close),
                R.drawable.layout_rounded_dark_white,
                ContextCompat.getColor(this, android.R.color.black)) { }


            resetGetDataStatus()
        }
        updateRun = false
    }

    /**
     * Finishes a load from the cache the same way, but it saves nothing and leaves the stored time
     * unchanged, so the label shows the time of the network update that produced the cache. It
     * does not touch updateRun.
     */
    fun updateUISPF() {
        if (jsonGetStatusHotel && jsonGetStatusSpot && jsonGetStatusFood && jsonGetStatusActivity) {
            resetGetDataStatus()
            customToast("圖標聚集處理中...")
            addItemsFromList(0)
            countAll = HotelList.size
            countTxt.text = countAll.toString()
            resetupdateTxt()
            updateTxt.text = p_LastUpdatedDate + getString(R.string.sData)
        } else {
            val builder =
                AlertDialog.Builder(this, R.style.full_screen_dialog)
            builder.setView(R.layout.awesome_dilaog)
            val show = builder.show()

            DialogStyler.setTitle(
                show,
                getString(R.string.str_message),
                ContextCompat.getColor(this, android.R.color.white)
            )
            DialogStyler.setMessage(
                show,
                getString(R.string.str_can_not_get),
                ContextCompat.getColor(this, android.R.color.white)
            )
            DialogStyler.setDivider(show)
            DialogStyler.setBackground(show, R.drawable.layout_rounded_green)

            DialogStyler.setPositiveButton(show,
                getString(R.string.str_close),
                R.drawable.layout_rounded_dark_white,
                ContextCompat.getColor(this, android.R.color.black), { } )

            resetGetDataStatus()
        }
    }


    /**
     * Reads a whole asset file as text. A missing or unreadable file prints the error and returns
     * null, and the asset loaders' !! then lands them in their catch blocks.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        val jsonString: String
        try {
            // use closes the reader whether or not the read succeeds.
            jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return null
        }
        return jsonString
    }


    @SuppressLint("ResourceAsColor")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)



        setContentView(R.layout.activity_main)
        initFind()
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.title = getString(R.string.app_name)
        supportActionBar?.subtitle = getString(R.string.subtitle)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setImageSetOnListensers()

        // Must run before any popup or weather reply, because it makes the first assignment to the
        // lateinit weatherMessage. runOnUiThread runs the block right away here, since onCreate is
        // already on the main thread.
        resetWeatherTxt()


        MobileAds.initialize(this, MainResultListener())
        
        adView = AdView(this)
        adViewContainer.addView(adView)
        // The listener stays registered and fires on every layout. Width 0 means the container has
        // not been laid out yet, and onBannerLayoutComplete lets only the first non-zero call load
        // the ad.
        adViewContainer.viewTreeObserver.addOnGlobalLayoutListener( ViewTreeObserver.OnGlobalLayoutListener {
                val width = adViewContainer.width
                if (width == 0) {
                    return@OnGlobalLayoutListener
                }
                onBannerLayoutComplete()

            }
        )


        // Loads the cache and the stored version before the map is ready, so that onMapReadyUpdate
        // has a version to compare.
        spf( 1 )

        isConnected = isInternetAvailable(this)
        if (isConnected) {
            // tokenAllProcess only starts an asynchronous request, so the map can become ready
            // before a fresh token is stored.
            tokenAllProcess()
            (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)

        }

        // Without location permission, checkPermission shows the explanation dialog. With
        // permission, the lock image is hidden.
        if (!hasPermission()) {
            if(checkPermission()){
                isConnected = isInternetAvailable(this)
            }

        } else {
            show_image_unlcok(false)

        }



        fab0.setOnClickListener {
            startActivity(Intent(this, MainSetting::class.java))
        }

        fab1.setOnClickListener {
            startActivityForResult(Intent(this, FavoritActivity::class.java), 55)
        }

        fab2.setOnClickListener{
            val builder =
                AlertDialog.Builder(this, R.style.full_screen_dialog)
            builder.setView(R.layout.awesome_dilaog)
            val show = builder.show()

            DialogStyler.setTitle(
                show,
                getString(R.string.tw_lable),
                ContextCompat.getColor(this, android.R.color.white)
            )
            DialogStyler.setMessage(
                show,
                getString(R.string.str_about_application),
                ContextCompat.getColor(this, android.R.color.white)
            )
            DialogStyler.setDivider(show)
            DialogStyler.setBackground(show, R.drawable.layout_rounded_green)
            DialogStyler.setPositiveButton(show, getString(R.string.str_close), R.drawable.layout_rounded_dark_white, ContextCompat.getColor(this, android.R.color.black), { })

        }

        picker.setOnClickListener { }
        // Picker selections go to MainPickerListener, and the click listeners set around it do
        // nothing.
        picker.setOnItemSelectedListener(MainPickerListener(this))

        picker.setOnItemClickedListener { }

    }

    /**
     * Stores the map, enables the my-location layer and hides the lock image when coarse location
     * is granted, and turns on every control. It then builds the clusterer and installs
     * MyLocationSource and MainMapListener. mMap and mClusterManager exist only from this point
     * on.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        val mUiSettings = mMap.uiSettings
        // Removes anything already drawn before the cluster manager takes over the markers.
        mMap.clear()
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            // Enabling the my-location layer requires a location permission, which is why the
            // check surrounds it.
            mMap.isMyLocationEnabled = true
            show_image_unlcok(false)

        }

        mUiSettings.setZoomControlsEnabled(true)
        mUiSettings.setScrollGesturesEnabled(true)
        mUiSettings.setZoomGesturesEnabled(true)
        mUiSettings.setRotateGesturesEnabled(true)
        mUiSettings.setMyLocationButtonEnabled(true)
        mUiSettings.setMapToolbarEnabled(true)
        mUiSettings.setCompassEnabled(true)

        setUpClusterer()

        isConnected = isInternetAvailable(this)

        val locationSource = MyLocationSource(this)
        mMap.setLocationSource(locationSource)
        mMap.setOnMapLoadedCallback(MainMapListener(this))


    }

    /**
     * Location (code 2) counts as granted when either requested permission was granted, because
     * the request asks for fine and coarse together. A denial shows a dialog whose main button
     * opens this app's settings page through OpenSettings. The phone code 3 follows the same
     * structure.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {

            // For example, results [DENIED, GRANTED] (fine refused, coarse allowed) still count as
            // granted.
            myPermissionsAccessCoarseFineLocation -> if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                show_image_unlcok(false)

                isConnected = isInternetAvailable(this@MainActivity)

            } else {

                val builder = AlertDialog.Builder(this@MainActivity,
                    R.style.full_screen_dialog)
                builder.setView(R.layout.awesome_dilaog)
                val show = builder.show()

                DialogStyler.setTitle(
                    show,
                    getString(R.string.str_location_setting),
                    ContextCompat.getColor(this, android.R.color.white)
                )
                DialogStyler.setMessage(
                    show,
                    getString(R.string.str_location_setting_message),
                    ContextCompat.getColor(this, android.R.color.white)
                )
                DialogStyler.setDivider(show)
                DialogStyler.setBackground(show, R.drawable.layout_rounded_green)

                DialogStyler.setNegativeButton(
                    show,
                    getString(R.string.str_cancel),
                    R.drawable.layout_rounded_dark_white,
                    ContextCompat.getColor(this, android.R.color.black),
                    { }
                )

                DialogStyler.setPositiveButton(show,
                    getString(R.string.str_location_setting),
                    R.drawable.layout_rounded_dark_white,
                    ContextCompat.getColor(this, android.R.color.black),
                    OpenSettings()
                )

            }

            myPermissionsCALLPHONE -> if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                isConnected = isInternetAvailable(this@MainActivity)

            } else {

                val builder = AlertDialog.Builder(this@MainActivity,
                    R.style.full_screen_dialog)
                builder.setView(R.layout.awesome_dilaog)
                val show = builder.show()

                DialogStyler.setTitle(
                    show,
                    getString(R.string.str_location_setting),
                    ContextCompat.getColor(this, android.R.color.white)
                )
                DialogStyler.setMessage(
                    show,
                    getString(R.string.str_location_setting_message),
                    ContextCompat.getColor(this, android.R.color.white)
                )
                DialogStyler.setDivider(show)
                DialogStyler.setBackground(show, R.drawable.layout_rounded_green)

                DialogStyler.setNegativeButton(
                    show,
                    getString(R.string.str_cancel),
                    R.drawable.layout_rounded_dark_white,
                    ContextCompat.getColor(this, android.R.color.black),
                    { }
                )

                DialogStyler.setPositiveButton(show,
                    getString(R.string.str_location_setting),
                    R.drawable.layout_rounded_dark_white,
                    ContextCompat.getColor(this, android.R.color.black),
                    OpenSettings()
                )

            }

        }
    }

    // Opens this app's system settings page so the user can grant the permission.
    private inner class OpenSettings : () -> Unit {

        override fun invoke() {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A package URI naming this app selects this app's own details page.
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    /**
     * Replaces g_data with the list from CustomStringProcessKt.getArrayList(1) and keeps its size
     * in numberWeeks[7]. The old list is emptied before the swap, so anything still holding it
     * sees it empty. Markers for category 4 must be rebuilt to match the new indices.
     */
    internal fun AppendProcedure() {
        g_data.clear()
        g_data = CustomStringProcessKt.getArrayList(1)
        numberWeeks[7] = g_data.size
    }

    /**
     * Uses the activeNetworkInfo API. isConnected ends false when there is no active network or
     * when that network is not connected.
     */
    private fun checkNetworkStatus() {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        isConnected = false
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.isConnected) {
                isConnected = true
            } else {
                isConnected = false
            }
        }
    }

    /**
     * True only when the active network reports Wi-Fi, cellular or Ethernet transport. No active
     * network, no capabilities or any other transport, such as Bluetooth alone, gives false. It
     * does not test whether a server can actually be reached.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.run {
            connectivityManager.activeNetwork?.run {
                connectivityManager.getNetworkCapabilities(this)?.run {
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

    /**
     * Returns whole days from thedayB4 to nowdate, truncated toward zero. For example, 23 hours
     * apart gives 0, 25 hours gives 1, and a thedayB4 later than nowdate gives 0 or a negative
     * count. Both strings must use the yyyy-MM-dd HH:mm:ss pattern written by getNowDateTime, or
     * parse throws ParseException.
     */
    private fun diffTwoDatetime2(thedayB4: String, nowdate: String): Int {
        //偵測thedayB4在nowdate之前幾天.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN)
        val d2 = sdf.parse(nowdate)
        val d1 = sdf.parse(thedayB4)

        //Get msec from each, and subtract.
        val diff = d2.time - d1.time
        // A day is 86,400,000 ms, and Long division drops the remainder.
        val diffDays = diff / (24 * 60 * 60 * 1000)
        return diffDays.toInt()
    }

    /**
     * Writes exactly the pattern that diffTwoDatetime2 parses. The token's fetch time is stored in
     * this form.
     */
    private fun getNowDateTime():String{
        val cal:Calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN)
        val strdt = sdf.format(cal.time)
        return strdt
    }

    /**
     * Returns the first day, counting from Monday, whose flag is the text 0. When w1 to w6 all
     * hold other values, it returns Sunday's character whatever w7 holds.
     */
    private fun getOpenStr(i:Int):String{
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

    /**
     * Straight-line distance from the last device position, or 無 when either coordinate is 0.0.
     * Below 1000 m it gives whole metres with 公尺; otherwise it gives whole kilometres, truncated,
     * with 公里. For example, 999.7 m gives 999公尺 and 2750 m gives 2公里.
     */
    private fun getDistanceString(LatS:Double,LonS:Double):String{
        if (myLat != 0.0 && myLon != 0.0) {
            val locationMine = Location("my")
            locationMine.latitude = myLat
            locationMine.longitude = myLon
            val locationMap = Location("locationA")
            locationMap.latitude = LatS
            locationMap.longitude = LonS

            if (locationMine.distanceTo(locationMap).toInt() < 1000) {
                return (locationMine.distanceTo(locationMap).toInt()).toString() + "公尺"
            } else {
                return (locationMine.distanceTo(locationMap).toDouble() / 1000).toInt().toString() + "公里"
            }

        }
        return "無"
    }

    /**
     * Open bounding box, latitude 21.0 to 25.7 and longitude 117.0 to 122.7, with both ends
     * excluded. For example, (24.0, 121.0) passes, and a point at exactly latitude 21.0 fails.
     */
    private fun inTaiwan(ltatt:Double,lonn:Double):Boolean{
        if (ltatt>21.0 && ltatt<25.7 && lonn>117.0 && lonn<122.7){
            return true
        }
        return false
    }

    //init 設定函數內容
    private fun initFind(){
        // Must run right after setContentView and before any listener or lateinit view is used,
        // because these assignments are the only place the views are looked up.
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

    /**
     * Fills ActivityList from the bundled asset activity.json instead of the network. A missing
     * asset or bad JSON clears the list and marks activities as not loaded.
     */
    private fun jsonActivityFileProcess() {
        try{
            try { // json to  ArraryListdata
                //  讀取asset目錄底下的檔案
                val jsonstring = getJsonDataFromAsset(applicationContext, "activity.json")
                val g_Gson = Gson()
                val g_activities = g_Gson.fromJson(
                    jsonstring!!,
                    Array<all_data_class.tdxActivity>::class.java
                )

                ActivityList.clear()
                for (jj in g_activities.indices) {
                    // A missing Position or Picture object becomes null arguments through ?., so
                    // such items keep their other fields. addItemsFromList then rejects them on
                    // the !! of their null coordinates.
                    val g_t = activitydata(
                        g_activities[jj].ActivityID,
                        g_activities[jj].ActivityName,
                        g_activities[jj].Position?.PositionLat,
                        g_activities[jj].Position?.PositionLon,
                        g_activities[jj].Class1,
                        g_activities[jj].Description,
                        g_activities[jj].Location,
                        g_activities[jj].Address,
                        g_activities[jj].Phone,
                        g_activities[jj].Class2,
                        g_activities[jj].UpdateTime,
                        g_activities[jj].Picture?.PictureUrl1,
                        g_activities[jj].Picture?.PictureUrl2,
                        g_activities[jj].Picture?.PictureUrl3,
                        g_activities[jj].Picture?.PictureDescription1,
                        g_activities[jj].Picture?.PictureDescription2,
                        g_activities[jj].Picture?.PictureDescription3,
                        g_activities[jj].WebsiteUrl,
                        g_activities[jj].Organizer,
                        g_activities[jj].StartTime,
                        g_activities[jj].EndTime
                    )
                    ActivityList.add(g_t)
                }

                if (ActivityList.size > 0){
                    jsonGetStatusActivity = true
                    activitybodystring = jsonstring
                }else{
                    jsonGetStatusActivity = false
                    activitybodystring = ""
                }

            } catch (e: Exception) {
                ActivityList.clear()
                jsonGetStatusActivity = false
                activitybodystring = ""
            }

        }catch (e: Exception) {
        }
    }

    /**
     * Blocking GET of all activities with the given Authorization value, so it must run off the
     * main thread. The raw body replaces p_ActivityAllJsonString before parsing, and with no try
     * here a parse error propagates to the caller after that replacement. A null body leaves the
     * list, the flag and the cached string untouched.
     */
    internal fun jsonActivityProcessTDXCO(authorization: String) {
        val client = OkHttpClient.Builder().build()
        val request = Request.Builder()
            .addHeader("accept", "*/*")
            .addHeader("Authorization", authorization)
            .url(strURLActivity)
            .get()
            .build()
        val response = client.newCall(request).execute()

        response.body?.string()?.let { responseString ->
            p_ActivityAllJsonString = responseString
            val g_activities = Gson().fromJson(
                responseString,
                Array<all_data_class.tdxActivity>::class.java
            )

            ActivityList.clear()
            for (jj in g_activities.indices) {
                val g_t = activitydata(
                    g_activities[jj].ActivityID,
                    g_activities[jj].ActivityName,
                    g_activities[jj].Position?.PositionLat,
                    g_activities[jj].Position?.PositionLon,
                    g_activities[jj].Class1,
                    g_activities[jj].Description,
                    g_activities[jj].Location,
                    g_activities[jj].Address,
                    g_activities[jj].Phone,
                    g_activities[jj].Class2,
                    g_activities[jj].UpdateTime,
                    g_activities[jj].Picture?.PictureUrl1,
                    g_activities[jj].Picture?.PictureUrl2,
                    g_activities[jj].Picture?.PictureUrl3,
                    g_activities[jj].Picture?.PictureDescription1,
                    g_activities[jj].Picture?.PictureDescription2,
                    g_activities[jj].Picture?.PictureDescription3,
                    g_activities[jj].WebsiteUrl,
                    g_activities[jj].Organizer,
                    g_activities[jj].StartTime,
                    g_activities[jj].EndTime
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

    /**
     * Fills FoodList from the bundled asset food.json, with the same empty and failure handling as
     * the activity asset loader.
     */
    private fun jsonFoodFileProcess() {
        try{
            try { // json to  ArraryListdata
                //  讀取asset目錄底下的檔案
                val jsonstring = getJsonDataFromAsset(applicationContext, "food.json")
                val g_Gson = Gson()
                val g_foods = g_Gson.fromJson(
                    jsonstring!!,
                    Array<all_data_class.tdxFood>::class.java
                )

                FoodList.clear()
                for (j in g_foods.indices) {
                    val g_t = fooddata(
                        g_foods[j].RestaurantID,
                        g_foods[j].RestaurantName,
                        g_foods[j].Position?.PositionLat,
                        g_foods[j].Position?.PositionLon,
                        g_foods[j].Class,
                        g_foods[j].Description,
                        g_foods[j].Address,
                        g_foods[j].Phone,
                        g_foods[j].Grade,
                        g_foods[j].UpdateTime,
                        g_foods[j].Picture?.PictureUrl1,
                        g_foods[j].Picture?.PictureDescription1,
                        g_foods[j].OpenTime,
                        g_foods[j].WebsiteUrl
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

            } catch (e: Exception) {
                FoodList.clear()
                jsonGetStatusFood = false
                foodbodystring = ""
            }

        }catch (e: Exception) {
        }



    }

    /**
     * Any exception while parsing or copying clears ActivityList and leaves the flag false, so
     * updateUISPF then reports failure instead of drawing.
     */
    internal fun jsonActivitySPFProcess() {   // 由已儲存的活動JSON字串轉換為ActivityList
        try {
            try {
                // JSON 轉 ActivityList
                val g_Gson = Gson()
                val g_activities = g_Gson.fromJson(
                    p_ActivityAllJsonString,
                    Array<all_data_class.tdxActivity>::class.java
                )

                ActivityList.clear()
                for (jj in g_activities.indices) {
                    val g_t = activitydata(
                        g_activities[jj].ActivityID,
                        g_activities[jj].ActivityName,
                        g_activities[jj].Position?.PositionLat,
                        g_activities[jj].Position?.PositionLon,
                        g_activities[jj].Class1,
                        g_activities[jj].Description,
                        g_activities[jj].Location,
                        g_activities[jj].Address,
                        g_activities[jj].Phone,
                        g_activities[jj].Class2,
                        g_activities[jj].UpdateTime,
                        g_activities[jj].Picture?.PictureUrl1,
                        g_activities[jj].Picture?.PictureUrl2,
                        g_activities[jj].Picture?.PictureUrl3,
                        g_activities[jj].Picture?.PictureDescription1,
                        g_activities[jj].Picture?.PictureDescription2,
                        g_activities[jj].Picture?.PictureDescription3,
                        g_activities[jj].WebsiteUrl,
                        g_activities[jj].Organizer,
                        g_activities[jj].StartTime,
                        g_activities[jj].EndTime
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

            } catch (e: Exception) {
                ActivityList.clear()
                jsonGetStatusActivity = false
                activitybodystring = ""
            }


        } catch (e: Exception) {
        }
    }

    /**
     * Returns the network provider's last known fix when coarse location is not denied and that
     * provider is on, else null. Each call also registers a new listener for network updates every
     * 3 minutes or 1000 m, which writes later fixes into myLat and myLon. Registering without a
     * Looper argument uses the calling thread's looper, which the main thread has.
     */
    private fun getLocation(locationManager:LocationManager): Location? {
        var myLoction: Location? = null


            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    myLoction = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }
            }

            //有多個provider回傳改變, 但只取用NETWORK
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60*3 * 1000, // 3 分鐘偵測一次
                1000.toFloat(), object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        myLat = location.latitude
                        myLon = location.longitude
                    }
                    // Turning the provider off zeroes the position only when no last fix was found
                    // at registration. Otherwise the old coordinates stay.
                    override fun onProviderDisabled(provider: String) {
                        if (myLoction == null) {
                            myLat = 0.0
                            myLon = 0.0
                        }
                    }
                    // Turning the provider back on restores the fix found at registration, not a
                    // new one.
                    override fun onProviderEnabled(provider: String) {
                        // success GPS or NETWORK
                        if (myLoction != null) {
                            myLat = myLoction.latitude
                            myLon = myLoction.longitude
                        }
                    }
                    override fun onStatusChanged(
                        provider: String,
                        status: Int,
                        extras: Bundle
                    ) {
                    }
                })

        return myLoction
    }


    // 確認是否已取得定位權限
    private fun hasPermission(): Boolean {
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





    //**************************************************************************** FOOD ************************************************************************************

    fun jsonFoodSPFProcess()
    {
         // Parses the cached p_FoodAllJsonString into FoodList. Any failure clears the list and
         // leaves the food flag false.
         try {
             val jsondatastring = p_FoodAllJsonString
             val foodlt = Gson().fromJson(jsondatastring, Array<tdxFood>::class.java)
             FoodList.clear()
             for (i in foodlt.indices) {
                 val food = fooddata(
                     foodlt[i].RestaurantID, foodlt[i].RestaurantName, foodlt[i].Position?.PositionLat, foodlt[i].Position?.PositionLon
                     , foodlt[i].Class, foodlt[i].Description, foodlt[i].Address, foodlt[i].Phone, foodlt[i].Grade, foodlt[i].UpdateTime
                     , foodlt[i].Picture?.PictureUrl1, foodlt[i].Picture?.PictureDescription1, foodlt[i].OpenTime, foodlt[i].WebsiteUrl
                 )
                 FoodList.add(food)
             }
             if (FoodList.size > 0) {
                 jsonGetStatusFood = true
                 foodbodystring = jsondatastring.toString()
             } else {
                 jsonGetStatusFood = false
                 foodbodystring = ""
             }
         } catch (e: Exception) {
             FoodList.clear()
             jsonGetStatusFood = false
             foodbodystring = ""
         } finally {
         }
     }


    /**
     * Blocking GET of all restaurants, so it must run off the main thread. The raw body replaces
     * p_FoodAllJsonString before parsing, and a parse error propagates to the caller. A null body
     * changes nothing.
     */
    fun jsonFoodProcessTDXCO(strTDXTonken:String) {

        val requestClient = OkHttpClient.Builder().build()
        val request = Request.Builder()
                .addHeader("accept", "*/*")
                .addHeader("Authorization", strTDXTonken)
                .url(strURLFood).get().build()

        val response = requestClient.newCall(request).execute()

        if (response.body != null) {
            val jsondatastring = (response.body as ResponseBody).string()
            if(jsondatastring!= null) {
                p_FoodAllJsonString = jsondatastring
                val foodlt = Gson().fromJson(jsondatastring, Array<tdxFood>::class.java)
                FoodList.clear()
                for(i in foodlt.indices)
                {
                    // Restaurants carry only their first picture and its description.
                    val food = fooddata(
                        foodlt[i].RestaurantID, foodlt[i].RestaurantName, foodlt[i].Position?.PositionLat, foodlt[i].Position?.PositionLon
                        , foodlt[i].Class, foodlt[i].Description, foodlt[i].Address, foodlt[i].Phone, foodlt[i].Grade, foodlt[i].UpdateTime
                        , foodlt[i].Picture?.PictureUrl1, foodlt[i].Picture?.PictureDescription1, foodlt[i].OpenTime, foodlt[i].WebsiteUrl
                    )
                    FoodList.add(food)
                }
                if (FoodList.size > 0) {
                    jsonGetStatusFood = true
                    foodbodystring = jsondatastring.toString()
                } else {
                    jsonGetStatusFood = false
                    foodbodystring = ""
                }
                if (jsondatastring.contains("Not Found", true))
                {
                }
            }
        }

    }



    //**************************************************************************** SPOT Setting ************************************************************************************

    fun jsonSpotSPFProcess()
    {
        // Parses the cached p_SpotAllJsonString into SpotList. Any failure clears the list and
        // leaves the spot flag false.
        try {
            val jsondatastring = p_SpotAllJsonString
            val spotlt = Gson().fromJson(jsondatastring, Array<tdxSpot>::class.java)
            SpotList.clear()
            for (i in spotlt.indices) {
                val spot = spotdata(
                    spotlt[i].ScenicSpotID, spotlt[i].ScenicSpotName, spotlt[i].Position?.PositionLat, spotlt[i].Position?.PositionLon,
                    spotlt[i].Class1
                    , spotlt[i].Description, spotlt[i].DescriptionDetail, spotlt[i].Address, spotlt[i].Phone, spotlt[i].Level,
                    spotlt[i].UpdateTime
                    , spotlt[i].Picture?.PictureUrl1, spotlt[i].Picture?.PictureDescription1, spotlt[i].TravelInfo, spotlt[i].TicketInfo, spotlt[i].Remarks,
                    spotlt[i].OpenTime
                )
                SpotList.add(spot)
            }
            if (SpotList.size > 0) {
                jsonGetStatusSpot = true
                spotbodystring = jsondatastring.toString()
            } else {
                jsonGetStatusSpot = false
                spotbodystring = ""
            }
        } catch (e: Exception) {
            SpotList.clear()
            jsonGetStatusSpot = false
            spotbodystring = ""
        } finally {
        }
    }

    /**
     * Blocking GET of all scenic spots with the same rules as the food loader: the raw body is
     * cached first, and parse errors go to the caller.
     */
    fun jsonSpotProcessTDXCO(strTDXTonken:String) {

        val requestClient = OkHttpClient.Builder().build()
        val request = Request.Builder()
                .addHeader("accept", "*/*")
                .addHeader("Authorization", strTDXTonken)
                .url(strURLSpot).get().build()

        val response = requestClient.newCall(request).execute()

        if (response.body != null) {
            val jsondatastring = (response.body as ResponseBody).string()
            if(jsondatastring!= null) {
                p_SpotAllJsonString = jsondatastring
                val spotlt = Gson().fromJson(jsondatastring, Array<tdxSpot>::class.java)
                SpotList.clear()
                for(i in spotlt.indices)
                {
                    // Spots carry only their first picture and its description, plus travel,
                    // ticket and remark texts.
                    val spot = spotdata(
                        spotlt[i].ScenicSpotID, spotlt[i].ScenicSpotName, spotlt[i].Position?.PositionLat, spotlt[i].Position?.PositionLon,
                        spotlt[i].Class1
                        , spotlt[i].Description, spotlt[i].DescriptionDetail, spotlt[i].Address, spotlt[i].Phone, spotlt[i].Level,
                        spotlt[i].UpdateTime
                        , spotlt[i].Picture?.PictureUrl1, spotlt[i].Picture?.PictureDescription1, spotlt[i].TravelInfo, spotlt[i].TicketInfo, spotlt[i].Remarks,
                        spotlt[i].OpenTime
                    )
                    SpotList.add(spot)
                }
                if (SpotList.size > 0) {
                    jsonGetStatusSpot = true
                    spotbodystring = jsondatastring.toString()
                } else {
                    jsonGetStatusSpot = false
                    spotbodystring = ""
                }
                if (jsondatastring.contains("Not Found", true))
                {
                }
            }
        }
    }

    private  fun jsonSpotFileProcess()
    {
        // Fills SpotList from the bundled asset spot.json. A missing asset or bad JSON clears the
        // list and marks spots as not loaded.
        try {
            val jsondatastring = getJsonDataFromAsset(applicationContext, "spot.json")
            val spotlt = Gson().fromJson(jsondatastring!!, Array<tdxSpot>::class.java)
            SpotList.clear()
            for (i in spotlt.indices) {
                val spot = spotdata(
                    spotlt[i].ScenicSpotID, spotlt[i].ScenicSpotName, spotlt[i].Position?.PositionLat, spotlt[i].Position?.PositionLon,
                    spotlt[i].Class1
                    , spotlt[i].Description, spotlt[i].DescriptionDetail, spotlt[i].Address, spotlt[i].Phone, spotlt[i].Level,
                    spotlt[i].UpdateTime
                    , spotlt[i].Picture?.PictureUrl1, spotlt[i].Picture?.PictureDescription1, spotlt[i].TravelInfo, spotlt[i].TicketInfo, spotlt[i].Remarks,
                    spotlt[i].OpenTime
                )
                SpotList.add(spot)
            }
            if (SpotList.size > 0) {
                jsonGetStatusSpot = true
                spotbodystring = jsondatastring.toString()
            } else {
                jsonGetStatusSpot = false
                spotbodystring = ""
            }
        } catch (e: Exception) {
            SpotList.clear()
            jsonGetStatusSpot = false
            spotbodystring = ""
        } finally {
        }
    }

    //**************************************************************************** Hotel Setting ************************************************************************************

    fun jsonHotelSPFProcess() {

        // Parses the cached p_HotelAllJsonString into HotelList. Any failure clears the list and
        // leaves the hotel flag false.
        try {
            val jsondatastring = p_HotelAllJsonString
            val hotellt = Gson().fromJson(jsondatastring, Array<tdxHotel>::class.java)
            HotelList.clear()
                for (i in hotellt.indices) {
                    // Hotels keep all three pictures and their descriptions, plus parking, fax and
                    // website, which popLayoutwindow shows.
                    val hotel = hoteldata(
                        hotellt[i].HotelID, hotellt[i].HotelName, hotellt[i].Position?.PositionLat, hotellt[i].Position?.PositionLon
                        , hotellt[i].Class, hotellt[i].Description, hotellt[i].Address, hotellt[i].Phone, hotellt[i].Grade, hotellt[i].UpdateTime
                        , hotellt[i].Picture?.PictureUrl1, hotellt[i].Picture?.PictureUrl2, hotellt[i].Picture?.PictureUrl3, hotellt[i].Picture?.PictureDescription1
                        , hotellt[i].Picture?.PictureDescription2, hotellt[i].Picture?.PictureDescription3, hotellt[i].ParkingInfo, hotellt[i].Fax, hotellt[i].WebsiteUrl
                    )
                    HotelList.add(hotel)
                }
            if (HotelList.size > 0) {
                jsonGetStatusHotel = true
                hotelbodystring = jsondatastring.toString()
            } else {
                jsonGetStatusHotel = false
                hotelbodystring = ""
            }
        } catch (e: Exception) {
            HotelList.clear()
            jsonGetStatusHotel = false
            hotelbodystring = ""
        } finally {
        }
    }



    private  fun jsonHotelFileProcess() {
        // Fills HotelList from the bundled asset hotel.json. A missing asset or bad JSON clears
        // the list and marks hotels as not loaded.
        try {
            val jsondatastring = getJsonDataFromAsset(applicationContext, "hotel.json")
            val hotellt = Gson().fromJson(jsondatastring!!, Array<tdxHotel>::class.java)
            HotelList.clear()
            for (i in hotellt.indices) {
                val hotel = hoteldata(
                    hotellt[i].HotelID, hotellt[i].HotelName, hotellt[i].Position?.PositionLat, hotellt[i].Position?.PositionLon
                    , hotellt[i].Class, hotellt[i].Description, hotellt[i].Address, hotellt[i].Phone, hotellt[i].Grade, hotellt[i].UpdateTime
                    , hotellt[i].Picture?.PictureUrl1, hotellt[i].Picture?.PictureUrl2, hotellt[i].Picture?.PictureUrl3, hotellt[i].Picture?.PictureDescription1
                    , hotellt[i].Picture?.PictureDescription2, hotellt[i].Picture?.PictureDescription3, hotellt[i].ParkingInfo, hotellt[i].Fax, hotellt[i].WebsiteUrl
                )
                HotelList.add(hotel)
            }
            if (HotelList.size > 0) {
                jsonGetStatusHotel = true
                hotelbodystring = jsondatastring.toString()
            } else {
                jsonGetStatusHotel = false
                hotelbodystring = ""
            }
        } catch (e: Exception) {
            HotelList.clear()
            jsonGetStatusHotel = false
            hotelbodystring = ""
        } finally {
        }
    }

    /**
     * Blocking GET of all hotels with the same rules as the other TDX loaders: it runs off the
     * main thread, the raw body is cached first, parse errors go to the caller, and a null body
     * changes nothing.
     */
    fun jsonHotelProcessTDXCO(strTDXTonken:String) {

        val requestClient = OkHttpClient.Builder().build()
        val request = Request.Builder()
                .addHeader("accept", "*/*")
                .addHeader("Authorization", strTDXTonken)
                .url(strURLHotel).get().build()

        val response = requestClient.newCall(request).execute()

        if (response.body != null) {
            val jsondatastring = (response.body as ResponseBody).string()

            if(jsondatastring!= null) {
                p_HotelAllJsonString = jsondatastring

                val hotellt = Gson().fromJson(jsondatastring, Array<tdxHotel>::class.java)
                HotelList.clear()
                for(i in hotellt.indices)
                {
                    val hotel = hoteldata(
                        hotellt[i].HotelID, hotellt[i].HotelName, hotellt[i].Position?.PositionLat, hotellt[i].Position?.PositionLon
                        , hotellt[i].Class, hotellt[i].Description, hotellt[i].Address, hotellt[i].Phone, hotellt[i].Grade, hotellt[i].UpdateTime
                        , hotellt[i].Picture?.PictureUrl1, hotellt[i].Picture?.PictureUrl2, hotellt[i].Picture?.PictureUrl3, hotellt[i].Picture?.PictureDescription1
                        , hotellt[i].Picture?.PictureDescription2, hotellt[i].Picture?.PictureDescription3, hotellt[i].ParkingInfo, hotellt[i].Fax, hotellt[i].WebsiteUrl
                    )
                    HotelList.add(hotel)
                }
                if (HotelList.size > 0) {
                    jsonGetStatusHotel = true
                    hotelbodystring = jsondatastring.toString()
                } else {
                    jsonGetStatusHotel = false
                    hotelbodystring = ""
                }
                if (jsondatastring.contains("Not Found", true))
                {
                }
            }
        }
    }

    /**
     * Posts a client-credentials form to the token endpoint without blocking. On a reply, the
     * parsed access token and the current time from getNowDateTime go into Global's companion and
     * into encrypted storage through spfToken2(2). This happens on an OkHttp thread, so readers of
     * the token see the old value until then.
     */
    private fun jsonGetTDXToeknProcess() {
        val client = OkHttpClient()
        val body: RequestBody = FormBody.Builder().add("grant_type", "client_credentials")
            .add("client_id", "YOUR_CLIENT_ID")
            .add("client_secret", "YOUR_CLIENT_SECRET")
            .build()
        val request = Request.Builder().url(strTDXTokenUrl).method("POST", body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failed token request is ignored.
            }
            override fun onResponse(call: Call, response: Response) {
                val jsondatastring = response.body!!.string()
                val tokenK = Gson().fromJson(jsondatastring, tokenK::class.java)
                // Only a parsed object updates the token. The key is saved together with its fetch
                // time so that tokenAllProcess can age it on the next start.
                if (tokenK != null) {
                    globalCompanion.setTokenKey(tokenK.accessToken)
                    globalCompanion.setTokenKeyGetDateime(getNowDateTime())
                    spfToken2(2)
                }
            }
        })
    }

    // 連網 weather 取得 json 資料
    private fun jsonWeather() {
        // The flag goes false before each request and becomes true only after a full parse.
        jsonGetStatusWeather = false
        val client = OkHttpClient()
        val request = Request.Builder().url(weather_url).build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                jsonGetStatusWeather = false
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body!!.string()
                    val gson = Gson()
                    val base = gson.fromJson(body, Json4KotlinBase::class.java)
                    // Takes the first entry of the weather array. An empty array throws, which the
                    // catch below turns into a false flag.
                    weatherDescription = base.weather.get(0).description
                    // 溫度由 Kelvin 轉為攝氏
                    weatherTemp = "${String.format("%.1f", (base.main.temp.toDouble() - 273.15))}°C"
                    // For example, 300.15 K gives 27.0°C. String.format uses the default locale,
                    // so the decimal separator may be a comma.
                    weatherHumidity = "${base.main.humidity}%"
                    // The result has a leading space, as in " <description> 27.0°C 濕度80%", and it
                    // is what popLayoutwindow appends under the item name.
                    weatherMessage = " "+weatherDescription + " " + weatherTemp + " 濕度" + weatherHumidity
                    runOnUiThread {
                    }
                    jsonGetStatusWeather = true
                } catch (e: Exception) {
                    jsonGetStatusWeather = false
                }
            }
        })
    }

    // banner 版面配置完成後只載入一次廣告
    private fun onBannerLayoutComplete() {
        if (!initialLayoutComplete) {
            initialLayoutComplete = true
            loadBanner()
        }
    }

    // 我的位置按鍵
    fun onMyLocationClick(view: View) {
        // Public with a single View parameter, the signature that android:onClick layout
        // attributes require.
        multipleActions.collapse()
        // Without permission it only shows the explanation dialog, and the move happens on a later
        // tap.
        if (!hasPermission()) {
            checkPermission()
        } else {
            goToMyLocation()
            show_image_unlcok(false)
        }
    }

    // 依 picker 選項回到台灣全圖
    fun onTaiwanClick(view: View) {
        // Every picker index from 0 to 4 animates to the island view. Any other index only shows
        // the toast and collapses the menu.
        customToast("圖標聚集處理中...")
        when (picker.selectedItem) {
            0 -> goToTaiwan(0)
            1 -> goToTaiwan(1)
            2 -> goToTaiwan(2)
            3 -> goToTaiwan(3)
            4 -> goToTaiwan(4)
        }
        multipleActions.collapse()
    }

    // 更新資料按鍵
    fun onUpdateClick(view: View) {
        // Ignored while updateRun is set. Otherwise, with a network it sets updateRun, shows
        // placeholder labels and starts updateProcedureCO, and updateUI clears updateRun when the
        // run ends.
        isConnected = isInternetAvailable(this)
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
        multipleActions.collapse()
    }

    // 地圖載入後依記錄的 version 決定更新流程
    fun onMapReadyUpdate() {
        // The cache is used when a version code is stored and it is not lower than the installed
        // one. For example, stored 12 with 12 installed uses the cache, while stored 11 with 12
        // installed, or nothing stored, takes the updateProcedureCO path. A first install or an
        // upgrade therefore goes to the network.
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
    fun onClusterClick(cluster: Cluster<MyItem>): Boolean {
        // Zoom is rounded to one decimal with Locale.US, so toFloat always sees a dot. For
        // example, 12.34 becomes 12.3, which is below 17.5, so the camera jumps to 17.5. 17.46
        // rounds to 17.5 and therefore already jumps to 22.0.
        val zoom = String.format(Locale.US, "%.1f", mMap.cameraPosition.zoom).toFloat()
        if (zoom < zoominMyPositionValue) {
            goToThatLocationZoomIn(zoominMyPositionValue, cluster.position.latitude, cluster.position.longitude)
        } else {
            goToThatLocationZoomIn(zoominMyPositionValue + 4.5f, cluster.position.latitude, cluster.position.longitude)
        }
        // true consumes the tap, so the cluster manager's default handling does not run.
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
            // Sums only the four TDX lists and leaves g_data out.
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

        // A null URL becomes the text null, which URL rejects with MalformedURLException, caught
        // below.
        val url1Text = "${HotelList[i1].pictureUrl1}"
        try {
            url1 = URL(url1Text)
            // openStream blocks, so this method must run off the main thread. The view changes are
            // posted through the handler to its looper's thread.
            bmp1 = BitmapFactory.decodeStream(url1.openStream())
            handler.post {
                imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP)
                imgThumb.setImageBitmap(bmp1)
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

        // Same as the first-picture helper, but for pictureUrl2 and its description.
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

        // Same as the first-picture helper, but for pictureUrl3 and its description.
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

        // Same download-and-post steps for a spot's first picture. It blocks, so it must run off
        // the main thread.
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

        // Same download-and-post steps for a restaurant's first picture.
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

        // Same download-and-post steps for an activity's first picture.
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
    /**
     * Supplies the whole info-window view for markers in the cluster manager's collection, reusing
     * one inflated view for every marker. The title line shows the category word, and the snippet
     * shows the item's text plus its distance. The 熊電 category hides the detail button.
     */
    inner class CustomInfoWindowGoogleMap : GoogleMap.InfoWindowAdapter {
        @SuppressLint("SetTextI18n")
        override fun getInfoWindow(marker: Marker): View? {
            val infoTitle = mInfoView.findViewById<TextView>(R.id.tv_title)
            val infoSnippet = mInfoView.findViewById<TextView>(R.id.tv_subtitle)
            val detailbutton =  mInfoView.findViewById<Button>(R.id.detailbutton)
            detailbutton.visibility = View.VISIBLE
            val title = marker.title
            var id1 : Int = -1
            var sp_lon : String = ""
            var sp_lat : String = ""
            // Untagged markers keep their own title
            var sp_name_origin = title ?: ""
            var sp_name1 = ""

            if (title != null)
            {
                // Tags are tested in this order and the first match wins. A branch runs when replace
                // returns something other than the title, and that result is then parsed as the
                // list index. A non-numeric remainder throws NumberFormatException, and the index
                // must be within the matching list.
                if( title.replace("旅店", "") != title)
                {
                    id1 = Integer.parseInt( title.replace("旅店", ""))
                    // For example, the title 旅店3 reads HotelList[3]'s stored coordinates, not the
                    // marker's own position.
                    sp_lat = HotelList[id1].positionLat.toString()
                    sp_lon = HotelList[id1].positionLon.toString()
                    sp_name_origin = "旅店"
                }
                else if( title.replace("景點", "") != title)
                {
                    id1 = Integer.parseInt( title.replace("景點", ""))
                    sp_lat = SpotList[id1].positionLat.toString()
                    sp_lon = SpotList[id1].positionLon.toString()
                    sp_name_origin = "觀光景點"
                }
                else if( title.replace("餐飲", "") != title)
                {
                    id1 = Integer.parseInt( title.replace("餐飲", ""))
                    sp_lat = FoodList[id1].positionLat.toString()
                    sp_lon = FoodList[id1].positionLon.toString()
                    sp_name_origin = "餐飲服務"
                }

                else if( title.replace("活動", "") != title)
                {
                    id1 = Integer.parseInt( title.replace("活動", ""))
                    sp_lat = ActivityList[id1].positionLat.toString()
                    sp_lon = ActivityList[id1].positionLon.toString()
                    sp_name_origin = "活動"
                }

                else if( title.replace("熊電", "") != title)
                {
                    id1 = Integer.parseInt( title.replace("熊電", ""))
                    sp_lat = g_data[id1].lan.toString()
                    sp_lon = g_data[id1].lon.toString()
                    detailbutton.visibility = View.INVISIBLE
                    sp_name_origin = "流動夜市"
                }
            }
            sp_name1 = sp_name_origin
            infoTitle.text = sp_name1
            // Distance is computed only for tagged markers, from the item's stored coordinates.
            var sp_distance  : String? = null
            if (id1 != -1)
            {

                sp_distance = getDistanceString(sp_lat.toDouble(), sp_lon.toDouble())
            }
            var toadd  = marker.snippet
            // The distance line is appended only for a tagged marker while a device position is
            // known.
            if(id1 != -1 && sp_distance!="無")
            {
                toadd  += "\n" + "距離"  + sp_distance
            }
            infoSnippet.text = toadd

            return mInfoView
        }

        override fun getInfoContents(marker: Marker): View?
        {
            return null
        }

        /**
         * Inflated once when the adapter is created and returned for every marker. This works
         * because the map draws the returned view into an image each time it opens an info window.
         */
        private val mInfoView: View = layoutInflater.inflate(R.layout.custominfowindow, null)

    }
    /**
     * Same five-way address choice as updateMyPositionWeather, for coordinates given as text, with
     * a status line shown in periodTxt first.
     */
    private fun updateGPSPositionWeather(lat : String , lon : String )
    {
        periodTxt.text = "天氣查詢中..."
        periodTxt.visibility = View.VISIBLE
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

    /**
     * Variant without the status line, used by the marker click handler.
     */
    private fun updateGPSPositionWeather2(lat : String , lon : String )
    {
        val mark = (0..10).random()
        // getNowTimeHour gives 00 to 23, so parseInt always succeeds here, and the sum is at most
        // 33 before % 5.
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


    /**
     * Two-digit hour of day, 00 to 23, in the device's time zone.
     */
    fun getNowTimeHour(): String
    {
        val now = Calendar.getInstance()
        val dateTimeString= SimpleDateFormat("HH", Locale.TAIWAN).format(now.time)
        return dateTimeString
    }

    /**
     * Display stamp stored as p_LastUpdatedDate. It uses slashes, a different pattern from
     * getNowDateTime, so diffTwoDatetime2 cannot parse it.
     */
    fun getNow(): String
    {
        val now = Calendar.getInstance()
        val dateTimeString= SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.TAIWAN).format(now.time)
        return dateTimeString
    }

    /**
     * Installed versionCode from the package manager, or 0 if the package lookup fails. updateUI
     * stores it and onMapReadyUpdate compares against it.
     */
    fun getVersionCode(): Int {
        var versionCode = 0
        try {
            versionCode = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }

    public override fun onDestroy()
    {
        // adView is always assigned in onCreate, so these lifecycle overrides can call it without
        // a check.
        adView.destroy()
        super.onDestroy()
    }
    public override fun onPause()
    {
        adView.pause()
        super.onPause()
    }
    public override fun onResume()
    {
        super.onResume()
        adView.resume()
    }
    public override fun onRestart()
    {
        super.onRestart()
        // Hides the lock image when permission was granted while the activity was stopped, for
        // example from the settings page.
        if(hasPermission())
        {
            show_image_unlcok(false)
        }
    }
    public override fun onStop()
    {
        super.onStop()
        // Leaving the screen clears the position and finishes this activity and the activities
        // below it in its task that share its affinity, so the activity does not stay in the
        // background.
        myLat = 0.0
        myLon = 0.0
        finishAffinity()
    }
    /**
     * Opens the dialer with the number filled in. ACTION_DIAL does not place the call itself.
     */
    fun dialPhoneNumber(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNumber")
        try {
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // No app can handle dialing
        }
    }
    /**
     * Concatenates single-character day names, Monday first and without separators, for every flag
     * equal to the text 0. For example, w2 and w7 at 0 give 二日.
     */
    private fun trans2word(index: Int): String
    {
        var add = "" // 星期一~日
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

    /**
     * Mode 1 loads the cached JSON strings, the update time and the version from the plain myPrefs
     * file, with the empty string for any missing key. Mode 2 writes the current values back and
     * commits synchronously, so they are on disk when the method returns. Any other mode does
     * nothing.
     */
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
            editor.commit()
        }
        return
    }

    /**
     * Loads the stored token and its fetch time, then requests a new token when none is stored or
     * when diffTwoDatetime2 reports a non-zero whole-day gap. For example, a token fetched 23
     * hours ago is kept and one fetched 25 hours ago is replaced. When no token is stored, the
     * short-circuit skips parsing the fetch time.
     */
    private fun tokenAllProcess()
    {
        spfToken2(1)
        if(globalCompanion.tokenKey=="" || diffTwoDatetime2(globalCompanion.tokenKeyGetDateime, getNowDateTime())!=0)
        {
            jsonGetTDXToeknProcess()
        }
        return
    }

    /**
     * With a network, selects the first picker item, starts the background update and shows the
     * island view when location permission is held. Without a network it shows the str_c3 message.
     */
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

    /**
     * Mode 1 reads the token and its fetch time from encrypted storage into Global's companion,
     * with the empty string for missing values. Mode 2 writes both, each with its own synchronous
     * commit. The encrypted preferences, and the key store key check behind them, are opened again
     * on every call.
     */
    fun spfToken2(mode: Int)
    {
        val sharepref= getSecretSharedPref(this)
        if(mode == 1)
        {
            globalCompanion.tokenKeyGetDateime = sharepref.getString("tokenKeyGetDatetimePF", "").toString()
            globalCompanion.tokenKey = sharepref.getString("tokenKeyPF", "").toString()
        }
        if(mode == 2)
        {
            var editor = sharepref.edit()
            editor.putString("tokenKeyPF", globalCompanion.tokenKey).commit()
            editor = sharepref.edit()
            editor.putString("tokenKeyGetDatetimePF", globalCompanion.tokenKeyGetDateime).commit()
        }
        return
    }

}
