/*
 * Adapter that turns React Native row maps into typed message views inside a RecyclerView. Rows
 * live in a static list shared by every adapter instance. getItemViewType reads each map's numeric
 * type, onCreateViewHolder maps that number to a message view class or to an inflated fallback
 * layout, and onBindViewHolder hands the map to the view's setData. Item ids come from each map's
 * uKey with stable ids on, so SQListView's lookups by uKey walk positions through getItemId. Row
 * views report clicks to the adapter, which forwards them to the listener set through
 * setItemClickListener.
 */
package com.lantanex.app.lanlan.listview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.lantanex.app.lanlan.listview.widget.AvatarMessageView;
import com.lantanex.app.lanlan.listview.widget.BrotherTagMessageView;
import com.lantanex.app.lanlan.listview.widget.BroadcastView;
import com.lantanex.app.lanlan.listview.widget.CharmMessageView;
import com.lantanex.app.lanlan.listview.widget.ChatMessageView;
import com.lantanex.app.lanlan.listview.widget.EnterRoomMessageView;
import com.lantanex.app.lanlan.listview.widget.EnterRoomMessageView2;
import com.lantanex.app.lanlan.listview.widget.FollowNoticeView;
import com.lantanex.app.lanlan.listview.widget.FunLevelMessageView;
import com.lantanex.app.lanlan.listview.widget.FunLvMessageView;
import com.lantanex.app.lanlan.listview.widget.GiftMessageView;
import com.lantanex.app.lanlan.listview.widget.GiftMessageView2;
import com.lantanex.app.lanlan.listview.widget.GiftMessageView3;
import com.lantanex.app.lanlan.listview.widget.GiftMessageView4;
import com.lantanex.app.lanlan.listview.widget.HighlightTextView;
import com.lantanex.app.lanlan.listview.widget.ItemEventListener;
import com.lantanex.app.lanlan.listview.widget.LuckyDoubleTipView;
import com.lantanex.app.lanlan.listview.widget.MessageItemView;
import com.lantanex.app.lanlan.listview.widget.NobleMessageView;
import com.lantanex.app.lanlan.listview.widget.RichContentView;
import com.lantanex.app.lanlan.listview.widget.RichGiftMessageView;
import com.lantanex.app.lanlan.listview.widget.RichTextMessageView;
import com.lantanex.app.lanlan.listview.widget.TextMessageView;
import com.lantanex.app.lanlan.listview.widget.TextMessageView2;
import com.lantanex.app.lanlan.listview.widget.TextMessageView3;
import com.lantanex.app.lanlan.listview.widget.TransferMessageView;
import com.lantanex.app.lanlan.listview.widget.TrickMessageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SQListViewAdapter extends RecyclerView.Adapter<SQListViewAdapter.ItemViewHolder> implements ItemEventListener {
    /**
     * Static and overwritten by each constructor, so clearAll refreshes only the RecyclerView of
     * the most recently created adapter; weak so it does not keep that view alive.
     */
    private static WeakReference<RecyclerView> recyclerRef;
    private Context context;
    // 添加数据的列表
    private static ArrayList<Object> dataList = new ArrayList<>();
    // 创建一个布局填充器
    private final LayoutInflater inflater;

    private ItemEventListener itemClickListener = null;
    /**
     * Number of rows appendData keeps when trimming the front; set through the cacheSize prop.
     */
    private int cacheLimit = 200;
    /**
     * Codes are compared with a row map's numeric type field; any code with no case in
     * onCreateViewHolder, such as 12, 24 or the default 1, gets the inflated msg_item layout.
     */
    public final static int TYPE_CHAT = 99;             // 创建聊天布局的类型
    public final static int TYPE_BROTHER_TAG = 6;
    public final static int TYPE_TRANSFER = 7;
    public final static int TYPE_TEXT3 = 8;
    public final static int TYPE_BROADCAST = 9;
    public final static int TYPE_UNUSED_10 = 10;        // 同样使用聊天布局
    public final static int TYPE_UNUSED_11 = 11;        // 同样使用聊天布局
    public final static int TYPE_UNUSED_12 = 12;        // 12 unused
    public final static int TYPE_GIFT3 = 14;
    public final static int TYPE_RICH_GIFT = 15;
    public final static int TYPE_LUCKY_DOUBLE_TIP = 16;
    public final static int TYPE_HIGHLIGHT_TEXT = 17;
    public final static int TYPE_ENTER_ROOM = 18;
    public final static int TYPE_FOLLOW_NOTICE = 19;
    public final static int TYPE_AVATAR = 20;
    public final static int TYPE_GIFT4 = 21;
    public final static int TYPE_TEXT2 = 22;
    public final static int TYPE_NOBLE = 23;
    public final static int TYPE_UNUSED_24 = 24;        // 24 unused
    public final static int TYPE_GIFT = 25;
    public final static int TYPE_GIFT2 = 26;
    public final static int TYPE_FUN_LEVEL = 101;
    public final static int TYPE_CHARM = 102;
    public final static int TYPE_RICH_CONTENT = 100;
    public final static int TYPE_FUN_LV = 56;
    public final static int TYPE_TRICK = 57;
    public final static int TYPE_TEXT = 1009;
    public final static int TYPE_RICH_TEXT = 111;

    public final static int TYPE_ENTER_ROOM2 = -1;

    public SQListViewAdapter(Context context,RecyclerView recyclerView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Stable ids let RecyclerView track rows by uKey across notifyDataSetChanged; rows that
        // are not ReadableMaps all report id -1.
        this.setHasStableIds(true);
        recyclerRef = new WeakReference<>(recyclerView);
    }
    /**
     * Empties the shared list even when no adapter exists yet; the refresh is skipped if no
     * RecyclerView was registered or it has been collected. SQListViewModule runs this on the UI
     * thread through ClearDataRunnable.
     */
    public static void clearAll(){
        dataList.clear();

        if (recyclerRef == null){
            return;
        }
        RecyclerView view = recyclerRef.get();
        if (view == null){
            return;
        }
        view.getAdapter().notifyDataSetChanged();
    }

    public void addItem(Object item) {
        dataList.add(item);
        // The new row is the last index, e.g. after adding to 4 rows it is announced at position
        // 4.
        notifyItemInserted(dataList.size() - 1);
    }
    public void clear(){
        dataList.clear();
        notifyDataSetChanged();
    }
    /**
     * Adds every map from datas at the end and announces them as one inserted range starting at
     * the old size. When isDelFront is true it then drops rows from the front until cacheLimit
     * remain: with 210 rows and a limit of 200, delNum is 10, so positions 0 to 9 go and a full
     * refresh follows. SQListView passes true only when the list could not scroll further down
     * before the append.
     */
    public void appendData(ReadableArray datas,boolean isDelFront) {
        int start = dataList.size();
        for (int i = 0,len = datas.size(); i < len; i++) {
            ReadableMap readableMap = datas.getMap(i);
            dataList.add(readableMap);
        }
        notifyItemRangeInserted(start, datas.size());
        // 防止一直增加内容
        if (isDelFront){
            int delNum = dataList.size() - cacheLimit;
            for (int i = 0; i < delNum; i++) {
                dataList.remove(0);
            }
            notifyItemRangeRemoved(0,delNum);

            try {
                SQListViewAdapter.this.notifyDataSetChanged();
            }catch (Exception e){

            }
        }
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建布局
        FrameLayout layoutView = null;
        MessageItemView messageItemView = null;
        switch (viewType) {
            // Types 10 and 11 fall through to the chat view.
            case TYPE_UNUSED_10:
            case TYPE_UNUSED_11:
            case TYPE_CHAT: {
                ChatMessageView chatView = new ChatMessageView(context);
                layoutView = chatView;
                messageItemView = chatView;
                break;
            }
            case TYPE_ENTER_ROOM: {
                EnterRoomMessageView enterRoomMessageView = new EnterRoomMessageView(context);
                layoutView = enterRoomMessageView;
                messageItemView = enterRoomMessageView;
                break;
            }
            case TYPE_FOLLOW_NOTICE: {
                FollowNoticeView followNoticeView = new FollowNoticeView(context);
                layoutView = followNoticeView;
                messageItemView = followNoticeView;
                break;
            }
            case TYPE_GIFT: {
                GiftMessageView giftView = new GiftMessageView(context);
                layoutView = giftView;
                messageItemView = giftView;
                break;
            }
            case TYPE_CHARM:{
                CharmMessageView rowView = new CharmMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_FUN_LEVEL:{
                FunLevelMessageView rowView = new FunLevelMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_BROTHER_TAG:{
                BrotherTagMessageView rowView = new BrotherTagMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_TRANSFER:{
                TransferMessageView rowView = new TransferMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_TEXT3:{
                TextMessageView3 rowView = new TextMessageView3(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_BROADCAST:{
                BroadcastView rowView = new BroadcastView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_GIFT2:{
                GiftMessageView2 rowView = new GiftMessageView2(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_GIFT3:{
                GiftMessageView3 rowView = new GiftMessageView3(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_RICH_GIFT:{
                RichGiftMessageView rowView = new RichGiftMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_LUCKY_DOUBLE_TIP:{
                LuckyDoubleTipView rowView = new LuckyDoubleTipView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_HIGHLIGHT_TEXT:{
                HighlightTextView rowView = new HighlightTextView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_AVATAR:{
                AvatarMessageView rowView = new AvatarMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_GIFT4:{
                GiftMessageView4 rowView = new GiftMessageView4(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_TEXT2:{
                TextMessageView2 rowView = new TextMessageView2(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_NOBLE:{
                NobleMessageView rowView = new NobleMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_FUN_LV:{
                FunLvMessageView rowView = new FunLvMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_TRICK:{
                TrickMessageView rowView = new TrickMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_TEXT:{
                TextMessageView rowView = new TextMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_RICH_CONTENT:{
                RichContentView rowView = new RichContentView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_RICH_TEXT:{
                RichTextMessageView rowView = new RichTextMessageView(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
            case TYPE_ENTER_ROOM2:{
                EnterRoomMessageView2 rowView = new EnterRoomMessageView2(context);
                layoutView = rowView;
                messageItemView = rowView;
                break;
            }
        }

        // Typed views get the adapter as click listener, which forwards their callbacks to
        // itemClickListener.
        if (layoutView != null){
            messageItemView.setOnItemClickListener(this);
            return new ItemViewHolder(layoutView);
        }

        // No case matched, e.g. the default type 1 from getItemViewType, so the msg_item layout is
        // inflated; onBindViewHolder binds it only if it is a MessageItemView.
        View item = inflater.inflate(R.layout.msg_item, parent, false);
        return new ItemViewHolder(item);
    }

    public void setCacheSize(int cacheLimit){
        this.cacheLimit = cacheLimit;
    }

    /**
     * Removes one row by index, announces it, then does a full refresh whose exceptions are
     * ignored; ArrayList.remove throws for an index outside the list.
     */
    public void removeItem(int position){
        dataList.remove(position);
        notifyItemRemoved(position);
        try {
            SQListViewAdapter.this.notifyDataSetChanged();
        }catch (Exception e){

        }
    }
    /**
     * Swaps the static list reference for the caller's list, so that list becomes the live data
     * for all instances; nothing is copied.
     */
    public void setDatas(ArrayList<Object> data) {
        dataList = data;
        notifyDataSetChanged();
    }
    public void setItemClickListener(ItemEventListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MessageItemView messageItemView = holder.getMessageView();
        // Only holders wrapping a MessageItemView get data. A NoSuchKeyException from setData,
        // raised when the view reads a key the map lacks, is logged with the row contents and the
        // row stays as it was.
        if (messageItemView != null) {
            // 绑定数据
            try{
                if (dataList.get(position) == null){
                    return;
                }
                messageItemView.setData(dataList.get(position));
            }catch (NoSuchKeyException e){
                Log.d("SQListView",e.getMessage());
                Log.d("SQListView",""+dataList.get(position).toString());
            }
        }
    }

    /**
     * uKey arrives as a JavaScript number, so it is read as a double and truncated to long, e.g.
     * 42.0 becomes 42; rows that are not ReadableMaps return -1.
     */
    @Override
    public long getItemId(int position) {
        long uKey = -1;
        Object item = dataList.get(position);
        if (item instanceof ReadableMap){
            ReadableMap argsMap = (ReadableMap)item;
            uKey = (long) argsMap.getDouble("uKey");
        }

        return  uKey;
    }

    /**
     * Forwards row taps to the listener, the owning SQListView in the shown setup, which emits
     * them to JavaScript; with no listener the tap is dropped.
     */
    @Override
    public void onItemClick(View view, int type, Object data) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, type, data);
        }
    }

    @Override
    public int getItemCount() {
        // 返回列表的大小
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 根据需要返回不同的类型
        Object item = dataList.get(position);
        if (item instanceof ReadableMap){
            ReadableMap argsMap = (ReadableMap)item;
            if(argsMap.getType("type").equals(ReadableType.Number)){
                return argsMap.getInt("type");
            }
        }

        return 1;
    }

    @Override
    public boolean onItemLongClick(View view, int type, Object data) {
        // With no listener this returns false, so the long press is not consumed.
        if (itemClickListener != null) {
            return itemClickListener.onItemLongClick(view, type, data);
        }
        return false;
    }

    /**
     * getMessageView returns null when the held view is not a MessageItemView, so onBindViewHolder
     * skips such holders.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View messageView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            messageView = itemView;
        }
        public MessageItemView getMessageView() {
            if (messageView instanceof MessageItemView) {
                return (MessageItemView) messageView;
            } else {
                return null;
            }
        }
    }
}
