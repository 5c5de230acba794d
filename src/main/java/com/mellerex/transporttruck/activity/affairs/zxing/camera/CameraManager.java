package com.mellerex.transporttruck.activity.affairs.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机: opens the back camera in portrait, runs its preview on the screen's SurfaceView,
 * hands single preview frames and auto-focus results to a handler, and knows the square framing
 * rectangle the user aims at, on screen and in frame coordinates.
 */
@SuppressWarnings("deprecation")
public final class CameraManager
{
	// 扫描框边长占屏幕短边的比例
	private static final float FRAME_RATIO = 0.65f;
	// 自动对焦的间隔 (ms)
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Point screenResolution;
	// 预览尺寸 (相机横向: x is the long side)
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;

	private Handler previewHandler;
	private int previewMessage;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	public static void init(Context context)
	{
		if (cameraManager == null)
		{
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get()
	{
		return cameraManager;
	}

	private CameraManager(Context context)
	{
		this.context = context;
	}

	/**
	 * 打开相机, 预览显示到 holder 上
	 */
	public void openDriver(SurfaceHolder holder) throws IOException
	{
		if (camera == null)
		{
			camera = Camera.open();
			if (camera == null)
			{
				throw new IOException("no back camera");
			}
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
			Camera.Parameters parameters = camera.getParameters();
			cameraResolution = findPreviewSize(parameters);
			parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
			camera.setParameters(parameters);
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	// The supported preview size closest to the screen, the screen's sides swapped, since the
	// camera reports its sizes lying down.
	private Point findPreviewSize(Camera.Parameters parameters)
	{
		int wantX = Math.max(screenResolution.x, screenResolution.y);
		int wantY = Math.min(screenResolution.x, screenResolution.y);
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size best = parameters.getPreviewSize();
		long bestDiff = Long.MAX_VALUE;
		if (sizes != null)
		{
			for (Camera.Size size : sizes)
			{
				long diff = Math.abs(size.width - wantX) + Math.abs(size.height - wantY);
				if (diff < bestDiff)
				{
					bestDiff = diff;
					best = size;
				}
			}
		}
		return best != null ? new Point(best.width, best.height) : new Point(wantX, wantY);
	}

	public void closeDriver()
	{
		if (camera != null)
		{
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview()
	{
		if (camera != null && !previewing)
		{
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview()
	{
		if (camera != null && previewing)
		{
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			autoFocusHandler = null;
			previewing = false;
		}
	}

	/**
	 * 请求一帧预览: the frame goes to handler as message with arg1/arg2 the frame's width and
	 * height and obj the YUV bytes.
	 */
	public void requestPreviewFrame(Handler handler, int message)
	{
		if (camera != null && previewing)
		{
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * 请求自动对焦: when it ends, handler gets message again after a pause, to ask for the next.
	 */
	public void requestAutoFocus(Handler handler, int message)
	{
		if (camera != null && previewing)
		{
			autoFocusHandler = handler;
			autoFocusMessage = message;
			try
			{
				camera.autoFocus(autoFocusCallback);
			}
			catch (RuntimeException e)
			{
				// 有的相机不支持自动对焦
				autoFocusHandler = null;
			}
		}
	}

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
	{
		@Override
		public void onPreviewFrame(byte[] data, Camera camera)
		{
			if (previewHandler != null && cameraResolution != null)
			{
				previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				previewHandler = null;
			}
		}
	};

	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback()
	{
		@Override
		public void onAutoFocus(boolean success, Camera camera)
		{
			if (autoFocusHandler != null)
			{
				autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
				autoFocusHandler = null;
			}
		}
	};

	/**
	 * 扫描框在屏幕上的位置: a centred square, null before the camera was opened once.
	 */
	public Rect getFramingRect()
	{
		if (framingRect == null && screenResolution != null)
		{
			int side = (int) (Math.min(screenResolution.x, screenResolution.y) * FRAME_RATIO);
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	// The framing rectangle in the coordinates of a frame turned upright (its width is the
	// camera's short side).
	private Rect getFramingRectInPreview()
	{
		if (framingRectInPreview == null)
		{
			Rect rect = new Rect(getFramingRect());
			rect.left = rect.left * cameraResolution.y / screenResolution.x;
			rect.right = rect.right * cameraResolution.y / screenResolution.x;
			rect.top = rect.top * cameraResolution.x / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * 取扫描框内的亮度数据
	 *
	 * @param data   an upright frame, width by height
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height)
	{
		Rect rect = getFramingRectInPreview();
		int left = Math.max(0, Math.min(rect.left, width - 1));
		int top = Math.max(0, Math.min(rect.top, height - 1));
		int cropWidth = Math.min(rect.width(), width - left);
		int cropHeight = Math.min(rect.height(), height - top);
		return new PlanarYUVLuminanceSource(data, width, height, left, top, cropWidth, cropHeight, false);
	}
}
