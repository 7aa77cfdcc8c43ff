/*
 * Shows a paged list of package records in a pull-to-load recycler view, filtered by the record
 * type read from the fragment's "type" argument. onCreateView inflates the layout and calls
 * initViews, which builds the list, adapter and empty view on activityBanner and starts a load.
 * loadData then requests pages of 20 records from ApiClient and stores the response's next value
 * in pageCursor for the following load-more call. The records list is handed to RecordAdapter once
 * and afterwards only cleared or appended in place, each time followed by notifyDataSetChanged.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.RecordAdapter;
import com.valvivio.video.base.BaseCommonFragment;
import com.valvivio.video.bean.PackageRecordEntity;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.net.ApiCallback;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.NetErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class PackageRecordFragment extends BaseCommonFragment {
    private View rootView;
    /**
     * Created once in initViews and given to the adapter; loadData changes its contents but never
     * reassigns it.
     */
    private List<PackageRecordEntity> records;
    private RecordAdapter adapter;
    /**
     * The default of 1 is overwritten in initViews; the value is passed to the adapter and to
     * every request, and selects the branch in initEmptyView.
     */
    private int recordType = 1;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityBanner.initLoad();
    }

    /**
     * Must run after rootView is inflated, because activityBanner is looked up from it; the
     * adapter and empty view are set up before initLoad starts the first fetch.
     */
    private void initViews() {
        records = new ArrayList<>();
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(RecyclerView.VERTICAL);
        activityBanner = rootView.findViewById(R.id.pull_load_view);
        activityBanner.getRecyclerView().setLayoutManager(llManager);
        // getArguments() must be non-null here; a Bundle without a "type" key makes getInt return
        // 0.
        recordType = getArguments().getInt("type");
        adapter = new RecordAdapter(getActivity(), records, recordType);
        activityBanner.getRecyclerView().setAdapter(adapter);
        initEmptyView();
        activityBanner.initLoad();
        // The refresh spinner's travel starts at the action bar height and ends 200 px lower, e.g.
        // a 150 px bar gives 150 to 350.
        activityBanner.getSwipeRefreshLayout().setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.action_bar_height),
                getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);
        activityBanner.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        // With isLoadMore false the list is reloaded from the start; with true the page after
        // pageCursor is fetched, 20 records per request.
        super.loadData(isLoadMore);
        // The request starts at 0 unless isLoadMore is true and an earlier page left a positive
        // pageCursor.
        int nextId = 0;
        if (isLoadMore && this.pageCursor > 0) {
            nextId = this.pageCursor;
        }
        ApiClient.getInstance(getActivity()).loadPackageRecords(nextId, 20, recordType, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                PackageRecordEntityArray array = (PackageRecordEntityArray) result;
                if (array != null) {
                    // Records are cleared when isLoadMore is false and appended when it is true,
                    // matching the cursor chosen above.
                    if (!isLoadMore) {
                        records.clear();
                    }
                    records.addAll(array.getList());
                    adapter.notifyDataSetChanged();
                    // Kept for the next load-more call; a value of 0 or below makes that call
                    // start again from 0 because of the check above.
                    PackageRecordFragment.this.pageCursor = array.getNext();
                }
                // Reached for both null and non-null results; a null result reports a count of 0.
                onRefreshComplete(array == null ? 0 : array.getCount());
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                // A server error code also ends the refresh, with a count of 0.
                onRefreshComplete(0);
            }

            @Override
            public void onFailure(String msg) {
                // Transport failures go to NetErrorHandler and showError; onRefreshComplete is not
                // called on this path.
                NetErrorHandler.handle(msg);
                showError(msg);
            }
        });
    }

    /**
     * Sets the icon of activityBanner's empty view; its title is chosen by recordType.
     */
    private void initEmptyView() {
        giftTextView = activityBanner.getEmptyView();
        giftTextView.setSubTitle("");
        giftTextView.setEmptyIcon(R.drawable.ic_record_no_data);
        if (recordType == 1) {
            giftTextView.setTitle("");
        } else {
            giftTextView.setTitle("");
        }
    }

}
