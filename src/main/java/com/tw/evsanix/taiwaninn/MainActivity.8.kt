package com.tw.evsanix.taiwaninn

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.gson.Gson
import com.tw.evsanix.taiwaninn.all_data_class.tdxFood
import com.tw.evsanix.taiwaninn.all_data_class.tdxHotel
import com.tw.evsanix.taiwaninn.all_data_class.tdxSpot
import com.tw.evsanix.taiwaninn.all_data_class.tokenK
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class MainActivity : AppCompatActivity(), OnMapReadyCallback{

    private var name: String? = null
    private var position = 0

    /**
     * Each status flag is true only after a parse that produced at least one entry. A failed parse
     * or an empty array sets it back to false.
     */
    private  var jsonGetStatusHotel = false
    private  var jsonGetStatusSpot = false
    private  var jsonGetStatusFood = false

    /**
     * These lists are cleared and refilled in place, so holders of the same list instance see the
     * new contents. The order follows the JSON array.
     */
    private  var HotelList:ArrayList<hoteldata> = ArrayList()
    private  var SpotList:ArrayList<spotdata> = ArrayList()
    private  var FoodList:ArrayList<fooddata> = ArrayList()

    /**
     * Each of these holds the last JSON text that produced a non-empty list. It is "" after a
     * failed or empty parse and null before any attempt.
     */
    private  var hotelbodystring:String? =null
    private  var spotbodystring:String? =null
    private  var foodbodystring:String? =null


    private  lateinit var strTDXTokenUrl:String
    private  val strURLHotel = this.resources.getString(R.string.strToken_link_hotel)
    private  val strURLSpot = this.resources.getString(R.string.strToken_link_spot)
    private  val strURLFood = this.resources.getString(R.string.strToken_link_food)

    /**
     * Each of these holds the raw response text as received, stored before parsing. The SPF
     * methods can rebuild a list from it later even if parsing here threw.
     */
    private  var p_HotelAllJsonString: String? =null
    private  var p_SpotAllJsonString: String? =null
    private  var p_FoodAllJsonString: String? =null



    //**************************************************************************** FOOD ************************************************************************************

    fun jsonFoodSPFProcess()
    {
         try {
             val jsondatastring = p_FoodAllJsonString
             // Gson returns null for a null or empty string. The indices call below then throws,
             // and the catch turns that into an empty list with the flag false.
             val foodlt = Gson().fromJson(jsondatastring, Array<tdxFood>::class.java)
             FoodList.clear()
             for (i in foodlt.indices) {
                 // A missing position or picture object gives null coordinates or picture fields
                 // instead of an exception. Only one picture URL and description are kept per
                 // restaurant.
                 val foodJsonCount = fooddata(
                     foodlt[i].restaurantID, foodlt[i].restaurantName, foodlt[i].position?.positionLat, foodlt[i].position?.positionLon
                     , foodlt[i].class_, foodlt[i].description, foodlt[i].address, foodlt[i].phone, foodlt[i].grade, foodlt[i].updateTime
                     , foodlt[i].picture?.pictureUrl1, foodlt[i].picture?.pictureDescription1, foodlt[i].openTime, foodlt[i].websiteUrl
                 )
                 FoodList.add(foodJsonCount)
             }
             // An empty array counts as a failure, the same as a parse error.
             if (FoodList.size > 0) {
                 jsonGetStatusFood = true
                 // The text is non-null here, because a null would have thrown above. toString
                 // returns the same JSON text.
                 foodbodystring = jsondatastring.toString()
             } else {
                 jsonGetStatusFood = false
                 foodbodystring = ""
             }
         } catch (e2: Exception) {
             FoodList.clear()
             jsonGetStatusFood = false
             foodbodystring = ""
         } finally {
         }
     }


    fun jsonFoodProcessTDXCO(strTDXTonken:String) {

        val requestClient = OkHttpClient.Builder().build()
        val request = Request.Builder()
                .addHeader("accept", "*/*")
                .addHeader("Authorization", strTDXTonken)
                .url(strURLFood).get().build()

        // execute() is synchronous and blocks the calling thread until the response arrives, so
        // this must not run on the Android main thread. Network errors throw IOException out of
        // this method. Nothing here catches them.
        val response = requestClient.newCall(request).execute()

        if (response.body != null) {
            // An OkHttp body can be read only once. Any later use must go through jsondatastring
            // or p_FoodAllJsonString.
            val jsondatastring = (response.body as ResponseBody).string()
            if(jsondatastring!= null) {
                // The raw text is stored before parsing. Unlike the SPF variant, a Gson error here
                // is not caught and propagates to the caller, while the stored string stays
                // updated.
                p_FoodAllJsonString = jsondatastring
                val foodlt = Gson().fromJson(jsondatastring, Array<tdxFood>::class.java)
                // The list is cleared only after a response body was read, so an earlier list
                // survives a request that throws.
                FoodList.clear()
                for(i in foodlt.indices)
                {
                    val foodJsonCount = fooddata(
                        foodlt[i].restaurantID, foodlt[i].restaurantName, foodlt[i].position?.positionLat, foodlt[i].position?.positionLon
                        , foodlt[i].class_, foodlt[i].description, foodlt[i].address, foodlt[i].phone, foodlt[i].grade, foodlt[i].updateTime
                        , foodlt[i].picture?.pictureUrl1, foodlt[i].picture?.pictureDescription1, foodlt[i].openTime, foodlt[i].websiteUrl
                    )
                    FoodList.add(foodJsonCount)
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
        try {
            val jsondatastring = p_SpotAllJsonString
            val spotlt = Gson().fromJson(jsondatastring, Array<tdxSpot>::class.java)
            SpotList.clear()
            for (i in spotlt.indices) {
                val spotJsonCount = spotdata(
                    spotlt[i].scenicSpotID, spotlt[i].scenicSpotName, spotlt[i].position?.positionLat, spotlt[i].position?.positionLon,
                    spotlt[i].class1
                    , spotlt[i].description, spotlt[i].descriptionDetail, spotlt[i].address, spotlt[i].phone, spotlt[i].level,
                    spotlt[i].updateTime
                    , spotlt[i].picture?.pictureUrl1, spotlt[i].picture?.pictureDescription1, spotlt[i].travelInfo, spotlt[i].ticketInfo, spotlt[i].remarks,
                    spotlt[i].openTime
                )
                SpotList.add(spotJsonCount)
            }
            if (SpotList.size > 0) {
                jsonGetStatusSpot = true
                spotbodystring = jsondatastring.toString()
            } else {
                jsonGetStatusSpot = false
                spotbodystring = ""
            }
        } catch (e2: Exception) {
            SpotList.clear()
            jsonGetStatusSpot = false
            spotbodystring = ""
        } finally {
        }
    }

    fun jsonSpotProcessTDXCO(strTDXTonken:String) {

        val requestClient = OkHttpClient.Builder().build()
        val request = Request.Builder()
                .addHeader("accept", "*/*")
                .addHeader("Authorization", strTDXTonken)
                .url(strURLSpot).get().build()

        // This is the same synchronous call and exception behaviour as the food request.
        val response = requestClient.newCall(request).execute()

        if (response.body != null) {
            val jsondatastring = (response.body as ResponseBody).string()
            if(jsondatastring!= null) {
                // Stored before parsing so jsonSpotSPFProcess can rebuild the list from this text.
                p_SpotAllJsonString = jsondatastring
                val spotlt = Gson().fromJson(jsondatastring, Array<tdxSpot>::class.java)
                SpotList.clear()
                for(i in spotlt.indices)
                {
                    val spotJsonCount = spotdata(
                        spotlt[i].scenicSpotID, spotlt[i].scenicSpotName, spotlt[i].position?.positionLat, spotlt[i].position?.positionLon,
                        spotlt[i].class1
                        , spotlt[i].description, spotlt[i].descriptionDetail, spotlt[i].address, spotlt[i].phone, spotlt[i].level,
                        spotlt[i].updateTime
                        , spotlt[i].picture?.pictureUrl1, spotlt[i].picture?.pictureDescription1, spotlt[i].travelInfo, spotlt[i].ticketInfo, spotlt[i].remarks,
                        spotlt[i].openTime
                    )
                    SpotList.add(spotJsonCount)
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
        try {
            // This reads the bundled spot.json asset instead of the network. The result does not
            // touch p_SpotAllJsonString.
            val jsondatastring = getJsonDataFromAsset(applicationContext, "spot.json")
            // The !! makes a missing or unreadable asset throw, and the catch below handles it
            // like any other failure.
            val spotlt = Gson().fromJson(jsondatastring!!, Array<tdxSpot>::class.java)
            SpotList.clear()
            for (i in spotlt.indices) {
                val spotJsonCount = spotdata(
                    spotlt[i].scenicSpotID, spotlt[i].scenicSpotName, spotlt[i].position?.positionLat, spotlt[i].position?.positionLon,
                    spotlt[i].class1
                    , spotlt[i].description, spotlt[i].descriptionDetail, spotlt[i].address, spotlt[i].phone, spotlt[i].level,
                    spotlt[i].updateTime
                    , spotlt[i].picture?.pictureUrl1, spotlt[i].picture?.pictureDescription1, spotlt[i].travelInfo, spotlt[i].ticketInfo, spotlt[i].remarks,
                    spotlt[i].openTime
                )
                SpotList.add(spotJsonCount)
            }
            if (SpotList.size > 0) {
                jsonGetStatusSpot = true
                spotbodystring = jsondatastring.toString()
            } else {
                jsonGetStatusSpot = false
                spotbodystring = ""
            }
        } catch (e2: Exception) {
            SpotList.clear()
            jsonGetStatusSpot = false
            spotbodystring = ""
        } finally {
        }
    }

    //**************************************************************************** Hotel Setting ************************************************************************************

    fun jsonHotelSPFProcess() {

        try {
            val jsondatastring = p_HotelAllJsonString
            // A null p_HotelAllJsonString, when no response has been stored yet, ends in the catch
            // with an empty list.
            val hotellt = Gson().fromJson(jsondatastring, Array<tdxHotel>::class.java)
            HotelList.clear()
                for (i in hotellt.indices) {
                    // Hotels keep up to three picture URLs and descriptions, unlike food and spot
                    // entries, which keep one.
                    val hotelJsonCount = hoteldata(
                        hotellt[i].hotelID, hotellt[i].hotelName, hotellt[i].position?.positionLat, hotellt[i].position?.positionLon
                        , hotellt[i].class_, hotellt[i].description, hotellt[i].address, hotellt[i].phone, hotellt[i].grade, hotellt[i].updateTime
                        , hotellt[i].picture?.pictureUrl1, hotellt[i].picture?.pictureUrl2, hotellt[i].picture?.pictureUrl3, hotellt[i].picture?.pictureDescription1
                        , hotellt[i].picture?.pictureDescription2, hotellt[i].picture?.pictureDescription3, hotellt[i].parkingInfo, hotellt[i].fax, hotellt[i].websiteUrl
                    )
                    HotelList.add(hotelJsonCount)
                }
            if (HotelList.size > 0) {
                jsonGetStatusHotel = true
                hotelbodystring = jsondatastring.toString()
            } else {
                jsonGetStatusHotel = false
                hotelbodystring = ""
            }
        } catch (e2: Exception) {
            HotelList.clear()
            jsonGetStatusHotel = false
            hotelbodystring = ""
        } finally {
        }
    }



    private  fun jsonHotelFileProcess() {
        try {
            // This reads the bundled hotel.json asset and leaves p_HotelAllJsonString unchanged.
            val jsondatastring = getJsonDataFromAsset(applicationContext, "hotel.json")
            val hotellt = Gson().fromJson(jsondatastring!!, Array<tdxHotel>::class.java)
            HotelList.clear()
            for (i in hotellt.indices) {
                val hotelJsonCount = hoteldata(
                    hotellt[i].hotelID, hotellt[i].hotelName, hotellt[i].position?.positionLat, hotellt[i].position?.positionLon
                    , hotellt[i].class_, hotellt[i].description, hotellt[i].address, hotellt[i].phone, hotellt[i].grade, hotellt[i].updateTime
                    , hotellt[i].picture?.pictureUrl1, hotellt[i].picture?.pictureUrl2, hotellt[i].picture?.pictureUrl3, hotellt[i].picture?.pictureDescription1
                    , hotellt[i].picture?.pictureDescription2, hotellt[i].picture?.pictureDescription3, hotellt[i].parkingInfo, hotellt[i].fax, hotellt[i].websiteUrl
                )
                HotelList.add(hotelJsonCount)
            }
            if (HotelList.size > 0) {
                jsonGetStatusHotel = true
                hotelbodystring = jsondatastring.toString()
            } else {
                jsonGetStatusHotel = false
                hotelbodystring = ""
            }
        } catch (e2: Exception) {
            HotelList.clear()
            jsonGetStatusHotel = false
            hotelbodystring = ""
        } finally {
        }
    }

    fun jsonHotelProcessTDXCO(strTDXTonken:String) {

        val requestClient = OkHttpClient.Builder().build()
        val request = Request.Builder()
                .addHeader("accept", "*/*")
                .addHeader("Authorization", strTDXTonken)
                .url(strURLHotel).get().build()

        // This is the same synchronous call and exception behaviour as the food request.
        val response = requestClient.newCall(request).execute()

        if (response.body != null) {
            val jsondatastring = (response.body as ResponseBody).string()

            if(jsondatastring!= null) {
                // Stored before parsing so jsonHotelSPFProcess can rebuild the list from this
                // text.
                p_HotelAllJsonString = jsondatastring

                val hotellt = Gson().fromJson(jsondatastring, Array<tdxHotel>::class.java)
                HotelList.clear()
                for(i in hotellt.indices)
                {
                    val hotelJsonCount = hoteldata(
                        hotellt[i].hotelID, hotellt[i].hotelName, hotellt[i].position?.positionLat, hotellt[i].position?.positionLon
                        , hotellt[i].class_, hotellt[i].description, hotellt[i].address, hotellt[i].phone, hotellt[i].grade, hotellt[i].updateTime
                        , hotellt[i].picture?.pictureUrl1, hotellt[i].picture?.pictureUrl2, hotellt[i].picture?.pictureUrl3, hotellt[i].picture?.pictureDescription1
                        , hotellt[i].picture?.pictureDescription2, hotellt[i].picture?.pictureDescription3, hotellt[i].parkingInfo, hotellt[i].fax, hotellt[i].websiteUrl
                    )
                    HotelList.add(hotelJsonCount)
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

    private fun jsonGetTDXToeknProcess() {
        val client = OkHttpClient()
        val body: RequestBody = FormBody.Builder().add("grant_type", "client_credentials")
            .add("client_id", "YOUR_CLIENT_ID")
            .add("client_secret", "YOUR_CLIENT_SECRET")
            .build()
        // The token request posts form-encoded client-credentials fields to strTDXTokenUrl, which
        // must be initialised before this call.
        val request = Request.Builder().url(strTDXTokenUrl).method("POST", body).build()
        // enqueue() returns at once. Both callbacks run on an OkHttp background thread, not the
        // main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failed token request is ignored.
            }
            override fun onResponse(call: Call, response: Response) {
                // A null body throws inside the callback.
                val jsondatastring = response.body!!.string()
                // An empty body makes Gson return null, which the check below skips.
                val tokenK = Gson().fromJson(jsondatastring, tokenK::class.java)
                if (tokenK != null) {
                    // The token and its fetch time are stored before spfToken2 runs, so that call
                    // sees the new values.
                    Global.setTokenKey(tokenK.accessToken)
                    Global.setTokenKeyGetDateime(getNowDateTime())
                    spfToken2(2)
                }
            }
        })
    }


    companion object {
        /**
         * This is the key under which a list position is passed.
         */
        const val RecyclerID = "position"
    }
}
