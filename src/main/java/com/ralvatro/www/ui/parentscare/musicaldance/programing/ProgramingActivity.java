/*
 * Builds one dance in mDance from three inputs. The music is picked from the list on the
 * ViewFlipper's second page. Foot actions are appended by the foot buttons, and a head action is
 * toggled by the rotate button. ProgramingPresenterImpl supplies the music list and carries the
 * try, add and modify requests; its answers come back as toasts or close the screen. chooseMusic
 * decides whether save adds a dance or modifies one, and refreshChosen rebuilds the chosen list
 * after every change to the actions.
 */
package com.ralvatro.www.ui.parentscare.musicaldance.programing;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.parentscare.musicaldance.bean.ActionBean;
import com.ralvatro.www.ui.parentscare.musicaldance.bean.DanceBean;
import com.ralvatro.www.ui.parentscare.musicaldance.bean.MusicBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Composes a dance for the robot: a music from the list (a built-in song starts a new dance, a
 * dance saved on the robot is edited), foot actions in order and an optional head rotation. The
 * music can be tried on the robot; save sends the dance.
 */
public class ProgramingActivity extends MvpAppCompatActivity implements IProgramingContract.IView {

    /** The foot action buttons; the index is the action type. */
    private static final int[] FOOT_IDS = {R.id.btProgramingActionLeft90, R.id.btProgramingActionRight90,
            R.id.btProgramingActionBefore1, R.id.btProgramingActionBefore2, R.id.btProgramingActionRear1,
            R.id.btProgramingActionRear2, R.id.btProgramingActionLeft1, R.id.btProgramingActionLeft2,
            R.id.btProgramingActionRight1, R.id.btProgramingActionRight2};
    /** Head action type of the rotate button; no head action is sent as "0". */
    private static final int HEAD_ROTATE = 1;

    ImageView ivProgramingTitleLeft;
    TextView tvProgramingTitleCenter;
    TextView tvProgramingTitleRight;
    TextView tvProgramingTitleTry;
    GifImageView givProgramingTips;
    TextView tvProgramingChooseMusic;
    Button btProgramingActionLeft90;
    Button btProgramingActionRight90;
    Button btProgramingActionBefore1;
    Button btProgramingActionBefore2;
    Button btProgramingActionRear1;
    Button btProgramingActionRear2;
    Button btProgramingActionLeft1;
    Button btProgramingActionLeft2;
    Button btProgramingActionRight1;
    Button btProgramingActionRight2;
    Button btProgramingActionRotate;
    LinearLayout llProgramingAction;
    ListView lvProgramingMusicList;
    TextView tvProgramingMusicName;
    ListView lvProgramingChooseList;
    ViewFlipper vfProgramingSwitch;

    private ProgramingPresenterImpl mPresenter;
    /**
     * The one dance being edited; picking another music keeps the actions already chosen.
     */
    private final DanceBean mDance = new DanceBean();
    /**
     * Kept in the same order as mMusicAdapter's rows, so a row position indexes this list
     * directly.
     */
    private final List<MusicBean> mMusics = new ArrayList<>();
    private ArrayAdapter<String> mMusicAdapter;
    private ArrayAdapter<String> mChooseAdapter;
    /**
     * Foot action names by type, read from care_programing_actions; the array needs at least as
     * many entries as FOOT_IDS.
     */
    private String[] mActionNames;
    /**
     * Whether the music was last told to play; tryMusic flips it, and onDestroy stops the music
     * while it is still set.
     */
    private boolean isPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programing);
        ButterKnife.bind(this);
        mActionNames = getResources().getStringArray(R.array.care_programing_actions);
        // Each foot button shows the action name at its type index.
        for (int i = 0; i < FOOT_IDS.length; i++) {
            ((Button) findViewById(FOOT_IDS[i])).setText(mActionNames[i]);
        }
        try {
            GifDrawable tips = new GifDrawable(getResources(), R.drawable.care_programing_tips);
            // Limits the tips animation to 3 loops.
            tips.setLoopCount(3);
            givProgramingTips.setImageDrawable(tips);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMusicAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvProgramingMusicList.setAdapter(mMusicAdapter);
        // The row position indexes mMusics, which onUpdateMusicList fills in step with this
        // adapter.
        lvProgramingMusicList.setOnItemClickListener((parent, view, position, id) -> chooseMusic(mMusics.get(position)));
        mChooseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvProgramingChooseList.setAdapter(mChooseAdapter);
        // Tapping a chosen row removes that action from the dance.
        lvProgramingChooseList.setOnItemClickListener((parent, view, position, id) -> removeAction(position));
        mPresenter = new ProgramingPresenterImpl(this);
        // Asks the presenter for the music list shown on the ViewFlipper's second page.
        mPresenter.requestSongList(this);
    }

    private void chooseMusic(MusicBean music) {
        mDance.setMusicName(music.getMusicName());
        // Built-in songs have no user id, so their step id is cleared and save adds a new dance. A
        // dance saved on the robot keeps its id, and save modifies it. For example, picking a
        // saved dance and then a built-in song resets the step id to null.
        mDance.setStepId(music.getUserId() == null ? null : music.getId());
        tvProgramingMusicName.setText(music.getMusicName());
        // Returns to the composing page after a pick.
        vfProgramingSwitch.setDisplayedChild(0);
    }

    /** The chosen list shows the head action first (when set), then the foot actions. */
    private void refreshChosen() {
        // Rebuilt from scratch each time so that row positions always match what removeAction
        // expects.
        mChooseAdapter.clear();
        if (mDance.getActionHead() != null) {
            mChooseAdapter.add(mDance.getActionHead().getName());
        }
        for (ActionBean action : mDance.getActionFoots()) {
            mChooseAdapter.add(action.getName());
        }
    }

    /**
     * Row positions follow refreshChosen's order: with a head action, row 0 is the head and row n
     * is foot action n-1. For example, with the head set, tapping row 2 removes the foot action at
     * index 1.
     */
    private void removeAction(int position) {
        if (mDance.getActionHead() != null) {
            if (position == 0) {
                mDance.setActionHead(null);
                refreshChosen();
                return;
            }
            position--;
        }
        mDance.getActionFoots().remove(position);
        refreshChosen();
    }

    /**
     * Dispatches every button on the screen by view id.
     */
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivProgramingTitleLeft) {
            // Back from the music list returns to the composing page; back from the composing page
            // closes the screen.
            if (vfProgramingSwitch.getDisplayedChild() != 0) {
                vfProgramingSwitch.setDisplayedChild(0);
            } else {
                finish();
            }
        } else if (id == R.id.tvProgramingChooseMusic) {
            vfProgramingSwitch.setDisplayedChild(1);
        } else if (id == R.id.tvProgramingTitleTry) {
            tryMusic();
        } else if (id == R.id.tvProgramingTitleRight) {
            save();
        } else if (id == R.id.btProgramingActionRotate) {
            // The rotate button toggles, so a second press removes the head action.
            mDance.setActionHead(mDance.getActionHead() == null ? new ActionBean(HEAD_ROTATE, getString(R.string.care_programing_rotate)) : null);
            refreshChosen();
        } else {
            // The button's index in FOOT_IDS becomes the action type; for example, the third entry
            // adds type 2.
            for (int type = 0; type < FOOT_IDS.length; type++) {
                if (id == FOOT_IDS[type]) {
                    mDance.getActionFoots().add(new ActionBean(type, mActionNames[type]));
                    refreshChosen();
                }
            }
        }
    }

    /** Plays the chosen music on the robot, or stops it when it is playing. */
    private void tryMusic() {
        if (mDance.getMusicName() == null) {
            ToastUtils.showToast(this, R.string.care_programing_need_music);
            return;
        }
        // The flag flips before the request, so "1" asks the robot to play and "0" asks it to
        // stop; the title then offers the opposite action.
        isPlaying = !isPlaying;
        mPresenter.requestControlMusic(mDance.getMusicName(), isPlaying ? "1" : "0");
        tvProgramingTitleTry.setText(isPlaying ? R.string.care_programing_stop : R.string.care_programing_try);
    }

    private void save() {
        if (mDance.getMusicName() == null) {
            ToastUtils.showToast(this, R.string.care_programing_need_music);
        } else if (mDance.getActionFoots().isEmpty()) {
            ToastUtils.showToast(this, R.string.care_programing_need_action);
        } else {
            // The step name is always the music name.
            mDance.setStepName(mDance.getMusicName());
            // A null step id, which chooseMusic sets for built-in songs, means a new dance.
            if (mDance.getStepId() == null) {
                mPresenter.requestAddAndSendDance(mDance);
            } else {
                mPresenter.requestModifyAndSendDance(mDance);
            }
        }
    }

    @Override
    public void onUpdateMQTTMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onUpdateMusicList(List<MusicBean> list) {
        // The new list replaces the old one in both mMusics and the adapter, so positions stay
        // aligned.
        mMusics.clear();
        mMusics.addAll(list);
        mMusicAdapter.clear();
        for (MusicBean music : list) {
            // Entries with a user id are dances saved on the robot and get the
            // care_programing_mine suffix.
            mMusicAdapter.add(music.getUserId() == null ? music.getMusicName()
                    : music.getMusicName() + getString(R.string.care_programing_mine));
        }
    }

    @Override
    public void onUpdateFinishActivity() {
        finish();
    }

    @Override
    public void onUpdateDanceListSuccessful(int type) {
        // Type 1 means a new dance and any other value a changed one; the screen closes in both
        // cases.
        ToastUtils.showToast(this, type == 1 ? R.string.care_programing_added : R.string.care_programing_modified);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the robot's music if the last try left it playing.
        if (isPlaying) {
            mPresenter.requestControlMusic(mDance.getMusicName(), "0");
        }
        // Has the presenter unregister from MQTT before the activity goes away.
        mPresenter.requestUnregisterMQTT();
        // Removes the GIF from its view before the activity is destroyed.
        givProgramingTips.setImageDrawable(null);
        super.onDestroy();
    }
}
