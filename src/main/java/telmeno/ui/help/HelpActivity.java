package telmeno.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import telmeno.dal.BeanHelpMessageMainShow;
import telmeno.dal.HelpMessageL;
import telmeno.dal.HelpMessageTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.HelpMessageMainAdapter;

import com.garnemex.bd310.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Help centre, opened from the help icon of the OBD tab. It lists the app's help messages, newest
 * first; an unread one shows the dot beside its title. Opening a message marks it read and tells
 * the OBD tab (app bus type 19) to refresh its unread-message badge.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private ListView messageList;
    private TextView emptyText;
    private HelpMessageMainAdapter messageAdapter;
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
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMessage(position);
            }
        });
        loadMessages();
    }

    /** Point state 1 shows the unread dot beside the title, 0 shows none. */
    private void loadMessages() {
        messages = HelpMessageTool.getOutInstance().quellAll();
        rows = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            HelpMessageL message = messages.get(i);
            rows.add(new BeanHelpMessageMainShow(getResources().getString(R.string.helpmessagetitle, message.getId()),
                    getResources().getString(message.getRead() ? R.string.helpmessageread : R.string.helpmessageunread),
                    message.getRead() ? 0 : 1));
        }
        messageAdapter.setItems(rows);
        messageList.setAdapter(messageAdapter);
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openMessage(int position) {
        HelpMessageL message = messages.get(position);
        if (!message.getRead()) {
            message.setRead(true);
            HelpMessageTool.getOutInstance().updata(message);
            rows.set(position, new BeanHelpMessageMainShow(rows.get(position).getTitleTop(),
                    getResources().getString(R.string.helpmessageread), 0));
            messageAdapter.notifyDataSetChanged();
            Intent badge = new Intent("bluetooth---service---baseAllautophix");
            badge.putExtra("type", 19);
            sendBroadcast(badge);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_help_finish:
                finish();
                break;
        }
    }
}
