package com.dorvevo.marketpad.ui.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketpad.MarketApplication;
import com.dorvevo.marketpad.MarketMainFrame;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.AdapterViewPage;
import com.dorvevo.marketpad.ui.DirBrowser;
import com.dorvevo.stubs.server.MarketServer;
import com.dorvevo.stubs.server.StubHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.experimental.LazyApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class MoreFunTest {
	private StubHost host;
	private MarketApplication app;
	private MarketMainFrame frame;
	private MoreFunPage more;

	@Before
	public void setUp() throws Exception {
		host = new StubHost();
		new MarketServer(host);
		ContextConfig.setServerBase(host.base());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Starts the application, then the main frame on its tabs, and opens the more tab. */
	private void start() {
		app = (MarketApplication) RuntimeEnvironment.getApplication();
		app.getSettings().putBoolean("exemption_allow", true);
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", 2);
		frame = Robolectric.buildActivity(MarketMainFrame.class, intent).setup().get();
		frame.findViewById(R.id.moreButton).performClick();
		idle();
		more = find(frame.getWindow().getDecorView(), MoreFunPage.class);
	}

	@After
	public void tearDown() {
		ContextConfig.setServerBase(null);
		host.stop();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
	}

	interface Condition {
		boolean holds();
	}

	private void awaitMain(Condition condition) {
		long end = SystemClock.uptimeMillis() + 10000;
		while (!condition.holds() && SystemClock.uptimeMillis() < end) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View entry(View view, FuncItem item) {
		if (view.getTag() instanceof MoreFunHolder && ((MoreFunHolder) view.getTag()).funcType == item
				&& view == ((MoreFunHolder) view.getTag()).itemView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = entry(((ViewGroup) view).getChildAt(i), item);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the grid entry and returns the page then on screen. */
	private View open(FuncItem item) {
		entry(more, item).performClick();
		idle();
		return more.getCurrentView();
	}

	/** A tiny apk (a zip with an AndroidManifest.xml entry) that the package manager reads as pkg. */
	private File apk(File file, String pkg, int versionCode) throws Exception {
		file.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(pkg.getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = versionCode + ".0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
		shadowOf(RuntimeEnvironment.systemContext.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
		return file;
	}

	private static int count(AdapterViewPage page) {
		return page.getListAdapter().getCount();
	}

	@Test
	public void localApksComeFromTheChosenDirectory() throws Exception {
		start();
		File dir = new File(Environment.getExternalStorageDirectory(), "apks");
		apk(new File(dir, "notes.apk"), "com.example.notes", 2);
		final LocalApkPage page = (LocalApkPage) open(FuncItem.SD_APK);
		System.out.println("initial " + count(page) + " dir " + app.getAppConfig().getLocalApkDir() + " auto " + app.getAppConfig().getAutoInstall());
		page.findViewById(R.id.choose_local_apk_dir).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DirBrowser browser = find(dialog.getWindow().getDecorView(), DirBrowser.class);
		ListView list = (ListView) browser.findViewById(R.id.dirList);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("row " + list.getAdapter().getItem(i));
			if (((File) list.getAdapter().getItem(i)).getName().equals("apks")) {
				row = i;
			}
		}
		list.performItemClick(null, row, row);
		browser.findViewById(R.id.okButton).performClick();
		awaitMain(new Condition() {
			public boolean holds() {
				return page.getTask().getStatus() == 0;
			}
		});
		System.out.println("after " + count(page) + " pref " + app.getSettings().getMarketPrefs().getString("local_apk_dir", null) + " showing " + dialog.isShowing());
		SoftwareInfo item = (SoftwareInfo) page.getListAdapter().getItem(0);
		System.out.println("item " + item.getName() + " " + item.getPackageName());
		System.out.println("btn " + ((TextView) page.findViewById(R.id.install_choose_apk)).getText() + " " + page.findViewById(R.id.install_choose_apk).isEnabled());
		android.widget.GridView grid = find(page, android.widget.GridView.class);
		System.out.println("grid children " + grid.getChildCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		View actions = com.dorvevo.marketpad.ui.PopupManager.getInstance(frame).getContentView();
		System.out.println("actions " + actions);
		actions.findViewById(R.id.action_type_apk_install).performClick();
		idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("next " + next + " " + next.getData() + " " + next.getType());
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void backupThenRestore() throws Exception {
		File source = apk(folder.newFile("chess.apk"), "com.example.chess", 12);
		PackageInfo info = RuntimeEnvironment.systemContext.getPackageManager().getPackageArchiveInfo(source.getAbsolutePath(), 0);
		info.applicationInfo.sourceDir = source.getAbsolutePath();
		shadowOf(RuntimeEnvironment.systemContext.getPackageManager()).installPackage(info);
		start();
		View view = open(FuncItem.BACK_UP);
		final BackupRecoverPage page = (BackupRecoverPage) view;
		awaitMain(new Condition() {
			public boolean holds() {
				return page.getCurrentView() instanceof SoftwareBackupPage;
			}
		});
		final SoftwareBackupPage backup = (SoftwareBackupPage) page.getCurrentView();
		awaitMain(new Condition() {
			public boolean holds() {
				return backup.getTask().getStatus() == 0;
			}
		});
		System.out.println("backup rows " + count(backup));
		SoftwareInfo chess = null;
		for (int i = 0; i < count(backup); i++) {
			SoftwareInfo si = (SoftwareInfo) backup.getListAdapter().getItem(i);
			System.out.println(" " + si.getPackageName() + " " + si.getDescription());
			if (si.getPackageName().equals("com.example.chess")) chess = si;
		}
		chess.setSelected(true);
		backup.findViewById(R.id.backup_apk_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		System.out.println("btn " + ((TextView) backup.findViewById(R.id.backup_apk_btn)).getText());
		awaitMain(new Condition() {
			public boolean holds() {
				return ((TextView) backup.findViewById(R.id.backup_apk_btn)).isEnabled();
			}
		});
		System.out.println("btn " + ((TextView) backup.findViewById(R.id.backup_apk_btn)).getText() + " toast " + ShadowToast.getTextOfLatestToast());
		File dir = app.getExternalFilesDir(null);
		System.out.println("backup dir " + java.util.Arrays.toString(new File(dir, "backup").list()));
		page.findViewById(R.id.recoverButton).performClick();
		idle();
		ApkInstallPage restore = (ApkInstallPage) page.getCurrentView();
		System.out.println("restore rows " + count(restore));
	}

	@Test
	public void favourites() throws Exception {
		start();
		View view = open(FuncItem.MY_FAV);
		System.out.println("fav no login " + more.getCurrentViewMark() + " " + shadowOf(app).getNextStartedActivity());
		com.dorvevo.marketmob.data.TaskInfo account = new com.dorvevo.marketmob.data.TaskInfo();
		account.setTitle("tom");
		account.setSummary("secret");
		app.getAdManager().uploadUserInfo(new com.dorvevo.marketmob.task.MarketMessageListener() {
			public void onTaskResult(com.dorvevo.marketmob.task.mark.MarketTask t, com.dorvevo.marketmob.service.ServiceException e, Object r) {
			}
		}, app.getDataManager().getUserInfoMark(), account, "1", "2", "pad");
		awaitMain(new Condition() {
			public boolean holds() {
				return app.hasChannelId();
			}
		});
		com.dorvevo.marketmob.data.AppDetail reader = new com.dorvevo.marketmob.data.AppDetail();
		reader.setId(7);
		app.getAdManager().loadAd(null, app.getDataManager().getFavorite(7), reader, 7);
		idle();
		Thread.sleep(500);
		idle();
		final FavorAppPage fav = (FavorAppPage) open(FuncItem.MY_FAV);
		awaitMain(new Condition() {
			public boolean holds() {
				return fav.getTask().getStatus() == 0;
			}
		});
		System.out.println("fav rows " + count(fav) + " toast " + ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < count(fav); i++) System.out.println("fav " + fav.getListAdapter().getItem(i) + " " + ((com.dorvevo.marketmob.data.AppDetail) fav.getListAdapter().getItem(i)).getId()+ " " + ((com.dorvevo.marketmob.data.AppDetail) fav.getListAdapter().getItem(i)).getName());
	}

	@Test
	public void pushPage() throws Exception {
		start();
		PushServicePage page = (PushServicePage) open(FuncItem.CLOUD_POST);
		Intent ask = shadowOf(app).getNextStartedService();
		Robolectric.buildService(com.dorvevo.marketmob.push.PushService.class, ask).create().startCommand(0, 1);
		idle();
		System.out.println("label " + ((TextView) page.findViewById(R.id.stateLabel)).getText() + " connect " + page.connectButton.isEnabled());
		page.connectButton.performClick();
		idle();
		System.out.println("next svc " + shadowOf(app).getNextStartedService() + " uid " + app.getClientUid());
	}
}
