/*
 * Combines an inflated edit field and arrow area with a drop-down list shown in a PopupWindow. The
 * constructor reads the styled attributes and inflates the list, and onFinishInflate looks up the
 * children and wires the click handlers. setAdapter must run before the popup exists, because
 * toggleDropDown and item selection both use it. A tap on the arrow area only notifies the
 * OnArrowClickListener, which decides whether to call toggleDropDown. Choosing a row copies its
 * text into the field, closes the popup and records the row index.
 */
package com.mellerex.transporttruck.view.dropedittextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.mine.CarCorListEntity;
import com.mellerex.transporttruck.util.MaskTransformation;

public class DropEditText extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Index of the last row picked in the popup. It stays 0 until a row is chosen and is not reset
     * when the user types.
     */
    private int selectedPosition;

    /**
     * 0 makes onLayout give the list this view's width as its minimum; any other value leaves the
     * list sized by its rows alone.
     */
    private int widthMode;

    private WrapListView listView;

    private PopupWindow popupWindow;

    private int arrowResId;

    private EditText editText;

    private ImageView arrowImage;

    private LinearLayout dropLayout;

    private OnArrowClickListener listener;

    private String hint;

    public DropEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.edit_layout, this);
        // Inflated with no parent because it becomes the PopupWindow's content in setAdapter
        // rather than a child of this layout.
        listView = (WrapListView) LayoutInflater.from(context).inflate(R.layout.pop_view, null);

        // Attributes are read by index in the order of the DropEditText styleable: arrow drawable
        // (default xiala_img), width mode (default 0) and hint. recycle returns the TypedArray for
        // reuse, so no attribute may be read after it.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DropEditText, defStyle, 0);
        arrowResId = attributes.getResourceId(0, R.drawable.xiala_img);
        widthMode = attributes.getInt(1, 0);
        hint = attributes.getString(2);
        attributes.recycle();
    }

    /**
     * Unlike setText, this ignores the call when the children have not been looked up yet.
     */
    public void setDisplayText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.dropview_edit);
        arrowImage = (ImageView) findViewById(R.id.dropview_image);
        dropLayout = (LinearLayout) findViewById(R.id.ll_dropview_image);
        editText.setSelectAllOnFocus(true);
        arrowImage.setImageResource(arrowResId);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        dropLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        editText.setTransformationMethod(new MaskTransformation());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds change. WrapListView keeps the larger of this width and its
        // widest row, so the popup is never narrower than the field.
        if (changed) {
            if (widthMode == 0) {
                listView.setWrapWidth(getMeasuredWidth());

            }
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        // Each call replaces the popup with a new one around the same list; focusable lets it take
        // key events such as back.
        popupWindow = new PopupWindow(listView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
    }

    /**
     * Works only after setAdapter, since it casts the list's current adapter.
     */
    public void refreshAdapter() {
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    

    @Override
    public void onClick(View v) {
    	Log.e("show", v.getId()+"");
        // Only the arrow area is registered with this listener, and a tap does not open the popup
        // here; opening is left to the listener.
        if (v.getId() == R.id.ll_dropview_image) {
            if (listener != null)
                listener.onArrowClick();
        }
    }

    public void toggleDropDown() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Anchored under the whole view rather than the arrow, shifted 5 pixels down.
                popupWindow.showAsDropDown(this, 0, 5);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = listView.getAdapter().getItem(position);
        // A String row is shown as is, and a CarCorListEntity shows its remark_name and switches
        // the text colour. Any other type leaves the text untouched but still closes the popup and
        // records the position.
        if (obj instanceof String) {
            editText.setText(obj.toString());
        } else if (obj instanceof CarCorListEntity){
            editText.setText(((CarCorListEntity) obj).remark_name);
            editText.setTextColor(getResources().getColor(R.color.color_000000));
        }
        popupWindow.dismiss();
        selectedPosition = position;
    }

    public void setInputEnabled(boolean isEnabled) {
        editText.setEnabled(isEnabled);
    }

    public void setOnArrowClickListener(OnArrowClickListener listener) {
        this.listener = listener;
    }

    public interface OnArrowClickListener {
        public void onArrowClick();
    }
}
