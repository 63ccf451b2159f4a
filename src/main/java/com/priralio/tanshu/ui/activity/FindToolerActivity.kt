package com.priralio.tanshu.ui.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.priralio.tanshu.CommonIntentService
import com.priralio.tanshu.FindToolerApplication
import com.priralio.tanshu.R
import com.priralio.tanshu.base.BaseActivity
import com.priralio.tanshu.bean.EventBusBean
import com.priralio.tanshu.bean.UserActionReq
import com.priralio.tanshu.bean.response.FriendRes
import com.priralio.tanshu.bean.response.UpdateVersionRes
import com.priralio.tanshu.http.ApiCallBack
import com.priralio.tanshu.http.HttpHelper
import com.priralio.tanshu.ui.dialog.VipExpiredDialogFragment
import com.priralio.tanshu.ui.fragment.EntranceGuanxinTab
import com.priralio.tanshu.ui.fragment.EntranceLocationTab
import com.priralio.tanshu.ui.fragment.EntranceMineTab
import com.priralio.tanshu.util.LoadDialogUtils
import com.priralio.tanshu.util.PermissionSettingUtils
import com.priralio.tanshu.util.ProjectUtils
import com.priralio.tanshu.util.StatusBarUtil
import com.priralio.tanshu.util.UACollector
import com.priralio.tanshu.util.UserManager
import com.priralio.tanshu.util.blankj.PermissionUtils
import com.priralio.tanshu.util.blankj.SPUtils
import com.priralio.tanshu.util.blankj.ToastUtils
import com.priralio.tanshu.util.blankj.Utils
import com.priralio.tanshu.window.AppUpdataDialog
import com.priralio.tanshu.window.CommonDialog
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FindToolerActivity : BaseActivity(), View.OnClickListener {

    private var tabImageView1: ImageView? = null
    private var tabImageView2: ImageView? = null
    private var tabImageView3: ImageView? = null
    private var tvGuanXin: TextView? = null

    private var tvMine: TextView? = null
    private var tabLayout1: LinearLayout? = null
    private var tabLayout2: LinearLayout? = null
    private var tabLayout3: LinearLayout? = null

    private var mMyCareTab: EntranceGuanxinTab? = null
    private var mLocationTab: EntranceLocationTab? = null
    private var mMineTab: EntranceMineTab? = null
    private var mBroadCastFilter: IntentFilter? = null
    private var appUpdataDialog: AppUpdataDialog? = null

    private var lastBackPressedTime: Long = 0

    private var hasRequestedGeoPermission = false
    var commonDialog: CommonDialog? = null

    private var mDeniedCommonDialog: CommonDialog? = null

    private val REQUEST_PHONE_STATE = 15
    private var gpsCommonDialog: CommonDialog? = null

    companion object {
        private const val TAG = "FindToolerActivity"

        private const val DOUBLE_CLICK_EXIT_TIME = 3000

        const val LOGIN_SUCCESS = "tan.login.login"
        const val REQUEST_CODE_SETTING = 1
        const val REQUEST_CODE_LOCATION = 10
        const val UMENG_PUSH_MSG = "umeng_push_msg"
        const val LOCATION_CHANGE_ACTION = "location_change_action"

        const val CONTACT_SERVICE = "contactService"

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparent(this, true)
        setContentView(R.layout.findtooler_layout)

        MobclickAgent.onEvent(mActivity, "main")

        initView()
        // The care tab is the starting tab, and it exists before any broadcast can reach the
        // receiver.
        select(0)
        registerBroadcast()

        CommonIntentService.startActionMeta(this)
    }


    override fun onNewIntent(intent: Intent) {
        // setIntent makes later getIntent calls return this newest intent rather than the launch
        // one.
        setIntent(intent)
        super.onNewIntent(intent)
        val refId = intent.getStringExtra("friend_refid")
        val type = intent.getIntExtra("pushType", 0)
        if (type == 9) {
            // A pushType of 9 without friend_refid throws here.
            goTraceActivity(refId!!)
        }
    }

    override fun onStart() {
        super.onStart()
        updateVersion()
        CommonIntentService.startActionDomain(this)

        // onStart runs on every return to the foreground, so the phone permission request,
        // startLog and the location check run each time. Both callbacks do the same thing, so
        // denial does not block the rest.
        firstStartApp()
    }

    private fun getLocationPermission() {
        val forceShowGeoPermission = SPUtils.getInstance().getBoolean("always_show_geo_permission", false)
        // The consent dialog appears at most once per activity instance, because the flag is set
        // below whether or not permission is granted. Only always_show_geo_permission brings it
        // back on a later onStart.
        if (!hasRequestedGeoPermission || forceShowGeoPermission) {
            val isGranted: Boolean
            // On Q and above, background location must also be granted to count as granted. Fine
            // and coarse alone still show the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //Android Q ACCESS_BACKGROUND_LOCATION 需要后台权限检测
                isGranted = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                isGranted = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            if (!isGranted) {
                if (commonDialog == null) {
                    commonDialog = CommonDialog(mActivity)
                        .setTitle("温馨提示")
                        .setNegtive("取消")
                        .setPositive("同意")
                        .setMessage(SPUtils.getInstance().getString("geo_permission_consent_text", getString(R.string.geo_permission_consent_text)))
                        .setPositiveBnColor(ContextCompat.getColor(this, R.color.locationPermissionDialogPosBtn))
                        .setNegtiveBnColor(ContextCompat.getColor(this, R.color.locationPermissionDialogNegBtn))
                        .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                            override fun onPositiveClick() {
                                checkLocationPermission()
                                UACollector.getInstance().sendUserAction(UserActionReq.Data(System.currentTimeMillis(), "location_permission_dialog_btnPositive_click", "location_permission_dialog_btnPositive", "click", "location_permission_dialog"))
                            }

                            override fun onNegtiveClick() {
                                UACollector.getInstance().sendUserAction(UserActionReq.Data(System.currentTimeMillis(), "location_permission_dialog_btnNegative_click", "location_permission_dialog_btnNegative", "click", "location_permission_dialog"))
                            }
                        })
                }
                // The dialog is built once and reused, and this guard keeps repeated onStart calls
                // from showing it twice.
                if (!commonDialog!!.isShowing) {
                    commonDialog!!.show()
                }
            }
            hasRequestedGeoPermission = true

        }
    }

    private fun firstStartApp() {
        PermissionUtils.permission("android.permission-group.PHONE")
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    startLog()
                    getLocationPermission()
                }

                override fun onDenied() {
                    startLog()
                    getLocationPermission()
                }
            }).request()
    }


    override fun onResume() {
        super.onResume()
        getNotifyMessage()
        //延迟读取剪贴板
        window.decorView.postDelayed({ getPasteString() }, 100)
        if (UserManager.getInstance().isLogin()) {
            val user_config = UserManager.getInstance().userConfigInfo
            // vip_expired_at is compared with the current time in milliseconds. While the level
            // stays above 0 and the time is past, the dialog and VIP refresh repeat on every
            // resume.
            if (user_config != null && user_config.vip_level > 0 && user_config.vip_expired_at < System.currentTimeMillis()) {
                VipExpiredDialogFragment.newInstance().show(supportFragmentManager, "VipExpiredDialogFragment")
                CommonIntentService.startActionVIP(this)
            }
            if (!PermissionSettingUtils.isGpsOpen()) {
                if (gpsCommonDialog == null) {
                    gpsCommonDialog = CommonDialog(mActivity)
                        .setTitle("定位服务未开启")
                        .setNegtive("取消")
                        .setPositive("去设置")
                        .setMessage("请在系统设置中开启定位服务")
                        .setPositiveBnColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                        .setNegtiveBnColor(ContextCompat.getColor(mActivity, R.color.ff999999))
                        .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                            override fun onPositiveClick() {
                                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            }


                            override fun onNegtiveClick() {


                            }
                        })
                }
                // Unlike the other dialogs there is no isShowing check here, and the dialog is
                // shown on every resume while GPS is off.
                gpsCommonDialog!!.show()
            }
        }
    }


    override fun onBackPressed() {
        // The first back press starts a 3000 ms window and shows a toast. A second press within it
        // exits. Example: presses at 0 ms and 2500 ms exit, but presses at 0 ms and 3500 ms only
        // restart the window.
        if (System.currentTimeMillis() - lastBackPressedTime > DOUBLE_CLICK_EXIT_TIME) {
            ToastUtils.showShort(R.string.double_click_exit_app)
            lastBackPressedTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * super is not called, so the fragment manager keeps no state. After recreation the tab fields
     * start null and select(0) adds fresh fragments instead of stacking them over restored ones.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        //不保存界面状态
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from unregistering, such as the receiver not being registered, is
            // swallowed so teardown always finishes.
            mBroadcastReceiver?.let {
                unregisterReceiver(it)
            }
        } catch (ex: Exception) {
        }


    }

    private fun initView() {

        tabImageView1 = findViewById<ImageView>(R.id.tab_guanxin_iv)
        tabImageView2 = findViewById<ImageView>(R.id.tab_location_iv)
        tabImageView3 = findViewById<ImageView>(R.id.tab_mine_iv)
        tvGuanXin = findViewById<TextView>(R.id.tab_guanxin_tv)
        tvMine = findViewById<TextView>(R.id.tab_mine_tv)
        tabLayout1 = findViewById<LinearLayout>(R.id.find_tab_1)
        tabLayout2 = findViewById<LinearLayout>(R.id.find_tab_2)
        tabLayout3 = findViewById<LinearLayout>(R.id.find_tab_3)
        tabLayout1?.setOnClickListener(this)
        tabLayout2?.setOnClickListener(this)
        tabLayout3?.setOnClickListener(this)
    }

    fun select(i: Int) {

        var flag = ""
        val transaction = supportFragmentManager.beginTransaction()
        // Every existing tab is hidden first, so after commit only the selected one is visible.
        hideFragments(transaction)
        when (i) {
            0 -> {
                MobclickAgent.onEvent(mActivity, "tab_one")
                tabImageView1!!.isSelected = true
                tabImageView2!!.isSelected = false
                tabImageView3!!.isSelected = false
                tvGuanXin!!.isSelected = true
                tvMine!!.isSelected = false

                if (mMyCareTab != null) {
                    transaction.show(mMyCareTab!!)
                } else {
                    mMyCareTab = EntranceGuanxinTab()
                    transaction.add(R.id.id_framelayout, mMyCareTab!!)
                }
                transaction.commit()
                // Only tab 0 marks the care tab as selected. Tabs 1 and 2 clear it if it exists.
                mMyCareTab!!.setMySelect(true)

                flag = "tab_care_about_list"
            }
            1 -> {
                MobclickAgent.onEvent(mActivity, "tab_two")
                tabImageView1!!.isSelected = false
                tabImageView2!!.isSelected = true
                tabImageView3!!.isSelected = false
                tvGuanXin!!.isSelected = false
                tvMine!!.isSelected = false
                if (mLocationTab != null) {
                    transaction.show(mLocationTab!!)
                    // locationChange runs only when the tab is shown again. On first creation it
                    // gets the application context instead.
                    mLocationTab!!.locationChange()
                } else {
                    mLocationTab = EntranceLocationTab()
                    mLocationTab!!.setActivity(applicationContext)
                    transaction.add(R.id.id_framelayout, mLocationTab!!)
                }
                transaction.commit()
                mMyCareTab?.setMySelect(false)
                flag = "tab_location"
            }
            2 -> {
                MobclickAgent.onEvent(mActivity, "tab_three")
                tabImageView1!!.isSelected = false
                tabImageView2!!.isSelected = false
                tabImageView3!!.isSelected = true
                tvGuanXin!!.isSelected = false
                tvMine!!.isSelected = true

                if (mMineTab != null)
                    transaction.show(mMineTab!!)
                else {
                    mMineTab = EntranceMineTab()
                    transaction.add(R.id.id_framelayout, mMineTab!!)
                }
                transaction.commit()
                mMyCareTab?.setMySelect(false)
                flag = "tab_mine"
            }
            else -> {
            }
        }

        // For an index other than 0 to 2 the flag stays empty, and the action sent is just
        // "_click".
        UACollector.getInstance().sendUserAction(UserActionReq.Data(System.currentTimeMillis(), flag + "_click", flag, "click", "home_activity"))
    }

    fun hideFragments(ft: FragmentTransaction) {
        if (mMyCareTab != null)
            ft.hide(mMyCareTab!!)
        if (mLocationTab != null)
            ft.hide(mLocationTab!!)
        if (mMineTab != null)
            ft.hide(mMineTab!!)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.find_tab_1 -> select(0)
            R.id.find_tab_2 -> select(1)
            R.id.find_tab_3 -> select(2)
        }
    }

    fun getMySelf(): FriendRes? {
        // This returns null until the care tab has been created by select(0).
        return if (mMyCareTab == null) null else mMyCareTab!!.getMySelf()
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                when (intent.action) {
                    UMENG_PUSH_MSG -> {
                        getNotifyMessage()
                    }
                    LOCATION_CHANGE_ACTION -> {
                        if (mMyCareTab != null) {
                            mMyCareTab!!.getAllCareList()
                        }
                    }
                    LOGIN_SUCCESS -> {
                        if (mMyCareTab != null) {
                            mMyCareTab!!.getAllCareList()
                        }
                        if (mMineTab != null) {
                            mMineTab!!.updateStatus()
                        }
                    }
                    CONTACT_SERVICE -> {
                        // Both buttons refresh the VIP state. Only the positive one also copies
                        // the stored QQ number to the clipboard.
                        CommonDialog(mActivity).setMessage(SPUtils.getInstance().getString("payment_callback_issue_text"))
                            .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                                override fun onPositiveClick() {
                                    CommonIntentService.startActionVIP(mActivity)
                                    ProjectUtils.clipTextData(Utils.getApp(), "qq", SPUtils.getInstance().getString("payment_callback_issue_qq"))
                                    ToastUtils.showLong("复制成功，打开QQ粘贴搜索")

                                }

                                override fun onNegtiveClick() {
                                    CommonIntentService.startActionVIP(mActivity)
                                }


                            })
                            .setPositive("复制QQ号").setNegtive("取消").show()
                    }


                }
            }
        }
    }

    private fun registerBroadcast() {
        if (mBroadCastFilter == null) {
            mBroadCastFilter = IntentFilter()
            mBroadCastFilter!!.addAction(LOGIN_SUCCESS)
            mBroadCastFilter!!.addAction(UMENG_PUSH_MSG)
            mBroadCastFilter!!.addAction(LOCATION_CHANGE_ACTION)
            mBroadCastFilter!!.addAction(CONTACT_SERVICE)
        }
        // Registered as not exported, so only broadcasts sent from inside this app with these four
        // actions reach mBroadcastReceiver. It is registered once in onCreate and unregistered in
        // onDestroy.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, mBroadCastFilter!!, ContextCompat.RECEIVER_NOT_EXPORTED)
    }


    //notify 链接跳转
    private fun goTraceActivity(friendRefid: String) {
        LoadDialogUtils.showLoadingDialog(mActivity)
        HttpHelper.getApiService().getFriend(friendRefid)
            .enqueue(object : ApiCallBack<FriendRes>() {

                override fun onSuccess(result: FriendRes) {
                    LoadDialogUtils.closeDialog()
                    // TraceActivity opens whether or not the fetch succeeds. On failure the geo
                    // extra is null.
                    goTraceActivity(friendRefid, result.last_geo)
                }

                private fun goTraceActivity(friendRefid: String, last_geo: String?) {
                    val traceIntent = Intent(mActivity, TraceActivity::class.java)
                    traceIntent.putExtra("refId", friendRefid)
                    traceIntent.putExtra("geo", last_geo)
                    startActivity(traceIntent)
                }


                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    LoadDialogUtils.closeDialog()
                    goTraceActivity(friendRefid, null)
                }
            })
    }

    /**
     * 检查位置权限
     */
    private fun checkLocationPermission() {
        PermissionUtils.permission("android.permission-group.LOCATION")
            .rationale(object : PermissionUtils.OnRationaleListener {
                // The rationale is shown as a toast, and after 1.5 s the same permissions are
                // requested again.
                override fun rationale(shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ToastUtils.showLong("位置权限请选择->始终允许")
                    } else {
                        ToastUtils.showLong("位置权限请选择->允许")
                    }
                    //1.5秒后重新请求权限
                    tabImageView1!!.postDelayed({ shouldRequest.again(true) }, 1500)
                }
            })
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    FindToolerApplication.getInstance().keeplive()
                }

                override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Only the first denied background location permission triggers the one
                        // re-request below. Its result code 101 is not handled in this class.
                        for (permission in permissionsDenied) {
                            if (TextUtils.equals(permission, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                ToastUtils.showLong("位置权限请选择->始终允许")
                                //重新请求一次后台位置权限
                                ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION), 101)
                                break
                            }
                        }

                        //处理真正拒绝的权限
                        for (permission in permissionsDeniedForever) {
                            // On Q and above, the settings dialog opens only when background
                            // location is denied forever. Below Q any denial opens it.
                            if (TextUtils.equals(permission, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                launchAppDetailSettings()
                                break
                            }
                        }
                    } else {
                        launchAppDetailSettings()
                    }
                }
            })
            .request()

    }


    /**
     * 打开应用设置
     */
    private fun launchAppDetailSettings() {
        // The dialog is built once, and the isShowing check below stops a second show while it is
        // open.
        if (mDeniedCommonDialog == null) {
            mDeniedCommonDialog = CommonDialog(mActivity)
                .setTitle("温馨提示")
                .setNegtive("取消")
                .setPositive("设置")
                .setMessage(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "请点击设置跳转到应用信息页面，允许所有权限，而且位置信息权限请选择始终允许" else "请点击设置跳转到应用信息页面，允许所有权限")
                .setPositiveBnColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .setNegtiveBnColor(ContextCompat.getColor(mActivity, R.color.ff666666))
                .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            //高版本跳转设置时提示一下
                            ToastUtils.showLong("位置权限请选择->始终允许")
                        }
                        PermissionUtils.launchAppDetailsSettings()
                    }

                    override fun onNegtiveClick() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            //高版本取消时提示一下
                            ToastUtils.showLong("位置权限请选择->始终允许")
                        }

                    }
                })
        }
        if (!mDeniedCommonDialog!!.isShowing) {
            mDeniedCommonDialog!!.show()
        }
    }

    private fun startLog() {
        // isExtension is set in onResponse, which Retrofit calls for any HTTP reply, error codes
        // included. Only a network failure leaves it unset, so the log is sent again on the next
        // onStart.
        if (SPUtils.getInstance().getBoolean("isExtension")) {
            return
        }
        // Every value is put as returned, so a helper that yields null sends null for that key.
        val params = HashMap<String, Any>()
        params.put("channel", UserManager.getInstance().getChannel())
        params.put("imei", ProjectUtils.getIMEI(applicationContext))
        params.put("mac", ProjectUtils.macAddress())
        params.put("ip", ProjectUtils.getIPAddress(applicationContext))
        params.put("ua", ProjectUtils.getUserAgent(applicationContext))
        params.put("androidid", ProjectUtils.getAndroidId(applicationContext))
        params.put("oaid", SPUtils.getInstance().getString("oaid"))
        params.put("default_imei", ProjectUtils.getDefaultIMEI(applicationContext))
        val call = HttpHelper.getApiService().requestStartLog(params)
        addCall(call)
        call.enqueue(object : Callback<Void> {

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                SPUtils.getInstance().put("isExtension", true)
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {

            }
        })

    }


    internal fun getNotifyMessage() {
        if (!UserManager.getInstance().isLogin()) {
            return
        }
        val headers = HashMap<String, String>()
        headers.put("status", "0")
        HttpHelper.getApiService().getNotify(headers)
            .enqueue(object : ApiCallBack<Map<String, Int>>() {
                override fun onSuccess(result: Map<String, Int>) {
                    // This throws if the reply has no "count" key. Sticky posts let subscribers
                    // registered later still receive the latest state.
                    if (result["count"]!! > 0) {
                        EventBus.getDefault().postSticky(EventBusBean("hasNews"))
                    } else {
                        EventBus.getDefault().postSticky(EventBusBean("noHasNews"))
                    }

                }
            })

    }


    private fun getPasteString() {

        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copyData = cmb.primaryClip
        if (copyData != null) {
            val item = copyData.getItemAt(0)
            if (!TextUtils.isEmpty(item.text)) {
                val text = item.text.toString()
                // A text holding "weixing-wechat-" is stored as flag_token and the clipboard
                // is cleared, so the same copy is not picked up again on the next resume.
                if (text.contains("weixing-wechat-")) {

                    SPUtils.getInstance().put("flag_token", text)
                    //保存口令后清空剪贴板
                    clearClipboard()
                }

            }
        }
        // The stored token is sent on every resume until shareConfirm succeeds and removes it, so
        // a failed confirm is retried later.
        val shareToken = SPUtils.getInstance().getString("flag_token")
        shareConfirm(shareToken)
    }

    private fun shareConfirm(shareToken: String) {
        // An empty or missing token sends nothing.
        if (TextUtils.isEmpty(shareToken)) {
            return
        }
        val params = HashMap<String, String>()
        params.put("token", shareToken)
        HttpHelper.getApiService().shareConfirm(params)
            .enqueue(object : ApiCallBack<Void>() {
                override fun onSuccess(result: Void) {
                    EventBus.getDefault().postSticky(EventBusBean("guanxiList"))
                    SPUtils.getInstance().remove("flag_token")
                }
            })
    }

    fun clearClipboard() {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            val copyData = cmb.primaryClip
            cmb.setPrimaryClip(copyData!!)
            cmb.text = null
        } catch (ex: Exception) {
        }
    }

    /**
     * 检查更新
     */
    private fun updateVersion() {
        HttpHelper.getApiService()
            .updateVersion()
            .enqueue(object : ApiCallBack<UpdateVersionRes>() {
                override fun onSuccess(result: UpdateVersionRes) {
                    updateVersion(result)
                }
            })
    }

    private fun updateVersion(extraBean: UpdateVersionRes) {
        val newVersion = extraBean.newVersion
        val url = extraBean.url
        val forceUpdate = extraBean.isForceUpdate
        val toast = extraBean.isToast
        val text = extraBean.text
        // onStart asks again on each return, so a dialog still open is kept and not stacked.
        if (toast && appUpdataDialog?.isShowing != true) {
            // The flag stored under the version string means the user chose to ignore it, but a
            // forced update is shown anyway.
            if (!SPUtils.getInstance().getBoolean(newVersion) || forceUpdate) {
                //强制更新不忽略
                appUpdataDialog = AppUpdataDialog(this, text, forceUpdate, object : AppUpdataDialog.OnAppUpdataClickListener {
                    override fun onAppUpdataClick() {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        startActivity(intent)
                    }


                    override fun onCancelClick(isChecked: Boolean) {
                        // The checkbox state is stored under the version string, so checking it
                        // hides the dialog for that version on later starts.
                        SPUtils.getInstance().put(newVersion, isChecked)
                        appUpdataDialog!!.dismiss()
                    }

                })
                // The dialog can't be dismissed by back or outside touch, only by its own buttons.
                appUpdataDialog!!.setCancelable(false)
                appUpdataDialog!!.show()
            }
        }
    }
}
