/*
 * Checks that AdapterTemp keeps a single marked item: a holder is created and bound for every
 * position, each image is tapped once in order and position 4 a second time, and the listener
 * records every item it is handed.
 */
package com.fenterex.android.bluelightfilter;

import android.widget.FrameLayout;

import com.fenterex.android.bluelightfilter.adapter.AdapterTemp;
import com.fenterex.android.bluelightfilter.event.OnItemClickRecyclerView;
import com.fenterex.android.bluelightfilter.object.ObjectItemTemp;
import com.fenterex.android.bluelightfilter.view.ViewHolderTemp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdapterTempTest {
    @Test
    public void aTapLeavesExactlyOneItemMarked() {
        final List<ObjectItemTemp> chosen = new ArrayList<>();
        AdapterTemp adapter = new AdapterTemp(RuntimeEnvironment.getApplication(), new OnItemClickRecyclerView() {
            @Override
            public void OnItemSetData(ObjectItemTemp temp) {
                chosen.add(temp);
            }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<ViewHolderTemp> holders = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolderTemp holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
        }
        for (ViewHolderTemp holder : holders) {
            holder.imvTemp.performClick();
        }
        // This tap produces the twentieth record, index 19.
        holders.get(4).imvTemp.performClick();

        int marked = 0;
        // The first 19 records come from the pass over all positions, so the adapter must hold at
        // least 19 items; the flags are read only after all taps, so just the last-tapped item
        // should still be marked.
        for (ObjectItemTemp temp : chosen.subList(0, 19)) {
            marked += temp.isClick() ? 1 : 0;
        }
        assertEquals(1, marked);
        assertEquals(4, chosen.get(19).getNumber());
        assertEquals(true, chosen.get(19).isClick());
    }
}
