package telmeno.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import telmeno.bll.net.ResponseCallback;
import telmeno.dal.BeanHelpMessageInfoGetFeedback;
import telmeno.dal.BeanHelpMessageMainShow;
import telmeno.dal.BeanHelpMessageThreads;
import telmeno.dal.HelpMessageL;
import telmeno.dal.HelpMessageTool;
import telmeno.logic.TelmenoServer;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.HelpMessageChartAdapter;
import telmeno.ui.adapter.HelpMessageMainAdapter;
import telmeno.widget.util.DateUtils;

import com.garnemex.bd310.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Help centre, opened from the help icon of the OBD tab. It lists the feedback threads this phone
 * sent, from the feedback server, newest first; one with a support reply not yet opened shows the
 * dot beside its title. Opening a thread shows its chat in the same list (back returns to the
 * threads), marks it read and tells the OBD tab (app bus type 19) to refresh its unread badge.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private ListView messageList;
    private TextView emptyText;
    private HelpMessageMainAdapter messageAdapter;
    private HelpMessageChartAdapter chartAdapter;
    private List<HelpMessageL> messages;
    private ArrayList<BeanHelpMessageMainShow> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ImageView finishImage = (ImageView) findViewById(R.id.iv_help_finish);
        finishImage.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_help_empty);
        messageList = (ListView) findViewById(R.id.lv_help_message);
        messageAdapter = new HelpMessageMainAdapter(this);
        chartAdapter = new HelpMessageChartAdapter(this);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (messageList.getAdapter() == messageAdapter) {
                    openMessage(position);
                }
            }
        });
        loadMessages();
    }

    /**
     * Point state 1 shows the unread dot beside the title, 0 shows none; the badge then counts the
     * saved unread threads.
     */
    private void loadMessages() {
        TelmenoServer.fetchFeedbackThreads(this, new ResponseCallback<BeanHelpMessageThreads>() {
            @Override
            public void onSuccess(BeanHelpMessageThreads bean) {
                messages = new ArrayList<>();
                rows = new ArrayList<>();
                for (BeanHelpMessageThreads.Thread thread : bean.getData()) {
                    HelpMessageL message = new HelpMessageL(thread.getId(), !thread.getUnread());
                    HelpMessageTool.getOutInstance().save(message);
                    messages.add(message);
                    rows.add(new BeanHelpMessageMainShow(thread.getContent(), DateUtils.formatDateTime(thread.getCreateTime()),
                            message.getRead() ? 0 : 1));
                }
                messageAdapter.setItems(rows);
                messageList.setAdapter(messageAdapter);
                emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                refreshBadge();
            }
        });
    }

    private void openMessage(final int position) {
        final HelpMessageL message = messages.get(position);
        TelmenoServer.fetchFeedbackChat(this, message.getId(), new ResponseCallback<BeanHelpMessageInfoGetFeedback>() {
            @Override
            public void onSuccess(BeanHelpMessageInfoGetFeedback bean) {
                chartAdapter.setChatItems(bean.getData().getChats());
                messageList.setAdapter(chartAdapter);
                if (!message.getRead()) {
                    message.setRead(true);
                    HelpMessageTool.getOutInstance().updata(message);
                    rows.get(position).setPointShowState(0);
                    refreshBadge();
                }
            }
        });
    }

    private void refreshBadge() {
        Intent badge = new Intent("bluetooth---service---baseAllautophix");
        badge.putExtra("type", 19);
        sendBroadcast(badge);
    }

    /** From a chat, back to the threads; from the threads, out. */
    @Override
    public void onBackPressed() {
        if (messageList.getAdapter() == chartAdapter) {
            messageList.setAdapter(messageAdapter);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_help_finish:
                onBackPressed();
                break;
        }
    }
}
