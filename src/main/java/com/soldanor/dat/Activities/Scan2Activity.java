package com.soldanor.dat.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soldanor.dat.Helpers.clsCommon;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Camera barcode screen: the first code read goes to clsCommon.BarcodeResult and the screen
 * closes; the calling screen picks it up in onResume.
 */
public class Scan2Activity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);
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
        clsCommon.BarcodeResult = result.getContents();
        finish();
    }
}
