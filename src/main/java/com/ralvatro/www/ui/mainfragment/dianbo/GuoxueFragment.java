/*
 * Lists content categories in a three-column grid through an injected EducationPresenter, and
 * opens album details for the tapped one. Each time the fragment becomes visible, a queued message
 * makes the handler pull the current category and device from MainApplication and request child
 * content, provided the grid has no more than one entry. Presenter results come back through
 * EducationView: displayContent drops six named categories and shows the rest, loadFail reveals a
 * retry view that repeats the request, and a single LoadDialog serves showLoading and hideLoading.
 */
package com.ralvatro.www.ui.mainfragment.dianbo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.magic.publiclib.imageloader.ImageUtils;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.CommonDefaultView;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.UIUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;
import com.ralvatro.www.ui.infanteducation.EducationView;
import com.ralvatro.www.ui.model.CatsInfo;
import com.ralvatro.www.ui.model.ContentsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuoxueFragment extends MvpAppCompatFragment implements EducationView {
    @InjectPresenter
    public EducationPresenter educationPresenter;
    /**
     * Serves as the Message what value; as a char it widens to int when sent and when matched in
     * the switch.
     */
    public static final char REFRESH_FRAGMENT_CONTENT = 1;//刷新播放内容
    private RecyclerView recyclerView;
    private CommonDefaultView mDefaultView;
    /**
     * Holds the inflated root so later onCreateView calls return it unchanged, skipping inflation
     * and initView, while it is still reachable.
     */
    private WeakReference<View> reference;
    private LoadDialog loadDialog;
    private CommonAdapter<CatsInfo> adapter;//播放专辑的适配器
    /**
     * Both this and deviceId are written only by the refresh handler, and they are read by the
     * item click and the retry click.
     */
    private CatsInfo catsInfo;//当前选中的栏目
    private String deviceId;//当前连接的设备Id

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (reference == null || reference.get() == null) {
            View view = inflater.inflate(R.layout.fragment_education_album, container, false);
            recyclerView = view.findViewById(R.id.album_info_recycler_view);
            mDefaultView = view.findViewById(R.id.album_info_default_view);
            // recyclerView and mDefaultView are looked up before initView because it configures
            // both.
            initView();
            reference = new WeakReference<>(view);
        }
        return reference.get();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        // Without an activity, no grid setup happens and adapter is left unassigned.
        if (getActivity() == null)
            return;
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 设置RecyclerView的固定尺寸
        recyclerView.setHasFixedSize(true);
        // 设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 关于Item的间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each side gets 5, so adjacent cells end up 10 apart and the outer edges 5.
                outRect.top = UIUtils.dip2px(5);    //顶部间距为5dp
                outRect.bottom = UIUtils.dip2px(5);
                outRect.right = UIUtils.dip2px(5);
                outRect.left = UIUtils.dip2px(5);
            }
        });
        // 设置适配器
        adapter = new CommonAdapter<CatsInfo>(getActivity(), new ArrayList<>(), R.layout.item_education_album) {
            @Override
            public void convert(CommonViewHolder holder, final CatsInfo catsInfo) {
                //图标
                ImageUtils.getInstance().displayCornerImg(holder.getView(R.id.album_pic), catsInfo.cat_icon_url, 40);
                //名称
                holder.setText(R.id.album_name, catsInfo.cat_name);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<CatsInfo>() {
            @Override
            public void onItemClick(View v, CommonViewHolder holder, @Nullable CatsInfo data, int position) {
                if (getActivity() == null)
                    return;
                //跳转专辑详情页
                Intent intent = new Intent(getActivity(), AlbumDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The selected category is passed as a Serializable under "catsInfo", with the
                // device id stored by the last refresh under "deviceId".
                bundle.putSerializable("catsInfo", data);
                bundle.putString("deviceId", deviceId);
                intent.putExtras(bundle);
                // An existing detail activity in the task is brought forward and the activities
                // above it are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View v, CommonViewHolder holder, @Nullable CatsInfo data, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        //刷新
        mDefaultView.refresh(new CommonDefaultView.CustomClickListener(mDefaultView) {
            @Override
            public void customClick() {
                // The retry reuses the stored deviceId and catsInfo with a new millisecond
                // timestamp string and the fixed arguments 0 and 30.
                getPresenter().getChildContent(deviceId, Account.getUserId(), System.currentTimeMillis() + "", 0,
                        30, catsInfo.cat_id);
            }
        });
    }

    /**
     * A Handler built with no arguments uses the constructing thread's Looper, and handleMessage
     * runs on that thread.
     */
    Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_FRAGMENT_CONTENT:
                    //绑定后刷新查询
                    if (MainApplication.getInstance().getmCatInfo() != null && MainApplication.getInstance().getmDeviceBean() != null && (adapter.getDatas() == null || adapter.getDatas().size() <= 1)) {
                        mDefaultView.setVisibility(View.GONE);

                        // These values are kept in fields so that later taps and retries send the
                        // same category and device.
                        catsInfo = MainApplication.getInstance().getmCatInfo();
                        deviceId = MainApplication.getInstance().getmDeviceBean().getDeviceId();
                        getPresenter().getChildContent(deviceId, Account.getUserId(), System.currentTimeMillis() + "", 0,
                                30, catsInfo.cat_id);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The message is queued only when the fragment becomes visible, so the request runs after
        // this call returns.
        if (isVisibleToUser && mRefreshHandler != null) {
            mRefreshHandler.sendEmptyMessage(REFRESH_FRAGMENT_CONTENT);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showMsg(String msg) {
        // Beyond the attachment check, messages are not shown.
        if (getActivity() == null)
            return;
    }

    @Override
    public void showLoading() {
        if (getActivity() == null)
            return;

        // The dialog is built lazily on the first call and reused afterwards.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(getActivity());
        }
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        if (getActivity() == null)
            return;
        // The dismissal is posted to the UI thread, which lets hideLoading be called off that
        // thread.
        getActivity().runOnUiThread(() -> {
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public void loadFail() {
        // This reveals the placeholder in its failed state, whose refresh listener repeats the
        // request.
        mDefaultView.setVisibility(View.VISIBLE);
        mDefaultView.loadFail();
    }

    @Override
    public void playSuccess() {

    }

    @Override
    public void playFail() {

    }

    @Override
    public void controlFail() {

    }

    @Override
    public void displayContent(List<CatsInfo> catsList) {
        // Iterator removal keeps the loop free of ConcurrentModificationException, and the
        // caller's list is changed as well.
        for (Iterator<CatsInfo> it = catsList.iterator(); it.hasNext(); ) {
            CatsInfo catsInfo = it.next();
            // Entries named exactly one of these six labels are removed; the rest keep their
            // order.
            switch (catsInfo.cat_name) {
                case "考级教程":
                case "中国名著":
                case "四书五经":
                case "文学大奖":
                case "中国历史":
                case "教育部推荐":
                    it.remove();
                    break;
            }
        }

        // The placeholder is hidden and set to loaded, then the filtered list becomes the adapter
        // data.
        mDefaultView.setVisibility(View.GONE);
        mDefaultView.loadingSuccess();
        adapter.setList(catsList);
    }

    @Override
    public void displayHotRecommend(List<ContentsInfo> contentsInfoList) {

    }

    @Override
    public void displayAudio(List<ContentsInfo> contentsInfoList) {

    }

    /**
     * Returns the field that Moxy assigns through bind, so it is null until the presenter is
     * attached.
     */
    public EducationPresenter getPresenter() {
        return educationPresenter;
    }
}
