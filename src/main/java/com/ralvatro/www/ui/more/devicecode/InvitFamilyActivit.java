/*
 * Shows the current device's name and draws its device id as a QR code image. The code is drawn by
 * encoding the id into a ZXing bit matrix and copying it pixel by pixel into a bitmap. With no
 * current device, only a message is shown and no image is drawn.
 */
package com.ralvatro.www.ui.more.devicecode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;

/**
 * 邀请家人: shows the current device's code (its device id as a QR code). A family member scans it
 * in the scanner screen and asks the owner to let them bind the device.
 */
public class InvitFamilyActivit extends AppCompatActivity {
    /**
     * The side length in pixels of both the matrix and the bitmap: 480 × 480 = 230400 pixels.
     */
    private static final int CODE_SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_invite_family);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setBackIconEnable(this);
        topView.setTitle(getString(R.string.more_invite_family));
        TextView deviceTv = findViewById(R.id.more_invite_device_tv);
        DeviceBean deviceBean = MainApplication.getInstance().getmDeviceBean();
        if (deviceBean == null) {
            deviceTv.setText(R.string.more_no_device);
            return;
        }
        // Shows the device name, or the device type name when no name is set.
        deviceTv.setText(deviceBean.getDeviceName() != null ? deviceBean.getDeviceName() : deviceBean.getDeviceTypeName());
        try {
            BitMatrix matrix = new QRCodeWriter().encode(deviceBean.getDeviceId(), BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE);
            int[] pixels = new int[CODE_SIZE * CODE_SIZE];
            for (int y = 0; y < CODE_SIZE; y++) {
                for (int x = 0; x < CODE_SIZE; x++) {
                    // Pixels are stored row by row, so pixel (x = 3, y = 2) goes to index 2 × 480
                    // + 3 = 963. Set bits become black and the rest white.
                    pixels[y * CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, CODE_SIZE, CODE_SIZE, Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.more_invite_code_img)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the name stays on screen but no image is set.
            e.printStackTrace();
        }
    }
}
