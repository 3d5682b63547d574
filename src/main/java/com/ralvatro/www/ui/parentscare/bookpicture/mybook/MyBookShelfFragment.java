package com.ralvatro.www.ui.parentscare.bookpicture.mybook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.mainfragment.HuibenFragment;
import com.ralvatro.www.ui.parentscare.bookpicture.BookPictureActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The shelf page: the current device's books in a grid. A long press enters the host's delete
 * mode with that book checked; in delete mode a tap checks or unchecks a book, and the host's
 * delete button removes all books or the checked ones.
 */
public class MyBookShelfFragment extends Fragment {

    // TODO(books): the robot's books live in the cloud, but the cloud SDK has no book member yet
    // (list, add, delete). Until then the shelf is kept per device on this phone and filled by
    // ScanCodeActivity.
    private static final String PREFS = "book_shelf";

    private final List<String> mBooks = new ArrayList<>();
    private final Set<String> mChecked = new HashSet<>();
    private boolean isEdit;
    private CommonAdapter<String> mAdapter;
    private View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_book_shelf, container, false);
        mEmptyView = view.findViewById(R.id.care_book_shelf_empty);
        RecyclerView list = view.findViewById(R.id.care_book_shelf_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new CommonAdapter<String>(getContext(), mBooks, R.layout.item_book_shelf) {
            @Override
            public void convert(CommonViewHolder holder, String code) {
                holder.setText(R.id.care_book_name, getString(R.string.care_book_name, code));
                holder.setVisible(R.id.care_book_check, isEdit);
                ((CheckBox) holder.getView(R.id.care_book_check)).setChecked(mChecked.contains(code));
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable String code, int position) {
                if (isEdit && code != null && !mChecked.remove(code)) {
                    mChecked.add(code);
                }
                refresh();
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable String code, int position) {
                if (isEdit || code == null) {
                    return false;
                }
                isEdit = true;
                mChecked.add(code);
                refresh();
                host(true);
                return true;
            }
        });
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isEdit) {
            mBooks.clear();
            mBooks.addAll(load(getContext()));
            refresh();
        }
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mEmptyView.setVisibility(mBooks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** true: delete mode, every book checked when the host's select-all is on; false: normal mode. */
    public void refreshListView(boolean isQueue) {
        isEdit = isQueue;
        mChecked.clear();
        if (isQueue && PRClien.getInstance().isMyBookSlectList()) {
            mChecked.addAll(mBooks);
        }
        refresh();
    }

    /** 0: delete every book; 1: delete the checked ones. Then the host leaves delete mode. */
    public void deleteBookCmd(int mode) {
        List<String> gone = new ArrayList<>();
        for (String code : mBooks) {
            if (mode == 0 || mChecked.contains(code)) {
                gone.add(code);
            }
        }
        if (gone.isEmpty() || getContext() == null) {
            ToastUtils.showToast(getContext(), R.string.care_book_select_none);
            return;
        }
        mBooks.removeAll(gone);
        save(getContext(), mBooks);
        ToastUtils.showToast(getContext(), getString(R.string.care_book_deleted, gone.size()));
        refreshListView(false);
        host(false);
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

    /** Puts a scanned book on the current device's shelf; false when it is there already. */
    public static boolean addBook(Context context, String code) {
        List<String> books = load(context);
        if (books.contains(code)) {
            return false;
        }
        books.add(code);
        save(context, books);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<String> load(Context context) {
        List<String> books = new ArrayList<>();
        try {
            JSONArray saved = new JSONArray(prefs(context).getString(Account.getDeviceId(), "[]"));
            for (int i = 0; i < saved.length(); i++) {
                books.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return books;
    }

    private static void save(Context context, List<String> books) {
        prefs(context).edit().putString(Account.getDeviceId(), new JSONArray(books).toString()).apply();
    }
}
