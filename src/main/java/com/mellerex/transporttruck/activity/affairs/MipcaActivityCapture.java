/*
 * Opens the camera to scan a barcode and returns the decoded text to the caller. onResume opens
 * the camera at once if the preview surface already exists; otherwise it registers for
 * surfaceCreated, which sets hasSurface and opens the camera then. initCamera creates the
 * CaptureHandler once the driver opens. handleDecode receives the decoded Result, beeps or
 * vibrates, and returns RESULT_OK with the text under "result" and the bitmap under "bitmap"
 * before finishing. onPause stops the handler and closes the camera, and initViews must have set
 * up CameraManager and the inactivity timer beforehand.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.affairs.zxing.camera.CameraManager;
import com.mellerex.transporttruck.activity.affairs.zxing.decoding.CaptureHandler;
import com.mellerex.transporttruck.activity.affairs.zxing.decoding.InactivityTimer;
import com.mellerex.transporttruck.activity.affairs.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

@SuppressLint("ShowToast")
public class MipcaActivityCapture extends InjectItemBaseActivity implements SurfaceHolder.Callback,
        InjectItemBaseActivity.ActivityCallback
{
    
    @ViewInject(R.id.viewfinder_view)
    private ViewfinderView viewfinderView;
    @ViewInject(R.id.preview_view)
    private SurfaceView previewView;
    
    private CaptureHandler handler;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. onResume reads it to open the camera
     * directly when the surface's creation callback has already fired.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface)
        {
            initCamera(surfaceHolder);
        }
        else
        {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is allowed only in normal ringer mode, so silent or vibrate mode turns it off.
        // Vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
        {
            playBeep = false;
        }
        vibrate = true;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        if (handler != null)
        {
            // The handler is stopped and nulled before the camera closes, so the next initCamera
            // builds a fresh handler for the reopened driver.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }
    
    @Override
    protected void onDestroy()
    {
        inactivityTimer.shutdown();
        super.onDestroy();
    }
    
    public void handleDecode(Result obj, Bitmap barcode)
    {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String result = obj.getText();
        // Empty text finishes without setResult, so the caller gets the default cancelled result
        // and its RESULT_OK check ignores it.
        if (result.equals(""))
        {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            bundle.putParcelable("bitmap", barcode);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        MipcaActivityCapture.this.finish();
    }
    
    private void initCamera(SurfaceHolder surfaceHolder)
    {
        // If opening the camera throws, the method returns without creating a handler, so no
        // decoding starts and no message is shown.
        try
        {
            CameraManager.get().openDriver(surfaceHolder);
        }
        catch (IOException ioe)
        {
            return;
        }
        catch (RuntimeException e)
        {
            return;
        }
        if (handler == null)
        {
            handler = new CaptureHandler(MipcaActivityCapture.this, decodeFormats, characterSet);
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The guard makes a repeated surfaceCreated for the same surface open the camera only
        // once.
        if (!hasSurface)
        {
            hasSurface = true;
            initCamera(holder);
        }
        
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        hasSurface = false;
        
    }
    
    public ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }
    
    public Handler getHandler()
    {
        return handler;
    }
    
    public void drawViewfinder()
    {
        viewfinderView.drawViewfinder();
    }
    
    private void playBeepAndVibrate()
    {
        // A beep needs both the ringer check from onResume and a non-null player.
        if (playBeep && mediaPlayer != null)
        {
            mediaPlayer.start();
        }
        if (vibrate)
        {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }
    
    /**
     * Rewinds the player after each play, so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer)
        {
            mediaPlayer.seekTo(0);
        }
    };
    
    @Override
    public void onBackClick()
    {
        onBackPressed();
    }
    
    @Override
    @OnClick({R.id.ll_back_home})
    public void onClick(View v)
    {
        super.onClick(v);
        
        switch (v.getId())
        {
        
            case R.id.ll_back_home:
            {
                onBackPressed();
                break;
            }
        }
        
    }
    
    @SuppressLint("ShowToast")
    @Override
    public void initViews()
    {
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        // inactivityTimer must exist before handleDecode or onDestroy use it, because neither
        // checks it for null.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_capture_tem;
    }
    
}
