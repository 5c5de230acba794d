package com.mellerex.transporttruck.activity.affairs.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.affairs.MipcaActivityCapture;
import com.mellerex.transporttruck.activity.affairs.zxing.camera.CameraManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	@Test
	public void aCodeSeenByTheCameraIsReturnedAsTheResult() throws Exception {
		MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		activity.surfaceCreated(preview.getHolder());

		Field cameraField = CameraManager.class.getDeclaredField("camera");
		cameraField.setAccessible(true);
		Camera camera = (Camera) cameraField.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// one preview frame with the code in the middle, as the camera delivers it (lying down)
		shadowOf(camera).invokePreviewCallback(frameWithCode("MSKU1234565", size.width, size.height));

		// the frame is read on the decode thread, which answers on the main thread
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("MSKU1234565", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	// An NV21 frame: white luminance with the QR code's dark modules, neutral chroma.
	private static byte[] frameWithCode(String text, int width, int height) throws Exception {
		int side = Math.min(width, height) * 2 / 5;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
		int left = (width - matrix.getWidth()) / 2;
		int top = (height - matrix.getHeight()) / 2;
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}
}
