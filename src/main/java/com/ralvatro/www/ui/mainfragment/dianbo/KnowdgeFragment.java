/*
 * Shows content categories as a three-column grid and loads them through EducationPresenter. Each
 * time the fragment is reported visible, it queues a refresh message. The handler asks the
 * presenter for child content of the category and device held by MainApplication, but only while
 * the grid holds at most one item. The presenter answers through the EducationView callbacks:
 * displayContent filters the result and fills the adapter, loadFail shows the default view whose
 * retry repeats the request, and showLoading/hideLoading drive one reused dialog. Tapping a
 * category opens AlbumDetailsActivity with that category and the stored device id.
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

public class KnowdgeFragment extends MvpAppCompatFragment implements EducationView {
    private RecyclerView recyclerView;
    private CommonAdapter<CatsInfo> adapter;
    private CommonDefaultView mDefaultView;
    @InjectPresenter
    public EducationPresenter educationPresenter;
    /**
     * Holds the inflated root weakly; while it is still reachable, onCreateView returns the same
     * view instead of inflating again.
     */
    private WeakReference<View> reference;
    private LoadDialog loadDialog;
    /**
     * The what value of the only message mRefreshHandler handles.
     */
    public static final char REFRESH_FRAGMENT_CONTENT = 0X01;
    /**
     * Category whose content was last requested, copied from MainApplication by the refresh
     * handler and reused by the retry click.
     */
    private CatsInfo catsInfo;
    /**
     * Device id stored by the same refresh; it stays null until one has run, and item clicks pass
     * it to AlbumDetailsActivity.
     */
    private String deviceId;

    /**
     * 获取小故事
     */
    Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that constructed the fragment, after
            // setUserVisibleHint has returned.
            switch (msg.what){
                case REFRESH_FRAGMENT_CONTENT:
                    // Requests only when both app-wide values exist and the adapter has no list or
                    // at most one item. For example, once displayContent has shown five categories
                    // a later visibility sends nothing, while an empty or one-item result lets the
                    // next one reload.
                    if (MainApplication.getInstance().getmCatInfo() != null
                            && MainApplication.getInstance().getmDeviceBean() != null
                            && (adapter.getDatas() == null || adapter.getDatas().size() <= 1) ) {
                        mDefaultView.setVisibility(View.GONE);
                        catsInfo = MainApplication.getInstance().getmCatInfo();
                        deviceId = MainApplication.getInstance().getmDeviceBean().getDeviceId();
                        // The timestamp is the current time in milliseconds as a decimal string; 0
                        // and 30 are passed unchanged along with the category id.
                        getPresenter().getChildContent(deviceId, Account.getUserId(), "" + System.currentTimeMillis(), 0, 30, catsInfo.cat_id);
                    }

                    break;

            }
        }
    };
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and runs initView only when no cached view survives, so adapter, decoration and
        // listeners are set up once per inflated view.
        if (reference == null || reference.get() == null) {
            View view = inflater.inflate(R.layout.fragment_education_album, container,false);
            recyclerView = view.findViewById(R.id.album_info_recycler_view);
            mDefaultView = view.findViewById(R.id.album_info_default_view);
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
        if (getActivity() == null){
            return;
        }
        // Three columns; every item gets 5dp on each side below, so neighbouring items sit 10dp
        // apart and the grid edges get 5dp.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = UIUtils.dip2px(5.0F);
                outRect.bottom = UIUtils.dip2px(5.0F);
                outRect.right = UIUtils.dip2px(5.0F);
                outRect.left = UIUtils.dip2px(5.0F);
            }
        });
        // Starts with an empty list; each row binds the category icon with a corner value of 40
        // and the category name.
        adapter = new CommonAdapter<CatsInfo>(getActivity(), new ArrayList<>(), R.layout.item_education_album) {
            @Override
            public void convert(CommonViewHolder holder, CatsInfo catsInfo) {
                ImageUtils.getInstance().displayCornerImg(holder.getView(R.id.album_pic),
                        catsInfo.cat_icon_url, 40);
                holder.setText(R.id.album_name, catsInfo.cat_name);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<CatsInfo>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable CatsInfo catsInfo, int position) {
                if (getActivity() == null){
                    return;
                }
                Intent intent = new Intent(getActivity(), AlbumDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The clicked list item is passed, not the catsInfo field, together with the
                // deviceId stored by the last refresh.
                bundle.putSerializable("catsInfo", catsInfo);
                bundle.putString("deviceId",deviceId);
                intent.putExtras(bundle);
                // If AlbumDetailsActivity is already in the task, the activities above it are
                // cleared instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable CatsInfo catsInfo, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        mDefaultView.refresh(new CommonDefaultView.CustomClickListener(mDefaultView) {
            @Override
            public void customClick() {
                // Retry repeats the handler's request using the deviceId and catsInfo stored by
                // the last refresh, so it depends on one having run.
                getPresenter().getChildContent(deviceId, Account.getUserId(), "" + System.currentTimeMillis(), 0, 30, catsInfo.cat_id);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            //发送更新消息
            if(mRefreshHandler != null){
                // Queued rather than handled inline, so the check runs after super has recorded
                // the hint; a hint of false sends nothing.
                mRefreshHandler.sendEmptyMessage(REFRESH_FRAGMENT_CONTENT);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showMsg(String msg) {
        if (getActivity() == null){
            return;
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() != null){
            // Creates the dialog once and reuses it; unlike hideLoading, it shows on the calling
            // thread without posting to the UI thread.
            if (loadDialog == null){
                loadDialog = new LoadDialog(getActivity());
            }
            loadDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null){
            // Dismissal is posted to the UI thread and skipped if the dialog was never created or
            // is already hidden.
            getActivity().runOnUiThread(() -> {
                if (loadDialog != null && loadDialog.isShowing()){
                    loadDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void loadFail() {
        // Makes the default view visible in its failure state; its retry listener was set in
        // initView.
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
        // Removes entries whose name equals one of six fixed names, in place, so the caller's list
        // changes too; catsList must not be null. Eight categories with two of those names leave
        // six in the grid, and an emptied list keeps the handler's size check open for the next
        // visibility.
        for (Iterator<CatsInfo> iterator = catsList.iterator();iterator.hasNext();) {
            CatsInfo catsInfo = iterator.next();
            switch (catsInfo.cat_name){
                case "中国名著":
                case "中国历史":
                case "文学大奖":
                case "教育部推荐":
                case "四书五经":
                case "考级教程":
                    iterator.remove();
                    break;
            }
        }
        mDefaultView.setVisibility(View.GONE);
        mDefaultView.loadingSuccess();
        adapter.setList(catsList);
    }

    @Override
    public void displayHotRecommend(List<ContentsInfo> catsList) {

    }

    @Override
    public void displayAudio(List<ContentsInfo> audioInfos) {

    }

    public EducationPresenter getPresenter() {
        return educationPresenter;
    }
}
