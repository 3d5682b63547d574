package com.ralvatro.www.ui.parentscare.bookpicture.scancode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.parentscare.bookpicture.mybook.MyBookShelfFragment;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Scans a picture book's code and puts the book on the current device's shelf. */
public class ScanCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_scan_title));
        topView.setBackIconEnable(this);
        mScannerView = findViewById(R.id.care_scan_view);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        String code = result == null ? null : result.getText();
        if (code == null || code.trim().isEmpty()) {
            mScannerView.resumeCameraPreview(this);
            return;
        }
        code = code.trim();
        ToastUtils.showToast(this, MyBookShelfFragment.addBook(this, code)
                ? getString(R.string.care_book_added, getString(R.string.care_book_name, code))
                : getString(R.string.care_book_exists));
        finish();
    }
}
