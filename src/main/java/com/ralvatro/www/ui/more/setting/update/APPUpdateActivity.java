/*
 * Shows the installed app version and the connected robot's firmware version, asks the server for
 * the latest "SmartRobot" Android build, and downloads and installs it. onCreate binds the views,
 * then initView sets up the top bar, the state layout and the app update button, and starts the
 * asynchronous version request; initDeviceVersionInfo fills the robot row from the device bean
 * held by MainApplication. When the server reports a higher version number, the activity
 * subscribes to the download manager's status stream for that URL. Each event passes through
 * updateStatue, which stores the event flag as the button tag that onClick then switches on.
 * Installation goes ahead only when the downloaded archive has this app's package name and the
 * same set of signers.
 */
package com.ralvatro.www.ui.more.setting.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.sdk.bean.profession.UpdateRom;
import com.magic.publiclib.control.DownloadManager;
import com.magic.publiclib.download.DownloadEvent;
import com.magic.publiclib.download.FileHelper;
import com.magic.publiclib.model.bean.VersionInformation;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.network.NetworkClient;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.ProgressButtom;
import com.magic.publiclib.pub_customview.statelayout.MultipleStateLayout;
import com.magic.publiclib.pub_utils.Check;
import com.magic.publiclib.pub_utils.LogUtils;
import com.magic.publiclib.pub_utils.UIUtils;
import com.magic.publiclib.rx.RxUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.model.response.VersionInfoResponse;
import com.ralvatro.www.network.APIService;
import com.ralvatro.www.ui.checkversion.ApkBroadCastReceiver;
import com.ralvatro.www.ui.checkversion.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Describe 固件升级界面
 **/

public class APPUpdateActivity extends MvpAppCompatActivity implements IDeviceUpdateView {

    @BindView(R.id.top_view)
    ImmersionTopView topView;
    @BindView(R.id.multipleStateLayout)
    MultipleStateLayout multipleStateLayout;

    @BindView(R.id.btn_update)
    ProgressButtom btnUpdate;

    @BindView(R.id.version_old)
    TextView versionOld;
    @BindView(R.id.version_new)
    TextView versionNew;
    @BindView(R.id.robot_btn_update)
    ProgressButtom robotBtnUpdate;
    @BindView(R.id.robot_version_new)
    TextView robotVersionNew;
    @BindView(R.id.robot_version_old)
    TextView robotVersionOld;
    @BindView(R.id.robot_device_name)
    TextView robotDeviceName;

    @InjectPresenter
    public DeviceUpdatePresenter deviceUpdatePresenter;
    private CompositeDisposable disposables;
    /**
     * Static name of the downloaded file, built in initView from the download_apkname string with
     * "SmartRobot". Install looks the file up under this name, and downLoad builds the same name,
     * so both must keep the same format.
     */
    public static String APK_NAME;
    DownloadManager downloadManager;
    /**
     * The single download-status subscription. It is replaced on each qualifying version response
     * and disposed in onDestroy.
     */
    Disposable disposable;
    /**
     * The last successful server response. downLoad and install read its url, so both depend on
     * the version request having succeeded first.
     */
    VersionInfoResponse versionInfo;
    /**
     * Gates downloads in onClick. It becomes true when the server version number is higher than
     * the installed version code, or after a failed download, and becomes false once a download
     * completes.
     */
    boolean canUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_update);
        ButterKnife.bind(this);
        initView();
        initDeviceVersionInfo();
    }

    /**
     * 初始化界面view
     */
    private void initView() {
        topView.setBackIconEnable(this);
        topView.setTitle(getResources().getString(R.string.title_device_update));
        topView.setBackground(getResources().getDrawable(R.drawable.meizhi_top_bg));
        topView.setLeftBackground(getResources().getDrawable(R.drawable.meizhi_icon_back));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The presenter's checkVersion only queries the locally stored device list for the current
        // user. The same call is reused below as the retry action for the error and empty states.
        deviceUpdatePresenter.checkVersion();
        multipleStateLayout.setTimeoutMsg(getResources().getString(R.string.request_device_timeout));
        multipleStateLayout.showContentView();
        multipleStateLayout.setErrorAndEmptyAction(v -> deviceUpdatePresenter.checkVersion());
        downloadManager = DownloadManager.getInstance();
        disposables = new CompositeDisposable();

        btnUpdate.setTextSize(UIUtils.dip2px(12));
        // A range of 0 to 100 lets the percent numbers from download events go straight into
        // setProgress.
        btnUpdate.setMaxProgress(100);
        btnUpdate.setMinProgress(0);
        btnUpdate.setProgress(0);
        btnUpdate.setState(ProgressButtom.STATE_NORMAL);
        btnUpdate.setTextColor(getResources().getColor(R.color.white));
        btnUpdate.setTextCoverColor(getResources().getColor(R.color.white));
        btnUpdate.setCurrentText(getResources().getString(R.string.hint_update_no));
        // onClick casts this tag to int, so it must hold an Integer before any download event
        // arrives; updateStatue later overwrites it with event flags.
        btnUpdate.setTag(9998);

        // Both the old and new labels show the installed version name until the server reply
        // replaces the new one.
        String versionNames = getVersionName();
        versionOld.setText(versionNames);
        versionNew.setText(versionNames);
        MainApplication.getInstance().setUpdate(false);
        // The request is asynchronous, so the labels and button change only later, in the
        // callback.
        getServiceVersion("SmartRobot");
        APK_NAME = getString(R.string.download_apkname, "SmartRobot");

    }

    /**
     * 初始化机器人固件升级所需要的参数
     */
    private void initDeviceVersionInfo() {

        // The label falls back from the device name to the device type name; if both are null, the
        // view keeps its layout text.
        if (MainApplication.getInstance().getmDeviceBean().getDeviceName() != null) {
            robotDeviceName.setText(MainApplication.getInstance().getmDeviceBean().getDeviceName());
        } else if (MainApplication.getInstance().getmDeviceBean().getDeviceTypeName() != null) {
            robotDeviceName.setText(MainApplication.getInstance().getmDeviceBean().getDeviceTypeName());
        }

        // Both robot version labels start at the version the device bean reports.
        if (MainApplication.getInstance().getmDeviceBean().getDeviceVersion() != null) {//获取旧版本号
            robotVersionOld.setText(MainApplication.getInstance().getmDeviceBean().getDeviceVersion());
            robotVersionNew.setText(MainApplication.getInstance().getmDeviceBean().getDeviceVersion());
        }
        robotBtnUpdate.setTextSize(UIUtils.dip2px(12));
        robotBtnUpdate.setMaxProgress(100);
        robotBtnUpdate.setMinProgress(0);
        robotBtnUpdate.setProgress(0);
        robotBtnUpdate.setState(ProgressButtom.STATE_NORMAL);
        robotBtnUpdate.setTextColor(getResources().getColor(R.color.white));
        robotBtnUpdate.setTextCoverColor(getResources().getColor(R.color.white));
        robotBtnUpdate.setCurrentText(getResources().getString(R.string.hint_update_no));
        robotBtnUpdate.setTag(9998);
    }


    @Override
    public void setData(UpdateMission updateMission) {

    }

    @Override
    public void notifyDateChange() {

    }

    /**
     * Switches the state layout to its progress view; hideLoading switches it back to the content
     * view.
     */
    @Override
    public void showLoading() {
        multipleStateLayout.showProgressView("");

    }

    @Override
    public void hideLoading() {
        multipleStateLayout.showContentView();

    }

    /**
     * Dispatches on the tag that updateStatue copies from the last download event. NORMAL starts a
     * download when allowed, and COMPLETED installs the finished file.
     */
    @OnClick(R.id.btn_update)
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_update:
                // The tag is either the value set in initView or the last event flag stored by
                // updateStatue.
                switch ((int) btnUpdate.getTag()) {
                    case DownloadEvent.NORMAL:
                        if (canUpdate) {
                            downLoad();
                        }
                        break;
                    case DownloadEvent.COMPLETED:
                        install(APK_NAME);
                        break;

                }
                break;
            // The robot branch starts the same app download as the app button and is gated by the
            // same canUpdate flag.
            case R.id.robot_btn_update:
                switch ((int) robotBtnUpdate.getTag()) {
                    case DownloadEvent.NORMAL:
                        if (canUpdate) {
                            downLoad();
                        }
                        break;
                }
                break;

        }
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    protected String getVersionName() {
        String version = "";
        try {
            PackageManager packageManager = MainApplication.getInstance().getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(MainApplication.getInstance().getApplicationContext().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the installed versionCode, or 0 if the lookup fails; it is compared against the
     * server's versionNumber.
     */
    public static int getVersionCode() {
        int vercode = 0;
        try {
            PackageManager packageManager = MainApplication.getInstance().getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(MainApplication.getInstance().getApplicationContext().getPackageName(), 0);
            vercode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vercode;
    }

    /**
     * Calls the updataVersion endpoint with the product name and the "Android" platform. Only a
     * successful HTTP response is acted on.
     */
    private void getServiceVersion(String product) {
        NetworkClient.getInstance().getService(APIService.class).
                updataVersion(product, "Android").
                enqueue(new Callback<VersionInfoResponse>() {
                    @Override
                    public void onResponse(Call<VersionInfoResponse> call, Response<VersionInfoResponse> response) {
                        if (response.isSuccessful()) {
                            versionInfo = response.body();
                            LogUtils.json(versionInfo);
                            versionNew.setText(versionInfo.versionName);
                            String versionNumber = versionInfo.versionNumber;
                            int installedVersionCode = getVersionCode();
                            // Both the server's result flag and the label's presence must hold
                            // before the versions are compared.
                            if (versionInfo.isResult() && !Check.isNull(versionNew)) {
                                // The server sends the number as a string. For example, server
                                // "15" against installed 12 gives 15 > 12, so canUpdate becomes
                                // true and the button shows the update-now text. Server "12"
                                // changes nothing, and canUpdate stays false. A non-numeric string
                                // makes parseInt throw NumberFormatException.
                                if (Integer.parseInt(versionNumber) > installedVersionCode) {
                                    canUpdate = true;
                                    versionNew.setText(versionInfo.versionName);
                                    btnUpdate.setBgColor(getResources().getColor(R.color.bind_device_btn_color));
                                    btnUpdate.setCurrentText(getResources().getString(R.string.hint_update_now));
                                    // Any earlier subscription is disposed first so that repeated
                                    // responses do not leave several observers updating the
                                    // button.
                                    RxUtils.dispose(disposable);
                                    // Status events are keyed by download URL and moved to the
                                    // main thread, because updateStatue changes views.
                                    disposable = downloadManager.receiveDownloadStatus(versionInfo.url)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(downLoadStatus -> updateStatue(downLoadStatus));
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the button keeps its no-update text.
                    @Override
                    public void onFailure(Call<VersionInfoResponse> call, Throwable t) {

                    }
                });

    }

    /**
     * Does nothing until a version response has been stored. The cache directory is recorded in
     * the receiver's static path before the service download starts.
     */
    private void downLoad() {
        if (!Check.isNull(versionInfo)) {
            ApkBroadCastReceiver.downloadApkPath = FileHelper.getDownloadApkCachePath();
            downloadManager.serviceDownload(versionInfo.url, getString(R.string.download_apkname, "SmartRobot"), FileHelper.getDownloadApkCachePath());
        }

    }

    /**
     * Finds the downloaded file by URL, name and cache directory. It installs only a regular file
     * that exists and passes the signature check; otherwise it does nothing.
     */
    private void install(String apkName) {
        File file = downloadManager.getFile(versionInfo.url, apkName, FileHelper.getDownloadApkCachePath());
        if (file.exists() && file.isFile() && hasMatchingSignature(file)) {
            AppUtils.installApk(this, file);
        }
    }

    /**
     * Rejects the archive if it cannot be parsed, has no signatures, or declares a different
     * package name.
     */
    private boolean hasMatchingSignature(File apk) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The signers are compared as sets, so order does not matter but both sides must hold
            // exactly the same signers. For example, own {A} against archive {A, B} gives false.
            return ownInfo.signatures != null
                    && new HashSet<>(Arrays.asList(ownInfo.signatures)).equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on the main thread. Stores the event flag as the button tag so the next click acts on
     * the same state. FAILED shows the failure text and keeps canUpdate true. COMPLETED fills the
     * bar and installs at once. STARTED shows running progress. Other flags only change the tag.
     */
    final void updateStatue(DownloadEvent event) {
        int flag = event.getFlag();
        btnUpdate.setTag(flag);
        switch (flag) {
            case DownloadEvent.FAILED:
                btnUpdate.setState(ProgressButtom.STATE_NORMAL);
                // Keeps the bar at whatever percentage was reached before the failure.
                btnUpdate.setProgress(event.getDownloadStatus().getPercentNum());
                btnUpdate.setCurrentText(getResources().getString(R.string.msg_updata_fail));
                canUpdate = true;
                break;
            case DownloadEvent.COMPLETED:
                btnUpdate.setState(ProgressButtom.STATE_NORMAL);
                btnUpdate.setProgress(100);
                btnUpdate.setCurrentText(getResources().getString(R.string.msg_updata_now));
                // Installs as soon as the download completes. Because the tag now holds COMPLETED,
                // a later click retries the install instead of downloading again.
                install(APK_NAME);
                canUpdate = false;
                break;
            case DownloadEvent.STARTED:
                btnUpdate.setState(ProgressButtom.STATE_DOWNLOADING);
                btnUpdate.setProgress(event.getDownloadStatus().getPercentNum());
                // The bar uses the numeric percentage, while the label shows the status's
                // formatted percent text.
                btnUpdate.setCurrentText("" + event.getDownloadStatus().getPercent());
                break;
        }
    }


    /**
     * Copies the device ids and the version details into an UpdateRom request and hands it to the
     * CloudringSDK singleton. The device id is also used as the parent device id.
     */
    public void updateFirmware(DeviceBean deviceBean, VersionInformation versions, boolean isUpdate) {
        UpdateRom device = new UpdateRom();
        device.setDeviceId(deviceBean.getDeviceId());
        device.setDeviceTypeId(deviceBean.getDeviceTypeId());
        device.setParentDeviceId(deviceBean.getDeviceId());
        device.setUserId(Account.getUserId());
        device.setType(versions.getType());
        device.setVersion(versions.getNewVersion());
        device.setDownloadUrl(versions.getDownloadUrl());
        device.setDownloadUrl1(versions.getDownloadUrl1());

        device.setMd5(versions.getMd5());
        device.setTime(versions.getTime());
        device.setUpdateInfo(versions.getUpdateInfo());
        CloudringSDK.getInstance().deviceUpdateRom(device);
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops status events from reaching the views once the activity is being destroyed.
        RxUtils.dispose(disposable);
        super.onDestroy();
    }

    /**
     * Asks the SDK for the device's version, passing the device id twice along with the type id;
     * it is skipped when no device bean is held.
     */
    private void getDeviceUpdateVersion() {
        if (MainApplication.getInstance().getmDeviceBean() != null) {
            CloudringSDK.getInstance().getDeviceVersion(MainApplication.getInstance().getmDeviceBean().getDeviceId(), MainApplication.getInstance().getmDeviceBean().getDeviceId(), MainApplication.getInstance().getmDeviceBean().getDeviceTypeId());
        }
    }
}
