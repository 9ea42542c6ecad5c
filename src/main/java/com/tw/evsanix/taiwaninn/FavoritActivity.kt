package com.tw.evsanix.taiwaninn

import androidx.appcompat.app.AppCompatActivity

/**
 * The favourites screen that fab1 opens with request code 55; it hands no result back yet.
 */
class FavoritActivity : AppCompatActivity()
