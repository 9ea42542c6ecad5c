package com.tw.evsanix.taiwaninn

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.maps.android.clustering.ClusterManager
import com.wefika.horizontalpicker.HorizontalPicker
import java.util.ArrayList

/**
 * Shows places from several categories as clustered markers on a GoogleMap, plus an adaptive
 * banner ad and custom toasts.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback {
    
    private var mMap: GoogleMap? = null
    /**
     * Must be set before addItemsFromList runs, or the lateinit access throws.
     */
    private lateinit var mClusterManager: ClusterManager<MyItem>
    private lateinit var countTxt: TextView
    private var countHotel = 0
    private var countSpot = 0
    private var countFood = 0
    private var countActivity = 0
    private var countSD = 0
    private var countAll = 0
    private var toolbar: Toolbar? = null
    private var fab0: FloatingActionButton? = null
    private var fab1: FloatingActionButton? = null
    private var fab2: FloatingActionButton? = null
    private var myLat = 0.0
    private var myLon = 0.0
    private var token = false
    private var initialLayoutComplete = false
    private var imageUnlock: ImageView? = null
    private var multipleActions: FloatingActionsMenu? = null
    private var myWebView: WebView? = null
    private var lastTagUrl = ""
    private var jsonGetStatusHotel = false
    private var jsonGetStatusSpot = false
    private var jsonGetStatusFood = false
    private var jsonGetStatusActivity = false
    private var jsonGetStatusWeather = false
    private var jsonGetStatusSD = false
    private var isConnected = false
    private var HotelList = ArrayList<hoteldata>()
    private var SpotList = ArrayList<spotdata>()
    private var FoodList = ArrayList<fooddata>()
    private var ActivityList = ArrayList<activitydata>()
    private var g_data = ArrayList<new_data>()
    private lateinit var numberWeeks: Array<Int>
    private var updateTxt: TextView? = null
    private var weatherTxt: TextView? = null
    private var periodTxt: TextView? = null
    private var zoominValue = 2f
    private var zoominMyPositionValue = 0f
    private var zoomoutMaxValue = 8f
    private var zoomTaiwan = 7f
    private var hotelbodystring: String? = null
    private var spotbodystring: String? = null
    private var foodbodystring: String? = null
    private var activitybodystring: String? = null
    /**
     * Request codes must stay distinct so that permission results can be told apart.
     */
    private var myPermissionsAccessCoarseLocation = 1
    private var myPermissionsAccessCoarseFineLocation = 2
    private var myPermissionsCALLPHONE = 3
    private var weatherDescription: String? = null
    private var weatherTemp: String? = null
    private var weatherHumidity: String? = null
    private var weatherMessage: String? = null
    private var weather_url: String? = null
    private lateinit var strURLHotel: String
    private lateinit var strURLSpot: String
    private lateinit var strURLFood: String
    private lateinit var strURLActivity: String
    private var strTDXTokenUrl: String? = null
    private var myPreferences: String? = null
    private var p_LastUpdatedDate: String? = null
    private var p_HotelAllJsonString: String? = null
    private var p_SpotAllJsonString: String? = null
    private var p_FoodAllJsonString: String? = null
    private var p_ActivityAllJsonString: String? = null
    private var p_versioncode: String? = null
    /**
     * Must be set before getAdSize reads its width.
     */
    private lateinit var adViewContainer: AdView
    private var adView: AdView? = null

    private var picker: HorizontalPicker? = null
    private var updateRun = false
    
    companion object {
        private const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }

    /**
     * Replaces all cluster items with one category: 0 hotels, 1 spots, 2 food, 3 activities, 4
     * g_data. Any other value only clears the items. countTxt shows the full list size, which
     * includes entries skipped for blank coordinates. countTxt is only updated when the chosen
     * list is non-empty.
     */
    private fun addItemsFromList(list: Int) {
        // Clearing first keeps items from the previously shown category out of the new set.
        mClusterManager.clearItems()
        when (list) {
            0 ->{
                if(HotelList.size>0) {
                    for (i in 0 until HotelList.size) {
                        if (HotelList[i].getPositionLat() != ("") && HotelList[i].getPositionLon() != ("")) {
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
    }

    /**
     * Returns false at once while the dialog is up. The request result arrives later under the
     * code myPermissionsAccessCoarseFineLocation. Only coarse location is checked, but both fine
     * and coarse are requested.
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
            // Styling comes after show(), since the dialog's content views are only in place once
            // it has been shown.
            DialogStyler.setTitle(alertDialog,  getString(R.string.str_ask), ContextCompat.getColor(this,
                android.R.color.white))
            DialogStyler.setMessage(alertDialog,  getString(R.string.str_need),ContextCompat.getColor(this,
                android.R.color.white))
            DialogStyler.setDivider(alertDialog)
            DialogStyler.setBackground(alertDialog, R.drawable.layout_rounded_blue)
            // Cancel makes no permission request.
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
     * Same flow as checkPermission, but for CALL_PHONE, with the request code
     * myPermissionsCALLPHONE.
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
    
    private fun customToast(myText: String) {
        val customToast = CustomToast(this, myText)
        val metrics = DisplayMetrics()
        customToast.activity.get().windowManager.defaultDisplay.getMetrics(metrics)
        // Place the toast a quarter of the screen height below the top edge
        val offsetY: Double = metrics.heightPixels * 0.25
        val layoutParams = customToast.layoutParams
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // On a 2400 px tall display this puts the toast 600 px below the top.
        layoutParams.y = offsetY.toInt()
        // The adjusted params are applied to the dialog window here, before show().
        customToast.dialog.window!!.attributes = customToast.layoutParams
        customToast.displayDuration = 1250
        customToast.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        customToast.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        customToast.detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        customToast.riseDistance = 50f
        val textColor = Color.parseColor("#000000")
        customToast.titleView.setTextColor(textColor)
        customToast.messageView.setTextColor(textColor)
        customToast.detailView.setTextColor(textColor)
        val shadowColor = Color.parseColor("#FFFFFF")
        customToast.titleView.setShadowLayer(5f, 2f, 2f, shadowColor)
        val titleView = customToast.titleView
        titleView.setTypeface(titleView.typeface, Typeface.NORMAL)
        // These copy titleView's typeface after it was reset to NORMAL on the line above, so all
        // three views share one style.
        customToast.messageView.setTypeface(customToast.titleView.typeface, Typeface.NORMAL)
        customToast.detailView.setTypeface(customToast.titleView.typeface, Typeface.NORMAL)
        customToast.dialog.show()
        val decorView = customToast.dialog.window!!.decorView
        // Slide up, then fade out after a short pause
        decorView.animate().translationY(-customToast.riseDistance).setStartDelay(0L)
            .setDuration(customToast.riseDuration.toLong()).start()
        // The fade starts once the rise and a 200 ms pause are over, and lasts displayDuration
        // (1250 ms).
        decorView.animate().alpha(0f).setStartDelay((customToast.riseDuration + 200).toLong())
            .setDuration(customToast.displayDuration.toLong()).start()
        val lifecycleCallbacks = ToastLifecycleCallbacks(customToast)
        customToast.activity.get().application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // The dismiss fires as the fade ends, after the rise duration plus the 200 ms pause plus
        // 1250 ms. The same callbacks object registered above is handed to the dismiss runnable.
        Handler().postDelayed(
            ToastDismissRunnable(customToast, lifecycleCallbacks),
            (customToast.riseDuration + 200 + customToast.displayDuration).toLong()
        )
    }

    private fun getAdSize(): AdSize {
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(displayMetrics)
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }

        val density = displayMetrics.density
        var adWidthPixels = adViewContainer.width.toFloat()
        // The container width is 0 until it has been laid out, so the full display width is used
        // instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = displayMetrics.widthPixels.toFloat()
        }

        // This converts pixels to dp. For example, 1080 px at density 2.75 gives 392 dp after
        // truncation.
        val adWidth = (adWidthPixels / density).toInt()

        val context = applicationContext ?: this
        val resources = context.resources
        val metrics = resources?.displayMetrics
        // Screen height in dp, rounded, read from the application resources rather than the
        // metrics filled above. A value of -1 marks missing resources, metrics or configuration.
        val height = if (resources != null && metrics != null && resources.configuration != null) {
            Math.round(metrics.heightPixels / metrics.density)
        } else {
            -1
        }

        val adaptiveBannerAdSize: AdSize
        // With no usable height, the banner gets AdSize.INVALID.
        if (height == -1) {
            adaptiveBannerAdSize = AdSize.INVALID
        } else {
            // Banner height follows the width, capped at 15% of the screen height
            val maxBannerHeight = 90
            // The cap is the smaller of 90 and 15% of the screen height in dp. An 800 dp tall
            // screen gives min(90, 120) = 90.
            val adSizeHeight = maxBannerHeight.coerceAtMost(Math.round(0.15f * height))
            // Width tiers are in dp. For example, 392 dp falls to the last branch, giving
            // round(392 / 320 * 50) = 61, while 700 dp gives round(700 / 728 * 90) = 87.
            val bannerHeight = when {
                adWidth > 655 -> Math.round(adWidth / 728f * 90f)
                adWidth > 632 -> 81
                adWidth > 526 -> Math.round(adWidth / 468f * 60f)
                adWidth > 432 -> 68
                else -> Math.round(adWidth / 320f * 50f)
            }

            // The 50 floor wins over the 15% cap. On a 300 dp tall screen the cap is min(90, 45) =
            // 45, yet the banner still comes out 50 high.
            val adaptiveBannerHeight = Math.max(bannerHeight.coerceAtMost(adSizeHeight), 50)
            adaptiveBannerAdSize = AdSize(adWidth, adaptiveBannerHeight)
        }
        adaptiveBannerAdSize.setFluid(true)

        return adaptiveBannerAdSize
    }

}
