// Stand-in for Moxy 1.x (com.arellomobile.mvp), not served here: an AppCompatActivity whose
// @InjectPresenter fields are filled in onCreate and whose presenters follow its lifecycle.
package com.arellomobile.mvp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MvpAppCompatActivity extends AppCompatActivity {
    private final MvpDelegate mMvpDelegate = new MvpDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMvpDelegate.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMvpDelegate.onAttach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMvpDelegate.onAttach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMvpDelegate.onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMvpDelegate.onDetach();
    }

    /**
     * Presenters are not kept across a configuration change: a recreated activity gets new ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMvpDelegate.onDetach();
        mMvpDelegate.onDestroyView();
        mMvpDelegate.onDestroy();
    }
}
