package com.tw.evsanix.taiwaninn

import androidx.appcompat.app.AppCompatActivity

/**
 * The settings screen that fab0 opens; nothing in the app reads a setting yet.
 */
class MainSetting : AppCompatActivity()
