package com.tw.evsanix.taiwaninn

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher screen. A tap anywhere on it opens MainActivity through SplashClickListener.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<View>(R.id.splash).setOnClickListener(SplashClickListener(this))
    }

    companion object {
        @JvmStatic
        fun openMainActivity(activity: SplashActivity, view: View) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
    }
}
