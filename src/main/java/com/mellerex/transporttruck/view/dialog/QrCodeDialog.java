/*
 * Shows a QR code bitmap in the shared dialog frame. Either button only closes the dialog, because
 * onClick dismisses in both branches and calls no listener. setQrCode needs the image view from
 * initViews, so it works only after the first show().
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mellerex.transporttruck.R;

/**
 *Description: 二维码对话框
 */
public class QrCodeDialog extends BaseDialog
{	
	private Context context;
	/**
	 * 监听器
	 */
	private OnDialogClickListener listener = null;
	private ImageView qrCodeView;
	private boolean dismissOnClick = true;

	public QrCodeDialog(Context context) 
	{
		super(context);
		this.context = context;
	}
	
	@Override
	public void onClick(View v)
	{
		if (listener == null) 
		{
			if (this.dismissOnClick)
			{
				dismiss();
			}
		}
		else 
		{
			if (this.dismissOnClick)
			{
				dismiss();
			}
		}
	}

	@Override
	public int getLayoutId() 
	{
		return R.layout.dialog_erweima;
	}

	@Override
	public void initViews() 
	{
		qrCodeView=(ImageView)findViewById(R.id.iv_erweima);
	}

	@Override
	public void initOptions() 
	{
		setCancelable(true);
	}

	public void setQrCode(Bitmap bitmap)
	{
		// A null bitmap leaves the current image in place.
		if(bitmap!=null)
			qrCodeView.setImageBitmap(bitmap);
	}
}
