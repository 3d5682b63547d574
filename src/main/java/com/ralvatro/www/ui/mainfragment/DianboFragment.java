/*
 * Hosts a five-tab content screen: a non-swipeable ViewPager of five child fragments, a tab row
 * whose selected entry gets a highlight colour and a visible marker image, and a top bar showing
 * the current device's name. When its view is created it asks EducationPresenter for the category
 * list. displayContent stores the categories and posts REFRESH_TAB_VIEW to mHandler, which reveals
 * the pager and applies the selected tab. Choosing a tab goes through RefreshViewPage, which
 * publishes the matching CatsInfo to MainApplication and then switches the page. Presenter
 * callbacks drive a loading dialog, a retry view on failure and one-shot toasts gated by
 * isMsgState.
 */
package com.ralvatro.www.ui.mainfragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_adapter.NoDestroyItemPagerAdapter;
import com.magic.publiclib.pub_customview.CommonDefaultView;
import com.magic.publiclib.pub_customview.NoSlideViewPager;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.MainActivity;
import com.ralvatro.www.ui.customview.PopWindowDlg;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;
import com.ralvatro.www.ui.infanteducation.EducationView;
import com.ralvatro.www.ui.mainfragment.dianbo.ChildSongFragment;
import com.ralvatro.www.ui.mainfragment.dianbo.ChildStoryFragment;
import com.ralvatro.www.ui.mainfragment.dianbo.EnglishFragment;
import com.ralvatro.www.ui.mainfragment.dianbo.GuoxueFragment;
import com.ralvatro.www.ui.mainfragment.dianbo.KnowdgeFragment;
import com.ralvatro.www.ui.model.CatsInfo;
import com.ralvatro.www.ui.model.ContentsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DianboFragment extends MvpAppCompatFragment implements EducationView {


    @BindView(R.id.dianbo_left_tv)
    TextView mDianboText;

    @BindView(R.id.dianbo_view_pager)
    NoSlideViewPager mViewPager;

    /**
     * Created in initView and filled by initData; its page index is the same 0–4 tab index that
     * buttonClick passes to RefreshViewPage.
     */
    private NoDestroyItemPagerAdapter adapter;

    //儿童故事
    @BindView(R.id.ertonggushi_name)
    TextView mGushiText;
    @BindView(R.id.ertonggushi_select)
    ImageView mGushiImg;

    //百科知识
    @BindView(R.id.baikezhishi_name)
    TextView mBaikeText;
    @BindView(R.id.baikezhishi_select)
    ImageView mBaikeImg;

    //经典国学
    @BindView(R.id.jingdianguoxue_name)
    TextView mGuoxueText;
    @BindView(R.id.jingdianguoxue_select)
    ImageView mGuoxueImg;

    //爱儿歌
    @BindView(R.id.erge_name)
    TextView mErgeText;
    @BindView(R.id.erge_select)
    ImageView mErgeImg;

    //英语
    @BindView(R.id.yingyu_name)
    TextView mYingyuText;
    @BindView(R.id.yingyu_select)
    ImageView mYingyuImg;

    @BindView(R.id.dianbo_topbar_layout)
    RelativeLayout mDianboTopBar;
    @BindView(R.id.dianbo_back_layout)
    LinearLayout mDianboBack;
    @BindView(R.id.dianbo_back_img)
    ImageView mDianboImg;

    @BindView(R.id.dianbo_default_view)
    CommonDefaultView mDefaultView;

    /**
     * Taken from the hosting MainActivity in onAttach; the requests in initView read the device id
     * from the activity again rather than from this field.
     */
    private DeviceBean deviceBean;
    /**
     * Assigned by the generated PresentersBinder in this package through a direct field write, so
     * its visibility and name must match what that binder uses.
     */
    @InjectPresenter
    public EducationPresenter educationPresenter;
    /**
     * Holds the inflated root weakly, so onCreateView can hand back the same view while it is
     * still alive. Reusing it skips re-inflation, rebinding and the category request in initView.
     */
    private WeakReference<View> reference;
    private LoadDialog loadDialog;
    /**
     * Index of the tab currently shown, or -1 before any selection. RefreshViewPage compares
     * against it to ignore repeat selections, and REFRESH_TAB_VIEW treats -1 as "select tab 0".
     */
    private int mFragmentType = -1;
    /**
     * Categories from the latest displayContent call, replaced as a whole each time.
     * RefreshViewPage searches it by cat_name, so a tab chosen before the first response publishes
     * no category.
     */
    private List<CatsInfo> mCatsinfoList = new ArrayList<>();

    /**
     * showMsg shows a toast only while this is true and resets it to false, so each opening of the
     * gate lets one toast through. The field is public, and nothing in this class sets it to true.
     */
    public boolean isMsgState = false;//用来控制是否显示msg

    /**
     * Message codes handled by MyHandler: REFRESH_TOP_VIEW rewrites the device name in the top
     * bar, and REFRESH_TAB_VIEW shows the pager and applies the selected tab.
     */
    private static final int REFRESH_TOP_VIEW = 1;
    private static final int REFRESH_TAB_VIEW = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) context;
        deviceBean = mainActivity.getDeviceBean();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (reference == null || reference.get() == null) {
            View view = inflater.inflate(R.layout.fragment_dianbo, container, false);
            // ButterKnife binds the fields and the @OnClick handler here. This has to come before
            // initView, which touches the bound views.
            ButterKnife.bind(this, view);
            initView();
            reference = new WeakReference<>(view);
        }
        return reference.get();
    }


    /**
     * 获取Presenter对象
     *
     * @return 对应presenter
     */
    public EducationPresenter getPresenter() {
        return educationPresenter;
    }

    /**
     * Runs once per inflated view. It fills the top bar, highlights the first tab, starts the
     * category request, wires the retry view and the pager, and loads the child fragments.
     */
    private void initView() {
        mDianboImg.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_device_list_logo));
        mDianboText.setTextSize(12f);
        // Prefers the device name and falls back to the type name. If there is no device or both
        // names are null, the text keeps its layout value; MyHandler repeats the same choice for
        // REFRESH_TOP_VIEW.
        if (MainApplication.getInstance().getmDeviceBean() != null && MainApplication.getInstance().getmDeviceBean().getDeviceName() != null) {
            mDianboText.setText(MainApplication.getInstance().getmDeviceBean().getDeviceName());
        } else if (MainApplication.getInstance().getmDeviceBean() != null && MainApplication.getInstance().getmDeviceBean().getDeviceTypeName() != null) {
            mDianboText.setText(MainApplication.getInstance().getmDeviceBean().getDeviceTypeName());
        }
        mDianboBack.setOnClickListener(v -> onClickLeft());

        //初始化界面为儿童故事
        mGushiText.setTextColor(getResources().getColor(R.color.meizhi_dianbo_item_color));
        mGushiImg.setVisibility(View.VISIBLE);
        //百科知识
        mBaikeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
        mBaikeImg.setVisibility(View.GONE);
        //经典国学
        mGuoxueText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
        mGuoxueImg.setVisibility(View.GONE);
        //爱儿歌
        mErgeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
        mErgeImg.setVisibility(View.GONE);
        //英语
        mYingyuText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
        mYingyuImg.setVisibility(View.GONE);

        //数据初始化
        getPresenter().getChildContent(((MainActivity) getActivity()).getDeviceBean().getDeviceId(), Account.getUserId(), "" + System.currentTimeMillis(), 0, 30, "");


        // After a failure the user can click the default view, which sends the same request again
        // with a fresh timestamp.
        mDefaultView.refresh(new CommonDefaultView.CustomClickListener(mDefaultView) {
            @Override
            public void customClick() {
                getPresenter().getChildContent(((MainActivity) getActivity()).getDeviceBean().getDeviceId(), Account.getUserId(), "" + System.currentTimeMillis(), 0, 30, "");
            }
        });

        // Consuming every touch turns off swiping, so the page changes only through
        // RefreshViewPage.
        mViewPager.setOnTouchListener((v, event) -> true);

        adapter = new NoDestroyItemPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // With five pages, a limit of 5 keeps every child fragment created whichever page is
        // shown.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                getCheckId(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Stays hidden until the first category list arrives; REFRESH_TAB_VIEW makes it visible.
        mViewPager.setVisibility(View.GONE);

        initData();
    }

    //初始化Fragment
    protected void initData() {
        // The order of this list fixes the page indices 0–4. It must match the indices buttonClick
        // passes to RefreshViewPage and the cat_name each index looks up there.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ChildStoryFragment());
        fragments.add(new KnowdgeFragment());
        fragments.add(new GuoxueFragment());
        fragments.add(new ChildSongFragment());
        fragments.add(new EnglishFragment());
        adapter.setFragments(fragments);
    }


    /**
     * Maps a page index to the layout id of its tab; any index outside 0–4 yields 0.
     */
    private int getCheckId(int position) {
        int id = 0;
        switch (position) {
            case 0:
                id = R.id.ertonggushi_layout;
                break;
            case 1:
                id = R.id.baikezhishi_layout;
                break;
            case 2:
                id = R.id.jingdianguoxue_layout;
                break;
            case 3:
                id = R.id.erge_layout;
                break;
            case 4:
                id = R.id.yingyu_layout;
                break;
        }
        return id;
    }

    @Override
    public void showMsg(String msg) {
        // Ignored when detached (here or before the posted toast runs) or when the gate is
        // closed. The toast is posted to the UI thread so this can be called from any thread.
        if (getActivity() == null || !isMsgState) {
            return;
        }
        // The gate closes before the toast is posted, so a second call made before the Runnable
        // runs is dropped.
        isMsgState = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and then reused. show is called directly, unlike the posted
        // dismiss in hideLoading, so this has to run on the UI thread.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(getActivity());
        }
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Dismisses only a dialog that exists and is showing, so calling hideLoading
                // without an earlier showLoading does nothing.
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void loadFail() {
        // Puts the default view into its failed state; its click listener from initView sends the
        // category request again.
        mDefaultView.setVisibility(View.VISIBLE);
        mDefaultView.loadFail();
    }

    @Override
    public void playSuccess() {

    }


    @Override
    public void playFail() {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        if (!isMsgState) {
            return;
        }
    }

    @Override
    public void controlFail() {
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public void displayContent(List<CatsInfo> catsList) {
        if (mCatsinfoList == null) {
            mCatsinfoList = new ArrayList<>();
        } else {
            mCatsinfoList.clear();
        }
        // catsList must be non-null, since addAll throws on null.
        mCatsinfoList.addAll(catsList);
        mDefaultView.setVisibility(View.GONE);
        mDefaultView.loadingSuccess();
        // MyHandler runs on the looper of the thread that built the fragment, so the pager update
        // happens there whatever thread delivered the result.
        mHandler.sendEmptyMessage(REFRESH_TAB_VIEW);
    }

    @Override
    public void displayHotRecommend(List<ContentsInfo> contents) {
        mDefaultView.loadingSuccess();

    }

    @Override
    public void displayAudio(List<ContentsInfo> contents) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onClickLeft(){
        // A new popup is built on each click and anchored to the back layout.
        PopWindowDlg popWindow = new PopWindowDlg(getActivity());
        popWindow.showPopupWindow(mDianboBack);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView, so the mDianboBack check confirms the views are
        // bound. Each time the fragment becomes visible, the top bar picks up the device currently
        // held by MainApplication.
        if (isVisibleToUser) {
            if (mDianboBack != null && mHandler != null) {
                mHandler.sendEmptyMessage(REFRESH_TOP_VIEW);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick({R.id.ertonggushi_layout, R.id.baikezhishi_layout, R.id.jingdianguoxue_layout, R.id.erge_layout, R.id.yingyu_layout})
    public void buttonClick(View view) {
        // Each branch gives the clicked tab the highlight colour and a visible marker, resets the
        // other four, and then moves to that tab's index. For example, a click on
        // jingdianguoxue_layout ends in RefreshViewPage(2).
        switch (view.getId()) {
            case R.id.ertonggushi_layout:
                mGushiText.setTextColor(getResources().getColor(R.color.meizhi_dianbo_item_color));
                mGushiImg.setVisibility(View.VISIBLE);
                mBaikeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mBaikeImg.setVisibility(View.GONE);
                mGuoxueText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mGuoxueImg.setVisibility(View.GONE);
                mErgeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mErgeImg.setVisibility(View.GONE);
                mYingyuText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mYingyuImg.setVisibility(View.GONE);
                RefreshViewPage(0);
                break;
            case R.id.baikezhishi_layout:
                mGushiText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mGushiImg.setVisibility(View.GONE);
                mBaikeText.setTextColor(getResources().getColor(R.color.meizhi_dianbo_item_color));
                mBaikeImg.setVisibility(View.VISIBLE);
                mGuoxueText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mGuoxueImg.setVisibility(View.GONE);
                mErgeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mErgeImg.setVisibility(View.GONE);
                mYingyuText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mYingyuImg.setVisibility(View.GONE);
                RefreshViewPage(1);
                break;
            case R.id.jingdianguoxue_layout:
                mGushiText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mGushiImg.setVisibility(View.GONE);
                mBaikeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mBaikeImg.setVisibility(View.GONE);
                mGuoxueText.setTextColor(getResources().getColor(R.color.meizhi_dianbo_item_color));
                mGuoxueImg.setVisibility(View.VISIBLE);
                mErgeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mErgeImg.setVisibility(View.GONE);
                mYingyuText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mYingyuImg.setVisibility(View.GONE);
                RefreshViewPage(2);
                break;
            case R.id.erge_layout:
                mGushiText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mGushiImg.setVisibility(View.GONE);
                mBaikeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mBaikeImg.setVisibility(View.GONE);
                mGuoxueText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mGuoxueImg.setVisibility(View.GONE);
                mErgeText.setTextColor(getResources().getColor(R.color.meizhi_dianbo_item_color));
                mErgeImg.setVisibility(View.VISIBLE);
                mYingyuText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mYingyuImg.setVisibility(View.GONE);
                RefreshViewPage(3);
                break;
            case R.id.yingyu_layout:
                mGushiText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mGushiImg.setVisibility(View.GONE);
                mBaikeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mBaikeImg.setVisibility(View.GONE);
                mGuoxueText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mGuoxueImg.setVisibility(View.GONE);
                mErgeText.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                mErgeImg.setVisibility(View.GONE);
                mYingyuText.setTextColor(getResources().getColor(R.color.meizhi_dianbo_item_color));
                mYingyuImg.setVisibility(View.VISIBLE);
                RefreshViewPage(4);
                break;
        }
    }

    /**
     * ViewPage联动
     */
    private void RefreshViewPage(int index) {
        // Returns at once when index equals mFragmentType, so a repeat click neither searches
        // again nor moves the pager. Otherwise it records the index, hands MainApplication the
        // first CatsInfo whose cat_name equals that tab's literal, and switches the page. If the
        // list is empty or nothing matches, setmCatInfo is not called.
        if (mFragmentType != index) {
            // The index is recorded before the lookup, so it counts as current even when no
            // category matches.
            mFragmentType = index;
            if (index == 0) {
                if (mCatsinfoList != null && mCatsinfoList.size() > 0) {
                    for (CatsInfo info : mCatsinfoList) {
                        if (info.cat_name.equals("故事")) {
                            MainApplication.getInstance().setmCatInfo(info);
                            break;
                        }
                    }
                }
            } else if (index == 1) {
                if (mCatsinfoList != null && mCatsinfoList.size() > 0) {
                    for (CatsInfo info : mCatsinfoList) {
                        if (info.cat_name.equals("科普")) {
                            MainApplication.getInstance().setmCatInfo(info);
                            break;
                        }
                    }
                }
            } else if (index == 2) {
                if (mCatsinfoList != null && mCatsinfoList.size() > 0) {
                    for (CatsInfo info : mCatsinfoList) {
                        if (info.cat_name.equals("国学")) {
                            MainApplication.getInstance().setmCatInfo(info);
                            break;
                        }
                    }
                }
            } else if (index == 3) {
                if (mCatsinfoList != null && mCatsinfoList.size() > 0) {
                    for (CatsInfo info : mCatsinfoList) {
                        if (info.cat_name.equals("儿歌")) {
                            MainApplication.getInstance().setmCatInfo(info);
                            break;
                        }
                    }
                }
            } else if (index == 4) {
                if (mCatsinfoList != null && mCatsinfoList.size() > 0) {
                    for (CatsInfo info : mCatsinfoList) {
                        if (info.cat_name.equals("英语")) {
                            MainApplication.getInstance().setmCatInfo(info);
                            break;
                        }
                    }
                }
            }
            // Runs after the category is published, so the newly shown page can read the updated
            // CatsInfo from MainApplication.
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Being a static nested class with a weak reference, it holds no implicit outer reference, so
     * queued messages do not keep the fragment alive by themselves.
     */
    static class MyHandler extends Handler{

        WeakReference<DianboFragment> weakReference;

        MyHandler(DianboFragment dianboFragment){
            weakReference =  new WeakReference<>(dianboFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            // Both cases use the fragment's bound views through this reference.
            DianboFragment dianboFragment = weakReference.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_TOP_VIEW:
                    if (MainApplication.getInstance().getmDeviceBean() != null) {
                        if (MainApplication.getInstance().getmDeviceBean().getDeviceName() != null) {
                            dianboFragment.mDianboText.setText(MainApplication.getInstance().getmDeviceBean().getDeviceName());
                        } else if (MainApplication.getInstance().getmDeviceBean().getDeviceTypeName() != null) {
                            dianboFragment.mDianboText.setText(MainApplication.getInstance().getmDeviceBean().getDeviceTypeName());
                        }
                    }
                    break;
                case REFRESH_TAB_VIEW:
                    dianboFragment.mViewPager.setVisibility(View.VISIBLE);
                    // Example: on the first response mFragmentType is -1, so RefreshViewPage(0)
                    // sets it to 0, publishes the first tab's category and shows page 0. Otherwise
                    // the current index is passed on.
                    if (dianboFragment.mFragmentType < 0) {
                        dianboFragment.RefreshViewPage(0);
                    } else {
                        dianboFragment.RefreshViewPage(dianboFragment.mFragmentType);
                    }
                    break;
            }
        }
    }

    /**
     * Built while the fragment is constructed, so the handler uses that thread's looper;
     * setUserVisibleHint checks it for null because it may run during construction.
     */
    public MyHandler mHandler = new MyHandler(this);
}
