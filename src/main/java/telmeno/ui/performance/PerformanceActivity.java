/*
 * Runs the performance screen, which hosts a test tab and a pid-chart tab in one fragment
 * container and sends each decoded pid reading from the shared DiagnosticManager to the tab that
 * is current. setupWindowFlags loads the screenshot rules for pids 18 and 17, the usage counters
 * and the views, then starts default pid reading or shows the disconnect dialog. telmenoListener
 * is registered in onResume and passes readings to the fragments and, on tab 0, to
 * handleSpeedResult. handleSpeedResult keeps one record per rule per day in ScreenShortTool and
 * captures the window through saveScreenshot. currentTab decides where readings go, and it changes
 * only inside switchTab and its dialog handler.
 */
package telmeno.ui.performance;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.logic.UnitConverter;
import telmeno.dal.Graph;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.ScreenShortActivity;
import telmeno.widget.MenuBar;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.DateUtils;

import com.garnemex.bd310.R;
import com.telmeno.util.NumberParser;
import com.telmeno.util.FragmentSwitcher;
import com.telmeno.util.LogUtils;
import com.telmeno.util.PrefsUtils;
import com.telmeno.util.ToastUtil;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Its single onClick handles the close button, the navigation-right button, the alert views and
 * the two landscape tabs, choosing the action by view id.
 */
public class PerformanceActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_finish_performance;// finish
	private MenuBar menuBar;
	private ImageView bottomLine;
	private ImageView leftLine;
	private RelativeLayout menuBarLand;
	private RelativeLayout tabOneLandLayout;
	private ImageView tabOneIcon;
	private TextView tabOneText;
	private RelativeLayout tabTwoLandLayout;
	private ImageView tabTwoIcon;
	private TextView tabTwoText;
	private TextView naviTitle;// 标题
	private View naviRight;
	private FragmentSwitcher fragmentSwitcher;
	private PerformanceFragment performanceFragment;
	private PerformanceGraphsFragment graphsFragment;
	/**
	 * 0 selects the performance fragment and 1 the graphs fragment; telmenoListener reads it to
	 * route every reading.
	 */
	private int currentTab = 0;

	private DiagnosticManager dataStreamManager;
	private VehicleConnectManager dialogManager;
	// 记录开始时间以及使用的次数
	private long startTime;
	/**
	 * Read once in setupWindowFlags; onDestroy stores testTimes + 1, so the stored count rises by
	 * one for each instance of this activity.
	 */
	private int testTimes;

	/**
	 * Hidden at setup, and hidden again when it or its positive button is tapped; nothing in this
	 * class makes it visible.
	 */
	private View alertContainer;

	private boolean hasVehicleSpeedItem;// 是否有车速这个选型
	private boolean vehicleSpeedEnabled;// 车速截图规则：true 为大于阈值，false 为小于阈值
	private float vehicleSpeedLimit;// 车速截图阈值

	private boolean hasChangeSpeedItem;// 是否有转速这个选型
	private boolean changeSpeedEnabled;// 转速截图规则：true 为大于阈值，false 为小于阈值
	private float changeSpeedLimit;// 转速截图阈值

	/**
	 * Static, so it is shared by every caller of the static saveScreenshot, the dashboards screen
	 * included; a call that finds it false logs and skips the capture.
	 */
	private static boolean capturing = true; // 是否可以截图

	// 当天截图记录的时间键（日期 + 类型）
	private String vehicleSpeedKey = "";
	/**
	 * Each key is rebuilt from today's date on every reading that passes a threshold, so a new day
	 * starts a new record and a new image file.
	 */
	private String changeSpeedKey = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_performance);
		// Does all of the view, rule and fragment setup; it must run after setContentView because
		// it looks the views up by id.
		setupWindowFlags();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume and removed only in onDestroy.
		dataStreamManager.getTelmeno().setOnTelmenoListener(telmenoListener);
	}

	@SuppressWarnings("deprecation")
	private void setupWindowFlags() {
		// Both are singletons, so the connection state and pid reading used here are the same ones
		// other screens use.
		dataStreamManager = DiagnosticManager.getInstance();
		dialogManager = VehicleConnectManager.getInstance();

		// init total time and times
		startTime = System.currentTimeMillis();
		// The stored counter defaults to 0 when absent; the cast expects it to have been saved as
		// an Integer.
		testTimes = (Integer) PrefsUtils.getPref(this, "userinfo_moduleperformance_times", 0);

		// 车速截图规则
		hasVehicleSpeedItem = false;
		// Rule 18 pairs with the pid-18 case in handleSpeedResult; the item is on when any module
		// entry equals "Performance".
		String[] vehicleHighLower = UnitConverter.getRuleModules(this, 18);
		for (int i = 0; i < vehicleHighLower.length; i++) {
			if (vehicleHighLower[i].equals("Performance")) {
				hasVehicleSpeedItem = true;
			}
		}
		// 车速截图规则（大于或者小于）
		vehicleSpeedEnabled = true;
		// Mode 0 keeps the rule as "capture above the limit"; any other mode means "capture below
		// the limit".
		if (UnitConverter.getRuleMode(this, 18) != 0) {
			vehicleSpeedEnabled = false;
		}
		// 车速截图阈值
		vehicleSpeedLimit = UnitConverter.getRuleLimit(this, 18);

		// 转速截图规则
		hasChangeSpeedItem = false;
		// Same lookup for rule 17, which pairs with the pid-17 case of handleSpeedResult.
		String[] changeSpeedHighLower = UnitConverter.getRuleModules(this, 17);
		for (int i = 0; i < changeSpeedHighLower.length; i++) {
			if (changeSpeedHighLower[i].equals("Performance")) {
				hasChangeSpeedItem = true;
			}
		}
		changeSpeedEnabled = true;
		if (UnitConverter.getRuleMode(this, 17) != 0) {
			changeSpeedEnabled = false;
		}
		changeSpeedLimit = UnitConverter.getRuleLimit(this, 17);

		naviTitle = (TextView) findViewById(R.id.performance_navi_Title); // 标题
		iv_finish_performance = (ImageView) findViewById(R.id.iv_finish_performance); // finish
		iv_finish_performance.setOnClickListener(this);
		naviRight = findViewById(R.id.performance_navi_Right);
		naviRight.setOnClickListener(this);
		menuBar = (MenuBar) findViewById(R.id.performance_MenuBar);
		menuBar.setOnMenuBarListener(menuBarListener);
		bottomLine = (ImageView) findViewById(R.id.performance_bottomline);
		leftLine = (ImageView) findViewById(R.id.performance_leftline);
		menuBarLand = (RelativeLayout) findViewById(R.id.performance_MenuBar_land);
		tabOneLandLayout = (RelativeLayout) findViewById(R.id.performance_main_rebottomreone_land);
		tabOneLandLayout.setOnClickListener(this);
		tabTwoLandLayout = (RelativeLayout) findViewById(R.id.performance_main_rebottomretwo_land);
		tabTwoLandLayout.setOnClickListener(this);
		tabOneIcon = (ImageView) findViewById(R.id.performance_main_rebottomivone_land);
		tabTwoIcon = (ImageView) findViewById(R.id.performance_main_rebottomivtwo_land);
		tabOneText = (TextView) findViewById(R.id.performance_main_rebottomtvone_land);
		tabTwoText = (TextView) findViewById(R.id.performance_main_rebottomtvtwo_land);
		alertContainer = findViewById(R.id.performance_AlertContainer);

		findViewById(R.id.performance_alert_PositiveButton).setOnClickListener(this);
		alertContainer.setOnClickListener(this);

		// All tab fragments are placed in the performance_Fragment container through this
		// switcher.
		fragmentSwitcher = new FragmentSwitcher(this, R.id.performance_Fragment);
		performanceFragment = new PerformanceFragment();
		graphsFragment = new PerformanceGraphsFragment();

		// Remove all cached fragments
		List<Fragment> cachedFragments = fragmentSwitcher.getFragments();
		// Removes whatever fragments the switcher already reports, so only the two instances
		// created above are used; a null or empty list skips this.
		if (cachedFragments != null && cachedFragments.size() > 0) {
			for (int i = 0; i < cachedFragments.size(); i++) {
				Fragment cachedFragment = cachedFragments.get(i);
				fragmentSwitcher.removeFragment(cachedFragment);
			}
		}
		// Show performance tab initially
		fragmentSwitcher.addFragment(performanceFragment, "0", false);

		// State 2 starts default pid reading, states below 2 show the disconnect dialog, and any
		// state above 2 does neither.
		if (dialogManager.getBtConnectState() == 2) {
			dataStreamManager.requestDefaultPids();
		}
		if (dialogManager.getBtConnectState() < 2) {
			dataStreamManager.showDisconnectDialog(this, dialogManager);
		}

		alertContainer.setVisibility(View.GONE);
		// Portrait uses the bottom MenuBar and bottom line; landscape uses the side tab layouts
		// and left line.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuBar.setVisibility(View.VISIBLE);
			menuBarLand.setVisibility(View.GONE);
			bottomLine.setVisibility(View.VISIBLE);
			leftLine.setVisibility(View.GONE);
		} else {
			menuBar.setVisibility(View.GONE);
			menuBarLand.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.GONE);
			leftLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Same branch as the end of setupWindowFlags; the two must stay in step or the bars will
		// disagree after rotation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuBar.setVisibility(View.VISIBLE);
			menuBarLand.setVisibility(View.GONE);
			bottomLine.setVisibility(View.VISIBLE);
			leftLine.setVisibility(View.GONE);
		} else {
			menuBar.setVisibility(View.GONE);
			menuBarLand.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.GONE);
			leftLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.iv_finish_performance:
			// A test in state 1 asks for confirmation first: OK toggles the test off, sends
			// command 103 and finishes; cancel only dismisses the dialog.
			if (performanceFragment.getTestState() == 1) {
				final CommonDialog dialog = new CommonDialog(this);
				View dialog_view = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);

				TextView toast_dialog_tvshow = (TextView) dialog_view.findViewById(R.id.toast_dialog_tvshow);
				toast_dialog_tvshow.setText(getResources().getString(R.string.istestinginprogressisitover));
				Button toast_dialog_btncancel = (Button) dialog_view.findViewById(R.id.toast_dialog_btncancel);
				toast_dialog_btncancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button toast_dialog_btnok = (Button) dialog_view.findViewById(R.id.toast_dialog_btnok);
				toast_dialog_btnok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 停止动画
						performanceFragment.toggleTest();
						// 停止pid读取
						dataStreamManager.runCommand(103);
						finish();
					}
				});

				VehicleConnectManager.getInstance().showCenterDialog(dialog, true, dialog_view, true);
			} else {
				// With no test running, pid reading is stopped with command 103 and the screen
				// closes at once.
				dataStreamManager.runCommand(103);
				finish();
			}
			break;
		case R.id.performance_AlertContainer:
			alertContainer.setVisibility(View.GONE);
			break;

		case R.id.performance_alert_PositiveButton:
			alertContainer.setVisibility(View.GONE);
			break;
		case R.id.performance_main_rebottomreone_land:
			// The landscape tabs call switchTab only for a different tab, whereas menuBarListener
			// calls it on every selection.
			if (currentTab != 0) {
				switchTab(0);
			}
			break;
		case R.id.performance_main_rebottomretwo_land:
			if (currentTab != 1) {
				switchTab(1);
			}
			break;
		case R.id.performance_navi_Right:
			if (currentTab == 0) {
				showOptionsDialog();
			} else if (currentTab == 1) {
				// Editing is refused only while the chart is testing and the state is 2; otherwise
				// the settings screen opens, even while disconnected.
				if (graphsFragment.isTesting() && dialogManager.getBtConnectState() == 2) {
					// 检测中，不能编辑pid列表
					ToastUtil.show(this, getResources().getString(R.string.performanceCueDoNotEditDuringTheTest), 0);
				} else {
					Intent intent = new Intent(PerformanceActivity.this, PerformanceGraphsSettingActivity.class);
					VehicleConnectManager.getInstance().startIntent(intent, this);
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Instance shorthand that captures this activity's window under the given key.
	 */
	private void saveScreenshot(String time) {
		saveScreenshot(this, time);
	}

    /**
     * Captures the whole window (the decor view) into filesDir/OBDCheck/<time>.png and replaces
     * any file with that name. capturing is true again on every path out of the flag check, so a
     * failed capture does not block later ones. The dashboards screen captures through it too.
     */
    @SuppressWarnings("deprecation")
	public static void saveScreenshot(Activity activity, String time) {
        // 延迟10ms，等待View重绘
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 锁定方法，同一时间只能有一颗线程进入
        if(capturing == true){
        	// Cleared before capturing, so a call that overlaps this one finds it false and skips.
        	capturing = false;

            // 获取需要截图的View
            View mainView = activity.getWindow().getDecorView();
            try {
				// 获得DisplayMetrics类的实例dm
				DisplayMetrics dm = new DisplayMetrics();
				// 取得窗口属性
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

				// The decor view's drawing cache is built here and destroyed after the save, so
				// each capture renders the window again.
				mainView.setDrawingCacheEnabled(true);
				mainView.buildDrawingCache();
				Bitmap bmp = mainView.getDrawingCache();

				// 保存文件到 OBDCheck 目录下的 time.png
				String filesPath = DiagnosticManager.getInstance().getFilesDir() + "/OBDCheck";
				// 把Bitmap转换成文件
				FileOutputStream fos = null;
				try {
					File filePaths = new File(filesPath);
					// The file is named after the key, so repeated captures for the same key
					// replace one image, the same path that handleSpeedResult stores in
					// ScreenShortL.
					String filePath = filesPath + "/" + time + ".png";
					File file = new File(filePath);
					// 创建文件夹
					if (!filePaths.exists()) {
						filePaths.mkdirs();
					}
					// 创建文件
					if (!file.exists()) {
						file.createNewFile();
					}

					// Opening the stream truncates an existing file, so the new PNG fully replaces
					// the old one.
					fos = new FileOutputStream(file);
					if (null != fos) {
						// bitmap压缩成文件
						bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
						fos.close();
					}
				} catch (Exception e) {
					// Write errors are printed and the stream is closed; the method still goes on
					// to release the drawing cache and reset the flag.
					e.printStackTrace();
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception closeException) {
						}
					}
				}
            } catch (Exception e) {
            	// Failures before the write, such as the bitmap capture, land here; the flag is
            	// also reset again below.
            	capturing = true;
            }
			
			// Runs after both try blocks whether or not the capture worked.
			mainView.destroyDrawingCache();
			mainView.setDrawingCacheEnabled(false);
        	
            
            // 重置标志，可以开始下次截图了
            capturing = true;
        }else{
        	// Logged and skipped; nothing retries the capture.
        	LogUtils.logError("其他线程正在截图");
        }
    }
    
    /**
     * Every selection, including the tab already shown, goes to switchTab; for tab 1 during a test
     * the selection is set back to 0 until the dialog is confirmed.
     */
    private MenuBar.OnMenuBarListener menuBarListener = new MenuBar.OnMenuBarListener() {
		@Override
		public void onMenuSelected(int index) {
			switchTab(index);
		}
	};

	private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
		@Override
		public String onResponse(int command, String response) {
			// Command 203 reports that the link was lost; the fragment of the current tab stops its
			// running test. Command 307 carries one pid reading, which is used only when
			// handleResponse returns "ok".
			if (command == 203) {
				switch (currentTab) {
				case 0:
					if (performanceFragment.getTestState() == 1) {
						performanceFragment.stopTest();
					}
					break;
				case 1:
					graphsFragment.stopReading();
					break;
				default:
					break;
				}
			} else if (command == 307) {
				// handleResponse decodes the reply, and the reading is taken from getDataStreamOne
				// only when it returns "ok".
				String fmtResult = dataStreamManager.handleResponse(command, response);
				if (fmtResult.equals("ok")) {
					DataStreamOneBean bean = dataStreamManager.getDataStreamOne();
					int pid = bean.getPid();
					String value = bean.getValue().getValue();
					// The tab is copied once, so the whole reading goes to a single fragment even
					// if currentTab changes meanwhile.
					int tab = currentTab;
					switch (tab) {
					case 0:
						performanceFragment.onDataReceived(pid, value);
						// Only tab 0 feeds the screenshot rules, so chart readings never trigger a
						// capture.
						handleSpeedResult(pid, value);
						break;
					case 1:
						graphsFragment.updateValue(pid, value);
						break;
					default:
						break;
					}
				}
			}
			// Returns null for every command.
			return null;
		}
	};

	private void handleSpeedResult(int pid, String value) {
		/* 值超过（或低于）规则阈值时记录并截图；
		 * 当天已有记录时，只有刷新了记录中的极值才更新并重新截图。*/
		
		float speed = NumberParser.parseFloat(value, 0.0F);

		// Example with the "above" rule and a limit of 3000: readings 3200, 3100 and 3500 insert a
		// record with max 3200 and capture, skip 3100, then raise max to 3500 and capture again
		// over the same file.
		switch (pid) {
		// 车速
		case 18:
			if(hasVehicleSpeedItem){
				if(!vehicleSpeedEnabled){
					
					if (speed < vehicleSpeedLimit) {
						// The key is today's date plus a suffix that keeps the pid-18 record apart
						// from the pid-17 one, so there is one record per rule per day.
						vehicleSpeedKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "5";
						// A true result is treated as "today's record already exists" and leads to
						// reading its stored value.
						if (ScreenShortTool.getOutInstance().saveTime(vehicleSpeedKey)) {							
							// 车速截图 已存在数据
							// 查询出该条数据的MAX值
							ScreenShortL bean = ScreenShortTool.getOutInstance().getLByTime(vehicleSpeedKey);
							// The stored value is an int, while speed keeps its fraction; a
							// reading of 14.6 is saved as 14.
							int dataMax = bean.getMax();
							
							// In "below" mode the max field holds the lowest reading so far, so
							// only a smaller reading replaces it and recaptures.
							if(speed < dataMax){
								// 更新表中的该条数据
								ScreenShortTool.getOutInstance().upDateMaxByTime((int) speed, vehicleSpeedKey, DateUtils.formatDateTime(System.currentTimeMillis()));
								saveScreenshot(vehicleSpeedKey);
							}
						} else {
							// 车速截图
							ScreenShortL scs = new ScreenShortL();
							// The id is left null for the store to assign; the path must match the
							// file name that saveScreenshot writes for this key.
							scs.setId(null).setTime(vehicleSpeedKey).setTitle("性能车速")
									.setPath(dataStreamManager.getFilesDir() + "/OBDCheck/" + vehicleSpeedKey + ".png")
									.setMax((int) speed).setTimeShow(DateUtils.formatDateTime(System.currentTimeMillis()));
							ScreenShortTool.getOutInstance().insertBean(scs);
							saveScreenshot(vehicleSpeedKey);
						}
					}
					
				} else {
					// In "above" mode a record is made only for readings over the limit.
					if (speed > vehicleSpeedLimit) {
						vehicleSpeedKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "5";
						// 首先判断是否在数据库中存在该条数据
						if (ScreenShortTool.getOutInstance().saveTime(vehicleSpeedKey)) {
							// 车速截图 存在数据
							// 查询出该条数据的MAX值
							ScreenShortL bean = ScreenShortTool.getOutInstance().getLByTime(vehicleSpeedKey);
							int dataMax = bean.getMax();
							
							// Only a new highest value updates the record and recaptures; equal or
							// lower readings are ignored.
							if (speed > dataMax) {
								// 更新表中的该条数据
								ScreenShortTool.getOutInstance().upDateMaxByTime((int) speed, vehicleSpeedKey,
										DateUtils.formatDateTime(System.currentTimeMillis()));
								saveScreenshot(vehicleSpeedKey);
							}
						} else {
							// 车速截图
							ScreenShortL scs = new ScreenShortL();
							scs.setId(null).setTime(vehicleSpeedKey).setTitle("性能车速")
									.setPath(dataStreamManager.getFilesDir() + "/OBDCheck/" + vehicleSpeedKey + ".png")
									.setMax((int) speed)
									.setTimeShow(DateUtils.formatDateTime(System.currentTimeMillis()));
							ScreenShortTool.getOutInstance().insertBean(scs);
							saveScreenshot(vehicleSpeedKey);
						}
					}
				}
			}
			break;
		// 转速
		case 17:
			if (hasChangeSpeedItem) {
				if (!changeSpeedEnabled) {

					// Rule 17 repeats the pid-18 logic with its own limit, mode and key suffix.
					if (speed < changeSpeedLimit) {
						changeSpeedKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))
								+ "6";
						// 首先判断是否在数据库中存在该条数据
						if (ScreenShortTool.getOutInstance().saveTime(changeSpeedKey)) {
							// 转速截图 已存在数据
							// 查询出该条数据的MAX值
							ScreenShortL bean = ScreenShortTool.getOutInstance().getLByTime(changeSpeedKey);
							int dataMax = bean.getMax();

							if (speed < dataMax) {
								// 更新表中的该条数据
								ScreenShortTool.getOutInstance().upDateMaxByTime((int) speed, changeSpeedKey,
										DateUtils.formatDateTime(System.currentTimeMillis()));
								saveScreenshot(changeSpeedKey);
							}
						} else {
							// 转速截图
							ScreenShortL scs = new ScreenShortL();
							// The title and key suffix differ from the pid-18 record so that the
							// two daily records stay separate.
							scs.setId(null).setTime(changeSpeedKey).setTitle("性能转速")
									.setPath(dataStreamManager.getFilesDir() + "/OBDCheck/" + changeSpeedKey + ".png")
									.setMax((int) speed)
									.setTimeShow(DateUtils.formatDateTime(System.currentTimeMillis()));
							ScreenShortTool.getOutInstance().insertBean(scs);
							saveScreenshot(changeSpeedKey);
						}
					}
				} else {
					if (speed > changeSpeedLimit) {
						changeSpeedKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))
								+ "6";
						// 首先判断是否在数据库中存在该条数据
						if (ScreenShortTool.getOutInstance().saveTime(changeSpeedKey)) {
							// 转速截图 已存在数据
							// 查询出该条数据的MAX值
							ScreenShortL bean = ScreenShortTool.getOutInstance().getLByTime(changeSpeedKey);
							int dataMax = bean.getMax();

							// Example: a stored max of 4000 and a reading of 4000.5 updates the
							// record to 4000 and recaptures.
							if (speed > dataMax) {
								// 更新表中的该条数据
								ScreenShortTool.getOutInstance().upDateMaxByTime((int) speed, changeSpeedKey,
										DateUtils.formatDateTime(System.currentTimeMillis()));
								saveScreenshot(changeSpeedKey);
							}
						} else {
							// 转速截图
							ScreenShortL scs = new ScreenShortL();
							scs.setId(null).setTime(changeSpeedKey).setTitle("性能转速")
									.setPath(dataStreamManager.getFilesDir() + "/OBDCheck/" + changeSpeedKey + ".png")
									.setMax((int) speed)
									.setTimeShow(DateUtils.formatDateTime(System.currentTimeMillis()));
							ScreenShortTool.getOutInstance().insertBean(scs);
							saveScreenshot(changeSpeedKey);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Command 103 is sent on every destroy, even after the close button or back dialog already
		// sent it.
		dataStreamManager.runCommand(103);
		try {
            // 使用次数加一
            PrefsUtils.putPref(this, "userinfo_moduleperformance_times", testTimes + 1);
            // Example: started 90,500 ms ago with 100 stored seconds gives 90 + 100 = 190; the
            // milliseconds are truncated by integer division.
            int time = (int) ((System.currentTimeMillis() - startTime) / 1000 + (Integer) PrefsUtils.getPref(this, "userinfo_moduleperformance_time", 0));
            PrefsUtils.putPref(this, "userinfo_moduleperformance_time", time);
        } catch (Exception e) {
        }
		// Removed last, so readings can still arrive while the counters are being saved.
		dataStreamManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
	}

	/**
	 * 显示下拉对话框
	 */
	private void showOptionsDialog() {
		// The layout's first option keeps its own text and gets no click listener here.
		final CommonDialog dialog = new CommonDialog(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.common_other_three_dialog, null);
		TextView vehicle_other_one = (TextView)dialogView.findViewById(R.id.vehicle_other_one);
		TextView vehicle_other_two = (TextView)dialogView.findViewById(R.id.vehicle_other_two);
		TextView vehicle_other_three = (TextView)dialogView.findViewById(R.id.vehicle_other_three);
		
		vehicle_other_two.setText(getResources().getString(R.string.performancechangeshort));
		vehicle_other_three.setText(getResources().getString(R.string.performancereport));
		
		//two截图
		vehicle_other_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(PerformanceActivity.this, ScreenShortActivity.class);
				// The screenshot list is opened with type 2.
				intent.putExtra("type", 2);
				VehicleConnectManager.getInstance().startIntent(intent, PerformanceActivity.this);
			}
		});
		
		//three性能报告
		vehicle_other_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(PerformanceActivity.this, PerformanceRecordsActivity.class);
				VehicleConnectManager.getInstance().startIntent(intent, PerformanceActivity.this);
			}
		});
		// Shown anchored to the top right through the shared VehicleConnectManager.
		dialogManager.showTopRightDialog(dialog, true, dialogView, true, this);
	}

	@Override
	public void onBackPressed() {
		// Same confirmation flow as the close button, so a running test is never left by back
		// without asking.
		if (performanceFragment.getTestState() == 1) {
			final CommonDialog dialog = new CommonDialog(this);
			View dialog_view = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);

			TextView toast_dialog_tvshow = (TextView) dialog_view.findViewById(R.id.toast_dialog_tvshow);
			toast_dialog_tvshow.setText(getResources().getString(R.string.istestinginprogressisitover));
			Button toast_dialog_btncancel = (Button) dialog_view.findViewById(R.id.toast_dialog_btncancel);
			toast_dialog_btncancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button toast_dialog_btnok = (Button) dialog_view.findViewById(R.id.toast_dialog_btnok);
			toast_dialog_btnok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 停止动画
					performanceFragment.toggleTest();
					// 停止pid读取
					dataStreamManager.runCommand(103);
					finish();
				}
			});

			VehicleConnectManager.getInstance().showCenterDialog(dialog, true, dialog_view, true);
		} else {
			// With no test running, back behaves as usual and onDestroy then stops pid reading.
			super.onBackPressed();
		}
	}

	private void switchTab(int index) {
		// currentTab changes at once, except for a switch to tab 1 during a test: that one waits
		// for the OK of the confirmation dialog below.
		if (index != 1 || performanceFragment.getTestState() != 1) {
			currentTab = index;
		}
		// Update bottom TAB UI
		switch (index) {
		case 0:
			// Tab 0 is always switched at once, since only tab 1 waits for confirmation.
			tabOneIcon.setImageResource(R.drawable.performance_tab_performance_on);
			tabTwoIcon.setImageResource(R.drawable.performance_tab_chart_off);
			tabOneText.setTextColor(getResources().getColor(R.color.changeOTAChooseBlue));
			tabTwoText.setTextColor(getResources().getColor(R.color.changeOTADisConnectGray));

			// Stop reading pids
			graphsFragment.stopReading();
			if (dialogManager.getBtConnectState() == 2) {
				dataStreamManager.requestDefaultPids();
			}

			try {
				// Exceptions from the fragment switch are swallowed; the title still updates.
				fragmentSwitcher.switchFragment(performanceFragment, "0", false);
			} catch (Exception e) {

			}

			naviTitle.setText(R.string.performance_navi_title_Performance);
			break;
		case 1:
			// 如果在测试，点击时会弹出提示框，提示测试还在进行，是否停止测试
			if (performanceFragment.getTestState() == 1) {
				//显示提示框
				final CommonDialog dialog = new CommonDialog(this);
				View dialog_view = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);
				Button toast_dialog_btncancel = (Button) dialog_view.findViewById(R.id.toast_dialog_btncancel);
				Button toast_dialog_btnok = (Button) dialog_view.findViewById(R.id.toast_dialog_btnok);

				TextView toast_dialog_tvshow = (TextView) dialog_view.findViewById(R.id.toast_dialog_tvshow);
				toast_dialog_tvshow.setText(getResources().getString(R.string.istestinginprogressisitover));
				//dialog中的点击取消事件
				toast_dialog_btncancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				//dialog中的点击确定事件
				toast_dialog_btnok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The only place currentTab becomes 1 while a test was running, after the
						// user confirms.
						currentTab = 1;
						//显示另外一个页面，数据流
						tabOneIcon.setImageResource(R.drawable.performance_tab_performance_off);
						tabTwoIcon.setImageResource(R.drawable.performance_tab_chart_on);
						tabOneText.setTextColor(getResources().getColor(R.color.changeOTADisConnectGray));
						tabTwoText.setTextColor(getResources().getColor(R.color.changeOTAChooseBlue));
						naviTitle.setText(R.string.performance_navi_title_PidChart);
						// Start reading pids
						ArrayList<Integer> pidList = new ArrayList<Integer>();
						// Only enabled graphs are read; when the state is not 2 the chart still
						// opens but nothing is requested.
						List<Graph> graphs = dataStreamManager.loadGraphs(PerformanceActivity.this);
						for (int i = 0; i < graphs.size(); i++) {
							if (graphs.get(i).isEnable()) {
								pidList.add(graphs.get(i).getPid());
							}
						}
						if (dialogManager.getBtConnectState() == 2) {
							dataStreamManager.runPids(pidList);
						}
						fragmentSwitcher.switchFragment(graphsFragment, "1", false);
						// Stop performance test
						menuBar.updateSelection(1);
						performanceFragment.toggleTest();
						// 关闭中断提示框
						dialog.dismiss();
					}
				});
				dialogManager.showCenterDialog(dialog, true, dialog_view, true);
				// 确认前底部 TAB 仍选中 performance TAB
				menuBar.updateSelection(0);
			} else {
				// No test running: the chart tab is shown and reading of its enabled pids starts
				// at once.
				tabOneIcon.setImageResource(R.drawable.performance_tab_performance_off);
				tabTwoIcon.setImageResource(R.drawable.performance_tab_chart_on);
				tabOneText.setTextColor(getResources().getColor(R.color.changeOTADisConnectGray));
				tabTwoText.setTextColor(getResources().getColor(R.color.changeOTAChooseBlue));
				naviTitle.setText(R.string.performance_navi_title_PidChart);
				// Start reading pids
				ArrayList<Integer> pidList = new ArrayList<Integer>();
				List<Graph> graphs = dataStreamManager.loadGraphs(this);
				for (int i = 0; i < graphs.size(); i++) {
					if (graphs.get(i).isEnable()) {
						pidList.add(graphs.get(i).getPid());
					}
				}
				//数据流请求重新启动读取
				if (dialogManager.getBtConnectState() == 2) {
					dataStreamManager.runPids(pidList);
				}
				fragmentSwitcher.switchFragment(graphsFragment, "1", false);
			}
			break;
		default:
			break;
		}
	}
}
