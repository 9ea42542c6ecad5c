/*
 * Holds the Gson models that JSON responses are parsed into: air-quality station readings, a
 * weather report with its nested parts, four listing types (hotel, scenic spot, restaurant,
 * activity) each with its own picture and position types, and an access-token response.
 * @SerializedName binds each property to its JSON key, so Kotlin names can differ from keys such
 * as "PM2.5" or "not-before-policy". Every scalar value is typed String, numbers included, so
 * callers convert readings, coordinates and times themselves. The listing types give every
 * property a default, while the air-quality, weather and token types take all their values without
 * defaults.
 */
package com.tw.evsanix.taiwaninn

import com.google.gson.annotations.SerializedName

/**
 * Acts only as a namespace. The nested classes are not inner, so they are created and referenced
 * as all_data_class.aqidata and so on without any instance of this class.
 */
class all_data_class {

    data class aqidata(
        @SerializedName("SiteName") var SiteName: String,
        @SerializedName("County") var County: String,
        @SerializedName("AQI") var AQI: String,
        @SerializedName("Pollutant") var Pollutant: String,
        @SerializedName("Status") var Status: String,
        @SerializedName("PM10") var PM10: String,
        @SerializedName("PM2.5") var PM25: String,
        @SerializedName("WIND_SPEED") var WIND_SPEED: String,
        @SerializedName("WIND_DIREC") var WIND_DIREC: String,
        @SerializedName("PublishTime") var PublishTime: String,
        @SerializedName("PM2.5_AVG") var PM25_AVG: String,
        @SerializedName("Longitude") var Longitude: String,
        @SerializedName("Latitude") var Latitude: String,
        @SerializedName("SiteId") var SiteId: String
    )
    /**
     * Gson fills the nested Coord, Mains, Wind, Clouds and Sys objects and the Weather list from
     * the matching JSON objects and array. No parameter has a default, so Kotlin emits no
     * no-argument constructor for this class. dt and timezone stay strings, so any time arithmetic
     * starts with toLong.
     */
    data class Json4KotlinBase(

        @SerializedName("coord")
        val coord: Coord,

        @SerializedName("weather")
        val weather: List<Weather>,

        @SerializedName("base")
        val base: String,

        @SerializedName("main")
        val main: Mains,

        @SerializedName("wind")
        val wind: Wind,

        @SerializedName("clouds")
        val clouds: Clouds,

        @SerializedName("dt")
        val dt: String,

        @SerializedName("sys")
        val sys: Sys,

        @SerializedName("timezone")
        val timezone: String,

        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("cod")
        val cod: String
    )

    data class Coord(

        @SerializedName("lon")
        val lon: String,

        @SerializedName("lat")
        val lat: String
    )

    /**
     * Holds one element of the weather array. An empty array gives an empty list, so read it with
     * firstOrNull rather than an index.
     */
    data class Weather(

        @SerializedName("id")
        val id: String,

        @SerializedName("main")
        val main: String,

        @SerializedName("description")
        val description: String,

        @SerializedName("icon")
        val icon: String
    )

    /**
     * Temperatures, pressure and humidity all arrive as strings. Their units come from the request
     * that produced the JSON, not from this class.
     */
    data class Mains(

        @SerializedName("temp")
        val temp: String,

        @SerializedName("feels_like")
        val feels_like: String,

        @SerializedName("temp_min")
        val temp_min: String,

        @SerializedName("temp_max")
        val temp_max: String,

        @SerializedName("pressure")
        val pressure: String,

        @SerializedName("humidity")
        val humidity: String
    )

    /**
     * Holds speed, direction and gust as strings, each converted separately before use.
     */
    data class Wind(

        @SerializedName("speed")
        val speed: String,

        @SerializedName("deg")
        val deg: String,

        @SerializedName("gust")
        val gust: String
    )

    /**
     * The single JSON key "all" keeps its name as the property.
     */
    data class Clouds(

        @SerializedName("all")
        val all: String
    )

    /**
     * sunrise and sunset stay strings, so compare or format them only after toLong.
     */
    data class Sys(

        @SerializedName("type")
        val type: String,

        @SerializedName("id")
        val id: String,

        @SerializedName("country")
        val country: String,

        @SerializedName("sunrise")
        val sunrise: String,

        @SerializedName("sunset")
        val sunset: String
    )

    //TDX

    data class tdxHotel(
        @SerializedName("HotelID") var HotelID: String? = null,
        @SerializedName("HotelName") var HotelName: String? = null,
        @SerializedName("Description") var Description: String? = null,
        @SerializedName("Address") var Address: String? = null,
        @SerializedName("ZipCode") var ZipCode: String? = null,
        @SerializedName("Phone") var Phone: String? = null,
        @SerializedName("Picture") var Picture: Picture? = Picture(),
        @SerializedName("Position") var Position: Position? = Position(),
        @SerializedName("Class") @get:JvmName("getClass_2") var Class: String? = null,
        @SerializedName("ServiceInfo") var ServiceInfo: String? = null,
        @SerializedName("ParkingInfo") var ParkingInfo: String? = null,
        @SerializedName("UpdateTime") var UpdateTime: String? = null,
        @SerializedName("Grade") var Grade: String? = null,
        @SerializedName("Fax") var Fax: String? = null,
        @SerializedName("WebsiteUrl") var WebsiteUrl: String? = null
    )

    /**
     * Holds up to three URL and description pairs for a hotel. Any pair absent from the JSON stays
     * null, so check each URL before loading it.
     */
    data class Picture(
        @SerializedName("PictureUrl1") var PictureUrl1: String? = null,
        @SerializedName("PictureDescription1") var PictureDescription1: String? = null,
        @SerializedName("PictureUrl2") var PictureUrl2: String? = null,
        @SerializedName("PictureDescription2") var PictureDescription2: String? = null,
        @SerializedName("PictureUrl3") var PictureUrl3: String? = null,
        @SerializedName("PictureDescription3") var PictureDescription3: String? = null
    )

    /**
     * Gives a hotel's location as nullable strings, with GeoHash alongside the two coordinates.
     */
    data class Position(
        @SerializedName("PositionLon") var PositionLon: String? = null,
        @SerializedName("PositionLat") var PositionLat: String? = null,
        @SerializedName("GeoHash") var GeoHash: String? = null
    )

    /**
     * Every parameter has a default, as in tdxHotel, so Kotlin also emits a no-argument
     * constructor, and Gson builds the object through it. A key absent from the JSON keeps its
     * default, for example Picture stays an empty PictureSpot. A key sent as null overwrites the
     * default with null, which is why each type is nullable.
     */
    data class tdxSpot(
        @SerializedName("ScenicSpotID") var ScenicSpotID: String? = null,
        @SerializedName("ScenicSpotName") var ScenicSpotName: String? = null,
        @SerializedName("Description") var Description: String? = null,
        @SerializedName("DescriptionDetail") var DescriptionDetail: String? = null,
        @SerializedName("Address") var Address: String? = null,
        @SerializedName("ZipCode") var ZipCode: String? = null,
        @SerializedName("Phone") var Phone: String? = null,
        @SerializedName("Picture") var Picture: PictureSpot? = PictureSpot(),
        @SerializedName("Position") var Position: PositionSpot? = PositionSpot(),
        @SerializedName("Class1") var Class1: String? = null,
        @SerializedName("TravelInfo") var TravelInfo: String? = null,
        @SerializedName("TicketInfo") var TicketInfo: String? = null,
        @SerializedName("UpdateTime") var UpdateTime: String? = null,
        @SerializedName("Level") var Level: String? = null,
        @SerializedName("Remarks") var Remarks: String? = null,
        @SerializedName("OpenTime") var OpenTime: String? = null

    )

    /**
     * Holds only one URL and description pair, unlike the three-pair picture types. It is a
     * distinct type, so it cannot stand in for Picture or PictureFood.
     */
    data class PictureSpot(
        @SerializedName("PictureUrl1") var PictureUrl1: String? = null,
        @SerializedName("PictureDescription1") var PictureDescription1: String? = null

    )

    /**
     * Has the same shape as Position and PositionFood, but it is a separate type, so a value of
     * one cannot be passed where another is expected.
     */
    data class PositionSpot(
        @SerializedName("PositionLon") var PositionLon: String? = null,
        @SerializedName("PositionLat") var PositionLat: String? = null,
        @SerializedName("GeoHash") var GeoHash: String? = null
    )

    data class tdxFood(
        @SerializedName("RestaurantID") var RestaurantID: String? = null,
        @SerializedName("RestaurantName") var RestaurantName: String? = null,
        @SerializedName("Description") var Description: String? = null,
        @SerializedName("Address") var Address: String? = null,
        @SerializedName("ZipCode") var ZipCode: String? = null,
        @SerializedName("Phone") var Phone: String? = null,
        @SerializedName("Picture") var Picture: PictureFood? = PictureFood(),
        @SerializedName("Position") var Position: PositionFood? = PositionFood(),
        @SerializedName("Class") @get:JvmName("getClass_2") var Class: String? = null,
        @SerializedName("UpdateTime") var UpdateTime: String? = null,
        @SerializedName("Grade") var Grade: String? = null,
        @SerializedName("OpenTime") var OpenTime: String? = null,
        @SerializedName("WebsiteUrl") var WebsiteUrl: String? = null
    )

    /**
     * Carries the same three optional URL and description pairs as Picture, here for a restaurant.
     */
    data class PictureFood(
        @SerializedName("PictureUrl1") var PictureUrl1: String? = null,
        @SerializedName("PictureDescription1") var PictureDescription1: String? = null,
        @SerializedName("PictureUrl2") var PictureUrl2: String? = null,
        @SerializedName("PictureDescription2") var PictureDescription2: String? = null,
        @SerializedName("PictureUrl3") var PictureUrl3: String? = null,
        @SerializedName("PictureDescription3") var PictureDescription3: String? = null
    )

    data class PositionFood(
        @SerializedName("PositionLon") var PositionLon: String? = null,
        @SerializedName("PositionLat") var PositionLat: String? = null,
        @SerializedName("GeoHash") var GeoHash: String? = null
    )

    /**
     * StartTime and EndTime are plain strings, so ordering or range checks need parsing first.
     * Class1 and Class2 are two separate category keys, and Location and Address are separate keys
     * too.
     */
    data class tdxActivity(
        @SerializedName("ActivityID") var ActivityID: String? = null,
        @SerializedName("ActivityName") var ActivityName: String? = null,
        @SerializedName("Description") var Description: String? = null,
        @SerializedName("Location") var Location: String? = null,
        @SerializedName("Address") var Address: String? = null,
        @SerializedName("Phone") var Phone: String? = null,
        @SerializedName("Organizer") var Organizer: String? = null,
        @SerializedName("StartTime") var StartTime: String? = null,
        @SerializedName("EndTime") var EndTime: String? = null,
        @SerializedName("Picture") var Picture: PictureActivity? = PictureActivity(),
        @SerializedName("Position") var Position: PositionActivity? = PositionActivity(),
        @SerializedName("Class1") var Class1: String? = null,
        @SerializedName("Class2") var Class2: String? = null,
        @SerializedName("UpdateTime") var UpdateTime: String? = null,
        @SerializedName("WebsiteUrl") var WebsiteUrl: String? = null
    )

    /**
     * Holds up to three optional URL and description pairs for an activity, each null when absent.
     */
    data class PictureActivity(
        @SerializedName("PictureUrl1") var PictureUrl1: String? = null,
        @SerializedName("PictureDescription1") var PictureDescription1: String? = null,
        @SerializedName("PictureUrl2") var PictureUrl2: String? = null,
        @SerializedName("PictureDescription2") var PictureDescription2: String? = null,
        @SerializedName("PictureUrl3") var PictureUrl3: String? = null,
        @SerializedName("PictureDescription3") var PictureDescription3: String? = null
    )

    /**
     * Holds the activity's coordinates and GeoHash as nullable strings.
     */
    data class PositionActivity(
        @SerializedName("PositionLon") var PositionLon: String? = null,
        @SerializedName("PositionLat") var PositionLat: String? = null,
        @SerializedName("GeoHash") var GeoHash: String? = null
    )

    /**
     * The keys follow OAuth 2.0 token-response names. The hyphenated "not-before-policy" maps to
     * notbeforepolicy, and the underscore keys map to camelCase. expiresIn stays a string, so a
     * JSON 3600 arrives as "3600". An expiry time is then the current millis plus 3600 × 1000.
     */
    data class tokenK(

        @SerializedName("access_token")
        var accessToken: String,

        @SerializedName("expires_in")
        var expiresIn: String,

        @SerializedName("refresh_expires_in")
        var refreshExpiresIn: String,

        @SerializedName("token_type")
        var tokenType: String,

        @SerializedName("not-before-policy")
        var notbeforepolicy: String,

        @SerializedName("scope")
        var scope: String
    )


}
