package com.tw.evsanix.taiwaninn

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.RemoteException
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.view.LayoutInflater
import androidx.lifecycle.s0_2
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.ProviderException
import java.util.Arrays
import javax.crypto.KeyGenerator
import m3.vh0
import q5.s_2

class MainActivity : androidx.appcompat.app.c_2(), u3.c_2 {

    companion object {
        /**
         * This must be assigned before loadBanner runs, or reading it throws.
         */
        private lateinit var AD_UNIT_ID: String // 廣告單元
    }

    private lateinit var adView: AdView

    // 谷歌地圖轉換地圖物件
    private lateinit var mMap: u3.a_2

    // 設定設備GPS取得經緯度
    private var myLat: Double = 0.0
    private var myLon: Double = 0.0

    /**
     * Zoom levels are 17.5 for the device position, 10 as the widest zoom-out, and 7.25 to fit all
     * of Taiwan.
     */
    private var zoominMyPositionValue : Float = 17.5f
    private var zoomoutMaxValue : Float = 10f
    private var zoomTaiwan: Float = 7.25f

    // 存在手機端安全的共享偏好設定
    private fun getSecretSharedPref(context: Context): SharedPreferences {
        val applicationContext: Context = context.applicationContext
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
        // A key that needs user authentication must allow at least one second per authentication.
        // This spec does not request authentication, so the check passes.
        if (SPEC.isUserAuthenticationRequired && SPEC.userAuthenticationValidityDurationSeconds < 1) {
            throw IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)")
        }
        // Create the master key in the Android key store if it does not exist yet
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android key store must be loaded, with a null parameter, before aliases can be
        // queried.
        keyStore.load(null)
        // The master key is generated once and then reused. Changing the alias or either keyset
        // name below leaves earlier stored preferences under keys this code no longer looks up.
        if (!keyStore.containsAlias(SPEC.keystoreAlias)) {
            try {
                val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                keyGenerator.init(SPEC)
                keyGenerator.generateKey()
            } catch (e: ProviderException) {
                // Provider failures during key generation are rethrown as GeneralSecurityException
                // so callers handle a single exception type.
                throw GeneralSecurityException(e.message, e)
            }
        }
        var masterKeyAlias = SPEC.keystoreAlias

        // Register the crypto primitives
        s_2.g(v5.c_2())
        if (!u5.a_2.a()) {
            s_2.e(v5.a_2(), true)
        }
        r5.a_2.a()

        // Names are encrypted with the deterministic AES256_SIV scheme, so the same preference
        // name always maps to the same stored name and lookups still work. Values use AES256_GCM
        // below.
        var AEADSCHEME = s0_2.b("AES256_SIV")
        var URIPRE = "android-keystore://"
        var KEYSETPRE = "__androidx_security_crypto_encrypted_prefs_key_keyset__"

        val keysetBuilder = w5.a_2.a_3()
        keysetBuilder.e = AEADSCHEME
        keysetBuilder.c(applicationContext, KEYSETPRE)
        val keyUri = URIPRE + masterKeyAlias
        if (!keyUri.startsWith("android-keystore://")) {
            throw IllegalArgumentException("key URI must start with android-keystore://")
        }
        keysetBuilder.c = keyUri
        val keysetManager = synchronized(keysetBuilder) {
            if (keysetBuilder.c != null) {
                keysetBuilder.d = keysetBuilder.b()
            }
            keysetBuilder.f = keysetBuilder.a()
            w5.a_2(keysetBuilder)
        }
        val keyHandle = synchronized(keysetManager) { keysetManager.b.c() }

        AEADSCHEME = s0_2.b("AES256_GCM")
        URIPRE = "android-keystore://"
        KEYSETPRE = "__androidx_security_crypto_encrypted_prefs_value_keyset__"

        val valueBuilder = w5.a_2.a_3()
        valueBuilder.e = AEADSCHEME
        valueBuilder.c(applicationContext, KEYSETPRE)
        val valueUri = URIPRE + masterKeyAlias
        if (!valueUri.startsWith("android-keystore://")) {
            throw IllegalArgumentException("key URI must start with android-keystore://")
        }
        valueBuilder.c = valueUri
        val valueManager = synchronized(valueBuilder) {
            if (valueBuilder.c != null) {
                valueBuilder.d = valueBuilder.b()
            }
            valueBuilder.f = valueBuilder.a()
            w5.a_2(valueBuilder)
        }
        val valueHandle = synchronized(valueManager) { valueManager.b.c() }

        var key = keyHandle.a(q5.c_2::class.java)
        var value = valueHandle.a(q5.a_2::class.java)
        return e1.a_2(applicationContext.
        getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE),value, key)

    }

    private fun goToTaiwan(time: Int){
        mMap.c().b()
        mMap.c().g()
        mMap.c().h()
        mMap.c().f()
        mMap.c().e()
        mMap.c().c()
        mMap.c().a()
        val TPLatLng : LatLng
        val immutableTaiwanMap : CameraPosition
        val gotoTaiwan : vh0
        TPLatLng = LatLng(23.79565, 120.07388194)
        // Tilt and bearing of 0 give a flat, north-up view. Zoom 7.25 around this point frames the
        // whole island.
        immutableTaiwanMap = CameraPosition(TPLatLng, zoomTaiwan, 0.0F, 0.0F)
        gotoTaiwan = androidx.lifecycle.d_2.e(immutableTaiwanMap)
        val callback : GoToTaiwan1 = GoToTaiwan1()
        // A remote failure of the camera call is rethrown rather than dropped.
        try {
            mMap.a.Z3(gotoTaiwan.j as k3.b_2?, u3.e_2(callback))
        } catch (e: RemoteException) {
            throw w3.d_2(e)
        }
    }
    private fun goToThatLocation(givenLat: Double, givenLon: Double){
        // get the current position zoom
        mMap.c().b()
        mMap.c().g()
        mMap.c().h()
        mMap.c().f()
        mMap.c().e()
        mMap.c().c()
        mMap.c().a()
        var curLatLng = LatLng(givenLat, givenLon)
        var curzoom = mMap.b().j
        // Only the target changes. The camera keeps its current zoom and resets tilt and bearing
        // to 0.
        val immutableMap = CameraPosition(curLatLng, curzoom, 0.0F, 0.0F)
        mMap.a(androidx.lifecycle.d_2.e(immutableMap))
    }
    private fun goToThatLocationZoomIn(zoomIn: Float, givenLat: Double, givenLon: Double){
        mMap.c().b()
        mMap.c().g()
        mMap.c().h()
        mMap.c().f()
        mMap.c().e()
        mMap.c().c()
        mMap.c().a()
        var curLatLng = LatLng(givenLat, givenLon)
        val immutableMap = CameraPosition(curLatLng, zoomIn, 0.0F, 0.0F)
        mMap.a(androidx.lifecycle.d_2.e(immutableMap))
    }
    private fun goToThatLocationZoomOutMax(givenLat: Double, givenLon: Double){
        mMap.c().b()
        mMap.c().g()
        mMap.c().h()
        mMap.c().f()
        mMap.c().e()
        mMap.c().c()
        mMap.c().a()
        var curLatLng = LatLng(givenLat, givenLon)
        val immutableMap = CameraPosition(curLatLng, zoomoutMaxValue, 0.0F, 0.0F)
        mMap.a(androidx.lifecycle.d_2.e(immutableMap))
    }

    private fun goToMyLocation() {
        // The my-location layer is enabled only when coarse location permission is granted.
        var readPermission = PackageManager.PERMISSION_GRANTED == a0.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (readPermission) {
            try {
                mMap.a.G1()
            } catch (e: RemoteException) {
                throw w3.d_2(e)
            }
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
        // Without permission, or with GPS switched off, the user is offered the location settings
        // page instead of a camera move.
        if (hasPermission() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Either coordinate being exactly 0.0 counts as no location, matching the marker set
            // above.
            if (!(myLat == 0.0 || myLon == 0.0)) {
                // A fix outside Taiwan falls back to the island-wide view instead of the device
                // position.
                if (inTaiwan(myLat, myLon)) {
                    val currentLatLng = LatLng(myLat, myLon)
                    val mutableMap : CameraPosition
                    val gotoCurrentLatLng : vh0
                    mMap.c().b()
                    mMap.c().g()
                    mMap.c().h()
                    mMap.c().f()
                    mMap.c().e()
                    mMap.c().c()
                    mMap.c().a()
                    mutableMap = CameraPosition(currentLatLng, zoominMyPositionValue, 0.0F, 0.0F)
                    gotoCurrentLatLng = androidx.lifecycle.d_2.e(mutableMap)
                    mMap.a(gotoCurrentLatLng)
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
        // Coordinates are cleared after every call so a stale fix is never reused. 0.0 serves as
        // the no-fix marker.
        myLat = 0.0
        myLon = 0.0
    }

    private fun loadBanner() {
        // The ad unit ID and size must be set before the ad request is loaded.
        adView.setAdUnitId(AD_UNIT_ID)
        adView.setAdSize(getAdSize())

        // Create an ad request.
        val adRequestBuilder = d2.e_2.a_2()
        val adRequest = d2.e_2(adRequestBuilder)
        // Start loading the ad in the background.
        adView.b(adRequest)
    }

    private fun locationShowAlertDialog() {
        LayoutInflater.from(this)
        val dialog = androidx.appcompat.app.b_2.a_2(this, R.style.full_screen_dialog)
        val p = dialog.a
        p.i = R.layout.awesome_dilaog
        val alertDialog = dialog.a()
        // The dialog is shown before it is styled, because an AlertDialog creates its views only
        // when first shown.
        alertDialog.show()
        a2.c_2.m(alertDialog, "啟用位置", a0.a_2.c_2.a(this, android.R.color.white))
        a2.c_2.b(alertDialog, "位置設定似乎是關閉的，要進入位置設定頁面來開啟位置嗎?", a0.a_2.c_2.a(this, android.R.color.white))
        a2.c_2.i(alertDialog)
        a2.c_2.a(alertDialog, R.drawable.layout_rounded_green)
        a2.c_2.g(
            alertDialog,
            getString(R.string.str_cancel),
            R.drawable.layout_rounded_dark_white,
            a0.a_2.c_2.a(this, android.R.color.black)
        ) { customToast("無法移動最近一次的粗略位置處。") }
        a2.c_2.h(
            alertDialog,
            getString(R.string.str_ok),
            R.drawable.layout_rounded_dark_white,
            a0.a_2.c_2.a(this, android.R.color.black)
        ) {
            val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

            startActivity(myIntent)
        }
    }

}
