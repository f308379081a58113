/*
 * Scans QR codes from the live camera preview and returns the first decoded text as a result extra
 * under codedContent. The camera is opened in onResume and released in onPause. Preview starts
 * only once both the camera and the surface exist, whichever comes second. Every preview frame is
 * decoded until one succeeds, and the decoded flag then makes later frames return at once.
 */
package valdania.com.myapplication.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import valdania.com.myapplication.R;
import valdania.com.myapplication.activity.BaseActivity;
import valdania.com.myapplication.utils.ToastUtil;

/**
 * 二维码扫描：相机预览帧逐帧识别，识别成功后把内容放在"codedContent"返回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String DECODED_CONTENT_KEY = "codedContent";

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * hasSurface follows the SurfaceHolder lifecycle so preview never starts without a surface;
     * decoded keeps the result from being set twice.
     */
    private boolean hasSurface, decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.titleTv)).setText("扫一扫");
        findViewById(R.id.returnIv).setOnClickListener(v -> finish());
        surfaceHolder = ((SurfaceView) findViewById(R.id.previewSv)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera cannot be opened; both cases end the screen with a toast.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtil.displayShort("无法打开相机");
            finish();
            return;
        }
        // Rotates only the on-screen preview by 90 degrees for portrait; the bytes passed to
        // onPreviewFrame stay unrotated.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The preview callback is cleared before release so no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        // Called from both onResume and surfaceCreated: whichever runs first returns here, and the
        // second starts the preview.
        if (camera == null || !hasSurface) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is released in onPause, so only the flag is reset here.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded) {
            return;
        }
        // The preview size is read for every frame so the width and height match the layout of
        // data.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) {
            return;
        }
        String text = decode(data, size.width, size.height);
        if (text != null) {
            decoded = true;
            Intent intent = new Intent();
            intent.putExtra(DECODED_CONTENT_KEY, text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 识别一帧NV21预览数据中的二维码，没有识别到返回null
     */
    public static String decode(byte[] data, int width, int height) {
        // An NV21 frame starts with width*height luminance bytes, so shorter data cannot hold
        // them; 640 by 480 needs at least 307200 bytes.
        if (data == null || data.length < width * height) {
            return null;
        }
        // Only the luminance plane is read. The crop covers the whole frame from (0,0), and false
        // means no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // Any ReaderException, whether no code was found or its checksum or format failed,
            // counts as no code in this frame.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
