/*
 * Extends ZXing's result handler with setup on an activity, a scanner view, orientation refresh,
 * result access and teardown.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp;

import android.app.Activity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public interface IScannerHandler extends ZXingScannerView.ResultHandler
{
    public void init(Activity activity);
    public String getScanResult();
    public void setScannerView(ZXingScannerView scannerView);
    public void destroy();
    public void RefreshView(int orientation);
}
