/*
 * Shows a picture-book screen with two pages, a bookshelf and a book store, held in a ViewPager
 * that cannot be swiped and is switched only by tapping the tab headers. onCreateView inflates and
 * binds the layout, then initView builds the adapter and initData fills it, so that order is
 * required. A delete mode, kept in isDeleteBook and shown by swapping two title bars through
 * mBookhandler, turns the scan icon into a delete button. Select-all state lives both in
 * isAllSelect and in PRClien's shared flag, and each change is pushed to the bookshelf page
 * through getCurrentFragment.
 */
package com.ralvatro.www.ui.mainfragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.magic.publiclib.pub_adapter.NoDestroyItemPagerAdapter;
import com.magic.publiclib.pub_customview.NoSlideViewPager;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.parentscare.bookpicture.bookshop.BookPictureFragment;
import com.ralvatro.www.ui.parentscare.bookpicture.history.BookHistoryActivity;
import com.ralvatro.www.ui.parentscare.bookpicture.mybook.MyBookShelfFragment;
import com.ralvatro.www.ui.parentscare.bookpicture.scancode.ScanCodeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HuibenFragment extends Fragment{

    /**
     *  桌面TabLayout
     */
    public static final char REFRESH_TAB_LAYOUT = 1;
    @BindView(R.id.book_picture_delete_layout)
    RelativeLayout book_picture_delete_layout;
    @BindView(R.id.book_picture_layout)
    RelativeLayout book_picture_layout;
    @BindView(R.id.bookshelves_name)
    TextView bookshelf_name;
    @BindView(R.id.bookpicture_name)
    TextView bookpicture_name;
    @BindView(R.id.bookshelves_select)
    ImageView bookshelf_img;
    @BindView(R.id.bookpicture_select)
    ImageView bookpicture_img;
    @BindView(R.id.bookpicture_tab_delete_layout)
    RelativeLayout bookpicture_delete_tab;
    @BindView(R.id.bookpicture_tab_layout)
    RelativeLayout bookpicture_tab;
    @BindView(R.id.code_scan_img)
    ImageView codescan;
    @BindView(R.id.all_delete_book)
    TextView is_select_book_name;
    @BindView(R.id.book_view_pager)
    NoSlideViewPager mViewPager;
    @BindView(R.id.back_img)
    ImageView mBookBackImg;

    /**
     * True while the delete title bar is shown. It is read by the scan icon click and by the
     * handler when it redraws the title bars.
     */
    private boolean isDeleteBook = false;
    /**
     * Tracks the select-all toggle. deleteBookCmd picks its argument from it, and each exit from
     * delete mode resets it to false.
     */
    private boolean isAllSelect = false;
    private NoDestroyItemPagerAdapter adapter;
    protected LoadDialog progressDialog;
    /**
     * Holds a previously built root view for onCreateView to return without inflating again. It is
     * weak, so the cache alone never keeps the view alive.
     */
    private WeakReference<View> reference;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        /* 复用已缓存的视图 */
        if(reference != null && reference.get() != null){
            view = reference.get();
        }else {
            view = inflater.inflate(R.layout.activity_book_picture_layout,container,false);
            ButterKnife.bind(this,view);

            // initView must come before initData, because initData calls setFragments on the
            // adapter that initView creates.
            initView();
            initData();

        }
        return view;
    }
    protected void initView(){
        // Without an attached activity there is no fragment manager for the adapter, so nothing is
        // set up.
        if(getActivity()== null){
            return;
        }
        mBookBackImg.setVisibility(View.GONE);// 隐藏视图
        //禁止ViewPager 滑动
        mViewPager.setOnTouchListener((v, event) -> true);
        adapter = new NoDestroyItemPagerAdapter(getActivity().getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both page fragments alive instead of recreating one
        // on each switch.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Do nothing
            }
            @Override
            public void onPageSelected(int position) {
                getCheckId(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                //Do nothing
            }
        });
        fixImmersion();
     }

    /**
     * 透明状态栏，标题栏加上状态栏高度
     */
    private void fixImmersion(){
        // Translucent status bars are requested from KitKat on. Both title bars grow by the status
        // bar height because either may be visible, depending on delete mode. For example, a 48 px
        // bar under a 24 px status bar becomes 72 px. The height is added to the current value, so
        // this must run only once per inflation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            bookpicture_tab.getLayoutParams().height += getStatusBarHeight();
            bookpicture_delete_tab.getLayoutParams().height += getStatusBarHeight();
        }
    }
    /**
     * 获取手机顶部状态栏高度
     * @return 顶部状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension. getIdentifier returns 0 when it is
        // not defined, which leaves the result at 0 and the bars unchanged.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void initData(){
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyBookShelfFragment());
        fragments.add(new BookPictureFragment());
        adapter.setFragments(fragments);
    }

      /**
       * Maps a page index to its tab header id: 0 gives bookshelves_layout, 1 gives
       * bookpicture_layout, and any other index gives 0.
       */
      private int getCheckId(int index){
        int checkId = 0;
        switch (index){
            case 0:
                checkId = R.id.bookshelves_layout;
                break;
            case 1:
                checkId = R.id.bookpicture_layout;
                break;
        }
        return checkId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates the dialog lazily on the first call, and the next call after dismissLoadDialog nulls
     * it builds a fresh one. A timeout closes it the same way. A dialog that is already showing
     * keeps its old message.
     */
    private void showProgressDialog(String message){
        if (progressDialog == null){
            progressDialog = new LoadDialog(getActivity(),message,true);
            progressDialog.setFailedMessage("");
            progressDialog.setTimeOutListener(dialogInterface -> dismissLoadDialog());
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
            progressDialog.setMessage(message);
        }
    }

    private void dismissLoadDialog(){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @OnClick({ R.id.code_scan_img , R.id.all_delete_book , R.id.back_layout ,  R.id.bookshelves_layout,
    R.id.bookpicture_layout, R.id.history_layout , R.id.cancel_delete_book})
    public void buttonClick(View view){
        // back_layout is routed here too but matches no case below.
        switch (view.getId()){
            case R.id.code_scan_img:
                // In delete mode the handler has swapped this icon to a delete image, so the same
                // view deletes the selected books instead of opening the scanner.
                if(isDeleteBook){
                 deleteBookCmd();
                }else{
                    Intent intent = new Intent(getActivity(),ScanCodeActivity.class);
                    // CLEAR_TOP brings an existing instance of the target activity to the front
                    // and finishes any activities above it in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.all_delete_book:
                // Toggles select-all. The label names the action the next tap will perform, and
                // PRClien's shared flag is set to the new state before the bookshelf list is
                // redrawn in delete mode.
                if(isAllSelect){
                    isAllSelect = false;
                    is_select_book_name.setText(getString(R.string.button_select_all));

                    PRClien.getInstance().setMyBookSlectList(false);
                }else{
                    isAllSelect = true;
                    is_select_book_name.setText(getString(R.string.button_cancel_select_all));

                    PRClien.getInstance().setMyBookSlectList(true);
                }
               getCurrentFragment(true);
                break;
            case R.id.cancel_delete_book:
                // Leaving delete mode resets select-all too, so re-entering starts with nothing
                // selected; the list is redrawn out of delete mode.
                isAllSelect = false;
                is_select_book_name.setText(getString(R.string.button_select_all));
                refreshTabLayout(false);

                PRClien.getInstance().setMyBookSlectList(false);

                /* 刷新列表  */
                getCurrentFragment(false);

                break;

            case R.id.bookshelves_layout:
                // The selected tab gets the highlight color and its marker image. The scan icon is
                // shown only over the bookshelf page.
                bookshelf_name.setTextColor(getResources().getColor(R.color.meizhi_dianbo_item_color));
                bookshelf_img.setVisibility(View.VISIBLE);
                bookpicture_name.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                bookpicture_img.setVisibility(View.GONE);
                codescan.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.bookpicture_layout:

                bookshelf_name.setTextColor(getResources().getColor(R.color.meizhi_login_text_color));
                bookshelf_img.setVisibility(View.GONE);
                bookpicture_name.setTextColor(getResources().getColor(R.color.meizhi_dianbo_item_color));
                bookpicture_img.setVisibility(View.VISIBLE);
                codescan.setVisibility(View.GONE);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.history_layout:
                Intent hisintent = new Intent(getActivity(),BookHistoryActivity.class);
                hisintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(hisintent);
                break;
        }
    }
    /**
     *  刷新桌面TabLayout
     */
    public void refreshTabLayout(boolean deleteMode){
        // The flag is set now, but the title bars change only when the posted message is handled,
        // and the handler reads isDeleteBook at that moment.
        isDeleteBook = deleteMode;
        mBookhandler.sendEmptyMessage(REFRESH_TAB_LAYOUT);
    }

    /**
     *  刷新列表
     */
     public void getCurrentFragment(boolean deleteMode){
        // Only the bookshelf page reacts; on the store page this does nothing. The cast relies on
        // adapter.getItem(0) being the MyBookShelfFragment that initData adds first.
        switch(mViewPager.getCurrentItem()) {
            case 0:
                ((MyBookShelfFragment)adapter.getItem(0)).refreshListView(deleteMode);
                    break;
            case 1:
                break;
            }
    }

    /**
     *  删除选中的绘本
     */
    public void deleteBookCmd(){
        switch(mViewPager.getCurrentItem()) {
            case 0:
                // Passes 0 to the bookshelf page when select-all is on, and 1 otherwise.
                if(isAllSelect){
                    ((MyBookShelfFragment)adapter.getItem(0)).deleteBookCmd(0);
                }else{
                    ((MyBookShelfFragment)adapter.getItem(0)).deleteBookCmd(1);
                }
                break;
            case 1:
                break;
        }
    }
    /**
     *  删除绘本后刷新视图
     */
    public void deleteBookRefreshView(){
       // Returns to normal mode after a deletion, with the same resets as the cancel button.
       isAllSelect = false;
       is_select_book_name.setText(getString(R.string.button_select_all));
       PRClien.getInstance().setMyBookSlectList(false);
       refreshTabLayout(false);
       getCurrentFragment(false);
    }
    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that constructs the fragment.
     */
    Handler mBookhandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_TAB_LAYOUT:
                    // Exactly one of the two title bars is visible, and the scan icon's image
                    // matches it.
                    if(isDeleteBook){
                        book_picture_layout.setVisibility(View.GONE);
                        book_picture_delete_layout.setVisibility(View.VISIBLE);
                        codescan.setImageResource(R.drawable.activity_book_picture_delete_book_icon);
                    }else{
                        book_picture_layout.setVisibility(View.VISIBLE);
                        book_picture_delete_layout.setVisibility(View.GONE);
                        codescan.setImageResource(R.drawable.activity_book_picture_code_scan_icon);
                    }
                    break;
            }
        }
    };
}
