package com.ralvatro.www.ui.device.scannerforsuperapp;

/**
 * The name BindDeviceFragmentActivity starts; the screen is Relation0fBabyActivity, whose
 * committed binding ButterKnife finds through the superclass.
 */
public class Relation0fBabyFragmentActivity extends Relation0fBabyActivity {
}
