/*
 * Shows a three-column grid of categories for the current device and opens an album detail screen
 * when one is tapped. When the fragment becomes visible to the user, it posts a message to a
 * Handler. The Handler asks the injected EducationPresenter for content only if the application
 * holds both a category and a device, and the grid shows at most one item. The EducationView
 * callbacks handle the outcome: displayContent filters and shows the list, loadFail reveals the
 * default view whose retry repeats the request, and showLoading/hideLoading toggle one lazily
 * built dialog. The refresh stores catsInfo and deviceId, and the retry and item clicks read them
 * back.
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

public class ChildSongFragment extends MvpAppCompatFragment implements EducationView {

    /**
     * Assigned by ChildSongFragment$$PresentersBinder.bind and null until the MVP library runs
     * that binding.
     */
    @InjectPresenter
    public EducationPresenter educationPresenter;

    private LoadDialog loadDialog;
    private CommonDefaultView mDefaultView;
    private RecyclerView recyclerView;
    private CommonAdapter<CatsInfo> adapter;
    /**
     * Holds the inflated root weakly, so onCreateView can return the same view while something
     * else still references it, without this field keeping it alive.
     */
    private WeakReference<View> reference;

    /**
     * This field and deviceId are copied from MainApplication by an accepted refresh; both stay
     * null until the first one.
     */
    private CatsInfo catsInfo;
    private String deviceId;

    /**
     * Declared as a char so it can be a case label against msg.what, where it widens to the int 1.
     */
    public static final char REFRESH_FRAGMENT_CONTENT = 1;

    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment, so posted
     * refreshes run there after the posting call returns.
     */
    Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_FRAGMENT_CONTENT:
                    // Requests data only when the grid is empty or shows a single item. With 0 or
                    // 1 categories shown it loads; with 2 or more it skips, so becoming visible
                    // again does not reload a filled grid.
                    if (MainApplication.getInstance().getmCatInfo() != null &&
                            MainApplication.getInstance().getmDeviceBean() != null &&
                            (adapter.getDatas() == null || adapter.getDatas().size() <= 1)) {
                        mDefaultView.setVisibility(View.GONE);
                        catsInfo = MainApplication.getInstance().getmCatInfo();
                        deviceId = MainApplication.getInstance().getmDeviceBean().getDeviceId();
                        // Sends the device id, the user id, the current time in milliseconds as a
                        // string, 0, 30 and the category id; the retry click rebuilds the same
                        // arguments.
                        getPresenter().getChildContent(deviceId, Account.getUserId(),
                                System.currentTimeMillis() + "", 0, 30, catsInfo.cat_id);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and configures only when no view is cached or the cached one was collected;
        // otherwise initView is skipped, so listeners and decorations are not added twice.
        if (reference == null || reference.get() == null) {
            View view = inflater.inflate(R.layout.fragment_education_album, container, false);
            recyclerView = view.findViewById(R.id.album_info_recycler_view);
            mDefaultView = view.findViewById(R.id.album_info_default_view);
            // Must follow the two lookups above, since initView uses recyclerView and
            // mDefaultView.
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
        // With no attached activity nothing is configured and adapter stays null.
        if (getActivity() == null) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 5dp on each side, so two neighbouring items sit 10dp apart and
                // edge items keep 5dp.
                outRect.top = UIUtils.dip2px(5);
                outRect.bottom = UIUtils.dip2px(5);
                outRect.right = UIUtils.dip2px(5);
                outRect.left = UIUtils.dip2px(5);
            }
        });
        // Starts with an empty list that displayContent replaces; convert loads each category's
        // icon into album_pic and its name into album_name.
        adapter = new CommonAdapter<CatsInfo>(getActivity(), new ArrayList<>(), R.layout.item_education_album) {
            @Override
            public void convert(CommonViewHolder holder, CatsInfo catsInfo) {
                ImageUtils.getInstance().displayCornerImg(holder.getView(R.id.album_pic), catsInfo.cat_icon_url, 40);
                holder.setText(R.id.album_name, catsInfo.cat_name);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<CatsInfo>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable CatsInfo catsInfo, int position) {
                if (getActivity() == null) {
                    return;
                }
                // Carries the tapped category and the deviceId saved by the last refresh;
                // CLEAR_TOP closes activities above an existing AlbumDetailsActivity in the task.
                Intent intent = new Intent(getActivity(), AlbumDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("catsInfo", catsInfo);
                bundle.putString("deviceId", deviceId);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable CatsInfo catsInfo, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        // Retry repeats the request with the stored deviceId and catsInfo, without rechecking
        // MainApplication or the grid size.
        mDefaultView.refresh(new CommonDefaultView.CustomClickListener(mDefaultView) {
            @Override
            public void customClick() {
                getPresenter().getChildContent(deviceId, Account.getUserId(),
                        System.currentTimeMillis() + "", 0, 30, catsInfo.cat_id);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The refresh is queued rather than run inline, so handleMessage runs only after this
        // method, including super.setUserVisibleHint, has returned.
        if (isVisibleToUser) {
            if (mRefreshHandler != null) {
                mRefreshHandler.sendEmptyMessage(REFRESH_FRAGMENT_CONTENT);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void showMsg(String msg) {
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        // One dialog is created on first use and reused for later shows.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(getActivity());
        }
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        if (getActivity() == null) {
            return;
        }
        // Dismissal is posted to the UI thread so any thread may call this; it is skipped when the
        // dialog was never built or is not showing.
        getActivity().runOnUiThread(() -> {
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public void loadFail() {
        // Reveals the default view in its failure state, where the retry listener set in initView
        // can be tapped.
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
        // Removal goes through the iterator so the list can shrink while it is walked. The
        // caller's own list is changed and handed to the adapter: three categories whose middle
        // name matches one of the six below leave two.
        for (Iterator<CatsInfo> iter = catsList.iterator(); iter.hasNext(); ) {
            CatsInfo catsInfo = iter.next();
            switch (catsInfo.cat_name) {
                case "中国历史":
                case "中国名著":
                case "文学大奖":
                case "教育部推荐":
                case "四书五经":
                case "考级教程": //删除固定不动的内容项
                    iter.remove();
                    break;
            }
        }
        // Ends the loading state and hides the default view before the grid receives the filtered
        // list.
        mDefaultView.loadingSuccess();
        mDefaultView.setVisibility(View.GONE);
        adapter.setList(catsList);
    }

    @Override
    public void displayHotRecommend(List<ContentsInfo> contentList) {

    }

    @Override
    public void displayAudio(List<ContentsInfo> contentList) {

    }


    /**
     * Returns the injected field as is, so it is null before binding.
     */
    public EducationPresenter getPresenter() {
        return educationPresenter;
    }

}
