/*
 * Binds dictionary entries to single-line rows, showing each entry's dict_name in the tv_content
 * view of item_str. Both the constructor and setDictionaries turn a null list into an empty one,
 * so getCount, getItem and getView never need a null check.
 */
package com.mellerex.transporttruck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典adapter
 */
public class DictionaryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<DictionaryEntity> dictList;

    public DictionaryAdapter(Context context, List<DictionaryEntity> dictList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (dictList == null) {
            this.dictList = new ArrayList<DictionaryEntity>();
        } else {
            this.dictList = dictList;
        }
    }

    /**
     * Stores the given list object itself and then notifies the attached view so it redraws with
     * the new entries. Passing null clears the list instead of failing.
     */
    public void setDictionaries(List<DictionaryEntity> dictList) {
        if (dictList == null) {
            this.dictList = new ArrayList<DictionaryEntity>();
        } else {
            this.dictList = dictList;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dictList.size();
    }

    @Override
    public Object getItem(int position) {
        return dictList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. A recycled row just gets
            // its text replaced with the current entry's name.
            convertView = inflater.inflate(R.layout.item_str, null);
        }
        TextView contentTV = (TextView) convertView.findViewById(R.id.tv_content);

        contentTV.setText(dictList.get(position).dict_name);

        return convertView;
    }

}
