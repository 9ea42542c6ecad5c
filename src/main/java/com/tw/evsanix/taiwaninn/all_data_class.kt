package com.tw.evsanix.taiwaninn

import g6.b_2

/**
 * Holds only nested classes, none of them inner. Each is built as all_data_class.Name(...) without
 * an outer instance.
 */
class all_data_class {

    /**
     * No parameter has a default or is nullable, so all fourteen values must be given and none may
     * be null. Every reading, AQI and coordinates included, is a String and must be parsed before
     * arithmetic. PM25 and PM25_AVG keep "PM2.5" in the annotation because a Kotlin name cannot
     * hold a dot.
     */
    data class aqidata(
        @b_2("SiteName") var SiteName: String,
        @b_2("County") var County: String,
        @b_2("AQI") var AQI: String,
        @b_2("Pollutant") var Pollutant: String,
        @b_2("Status") var Status: String,
        @b_2("PM10") var PM10: String,
        @b_2("PM2.5") var PM25: String,
        @b_2("WIND_SPEED") var WIND_SPEED: String,
        @b_2("WIND_DIREC") var WIND_DIREC: String,
        @b_2("PublishTime") var PublishTime: String,
        @b_2("PM2.5_AVG") var PM25_AVG: String,
        @b_2("Longitude") var Longitude: String,
        @b_2("Latitude") var Latitude: String,
        @b_2("SiteId") var SiteId: String
    )
    /**
     * As with aqidata, every field is required and non-null, including the nested coord, main,
     * wind, clouds and sys objects. weather is a List and may be empty.
     */
    data class Json4KotlinBase(

        @b_2("coord")
        val coord: Coord,

        @b_2("weather")
        val weather: List<Weather>,

        @b_2("base")
        val base: String,

        @b_2("main")
        val main: Mains,

        @b_2("wind")
        val wind: Wind,

        @b_2("clouds")
        val clouds: Clouds,

        @b_2("dt")
        val dt: String,

        @b_2("sys")
        val sys: Sys,

        @b_2("timezone")
        val timezone: String,

        @b_2("id")
        val id: String,

        @b_2("name")
        val name: String,

        @b_2("cod")
        val cod: String
    )

    data class Coord(

        @b_2("lon")
        val lon: String,

        @b_2("lat")
        val lat: String
    )

    data class Weather(

        @b_2("id")
        val id: String,

        @b_2("main")
        val main: String,

        @b_2("description")
        val description: String,

        @b_2("icon")
        val icon: String
    )

    data class Mains(

        @b_2("temp")
        val temp: String,

        @b_2("feels_like")
        val feels_like: String,

        @b_2("temp_min")
        val temp_min: String,

        @b_2("temp_max")
        val temp_max: String,

        @b_2("pressure")
        val pressure: String,

        @b_2("humidity")
        val humidity: String
    )

    data class Wind(

        @b_2("speed")
        val speed: String,

        @b_2("deg")
        val deg: String,

        @b_2("gust")
        val gust: String
    )

    data class Clouds(

        @b_2("all")
        val all: String
    )

    data class Sys(

        @b_2("type")
        val type: String,

        @b_2("id")
        val id: String,

        @b_2("country")
        val country: String,

        @b_2("sunrise")
        val sunrise: String,

        @b_2("sunset")
        val sunset: String
    )

    //TDX

    data class tdxHotel(
        @b_2("HotelID") var HotelID: String? = null,
        @b_2("HotelName") var HotelName: String? = null,
        @b_2("Description") var Description: String? = null,
        @b_2("Address") var Address: String? = null,
        @b_2("ZipCode") var ZipCode: String? = null,
        @b_2("Phone") var Phone: String? = null,
        @b_2("Picture") var Picture: Picture? = Picture(),
        @b_2("Position") var Position: Position? = Position(),
        @b_2("Class") @get:JvmName("getClass_2") var Class: String? = null,
        @b_2("ServiceInfo") var ServiceInfo: String? = null,
        @b_2("ParkingInfo") var ParkingInfo: String? = null,
        @b_2("UpdateTime") var UpdateTime: String? = null,
        @b_2("Grade") var Grade: String? = null,
        @b_2("Fax") var Fax: String? = null,
        @b_2("WebsiteUrl") var WebsiteUrl: String? = null
    )

    data class Picture(
        @b_2("PictureUrl1") var PictureUrl1: String? = null,
        @b_2("PictureDescription1") var PictureDescription1: String? = null,
        @b_2("PictureUrl2") var PictureUrl2: String? = null,
        @b_2("PictureDescription2") var PictureDescription2: String? = null,
        @b_2("PictureUrl3") var PictureUrl3: String? = null,
        @b_2("PictureDescription3") var PictureDescription3: String? = null
    )

    data class Position(
        @b_2("PositionLon") var PositionLon: String? = null,
        @b_2("PositionLat") var PositionLat: String? = null,
        @b_2("GeoHash") var GeoHash: String? = null
    )

    /**
     * Picture and Position default to fresh empty instances rather than null. A default-built
     * tdxSpot therefore gives null for PictureUrl1 without a null Picture. The types stay
     * nullable, so null can still be assigned.
     */
    data class tdxSpot(
        @b_2("ScenicSpotID") var ScenicSpotID: String? = null,
        @b_2("ScenicSpotName") var ScenicSpotName: String? = null,
        @b_2("Description") var Description: String? = null,
        @b_2("DescriptionDetail") var DescriptionDetail: String? = null,
        @b_2("Address") var Address: String? = null,
        @b_2("ZipCode") var ZipCode: String? = null,
        @b_2("Phone") var Phone: String? = null,
        @b_2("Picture") var Picture: PictureSpot? = PictureSpot(),
        @b_2("Position") var Position: PositionSpot? = PositionSpot(),
        @b_2("Class1") var Class1: String? = null,
        @b_2("TravelInfo") var TravelInfo: String? = null,
        @b_2("TicketInfo") var TicketInfo: String? = null,
        @b_2("UpdateTime") var UpdateTime: String? = null,
        @b_2("Level") var Level: String? = null,
        @b_2("Remarks") var Remarks: String? = null,
        @b_2("OpenTime") var OpenTime: String? = null

    )

    /**
     * Holds one URL and description pair, unlike the three pairs in Picture, PictureFood and
     * PictureActivity.
     */
    data class PictureSpot(
        @b_2("PictureUrl1") var PictureUrl1: String? = null,
        @b_2("PictureDescription1") var PictureDescription1: String? = null

    )

    /**
     * Same fields as Position, PositionFood and PositionActivity, but a separate type. Generated
     * equals also compares the class, so two of these are never equal even with identical values.
     */
    data class PositionSpot(
        @b_2("PositionLon") var PositionLon: String? = null,
        @b_2("PositionLat") var PositionLat: String? = null,
        @b_2("GeoHash") var GeoHash: String? = null
    )

    /**
     * As in tdxHotel, every parameter has a default, so the JVM also gets a no-argument
     * constructor. The getter of Class is renamed to getClass_2 because a plain getClass() would
     * clash with Object.getClass().
     */
    data class tdxFood(
        @b_2("RestaurantID") var RestaurantID: String? = null,
        @b_2("RestaurantName") var RestaurantName: String? = null,
        @b_2("Description") var Description: String? = null,
        @b_2("Address") var Address: String? = null,
        @b_2("ZipCode") var ZipCode: String? = null,
        @b_2("Phone") var Phone: String? = null,
        @b_2("Picture") var Picture: PictureFood? = PictureFood(),
        @b_2("Position") var Position: PositionFood? = PositionFood(),
        @b_2("Class") @get:JvmName("getClass_2") var Class: String? = null,
        @b_2("UpdateTime") var UpdateTime: String? = null,
        @b_2("Grade") var Grade: String? = null,
        @b_2("OpenTime") var OpenTime: String? = null,
        @b_2("WebsiteUrl") var WebsiteUrl: String? = null
    )

    data class PictureFood(
        @b_2("PictureUrl1") var PictureUrl1: String? = null,
        @b_2("PictureDescription1") var PictureDescription1: String? = null,
        @b_2("PictureUrl2") var PictureUrl2: String? = null,
        @b_2("PictureDescription2") var PictureDescription2: String? = null,
        @b_2("PictureUrl3") var PictureUrl3: String? = null,
        @b_2("PictureDescription3") var PictureDescription3: String? = null
    )

    data class PositionFood(
        @b_2("PositionLon") var PositionLon: String? = null,
        @b_2("PositionLat") var PositionLat: String? = null,
        @b_2("GeoHash") var GeoHash: String? = null
    )

    /**
     * Every field is a var, and the generated hashCode covers each one. Reassigning a field after
     * the object is put in a HashSet or used as a map key leaves it unfindable.
     */
    data class tdxActivity(
        @b_2("ActivityID") var ActivityID: String? = null,
        @b_2("ActivityName") var ActivityName: String? = null,
        @b_2("Description") var Description: String? = null,
        @b_2("Location") var Location: String? = null,
        @b_2("Address") var Address: String? = null,
        @b_2("Phone") var Phone: String? = null,
        @b_2("Organizer") var Organizer: String? = null,
        @b_2("StartTime") var StartTime: String? = null,
        @b_2("EndTime") var EndTime: String? = null,
        @b_2("Picture") var Picture: PictureActivity? = PictureActivity(),
        @b_2("Position") var Position: PositionActivity? = PositionActivity(),
        @b_2("Class1") var Class1: String? = null,
        @b_2("Class2") var Class2: String? = null,
        @b_2("UpdateTime") var UpdateTime: String? = null,
        @b_2("WebsiteUrl") var WebsiteUrl: String? = null
    )

    data class PictureActivity(
        @b_2("PictureUrl1") var PictureUrl1: String? = null,
        @b_2("PictureDescription1") var PictureDescription1: String? = null,
        @b_2("PictureUrl2") var PictureUrl2: String? = null,
        @b_2("PictureDescription2") var PictureDescription2: String? = null,
        @b_2("PictureUrl3") var PictureUrl3: String? = null,
        @b_2("PictureDescription3") var PictureDescription3: String? = null
    )

    data class PositionActivity(
        @b_2("PositionLon") var PositionLon: String? = null,
        @b_2("PositionLat") var PositionLat: String? = null,
        @b_2("GeoHash") var GeoHash: String? = null
    )

    /**
     * A Kotlin name cannot hold the hyphens of "not-before-policy", so the property is
     * notbeforepolicy. expiresIn and refreshExpiresIn are Strings and must be converted before
     * they are added to a time.
     */
    data class tokenK(

        @b_2("access_token")
        var accessToken: String,

        @b_2("expires_in")
        var expiresIn: String,

        @b_2("refresh_expires_in")
        var refreshExpiresIn: String,

        @b_2("token_type")
        var tokenType: String,

        @b_2("not-before-policy")
        var notbeforepolicy: String,

        @b_2("scope")
        var scope: String
    )


}
