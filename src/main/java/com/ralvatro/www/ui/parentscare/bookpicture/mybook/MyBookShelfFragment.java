package com.ralvatro.www.ui.parentscare.bookpicture.mybook;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.model.RobotDataInfo;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.mainfragment.HuibenFragment;
import com.ralvatro.www.ui.parentscare.bookpicture.BookPictureActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The shelf page: the current robot's books, kept by the cloud, in a grid. A long press enters
 * the host's delete mode with that book checked; in delete mode a tap checks or unchecks a book,
 * and the host's delete button removes all books or the checked ones from the robot.
 */
public class MyBookShelfFragment extends Fragment implements IObserver {

    private final List<RobotDataInfo.Book> mBooks = new ArrayList<>();
    /** Ids of the checked books. */
    private final Set<String> mChecked = new HashSet<>();
    private boolean isEdit;
    /** Set while this page waits for the answer to its delete request. */
    private boolean isDeleting;
    private CommonAdapter<RobotDataInfo.Book> mAdapter;
    private View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_book_shelf, container, false);
        mEmptyView = view.findViewById(R.id.care_book_shelf_empty);
        RecyclerView list = view.findViewById(R.id.care_book_shelf_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new CommonAdapter<RobotDataInfo.Book>(getContext(), mBooks, R.layout.item_book_shelf) {
            @Override
            public void convert(CommonViewHolder holder, RobotDataInfo.Book book) {
                holder.setText(R.id.care_book_name, book.book_name);
                holder.setVisible(R.id.care_book_check, isEdit);
                ((CheckBox) holder.getView(R.id.care_book_check)).setChecked(mChecked.contains(book.book_id));
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<RobotDataInfo.Book>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable RobotDataInfo.Book book, int position) {
                if (isEdit && book != null && !mChecked.remove(book.book_id)) {
                    mChecked.add(book.book_id);
                }
                refresh();
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable RobotDataInfo.Book book, int position) {
                if (isEdit || book == null) {
                    return false;
                }
                isEdit = true;
                mChecked.add(book.book_id);
                refresh();
                host(true);
                return true;
            }
        });
        list.setAdapter(mAdapter);
        PRClien.getInstance().registerObserver(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isEdit) {
            CloudringSDK.getInstance().getBookList(Account.getUserId(), Account.getDeviceId());
        }
    }

    @Override
    public void onDestroyView() {
        PRClien.getInstance().unRegisterObserver(this);
        super.onDestroyView();
    }

    /** 12307 book list, 12308 book added, 12309 books deleted: each ok answer carries the shelf. */
    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        if (iEvent < 12307 || iEvent > 12309) {
            return;
        }
        RobotDataInfo info = GsonUtils.getSingleBean(aData.toString(), RobotDataInfo.class);
        boolean ok = "0".equals(info.error_no);
        if (ok) {
            mBooks.clear();
            mBooks.addAll(info.book_list);
            refresh();
        }
        if (iEvent == 12309 && isDeleting) {
            isDeleting = false;
            ToastUtils.showToast(getContext(), info.error_msg);
            if (ok) {
                refreshListView(false);
                host(false);
            }
        }
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mEmptyView.setVisibility(mBooks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** true: delete mode, every book checked when the host's select-all is on; false: normal mode. */
    public void refreshListView(boolean deleteMode) {
        isEdit = deleteMode;
        mChecked.clear();
        if (deleteMode && PRClien.getInstance().isMyBookSlectList()) {
            for (RobotDataInfo.Book book : mBooks) {
                mChecked.add(book.book_id);
            }
        }
        refresh();
    }

    /** 0: delete every book; 1: delete the checked ones. The host leaves delete mode once the robot has done so. */
    public void deleteBookCmd(int mode) {
        JSONArray gone = new JSONArray();
        for (RobotDataInfo.Book book : mBooks) {
            if (mode == 0 || mChecked.contains(book.book_id)) {
                gone.put(book.book_id);
            }
        }
        if (gone.length() == 0 || getContext() == null) {
            ToastUtils.showToast(getContext(), R.string.care_book_select_none);
            return;
        }
        isDeleting = true;
        CloudringSDK.getInstance().deleteBook(Account.getUserId(), Account.getDeviceId(), gone);
    }

    /**
     * Enters (true) or ends (false) the host's delete mode. BookPictureActivity hosts the pager
     * itself; in MainActivity the pager is HuibenFragment's, whose pages share the activity's
     * fragment manager.
     */
    private void host(boolean enterDelete) {
        if (getActivity() instanceof BookPictureActivity) {
            BookPictureActivity activity = (BookPictureActivity) getActivity();
            if (enterDelete) {
                activity.refreshTabLayout(true);
            } else {
                activity.deleteBookRefreshView();
            }
        } else if (getFragmentManager() != null) {
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof HuibenFragment) {
                    if (enterDelete) {
                        ((HuibenFragment) fragment).refreshTabLayout(true);
                    } else {
                        ((HuibenFragment) fragment).deleteBookRefreshView();
                    }
                }
            }
        }
    }

    /** The toast for the answer to a book added to the robot (12308): the book once on the shelf, else the cloud's message. */
    public static String addedText(Context context, Object aData) {
        RobotDataInfo info = GsonUtils.getSingleBean(aData.toString(), RobotDataInfo.class);
        return "0".equals(info.error_no) ? context.getString(R.string.care_book_added, info.book_name) : info.error_msg;
    }
}
