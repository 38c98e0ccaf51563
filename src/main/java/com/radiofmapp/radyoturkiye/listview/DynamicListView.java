package com.radiofmapp.radyoturkiye.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.store.StationStore;

import com.radiofmapp.radyoturkiye.stations.Station;

import java.util.Collections;
import java.util.List;

/**
 * A ListView whose rows can be reordered: a long press on a row starts a drag, and moving it over
 * another row swaps the two in the list that the adapter shows, until the finger lifts; then the
 * new order is saved as the favourites. The adapter's ids must be stable, since the dragged row is
 * followed by its id.
 */
public class DynamicListView extends ListView {

    public List<Station> stationList;
    public long mobileItemId = INVALID_ROW_ID;
    public boolean cellIsMobile = false;

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (stationList == null) {
                    return false;
                }
                mobileItemId = id;
                cellIsMobile = true;
                return true;
            }
        });
    }

    /**
     * The list the adapter shows; null leaves nothing to reorder.
     */
    public void setStationList(List<Station> stationList) {
        this.stationList = stationList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cellIsMobile) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    handleCellSwitch((int) event.getX(), (int) event.getY());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    cellIsMobile = false;
                    mobileItemId = INVALID_ROW_ID;
                    new StationStore().saveFavorites(getContext(), stationList);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Swaps the dragged row with the row under the point, if it is another one.
     */
    public void handleCellSwitch(int x, int y) {
        int to = pointToPosition(x, y);
        int from = INVALID_POSITION;
        for (int i = 0; i < getCount(); i++) {
            if (getItemIdAtPosition(i) == mobileItemId) {
                from = i;
            }
        }
        if (to == INVALID_POSITION || from == INVALID_POSITION || to == from) {
            return;
        }
        Collections.swap(stationList, from, to);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
}
