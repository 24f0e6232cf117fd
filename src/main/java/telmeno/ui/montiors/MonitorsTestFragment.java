/*
 * Shows diagnostic results that arrive by broadcast. Once the activity exists, it reads the
 * Bluetooth state from VehicleConnectManager to decide on a connection toast, then listens for
 * status broadcasts. Each data broadcast is parsed through DiagnosticManager, whose CommonBean
 * supplies two lists of SinceDTCsData; these fill the adapter and decide whether the car banner
 * uses the fault or no-fault style. The noFaults flag carries that decision to the scroll listener
 * and both car animations, which swap the car image as the scroll view moves. The receiver
 * registered in onActivityCreated is removed in onDestroyView.
 */
package telmeno.ui.montiors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;
import telmeno.ui.adapter.ImreadAdapter;
import telmeno.widget.CustomScrollView;
import telmeno.widget.ListViewLinearLayout;

import com.garnemex.bd310.R;
import com.telmeno.dal.CommonBean;

import java.util.ArrayList;

/**
 * 测试完整性
 */
public class MonitorsTestFragment extends Fragment {
    /**
     * Starts hidden and is shown only after a broadcast yields a non-empty since-cleared list; its
     * scroll callbacks drive the car animations.
     */
    private CustomScrollView scrollView;
    //下面车辆
    private RelativeLayout carLayout;
    /**
     * Swapped among the red, green and "_return" images according to noFaults.
     */
    private ImageView carImage;
    /**
     * Both are set to GONE whenever results are drawn, and nothing in this class makes them
     * visible.
     */
    private ImageView wrongToastImage, trueToastImage;
    private TextView topText, bottomText;
    private ImageView lineImage;
    private TextView drivingTitleText;
    private ListViewLinearLayout listView;
    private ImreadAdapter adapter;
    /**
     * Replaced by reference with the lists from DiagnosticManager's CommonBean on each full
     * result, so the empty lists made in onViewCreated only last until the first one.
     */
    private ArrayList<CommonBean.SinceDTCsData> sinceDtcList, drivingCycleList;
    /**
     * Overlay for connection and no-data messages, shown in place of the scroll view.
     */
    private RelativeLayout toastLayout;
    private TextView toastText;
    private ImageView toastImage;

    private RelativeLayout titleLayout;

    /**
     * Created in onActivityCreated and nulled in onDestroyView, so it is unregistered at most once
     * per registration.
     */
    private BroadcastReceiver statusReceiver;
    private DiagnosticManager dataManager;
    private VehicleConnectManager readinessManager;

    //车辆图片动画
    private Animation carUpAnimation;
    private Animation carDownAnimation;
    /**
     * Holds the outcome of the last full parse. It is false until then, so the red images are the
     * default. It is read by the scroll listener and both animation listeners.
     */
    private boolean noFaults = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds both the result view and the toast overlay that onViewCreated looks up.
        return inflater.inflate(R.layout.commom_im_readiness, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both managers are obtained through getInstance, so the state read here is the same
        // instance other callers of getInstance use.
        dataManager = DiagnosticManager.getInstance();
        readinessManager = VehicleConnectManager.getInstance();

        titleLayout = view.findViewById(R.id.common_imread_retitle);
        // The title bar in this layout is never shown by this fragment.
        titleLayout.setVisibility(View.GONE);

        scrollView = view.findViewById(R.id.common_imread_main);

        carLayout = (RelativeLayout) view.findViewById(R.id.common_imread_recar);
        carImage = (ImageView) view.findViewById(R.id.common_imread_ivcar);
        wrongToastImage = (ImageView) view.findViewById(R.id.common_imread_ivtoastwrong);
        trueToastImage = (ImageView) view.findViewById(R.id.common_imread_ivtoasttrue);
        topText = (TextView) view.findViewById(R.id.common_imread_tvtop);
        bottomText = (TextView) view.findViewById(R.id.common_imread_tvbottom);
        lineImage = (ImageView) view.findViewById(R.id.common_imread_ivline);
        drivingTitleText = (TextView) view.findViewById(R.id.common_imread_tvtitledriving);
        listView = view.findViewById(R.id.common_imread_lv);

        // A single adapter is reused, and setItems is called on it for each full result.
        adapter = new ImreadAdapter(getActivity());
        sinceDtcList = new ArrayList<>();
        drivingCycleList = new ArrayList<>();

        toastLayout = (RelativeLayout) view.findViewById(R.id.remaintoastview);
        toastText = (TextView) view.findViewById(R.id.tvmaintoastview);
        toastImage = (ImageView) view.findViewById(R.id.ivmaintoastview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both panels begin hidden, so with no connection problem nothing is shown until a
        // broadcast arrives.
        scrollView.setVisibility(View.GONE);
        toastLayout.setVisibility(View.GONE);
        // Any state below 2 shows the toast. Exactly 0 picks the first message, and any other
        // value below 2 picks the second.
        if (readinessManager.getBtConnectState() < 2) {
            toastLayout.setVisibility(View.VISIBLE);
            toastImage.setImageResource(R.drawable.les);
            if (readinessManager.getBtConnectState() == 0) {
                toastText.setText(getResources().getString(R.string.monitorotwotoastone));
            } else {
                toastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }

        //注册观察者
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing type gives -1, which matches no case and is ignored, as are all types
                // other than 18 and 17.
                int status = intent.getIntExtra("type", -1);
                switch (status) {
                    // Type 18 only raises the toast; the scroll view keeps whatever visibility it
                    // had.
                    case 18:
                        toastLayout.setVisibility(View.VISIBLE);
                        toastImage.setImageResource(R.drawable.les);
                        toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                        break;
                    case 17:
                        int cmd = intent.getIntExtra("cmd", -1);
                        String jsonStr = intent.getStringExtra("data");
                        // Only command 311 is handled; any other command under type 17 is dropped.
                        if (cmd == 311) {
                            // An empty payload hides the results and repeats the same connection
                            // check that onActivityCreated makes.
                            if (jsonStr.equals("")) {
                                scrollView.setVisibility(View.GONE);
                                if (readinessManager.getBtConnectState() < 2) {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastImage.setImageResource(R.drawable.les);
                                    if (readinessManager.getBtConnectState() == 0) {
                                        toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                                    } else {
                                        toastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                                    }
                                }
                            } else {
                                // handleResponse parses the payload and returns a tag. Only the
                                // two tags below are treated specially, and any other tag is
                                // handled as complete data read back from the manager's
                                // CommonBean.
                                String type = dataManager.handleResponse(cmd, jsonStr);
                                switch (type) {
                                    case "disconnectevap":  //蓝牙连接成功但是OBD未连接的错误
                                        // Unlike the other toast branches, this one leaves the
                                        // scroll view as it was, so earlier results can stay
                                        // visible under the toast.
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastImage.setImageResource(R.drawable.les);
                                        toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                                        break;
                                    case "NoSupport":       //解析没有支持服务的错误
                                        scrollView.setVisibility(View.GONE);
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastImage.setImageResource(R.drawable.les);
                                        toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                        break;
                                    default:    //解析完整数据的情况
                                        toastLayout.setVisibility(View.GONE);
                                        scrollView.setVisibility(View.VISIBLE);
                                        CommonBean.SinceDTCsClearedBean cleared = new CommonBean.SinceDTCsClearedBean();
                                        // Both lists and the MIL and DTC fields used below are
                                        // read from the manager's CommonBean after handleResponse
                                        // has run.
                                        cleared = dataManager.getCommonBean().getSinceDTCsCleared();
                                        sinceDtcList = (ArrayList<CommonBean.SinceDTCsData>) cleared.getData();
                                        //新增列表，包含行驶过程中
                                        drivingCycleList = (ArrayList<CommonBean.SinceDTCsData>) dataManager.getCommonBean().getThisDrivingCycle().getData();

                                        // Whether the car banner appears depends only on the
                                        // since-cleared list. An empty list shows the no-data
                                        // toast instead, but the adapter is still updated below.
                                        if (sinceDtcList.size() != 0) {
                                            carLayout.setVisibility(View.VISIBLE);
                                            //判断是否有状态为3的项
                                            boolean isOptional = false;
                                            // An item with status 3 in either list marks a fault
                                            // even when the DTC count is zero. For example, count
                                            // 0, no status-3 item in the since-cleared list and
                                            // one in the driving-cycle list still takes the red
                                            // branch.
                                            for (int i = 0; i < sinceDtcList.size(); i++) {
                                                if (sinceDtcList.get(i).getStatus() == 3) {
                                                    isOptional = true;
                                                }
                                            }
                                            //新增列表，包含行驶过程中
                                            for (int i = 0; i < drivingCycleList.size(); i++) {
                                                if (drivingCycleList.get(i).getStatus() == 3) {
                                                    isOptional = true;
                                                }
                                            }


                                            // Status 1 shows the "on" string, and every other
                                            // value shows the "offreport" string.
                                            if (cleared.getMilStatus() == 1) {
                                                bottomText.setText(cleared.getMilName() + ":" + getResources().getString(R.string.on));
                                            } else {
                                                bottomText.setText(cleared.getMilName() + ":" + getResources().getString(R.string.offreport));
                                            }
                                            // Both branches write the same top text. They differ
                                            // only in car image, colour and the noFaults value
                                            // that the scroll animations read later.
                                            if (cleared.getDtcCount() > 0 || isOptional) {//存在故障或状态为3的项
                                                carImage.setImageResource(R.drawable.diagnoic_waitcarnewred);
                                                noFaults = false;
                                                trueToastImage.setVisibility(View.GONE);
                                                wrongToastImage.setVisibility(View.GONE);
                                                lineImage.setBackgroundColor(Color.parseColor("#FF5D71"));
                                                topText.setTextColor(Color.parseColor("#FF5D71"));
                                                bottomText.setTextColor(Color.parseColor("#FF5D71"));
                                                topText.setText(cleared.getDtcName() + ":" + cleared.getDtcCount());
                                            } else {//不存在故障
                                                carImage.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                                                noFaults = true;
                                                trueToastImage.setVisibility(View.GONE);
                                                wrongToastImage.setVisibility(View.GONE);
                                                lineImage.setBackgroundColor(Color.parseColor("#7DF3F1"));
                                                topText.setTextColor(Color.parseColor("#7DF3F1"));
                                                bottomText.setTextColor(Color.parseColor("#7DF3F1"));
                                                topText.setText(cleared.getDtcName() + ":" + cleared.getDtcCount());
                                            }
                                        } else {
                                            // Hiding the scroll view here overrides the VISIBLE
                                            // set at the start of this default branch.
                                            carLayout.setVisibility(View.GONE);
                                            scrollView.setVisibility(View.GONE);
                                            toastLayout.setVisibility(View.VISIBLE);
                                            toastImage.setImageResource(R.drawable.les);
                                            toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                                        }

                                        // The driving-cycle title is hidden when that list is
                                        // empty and shown again when it has items.
                                        if (drivingCycleList.size() == 0) {
                                            drivingTitleText.setVisibility(View.GONE);
                                        } else {
                                            drivingTitleText.setVisibility(View.VISIBLE);
                                        }
                                        // Both lists go to the adapter even when the since-cleared
                                        // list is empty and the scroll view is hidden.
                                        adapter.setItems(sinceDtcList, drivingCycleList);
                                        // The adapter is attached only here, so the list stays
                                        // empty until the first full result arrives.
                                        listView.setAdapter(adapter);

                                        break;
                                }
                            }
                        }
                        break;
                }
            }
        };
        // The receiver only gets broadcasts with this action. It is registered without a handler,
        // so onReceive runs on the main thread and can update views directly.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        getActivity().registerReceiver(statusReceiver, filter);

        // Loaded once per view. The listeners below set the plain car image again when either
        // animation ends.
        carUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_readytopcar);
        carDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_readydowncar);
        carUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // noFaults is read when the animation ends, so a result that arrives mid-animation
                // decides the final image.
                if (noFaults) {
                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                } else {
                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewred);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        carDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (noFaults) {
                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                } else {
                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewred);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scrollView.setOnScrollViewListener(new CustomScrollView.OnScrollViewListener() {
            @Override
            public void onScrollUp() {
                // Scrolling up shows the "_return" image while the up animation runs, and the end
                // listener then switches back to the plain image.
                if (noFaults) {
                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewgreen_return);
                } else {
                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewred_return);
                }
                // Calling startAnimation restarts the animation from its beginning, even if the
                // car is still moving from an earlier scroll.
                carImage.setAnimation(carUpAnimation);
                carImage.startAnimation(carUpAnimation);
            }

            @Override
            public void onScrollDown() {
                // Scrolling down uses the plain image both during and after the animation.
                if (noFaults) {
                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                } else {
                    carImage.setImageResource(R.drawable.diagnoic_waitcarnewred);
                }
                carImage.setAnimation(carDownAnimation);
                carImage.startAnimation(carDownAnimation);
            }

            @Override
            public void onScrollStop() {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onActivityCreated, which runs for each new view.
        if (statusReceiver != null) {
            getActivity().unregisterReceiver(statusReceiver);
            // Clearing the field stops a later onDestroyView from unregistering the same receiver
            // twice.
            statusReceiver = null;
        }
    }
}
