/*
 * Hosts one fragment in the frame_replace container, chosen by the integer "intentKey" extra, and
 * lets that fragment take over the back key. onCreate either adopts a fragment the fragment
 * manager already holds in the container or creates a new one and passes it to showFragment.
 * showFragment records the shown fragment in currentFragment. To handle back itself, a fragment
 * calls setBackIntercepted(true) and setBackListener. From then on, onKeyDown calls the listener's
 * refresh instead of the default back handling.
 */
package telmeno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import telmeno.ui.adapter.RefreshListener;
import telmeno.ui.diagnoic.DiagnoicFreemCodeFragment;
import telmeno.ui.diagnoic.TroubleCodeRecodingFragment;

import com.garnemex.bd310.R;

/*
 * 作为其它fragment显示的容器，只需在getIntent中的 intentKey传入 对应参数； 1:代表DashHUDSettingFragment; 2:代表TroubleCodeRecodingFragment;
 * 3:代表DiagnoicFreemCodeFragment; 4:代表DiagnoicMoreReportFragment;
 */
public class MainFregmentReplaceActivity extends BaseActivity {
    /**
     * hudSettingFragment holds only the key 1 fragment and replaceFragment holds the key 2 to 4
     * fragments. currentFragment is the one showFragment last displayed, and it decides between
     * add and hide/show.
     */
    private Fragment replaceFragment, currentFragment, hudSettingFragment;

    private RefreshListener listener;
    private boolean isrefreshListener = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fregment_replace);

        // 获得数据
        Intent intent = getIntent();
        int intentKey = intent.getIntExtra("intentKey", 0);
        // After the activity is recreated, the fragment manager has already put the old fragment
        // back in frame_replace. Adopting it and returning keeps a second copy from being added on
        // top.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frame_replace);
        if (restored != null) {
            currentFragment = restored;
            if (intentKey == 1) {
                hudSettingFragment = restored;
            } else {
                replaceFragment = restored;
            }
            return;
        }
        // Any key outside 1 to 4, including the default 0 when the extra is missing, leaves the
        // container empty.
        switch (intentKey) {
            case 1:
                hudSettingFragment = new DashHUDSettingFragment();
                showFragment(hudSettingFragment);
                break;
            case 2:
                replaceFragment = new TroubleCodeRecodingFragment();
                showFragment(replaceFragment);
                break;
            case 3:
                replaceFragment = new DiagnoicFreemCodeFragment();
                showFragment(replaceFragment);
                break;

            case 4:
                replaceFragment = new DiagnoicMoreReportFragment();
                showFragment(replaceFragment);
                break;

            default:
                break;
        }

    }

    // fregment的显示逻辑
    private void showFragment(Fragment fragment) {
        FragmentManager fmanager = getSupportFragmentManager();
        // 开启一个事务
        FragmentTransaction transaction = fmanager.beginTransaction();
        // 判断当前有没有正在显示的fragment
        if (null == currentFragment) {
            // On the first call the fragment is added and becomes current, so the check below
            // finds it equal and does nothing more.
            transaction.add(R.id.frame_replace, fragment).commitAllowingStateLoss();
            currentFragment = fragment;
        }
        // 和当前要显示的fragment不同的时候，将当前显示的fragment设置为隐藏，再判断当前要显示的frgment是否已经被添加过，
        // 如果已经被添加，则只需要显示出来
        // 如果没有被添加，则需要添加
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.frame_replace, fragment).commitAllowingStateLoss();

            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The listener runs only while the flag set by setBackIntercepted is true. If the flag
            // is false or no listener is set, the key falls through to the default handling.
            if (setupWindowFlags() && listener != null) {
                listener.refresh();
                return flag;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 判断标示
    public boolean setupWindowFlags() {
        // Returns the flag set by setBackIntercepted, which stays false until a fragment sets it.
        return isrefreshListener;
    }

    // 需要点击返回按钮监听
    public void setBackIntercepted(boolean isSeted) {
        isrefreshListener = isSeted;
    }

    // 点击返回按钮的监听
    public void setBackListener(RefreshListener back) {
        this.listener = back;

    }

}
