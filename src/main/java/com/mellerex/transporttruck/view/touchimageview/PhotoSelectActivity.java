/*
 * A picker that lets the user choose up to a limit of images from the device's media store,
 * grouped by folder. initViews reads the incoming selection and limit, puts an all-pictures album
 * first in albums, sets up the grid and folder list adapters, and then scans the media store. Both
 * adapters read this activity's public fields, so albums, currentAlbum and selectedPaths are
 * shared state. Choosing a folder swaps currentAlbum and refreshes the grid. The preview button
 * opens BaseChangePictureActivity, and finishing returns selectedPaths under "sel_list".
 */
package com.mellerex.transporttruck.view.touchimageview;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.InjectItemBaseActivity.ActivityCallback;
import com.mellerex.transporttruck.InjectItemBaseActivity.OnRightClickListener;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotoSelectActivity extends InjectItemBaseActivity implements ActivityCallback, OnRightClickListener
{

	@ViewInject(R.id.btn_select)
	private Button selectButton;

	@ViewInject(R.id.id_tv_preview)
	public Button previewButton;

	@ViewInject(R.id.gv_pic)
	private GridView pictureGrid;

	private ListView albumListView;

	private PictureGridAdapter pictureAdapter;

	private AlbumDirAdapter albumAdapter;

	/**
	 * 所有图片目录相册
	 */
	private AlbumDir allAlbum;

	public ArrayList<AlbumDir> albums = new ArrayList<AlbumDir>();
	/**
	 * Paths the user has picked; initViews replaces this with the incoming "sel_list" extra, and
	 * PictureGridAdapter's check buttons change it.
	 */
	public ArrayList<String> selectedPaths = new ArrayList<String>();

	/**
	 * 传入的缩略图路径列表
	 */
	public ArrayList<String> thumbSelectedPaths = new ArrayList<String>();

	/**
	 * Maps a folder path to its index in albums while loadImages runs, so each folder gets one
	 * AlbumDir.
	 */
	private HashMap<String, Integer> dirIndexMap = new HashMap<String, Integer>();

	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;

	public AlbumDir currentAlbum;

	private PhotoSelectActivity activity2;
	/**
	 * 相片的最大允许 选择数
	 */
	private int selectLimit;

	/**
	 * 用于查询媒体库
	 */
	private ContentResolver contentResolver;

	@Override
	public int getLayoutId()
	{
		// activity2 is set here and used below as the context for toasts, intents and both
		// adapters.
		activity2 = this;
		return R.layout.activity_albums_sel;
	}

	@Override
	@OnClick({R.id.btn_select, R.id.btn_ok, R.id.id_tv_preview})
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.btn_select:
				// The folder list toggles: a visible list slides away, while a hidden one is made
				// visible before sliding in and is redrawn so the check mark follows currentAlbum.
				if (albumListView.getVisibility() == View.VISIBLE)
				{
					hideAlbumList();
				}
				else
				{
					albumListView.setVisibility(View.VISIBLE);
					showAlbumList();
					albumAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.btn_ok:
				finishWithResult();
				break;
			case R.id.id_tv_preview:
				if (selectedPaths == null || selectedPaths.size() == 0)
				{
					ToastUtils.showToast(activity2, "请选择图片");
				}
				else
				// 已选择图片
				{
					if (selectedPaths != null && selectedPaths.size() > 0)
					{
						Intent intent = new Intent();
						intent.setClass(activity2, BaseChangePictureActivity.class);
						intent.putExtra("sel_list", selectedPaths);
						// Request code 104 is matched in onActivityResult.
						startActivityForResult(intent, 104);
					}
					else
					// 图片路径加载失败
					{
						ToastUtils.showToast(activity2, "图片地址获取失败");
					}
				}
				break;
			default:
				break;

		}
	}

	@Override
	public void initViews()
	{
		setLeftListener(this);
		setTitle("照片选择");
		setRightVisibility(View.GONE);
		setRightButton("", 0);
		selectedPaths = getIntent().getStringArrayListExtra("sel_list");
		thumbSelectedPaths = getIntent().getStringArrayListExtra("thumb_sel_list");
		// selectLimit defaults to 0 when "selectContent" is absent, which makes PictureGridAdapter
		// refuse any new selection.
		selectLimit = getIntent().getIntExtra("selectContent", 0);

		contentResolver = getContentResolver();

		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();

		allAlbum = new AlbumDir();
		// The leading slash makes setDirPath take the resource string as the album name.
		allAlbum.setDirPath("/" + getResources().getString(R.string.albums_all_pic));

		currentAlbum = allAlbum;

		// The all-pictures album is added first so it sits at index 0, which AlbumDirAdapter
		// labels specially.
		albums.add(allAlbum);

		pictureAdapter = new PictureGridAdapter(activity2, selectLimit);
		pictureGrid.setAdapter(pictureAdapter);

		pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ToastUtils.showToast(activity2, "click");
			}
		});

		albumListView = (ListView) findViewById(R.id.lv_albums_sel);
		albumAdapter = new AlbumDirAdapter(activity2);
		albumListView.setAdapter(albumAdapter);
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The list position indexes albums directly, because AlbumDirAdapter draws albums
				// in the same order.
				currentAlbum = albums.get(position);
				hideAlbumList();
				pictureAdapter.notifyDataSetChanged();
				selectButton.setText(currentAlbum.getDirName());
			}
		});

		// 加载图片
		loadImages();

	}

	private void hideAlbumList()
	{
		// Moves the list down by its own height over 200 ms and only then sets it GONE, so it
		// stays on screen while sliding.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1f);
		animation.setDuration(200);
		albumListView.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				albumListView.setVisibility(View.GONE);
			}
		});
	}

	private void loadImages()
	{
		// Only the file path column is read, newest first by date added, so the first path seen
		// becomes the cover of the all-pictures album and of each folder album.
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null && cursor.moveToFirst())
		{
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			AlbumDir album = null;
			do
			{
				String path = cursor.getString(index);
				allAlbum.images.add(new ImageItem(path));
				// The newest image is also the cover of the all-pictures album.
				if (allAlbum.getCoverPath() == null) allAlbum.setCoverPath(path);
				// 获取图片的上级目录
				File dir = new File(path).getParentFile();
				// A path with no parent goes into the all-pictures album but into no folder album;
				// continue jumps to the moveToNext check.
				if (dir == null) continue;
				String dirPath = dir.getAbsolutePath();
				Log.d("mytest", "====dirPath=====" + dirPath);

				// For /a/x.jpg, /b/y.jpg, /a/z.jpg this yields albums all, a, b, with a holding
				// two images and the all album three.
				if (!dirIndexMap.containsKey(dirPath))
				{
					album = new AlbumDir();
					album.setDirPath(dirPath);
					album.setCoverPath(path);
					albums.add(album);
					dirIndexMap.put(dirPath, albums.indexOf(album));
				}
				else
				{
					album = albums.get(dirIndexMap.get(dirPath));
				}
				album.images.add(new ImageItem(path));
			}
			while (cursor.moveToNext());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		// The index map is only needed during the scan and is released afterwards.
		dirIndexMap = null;
	}

	@Override
	public void onBackClick()
	{
		onBackPressed();
	}

	public void finishWithResult()
	{
		Intent intentData = getIntent();
		intentData.putExtra("sel_list", selectedPaths);

		setResult(RESULT_OK, intentData);
		finish();
	}

	private void showAlbumList()
	{
		// Slides the list in from one own height below its place over 200 ms; the caller has
		// already made it visible.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		albumListView.startAnimation(animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed preview finishes this picker too, returning this activity's own
		// selectedPaths.
		if (RESULT_OK == resultCode && requestCode == 104)
		{
			if (resultCode == RESULT_OK)
			{
				finishWithResult();
			}
		}
	}

	@Override
	public void onRightClick()
	{
		finishWithResult();
	}
}
