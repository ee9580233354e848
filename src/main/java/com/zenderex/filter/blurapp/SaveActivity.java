/*
 * Shows a saved image file and offers back, home, share and open-in-viewer actions, with a banner
 * ad and an interstitial ad. initViews reads the file path once from the SAVE_IMG_FILE_PATH intent
 * extra. Every later share or view action builds a file Uri from that same stored path.
 */
package com.zenderex.filter.blurapp;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.util.IntentHelper;

import java.io.File;

public class SaveActivity extends BaseActivity {
    private String filePath;
    private InterstitialAd interstitialAd;
    private AdView adView;
    @BindView(R.id.btn_back_save)
    ImageView btnBackSave;
    @BindView(R.id.btn_home)
    ImageView btnHome;
    @BindView(R.id.detail_image)
    ImageView detailImage;
    @BindView(R.id.img_share)
    ImageView imgShare;

    @BindView(R.id.tv_path)
    TextView tvPath;


    /**
     * The layout must contain every id bound to this class, since the binding throws on a missing
     * one.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_save;
    }

    @Override
    protected void initViews() {
        loadInterstitialAd();
        loadBannerAd();
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        filePath = getIntent().getExtras().getString("SAVE_IMG_FILE_PATH");
        tvPath.setText("Path :" + filePath);
        // decodeFile returns null for a file it cannot read, which leaves the image view empty.
        detailImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ads_full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.show();
        // loadAd works asynchronously, so this callback is the point where the ad has finished
        // loading and can be shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    private void loadBannerAd() {
        adView = findViewById(R.id.adView_save);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @OnClick({R.id.btn_back_save, R.id.btn_home, R.id.img_share, R.id.detail_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_save:
                finish();
                break;
            // NEW_TASK with CLEAR_TASK discards every activity in the task and starts a fresh home
            // screen, so back from there will not return here.
            case R.id.btn_home:
                Intent intent = new Intent(SaveActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.img_share:
                // Shares a file Uri built from the stored path; the final argument is passed as
                // given.
                IntentHelper.startShare(SaveActivity.this, IntentHelper.buildShareIntent(Uri.fromFile(new File(filePath))), true);
                break;
            case R.id.detail_image:
                openWithViewer();
                break;
        }
    }

    // 打开系统自带图片显示
    private void openWithViewer() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
        startActivity(intent);
    }
}
