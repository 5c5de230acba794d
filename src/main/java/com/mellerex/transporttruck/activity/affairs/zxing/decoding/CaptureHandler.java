/*
 * Drives a scan on the main thread while a separate looper thread decodes frames. The constructor
 * starts that thread and the camera preview, then asks CameraManager for one frame and one auto
 * focus. Each frame goes to the decode thread, which rotates it, reads the framing area with zxing
 * and posts decode_succeeded or decode_failed back here. A failure asks for the next frame, a
 * success stops asking and hands the result to the activity, and quitSynchronously ends the loop.
 * The camera must already be open through CameraManager, or no preview starts and no frame
 * arrives.
 */
package com.mellerex.transporttruck.activity.affairs.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.activity.affairs.MipcaActivityCapture;
import com.mellerex.transporttruck.activity.affairs.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 扫码流程: starts the preview, asks the camera for frames and has a decode thread read each one
 * with zxing. A frame with no code asks for the next; a decoded one goes to the activity's
 * handleDecode with a thumbnail of the scanned area. Auto focus repeats while scanning.
 */
public final class CaptureHandler extends Handler
{
	private enum State
	{
		/**
		 * PREVIEW while frames are being requested, SUCCESS before the first request and after a
		 * decode, DONE after quitSynchronously.
		 */
		PREVIEW, SUCCESS, DONE
	}

	private final MipcaActivityCapture activity;
	private final DecodeThread decodeThread;
	private State state;

	/**
	 * @param decodeFormats 要识别的码制, null 为常用的二维码和条形码
	 * @param characterSet  文字编码, null 由 zxing 判断
	 */
	public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet)
	{
		// Bound to the main looper, so results and focus ticks are handled on the UI thread
		// whichever thread builds this handler.
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
		decodeThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode pass its check and send the first
		// requests.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message.what == R.id.auto_focus)
		{
			// 扫描中才继续对焦
			if (state == State.PREVIEW)
			{
				// CameraManager posts auto_focus 1500 ms after each focus ends; re-requesting only
				// in PREVIEW stops the cycle after a success or a quit.
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
		}
		else if (message.what == R.id.decode_succeeded)
		{
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
			// No new frame is requested here, so scanning stays paused after a hit.
			activity.handleDecode((Result) message.obj, barcode);
		}
		else if (message.what == R.id.decode_failed)
		{
			// 没识别出来, 再取一帧
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/**
	 * 停止预览和解码线程, 等线程结束
	 */
	public void quitSynchronously()
	{
		// DONE is set first so a focus tick still in the queue does not request another focus.
		state = State.DONE;
		CameraManager.get().stopPreview();
		// The quit message queues behind any frame already sent, so a decode in progress finishes
		// before the looper stops and join returns.
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try
		{
			decodeThread.join();
		}
		catch (InterruptedException e)
		{
			// continue
		}
		// 丢掉还没处理的结果
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode()
	{
		if (state == State.SUCCESS)
		{
			state = State.PREVIEW;
			// The first getHandler call waits on the latch until the decode thread has created its
			// handler.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			activity.drawViewfinder();
		}
	}

	/**
	 * 解码线程: a looper thread whose handler decodes the frames the camera sends it.
	 */
	private static final class DecodeThread extends Thread
	{
		static final String BARCODE_BITMAP = "barcode_bitmap";

		private final MipcaActivityCapture activity;
		private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
		private Handler handler;

		DecodeThread(final MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet)
		{
			this.activity = activity;
			Collection<BarcodeFormat> formats = decodeFormats;
			if (formats == null || formats.isEmpty())
			{
				// Used when decodeFormats is null or empty: eleven common 1D and 2D formats.
				formats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
						BarcodeFormat.CODE_93, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
						BarcodeFormat.ITF, BarcodeFormat.CODABAR);
			}
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
			if (characterSet != null)
			{
				hints.put(DecodeHintType.CHARACTER_SET, characterSet);
			}
			// 识别过程中找到的定位点画到取景框上
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback()
			{
				@Override
				public void foundPossibleResultPoint(ResultPoint point)
				{
					if (activity.getViewfinderView() != null)
					{
						activity.getViewfinderView().addPossibleResultPoint(point);
					}
				}
			});
		}

		Handler getHandler()
		{
			try
			{
				handlerInitLatch.await();
			}
			catch (InterruptedException e)
			{
				// continue
			}
			return handler;
		}

		@Override
		public void run()
		{
			Looper.prepare();
			final MultiFormatReader reader = new MultiFormatReader();
			// The reader is created and used only on this thread, with the hints fixed in the
			// constructor.
			reader.setHints(hints);
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message message)
				{
					if (message.what == R.id.decode)
					{
						decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
					}
					else if (message.what == R.id.quit)
					{
						Looper.myLooper().quit();
					}
				}
			};
			// Counted down only after handler is assigned, so every getHandler waiter sees it set.
			handlerInitLatch.countDown();
			Looper.loop();
		}

		/**
		 * Reads a code in the framing rectangle of one frame. The frame comes lying down, so its
		 * luminance plane is turned upright first.
		 */
		private void decode(MultiFormatReader reader, byte[] data, int width, int height)
		{
			// Turns the luminance plane 90 degrees clockwise. With width 4 and height 2, source
			// pixel (0,0) lands at index 1 (row 0, column 1) and (0,1) lands at index 0. Only the
			// first width*height bytes are read.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
				{
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			Result rawResult = null;
			// Width and height are swapped to match the rotated buffer; arg1 and arg2 come from
			// the preview size, long side first.
			PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
			try
			{
				rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			}
			catch (ReaderException e)
			{
				// 没有码
			}
			finally
			{
				// reset clears the reader's state after every frame, whether a code was found or
				// not.
				reader.reset();
			}
			Handler captureHandler = activity.getHandler();
			if (captureHandler == null)
			{
				// With no capture handler left on the activity, the result is dropped.
				return;
			}
			if (rawResult != null)
			{
				Message message = Message.obtain(captureHandler, R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();
				// The thumbnail is rendered from the cropped framing area and sent as an ARGB_8888
				// bitmap under BARCODE_BITMAP.
				int[] pixels = source.renderThumbnail();
				bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
						Bitmap.Config.ARGB_8888));
				message.setData(bundle);
				message.sendToTarget();
			}
			else
			{
				Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
			}
		}
	}
}
