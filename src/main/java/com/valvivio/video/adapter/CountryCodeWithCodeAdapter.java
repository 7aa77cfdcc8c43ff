/*
 * Shows a country list with sticky letter headers, a section index and pinyin prefix search, where
 * each row shows the entity's code next to its name. allCountries is the full copy that searches
 * read, while filteredCountries is the list that rows, headers and section lookups read. A search
 * clears and refills filteredCountries on the UI thread and then refreshes the list. Header ids
 * and section numbers come from the first character of each entry's sort letter.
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
import com.valvivio.video.view.stickylistview.StickyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeWithCodeAdapter extends BaseAdapter implements Filterable, SectionIndexer, StickyListAdapter {
    private List<CountryCodeEntity> allCountries = new ArrayList<>();
    /**
     * This starts as the caller's own list, not a copy, so search results are written into that
     * list as well.
     */
    private List<CountryCodeEntity> filteredCountries = null;
    private Context context;

    public CountryCodeWithCodeAdapter(Context context, List<CountryCodeEntity> countries) {
        this.context = context;
        filteredCountries = countries;
        allCountries.clear();
        // This separate copy is the only list performFiltering reads, so each search starts from
        // the full set even after filteredCountries has been narrowed.
        allCountries.addAll(countries);
    }

    @Override
    public int getCount() {
        return filteredCountries.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredCountries.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        // The entity is fetched before the view is reused or inflated, so a position outside
        // filteredCountries throws an IndexOutOfBoundsException here.
        CountryCodeEntity country = filteredCountries.get(position);
        if (convertView == null) {
            holder = new CountryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_letter_sort, parent, false);
            holder.nameText = convertView.findViewById(butterknife.R.id.title);
            holder.codeText = convertView.findViewById(R.id.name_code_txv);
            // The code view is made visible only when the row is first inflated; recycled rows
            // keep that state because nothing here hides it.
            holder.codeText.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        holder.nameText.setText(country.getName());
        holder.codeText.setText(country.getCode());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredCountries.clear();
                // results.values is always the ArrayList built in performFiltering, so this cast
                // holds.
                filteredCountries.addAll((List<CountryCodeEntity>) results.values);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<CountryCodeEntity> filtered = new ArrayList<>();
                // The match is a case-insensitive prefix test on pinyin: "ri" keeps the pinyin
                // "riben" but drops "xiri". An empty constraint keeps all entries.
                String filterString = constraint.toString().toLowerCase();
                int N = allCountries.size();
                for (int i = 0; i < N; i++) {
                    if (allCountries.get(i).getPinyin().toLowerCase().startsWith(filterString)) {
                        filtered.add(allCountries.get(i));
                    }
                }
                results.count = filtered.size();
                results.values = filtered;
                return results;
            }
        };
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the character code of the first sort letter, without upper-casing,
        // e.g. "D" gives 68.
        return filteredCountries.get(position).getSortLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose upper-cased first sort-letter character equals section, or
        // -1 if no row matches; the cost grows with the number of displayed rows.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = filteredCountries.get(i).getSortLetter();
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

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CountryHeaderViewHolder holder;
        if (convertView == null) {
            holder = new CountryHeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticky_header, parent, false);
            holder.headerText = convertView
                    .findViewById(R.id.sticky_header_letter_tv);
            convertView.setTag(holder);
        } else {
            holder = (CountryHeaderViewHolder) convertView.getTag();
        }

        // The header shows the whole sort-letter string of the row at this position.
        holder.headerText.setText(filteredCountries.get(position).getSortLetter());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose sort letters start with the same character get the same id, and that groups
        // them under one sticky header.
        return filteredCountries.get(position).getSortLetter().subSequence(0, 1).charAt(0);
    }

    static final class CountryViewHolder {
        TextView nameText;
        TextView codeText;
    }

    static final class CountryHeaderViewHolder {
        TextView headerText;
    }
}
