/*
 * Renders a support chat: each message shows its timestamp, and then either the user's bubble or
 * the service bubble, chosen by the message direction. Direction 0 shows the user's text, or a
 * remote image when the text is empty. Direction 1 shows the service name, text and image, each
 * one independently. Direction 2 shows a local image file from the user. Tapping an image opens it
 * full-size in a CommonDialog. The image comes from the local file for direction 2 and is loaded
 * remotely with Glide otherwise, and tapping the dialog image closes it.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.logic.VehicleConnectManager;
import telmeno.dal.BeanHelpMessageInfoGetFeedback;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.DateUtils;

import com.garnemex.bd310.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class HelpMessageChartAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<BeanHelpMessageInfoGetFeedback.Data.Chats> chatItems;
    public HelpMessageChartAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the list by reference and refreshes. It must be called before the list asks for its
     * count.
     */
    public void setChatItems(ArrayList<BeanHelpMessageInfoGetFeedback.Data.Chats> chatItems) {
        this.chatItems = chatItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatItems.size();
    }

    @Override
    public Object getItem(int position) {
        return chatItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept in the recycled view's tag, so view lookups only happen when a
        // row is first inflated.
        ChartViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.helpmessage_chart, parent, false);
            holder = new ChartViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChartViewHolder) convertView.getTag();
        }
        holder.timeView.setText(DateUtils.formatDateTime(chatItems.get(position).getCreateTime()));
        // Every branch sets the visibility of both layouts, because a recycled row may last have
        // shown the other side.
        switch (chatItems.get(position).getDirection()){
            case 0://用户 图片和文字
                holder.userLayout.setVisibility(View.VISIBLE);
                holder.serviceLayout.setVisibility(View.GONE);
                holder.userNameView.setVisibility(View.GONE);
                // Content must not be null. An empty string means the message is an image, and
                // getFiles gives the uploaded file name to append to the feedback upload URL.
                if(chatItems.get(position).getContent().equals("")){
                    holder.userContentView.setVisibility(View.GONE);
                    holder.userImageView.setVisibility(View.VISIBLE);
                    String url = "http://m.support.example:8080/upload/feedback/"+chatItems.get(position).getFiles();
                    Glide.with(context).load(url).into(holder.userImageView);
                }else{

                    holder.userContentView.setVisibility(View.VISIBLE);
                    holder.userContentView.setText(chatItems.get(position).getContent());
                    holder.userImageView.setVisibility(View.GONE);
                }
                break;
            case 1://客服 图片和文字
                holder.userLayout.setVisibility(View.GONE);
                holder.serviceLayout.setVisibility(View.VISIBLE);
                // Roles 0, 1 and 2 all show the employee number as text. Any other role keeps
                // whatever name the recycled row showed before.
                switch (chatItems.get(position).getAfterSalesRole()){
                    case 0:
                        holder.serviceNameView.setText(""+chatItems.get(position).getAfterSalesEmployeeNo());
                        break;
                    case 1:
                        holder.serviceNameView.setText(""+chatItems.get(position).getAfterSalesEmployeeNo());
                        break;
                    case 2:
                        holder.serviceNameView.setText(""+chatItems.get(position).getAfterSalesEmployeeNo());
                        break;
                }

                // Text and image are checked separately, so a service message can show either one,
                // both, or neither.
                if(chatItems.get(position).getContent().equals("")){
                    holder.serviceContentView.setVisibility(View.GONE);
                }else{
                    holder.serviceContentView.setVisibility(View.VISIBLE);
                    holder.serviceContentView.setText(chatItems.get(position).getContent());
                }

                if(chatItems.get(position).getFiles().equals("")){
                    holder.serviceImageView.setVisibility(View.GONE);
                }else{
                    holder.serviceImageView.setVisibility(View.VISIBLE);
                    String url = "http://m.support.example:8080/upload/feedback/"+chatItems.get(position).getFiles();
                    Glide.with(context).load(url).into(holder.serviceImageView);
                }

                break;
            case 2://用户 只有图片
                holder.userLayout.setVisibility(View.VISIBLE);
                holder.serviceLayout.setVisibility(View.GONE);
                holder.userNameView.setVisibility(View.GONE);
                holder.userContentView.setVisibility(View.GONE);
                holder.userImageView.setVisibility(View.VISIBLE);
                // For this direction getFiles holds a path on the device rather than a server file
                // name. A missing file clears the image, so a recycled row does not show an old
                // picture.
                String path = chatItems.get(position).getFiles();
                File file = new File(path);
                if(file.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    holder.userImageView.setImageBitmap(bm);
                } else {
                    holder.userImageView.setImageBitmap(null);
                }
                break;
        }
        // Bound again on every getView, so the handler reads the current position. Direction 2
        // opens the local file. Any other direction builds the remote URL from getFiles.
        holder.userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatItems.get(position).getDirection() == 2){
                    String Path = chatItems.get(position).getFiles();
                    File file = new File(Path);
                    // A missing local file opens no dialog at all.
                    if(file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(Path);
                        showBitmapImage(bitmap);
                    }
                }else{
                    String imageUrl = "http://m.support.example:8080/upload/feedback/"+chatItems.get(position).getFiles();
                    showRemoteImage(imageUrl);
                }
            }
        });

        // Same routing as the user image. In practice it is only reachable for direction 1,
        // because other directions hide the service layout.
        holder.serviceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatItems.get(position).getDirection() == 2){
                    String Path = chatItems.get(position).getFiles();
                    File file = new File(Path);
                    if(file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(Path);
                        showBitmapImage(bitmap);
                    }

                }else{
                    String imageUrl = "http://m.support.example:8080/upload/feedback/"+chatItems.get(position).getFiles();
                    showRemoteImage(imageUrl);
                }
            }
        });

        return convertView;
    }

    /**
     * Inflates the full-screen layout with no parent, lets Glide fill it from the URL, and makes a
     * tap on the image close the dialog.
     */
    private void showRemoteImage(String url) {
        final CommonDialog dialog = new CommonDialog(context);
        View LayoutView = LayoutInflater.from(context).inflate(R.layout.dialog_screen_show, null);
        ImageView imageView =(ImageView)LayoutView.findViewById(R.id.ic_screen_show);
        Glide.with(context).load(url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        VehicleConnectManager.getInstance().showCenterDialog(dialog, true, LayoutView, true);
    }

    /**
     * Same as showRemoteImage, but shows a bitmap that has already been decoded, which may be
     * null.
     */
    private void showBitmapImage(Bitmap mBitmap) {
        final CommonDialog dialog = new CommonDialog(context);
        View LayoutView = LayoutInflater.from(context).inflate(R.layout.dialog_screen_show, null);
        ImageView imageView =(ImageView)LayoutView.findViewById(R.id.ic_screen_show);
        imageView.setImageBitmap(mBitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        VehicleConnectManager.getInstance().showCenterDialog(dialog,true,LayoutView,true);
    }
    /**
     * Holds both the user and service halves of a chat row, so one layout can serve every
     * direction.
     */
    class ChartViewHolder {
        private TextView timeView,userNameView,userContentView,serviceNameView,serviceContentView;
        private RelativeLayout serviceLayout,userLayout;
        private ImageView userImageView,serviceImageView;
        public ChartViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.helpmessagechartitemtvtime);
            serviceLayout = (RelativeLayout) view.findViewById(R.id.helpmessagechartsermain);
            userLayout = (RelativeLayout) view.findViewById(R.id.helpmessagechartusemain);
            userNameView = (TextView) view.findViewById(R.id.helpmessagechartitemtvusename);
            userContentView = (TextView) view.findViewById(R.id.helpmessagechartitemtvusecontent);
            serviceNameView = (TextView) view.findViewById(R.id.helpmessagechartitemtvsername);
            serviceContentView = (TextView) view.findViewById(R.id.helpmessagechartitemtvsercontent);
            serviceImageView = (ImageView)view.findViewById(R.id.helpmessagechartitemivsercontent);
            userImageView = (ImageView)view.findViewById(R.id.helpmessagechartitemivusecontent);
        }
    }
}
