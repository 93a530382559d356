/*
 * Callback that receives the colour item tapped in the swatch list.
 */
package com.fenterex.android.bluelightfilter.event;

import com.fenterex.android.bluelightfilter.object.ObjectItemTemp;

public interface OnItemClickRecyclerView {
    public void OnItemSetData(ObjectItemTemp temp);
}
