/*
 * Shows an about page with the app version, links to the user agreement and privacy policy, a back
 * button and a hidden diagnostics text. Tapping the app name counts down clickCountdown, and once
 * it reaches zero each further tap fills the app_info text with channel, device id and SDK
 * version; tapping that text copies it to the clipboard. Views are looked up through
 * getCachedView, which memoizes findViewById results. Each click handler does its work first and
 * then reports the click to the analytics tracker.
 */
package com.midaza.shortvideo.greathit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.midaza.shortvideo.greathit.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.xiang.yun.common.base.services.IModuleSceneAdService

import java.util.LinkedHashMap

import unnamed.ActivityChannelHelper
import unnamed.ChannelHelper
import unnamed.ClipboardHelper
import unnamed.DeviceIdHelper
import unnamed.PageRouter
import unnamed.ServiceLocator

class AboutActivity : Activity() {
    /**
     * Keyed by view id; only successful lookups are stored, so an id missing from the layout is
     * searched again on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    //点击次数
    var clickCountdown = 8
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before showAppVersion, because it and setClickListeners look
        // views up by id.
        setContentView(R.layout.activity_about)
        showAppVersion()
    }

    fun showAppVersion() {
        (getCachedView(R.id.about_app_version) as TextView)
            .setText(
                String.format(
                    "Version %s",
                    AppUtils.getAppVersionName()
                )
            )
        // Listeners are wired only from here, so they exist only once showAppVersion has run from
        // onCreate.
        setClickListeners()
    }
    fun setClickListeners() {
        getCachedView(R.id.about_back)!!.setOnClickListener{ view -> onBackClick(view) }
        getCachedView(R.id.about_proto)!!.setOnClickListener{ view -> onProtoClick(view) }
        getCachedView(R.id.about_privacy)!!.setOnClickListener{ view -> onPrivacyClick(view) }
        getCachedView(R.id.about_app_name)!!.setOnClickListener{ view -> onAppNameClick(view) }
        getCachedView(R.id.app_info)!!.setOnClickListener{ view -> onAppInfoClick(view) }
    }

    @SensorsDataInstrumented
    private fun onProtoClick(view: View) {
        PageRouter.getInstance().getAgreementNavigator().openUserAgreement(this@AboutActivity)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAppInfoClick(view: View) {
        copyText(getCachedView(R.id.app_info) as TextView?)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAppNameClick(view: View) {
        // Starting from 8, taps one to eight lower the count to 0, with toasts showing 3, 2, 1 and
        // 0 on taps five to eight; the ninth and every later tap shows the info.
        if (clickCountdown == 0) {
            // Reveals the text view that onAppInfoClick copies from.
            getCachedView(R.id.app_info)!!.visibility = View.VISIBLE
            // The service is fetched on every qualifying tap rather than kept in a field.
            val service = ServiceLocator.getService(IModuleSceneAdService::class.java)
            (getCachedView(R.id.app_info) as TextView).setText(
                String.format(
                    "渠道：%s===%s 活动渠道：%s 设备:%s sdk版本:%s ",
                    ChannelHelper.getChannel(this),
                    ChannelHelper.getOriginalChannel(this),
                    ActivityChannelHelper.getActivityChannel(),
                    DeviceIdHelper.getDeviceId(this),
                    service.getSDKVersionName()
                )
            )
        } else {
            clickCountdown--
            if (clickCountdown <= 3) ToastUtils.showShort(
                String.format(
                    "还有%s展示设备信息",
                    clickCountdown
                )
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onPrivacyClick(view: View) {
        PageRouter.getInstance().getAgreementNavigator().openPrivacyPolicy(this@AboutActivity)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun copyText(textview: TextView?) {
        if (textview != null) {
            // Empty text is neither copied nor confirmed with a toast.
            if (!TextUtils.isEmpty(textview.getText())) {
                ClipboardHelper.copyText(this, textview.getText().toString())
                ToastUtils.showShort("复制成功")
            }
        }
    }


    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        // finish() only schedules teardown, so the tracking call after it still runs.
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Forwards the new intent to the push tracking helper after the normal handling.
        PushAutoTrackHelper.onNewIntent(this, intent)
    }

    /**
     * Returns null when the id is not in the content view; the first hit is cached and returned on
     * later calls without a search.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
