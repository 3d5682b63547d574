/*
 * Shows the contents of the education catalogue's picture book category in a three-column grid,
 * and a tap sends that book to the current robot. Loading goes through EducationPresenter in two
 * steps. load asks for the catalogue, and displayContent picks the matching category and asks
 * getAudioInfo for its contents. displayAudio then fills the grid. The add request goes out
 * through CloudringSDK, and its answer comes back through PRClien to notify. The fragment is a
 * PRClien observer from onCreateView until onDestroyView.
 */
package com.ralvatro.www.ui.parentscare.bookpicture.bookshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.infanteducation.EducationPresenter;
import com.ralvatro.www.ui.infanteducation.EducationView;
import com.ralvatro.www.ui.model.CatsInfo;
import com.ralvatro.www.ui.model.ContentsInfo;
import com.ralvatro.www.ui.parentscare.bookpicture.mybook.MyBookShelfFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture book shop page: the books of the catalogue's picture book category ("绘本"); a tap
 * puts the book on the current robot's shelf.
 */
public class BookPictureFragment extends MvpAppCompatFragment implements EducationView, IObserver {
    @InjectPresenter
    public EducationPresenter educationPresenter;
    private CommonAdapter<ContentsInfo> mAdapter;
    private TextView mEmptyView;
    /** Set while this page waits for the answer to its add request. */
    private boolean isAdding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the shelf page's layout; its empty view serves both as the status text and as the
        // retry button.
        View view = inflater.inflate(R.layout.fragment_my_book_shelf, container, false);
        mEmptyView = view.findViewById(R.id.care_book_shelf_empty);
        // Tapping the empty or failure text starts the whole two-step load again.
        mEmptyView.setOnClickListener(v -> load());
        mEmptyView.setVisibility(View.GONE);
        RecyclerView list = view.findViewById(R.id.care_book_shelf_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new CommonAdapter<ContentsInfo>(getContext(), new ArrayList<>(), R.layout.item_book_shelf) {
            @Override
            public void convert(CommonViewHolder holder, ContentsInfo book) {
                // The shared item layout's check box is hidden because the shop has no delete
                // mode.
                holder.setText(R.id.care_book_name, book.name).setVisible(R.id.care_book_check, false);
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<ContentsInfo>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable ContentsInfo book, int position) {
                // Set before sending so that notify toasts the add answer only when this page
                // asked for it; adds started elsewhere also answer with the same event.
                isAdding = true;
                CloudringSDK.getInstance().addBook(Account.getUserId(), Account.getDeviceId(), book.id, book.name);
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable ContentsInfo book, int position) {
                return false;
            }
        });
        list.setAdapter(mAdapter);
        // Paired with the unregister in onDestroyView, so answers stop reaching this fragment once
        // its view is gone.
        PRClien.getInstance().registerObserver(this);
        load();
        return view;
    }

    private void load() {
        // Asks the presenter for the catalogue, passing the current time in milliseconds as a
        // string.
        educationPresenter.getChildContent(Account.getDeviceId(), Account.getUserId(), System.currentTimeMillis() + "", 0, 30, "");
    }

    @Override
    public void onDestroyView() {
        PRClien.getInstance().unRegisterObserver(this);
        super.onDestroyView();
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Only the add answer is handled, and only while this page's own add is pending. The flag
        // is cleared first so that a repeated answer is ignored. MyBookShelfFragment.addedText
        // turns the data into the book's name or the cloud's message.
        if (iEvent == 12308 && isAdding) {
            isAdding = false;
            ToastUtils.showToast(getContext(), MyBookShelfFragment.addedText(getContext(), aData));
        }
    }

    /** The top-level categories: the books are those of the picture book category. */
    @Override
    public void displayContent(List<CatsInfo> catsList) {
        // The first category whose name matches exactly is used; the method returns as soon as it
        // has requested that category's contents.
        for (CatsInfo cat : catsList) {
            if ("绘本".equals(cat.cat_name)) {
                educationPresenter.getAudioInfo(Account.getDeviceId(), Account.getUserId(), System.currentTimeMillis() + "", 0, 30, cat.cat_id, 0, 0);
                return;
            }
        }
        // With no matching category the grid is emptied and the empty text shown, the same as a
        // category with no books.
        displayAudio(new ArrayList<>());
    }

    @Override
    public void displayAudio(List<ContentsInfo> contents) {
        mAdapter.setList(contents);
        // The text is set on every result because an earlier loadFail may have left the retry
        // message in place.
        mEmptyView.setText(R.string.care_book_shop_empty);
        mEmptyView.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadFail() {
        mEmptyView.setText(R.string.pub_load_fail_retry);
        // The grid keeps whatever it last showed; only the text changes to the retry prompt.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The remaining EducationView callbacks have nothing to show on this page.
     */
    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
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
    public void displayHotRecommend(List<ContentsInfo> contents) {
    }
}
