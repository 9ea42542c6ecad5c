package com.tw.evsanix.taiwaninn

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import com.getbase.floatingactionbutton.FloatingActionButton
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.maps.SupportMapFragment
import com.wefika.horizontalpicker.HorizontalPicker

import java.io.IOException
import java.util.ArrayList

import u3.a_2

class MainActivity : androidx.appcompat.app.c_2(), u3.c_2 {

    private lateinit var toolbar: Toolbar
    private lateinit var mMap: a_2
    private lateinit var adViewContainer: AdView
    private lateinit var adView: AdView
    private lateinit var updateTxt: TextView
    private lateinit var countTxt: TextView
    private var countAll = 0
    private var HotelList: ArrayList<hoteldata> = ArrayList()
    private lateinit var picker: HorizontalPicker
    private lateinit var fab0: FloatingActionButton
    private lateinit var fab1: FloatingActionButton
    private lateinit var fab2: FloatingActionButton
    private val numberWeeks = arrayOf(0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * Map zoom levels, where a higher number means closer in.
     */
    private var zoominValue = 14f
    private var zoominMyPositionValue = 13f
    private var zoomoutMaxValue = 11f
    private var zoomTaiwan = 7.2f
    private var isConnected = false
    private var hotelbodystring: String = ""
    private var spotbodystring: String = ""
    private var foodbodystring: String = ""
    private var activitybodystring: String = ""
    /**
     * These request codes are matched in onRequestPermissionsResult, so each must stay distinct.
     */
    private var myPermissionsAccessCoarseLocation = 100
    private var myPermissionsAccessCoarseFineLocation = 200
    private var myPermissionsCALLPHONE = 300
    private var weatherDescription:String = ""
    private var weatherTemp:String = ""
    private var weatherHumidity:String = ""
    private var weatherMessage:String = ""
    private var weather_url:String = ""

    private var jsonGetStatusHotel:Boolean = false
    private var jsonGetStatusSpot:Boolean = false
    private var jsonGetStatusFood:Boolean = false
    private var jsonGetStatusActivity:Boolean = false
    fun updateUISPF() {
        // Only a full round, with all four feeds reporting success, fills the map. If any one is
        // missing, the failure dialog is shown instead of a partial map.
        if (jsonGetStatusHotel && jsonGetStatusSpot && jsonGetStatusFood && jsonGetStatusActivity) {
            // Clearing the flags first means another call does nothing until all four feeds report
            // again.
            resetGetDataStatus()
            customToast("圖標聚集處理中...")
            addItemsFromList(0)
            countAll = HotelList.size
            countTxt.text = countAll.toString()
            resetupdateTxt()
            updateTxt.text = p_LastUpdatedDate + getString(R.string.sData)
        } else {
            val inflater = LayoutInflater.from(this)
            val builder =
                AlertDialog.Builder(this, R.style.full_screen_dialog)
            builder.setView(R.layout.awesome_dilaog)
            val show = builder.show()

            a2.c_2.m(
                show,
                getString(R.string.str_message),
                a0.a_2.c_2.a(this, android.R.color.white)
            )
            a2.c_2.b(
                show,
                getString(R.string.str_can_not_get),
                a0.a_2.c_2.a(this, android.R.color.white)
            )
            a2.c_2.i(show)
            a2.c_2.a(show, R.drawable.layout_rounded_green)

            a2.c_2.h(show,
                getString(R.string.str_close),
                R.drawable.layout_rounded_dark_white,
                a0.a_2.c_2.a(this, android.R.color.black), { } )

            // The flags are cleared on failure as well, so every later round needs all four feeds
            // to succeed again.
            resetGetDataStatus()
        }
    }


    /**
     * Returns null when the asset cannot be opened or read. The use block closes the reader even
     * when readText throws.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        val jsonString: String
        try {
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
        supportActionBar?.m()
        supportActionBar?.p( getString(R.string.app_name) )
        supportActionBar?.o( getString(R.string.subtitle) )
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setImageSetOnListensers()

        resetWeatherTxt()


        // Initialization is started before the AdView is created. The completion listener is
        // empty, so nothing here waits for it to finish.
        MobileAds.initialize(this, OnInitializationCompleteListener { })
        
        adView = AdView(this)
        adViewContainer.addView(adView)
        adViewContainer.viewTreeObserver.addOnGlobalLayoutListener( ViewTreeObserver.OnGlobalLayoutListener {
                val width = adViewContainer.width
                if (width == 0) {
                    return@OnGlobalLayoutListener
                }

            }
        )


        spf( 1 )

        // The map is requested only when the network is up. Without that, onMapReady never runs
        // and mMap stays uninitialized, so any earlier use of mMap throws
        // UninitializedPropertyAccessException.
        isConnected = isInternetAvailable(this)
        if (isConnected) {
            tokenAllProcess()
            (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)

        }

        // If the permission is already held, the lock image is updated at once. Otherwise
        // checkPermission() decides, and the network state is read again only when it returns
        // true.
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
            // Request code 55 marks the result that comes back from FavoritActivity.
            startActivityForResult(Intent(this, FavoritActivity::class.java), 55)
        }

        fab2.setOnClickListener{
            val builder =
                AlertDialog.Builder(this, R.style.full_screen_dialog)
            builder.setView(R.layout.awesome_dilaog)
            val show = builder.show()

            a2.c_2.m(
                show,
                getString(R.string.tw_lable),
                a0.a_2.c_2.a(this, android.R.color.white)
            )
            a2.c_2.b(
                show,
                getString(R.string.str_about_application),
                a0.a_2.c_2.a(this, android.R.color.white)
            )
            a2.c_2.i(show)
            a2.c_2.a(show, R.drawable.layout_rounded_green)
            a2.c_2.h(show, getString(R.string.str_close), R.drawable.layout_rounded_dark_white, a0.a_2.c_2.a(this, android.R.color.black), { })

        }

        picker.setOnClickListener { }
        picker.setOnItemSelectedListener(object : HorizontalPicker.OnItemSelected {
            override fun onItemSelected(index: Int) {
            }
        })

        picker.setOnItemClickedListener { }

    }

    /**
     * Each RemoteException is rethrown wrapped in w3.d_2. A failing call therefore ends this
     * method before the later setup steps run.
     */
    override fun onMapReady(googleMap: a_2) {
        mMap = googleMap

        val mUiSettings = mMap.c()
        try {
            mMap.a.z2()
        } catch (e: RemoteException) {
            throw w3.d_2(e)
        }
        // This step runs only once ACCESS_COARSE_LOCATION is granted. Without the permission it is
        // skipped and the rest of the setup still runs.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            try {
                mMap.a.G1()
            } catch (e: RemoteException) {
                throw w3.d_2(e)
            }
            show_image_unlcok(false)

        }

        mUiSettings.b()
        mUiSettings.g()
        mUiSettings.h()
        mUiSettings.f()
        mUiSettings.e()
        mUiSettings.c()
        mUiSettings.a()

        // Runs after mMap is assigned and the UI settings are applied.
        setUpClusterer()

        isConnected = isInternetAvailable(this)

        val locationSource = MyLocationSource(this)
        try {
            mMap.a.b1(u3.n_2(locationSource))
        } catch (e: RemoteException) {
            throw w3.d_2(e)
        }


    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {

            // Either of the first two results being granted is enough, so coarse or fine location
            // each count. An empty result array, as from a cancelled request, counts as a denial
            // and shows the settings dialog.
            myPermissionsAccessCoarseFineLocation -> if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                show_image_unlcok(false)

                isConnected = isInternetAvailable(this@MainActivity)

            } else {

                val inflater = LayoutInflater.from(this@MainActivity)
                val builder = AlertDialog.Builder(this@MainActivity,
                    R.style.full_screen_dialog)
                builder.setView(R.layout.awesome_dilaog)
                val show = builder.show()

                a2.c_2.m(
                    show,
                    getString(R.string.str_location_setting),
                    a0.a_2.c_2.a(this, android.R.color.white)
                )
                a2.c_2.b(
                    show,
                    getString(R.string.str_location_setting_message),
                    a0.a_2.c_2.a(this, android.R.color.white)
                )
                a2.c_2.i(show)
                a2.c_2.a(show, R.drawable.layout_rounded_green)

                a2.c_2.g(
                    show,
                    getString(R.string.str_cancel),
                    R.drawable.layout_rounded_dark_white,
                    a0.a_2.c_2.a(this, android.R.color.black),
                    { }
                )

                // The positive button sends the user to this app's settings page, where the
                // permission can be granted by hand.
                a2.c_2.h(show,
                    getString(R.string.str_location_setting),
                    R.drawable.layout_rounded_dark_white,
                    a0.a_2.c_2.a(this, android.R.color.black),
                    OpenSettings()
                )

            }

            // Uses the same rule as for location: either of the first two results granted is
            // enough, and an empty array counts as a denial.
            myPermissionsCALLPHONE -> if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                isConnected = isInternetAvailable(this@MainActivity)

            } else {

                val inflater = LayoutInflater.from(this@MainActivity)
                val builder = AlertDialog.Builder(this@MainActivity,
                    R.style.full_screen_dialog)
                builder.setView(R.layout.awesome_dilaog)
                val show = builder.show()

                a2.c_2.m(
                    show,
                    getString(R.string.str_location_setting),
                    a0.a_2.c_2.a(this, android.R.color.white)
                )
                a2.c_2.b(
                    show,
                    getString(R.string.str_location_setting_message),
                    a0.a_2.c_2.a(this, android.R.color.white)
                )
                a2.c_2.i(show)
                a2.c_2.a(show, R.drawable.layout_rounded_green)

                a2.c_2.g(
                    show,
                    getString(R.string.str_cancel),
                    R.drawable.layout_rounded_dark_white,
                    a0.a_2.c_2.a(this, android.R.color.black),
                    { }
                )

                a2.c_2.h(show,
                    getString(R.string.str_location_setting),
                    R.drawable.layout_rounded_dark_white,
                    a0.a_2.c_2.a(this, android.R.color.black),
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
            // The "package" scheme with this package name picks this app's details page. Without
            // this data the settings action has no app to show.
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    private var p_LastUpdatedDate:String = ""

    /**
     * TDX tourism endpoints, where format=JSON requests a JSON response body.
     */
    private val strURLHotel =
        "https://tdx.transportdata.tw/api/basic/v2/Tourism/Hotel?format=JSON"

    private val strURLSpot =
        "https://tdx.transportdata.tw/api/basic/v2/Tourism/ScenicSpot?format=JSON"

    private val strURLFood =
        "https://tdx.transportdata.tw/api/basic/v2/Tourism/Restaurant?format=JSON"

    private val strURLActivity =
        "https://tdx.transportdata.tw/api/basic/v2/Tourism/Activity?format=JSON"

    /**
     * OpenID Connect token endpoint for the TDX service.
     */
    private var strTDXTokenUrl =
        "https://tdx.transportdata.tw/auth/realms/TDXConnect/protocol/openid-connect/token"


    private var myPreferences = "myPrefs"

    private var p_HotelAllJsonString:String = ""
    private var p_SpotAllJsonString:String = ""
    private var p_FoodAllJsonString:String = ""
    private var p_ActivityAllJsonString:String = ""
    private var p_versioncode:String = ""

}
