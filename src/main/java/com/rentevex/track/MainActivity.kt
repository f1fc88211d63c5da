/*
 * Main screen: a swipeable pager that takes its page count and titles from a string array
 * resource, with a fragment type chosen by position. On creation it also asks for permission to
 * receive SMS and to place calls.
 */
package com.rentevex.track

import android.Manifest
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.rentevex.track.common.BaseActivity
import com.rentevex.track.fragment.MiHistorico
import com.rentevex.track.utils.PermissionCallback
import com.rentevex.track.utils.PreferenceUtility
import javax.inject.Inject

/**
 * Hosts the three sections: vehicles, positions and history.
 */
class MainActivity : BaseActivity() {

    @Inject
    lateinit var preferenceUtility: PreferenceUtility

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The array's length sets the page count. Every position from 2 up gets MiHistorico, so a
        // longer array repeats that page type.
        val titles = resources.getStringArray(R.array.secciones)
        (findViewById(R.id.pager) as ViewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = titles.size
            override fun getPageTitle(position: Int) = titles[position]
            // Each fragment gets its position plus one, so the first three pages receive 1, 2 and
            // 3.
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> MisVehiculos.newInstance(position + 1)
                1 -> MiPosicion.newInstance(position + 1)
                else -> MiHistorico.newInstance(position + 1)
            }
        }
        requestPermissions(arrayOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE),
            getString(R.string.app_name), getString(R.string.copy_message_sms_permission), 2,
            object : PermissionCallback {
                // The callback is empty, so nothing on this screen reacts to whether the
                // permissions were granted.
                override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
            })
    }
}
