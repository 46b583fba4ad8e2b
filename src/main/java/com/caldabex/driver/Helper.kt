/*
 * Groups stateless Android helpers: drawable resources decoded and rescaled to fixed pixel sizes,
 * reverse geocoding of coordinates to one address line, and conversion between date strings,
 * Calendars, Dates and epoch millis through SimpleDateFormat patterns. Each call builds its own
 * formatter, so no state is shared between calls. The Long and Date overloads of dateTimeString go
 * through dateTimeString(Calendar) and share its "yyyy-MM-dd HH:mm:ss" output. dateFormat,
 * setConvertion, setDateConvertion(String) and convertTimeFormat catch parse failures and return a
 * fallback, while the two Triple-returning parsers let ParseException reach the caller.
 */
package com.caldabex.driver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.location.Location
import android.util.Log
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

open class Helper {
    /**
     * Sizes are raw pixels, 50 wide by 100 tall, with no density scaling, so the image looks
     * smaller on denser screens.
     */
    open fun getResizeImage(context: Context, id: Int): Drawable {
        return context.scaledDrawable(
            id,
            50,
            100,
        )
    }

    /**
     * Same as getResizeImage but 60 by 90 pixels.
     */
    open fun getResizeImagemap(context: Context, id: Int): Drawable {
        return context.scaledDrawable(
            id,
            60,
            90,
        )
    }

    /**
     * getDimension converts the dimension resources to pixels for the current screen, and toInt
     * drops the fraction, so 48.7px becomes 48.
     */
    open fun Context.scaledDrawableResources(
        @DrawableRes id: Int,
        @DimenRes width: Int,
        @DimenRes height: Int
    ): Drawable =
        scaledDrawable(id, resources.getDimension(width).toInt(), resources.getDimension(height).toInt())

    open fun Context.scaledDrawable(
        @DrawableRes id: Int,
        width: Int,
        height: Int
    ): Drawable {
        val bitmap = BitmapFactory.decodeResource(resources, id)
        // Passing false turns off bilinear filtering, so scaling samples the nearest pixel and can
        // look jagged.
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, false)
        return BitmapDrawable(resources, scaled)
    }

    fun getAddressFromLatLng(context: Context, latitude: Double, longitude: Double): String {
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            // Asks for at most one match, so only the first address line can be returned.
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            // An empty result list makes get(0) throw, which the catch turns into an empty string;
            // a null list or null address line becomes the text "null" through toString.
            return addresses?.get(0)?.getAddressLine(0).toString()
        } catch (e: java.lang.Exception) {
            Log.e("tag", e.toString())
        }
        return ""
    }

    fun dateTimeString(dateTime: Calendar): String {
        // No locale is given, so the device default locale formats the digits.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(dateTime.time)
    }

    fun dateFormat(dateTime: String):Date {
        // Starts at the current time, so a string that fails to parse returns "now" rather than
        // null.
        var d = Date()
        try {
            d = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime)

        } catch (ex:Exception){
            ex.printStackTrace()
        }
        return d
    }
    @Throws(ParseException::class)
    fun dateTimeString(dateTime: String): Triple<String, String, String> {
        // Input is parsed with English rules, but both output formats use the default locale, so
        // day and month names follow the device language.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val outputDateFormat = SimpleDateFormat("EEE dd, MMMM yy")
        val outputTimeFormat = SimpleDateFormat("hh:mm:ss a")
        val date = inputFormat.parse(dateTime)
        val dateText = outputDateFormat.format(date)
        val timeText = outputTimeFormat.format(date)
        // The third element is always empty.
        return Triple(dateText, timeText, "")
    }

    @Throws(ParseException::class)
    fun dateTimeStrings(dateTime: String): Triple<String, String, String> {
        // The pattern has no seconds; parse reads from the start and ignores trailing text, so a
        // ":ss" suffix would not cause a failure.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
        val outputDateFormat = SimpleDateFormat("EEE dd, MMMM yy")
        // 24-hour clock, so a time of 14:05 stays "14:05", unlike the "hh:mm:ss a" form above.
        val outputTimeFormat = SimpleDateFormat("HH:mm")
        val date = inputFormat.parse(dateTime)
        val dateText = outputDateFormat.format(date)
        val timeText = outputTimeFormat.format(date)
        return Triple(dateText, timeText, "")
    }

    /**
     * Millis are read in the device's default time zone.
     */
    fun dateTimeString(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return dateTimeString(calendar)
    }

    fun dateTimeString(time: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = time
        return dateTimeString(calendar)
    }

    fun calendarToDate(dateTime: Calendar): String {
        val sdf = SimpleDateFormat("dd MMM yyyy")
        return sdf.format(dateTime.time)
    }
    fun calendarToTime(dateTime: Calendar): String {
        val sdf = SimpleDateFormat("EEE, hh:mm a")
        return sdf.format(dateTime.time)
    }
    fun calendarToDateupdate(dateTime: Calendar): String {
        val sdf = SimpleDateFormat("dd MMM")
        return sdf.format(dateTime.time)
    }
    fun calendarToTimeupdate(dateTime: Calendar): String {
        val sdf = SimpleDateFormat("hh:mm a")
        return sdf.format(dateTime.time)
    }
    fun setConvertion(date: String?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var strDate = ""
        try {
            // Parsing and reformatting pads one-digit month and day fields to two digits and drops
            // any text after the day.
            strDate = sdf.format(sdf.parse(date))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return strDate
    }

    fun setDateConvertion(date: String?): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var parsed: Date? = null
        try {
            // Returns null when parsing fails, so callers must check for it.
            parsed = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return parsed
    }
    fun convertTimeFormat(givenTime: String):String{
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val outputFormat = SimpleDateFormat("hh:mm a")
             var strDate = ""
            try {
                // A value whose time part is 14:05:00 comes out as "02:05 PM"; the date part is
                // discarded.
                strDate = outputFormat.format(inputFormat.parse(givenTime))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return strDate
    }
    fun setCurrentDate(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }
    fun setDateConvertion(date: Date?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }

    fun getDateFromMillis(time: Long): String{
        // The two spaces are kept in the output, and "aa" prints the AM/PM marker just as "a"
        // does.
        val format = SimpleDateFormat("MMM dd  hh:mm aa")

        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = time

        return format.format(calendar.time)
    }

    fun getAddressFromLatLng(context: Context, location: Location): String {
        // Same lookup as the other overload, but a failure returns an empty string without
        // logging.
        return try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            addresses?.get(0)?.getAddressLine(0).toString()
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    fun getGreetingBasedonTime(): String {
        val time = Date()

        val calendar = Calendar.getInstance()
        calendar.time = time

        // HOUR_OF_DAY is 0 to 23, and the three ranges below cover every hour, so the initial
        // value only serves as a default; hour 16 gives afternoon and 17 gives evening.
        val hour = calendar.get(Calendar.HOUR_OF_DAY)

        var greetMessage = "Good Morning"

        if (hour in 0..11) {
            greetMessage = "Good Morning"
        }
        else if (hour in 12..16) {
            greetMessage = "Good Afternoon"
        }
        else if (hour in 17..23) {
            greetMessage = "Good Evening"
        }

        return greetMessage
    }
}
