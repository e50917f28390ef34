/*
 * Runs the settings screen: password or login, help and contact pages, cache clearing, version
 * checking, logout, messages, joining and the push notification toggle. onCreate33 wires the
 * buttons, shows the logout button only for a logged-in user, shows the cache size and sets the
 * toggle from the JPush stopped state. A version check sends UpgradeRequest; onResponse stores the
 * parsed UpgradeInfo and shows a toast or the upgrade dialog, whose confirm starts an
 * UpdateDownloader reporting back to this screen, and installApk opens the downloaded package and
 * exits. Logout replaces the cached user with a bare one, clears the county id, notifies refresh
 * listeners and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.data.LocalStore;
import com.selnovia.wanyemarket.net.request.UpgradeRequest;
import com.selnovia.wanyemarket.net.response.UpgradeProtocol;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.service.RefreshListenerRegistry;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.UpgradeDialog;

import java.io.File;

import org.cj.util.AppConfig;
import org.cj.update.UpdateDownloader;
import org.cj.update.UpgradeInfo;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.Button.ToggleButton;

public class SystemSet extends Base implements View.OnClickListener, UpdateDownloader.DownloadListener,
		ToggleButton.OnToggleChangedListener {
	ToggleButton pushToggle;
	/**
	 * Replaced by each upgrade reply before the dialog shows; the dialog's confirm reads this
	 * field when the download starts.
	 */
	private UpgradeInfo upgradeInfo = new UpgradeInfo();

	@Override
	public void onCreate33(Bundle bundle) {
		super.onCreate33(bundle);
		setTitle(R.string.set);
		setBackNavigation();
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		findViewById(R.id.button5).setOnClickListener(this);
		findViewById(R.id.button6).setOnClickListener(this);
		findViewById(R.id.button7).setOnClickListener(this);
		findViewById(R.id.button8).setOnClickListener(this);
		findViewById(R.id.button9).setOnClickListener(this);
		findViewById(R.id.button9).setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
		findViewById(R.id.button10).setOnClickListener(this);
		findViewById(R.id.button11).setOnClickListener(this);
		pushToggle = (ToggleButton) findViewById(R.id.toggleButton);
		// Shows the size of the cache directory, or "0M" when it does not exist.
		if (new File(AppConfig.CACHE_PATH).exists()) {
			((TextView) findViewById(R.id.textView1)).setText(DensityUtil.formatFileSize(DensityUtil
					.getFileSize(new File(AppConfig.CACHE_PATH))));
		} else
			((TextView) findViewById(R.id.textView1)).setText("0M");
		// The toggle starts from JPush's stopped state, the same state setPushEnabled changes.
		if (JPushInterface.isPushStopped(this)) {
			pushToggle.setToggleOff();
		} else
			pushToggle.setToggleOn();
		pushToggle.setOnToggleChanged(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_sys;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Read on each click, so a login made elsewhere is seen without recreating the screen.
		boolean loggedIn = ((MyApplication) org.cj.MyApplication.getInstance()).isLoggedIn();
		switch (v.getId()) {
		case R.id.button1:
			// Goes to password change when logged in and to Login otherwise, passing KEY_BACK true
			// either way.
			startActivity(new Intent(this, loggedIn ? ChangePwd.class : Login.class).putExtra(
					Login.KEY_BACK, true));
			break;
		case R.id.button3:
			startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "使用帮助").putExtra("URL",
					"gg_system_help_1_0.html?id=1&"));
			break;
		case R.id.button4:// 清理缓存
			AppConfig.clearCache();
			((TextView) findViewById(R.id.textView1)).setText(AppConfig.FileSizeUtil
					.getFileSizeText(AppConfig.CACHE_PATH));
			break;
		case R.id.button5:
			sendRequest(new UpgradeRequest(), R.string.wait);// 软件版本信息.
			break;
		case R.id.button6:
			startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "联系我们").putExtra("URL",
					"gg_contact_1_0.html?id=1&"));
			break;
		case R.id.button9:
			// The new cached user keeps only the phone number and address of the old one; every
			// other field starts empty.
			User user = new User();
			user.setTel(((User) org.cj.MyApplication.getInstance().getCache("USR")).getTel());
			user.setAddress(((User) org.cj.MyApplication.getInstance().getCache("USR")).getAddress());
			org.cj.MyApplication.getInstance().putCache("USR", user);
			// 推出登,缓存用户信息.
			LocalStore.getInstance().setCountyId("");
			// The phone number is stored under "LOGIN" after the user is replaced.
			org.cj.MyApplication.getInstance().putCache("LOGIN", user.getTel());
			// Refresh listeners are notified before the screen closes.
			RefreshListenerRegistry.notifyRefresh();
			finish();
			break;
		case R.id.button7:// 关于
			startActivity(new Intent(this, About.class));
			break;
		case R.id.button10:// 查看消息列表.
			startActivity(new Intent(this, AYMessage.class));
			break;
		case R.id.button11:// 如何加入
			startActivity(new Intent(this, IBrowser1.class).putExtra("TITLE", "如何加入").putExtra("URL",
					"gg_addin_1_0.html?id=1&" + getSessionQueryParams()));
			break;
		}
	}

	@Override
	public void onResponse(HttpRequest request, String data) throws Exception {
		super.onResponse(request, data);
		// The only request this screen sends is UpgradeRequest, so every reply is parsed as an
		// upgrade reply.
		UpgradeProtocol upgradeProtocol = new UpgradeProtocol();
		upgradeProtocol.parse(data);
		upgradeInfo = upgradeProtocol.getUpgradeInfo();
		// State 0 only shows a toast; states 1 and 2 both open the same dialog, and any other
		// value does nothing.
		if (upgradeProtocol.upgradeState == 0) {
			showToastRes(R.string.UPGRADE_NO_UPDATE);
		} else if (upgradeProtocol.upgradeState == 1) {
			showUpgradeDialog();
		} else if (upgradeProtocol.upgradeState == 2) {
			showUpgradeDialog();
		}
	}

	public void showUpgradeDialog() {
		new UpgradeDialog(this, upgradeInfo.getVersion(), DensityUtil.formatMessage(upgradeInfo.getDescription()),
				new UpgradeDialog.UpgradeDialogListener() {

					@Override
					public void onResult(boolean confirm, Bundle data) {
						if (confirm) {
							UpdateDownloader downloader = new UpdateDownloader(SystemSet.this);
							downloader.setListener(SystemSet.this);
							downloader.setUpgradeInfo(upgradeInfo);
							downloader.prepare();
							downloader.start();
						}
					}
				}, upgradeInfo.getForce() == 1).show();
	}

	@Override
	public void installApk(int exitCode) {
		super.installApk(exitCode);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Opens the downloaded file at APK_PATH with the package archive type, then exits the
		// whole application.
		intent.setDataAndType(Uri.parse("file://" + AppConfig.APK_PATH),
				"application/vnd.android.package-archive");
		startActivity(intent);
		org.cj.MyApplication.getInstance().exit();
	}

	@Override
	public void setPushEnabled(boolean enabled) {
		// Resumes JPush when enabled and stops it otherwise; onCreate33 reads that stopped state
		// to set the toggle next time.
		if (enabled)
			JPushInterface.resumePush(this);
		else
			JPushInterface.stopPush(this);
	}

	@Override
	public void onDataLoaded(Object data) {

	}
}
