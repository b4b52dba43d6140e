/*
 * Adapts a list of ContactInfo objects to a ListView whose rows are SwipeView wrappers around the
 * contactlist_item layout. setListData must run before the list is drawn, because getCount reads
 * the list without a null check. getView reuses rows through a ViewHolder kept in the row's tag,
 * fills the photo and text, and wires the left view so a click deletes that contact from the
 * database and the list. mOldSwipeView is shared by all rows so that opening one row collapses the
 * one opened before.
 */
package utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belratia.gxbao.Common.CommonHelper;
import com.belratia.gxbao.R;
import com.belratia.gxbao.view.OnSlideListener;
import com.belratia.gxbao.view.SwipeListView;
import com.belratia.gxbao.view.SwipeView;

import java.util.List;

/**
 *这是扫描过后的联系人List的listview显示每个item适配器
 */
public class SwipeAdapter extends BaseAdapter {

    /** Return 联系人列表中的人数. */
    @Override
    public int getCount() {
        // Throws if setListData has not supplied a list yet; the count follows the live list, so
        // each delete shrinks it.
        return mContactInfos.size();
    }

    /** Return mContactInfos中的ContactInfo对象. */
    @Override
    public ContactInfo getItem(int position) {
        return mContactInfos.get(position);
    }

    /** Return ID. */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the ids of later rows shift down by one after a
        // removal.
        return position;
    }

    /** The Context in which this adapter operates. */
    private Context mContext;

    /** The inflater used to inflate views. */
    private final LayoutInflater mInflater;

    /** The contacts shown in the list. */
    private List<ContactInfo> mContactInfos;

    /**
     * Constructor
     *
     * @param context
     *            The {@link Context} to use
     */
    public SwipeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    // 更新数据现实
    public void setListData(List<ContactInfo> lists) {
        // Keeps the caller's list object itself, so removals made by the delete handler also
        // change the caller's list.
        mContactInfos = lists;
        notifyDataSetChanged();
    }

    /**
     * The row last slid open, shared by every row's slide listener; null until any row reports
     * SLIDE_STATUS_ON.
     */
    private SwipeView mOldSwipeView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeView swipeView;
        ViewHolder holder;
        // Every view this method returns is a SwipeView, so a recycled convertView casts safely;
        // null means a new row must be built.
        swipeView = (SwipeView) convertView;
        if (swipeView == null) {
            final View view = mInflater.inflate(R.layout.contactlist_item,
                    null);
            swipeView = new SwipeView(mContext);
            swipeView.setContentItemView(view);
            // The holder looks up its child views once, through the wrapper, so they must exist
            // inside the inflated content view.
            holder = new ViewHolder(swipeView);
            swipeView.setOnSlideListener(new OnSlideListener() {
                @Override
                public void onSlide(View view, int status) {// Collapse the previously slid item and remember the current one
                    if (mOldSwipeView != null && mOldSwipeView != view) {
                        mOldSwipeView.shrink();
                    }
                    // Only SLIDE_STATUS_ON makes this row the remembered one. Other values leave
                    // mOldSwipeView unchanged.
                    if (status == SLIDE_STATUS_ON) {
                        mOldSwipeView = (SwipeView) view;
                    }
                }
            });
            swipeView.setTag(holder);
        } else {
            holder = (ViewHolder) swipeView.getTag();
        }
        // Runs on every bind, so any redraw of the list collapses the row SwipeListView currently
        // holds open.
        if (SwipeListView.mSwipeView != null) {
            SwipeListView.mSwipeView.shrink();
        }
        final ContactInfo itemModel = getItem(position);
        if (itemModel != null) {
            Bitmap headImg;
            String imgStr = itemModel.getCardimg();
            // A null or empty image string skips decoding, and a decoding exception falls back to
            // the same bundled small head portrait, so every row gets a bitmap.
            if(imgStr!=null && !imgStr.equals("")){
                try {
                    headImg = CommonHelper.getSmallBmp(imgStr,mContext);
                } catch (Exception e) {
                    headImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.head_portrait_small);
                }
            }else{
                headImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.head_portrait_small);
            }
            holder.iv_head.setImageBitmap(headImg);
            holder.tv_name.setText(itemModel.getName());
            holder.tv_phone.setText(itemModel.getPhone());
            holder.tv_degree.setText(itemModel.getPosition());
            holder.tv_com.setText(itemModel.getCompany());
            //左滑删除卡片事件
            holder.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContactInfos != null) {
                        // The database row goes first by the item's id, then the list entry by the
                        // captured position; notifyDataSetChanged rebinds the rows, giving each
                        // listener its new position.
                        DatabaseAdapter.delContactInfo(mContext, itemModel.getId());
                        mContactInfos.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Successfully removed card",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return swipeView;
    }

    /**
     * Caches the six child views once per new row, so reused rows skip findViewById.
     */
    static class ViewHolder {
        private ImageView iv_head; // HeadImage
        private TextView tv_name; // Name
        private TextView tv_phone;
        private TextView tv_degree; // 职位
        private TextView tv_com; // 公司
        private TextView leftView; // 删除

        ViewHolder(View view) {
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_degree = (TextView) view.findViewById(R.id.tv_degree);
            tv_com = (TextView) view.findViewById(R.id.tv_com);
            leftView = (TextView) view.findViewById(R.id.tv_left);
        }
    }
}
