package com.tw.evsanix.taiwaninn

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import java.util.concurrent.Executors

class MainActivity : AppCompatActivity(), OnMapReadyCallback {

    companion object

    /* maplocation */
    private var HotelList = ArrayList<hoteldata>()
    private var SpotList = ArrayList<spotdata>()         //展望景點
    private var FoodList = ArrayList<fooddata>()
    private var ActivityList = ArrayList<activitydata>()

    /* weather */
    private lateinit var weatherMessage : String //天氣訊息


    /**
     * Builds and shows the detail popup for one map marker. name picks the category list, index is
     * the entry in that list, and distance is shown as given unless it is "無". With index -1 no
     * fields are filled and the popup shows the layout as inflated.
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
        // Shrinks the scroll area to 70% of its layout height, using integer math. For example,
        // 1000 becomes 1000 - 300 = 700, and 333 becomes 333 - 99 = 234. For WRAP_CONTENT (-2) or
        // MATCH_PARENT (-1), the product divided by 100 truncates to 0, so the constant is kept
        // unchanged.
        val valueHeight_1 = originHeight - (originHeight * scaleFactor_1 / 100)
        params.height  = valueHeight_1

        // Measures the content with no size limit from a parent, so measuredWidth and
        // measuredHeight give its natural size.
        custompopwindow_view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val height = custompopwindow_view.measuredHeight
        val width = custompopwindow_view.measuredWidth

       val custompopwindow_pw = PopupWindow(this@MainActivity)
       custompopwindow_pw.contentView = custompopwindow_view
       // Both sides wrap the content, so the popup height follows the reduced scroll view height.
       custompopwindow_pw.width = ViewGroup.LayoutParams.WRAP_CONTENT
       custompopwindow_pw.height = ViewGroup.LayoutParams.WRAP_CONTENT

       // 设置PopupWindow的动画
       custompopwindow_pw.animationStyle = R.style.PopupAnimation
       // 设置背景，使得点击外部区域时PopupWindow可以消失
       custompopwindow_pw.isFocusable = true // 设置PopupWindow可获得焦点
       custompopwindow_pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // With -1 nothing below runs, so Global.callNumber keeps whatever value it had before this
        // popup opened.
        if (index != -1) {
            when (name) {
                "旅店" -> {
                    // Every text and image is blanked first, replacing any placeholder text from
                    // the layout, so a field whose data is null shows empty.
                    cpTextView1.text = ""
                    cpTextView2.text = ""
                    (cpImageTxt1 as TextView).text = ""
                    (cpImageTxt2 as TextView).text = ""
                    (cpImageTxt3 as TextView).text = ""
                    (cpImageView1 as ImageView).setImageDrawable(null)
                    (cpImageView2 as ImageView).setImageDrawable(null)
                    (cpImageView3 as ImageView).setImageDrawable(null)

                    // "無" means no number. The phone button compares against this exact string, so
                    // it must match there.
                    Global.callNumber = "無"

                    if (HotelList[index].hotelName != null) {
                        // weatherMessage is lateinit. Reading it before it has been assigned
                        // throws UninitializedPropertyAccessException and the popup is never
                        // shown.
                        cpTextView1.text = if (weatherMessage.length > 0) {
                            HotelList[index].hotelName + "\n" + weatherMessage
                        } else {
                            HotelList[index].hotelName
                        }

                        var info_text = ""

                        if (HotelList[index].address != null) {
                            info_text += HotelList[index].address + "\n"
                        }
                        // "無" is the value for an unknown distance, and the line is left out in
                        // that case.
                        if (distance!="無") {
                            info_text += distance+"\n"
                        }
                        if (HotelList[index].phone != null) {
                            info_text += "電話：" + HotelList[index].phone + "\n"
                            // The raw number is stored here and only normalized when the phone
                            // button is tapped.
                            Global.callNumber = HotelList[index].phone.toString()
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
                        var strCache = HotelList[index].updateTime
                        if (strCache != null) {
                            // Turns a "yyyy-MM-ddTHH:mm:ss+08:00" timestamp into "yyyy-MM-dd
                            // HH:mm:ss". Only the exact "+08:00" offset is removed, and every "T"
                            // in the string becomes a space.
                            info_text += "\n" + "更新時間：" + strCache.replace("+08:00",
                                ""
                            ).replace("T", " ") + "\n"
                        }
                        cpTextView2.text = info_text

                        if (HotelList[index].pictureUrl1 != null) {
                            // Each picture is downloaded on its own worker thread so the network
                            // call stays off the main thread. The result is then posted to the
                            // main looper, because views may only be changed there.
                            val executor_imageView1 = Executors.newSingleThreadExecutor()
                            val mainHandler_imageView1 = Handler(Looper.getMainLooper())
                            // The worker writes this before it queues the post, so the main-thread
                            // runnable sees either the download result or null.
                            var bitmap: Any? = null

                            executor_imageView1.execute {
                                try {
                                    // The range is checked again inside the task because the list
                                    // is read later, on the worker thread, not when the task was
                                    // queued.
                                    bitmap = if (index >= 0 && index < HotelList.size && HotelList[index].pictureUrl1 != null ) {
                                        Global.downloadImageToBitmap(HotelList[index].pictureUrl1)
                                    } else {
                                        null
                                    }

                                } catch (e: Exception) {
                                    // On any failure bitmap stays null, so the image and its
                                    // caption are left blank instead of crashing the popup.
                                    e.printStackTrace()
                                }

                                mainHandler_imageView1.post {
                                    if (bitmap != null && index!=-1){
                                        (cpImageView1 as ImageView).setImageDrawable(bitmap as Drawable)

                                        // The caption is set only when its picture actually
                                        // loaded, so a caption never appears without an image.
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
                    // This category fills no fields. Only the phone number is reset, so the phone
                    // button reports that no number exists.
                    Global.callNumber = "無"
                }
                "餐飲" -> {
                    cpTextView1.text = ""
                    cpTextView2.text = ""
                    (cpImageTxt1 as TextView).text = ""
                    (cpImageTxt2 as TextView).text = ""
                    (cpImageTxt3 as TextView).text = ""
                    (cpImageView1 as ImageView).setImageDrawable(null)
                    (cpImageView2 as ImageView).setImageDrawable(null)
                    (cpImageView3 as ImageView).setImageDrawable(null)
                    Global.callNumber = "無"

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
                            Global.callNumber = FoodList[index].phone.toString()
                        }
                        if (FoodList[index].grade != null) {
                            info_text += FoodList[index].grade + "\n"
                        }
                        if (FoodList[index].websiteUrl != null) {
                            info_text += FoodList[index].websiteUrl + "\n"
                        }
                        // openTime is cleaned the same way as the update time. Text without the
                        // offset or a "T" passes through unchanged.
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
                                    bitmap = if (index >= 0 && index < HotelList.size && HotelList[index].pictureUrl1 != null ) {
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

                                        if (HotelList[index].pictureDescription1 != null){
                                            (cpImageTxt1 as TextView).text = HotelList[index].pictureDescription1
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                "觀光景點" -> {
                    cpTextView1.text = ""
                    cpTextView2.text = ""
                    (cpImageTxt1 as TextView).text = ""
                    (cpImageTxt2 as TextView).text = ""
                    (cpImageTxt3 as TextView).text = ""
                    (cpImageView1 as ImageView).setImageDrawable(null)
                    (cpImageView2 as ImageView).setImageDrawable(null)
                    (cpImageView3 as ImageView).setImageDrawable(null)
                    Global.callNumber = "無"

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
                            Global.callNumber = SpotList[index].phone.toString()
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
                                    bitmap = if (index >= 0 && index < HotelList.size && HotelList[index].pictureUrl1 != null ) {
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

                                        if (HotelList[index].pictureDescription1 != null){
                                            (cpImageTxt1 as TextView).text = HotelList[index].pictureDescription1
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
                    Global.callNumber = "無"
                    // Activities never assign Global.callNumber, so it stays "無" and the phone
                    // button always shows the no-number toast for them.
                    if (ActivityList[index].activityName != null) {
                        cpTextView1.text = ActivityList[index].activityName
                        cpTextView1.text = if (weatherMessage.length > 0) {
                            ActivityList[index].activityName + "\n" + weatherMessage
                        } else {
                            ActivityList[index].activityName
                        }

                        var info_text = ""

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
                        // Start and end times are shown only when present. Either one can appear
                        // without the other.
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
                                    bitmap = if (index >= 0 && index < HotelList.size && HotelList[index].pictureUrl1 != null ) {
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

                                        if (HotelList[index].pictureDescription1 != null){
                                            (cpImageTxt1 as TextView).text = HotelList[index].pictureDescription1
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The listener reads Global.callNumber when the button is tapped, not when the popup is
        // built, so it dials the value set most recently by any popup.
        val cpphone_button: Button = custompopwindow_view.findViewById(R.id.phonebutton)

        cpphone_button.setOnClickListener{
            //只要是電話1，都要進行撥號權限的檢查，如果同意才允許撥號。
            if (hasPermissionCallPhone()) {
                if (Global.callNumber != "無" ) {
                    // Strips the country code and dashes, then adds a leading 0. For example,
                    // "+886-2-2345-6789" becomes "-2-2345-6789", then "223456789", then
                    // "0223456789".
                    dialPhoneNumber("0"+Global.callNumber.replace("+886","").replace("886","").replace("-",""))
                }else{
                    val customToastText_phoneNumber_error = "該筆圖標沒有提供電話號碼。"

                    customToast(customToastText_phoneNumber_error)
                }

            } else {
                checkPermissionCallphone()
            }
        }

        val cpclose_button: Button = custompopwindow_view.findViewById(R.id.closebutton)
        // Closing is done only by this button, a tap outside, or back. The focusable window with a
        // background set by the code above allows the last two.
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
}
