/*
 * Shows a selectable filter list with an extra "all" row at the top; tapping a row toggles the
 * selected flag stored on its Filter, and each row is drawn from that flag. The constructor and
 * setList insert the "all" row into the list they are given, so the caller's own list grows by one
 * and index 0 then refers to that row. The view holder reads and writes the list through the
 * static getFilters accessor and treats position 0 as the "all" row.
 */
package com.fenridor.yyjobs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.sollerex.component_parttime.bean.Filter;

import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int TYPE_ITEM = 0;

    private List<Filter> filters ;
    private Context context;

    /**
     * The passed list is changed in place before it is stored, so any caller still holding it also
     * sees the extra row.
     */
    public FilterListAdapter(Context context, List<Filter> list) {
        this.context = context;
        addAllRow(list);
        filters = list ;
    }

    // Prepends an "all" row, selected when every existing row is selected
    private void addAllRow(List<Filter> list) {
        // An empty list stays empty; for [selected, unselected] the inserted row starts
        // unselected, and for [selected, selected] it starts selected.
        if (list.size() > 0) {
            boolean isSelectAll = true;
            for (Filter item : list) {
                if (!item.isSelected()) {
                    isSelectAll = false;
                    break;
                }
            }
            Filter filterAll = new Filter("-1", CommUtils.getString(R.string.all_select_status));
            filterAll.setSelected(isSelectAll);
            list.add(0, filterAll);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public List<Filter> getList(){
        return filters ;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View layoutView = LayoutInflater.from(context).inflate(com.fenridor.yyjobs.R.layout.view_filter, parent, false);
            vh = new VHItem(layoutView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            VHItem vhItem = (VHItem) holder;
            Filter element = filters.get(position);
            if (element != null) {
                vhItem.filterRowTV.setText(element.getName());
                if (element.isSelected()) {
                    vhItem.checkIcon.setVisibility(View.VISIBLE);
                    vhItem.filterRowTV.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else {
                    vhItem.checkIcon.setVisibility(View.GONE);
                    vhItem.filterRowTV.setTextColor(CommUtils.getColor(R.color.black));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Calls no notify method, so the caller must refresh the RecyclerView after swapping lists.
     */
    public void setList(List<Filter> newList){
        addAllRow(newList);
        filters = newList;
    }

    public class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView filterRowTV;
        ImageView checkIcon ;
        public VHItem(View itemView) {
            super(itemView);
            filterRowTV = itemView.findViewById(com.fenridor.yyjobs.R.id.text_view_filter_row);
            checkIcon = itemView.findViewById(com.fenridor.yyjobs.R.id.icon_check) ;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the "all" row marks every row, itself included, as selected; tapping it
            // again changes nothing, since this branch never deselects.
            if (getAdapterPosition() == 0) {
                for (Filter item : (List<Filter>) getFilters(FilterListAdapter.this)) {
                    item.setSelected(true);
                }
                notifyDataSetChanged();
                return;
            }

            // The current state is read from the check icon's visibility, which onBindViewHolder
            // keeps in step with the Filter's selected flag.
            if (checkIcon.getVisibility() == View.GONE) {
                ((Filter) getFilters(FilterListAdapter.this).get(getAdapterPosition())).setSelected(true);
                notifyItemChanged(getAdapterPosition(), "1");
            } else {
                ((Filter) getFilters(FilterListAdapter.this).get(getAdapterPosition())).setSelected(false);
                notifyItemChanged(getAdapterPosition(), "1");

                // Deselecting any row also clears the "all" row, because not every filter is
                // selected any more.
                if (((Filter) getFilters(FilterListAdapter.this).get(0)).isSelected()) {
                    ((Filter) getFilters(FilterListAdapter.this).get(0)).setSelected(false);
                    notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * Returns the adapter's live list without a type parameter, so callers cast each element to
     * Filter.
     */
    public static List getFilters(FilterListAdapter adapter) {
        return adapter.filters;
    }
}
