/*
 * RecyclerView adapter showing CityItem rows with each city's name and weather text. It keeps its
 * own copy of the data and an edit-mode flag that shows a delete icon on every row. Its three
 * optional listeners are looked up only when a click happens. Every change to the data or the mode
 * rebinds all rows with notifyDataSetChanged.
 */
package com.dorromex.weather.module.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.baselib.recycler.BaseViewHolder;
import com.jijia.bqwnl.R;

import java.util.ArrayList;
import java.util.List;

import lib.core.weather.module.home.menu.bean.CityItem;

public class MenuCityAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<CityItem> data = new ArrayList<>();
    private boolean editMode;
    private BaseViewHolder.OnItemClickListener<CityItem> onItemClickListener;
    private BaseViewHolder.OnItemLongClickListener<CityItem> onItemLongClickListener;
    private BaseViewHolder.OnItemChildClickListener<CityItem> onItemChildClickListener;

    public void setData(List<CityItem> cityItems) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // don't show until setData is called again.
        data.clear();
        data.addAll(cityItems);
        notifyDataSetChanged();
    }

    public void toggleEditMode() {
        editMode = !editMode;
        // Each toggle rebinds all rows, so every delete icon appears or hides at once.
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<CityItem> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(BaseViewHolder.OnItemLongClickListener<CityItem> listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(BaseViewHolder.OnItemChildClickListener<CityItem> listener) {
        onItemChildClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        CityItem item = data.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_city_name)).setText(item.getCity().getCityName());
        ((TextView) row.findViewById(R.id.tv_city_weather)).setText(item.getCity().getWeatherText());
        View deleteIcon = row.findViewById(R.id.img_weather_del);
        deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind because holders are reused for other items; the captured
        // item is the one bound now.
        deleteIcon.setOnClickListener(view -> {
            if (onItemChildClickListener != null) {
                // The position is read at click time, and getAdapterPosition can return
                // NO_POSITION (-1) while a change is still waiting for layout.
                onItemChildClickListener.onItemChildClick(view, item, holder.getAdapterPosition());
            }
        });
        row.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, holder.getAdapterPosition());
            }
        });
        row.setOnLongClickListener(view -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(item, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so the plain click listener does not fire
            // after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
