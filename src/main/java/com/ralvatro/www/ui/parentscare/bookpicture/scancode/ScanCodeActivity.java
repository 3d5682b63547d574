/*
 * Scans a code with the camera and asks the cloud to add the scanned text to the current robot as
 * a book. The camera runs between onResume and onPause, and each decoded result reaches
 * handleResult. A blank result restarts the preview, while a real one goes out through
 * CloudringSDK.addBook. The add answer comes back through PRClien to notify, which shows a toast
 * and closes the screen. The activity is an observer from onCreate to onDestroy.
 */
package com.ralvatro.www.ui.parentscare.bookpicture.scancode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.fgecctv.mqttserve.CloudringSDK;
import com.google.zxing.Result;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.parentscare.bookpicture.mybook.MyBookShelfFragment;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Scans a picture book's code and puts the book on the current robot's shelf. */
public class ScanCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler, IObserver {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_scan_title));
        topView.setBackIconEnable(this);
        mScannerView = findViewById(R.id.care_scan_view);
        // Asks for the camera permission when it has not been granted yet; onResume starts the
        // camera in either case.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
        PRClien.getInstance().registerObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before startCamera so that the first decoded result has somewhere to
        // go.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the screen is hidden; onResume opens it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // A null result or null text is treated as blank.
        String code = result == null ? null : result.getText();
        if (code == null || code.trim().isEmpty()) {
            // The scanner delivers no further results until resumeCameraPreview is called, so a
            // blank scan restarts it with this same handler.
            mScannerView.resumeCameraPreview(this);
            return;
        }
        code = code.trim();
        // The trimmed code becomes the book id, and the name is formatted from care_book_name with
        // the code. For example, a scan of " 123 " sends the id "123".
        CloudringSDK.getInstance().addBook(Account.getUserId(), Account.getDeviceId(), code, getString(R.string.care_book_name, code));
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Any add answer closes the screen, whether or not the add succeeded; addedText chooses
        // between the book's name and the cloud's message.
        if (iEvent == 12308) {
            ToastUtils.showToast(this, MyBookShelfFragment.addedText(this, aData));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        PRClien.getInstance().unRegisterObserver(this);
        super.onDestroy();
    }
}
