/*
 * Shows nineteen fixed colour swatches in a RecyclerView, each an ObjectItemTemp holding an index,
 * a hex colour string and a selected flag. Binding paints each row's image with its swatch colour.
 * Tapping a row clears the flag on every swatch, sets it on the tapped one, passes that item to
 * the OnItemClickRecyclerView given to the constructor, and redraws the whole list.
 */
package com.fenterex.android.bluelightfilter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterex.android.bluelightfilter.R;
import com.fenterex.android.bluelightfilter.event.OnItemClickRecyclerView;
import com.fenterex.android.bluelightfilter.object.ObjectItemTemp;
import com.fenterex.android.bluelightfilter.view.ViewHolderTemp;

import java.util.ArrayList;

public class AdapterTemp extends  RecyclerView.Adapter<ViewHolderTemp>{
    /**
     * Only the constructor fills this list, so getItemCount returns 19 and positions 0 to 18 match
     * the numbers stored in the items.
     */
    private ArrayList<ObjectItemTemp> arrItemTemps;
    private Context context;
    private OnItemClickRecyclerView clickRecyclerView;
    public AdapterTemp(Context context, OnItemClickRecyclerView clickRecyclerView) {
        this.context = context;
        this.clickRecyclerView= clickRecyclerView;
        arrItemTemps = new ArrayList<>();
        // Only the first swatch starts selected; the click handler keeps a single flag set by
        // clearing all of them before setting the tapped one.
        arrItemTemps.add(new ObjectItemTemp(0, "#F44336", true));
        arrItemTemps.add(new ObjectItemTemp(1,"#E91E63" ,false));
        arrItemTemps.add(new ObjectItemTemp(2,"#9C27B0" , false));
        arrItemTemps.add(new ObjectItemTemp(3,"#673AB7" , false));
        arrItemTemps.add(new ObjectItemTemp(4,"#3F51B5" , false));
        arrItemTemps.add(new ObjectItemTemp(5,"#2196F3" , false));
        arrItemTemps.add(new ObjectItemTemp(6,"#03A9F4" , false));
        arrItemTemps.add(new ObjectItemTemp(7,"#00BCD4" , false));
        arrItemTemps.add(new ObjectItemTemp(8,"#009688" , false));
        arrItemTemps.add(new ObjectItemTemp(9,"#4CAF50" , false));
        arrItemTemps.add(new ObjectItemTemp(10,"#8BC34A", false));
        arrItemTemps.add(new ObjectItemTemp(11,"#CDDC39" , false));
        arrItemTemps.add(new ObjectItemTemp(12,"#FFEB3B" , false ));
        arrItemTemps.add(new ObjectItemTemp(13,"#FFC107" , false));
        arrItemTemps.add(new ObjectItemTemp(14,"#FF9800" , false));
        arrItemTemps.add(new ObjectItemTemp(15,"#FF5722",false));
        arrItemTemps.add(new ObjectItemTemp(16,"#795548" ,false));
        arrItemTemps.add(new ObjectItemTemp(17,"#9E9E9E" ,false));
        arrItemTemps.add(new ObjectItemTemp(18,"#607D8B" ,false));
    }

    @Override
    public ViewHolderTemp onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_temp, parent, false);
        return new ViewHolderTemp(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderTemp holder, int position) {
        // Final so the click listener below can capture it; the listener is replaced on every
        // bind, so a recycled holder reports the item it currently shows.
        final ObjectItemTemp itemTemp = arrItemTemps.get(position);
        if(itemTemp.isClick()) {
            // parseColor throws IllegalArgumentException on an unrecognised string; every colour
            // added in the constructor is in #RRGGBB form.
            holder.imvTemp.setBackgroundColor(Color.parseColor(itemTemp.getCodeColor()));
        }else{
            holder.imvTemp.setBackgroundColor(Color.parseColor(itemTemp.getCodeColor()));
        }
        holder.imvTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag first so only the tapped swatch is left selected.
                for(ObjectItemTemp temp : arrItemTemps){
                            temp.setClick(false);
                }
                itemTemp.setClick(true);
                // The listener runs before the redraw and already sees the item marked selected.
                clickRecyclerView.OnItemSetData(itemTemp);
                // Every row is rebound because the position of the previous selection isn't
                // tracked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrItemTemps.size();
    }
}
