/*
 * Fills a Spinner with country rows, each showing a Countrybean's flag drawable and dialling code.
 * A row view the Spinner hands back is reused, and its contents are overwritten on each bind.
 */
package com.calderio.componentservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.Countrybean;

import java.util.List;

/**
 * Spinner rows for the phone country code: the country's flag and its dialling code.
 */
public class CountrySpinnerItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Countrybean> mDatas;

    public CountrySpinnerItemAdapter(Context context, List<Countrybean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the Spinner shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Countrybean getItem(int position) {
        // No bounds check is made here, and the Spinner asks only for positions below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both fields are set below on every call, so a reused row keeps nothing from its previous
        // country.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.layout_item_country_spinner, parent, false);
        Countrybean bean = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_country_flag)).setImageResource(bean.icon);
        ((TextView) view.findViewById(R.id.tv_country_code)).setText(bean.countryCode);
        return view;
    }
}
