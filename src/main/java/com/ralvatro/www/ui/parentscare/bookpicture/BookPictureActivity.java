/*
 * Runs a two-page picture book screen: page 0 is the shelf fragment and page 1 the picture book
 * fragment. Touch swiping on the pager is consumed, so only taps on the header tabs move between
 * pages. A delete mode, switched through refreshTabLayout and a main-thread handler, swaps the
 * normal header for a delete header and turns the scan icon into a delete action on the shelf. The
 * select-all state lives in isAllSelect and is mirrored into PRClien. The activity registers as a
 * PRClien observer in onResume, unregisters and releases the client in onPause and onDestroy, and
 * notify turns connection events into toasts.
 */
package com.ralvatro.www.ui.parentscare.bookpicture;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.magic.publiclib.base.BaseActivity;
import com.magic.publiclib.pub_adapter.NoDestroyItemPagerAdapter;
import com.magic.publiclib.pub_customview.NoSlideViewPager;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.parentscare.bookpicture.bookshop.BookPictureFragment;
import com.ralvatro.www.ui.parentscare.bookpicture.history.BookHistoryActivity;
import com.ralvatro.www.ui.parentscare.bookpicture.mybook.MyBookShelfFragment;
import com.ralvatro.www.ui.parentscare.bookpicture.scancode.ScanCodeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookPictureActivity extends BaseActivity implements IObserver {

    @BindView(R.id.book_view_pager)
    NoSlideViewPager mViewPager;
    @BindView(R.id.bookpicture_tab_layout)
    RelativeLayout bookpicture_tab;
    /**
     * Header used in delete mode; it gets the same status bar padding as bookpicture_tab.
     */
    @BindView(R.id.bookpicture_tab_delete_layout)
    RelativeLayout bookpicture_delete_tab;
    /**
     * 书架按钮
     */
    @BindView(R.id.bookshelves_name)
    TextView bookshelf_name;
    @BindView(R.id.bookshelves_select)
    ImageView bookshelf_img;
    /**
     * 绘本按钮
     */
    @BindView(R.id.bookpicture_name)
    TextView bookpicture_name;
    @BindView(R.id.bookpicture_select)
    ImageView bookpicture_img;

    @BindView(R.id.code_scan_img)
    ImageView codescan;

    /**
     * Normal header content; exactly one of this and book_picture_delete_layout is visible, chosen
     * by isDeleteBook when REFRESH_TAB_LAYOUT is handled.
     */
    @BindView(R.id.book_picture_layout)
    RelativeLayout book_picture_layout;
    @BindView(R.id.book_picture_delete_layout)
    RelativeLayout book_picture_delete_layout;

    /**
     * Select-all toggle; its text flips between select-all and cancel-select-all to match
     * isAllSelect.
     */
    @BindView(R.id.all_delete_book)
    TextView is_select_book_name;

    /**
     * Message code for the header refresh; as a char it widens to 1 when compared with msg.what.
     */
    public static final char REFRESH_TAB_LAYOUT = 0x0001;
    /**
     * True while the shelf is in delete mode; it is read by the handler and by the scan icon
     * click.
     */
    private boolean isDeleteBook = false;

    /**
     * Whether every shelf book is selected; it decides the argument to the shelf's deleteBookCmd,
     * 0 when true and 1 when false.
     */
    private boolean isAllSelect = false;

    private NoDestroyItemPagerAdapter adapter;

    /**
     * Built on the first showProgressDialog and set to null after a dismiss, so the next show
     * builds a new dialog.
     */
    protected LoadDialog progressDialog;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init so that binding in initView finds the views.
        setContentView(R.layout.activity_book_picture_layout);
        init();

    }

    @Override
    protected void initView() {
        // Binds the fields and the buttonClick listeners, so every field above is null until this
        // runs; the touch listener set below consumes every touch, but setCurrentItem from the tab
        // clicks still changes pages.
        ButterKnife.bind(this);
        // 禁止手势滑动切换页面
        mViewPager.setOnTouchListener((v, event) -> true);
        // The adapter is created here and filled in initData, so initView must run before initData
        // or initData hits a null adapter.
        adapter = new NoDestroyItemPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments attached while the other page is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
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
        fixImmersion();
    }

    private void fixImmersion() {
        // From KitKat the status bar is made translucent so content draws under it, and both
        // headers are made taller by the bar's height to stay clear of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // For example, a 72px header with a 24px bar becomes 96px; each further call would add
            // another 24px.
            bookpicture_tab.getLayoutParams().height += getStatusBarHeight();
            bookpicture_delete_tab.getLayoutParams().height += getStatusBarHeight();
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; an id of 0 means it was not found,
        // and the method then returns 0 so no padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void initData() {
        // The order fixes the page indexes: the shelf must stay at 0 because getCurrentFragment
        // and deleteBookCmd cast item 0 to MyBookShelfFragment.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyBookShelfFragment());
        fragments.add(new BookPictureFragment());
        adapter.setFragments(fragments);
    }

    /**
     * Maps a page index to its header tab id: 0 to the shelf tab, 1 to the picture book tab, and
     * anything else to 0.
     */
    private int getCheckId(int position) {
        switch (position) {
            case 0:
                return R.id.bookshelves_layout;
            case 1:
                return R.id.bookpicture_layout;
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // finish does not end this method, so the observer is still registered below; onPause and
        // onDestroy undo that registration.
        if (MainApplication.getInstance().isKickedOff()) {
            finish();
        }
        if (PRClien.getInstance() != null) {
            // Registers before starting the client so that events raised while it starts reach
            // notify.
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initClient();
            PRClien.getInstance().initUserStateListen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Mirrors onResume: the observer is removed and the client released each time the screen
        // leaves the foreground.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
    }

    @Override
    protected void onDestroy() {
        // Same teardown as onPause, run before super.onDestroy; it runs again even when onPause
        // already did it.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        super.onDestroy();
    }

    private void showProgressDialog(String text) {
        // The dialog is built once and reused while the field holds it; the timeout listener calls
        // dismissLoadDialog, which also clears the field.
        if (progressDialog == null) {
            progressDialog = new LoadDialog(this, text, true);
            progressDialog.setFailedMessage("");
            progressDialog.setTimeOutListener(dialog -> dismissLoadDialog());
        }
        // Calling this while the dialog is already showing leaves the message unchanged, because
        // setMessage only runs when the dialog is being shown.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage(text);
        }
    }

    private void dismissLoadDialog() {
        // The field is cleared only after dismissing a showing dialog; a dialog that was created
        // but is hidden is kept for reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Each handled event closes any progress dialog before showing a toast; 258 and 263 give
        // the same connect_fail text, and all other events are ignored.
        switch (iEvent) {
            case 258:
                dismissLoadDialog();
                ToastUtils.showToast(this, R.string.connect_fail);
                break;
            //网络不可用
            case 259:
                dismissLoadDialog();
                ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
                break;
            //连接出错
            case 263:
                dismissLoadDialog();
                ToastUtils.showToast(this, R.string.connect_fail);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }

    @OnClick({R.id.back_layout, R.id.bookshelves_layout, R.id.bookpicture_layout, R.id.history_layout, R.id.cancel_delete_book, R.id.all_delete_book, R.id.code_scan_img})
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.bookshelves_layout:
                // Shelf tab: highlights its label and marker, shows the scan icon and moves to
                // page 0. The picture book tab does the reverse and hides the icon, so the scan
                // and delete action can only be reached on page 0.
                bookshelf_name.setTextColor(getResources().getColor(R.color.bookpicture_tab_select_color));
                bookshelf_img.setVisibility(View.VISIBLE);
                bookpicture_name.setTextColor(getResources().getColor(R.color.text_black_color));
                bookpicture_img.setVisibility(View.GONE);
                codescan.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);


                break;
            case R.id.bookpicture_layout:
                bookshelf_name.setTextColor(getResources().getColor(R.color.text_black_color));
                bookshelf_img.setVisibility(View.GONE);
                bookpicture_name.setTextColor(getResources().getColor(R.color.bookpicture_tab_select_color));
                bookpicture_img.setVisibility(View.VISIBLE);
                codescan.setVisibility(View.GONE);
                mViewPager.setCurrentItem(1);

                break;
            case R.id.history_layout:
                Intent intent = new Intent(this, BookHistoryActivity.class);
                // CLEAR_TOP makes an existing history activity in the task receive the intent,
                // after the activities above it are finished, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.cancel_delete_book:

                // Leaving delete mode resets select-all in both the label and PRClien, switches
                // the header back and redraws the shelf list without delete mode;
                // deleteBookRefreshView runs the same steps after a delete.
                isAllSelect = false;
                is_select_book_name.setText(getString(R.string.button_select_all));

                refreshTabLayout(false);

                PRClien.getInstance().setMyBookSlectList(isAllSelect);
                getCurrentFragment(false);
                break;
            case R.id.all_delete_book:
                // Toggle: from false it selects all and sets the label to cancel-select-all, and
                // from true it reverses both; the list stays in delete mode either way.
                if (isAllSelect) {
                    // 取消全选
                    isAllSelect = false;
                    is_select_book_name.setText(getString(R.string.button_select_all));
                    PRClien.getInstance().setMyBookSlectList(false);
                } else {
                    // 全选
                    isAllSelect = true;
                    is_select_book_name.setText(getString(R.string.button_cancel_select_all));
                    PRClien.getInstance().setMyBookSlectList(true);
                }
                getCurrentFragment(true);
                break;
            case R.id.code_scan_img:
                // In delete mode the same icon acts as the delete button.
                if (isDeleteBook) {
                    deleteBookCmd();
                } else {
                    /**
                     * 添加扫码
                     */
                    Intent intent1 = new Intent(this, ScanCodeActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
                break;

        }

    }

    /**
     * Created while the activity is constructed, so it uses the main thread's looper and every
     * view change below runs on the main thread.
     */
    Handler mBookhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 264:
                    finish();
                    break;
                case REFRESH_TAB_LAYOUT:
                    // isDeleteBook is read when the message is handled, not when it was sent: if
                    // refreshTabLayout(true) and then refreshTabLayout(false) run before handling,
                    // both messages show the normal header.
                    if (isDeleteBook) {
                        book_picture_layout.setVisibility(View.GONE);
                        book_picture_delete_layout.setVisibility(View.VISIBLE);
                        codescan.setImageResource(R.drawable.activity_book_picture_delete_book_icon);
                    } else {
                        book_picture_layout.setVisibility(View.VISIBLE);
                        book_picture_delete_layout.setVisibility(View.GONE);
                        codescan.setImageResource(R.drawable.activity_book_picture_code_scan_icon);
                    }


                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the mode first and then posts the refresh, so the views change later on the main
     * thread rather than inside the caller.
     */
    public void refreshTabLayout(boolean deleteMode) {
        isDeleteBook = deleteMode;
        mBookhandler.sendEmptyMessage(REFRESH_TAB_LAYOUT);
    }


    public void getCurrentFragment(boolean deleteMode) {

        // Only the shelf page has a delete mode, so on page 1 nothing happens; the cast depends on
        // initData placing MyBookShelfFragment at index 0.
        if (mViewPager.getCurrentItem() == 0) {
            ((MyBookShelfFragment) adapter.getItem(0)).refreshListView(deleteMode);
        }

    }

    public void deleteBookCmd() {

        // Does nothing on page 1; the scan icon that calls this is hidden there.
        if (mViewPager.getCurrentItem() == 0) {
            //全选
            if (isAllSelect) {

                ((MyBookShelfFragment) adapter.getItem(0)).deleteBookCmd(0);
            } else {
                //非全选
                ((MyBookShelfFragment) adapter.getItem(0)).deleteBookCmd(1);
            }
        }

    }

    public void deleteBookRefreshView() {

        // Puts the screen back into normal mode with no selection after a delete, in the same
        // order as the cancel button.
        isAllSelect = false;
        is_select_book_name.setText(getString(R.string.button_select_all));

        PRClien.getInstance().setMyBookSlectList(isAllSelect);

        refreshTabLayout(false);

        getCurrentFragment(false);
    }
}
