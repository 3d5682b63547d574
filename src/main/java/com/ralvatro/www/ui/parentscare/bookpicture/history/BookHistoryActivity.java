/*
 * Lists the current robot's reading history, with the book name and read time on each row.
 * onCreate registers with PRClien and then asks CloudringSDK for the history. notify parses the
 * JSON answer into RobotDataInfo and then either fills the list or toasts the cloud's error
 * message. The observer is removed in onDestroy.
 */
package com.ralvatro.www.ui.parentscare.bookpicture.history;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.model.RobotDataInfo;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;

import java.util.ArrayList;

/** The books the current robot has read with the child, newest first. */
public class BookHistoryActivity extends AppCompatActivity implements IObserver {

    private CommonAdapter<RobotDataInfo.Book> mAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the message page layout; the empty text is replaced just below.
        setContentView(R.layout.care_activity_message);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_book_history));
        topView.setBackIconEnable(this);
        mEmptyView = findViewById(R.id.care_empty_tv);
        mEmptyView.setText(R.string.care_book_history_empty);
        RecyclerView list = findViewById(R.id.care_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<RobotDataInfo.Book>(this, new ArrayList<>(), android.R.layout.simple_list_item_2) {
            @Override
            public void convert(CommonViewHolder holder, RobotDataInfo.Book book) {
                // The platform's two-line row holds the book name in text1 and the read time in
                // text2.
                holder.setText(android.R.id.text1, book.book_name).setText(android.R.id.text2, book.read_time);
            }
        };
        list.setAdapter(mAdapter);
        // Registering before the request is sent means the observer is already in place whenever
        // the answer arrives.
        PRClien.getInstance().registerObserver(this);
        CloudringSDK.getInstance().getBookHistory(Account.getUserId(), Account.getDeviceId());
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Every other PRClien event is ignored, including answers meant for other pages.
        if (iEvent != 12310) {
            return;
        }
        RobotDataInfo info = GsonUtils.getSingleBean(aData.toString(), RobotDataInfo.class);
        // An error_no other than "0" leaves the list as it was and shows error_msg as a toast.
        if (!"0".equals(info.error_no)) {
            ToastUtils.showToast(this, info.error_msg);
            return;
        }
        mAdapter.setList(info.read_list);
        // The empty text shows only after a successful answer whose read_list has no books.
        mEmptyView.setVisibility(info.read_list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        PRClien.getInstance().unRegisterObserver(this);
        super.onDestroy();
    }
}
