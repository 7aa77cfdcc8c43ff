/*
 * Backs a country list that has sticky letter headers, a section index and pinyin prefix search.
 * allItems is the full set that searches read from, while displayItems is the list that rows,
 * headers and section lookups read. A search runs performFiltering over allItems, and
 * publishResults then refills displayItems in place and refreshes the list. Header ids and section
 * numbers both come from the first character of each entry's sort letter, so entries with the same
 * first letter share a header.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.CountryCodeEntity;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.view.stickylistview.StickyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter implements Filterable, SectionIndexer, StickyListAdapter {
    private static final String TAG = "e";
    private List<CountryCodeEntity> allItems = new ArrayList<>();
    /**
     * This starts as the very list the caller passed in, so a search, which clears and refills it,
     * also changes the caller's list.
     */
    private List<CountryCodeEntity> displayItems = null;
    private Context context;

    public CountryCodeAdapter(Context context, List<CountryCodeEntity> items) {
        this.context = context;
        displayItems = items;
        allItems.clear();
        // allItems holds a separate copy, so clearing displayItems during a search does not lose
        // the full set that later searches start from.
        allItems.addAll(items);
    }

    public void updateList(List<CountryCodeEntity> items) {
        displayItems = items;
        // After this displayItems is the given list and allItems is a separate copy.
        allItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        CountryCodeEntity countryCodeEntity;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_letter_sort, parent, false);
            holder.nameText = convertView.findViewById(butterknife.R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // A position past the end of displayItems is logged, and the view is returned without new
        // text, so it may still show a name from an earlier row.
        if (position >= displayItems.size()) {
            LogUtils2.w(TAG, "City list adapter size error !");
            return convertView;
        }

        countryCodeEntity = displayItems.get(position);
        holder.nameText.setText(countryCodeEntity.getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread after performFiltering, and results.values is the
                // list built there, so the cast holds.
                displayItems.clear();
                displayItems.addAll((List<CountryCodeEntity>) results.values);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<CountryCodeEntity> filtered = new ArrayList<>();
                // The match is a case-insensitive prefix test on pinyin: the constraint "Zh" keeps
                // the pinyin "zhongguo" but not a pinyin that contains "zh" only later. An empty
                // constraint keeps every entry.
                String filterString = constraint.toString().toLowerCase();
                int N = allItems.size();
                for (int i = 0; i < N; i++) {
                    if (allItems.get(i).getPinyin().toLowerCase().startsWith(filterString)) {
                        filtered.add(allItems.get(i));
                    }
                }
                results.count = filtered.size();
                results.values = filtered;
                return results;
            }
        };
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        StickyHeaderViewHolder holder;
        if (convertView == null) {
            holder = new StickyHeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticky_header, parent,
                    false);
            holder.letterText = convertView
                    .findViewById(R.id.sticky_header_letter_tv);
            convertView.setTag(holder);
        } else {
            holder = (StickyHeaderViewHolder) convertView.getTag();
        }

        holder.letterText.setText(displayItems.get(position).getSortLetter());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the character code of the first sort letter, e.g. "A" gives 65, so rows whose
        // sort letters start with the same character share one sticky header.
        return displayItems.get(position).getSortLetter().subSequence(0, 1).charAt(0);
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the first sort-letter character as an int, not case-folded, e.g. "B"
        // gives 66.
        return displayItems.get(position).getSortLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan finds the first row whose upper-cased first sort-letter character equals
        // section, e.g. 67 finds the first row whose sort letter starts with "c" or "C". It
        // returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = displayItems.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    static final class StickyHeaderViewHolder {
        TextView letterText;
    }

    static final class CityViewHolder {
        TextView nameText;
    }
}
