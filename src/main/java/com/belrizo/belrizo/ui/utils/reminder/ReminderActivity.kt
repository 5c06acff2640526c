/*
 * Lets the user pick how long before an itinerary item to be reminded, then returns the choice to
 * the calling screen. Each button puts the matching ItineraryReminder type under the REMINDER
 * extra, sets RESULT_OK and finishes. Button labels for minutes, hours and days come from plural
 * resources, so the wording fits the count and locale. Leaving through Up or Back finishes with no
 * result set, so the caller gets RESULT_CANCELED and no extra.
 */
package com.belrizo.belrizo.ui.utils.reminder

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.belrizo.belrizo.R
import com.belrizo.belrizo.model.ItineraryReminder
import com.belrizo.belrizo.ui.utils.ThemeColors.ThemeColors

import kotlinx.android.synthetic.main.activity_reminder.*

class ReminderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /*
       * Set the theme colors
       * */
        ThemeColors(this)
        setContentView(R.layout.activity_reminder)

        // The translucent status flag lets the layout draw under the status bar.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // toolbarReminder and the buttons come from synthetic view lookups, which resolve only
        // after setContentView has run.
        setSupportActionBar(toolbarReminder)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // One Intent is shared by all buttons; each click writes REMINDER and finishes at once, so
        // only one choice is ever returned.
        val intent = Intent()

        val activity = this

        // The first number picks the plural form for the locale, and the second fills the format
        // placeholder. For example, 5 selects the form for five and prints 5.
        btnFiveMin.text = resources.getQuantityString(R.plurals.pluralsReminderMinutes, 5, 5)
        btnTenMin.text = resources.getQuantityString(R.plurals.pluralsReminderMinutes, 10, 10)
        btnFifTeenMin.text = resources.getQuantityString(R.plurals.pluralsReminderMinutes, 15, 15)
        btnHalfHour.text = resources.getQuantityString(R.plurals.pluralsReminderMinutes, 30, 30)

        btnOneHour.text = resources.getQuantityString(R.plurals.pluralsReminderHours, 1, 1)
        btnTwoHour.text = resources.getQuantityString(R.plurals.pluralsReminderHours, 2, 2)
        btnFiveHours.text = resources.getQuantityString(R.plurals.pluralsReminderHours, 5, 5)

        btnOneDay.text = resources.getQuantityString(R.plurals.pluralsReminderDays, 1, 1)
        btnTwoDays.text = resources.getQuantityString(R.plurals.pluralsReminderDays, 2, 2)

        // btnNever keeps its label from the layout, since no text is set here.
        btnNever.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.never.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
        btnFiveMin.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.five_minutes.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
        btnTenMin.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.ten_minutes.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
        btnFifTeenMin.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.fifteen_minutes.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
        btnHalfHour.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.half_hour.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }

        btnOneHour.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.one_hour.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
        btnTwoHour.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.two_hour.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
        btnFiveHours.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.five_hour.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }

        btnOneDay.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.one_day.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }

        btnTwoDays.setOnClickListener {
            intent.putExtra(REMINDER, ItineraryReminder.two_days.type)
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
    }

    // Up routes through back handling, which finishes without setting a result.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
